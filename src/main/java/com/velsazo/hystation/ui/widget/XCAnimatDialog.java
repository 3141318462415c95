/*
 * Builds a modal loading dialog in code: a dark padded column holding a spinner and a white label.
 * The window background is transparent, so only that column shows. show skips an activity that is
 * finishing, and dismiss ignores a dialog that is not showing.
 */
package com.velsazo.hystation.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog shown while a request runs: a spinner and "加载中...".
 */
public class XCAnimatDialog extends Dialog {

    public XCAnimatDialog(Context context) {
        super(context);
        // This must come before setContentView, because a window feature can no longer be
        // requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(0xCC000000);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setTextColor(Color.WHITE);
        layout.addView(text);
        setContentView(layout);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // A tap outside does not close the dialog; cancelable is left unchanged, so the back key
        // still can.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Not shown for a finishing activity, where showing would leak the window.
     */
    @Override
    public void show() {
        Context context = getContext();
        // Unwraps the context wrappers down to an Activity; if none is found, the dialog is shown
        // anyway.
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }
}
