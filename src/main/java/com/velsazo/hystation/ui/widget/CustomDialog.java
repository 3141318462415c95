/*
 * The constructor hands all four texts to the base class at once, and setOnDiaLogListener maps the
 * base class's confirm and cancel callbacks onto the listener's positive and negative methods.
 */
package com.velsazo.hystation.ui.widget;

import android.content.Context;

/**
 * A MyMessageDialog with a title, a message and two buttons, reporting the choice through
 * OnDialogListener.
 */
public class CustomDialog extends MyMessageDialog {

    public CustomDialog(Context context, String title, String msg, String posText, String negText) {
        super(context);
        setMessage(title, msg, posText, negText, true);
    }

    /**
     * Returns this for chaining with showDialog; a null listener is wrapped as is and fails only
     * when a callback runs.
     */
    public CustomDialog setOnDiaLogListener(final OnDialogListener listener) {
        setListener(new CustomInterface() {
            @Override
            public void confirmMethod() {
                listener.dialogPositiveListener();
            }

            @Override
            public void cancelMethod() {
                listener.dialogNegativeListener();
            }
        });
        return this;
    }

    public void showDialog() {
        show();
    }

    public interface OnDialogListener {
        void dialogPositiveListener();

        void dialogNegativeListener();
    }
}
