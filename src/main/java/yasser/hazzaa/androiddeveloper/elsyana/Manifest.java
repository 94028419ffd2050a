/*
 * Holds a custom permission name as a string constant for code.
 */
package yasser.hazzaa.androiddeveloper.elsyana;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "yasser.hazzaa.androiddeveloper.elsyana.permission.C2D_MESSAGE";
    }
}
