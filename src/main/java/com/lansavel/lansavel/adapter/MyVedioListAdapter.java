/*
 * Shows a list of video files as selectable rows, each with a thumbnail that Glide loads from the
 * file's URL, the file's name, a formatted size and a checkbox. The host supplies the list through
 * setVideos and a click callback through setOnItemClickListener, and each bind copies the current
 * callback into the holder. A click on either the checkbox or the row writes the selection
 * straight into the matching FileVedioBean, so the list objects carry the selection state. The
 * callback then gets the row's adapter position.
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
import com.lansavel.lansavel.bean.FileVedioBean;
import com.lansavel.lansavel.listener.OnItemClickListener;

import io.rong.imkit.utils.FileTypeUtils;

import java.util.ArrayList;
import java.util.List;

public class MyVedioListAdapter extends RecyclerView.Adapter{
    private OnItemClickListener listener;
    /**
     * Starts as an empty list so the adapter can count items before setVideos is called; setVideos
     * may still replace it with null, which getItemCount treats as zero rows.
     */
    private List<FileVedioBean> videoList = new ArrayList<>();

    private Context context;
    private LayoutInflater inflater;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns VideoViewHolder.
        bindViewHolder((VideoViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateItemView(parent, viewType);
    }

    public MyVedioListAdapter(Context context){

        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void setVideos(List<FileVedioBean> videos) {
        // Keeps the caller's list object, so selection changes made by the holders show up in that
        // same list.
        videoList = videos;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public
    @NonNull
    VideoViewHolder inflateItemView(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.rlv_item_select_my_vedio_list, parent, false);
        return new VideoViewHolder(itemView);
    }

    public void bindViewHolder(@NonNull VideoViewHolder holder, int position) {
        // The listener is copied on every bind, so a callback set after the holder was created
        // still reaches recycled rows.
        holder.listener = listener;
        holder.bindVideo(videoList.get(position));
    }

    @Override
    public int getItemCount() {
        return videoList != null ? videoList.size() : 0;
    }

    class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout layout;
        private ImageView thumbnail;
        private TextView nameView;
        private TextView sizeView;
        private CheckBox checkBox;
        private OnItemClickListener listener;

        public VideoViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.layout_select_group);
            thumbnail = (ImageView) itemView.findViewById(R.id.img_thum_file);
            nameView = (TextView) itemView.findViewById(R.id.tv_file_name);
            sizeView = (TextView) itemView.findViewById(R.id.tv_file_size);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox_user_statues);
        }

        public void bindVideo(FileVedioBean file) {
            Glide.with(context)
                    .load(file.getFileUrl())
                    .placeholder(R.drawable.rc_file_icon_video)
                    .centerCrop()
                    .into(thumbnail);
            String fileName = file.getFileName();
            // A null or empty name clears the text, so a recycled row never keeps the previous
            // file's name.
            if (!TextUtils.isEmpty(fileName)) {
                nameView.setText(fileName+"");
            }else{
                nameView.setText("");
            }
            sizeView.setText(FileTypeUtils.formatFileSize(file.getSize()));
            checkBox.setChecked( file.isSelect());
            // Both click targets go to the same onClick, which tells them apart by view id.
            checkBox.setOnClickListener(this);
            layout.setOnClickListener(this);
            layout.setEnabled(true);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // By the time a CheckBox click is delivered the box has already toggled, so its
                // current state is the new selection and is copied into the bean as it is.
                case R.id.checkBox_user_statues:{
                    if(checkBox.isChecked()){
                        videoList.get(getAdapterPosition()).setSelect(true);
                    }else{
                        videoList.get(getAdapterPosition()).setSelect(false);

                    }
                }break;
                case R.id.layout_select_group:{
                    // A row click does not toggle the box, so the bean gets the opposite of what
                    // the box shows: a checked box makes the bean unselected, and an unchecked one
                    // makes it selected. The box itself keeps its look until the row is bound
                    // again.
                    if(checkBox.isChecked()){
                        videoList.get(getAdapterPosition()).setSelect(false);
                    }else{
                        videoList.get(getAdapterPosition()).setSelect(true);
                    }
                }break;
                default:break;
            }

            // Runs after either kind of click, once the bean's selection has already been updated.
            if (null != listener) {
                listener.onItemClick(getAdapterPosition());
            }
        }
    }
}
