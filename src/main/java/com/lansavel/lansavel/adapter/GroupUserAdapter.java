/*
 * Shows group members in a RecyclerView with an avatar, a nickname and a checkbox, and keeps each
 * member's selection flag in the shared list entries. A tap on the checkbox or on the row layout
 * updates that entry's flag and then reports the position to the adapter's OnItemClickListener.
 * The listener is copied into each holder during binding, so it reaches only rows bound after
 * setOnItemClickListener is called.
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

import java.util.List;

/**
 * 先判断点击的哪个，再判断状态是什么，再反馈给外接
 */
public class GroupUserAdapter extends RecyclerView.Adapter<GroupUserAdapter.UserViewHolder>{
    private Context context;
    private LayoutInflater inflater;
    private List<GetGroupUserInfo.DataBean.UserListBean> userList;

    public GroupUserAdapter(Context context, List<GetGroupUserInfo.DataBean.UserListBean> userList) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.userList = userList;
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rlv_item_select_group_list, parent, false);

        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        // Copied on every bind so a recycled holder picks up the adapter's current listener; a
        // listener set later takes effect at each row's next bind.
        holder.itemClickListener = itemClickListener;
        holder.bind(userList.get(position));
    }

    @Override
    public int getItemCount() {
        return userList != null ? userList.size() : 0;
    }

    class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout selectLayout;
        private ImageView headImageView;
        private TextView nameView;
        private CheckBox checkBox;
        private OnItemClickListener itemClickListener;

        public UserViewHolder(View itemView) {
            super(itemView);
            selectLayout = itemView.findViewById(R.id.layout_select_group);
            headImageView = itemView.findViewById(R.id.img_user_head);
            nameView = itemView.findViewById(R.id.tv_user_name);
            checkBox = itemView.findViewById(R.id.checkBox_user_statues);
        }

        public void bind(final GetGroupUserInfo.DataBean.UserListBean bean) {
            String headUrl = bean.getHead_url();
            // The default avatar shows while loading and when the URL fails; dontAnimate turns off
            // Glide's transition.
            Glide.with(context)
                    .load(headUrl)
                    .error(R.mipmap.nan_normal)
                    .placeholder(R.mipmap.nan_normal)
                    .centerCrop()
                    .dontAnimate()
                    .into(headImageView);
            String nickName = bean.getNick_name();
            // An empty or null nickname clears the text so a recycled row does not keep the
            // previous member's name.
            if (!TextUtils.isEmpty(nickName))
                nameView.setText(nickName + "");
            else
                nameView.setText("");
            // The box mirrors the stored flag, and both listeners point at this holder, whose
            // onClick tells the two views apart by id.
            checkBox.setChecked(bean.isSelect());

            checkBox.setOnClickListener(this);
            selectLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.checkBox_user_statues:
                    // The checkbox has already toggled itself when this runs, so the flag copies
                    // its new state.
                    if (checkBox.isChecked())
                        userList.get(getAdapterPosition()).setSelect(true);
                    else
                        userList.get(getAdapterPosition()).setSelect(false);
                    break;
                case R.id.layout_select_group:
                    // A tap on the layout does not toggle the checkbox, so the flag is set to the
                    // opposite of the box's current checked state.
                    if (checkBox.isChecked())
                        userList.get(getAdapterPosition()).setSelect(false);
                    else
                        userList.get(getAdapterPosition()).setSelect(true);
                    break;
            }
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
