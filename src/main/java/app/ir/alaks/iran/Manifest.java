/*
 * Holds the name of the app's C2D_MESSAGE permission as a constant.
 */
package app.ir.alaks.iran;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "app.ir.alaks.iran.permission.C2D_MESSAGE";
    }
}
