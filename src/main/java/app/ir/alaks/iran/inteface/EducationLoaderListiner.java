/*
 * Single no-argument callback that tells its implementer to load data.
 */
package app.ir.alaks.iran.inteface;

public interface EducationLoaderListiner {
    void loadData();
}
