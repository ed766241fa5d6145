/*
 * Lazily created single instance with no state; every getInstance call returns the same object.
 */
package app.ir.alaks.iran.util;

public class InfoL {
    private static InfoL mInstance = null;

    private InfoL() {
    }

    public static InfoL getInstance() {
        if (mInstance == null) {
            mInstance = new InfoL();
        }
        return mInstance;
    }
}
