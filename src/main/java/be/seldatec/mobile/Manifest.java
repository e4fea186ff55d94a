/*
 * Holds the app's custom permission names as string constants, grouped under a nested permission
 * class.
 */
package be.seldatec.mobile;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "be.seldatec.mobile.permission.C2D_MESSAGE";
        public static final String UA_DATA = "be.seldatec.mobile.permission.UA_DATA";
    }
}
