/*
 * Fills a grid of material cards in three modes chosen by type: 1 edits a MaterialInfo list with a
 * delete button per card, 2 shows the same kind of list read-only, and 3 shows FeedbackGoodsInfo
 * entries with shipping details and a per-item selector icon. Modes 1 and 2 read mData, set
 * through setData(List); mode 3 reads mFeedbackGoodsInfoList, set through setData(List, String)
 * together with the order status. showAll, mOrderStatus and selectTag together decide whether the
 * shipping group and selector are shown. getView reuses convertView with a cached MyHolder.
 */
package com.velsazo.hystation.ui.activity.workorder.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.entity.FeedbackGoodsInfo;
import com.velsazo.hystation.ui.entity.MaterialInfo;
import com.velsazo.hystation.ui.widget.MyMessageDialog;

import java.util.List;

public class FeedbackWriteGvAdapter extends BaseAdapter {
    private Context mContext;

    private int type;//type 编辑状态、查看状态(1.2)区别在于是否显示删除按钮 ;  type为3时为反馈记录列表专用
    public List<MaterialInfo> mData;//查看反馈记录(type = 2)&编辑反馈建议物料信息(type = 1)使用

    public List<FeedbackGoodsInfo> mFeedbackGoodsInfoList;//查看反馈详情物料信息(type = 3)使用
    /**
     * Only ever set to true, by setData(List, String) when any goods status is 2 or 3; nothing in
     * this class resets it, so it stays true for later lists.
     */
    private boolean showAll;//反馈详情

    /**
     * A public field the caller sets directly; it takes effect on the next getView.
     */
    public boolean selectTag;//是否显示选中按钮（定制反馈）

    private int mOrderStatus;//0作废 1待审核 2驳回 3 待处理  4 处理中 5 已完成

    public FeedbackWriteGvAdapter(Context context, int type) {
        this.mContext = context;
        this.type = type;
    }

