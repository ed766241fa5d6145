/*
 * Holds a tag that setTag replaces. Each level method has an empty body, so calls to v, d, i, w
 * and e produce no output.
 */
package app.ir.alaks.iran.util;

public class Logger {
    private static String tag = "apptag";

    public static void setTag(String tag) {
        Logger.tag = tag;
    }

    public static void v(String message) {
    }

    public static void d(String message) {
    }

    public static void i(String message) {
    }

    public static void w(String message) {
    }

    public static void e(String message) {
    }
}
