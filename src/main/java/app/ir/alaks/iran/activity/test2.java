/*
 * Subclass of test that adds two public int fields, a and b, and no behavior.
 */
package app.ir.alaks.iran.activity;

import app.ir.alaks.iran.test;

public class test2 extends test{
    public int a;
    public int b;
}
