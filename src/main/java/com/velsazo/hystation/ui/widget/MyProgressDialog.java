/*
 * Creates an indeterminate progress dialog that an outside touch does not close; with no arguments
 * it has no title or message.
 */
package com.velsazo.hystation.ui.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * Progress dialog fragment; its title and message come from the arguments "title" and "message".
 */
public class MyProgressDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        Bundle args = getArguments();
        if (args != null) {
            dialog.setTitle(args.getString("title"));
            dialog.setMessage(args.getString("message"));
        }
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Writes the message into the arguments as well, so a dialog recreated later still shows it;
     * without arguments only a dialog already showing is changed.
     */
    public void setMessage(String message) {
        Bundle args = getArguments();
        if (args != null) {
            args.putString("message", message);
        }
        if (getDialog() instanceof ProgressDialog) {
            ((ProgressDialog) getDialog()).setMessage(message);
        }
    }
}