    @Override
    public int getCount() {
        // Type 3 counts the goods list and the other types count mData; a null list gives zero.
        if (type == 3) {
            return mFeedbackGoodsInfoList == null ? 0 : mFeedbackGoodsInfoList.size();
        }

        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        if (type == 3) {
            return mFeedbackGoodsInfoList == null ? null : mFeedbackGoodsInfoList.get(position);
        }

        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //定义一个ViewHolder对象，对对象里的控件做缓存
        MyHolder myHolder;

        // Views are built only when none is recycled, and the layout and which views get looked up
        // depend on type and showAll at that moment, so a recycled view keeps whatever was found
        // when it was created.
        if (convertView == null) {
            //此时convertView是空，创建视图
            if (type == 1) {
                convertView = View.inflate(mContext, R.layout.item_feedback_edit, null);
            } else {
                convertView = View.inflate(mContext, R.layout.item_feedback, null);
            }
            //重新定义一个ViewHolder对象
            myHolder = new MyHolder();
            //找到组件
            myHolder.tv_materielCode = convertView.findViewById(R.id.tv_materielCode);
            myHolder.tv_name = convertView.findViewById(R.id.tv_name);
            myHolder.tv_number = convertView.findViewById(R.id.tv_number);
            myHolder.group = convertView.findViewById(R.id.group);
            myHolder.cl_content = convertView.findViewById(R.id.cl_content);
            myHolder.group1 = convertView.findViewById(R.id.group1);

            // ivDelete is looked up only for type 1, and the code below touches it only under type
            // 1.
            if (type == 1) {
                myHolder.ivDelete = convertView.findViewById(R.id.iv_delete);
            }

            // Shipping and selector views are looked up only for type 3, or when showAll is
            // already true at creation.
            if (type == 3 || showAll) {
                myHolder.tv_faYunHao = convertView.findViewById(R.id.tv_faYunHao);
                myHolder.iv_select = convertView.findViewById(R.id.iv_select);
                myHolder.tv_fayunfangshi_v = convertView.findViewById(R.id.tv_fayunfangshi_v);
                myHolder.tv_yuJi = convertView.findViewById(R.id.tv_yuJi);
                myHolder.tv_tuJin = convertView.findViewById(R.id.tv_tuJin);
                myHolder.iv_pass = convertView.findViewById(R.id.iv_pass);
            }

            convertView.setTag(myHolder);
        } else {
            myHolder = (MyHolder) convertView.getTag();
        }

        /**
         * Android  position为final解决方法
         * **/
        if (type == 1) {
            // The listener is replaced on every getView so a recycled view deletes the row it now
            // shows, not the one it was first built for.
            myHolder.ivDelete.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    showDeleteDialog(position);
                }
            });
        }


        if (type == 3) {
            FeedbackGoodsInfo feedbackGoodsInfo = (FeedbackGoodsInfo) getItem(position);
            myHolder.tv_materielCode.setText(feedbackGoodsInfo.getGoodsCode());
            //invalidFlag 为 "1" 时表示失效
            if (feedbackGoodsInfo.getInvalidFlag().equals("1")) {
                SpannableString str = new SpannableString("（作废）" + feedbackGoodsInfo.getGoodsName());
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ff0000"));
                str.setSpan(span, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                myHolder.tv_name.setText(str);
            } else {
                myHolder.tv_name.setText(feedbackGoodsInfo.getGoodsName());
            }

            myHolder.tv_number.setText(feedbackGoodsInfo.getGoodsCnt());

            // Status 4 or 5, or showAll, shows and fills the shipping group; for example order
            // status "5.0", parsed to 5, enters here even when no item has status 2 or 3.
            if (mOrderStatus == 4 || mOrderStatus == 5 || showAll) {//处理中 &已完成
                myHolder.group1.setVisibility(View.VISIBLE);
                myHolder.tv_faYunHao.setText(feedbackGoodsInfo.getShippingNum());
                myHolder.tv_fayunfangshi_v.setText(feedbackGoodsInfo.getShippingWay());
                myHolder.tv_yuJi.setText(feedbackGoodsInfo.getExpectArriveTime());
                myHolder.tv_tuJin.setText(feedbackGoodsInfo.getAllocationMethod());

                if (selectTag) {
                    // Status strings may carry a trailing .0; removing it maps "2.0" to "2".
                    switch (feedbackGoodsInfo.getGoodsStatus().replace(".0", "")) {
                        case "1":
                            //已同步
                            myHolder.iv_select.setVisibility(View.INVISIBLE);
                            break;

                        case "2":
                            //待同步
                            if (feedbackGoodsInfo.isCircleTag()) {
                                myHolder.iv_select.setImageResource(R.mipmap.ic_xz);
                                // Copies circleTag into the item's select flag, so after each
                                // render the list matches what the icon shows.
                                mFeedbackGoodsInfoList.get(position).setSelect(true);
                            } else {
                                myHolder.iv_select.setImageResource(R.mipmap.ic_wx);
                                mFeedbackGoodsInfoList.get(position).setSelect(false);
                            }
                            myHolder.iv_select.setVisibility(View.VISIBLE);
                            break;

                        case "3":
                            //已完成
                            myHolder.iv_select.setImageResource(R.mipmap.yiwancheng);
                            myHolder.iv_select.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }

                } else {
                    // Without selectTag the selector is hidden, though a completed item shows it
                    // again just below.
                    myHolder.iv_select.setVisibility(View.INVISIBLE);
                }

            } else {
                if (showAll) {
                    myHolder.group1.setVisibility(View.VISIBLE);
                } else {
                    myHolder.group1.setVisibility(View.GONE);
                }

            }
            // Runs after the branches above, so any item with status 3 shows the completed icon
            // even when selectTag is false or the shipping group is hidden; iv_select is always
            // looked up for type 3.
            if (feedbackGoodsInfo.getGoodsStatus().replace(".0", "").equals("3")) {
                myHolder.iv_select.setVisibility(View.VISIBLE);
                myHolder.iv_select.setImageResource(R.mipmap.yiwancheng);

            }

        } else {
            MaterialInfo item = (MaterialInfo) getItem(position);
            if (item.getGoodsName().equals("")) {//如果物料名称为空传说明此为添加物料项

                // The placeholder card never shows a delete button.
                if (type == 1) {
                    myHolder.ivDelete.setVisibility(View.GONE);
                }
                myHolder.cl_content.setBackground(mContext.getResources().getDrawable(R.mipmap.add_materiel));

                // The placeholder's content group is visible only when showAll is true.
                if (showAll) {
                    myHolder.group.setVisibility(View.VISIBLE);
                } else {
                    myHolder.group.setVisibility(View.INVISIBLE);
                }

            } else {
                // Real cards show delete in edit mode; in the other types the shipping group
                // follows showAll.
                if (type == 1) {
                    myHolder.ivDelete.setVisibility(View.VISIBLE);
                } else {
                    if (showAll) {
                        myHolder.group1.setVisibility(View.VISIBLE);
                    } else {
                        myHolder.group1.setVisibility(View.GONE);
                    }
                }
                myHolder.tv_materielCode.setText(item.getGoodsCode());
                myHolder.tv_name.setText(item.getGoodsName());
                myHolder.tv_number.setText(item.getGoodsCnt());
                myHolder.group.setVisibility(View.VISIBLE);
                myHolder.cl_content.setBackground(mContext.getResources().getDrawable(R.drawable.bg_gray_stroke));
            }

        }

        return convertView;
    }

    /**
     * position is the one captured when the card was last bound.
     */
    private void showDeleteDialog(int position) {
        MyMessageDialog myDialog = new MyMessageDialog(mContext, R.style.myStyle);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.setMessage("提示", "确认删除物料？", "确认", "取消", true);
        myDialog.show();
        myDialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                myDialog.dismiss();
                // Removes from mData in place, which is the list object the caller passed to
                // setData, then refreshes through setData.
                mData.remove(position);
                setData(mData);

            }

            @Override
            public void cancelMethod() {
                myDialog.dismiss();
            }
        });
    }


    /**
     * Used by types 1 and 2; stores the reference and redraws all cards.
     */
    public void setData(List<MaterialInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setData(List<FeedbackGoodsInfo> feedbackGoodsInfoList, String orderStatus) {

        // Stops at the first goods entry with status 2 or 3; a null or empty list leaves showAll
        // unchanged.
        if (feedbackGoodsInfoList != null && feedbackGoodsInfoList.size() != 0) {
            for (FeedbackGoodsInfo goodsInfo : feedbackGoodsInfoList) {
                if (goodsInfo.getGoodsStatus().replace(".0", "").equals("3") || goodsInfo.getGoodsStatus().replace(".0", "").equals("2")) {
                    //已完成&&待同步
                    showAll = true;
                    break;
                }
            }
        }

        mFeedbackGoodsInfoList = feedbackGoodsInfoList;
        // orderStatus must be a numeric string; "4.0" becomes 4, with any fraction dropped by the
        // cast.
        mOrderStatus = (int) Double.parseDouble(orderStatus);

        notifyDataSetChanged();
    }

    /**
     * Caches looked-up views on convertView's tag; fields not looked up for a mode stay null.
     */
    private static class MyHolder {
        Group group, group1;
        TextView tv_materielCode, tv_name, tv_number, tv_faYunHao, tv_fayunfangshi_v, tv_yuJi, tv_tuJin;
        ConstraintLayout cl_content;
        ImageView ivDelete, iv_pass, iv_select;
    }


}
