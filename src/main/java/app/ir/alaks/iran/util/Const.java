/*
 * Declares an empty class with no fields or methods.
 */
package app.ir.alaks.iran.util;

public class Const {
}
