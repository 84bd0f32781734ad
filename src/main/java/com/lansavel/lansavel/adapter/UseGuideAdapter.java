/*
 * Lists guide videos as tappable rows, each with a title, an upload time and a cover image that
 * Glide loads from the background URL. setVideos stores the list and redraws, and each bind copies
 * the current click listener into the holder before filling the row. A tap on the row layout
 * passes the row's adapter position to that listener, and the position indexes the same list given
 * to setVideos.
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
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.UseDirectionsInfo;
import com.lansavel.lansavel.listener.OnItemClickListener;

import java.util.List;

public class UseGuideAdapter extends RecyclerView.Adapter  {

    /**
     * Null until setVideos is called; until then getItemCount reports zero rows, so no bind reads
     * it.
     */
    private List<UseDirectionsInfo.DataBean.VideoBean> videos;
    private OnItemClickListener listener;
    private Context context;
    private LayoutInflater inflater;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((UseGuideViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateItemView(parent, viewType);
    }

    public UseGuideAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void setVideos(List<UseDirectionsInfo.DataBean.VideoBean> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public
    @NonNull
    UseGuideViewHolder inflateItemView(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.rlv_item_use_guide_layout, parent, false);
        return new UseGuideViewHolder(itemView);
    }

    public void bindViewHolder(@NonNull UseGuideViewHolder holder, int position) {
        UseDirectionsInfo.DataBean.VideoBean item = videos.get(position);
        // Copied on each bind, so a listener set after holders exist still reaches recycled rows.
        holder.listener = listener;
        holder.bindVideo(item);
    }

    @Override
    public int getItemCount() {
        return videos != null ? videos.size() : 0;
    }

    /**
     * An inner class, so each holder needs an enclosing adapter instance, whose context it uses
     * for Glide.
     */
    public class UseGuideViewHolder extends RecyclerView.ViewHolder  {
        private OnItemClickListener listener;
        private RelativeLayout layout;
        private ImageView cover;
        private TextView titleView;
        private TextView timeView;


        public UseGuideViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.layout_registered);
            cover = (ImageView) itemView.findViewById(R.id.img_register_use);
            titleView = (TextView) itemView.findViewById(R.id.tv_video_one_titles);
            timeView = (TextView) itemView.findViewById(R.id.tv_upload_time);
        }

        public void bindVideo(UseDirectionsInfo.DataBean.VideoBean video) {
            // A null or empty title clears the text from the row's previous bind. The upload time
            // below works the same way.
            if (!TextUtils.isEmpty( video.getTitle())) {
                titleView.setText( video.getTitle());
            } else {
                titleView.setText("");
            }
            String time = video.getUpload_time();
            if (!TextUtils.isEmpty(time)) {
                timeView.setText(time);
            } else {
                timeView.setText("");
            }
            // The default cover shows while loading and when the background URL fails to load. No
            // crop transform is applied, so the ImageView's own scale type decides how the cover
            // fits.
            Glide.with(context)
                    .load(video.getBackground_url())
                    .placeholder(R.mipmap.video_bg_default_new)
                    .error(R.mipmap.video_bg_default_new)
                    .into(cover);

            // A new anonymous listener is made on every bind. It reads the holder's listener field
            // and the adapter position only when tapped, so it reports the row's place at that
            // moment.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(getAdapterPosition());
                }
            });
        }

    }
}
