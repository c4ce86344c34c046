/*
 * Exposes the app's custom JPush message permission name as a constant.
 */
package com.ixsario.yzy;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.ixsario.yzy.permission.JPUSH_MESSAGE";
    }
}
