/*
 * Holds permission names as string constants: this package's cloud-to-device messaging permission
 * and the platform wake lock.
 */
package com.cyrenia.citylights;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.cyrenia.citylights.permission.C2D_MESSAGE";
        public static final String WAKE_LOCK = "android.permission.WAKE_LOCK";
    }
}
