/*
 * Binds ActivitysListInfo entries into rlv_item_world_activitys_list rows: a rounded,
 * center-cropped icon, name, flag text, date, participant count and brief, with text colors picked
 * from the entry's status. Entries arrive through setItems and a callback through
 * setOnItemClickListener. onBindViewHolder binds the row and then passes the callback to the
 * holder. Two taps are wired per row. The activity area reports the adapter position to the
 * callback, while the group link opens a RongIM group chat directly with the entry's group id and
 * name, without going through the callback.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.ActivitysListInfo;
import com.lansavel.lansavel.interfaces.OnItemClickListener;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import io.rong.imkit.RongIM;

import java.util.List;

/**
 * 已参加的活动列表
 */
public class MineJoinActivitysListAdapter extends RecyclerView.Adapter<MineJoinActivitysListAdapter.JoinActivityViewHolder> {

    /**
     * Needed by Glide.with, by getResources for the status colors and by RongIM when opening a
     * group chat.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Null until setItems is called, and getItemCount returns zero for null, so no row is bound
     * before data is supplied.
     */
    private List<ActivitysListInfo.DataBean.ArrBean> items;
    private OnItemClickListener itemClickListener;

    public MineJoinActivitysListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<ActivitysListInfo.DataBean.ArrBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    @NonNull
    public JoinActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rlv_item_world_activitys_list, parent, false);
        return new JoinActivityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull JoinActivityViewHolder holder, int position) {
        holder.bind(items.get(position));
        holder.itemClickListener = this.itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }


    /**
     * The holder serves as the click listener for the activity area and dispatches on the clicked
     * view's id.
     */
    class JoinActivityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        private ImageView imageView;
        private TextView nameView;
        private TextView statusView;
        private TextView dateView;
        private TextView peopleNumView;
        private TextView countView;
        private TextView seeActivityView;
        private TextView seeGroupView;
        private RelativeLayout activityLayout;

        private OnItemClickListener itemClickListener;

        public JoinActivityViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.img_activitys_url);
            nameView = view.findViewById(R.id.tv_activitys_name);
            statusView = view.findViewById(R.id.tv_activitys_statue);
            dateView = view.findViewById(R.id.tv_activitys_date);
            peopleNumView = view.findViewById(R.id.tv_activitys_peo_num);
            seeActivityView = view.findViewById(R.id.tv_see_activitys);
            seeGroupView = view.findViewById(R.id.tv_see_group);
            activityLayout = view.findViewById(R.id.rlt_activity);
            countView = view.findViewById(R.id.tv_activity_count);
        }

        public void bind(ActivitysListInfo.DataBean.ArrBean arrBean) {
            String name = arrBean.getName();
            String activity_date = arrBean.getActivity_date();
            int status = arrBean.getStatus();
            int num_people = arrBean.getNum_people();
            // reduce_fat_item_bg shows while loading and on failure. CenterCrop runs before
            // RoundedCornersTransformation (radius 6, margin 0, all corners), so the cropped image
            // is what gets rounded.
            Glide.with(context)
                    .load(arrBean.getIcon())
                    .error(R.mipmap.reduce_fat_item_bg)
                    .placeholder(R.mipmap.reduce_fat_item_bg)
                    .transform(new CenterCrop(), new RoundedCornersTransformation(6, 0, RoundedCornersTransformation.CornerType.ALL))
                    .dontAnimate()
                    .into(imageView);

            // A null or empty name or date is not written. The flag, count and brief are set on
            // every bind.
            if (!TextUtils.isEmpty(name)) {
                nameView.setText(name);
            }
            statusView.setText(arrBean.getFlag());
            if (!TextUtils.isEmpty(activity_date)) {
                dateView.setText(activity_date);
            }
            // Appending an empty string passes a String, because TextView.setText(int) would treat
            // the number as a string resource id.
            peopleNumView.setText(num_people + "");

            countView.setText(arrBean.getBrief());
            // Status 0 and 1 both use visitor_bg for the name and differ only in status color,
            // visitor_bg versus btn_bg3. Any other status value greys both with color_92.
            if (status == 0) {
                nameView.setTextColor(context.getResources().getColor(R.color.visitor_bg));
                statusView.setTextColor(context.getResources().getColor(R.color.visitor_bg));
            } else if (status == 1) {
                nameView.setTextColor(context.getResources().getColor(R.color.visitor_bg));
                statusView.setTextColor(context.getResources().getColor(R.color.btn_bg3));
            } else {
                nameView.setTextColor(context.getResources().getColor(R.color.color_92));
                statusView.setTextColor(context.getResources().getColor(R.color.color_92));
            }
            // Registered again on every bind. onClick below filters by view id, so only this area
            // triggers the callback.
            activityLayout.setOnClickListener(this);

            seeGroupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The lambda captures the entry bound at this moment. A later bind replaces
                    // the listener, so a recycled row opens the chat of its new entry.
                    RongIM.getInstance().startGroupChat(context, arrBean.getGroup_message_id(), arrBean.getGroup_message_name());
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Only rlt_activity is handled, and other ids reaching this listener do nothing.
            switch (v.getId()) {
                case R.id.rlt_activity: // 查看活动详情
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(getAdapterPosition());
                    }
                    break;
            }
        }
    }
}
