/*
 * Builds its whole layout in code: a title chosen by type, two tip lines that stay empty until
 * setTip fills them, and a button that dismisses the dialog.
 */
package com.velsazo.hystation.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Help shown on the scan (type 1) and chassis-number (type 2) screens: where to find the code,
 * as two tips, with a button to close it.
 */
public class MyHelpDialog extends Dialog {
    private final TextView tvTip1;
    private final TextView tvTip2;

    public MyHelpDialog(Context context, int themeResId, int type) {
        super(context, themeResId);
        // Must come before setContentView, since window features cannot be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels; at a density of 2 this gives 32.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(Color.WHITE);
        TextView tvTitle = new TextView(context);
        // Any type other than 1 gets the chassis-number title.
        tvTitle.setText(type == 1 ? "扫码说明" : "底盘号说明");
        tvTitle.setTextSize(18);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setGravity(Gravity.CENTER);
        layout.addView(tvTitle);
        tvTip1 = addTip(context, layout, pad);
        tvTip2 = addTip(context, layout, pad);
        Button btnOk = new Button(context);
        btnOk.setText("我知道了");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(btnOk);
        setContentView(layout);
    }

    private static TextView addTip(Context context, LinearLayout layout, int pad) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.DKGRAY);
        // Half the padding above and below each tip, 8 dp each, keeps the tips apart.
        tv.setPadding(0, pad / 2, 0, pad / 2);
        layout.addView(tv);
        return tv;
    }

    /**
     * Either tip can be changed again while the dialog is showing.
     */
    public void setTip(String tip1, String tip2) {
        tvTip1.setText(tip1);
        tvTip2.setText(tip2);
    }
}
