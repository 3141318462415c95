/*
 * A LinearLayout that shows one line of text and, when tapped, toggles a PopupWindow listing
 * string items just below itself. The popupWindow field is the open/closed flag: non-null means
 * showing, and both closePopWindow and the popup's dismiss listener set it back to null. Each open
 * builds a fresh adapter over dataList, so setItemsData must be called before the first tap.
 * Tapping an item records its index, writes its text into the text view, closes the popup and then
 * calls the optional OnItemClickListener. onMeasure stretches the inflated child to this view's
 * measured size.
 */
package com.velsazo.hystation.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velsazo.hystation.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 具有下拉列表的选择控件
 */
public class XCDropDownListView extends LinearLayout implements View.OnClickListener {

    /**
     * Null while no popup is on screen; onClick uses this to choose between opening and closing.
     */
    private PopupWindow popupWindow = null;
    private Context mContext;
    private TextView editText;

    private ListView listView;
    private List<String> dataList = new ArrayList<>();
    private View contentView, view;
    private OnItemClickListener onItemClickListener;
    /**
     * Stays 0 until an item is picked, so getDataPosition returns 0 even when nothing was chosen.
     */
    private int position = 0;//选中数据的索引

    public XCDropDownListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    /**
     * Chains to the three-argument constructor, which runs initView.
     */
    public XCDropDownListView(Context context) {
        this(context, null);
        mContext = context;
    }

    public XCDropDownListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    /**
     * Inflates the text row as this layout's only child, registers the tap handler, and inflates
     * the popup content once; that same contentView is reused by every popup shown.
     */
    public void initView() {
        view = View.inflate(mContext, R.layout.drop_textview, null);


        editText = view.findViewById(R.id.tv_content);
        addView(view);

        initClickListener();
        contentView = View.inflate(mContext, R.layout.drop_listview, null);
        listView = contentView.findViewById(R.id.listView);
    }

    /**
     * 设置点击事件
     */
    public void initClickListener() {
        this.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // A tap while the popup shows closes it; otherwise a new popup opens.
        if (null == popupWindow) {
            showPopWindow();
        } else {
            closePopWindow();
        }
    }

    /**
     * 显示PopupWindow
     */
    private void showPopWindow() {
        // A new adapter per opening means any change made through setItemsData appears the next
        // time the list opens.
        listView.setAdapter(new XCDropDownListAdapter(getContext(), dataList));
        // Popup width equals this view's measured width, so the list lines up under the control;
        // height wraps the rows.
        popupWindow = new PopupWindow(contentView, getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a background drawable for outside touches to dismiss it on older
        // platform versions.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the reference on outside-touch dismissal lets the next tap open the
                // list again.
                popupWindow = null;
            }
        });
        popupWindow.showAsDropDown(this);
    }

    /**
     * 关闭PopupWindow
     */
    private void closePopWindow() {
        // dismiss also fires onDismiss, which nulls the field too; setting null twice has no
        // further effect.
        popupWindow.dismiss();
        popupWindow = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The cast holds because addView without params gives the child LinearLayout.LayoutParams.
        LayoutParams rootLayoutParams = (LayoutParams) view.getLayoutParams();
        rootLayoutParams.width = this.getMeasuredWidth();
        rootLayoutParams.height = this.getMeasuredHeight();
        rootLayoutParams.gravity = Gravity.CENTER;
        view.setLayoutParams(rootLayoutParams);
    }


    /*
     *设置默认的数据
     */
    public void setDefaultData(String content) {
        editText.setText(content);
    }

    /*
     *设置下拉条目的数据
     */
    public void setItemsData(List<String> list) {
        // Keeps the caller's list reference, so later edits to that list show at the next opening.
        dataList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * Returns the shown text: the default set through setDefaultData, or the last picked item.
     */
    public String getData() {
        return editText.getText().toString();
    }

    /*获取选中数据的位置
     */
    public int getDataPosition() {
        return position;
    }


    /**
     * popup列表的适配器
     */
    class XCDropDownListAdapter extends BaseAdapter {
        Context mContext;
        List<String> mData;
        LayoutInflater inflater;

        public XCDropDownListAdapter(Context ctx, List<String> data) {
            mContext = ctx;
            mData = data;
            inflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (null == convertView) {
                convertView = View.inflate(mContext, R.layout.drop_item, null);
                viewHolder = new ViewHolder();

                viewHolder.tv = convertView.findViewById(R.id.textview);
                viewHolder.layout = convertView.findViewById(R.id.view);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final String text = mData.get(position).toString();
            viewHolder.tv.setText(text);
            // The listener is set on every bind because recycled rows would otherwise keep the
            // position of the row they showed before.
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position and text are updated before the listener runs, so the callback can
                    // read the new getData and getDataPosition values.
                    XCDropDownListView.this.position = position;
                    editText.setText(text);
                    closePopWindow();
                    if (null != onItemClickListener) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });

            return convertView;
        }

        /**
         * 容器
         */
        private  class ViewHolder {
            TextView tv;
            View layout;
        }


    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }


}
