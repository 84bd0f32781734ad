/*
 * Shows contacts as rows with an avatar, a name and a checkbox for choosing members. It has two
 * modes, chosen by whether selectedUsers is set. setContacts leaves it null, and every contact can
 * then be ticked. setContactsWithSelection marks each contact that already appears among the given
 * users as not checkable, and such rows are drawn disabled and unticked. Ticks are written into
 * each ContactListInfo.DataBean through setSelect, so the selection lives in the list objects, and
 * every handled click reports the row's adapter position to the listener.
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
import com.lansavel.lansavel.bean.ContactListInfo;
import com.lansavel.lansavel.bean.GetGroupUserInfo;
import com.lansavel.lansavel.listener.OnItemClickListener;

import java.util.List;

public class SelectGroupListAdapter extends RecyclerView.Adapter {
    private List<ContactListInfo.DataBean> contacts;
    /**
     * Null means plain selection mode. Once setContactsWithSelection has run it stays set, because
     * setContacts never clears it.
     */
    private List<GetGroupUserInfo.DataBean.UserListBean> selectedUsers;
    private OnItemClickListener listener;
    private Context context;
    private LayoutInflater inflater;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((SelectGroupViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateItemView(parent, viewType);
    }

    public SelectGroupListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void setContacts(List<ContactListInfo.DataBean> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    public void setContactsWithSelection(List<ContactListInfo.DataBean> contacts,
                                         List<GetGroupUserInfo.DataBean.UserListBean> selectedUsers) {

        this.contacts = contacts;
        this.selectedUsers = selectedUsers;

        // contacts that are already among the given users cannot be checked
        for (int i = 0; i < contacts.size(); i++) {
            for (int j = 0; j < selectedUsers.size(); j++) {
            // For each contact the flag is set true after every user that doesn't match, and false
            // on a match, after which the break ends the scan. A contact matching some user
            // therefore ends false, and one matching none ends true. With an empty user list the
            // inner loop never runs, and each contact keeps the canCheck value it already had.
            if(contacts.get(i).getUser_id() == selectedUsers.get(j).getUser_id()){
                contacts.get(i).setCanCheck(false);
                break;
            }

                contacts.get(i).setCanCheck(true);
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public
    @NonNull
    SelectGroupViewHolder inflateItemView(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.rlv_item_select_group_list, parent, false);
        return new SelectGroupViewHolder(itemView);
    }

    public void bindViewHolder(@NonNull SelectGroupViewHolder holder, int position) {
        holder.listener = listener;
        // While contacts is null, getItemCount reports zero rows, so no bind reads it before one
        // of the setters has run.
        holder.bindContact(contacts.get(position));
    }

    @Override
    public int getItemCount() {
        return contacts != null ? contacts.size() : 0;
    }

    class SelectGroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout layout;
        private ImageView avatar;
        private TextView nameView;
        private CheckBox checkBox;
        private OnItemClickListener listener;

        public SelectGroupViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.layout_select_group);
            avatar = (ImageView) itemView.findViewById(R.id.img_user_head);
            nameView = (TextView) itemView.findViewById(R.id.tv_user_name);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox_user_statues);
        }

        public void bindContact(ContactListInfo.DataBean user) {
            String url = user.getHead_url();
            Glide.with(context)
                    .load(url)
                    .error(R.mipmap.nan_normal)
                    .placeholder(R.mipmap.nan_normal)
                    .centerCrop()
                    .dontAnimate()
                    .into(avatar);

            String s = user.getName();
            if (!TextUtils.isEmpty(s)) {
                nameView.setText(s + "");
            } else {
                nameView.setText("");
            }

            // In plain mode the box mirrors the contact's select flag, and both the box and the
            // row respond to clicks.
            if (selectedUsers == null) {
                checkBox.setChecked(user.isSelect());
                checkBox.setOnClickListener(this);
                layout.setOnClickListener(this);
            } else {
                if (user.isCanCheck()) {

                    // Enabled and clickable are set back to true because a recycled holder may
                    // last have shown a disabled row.
                    checkBox.setEnabled(true);
                    checkBox.setClickable(true);
            checkBox.setChecked(user.isSelect());
            checkBox.setOnClickListener(this);
            layout.setOnClickListener(this);
        }else{
                    // A contact that is already a member shows an unticked, disabled,
                    // non-clickable box, and the row loses its click listener, so neither target
                    // reaches onClick.
                    checkBox.setEnabled(false);
                    checkBox.setClickable(false);
                    checkBox.setChecked(false);
                    layout.setOnClickListener(null);
                }

            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // The box has already toggled when its click arrives, so its new state is copied
                // into the contact.
                case R.id.checkBox_user_statues:{
                    if(checkBox.isChecked()){
                        contacts.get(getAdapterPosition()).setSelect(true);
                    }else{
                        contacts.get(getAdapterPosition()).setSelect(false);
                    }
                }break;
                case R.id.layout_select_group:{
                    // A row tap does not move the box, so the contact gets the opposite of the
                    // shown state; the box shows the change only on the next bind.
                    if(checkBox.isChecked()){
                        contacts.get(getAdapterPosition()).setSelect(false);
                    }else{
                        contacts.get(getAdapterPosition()).setSelect(true);
                    }
                }break;
                default:break;
            }
            if (null != listener) {
                listener.onItemClick(getAdapterPosition());
            }
        }
    }
}
