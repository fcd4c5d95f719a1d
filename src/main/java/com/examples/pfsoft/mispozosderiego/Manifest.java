/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package com.examples.pfsoft.mispozosderiego;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.examples.pfsoft.mispozosderiego.permission.C2D_MESSAGE";
    }
}
