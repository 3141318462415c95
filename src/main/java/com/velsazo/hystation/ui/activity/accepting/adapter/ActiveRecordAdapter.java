/*
 * Lists service-activity records, with each row showing the code and name, a comment, a coloured
 * A, B or C level, and its attached files. The files are split into a three-column picture grid
 * and a PDF list. setDataList replaces the data and redraws the list. On each bind, the record's
 * semicolon-separated file names and paths are split, the paths are sorted by whether they contain
 * ".pdf", and fresh nested adapters are built for the two inner RecyclerViews. The context given
 * to the constructor is cast to Activity for those nested adapters, so it must be an Activity.
 */
package com.velsazo.hystation.ui.activity.accepting.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.activity.specialinitiative.adapter.MyPdfFileAdapter;
import com.velsazo.hystation.ui.activity.specialinitiative.adapter.MyPhotoAdapter;
import com.velsazo.hystation.ui.entity.ServiceActiveItemInfo;
import com.velsazo.hystation.util.EmptyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActiveRecordAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ServiceActiveItemInfo> dataList;

    public ActiveRecordAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<ServiceActiveItemInfo> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ActiveRecordViewHolder(LayoutInflater.from(context).inflate(R.layout.item_active_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ActiveRecordViewHolder h = (ActiveRecordViewHolder) holder;
        h.setData(dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        return EmptyUtil.isEmpty(dataList) ? 0 : dataList.size();
    }

    class ActiveRecordViewHolder extends RecyclerView.ViewHolder {
        TextView tv_serviceItem;
        TextView tv_remark;
        TextView tv_fuwudengji_v;
        RecyclerView mRvPic;
        RecyclerView mRvPdf;

        public ActiveRecordViewHolder(View itemView) {
            super(itemView);
            tv_serviceItem = itemView.findViewById(R.id.tv_serviceItem);
            tv_remark = itemView.findViewById(R.id.tv_remark);
            tv_fuwudengji_v = itemView.findViewById(R.id.tv_fuwudengji_v);
            mRvPic = itemView.findViewById(R.id.rv_pic);
            mRvPdf = itemView.findViewById(R.id.rv_pdf);
        }

        private void setData(ServiceActiveItemInfo item, int pos) {

            tv_serviceItem.setText(item.getActiveCode() + "-" + item.getActiveName());
            tv_remark.setText(item.getActiveComment());
            //1：A级，2：B级，3：C级、
            String activeLevel = "";
            // The level must not be null, since a switch on a null String throws
            // NullPointerException. Values other than "1", "2" and "3" show empty text and keep
            // whatever text colour the view already had.
            String dj = item.getActiveLevel();
            switch (dj) {
                case "1":
                    activeLevel = "A级";
                    tv_fuwudengji_v.setTextColor(Color.parseColor("#ff7b33"));
                    break;
                case "2":
                    activeLevel = "B级";
                    tv_fuwudengji_v.setTextColor(Color.parseColor("#4db2ff"));
                    break;
                case "3":
                    activeLevel = "C级";
                    tv_fuwudengji_v.setTextColor(Color.parseColor("#34b996"));
                    break;
                default:
                    break;
            }
            tv_fuwudengji_v.setText(activeLevel);

            //多文件处理
            List<String> fileNameList = Arrays.asList(item.getActiveFileName().split(";"));
            // Both this path string and the name string split just above must be non-null.
            // String.split drops trailing empty pieces, so "a.jpg;b.pdf;" gives two entries. An
            // empty string gives a single empty entry, which the loop below skips.
            List<String> filePathList = Arrays.asList(item.getActiveFilePath().split(";"));
            List<String> picFilePath = new ArrayList<>();
            List<String> pdfFilePath = new ArrayList<>();
            List<String> pdfFileName = new ArrayList<>();

            if (!EmptyUtil.isEmpty(filePathList)) {
                for (String s : filePathList) {
                    // Any path containing ".pdf" (case-sensitive) counts as a PDF. Every other
                    // non-empty path is treated as a picture.
                    if (s.contains(".pdf")) {
                        pdfFilePath.add(s);
                    } else if (!s.isEmpty()) {
                        picFilePath.add(s);
                    }
                }
            }
            // Only names containing ".pdf" are kept. The i-th PDF name therefore lines up with the
            // i-th PDF path only when names and paths are listed in the same order and mark PDFs
            // alike.
            if (!EmptyUtil.isEmpty(fileNameList)) {
                for (String s : fileNameList) {
                    if (s.contains(".pdf")) {
                        pdfFileName.add(s);
                    }
                }
            }

            if (!EmptyUtil.isEmpty(picFilePath)) {
                // A new adapter and layout manager are created on every bind, so a recycled row
                // never shows the previous record's pictures.
                MyPhotoAdapter myPhotoAdapter = new MyPhotoAdapter((Activity) context, picFilePath);
                mRvPic.setLayoutManager(new GridLayoutManager(context, 3));
                mRvPic.setAdapter(myPhotoAdapter);
                mRvPic.setVisibility(View.VISIBLE);
            } else {
                mRvPic.setVisibility(View.GONE);
            }
            // The PDF list shows whenever at least one path contains ".pdf", even if no file name
            // matched.
            if (!EmptyUtil.isEmpty(pdfFilePath)) {
                MyPdfFileAdapter myPdfFileAdapter = new MyPdfFileAdapter((Activity) context, "ActiveRecordActivity");
                mRvPdf.setLayoutManager(new LinearLayoutManager(context));
                mRvPdf.setAdapter(myPdfFileAdapter);
                // The names and paths are handed over as two parallel lists after the adapter is
                // attached.
                myPdfFileAdapter.setData(pdfFileName, pdfFilePath);
                mRvPdf.setVisibility(View.VISIBLE);
            } else {
                mRvPdf.setVisibility(View.GONE);
            }
        }
    }
}
