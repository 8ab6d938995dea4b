/*
 * Holds the app-specific C2D_MESSAGE permission string, nested like android.Manifest.permission.
 */
package com.jalvator.codeline.leadsmanager;

public final class Manifest {
    public Manifest() {
    }

    public static final class permission {
        public static final String C2D_MESSAGE = "com.jalvator.codeline.leadsmanager.permission.C2D_MESSAGE";
    }
}
