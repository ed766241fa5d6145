/*
 * Validation hook for step one; Step1Fragment returns 2, 3, -1 or 9.
 */
package app.ir.alaks.iran.inteface;

public interface F1Checker {
    public int check1();
}
