/*
 * Gives subclasses one shared popup: showDialogMessage inflates a message dialog, fills its title,
 * content and button labels from a DialogParams, and passes the close, submit and cancel taps to a
 * DialogClickListiner together with the dialog. The latest dialog and listener are kept in fields
 * that each call overwrites.
 */
package app.ir.alaks.iran.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.ir.alaks.iran.DialogParams;
import app.ir.alaks.iran.R;
import app.ir.alaks.iran.inteface.DialogClickListiner;
import app.ir.alaks.iran.util.FontChanger;

public class BaseActivity extends AppCompatActivity {
    /**
     * Dialogs are built on this context, so each one belongs to the subclass instance that calls
     * showDialogMessage.
     */
    public Context ctx = this;
    private Dialog dialog;
    private DialogClickListiner dialogClickListiner;

    /**
     * Each call builds a new dialog and overwrites the field; each button hands the listener its
     * own dialog. No button dismisses it here, and it isn't cancelable, so the listener must
     * dismiss it or it stays open.
     */
    public void showDialogMessage(DialogParams dialogParams, DialogClickListiner dialogClickListiner) {
        this.dialogClickListiner = dialogClickListiner;
        View view = LayoutInflater.from(ctx).inflate(R.layout.popup_msg_base, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(view);
        // The local dialog and the parameter dialogClickListiner shadow the fields. Each dialog's
        // buttons therefore reach the dialog and listener of their own call, even after a later
        // call replaces the fields.
        final Dialog dialog = this.dialog = builder.create();
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        dialog.setCancelable(false);

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        title.setTextColor(Color.parseColor("#FFA000"));
        title.setTextSize(18);
        title.setText(dialogParams.getTitle());

        ImageButton close = (ImageButton) view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon only notifies the listener; like submit and cancel, it leaves
                // dismissal to the listener.
                dialogClickListiner.clickClose(dialog);

            }
        });

        TextView content = (TextView) view.findViewById(R.id.content);
        content.setTypeface(FontChanger.getTypeFace(ctx, "sans"));
        content.setTextColor(Color.parseColor("#424242"));
        content.setTextSize(14);
        content.setText(dialogParams.getContent());


        Button submit = (Button) view.findViewById(R.id.submit);
        submit.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        submit.setTextSize(14);
        submit.setText(dialogParams.getSubmit());
        submit.setTextColor(Color.parseColor("#ffffff"));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClickListiner.clickSubmit(dialog);

            }
        });

        Button cancel = (Button) view.findViewById(R.id.cancel);
        cancel.setTypeface(FontChanger.getTypeFace(ctx, "sansmedium"));
        cancel.setTextSize(14);
        cancel.setText(dialogParams.getCancel());
        cancel.setTextColor(Color.parseColor("#212121"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClickListiner.clickCancel(dialog);

            }
        });

    }
}
