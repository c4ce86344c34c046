package com.ixsario.yzy.shadows;

import android.app.TabActivity;
import org.robolectric.annotation.Implements;

/** Replaces ShadowTabActivity, whose getTabHost() returns a new detached TabHost instead of the layout's. */
@Implements(TabActivity.class)
@SuppressWarnings("deprecation")
public class RealTabActivity extends RealActivityGroup {
}
