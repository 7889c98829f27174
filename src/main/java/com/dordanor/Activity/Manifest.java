/*
 * Declares the app's custom JPush message permission name as a constant.
 */
package com.dordanor.Activity;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.dordanor.Activity.permission.JPUSH_MESSAGE";
    }
}
