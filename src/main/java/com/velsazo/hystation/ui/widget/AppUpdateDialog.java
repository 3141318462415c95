/*
 * Modal update prompt that shows an AppInfo's version name and one text row per line of its update
 * description, with cancel and confirm buttons that forward to optional listeners. The back key is
 * swallowed and outside touches are ignored, so only the buttons or the caller close it. Cancel
 * dismisses; confirm leaves the dialog open, so the caller can show progress through
 * setProgressBar. The window is sized in onCreate to 80% of the screen width and a fraction of the
 * screen height, and the context must be an Activity.
 */
package com.velsazo.hystation.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.entity.AppInfo;

/**
 * 版本更新对话窗
 */
public class AppUpdateDialog extends Dialog implements android.view.View.OnClickListener {
    private Button cancel, confirm;
    private Context context;
    private TextView tv_versionname;
    private LinearLayout ll_updatedesc;
    private AppInfo appInfo;

    public ConfirmClickListener confirmListener;
    public CancelClickListener cancelListener;
    private ProgressBar pb_updateload;


    /**
     * height is a fraction of screen height, e.g. 0.5 on a 1920 px screen gives a 960 px dialog.
     */
    public AppUpdateDialog(Context context, double height, AppInfo appInfo) {
        super(context, R.style.Theme_Dialog);
        this.context = context;
        this.height = height;
        this.appInfo = appInfo;
    }

    /**
     * Leaves height at its field default of 0.4, because field initializers run before the
     * constructor body.
     */
    public AppUpdateDialog(Context context, AppInfo appInfo) {
        super(context, R.style.Theme_Dialog);
        this.context = context;
        this.appInfo = appInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, because Android rejects window features once
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_updatedialog);

        confirm = findViewById(R.id.tv_update);
        cancel = findViewById(R.id.tv_no);
        ll_updatedesc = findViewById(R.id.ll_updatedesc);
        pb_updateload = findViewById(R.id.pb_updateload);
        tv_versionname = findViewById(R.id.tv_versionname);
        // appInfo must be non-null here, since it is dereferenced directly.
        tv_versionname.setText("版本号: " + appInfo.getAppVersionName());

        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);


        setUpdateDesc(appInfo.getUpdateDesc());

        setCanceledOnTouchOutside(false);
        // Returns true for both down and up events of the back key, so back never closes the
        // dialog.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        WindowManager.LayoutParams params;

        DisplayMetrics Metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(Metrics);
        params = this.getWindow().getAttributes(); // 获取对话框当前的参数值

        // For example, a 1080 px wide screen gives an 864 px wide dialog.
        params.width = (int) (Metrics.widthPixels * 0.8); // 宽度为屏幕宽度的80%
        params.height = (int) (Metrics.heightPixels * height); // 高度为屏幕高度乘以height比例
        this.getWindow().setAttributes(params);
        this.getWindow().setGravity(Gravity.CENTER); // 设置重力
    }

    private void setUpdateDesc(String updateDesc) {
        // Null or empty text adds no rows. Otherwise each newline-separated piece gets its own
        // inflated TextView, and split drops trailing empty pieces.
        if (!TextUtils.isEmpty(updateDesc)) {

            if (updateDesc.contains("\n")) {
                String[] updateDescs = updateDesc.split("\n");

                TextView tv;
                for (int i = 0; i < updateDescs.length; i++) {
                    tv = (TextView) getLayoutInflater().inflate(R.layout.view_tv_update,
                            null);
                    tv.setText(updateDescs[i]);
                    ll_updatedesc.addView(tv);
                }
            } else {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.view_tv_update,
                        null);
                tv.setText(updateDesc);
                ll_updatedesc.addView(tv);
            }
        }
    }

    /**
     * This setter and the ones below use views found in onCreate, so they work only after the
     * dialog has been created, e.g. after show().
     */
    public void setCancel(String string) {
        cancel.setText(string);
    }

    public void setConfirm(String string) {
        confirm.setText(string);
    }

    /**
     * The first call makes the bar visible; no method here hides it again.
     */
    public void setProgressBar(int progress) {
        pb_updateload.setVisibility(View.VISIBLE);
        pb_updateload.setProgress(progress);
    }

    public void setCancelGone() {
        cancel.setVisibility(View.GONE);
    }

    /**
     * Declared here but still set before either constructor body runs.
     */
    private double height = 0.4;

    public void setLineMarginTop(int i) {
        //创建布局参数
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, 1);
        //设置Margins属性
        lp.setMargins(0, i, 0, 0);

    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id, so the layout must use tv_no and tv_update for the two
        // buttons.
        switch (v.getId()) {
            case R.id.tv_no:
                if (cancelListener != null) {
                    cancelListener.cancelClick();
                }
                dismiss();
                break;

            case R.id.tv_update:
                if (confirmListener != null) {
                    confirmListener.confirmClick();
                }
                break;

            default:
                break;
        }
    }

    public void setConfirmClickListener(ConfirmClickListener listener) {
        this.confirmListener = listener;
    }

    public void setCancelClickListener(CancelClickListener listener) {
        this.cancelListener = listener;
    }

    /**
     * 功能:取消的按钮监听
     */
    public interface CancelClickListener {
        void cancelClick();
    }

    /**
     * 功能:确定的按钮监听
     */
    public interface ConfirmClickListener {
        void confirmClick();
    }

}
