/*
 * Lists attachment file names and opens the matching URL with an external viewer through a
 * chooser. Names and URLs are kept as two parallel lists, and each holder remembers its bound
 * position so a click resolves the right URL. The tag given to the constructor decides what
 * responds to clicks: a separate download icon on the activity screen, and the file name
 * everywhere else.
 */
package com.velsazo.hystation.ui.activity.specialinitiative.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.util.LogUtil;

import java.util.List;

public class MyPdfFileAdapter extends RecyclerView.Adapter {
    private Activity mActivity;
    /**
     * Parallel to url: entry i of name is the label for entry i of url, so url must be at least as
     * long as name.
     */
    private List<String> name;
    private List<String> url;
    private String mTag;

    public MyPdfFileAdapter(Activity activity) {
        mActivity = activity;
        mTag = "";
    }

    public MyPdfFileAdapter(Activity activity, String tag) {
        mActivity = activity;
        mTag = tag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyHolder myHolder = new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_view, parent, false));

        return myHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyHolder) holder).mTvName.setText(name.get(position));
        ((MyHolder) holder).setPosition(position);
    }

    @Override
    public int getItemCount() {
        // No rows are shown until both lists have been set, and then the row count follows name.
        if (name == null || url == null) {
            return 0;
        }
        return name.size();
    }

    public void setData(List<String> name, List<String> url) {
        this.name = name;
        this.url = url;
        this.notifyDataSetChanged();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private ImageView mIvDownload;
        /**
         * Updated on every bind, so a recycled holder opens the URL of the row it currently shows
         * and not the one it showed before.
         */
        private int mPosition;

        public void setPosition(int position) {
            mPosition = position;
        }

        MyHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_filename);
            mIvDownload = itemView.findViewById(R.id.iv_download);
            // The tag is checked once, when the holder is created, so it applies for the adapter's
            // lifetime; the one-argument constructor uses "" and gets clickable names. The tag
            // must not be null.
            if (mTag.equals("ActiveServiceActivity")) {
                mIvDownload.setVisibility(View.VISIBLE);
                mIvDownload.setOnClickListener(new OnClickBack());
            } else {
                mIvDownload.setVisibility(View.GONE);
                mTvName.setOnClickListener(new OnClickBack());
            }
        }

        //回调接口，获取被点击的条目位置
        class OnClickBack implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                Intent wpsIntent = new Intent();
                wpsIntent.setAction(Intent.ACTION_VIEW);
                wpsIntent.setData(Uri.parse(url.get(mPosition)));
                // A chooser opens only when some activity can handle ACTION_VIEW for this URL;
                // otherwise only a toast is shown.
                if (wpsIntent.resolveActivity(mActivity.getPackageManager()) != null) {
                    ComponentName componentName = wpsIntent.resolveActivity(mActivity.getPackageManager());
                    LogUtil.d("componentName:" + componentName.getClassName());
                    mActivity.startActivity(Intent.createChooser(wpsIntent, "请选择浏览器"));
                } else {
                    ToastUtils.showShort("请下载浏览器");
                }

            }
        }
    }


}
