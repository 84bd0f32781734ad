/*
 * Feeds a RecyclerView with knowledge-base entries, one rlv_item_knowledge_base row per entry,
 * showing a Glide-loaded cover, the title and a line with the author and read count. The host
 * passes data through setItems and a click callback through setOnItemClickListener.
 * onBindViewHolder fills the holder and then hands it the current callback. A tap reports only the
 * row's adapter position, so the host must look the entry up in the same list it passed in.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.RecommendFindInfo;
import com.lansavel.lansavel.interfaces.OnItemClickListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class KnowledgeBaseAdapter extends RecyclerView.Adapter<KnowledgeBaseAdapter.KnowledgeViewHolder> {


    /**
     * Used by Glide.with in every bind, so image loads run against this context.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty so counting works before setItems. setItems swaps in the caller's list
     * reference and may set it to null, which getItemCount treats as zero rows.
     */
    private List<RecommendFindInfo.DataBeanX.ListBean.DataBean> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public KnowledgeBaseAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * notifyDataSetChanged redraws every row. Later edits the caller makes to the same list only
     * show after another notify.
     */
    public void setItems(List<RecommendFindInfo.DataBeanX.ListBean.DataBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    @NonNull
    public KnowledgeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rlv_item_knowledge_base, parent, false);
        return new KnowledgeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull KnowledgeViewHolder holder, int position) {
        holder.bind(items.get(position));
        // This is set after bind, but the click handler reads the holder field when the tap
        // happens, so the order does no harm.
        holder.itemClickListener = this.itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class KnowledgeViewHolder extends RecyclerView.ViewHolder {


        private ImageView coverView;
        private TextView titleView;
        private TextView readNumView;
        private RelativeLayout itemLayout;
        /**
         * Each holder keeps its own copy, which onBindViewHolder refreshes on every bind.
         */
        private OnItemClickListener itemClickListener;


        public KnowledgeViewHolder(View view) {
            super(view);

            itemLayout = view.findViewById(R.id.rlt_knowledge_base_item);
            coverView = view.findViewById(R.id.iv_cover);
            titleView = view.findViewById(R.id.tv_title);
            readNumView = view.findViewById(R.id.tv_read_num);

        }

        public void bind(RecommendFindInfo.DataBeanX.ListBean.DataBean dataBean) {
            // A null entry returns before any view is touched.
            if (dataBean == null) {
                return;
            }
            Glide.with(context)
                    .load(dataBean.getThumbnail())
                    .dontAnimate()
                    .centerCrop()
                    .into(coverView);

            titleView.setText(dataBean.getTitle());
            // counts of ten thousand and more are shown in units of ten thousand, truncated to one decimal
            if (dataBean.getClicks() >= 10000) {
                // Scale 4 shifts the decimal point four places. For example, 123456 clicks become
                // 12.3456, which "#.0" with RoundingMode.DOWN prints as 12.3, and exactly 10000
                // prints as 1.0.
                BigDecimal read_num = BigDecimal.valueOf(dataBean.getClicks(), 4);
                DecimalFormat format = new DecimalFormat("#.0");
                format.setRoundingMode(RoundingMode.DOWN);
                readNumView.setText(dataBean.getAuthor_name() + "  " + format.format(read_num) + "万阅读");
            } else {
                // Below the threshold the raw count is appended: 9999 clicks give the author name,
                // two spaces, 9999 and the read suffix.
                readNumView.setText(dataBean.getAuthor_name() + "  " + dataBean.getClicks() + "阅读");
            }

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The position is read at tap time, so the callback gets the row's current
                        // adapter index, not the one it had at bind.
                        itemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
