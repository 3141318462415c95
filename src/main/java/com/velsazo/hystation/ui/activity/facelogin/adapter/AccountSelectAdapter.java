/*
 * Shows a list of users as rows of account ids and reports which row was tapped to a callback the
 * owner supplies. setUsers replaces the list and redraws every row. Each row holder keeps the
 * position it was last bound to, so its single click listener always reports the row it currently
 * shows.
 */
package com.velsazo.hystation.ui.activity.facelogin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.entity.UserInfo;
import com.velsazo.hystation.util.CommitemOnClickLinser;
import com.velsazo.hystation.util.EmptyUtil;

import java.util.List;

public class AccountSelectAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<UserInfo> users;
    private CommitemOnClickLinser commitem;

    public AccountSelectAdapter(Context context) {
        this.context = context;
    }

    public void setUsers(List<UserInfo> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    public void setCommitem(CommitemOnClickLinser commitem) {
        this.commitem = commitem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AccountSelectViewHolder(LayoutInflater.from(context).inflate(R.layout.item_account, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AccountSelectViewHolder holder_account = (AccountSelectViewHolder) holder;
        // Holders are reused as the list scrolls, so the position is refreshed on every bind and
        // the click listener reports the row now shown.
        holder_account.setData(users.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so the adapter can be attached before setUsers is
        // called.
        return EmptyUtil.isEmpty(users) ? 0 : users.size();
    }

    class AccountSelectViewHolder extends RecyclerView.ViewHolder {
        int postion;
        TextView tv_account;

        public AccountSelectViewHolder(View itemView) {
            super(itemView);
            tv_account = itemView.findViewById(R.id.tv_account);

            // The listener is made once per holder and reads postion only when tapped; setCommitem
            // must have been called before any row is tapped, since commitem is used directly.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position indexes the list last given to setUsers; the second argument is
                    // always an empty string.
                    commitem.oncheck(postion,"");
                }
            });
        }

        private void setData(UserInfo userInfo, int pos) {
            postion=pos;
            tv_account.setText(userInfo.getAccountId());
        }
    }


}
