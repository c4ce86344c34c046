/*
 * Shows a two-button confirmation dialog built with CustomDialog.Builder and passes the user's
 * choice to a callback supplied at construction.
 */
package com.ixsario.yzy.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.ixsario.yzy.widget.CustomDialog;

public class UtilCustomDialog {

    private Context context;
    private CustomDialogCallback mCallback;
    /**
     * One builder is reused for every showCustomDialog call, and each call overwrites its title,
     * message and both listeners before it creates a new dialog.
     */
    private CustomDialog.Builder ibuilder;

    public UtilCustomDialog(Context context, CustomDialogCallback callback) {
        this.context = context;
        this.mCallback = callback;
        this.ibuilder = new CustomDialog.Builder(context);
    }

    public void showCustomDialog(String title, String message, String positiveButton, String negativeButton) {
        CustomDialog.Builder builder = ibuilder;
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The callback runs before the dialog is dismissed, so it executes while the
                // dialog is still on screen.
                mCallback.confirmCallback();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCallback.cancelCallback();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public interface CustomDialogCallback {
        void confirmCallback();

        void cancelCallback();
    }

}
