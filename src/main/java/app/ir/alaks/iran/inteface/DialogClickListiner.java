/*
 * Callbacks for a dialog's cancel, submit and close actions, each receiving the dialog.
 */
package app.ir.alaks.iran.inteface;

import android.app.Dialog;

public interface DialogClickListiner {
    public void clickCancel(Dialog dialog);
    public void clickSubmit(Dialog dialog);
    public void clickClose(Dialog dialog);
}
