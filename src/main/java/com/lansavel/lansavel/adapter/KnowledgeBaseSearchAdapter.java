/*
 * Shows knowledge-base search results in the same rlv_item_knowledge_base row layout, with a cover
 * loaded through Glide, the title and an author plus read-count line. Results come in through
 * setItems and a tap callback through setOnItemClickListener. onBindViewHolder binds the entry
 * first and then gives the holder the adapter's current callback. A tap passes only the adapter
 * position, so the caller resolves the entry against the list it last supplied.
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

public class KnowledgeBaseSearchAdapter extends RecyclerView.Adapter<KnowledgeBaseSearchAdapter.KnowledgeSearchViewHolder> {

    /**
     * Passed to Glide.with in each bind to start the cover load.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Empty at first so getItemCount is valid before any results arrive. setItems replaces the
     * reference with the caller's list, and a null list counts as zero rows.
     */
    private List<RecommendFindInfo.DataBeanX.ListBean.DataBean> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public KnowledgeBaseSearchAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Every row is rebound after notifyDataSetChanged. The list is not copied, so later edits by
     * the caller need another notify to appear.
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
    public KnowledgeSearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rlv_item_knowledge_base, parent, false);
        return new KnowledgeSearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull KnowledgeSearchViewHolder holder, int position) {
        holder.bind(items.get(position));
        // The tap handler reads this holder field only when clicked, so assigning it after bind
        // still takes effect.
        holder.itemClickListener = this.itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class KnowledgeSearchViewHolder extends RecyclerView.ViewHolder {


        private ImageView coverView;
        private TextView titleView;
        private TextView readNumView;
        private RelativeLayout itemLayout;
        /**
         * Per-holder copy of the callback, overwritten each time the holder is bound.
         */
        private OnItemClickListener itemClickListener;


        public KnowledgeSearchViewHolder(View view) {
            super(view);

            itemLayout = view.findViewById(R.id.rlt_knowledge_base_item);
            coverView = view.findViewById(R.id.iv_cover);
            titleView = view.findViewById(R.id.tv_title);
            readNumView = view.findViewById(R.id.tv_read_num);

        }

        public void bind(RecommendFindInfo.DataBeanX.ListBean.DataBean dataBean) {
            // A null result is skipped without changing any view.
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
                // valueOf with scale 4 divides by ten thousand exactly. For example, 250000
                // becomes 25.0000 and prints as 25.0, while 19999 becomes 1.9999 and prints as 1.9
                // because RoundingMode.DOWN truncates.
                BigDecimal read_num = BigDecimal.valueOf(dataBean.getClicks(), 4);
                DecimalFormat format = new DecimalFormat("#.0");
                format.setRoundingMode(RoundingMode.DOWN);
                readNumView.setText(dataBean.getAuthor_name() + "  " + format.format(read_num) + "万阅读");
            } else {
                // Counts under ten thousand are shown whole, after the author name and two spaces.
                readNumView.setText(dataBean.getAuthor_name() + "  " + dataBean.getClicks() + "阅读");
            }

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // getAdapterPosition is taken when the tap occurs, so the index reflects
                        // where the row currently sits in the adapter.
                        itemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
