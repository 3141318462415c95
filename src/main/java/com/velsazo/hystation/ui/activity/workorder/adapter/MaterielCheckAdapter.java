/*
 * Lists the material records of a repair and lays out each row according to its maintenance model.
 * setmDataList swaps the list and redraws, and each bind calls MaterielCheckViewHolder.setData.
 * Model "2" (part replacement) shows an old-material section plus the extra group_more section for
 * the new material. Models "1" and "3" fill a single section from the old or new fields
 * respectively. Unique-code rows appear only when their code is non-empty.
 */
package com.velsazo.hystation.ui.activity.workorder.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.entity.ItemData;
import com.velsazo.hystation.util.EmptyUtil;

import java.util.List;

public class MaterielCheckAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ItemData> mDataList;

    public MaterielCheckAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list reference and redraws every row.
     */
    public void setmDataList(List<ItemData> mDataList) {
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without a parent here; RecyclerView attaches it when the row is laid
        // out.
        return new MaterielCheckViewHolder(View.inflate(context,R.layout.item_materiel_check,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MaterielCheckViewHolder materielCheckViewHolder = (MaterielCheckViewHolder) holder;
        materielCheckViewHolder.setData(mDataList.get(position),position);
    }



    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows.
        return EmptyUtil.isEmpty(mDataList)?0:mDataList.size();
    }

    class MaterielCheckViewHolder extends RecyclerView.ViewHolder{
        /**
         * group_unique_code_new, group_no_more and the *_new text views belong to the new-material
         * section, which group_more shows or hides.
         */
        Group group_unique_code_new;
        Group group_no_more;
        TextView tv_code_new;
        TextView tv_name_new;
        TextView tv_unique_code_new;
        Group group_more;
        Group group_unique_code;
        TextView tv_temp_1;
        TextView tv_temp_2;
        TextView tv_temp_4;
        TextView tv_type;
        TextView tv_code;
        TextView tv_name;
        TextView tv_num;
        TextView tv_unique_code;

        public MaterielCheckViewHolder(@NonNull View itemView) {
            super(itemView);
            group_more=itemView.findViewById(R.id.group_more);
            group_unique_code=itemView.findViewById(R.id.group_unique_code);
            tv_temp_1=itemView.findViewById(R.id.tv_temp_1);
            tv_temp_2=itemView.findViewById(R.id.tv_temp_2);
            tv_temp_4=itemView.findViewById(R.id.tv_temp_4);
            tv_type=itemView.findViewById(R.id.tv_type);
            tv_code=itemView.findViewById(R.id.tv_code);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_num=itemView.findViewById(R.id.tv_num);
            tv_unique_code=itemView.findViewById(R.id.tv_unique_code);
            group_unique_code_new=itemView.findViewById(R.id.group_unique_code_new);
            group_no_more=itemView.findViewById(R.id.group_no_more);
            tv_code_new=itemView.findViewById(R.id.tv_code_new);
            tv_name_new=itemView.findViewById(R.id.tv_name_new);
            tv_unique_code_new=itemView.findViewById(R.id.tv_unique_code_new);

        }

        private void setData(ItemData itemData,int position){
            // The model may arrive as "2.0", and removing ".0" turns it into "2". Model 2 shows
            // the new-material section and puts the 旧 (old) prefix on the first section's labels;
            // any other model hides that section and uses plain labels.
            if (itemData.getMaintenceModel().replace(".0","").equals("2")){
                group_more.setVisibility(View.VISIBLE);
                tv_temp_1.setText("旧物料编号");
                tv_temp_2.setText("旧物料名称");
                tv_temp_4.setText("旧关重件唯一码");
            }else {
                group_more.setVisibility(View.GONE);
                tv_temp_1.setText("物料编号");
                tv_temp_2.setText("物料名称");
                tv_temp_4.setText("关重件唯一码");
            }


            // Model 1 fills the main rows from the old material and model 3 from the new material.
            // Model 2 fills the main rows from the old material and the extra rows from the new
            // material. Any other value leaves these views as they were.
            switch (itemData.getMaintenceModel().replace(".0","")) {
                case "1"://直接修复
                    tv_type.setText("直接修复");
                    tv_code.setText(itemData.getOldMatterCode());
                    tv_name.setText(itemData.getOldMatterName());
                    tv_unique_code.setText(itemData.getOldUniqueCode());
                    // The unique-code row is shown only when the code is non-empty. The same rule
                    // applies to each unique code below.
                    if (!itemData.getOldUniqueCode().isEmpty()){
                        group_unique_code.setVisibility(View.VISIBLE);
                    }else {
                        group_unique_code.setVisibility(View.GONE);
                    }
                    break;
                case "2"://换件维修
                    tv_type.setText("换件维修");
                    tv_code.setText(itemData.getOldMatterCode());
                    tv_name.setText(itemData.getOldMatterName());
                    tv_unique_code.setText(itemData.getOldUniqueCode());

                    tv_code_new.setText(itemData.getNewMatterCode());
                    tv_name_new.setText(itemData.getNewMatterName());
                    tv_unique_code_new.setText(itemData.getNewUniqueCode());
                    if (!itemData.getOldUniqueCode().isEmpty()){
                        group_unique_code.setVisibility(View.VISIBLE);
                    }else {
                        group_unique_code.setVisibility(View.GONE);
                    }
                    // The new unique-code row follows the same empty check, but applies it to the
                    // new code.
                    group_unique_code_new.setVisibility(itemData.getNewUniqueCode().isEmpty()?View.GONE:View.VISIBLE);
                    break;
                case "3"://加装件维修
                    tv_type.setText("加装件维修");
                    tv_code.setText(itemData.getNewMatterCode());
                    tv_name.setText(itemData.getNewMatterName());
                    tv_unique_code.setText(itemData.getNewUniqueCode());
                    if (!itemData.getNewUniqueCode().isEmpty()){
                        group_unique_code.setVisibility(View.VISIBLE);
                    }else {
                        group_unique_code.setVisibility(View.GONE);
                    }
                    break;
            }
            // The quantity drops only a trailing ".0", so "3.0" is shown as "3".
            tv_num.setText(itemData.getNum().replaceAll("\\.0$",""));
        }
    }
}
