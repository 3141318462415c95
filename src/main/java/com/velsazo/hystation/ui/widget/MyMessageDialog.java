/*
 * Builds a two-button message dialog from texts stored before it is shown. The setMessage
 * overloads, setType and setListener only store values, and onCreate finds the views and copies
 * every non-empty text into them. Texts left empty keep the layout's own text. type chooses which
 * of two content views is visible, and setType also applies that choice at once when the views
 * already exist. Each button dismisses the dialog first and then calls the matching
 * CustomInterface method, if a listener is set.
 */
package com.velsazo.hystation.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.util.EmptyUtil;

import org.xutils.common.util.DensityUtil;

/**
 * All texts and flags are read only in onCreate. Setting them after the dialog has first been
 * shown has no visible effect, except setConfirmText, which also relabels a shown button.
 */
public class MyMessageDialog extends Dialog {
    private String title;
    private String content;
    private String confirm;
    private String cancel;
    /**
     * When false, onCreate does not touch the cancel button, so its visibility comes from the
     * layout.
     */
    private boolean isCancelShow;

    private Button btnConfirm;
    private Button btnCancel;
    private ScrollView src_content;
    private TextView tv_content1;
    /**
     * Only 1 shows the src_content container and hides tv_content1; 0 and every other value do the
     * reverse.
     */
    private int type=0;

    public void setType(int type) {
        this.type = type;
        // src_content is assigned only in onCreate, so before that this stores type and onCreate
        // applies it with the same branch.
        if (! EmptyUtil.isEmpty(src_content)) {
            if(type==1){
                src_content.setVisibility(View.VISIBLE);
                tv_content1.setVisibility(View.GONE);
            }else {
                src_content.setVisibility(View.GONE);
                tv_content1.setVisibility(View.VISIBLE);
            }
        }
    }

    private Context context;
    public MyMessageDialog(Context context) {
        super(context);
        this.context=context;
    }

    public MyMessageDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    protected MyMessageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);

        btnConfirm = findViewById(R.id.btn_confirm);
        btnCancel = findViewById(R.id.btn_cancel);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);
        src_content = findViewById(R.id.src_content);
        tv_content1 = findViewById(R.id.tv_content1);

        if (isCancelShow) {
            btnCancel.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btnCancel.getLayoutParams();
            // DensityUtil converts 40 dp to pixels, for example 80 px at density 2.0, leaving a
            // gap between the cancel button and its neighbour.
            params.leftMargin = DensityUtil.dip2px(40);
            btnCancel.setLayoutParams(params);
        }

        // A null or empty title leaves the layout's title text in place; the same rule holds for
        // content and both button labels.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
            // The content goes into both text views, so it shows whichever view the type branch
            // below leaves visible.
            tv_content1.setText(content);
        }
        if (!TextUtils.isEmpty(confirm)) {
            btnConfirm.setText(confirm);
        }
        if (!TextUtils.isEmpty(cancel)) {
            btnCancel.setText(cancel);
        }
        if (! EmptyUtil.isEmpty(src_content)) {
            if(type==1){
                src_content.setVisibility(View.VISIBLE);
                tv_content1.setVisibility(View.GONE);
            }else {
                src_content.setVisibility(View.GONE);
                tv_content1.setVisibility(View.VISIBLE);
            }
        }
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs. With no listener set, a tap
                // only dismisses.
                dismiss();
                if (customInterface != null) {
                    customInterface.confirmMethod();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (customInterface != null) {
                    customInterface.cancelMethod();
                }
            }
        });
    }


    public void setMessage(String title, String content, String confirm, String cancel, boolean isCancelShow) {
        this.title = title;
        this.content = content;
        this.confirm = confirm;
        this.cancel = cancel;
        this.isCancelShow = isCancelShow;
    }

    /**
     * Changes only content and isCancelShow; title and button labels keep whatever an earlier call
     * set, or stay null.
     */
    public void setMessage(String content, boolean isCancelShow) {
        this.content = content;
        this.isCancelShow = isCancelShow;
    }

    private CustomInterface customInterface;

    public void setListener(CustomInterface customInterface) {
        this.customInterface = customInterface;
    }

    /**
     * 自定义dialog接口回调
     */
    public interface CustomInterface {
        void confirmMethod();

        void cancelMethod();
    }
    /**
     * Stores the label for onCreate and relabels the button now if the view already exists.
     */
    public void setConfirmText(String content) {
        this.confirm = content;
        if (btnConfirm != null) {
            btnConfirm.setText(content);
        }
    }

}
