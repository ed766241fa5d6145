/*
 * Plain class with two integer fields, one public and one protected.
 */
package app.ir.alaks.iran;

public class test {
    public int x;
    protected int y;
}
