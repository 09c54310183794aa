/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package com.prinonia.devicecooler;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.prinonia.devicecooler.permission.C2D_MESSAGE";
    }
}
