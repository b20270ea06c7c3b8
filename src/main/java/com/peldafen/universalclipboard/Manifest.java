/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package com.peldafen.universalclipboard;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.peldafen.universalclipboard.permission.C2D_MESSAGE";
    }
}
