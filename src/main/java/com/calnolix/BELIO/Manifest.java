/*
 * Declares the permission name string as a nested compile-time constant.
 */
package com.calnolix.BELIO;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.calnolix.BELIO.permission.JPUSH_MESSAGE";
    }
}
