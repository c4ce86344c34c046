package com.ixsario.yzy.shadows;

import android.app.ActivityGroup;
import org.robolectric.annotation.Implements;

/** Replaces ShadowActivityGroup, whose getCurrentActivity() ignores the LocalActivityManager. */
@Implements(ActivityGroup.class)
@SuppressWarnings("deprecation")
public class RealActivityGroup extends ParentAwareActivity {
}
