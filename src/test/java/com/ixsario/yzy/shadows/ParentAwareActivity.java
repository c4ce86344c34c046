/*
 * Shadows Activity.getParent(): the parent that ShadowActivity reports wins, and the real
 * activity's mParent field is read by reflection only when that is null, so an activity with
 * neither still gets null.
 */
package com.ixsario.yzy.shadows;

import android.app.Activity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** ShadowActivity.getParent() ignores the real Activity.mParent that LocalActivityManager sets: fall back to it. */
@Implements(Activity.class)
public class ParentAwareActivity extends ShadowActivity {
    @Implementation
    @Override
    protected Activity getParent() {
        Activity p = super.getParent();
        return p != null ? p : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
    }
}
