/*
 * Shows the invite code list: for each entry, the user's avatar, nickname and labelled code, plus
 * a marker when the code has been used. setCodes stores the list by reference and redraws; rows
 * have no click handling.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.InviteCodeListInfo;

import java.util.List;

public class InviteCodeListAdpter extends RecyclerView.Adapter<InviteCodeListAdpter.InviteCodeViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<InviteCodeListInfo.DataBeanX.DataBean> codes;

    public InviteCodeListAdpter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setCodes(List<InviteCodeListInfo.DataBeanX.DataBean> codes) {
        this.codes = codes;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public InviteCodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rlv_item_invite_code_layout, parent, false);
        return new InviteCodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InviteCodeViewHolder holder, int position) {
        holder.bindData(codes.get(position));
    }

    @Override
    public int getItemCount() {
        return codes != null ? codes.size() : 0;
    }

    public class InviteCodeViewHolder extends RecyclerView.ViewHolder {
        private ImageView headView;
        private TextView nameText;
        private TextView codeText;
        private TextView usedFlagText;

        public InviteCodeViewHolder(View itemView) {
            super(itemView);
            headView = itemView.findViewById(R.id.img_user_heads);
            nameText = itemView.findViewById(R.id.img_user_name);
            codeText = itemView.findViewById(R.id.img_user_code);
            usedFlagText = itemView.findViewById(R.id.img_user_code_is_use);

        }

        public void bindData(InviteCodeListInfo.DataBeanX.DataBean dataBean) {
            // Glide loads the avatar asynchronously and replaces any earlier request on this
            // recycled image view, so an older load cannot land in a rebound row.
            Glide.with(context).load(dataBean.getHead_url()).into(headView);

            String userName = dataBean.getNick_name();
            String inviteCode = dataBean.getCode();
            int isUsed = dataBean.getIs_use();

            // Both texts are cleared first, so a recycled row with an empty name or code shows
            // nothing instead of the previous entry's values.
            nameText.setText("");
            codeText.setText("");
            if (!TextUtils.isEmpty(userName)) {
                nameText.setText(userName);
            }

            if (!TextUtils.isEmpty(inviteCode)) {
                codeText.setText("邀请码: " + inviteCode);
            }

            // Only the value 1 counts as used. Any other value, such as 0, hides the marker with
            // GONE, so it takes no space.
            if (isUsed == 1) {
                usedFlagText.setVisibility(View.VISIBLE);
            }else {
                usedFlagText.setVisibility(View.GONE);
            }
        }
    }
}
