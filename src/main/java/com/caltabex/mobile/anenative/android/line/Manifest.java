/*
 * Exposes a single permission name, C2D_MESSAGE, as a compile-time string constant.
 */
package com.caltabex.mobile.anenative.android.line;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.linecorp.LGANIPANG.permission.C2D_MESSAGE";
    }
}
