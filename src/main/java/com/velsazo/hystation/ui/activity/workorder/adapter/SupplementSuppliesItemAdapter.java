/*
 * Renders the read-only material entries nested inside one supplement record card. The list passed
 * to the constructor is kept by reference and never changed here. For each MatterInfo, the holder
 * first picks label texts and shows or hides the extra new-item group by whether the maintenance
 * model is 2. It then fills the code, name and unique-code fields from old or new values according
 * to the model, and finally shows the quantity as an integer.
 */
package com.velsazo.hystation.ui.activity.workorder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.entity.MatterInfo;

import java.util.List;

public class SupplementSuppliesItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * May be null, which getItemCount turns into 0 rows.
     */
    private List<MatterInfo> mMatterInfoList;

    public SupplementSuppliesItemAdapter(List<MatterInfo> appendMaterielDtoList) {
        this.mMatterInfoList = appendMaterielDtoList;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_supplement_supplies_item, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((MyHolder) holder).setData(mMatterInfoList.get(position));

    }


    @Override
    public int getItemCount() {
        return ObjectUtils.isEmpty(mMatterInfoList) ? 0 : mMatterInfoList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        TextView tv_temp_1;
        TextView tv_temp_2;
        TextView tv_temp_4;
        TextView tv_type;
        TextView tv_code;
        TextView tv_name;
        TextView tv_unique_code;
        TextView tv_unique_code_new;
        TextView tv_code_new;
        TextView tv_name_new;
        TextView tv_num;

        Group group_more;
        Group group_unique_code;
        Group group_unique_code_new;


        MyHolder(@NonNull View itemView) {
            super(itemView);

            tv_title = itemView.findViewById(R.id.tv_title);
            tv_temp_1 = itemView.findViewById(R.id.tv_temp_1);
            tv_temp_2 = itemView.findViewById(R.id.tv_temp_2);
            tv_temp_4 = itemView.findViewById(R.id.tv_temp_4);

            tv_type = itemView.findViewById(R.id.tv_type);
            tv_code = itemView.findViewById(R.id.tv_code);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_unique_code = itemView.findViewById(R.id.tv_unique_code);
            tv_unique_code_new = itemView.findViewById(R.id.tv_unique_code_new);
            tv_code_new = itemView.findViewById(R.id.tv_code_new);
            tv_name_new = itemView.findViewById(R.id.tv_name_new);
            tv_num = itemView.findViewById(R.id.tv_num);

            group_more = itemView.findViewById(R.id.group_more);
            group_unique_code = itemView.findViewById(R.id.group_unique_code);
            group_unique_code_new = itemView.findViewById(R.id.group_unique_code_new);
        }

        public void setData(MatterInfo matterInfo) {

            // Numbers entries from 1 within this nested list only, e.g. the first entry shows
            // suffix 1 whatever its parent card.
            tv_title.setText(String.format("物料%s", getAdapterPosition() + 1));

            // Only model 2 shows group_more with the new-item fields, and then the primary labels
            // name the old item; every other model gets plain labels.
            if (matterInfo.getMaintenceModel() == 2) {
                group_more.setVisibility(View.VISIBLE);
                tv_temp_1.setText("旧物料编号");
                tv_temp_2.setText("旧物料名称");
                tv_temp_4.setText("旧关重件唯一码");

            } else {
                group_more.setVisibility(View.GONE);
                tv_temp_1.setText("物料编号");
                tv_temp_2.setText("物料名称");
                tv_temp_4.setText("关重件唯一码");
            }


            // A model value other than 1, 2 or 3 matches no case and leaves the type, code, name
            // and unique-code fields as they were.
            switch (matterInfo.getMaintenceModel()) {
                case 1:
                    tv_type.setText("直接修复");
                    tv_code.setText(matterInfo.getOldMatterCode());
                    tv_name.setText(matterInfo.getOldMatterName());
                    // Model 1 fills the primary fields from the old values and shows the
                    // unique-code row only when the old unique code is non-empty; isEmpty requires
                    // it to be non-null.
                    tv_unique_code.setText(matterInfo.getOldUniqueCode());
                    group_unique_code.setVisibility(matterInfo.getOldUniqueCode().isEmpty() ?
                            View.GONE : View.VISIBLE);

                    break;
                case 2:
                    tv_type.setText("换件维修");
                    tv_code.setText(matterInfo.getOldMatterCode());
                    tv_name.setText(matterInfo.getOldMatterName());
                    tv_unique_code.setText(matterInfo.getOldUniqueCode());

                    // The new values go into the fields inside group_more, which the model check
                    // above made visible for model 2.
                    tv_code_new.setText(matterInfo.getNewMatterCode());
                    tv_name_new.setText(matterInfo.getNewMatterName());
                    tv_unique_code_new.setText(matterInfo.getNewUniqueCode());

                    // Each unique-code row is shown independently, e.g. an empty old code with a
                    // non-empty new code shows only the new row.
                    group_unique_code.setVisibility(matterInfo.getOldUniqueCode().isEmpty() ?
                            View.GONE : View.VISIBLE);
                    group_unique_code_new.setVisibility(matterInfo.getNewUniqueCode().isEmpty() ?
                            View.GONE : View.VISIBLE);
                    break;
                case 3:
                    tv_type.setText("加装件维修");
                    // Model 3 puts the new values in the primary fields, the same slots model 1
                    // fills with old values.
                    tv_code.setText(matterInfo.getNewMatterCode());
                    tv_name.setText(matterInfo.getNewMatterName());
                    tv_unique_code.setText(matterInfo.getNewUniqueCode());
                    group_unique_code.setVisibility(matterInfo.getNewUniqueCode().isEmpty() ?
                            View.GONE : View.VISIBLE);

                    break;


            }

            // Float.parseFloat throws NullPointerException rather than NumberFormatException when
            // getNum returns null, and this catch does not cover that case.
            try {
                // The quantity is parsed as a float and truncated toward zero, e.g. "2.0" shows
                // "2" and "2.7" shows "2". Unparsable text is logged, and tv_num shows the raw
                // text as given.
                tv_num.setText(String.valueOf((int) Float.parseFloat(matterInfo.getNum())));

            } catch (NumberFormatException e) {
                e.printStackTrace();
                tv_num.setText(matterInfo.getNum());
            }
        }

    }
}
