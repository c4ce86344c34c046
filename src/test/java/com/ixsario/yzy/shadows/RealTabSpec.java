package com.ixsario.yzy.shadows;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;

/** Replaces ShadowTabHost.ShadowTabSpec: real setIndicator/setContent. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
