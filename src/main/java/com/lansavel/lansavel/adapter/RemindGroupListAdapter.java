/*
 * Lists group members as tappable rows with an avatar and a nickname, leaving out the entry for
 * the stored account. setUsers stores the list, removes the entry whose user id matches the stored
 * account id and redraws, and each bind hands the holder the current click listener. The row's
 * checkbox is hidden on every bind, so a tap only reports the row's adapter position to the
 * listener and no selection state is kept.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.GetGroupUserInfo;
import com.lansavel.lansavel.listener.OnItemClickListener;
import com.lansavel.lansavel.utils.PrefsStore;

import java.util.List;

public class RemindGroupListAdapter extends RecyclerView.Adapter {
    private List<GetGroupUserInfo.DataBean.UserListBean> users;
    private OnItemClickListener listener;
    private Context context;
    private LayoutInflater inflater;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((GroupUserViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateItemView(parent, viewType);
    }

    public RemindGroupListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void setUsers(List<GetGroupUserInfo.DataBean.UserListBean> users) {
        // The list is stored by reference and then edited in place, so the removal below also
        // changes the caller's list; users must not be null, since users.size() is read right
        // away.
        this.users = users;
        // leave the current user out of the list
        for(int i = 0;i < users.size();i++){
            // The stored account id is parsed with Integer.valueOf on each pass, so an id string
            // that is null or not a number throws NumberFormatException here.
            if(users.get(i).getUser_id() == Integer.valueOf(PrefsStore.getAccountId())){
                users.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public
    @NonNull
    GroupUserViewHolder inflateItemView(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.rlv_item_select_group_list, parent, false);
        return new GroupUserViewHolder(itemView);
    }

    public void bindViewHolder(@NonNull GroupUserViewHolder holder, int position) {
        holder.listener = listener;
        // While users is null, getItemCount reports zero rows, so no bind reaches this line before
        // setUsers has run.
        holder.bindUser(users.get(position));
    }

    @Override
    public int getItemCount() {
        return users != null ? users.size() : 0;
    }

    class GroupUserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout layout;
        private ImageView avatar;
        private TextView nameView;
        private CheckBox checkBox;
        private OnItemClickListener listener;

        public GroupUserViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.layout_select_group);
            avatar = (ImageView) itemView.findViewById(R.id.img_user_head);
            nameView = (TextView) itemView.findViewById(R.id.tv_user_name);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox_user_statues);
        }

        public void bindUser(GetGroupUserInfo.DataBean.UserListBean user) {
            String url = user.getHead_url();
            // Glide shows the default avatar while loading and when the load fails; dontAnimate
            // skips the fade, so a recycled row swaps its image at once.
            Glide.with(context)
                    .load(url)
                    .error(R.mipmap.nan_normal)
                    .placeholder(R.mipmap.nan_normal)
                    .centerCrop()
                    .dontAnimate()
                    .into(avatar);
            String s = user.getNick_name();
            if (!TextUtils.isEmpty(s)) {
                nameView.setText(s+"");
            }else{
                nameView.setText("");
            }
            // The shared row layout carries a checkbox, but this list keeps no selection, so the
            // box is hidden on every bind.
            checkBox.setVisibility(View.GONE);
            layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps reach the listener only when one has been set; with none set they are ignored.
            if (v.getId() == R.id.layout_select_group && null != listener) {
                listener.onItemClick(getAdapterPosition());
            }
        }
    }
}
