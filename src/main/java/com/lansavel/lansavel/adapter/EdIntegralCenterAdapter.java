/*
 * Lists score log entries, each showing its text, creation time and a signed, coloured score
 * amount, and reports taps on a row by adapter position. onCreateViewHolder builds only
 * IntegralViewHolder, whatever the view type. setItems replaces the list and refreshes every row.
 * The listener from setItemClickListener is copied into each holder when it is bound, so rows pick
 * up a new listener only when they are bound again.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.EdScoreLogInfo;
import com.lansavel.lansavel.listener.OnItemClickListener;

import java.util.List;

public class EdIntegralCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<EdScoreLogInfo.DataBeanX.DataBean> items;
    private OnItemClickListener listener;


    public EdIntegralCenterAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    public void setItems(List<EdScoreLogInfo.DataBeanX.DataBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every position gets the same layout and holder, and viewType is ignored.
        RecyclerView.ViewHolder itemHolder;
        View view = inflater.inflate(R.layout.rlv_ed_integral_center_item_layout, parent, false);
        itemHolder = new IntegralViewHolder(view);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof IntegralViewHolder) {
            IntegralViewHolder viewHolder = (IntegralViewHolder) holder;
            // The listener is copied after bind, which still works because the click handler reads
            // the holder's field only when a tap happens.
            viewHolder.bind(items.get(position));
            viewHolder.listener = listener;
        } else if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder viewHolder = (EmptyViewHolder) holder;
            viewHolder.bindEmpty();
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setItems is
        // called.
        return items != null ? items.size() : 0;
    }


    public class IntegralViewHolder extends RecyclerView.ViewHolder {

        private OnItemClickListener listener;
        private RelativeLayout container;
        private TextView titleView;
        private TextView timeView;
        private TextView scoreView;


        public IntegralViewHolder(View itemView) {
            super(itemView);

            container = (RelativeLayout) itemView.findViewById(R.id.layout_integral_center);
            titleView = (TextView) itemView.findViewById(R.id.tv_intergral_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_intergral_time);
            scoreView = (TextView) itemView.findViewById(R.id.tv_intergral_price);

        }

        public void bind(final EdScoreLogInfo.DataBeanX.DataBean dataBean) {

            titleView.setText(dataBean.getText() + "");
            timeView.setText(dataBean.getCreated_at() + "");

            // Type 1 is shown with a "+" sign and type 2 with a "-" sign, each in its own colour;
            // for example, type 2 with score 30 shows "-30". Any other type keeps the text and
            // colour from whatever row this recycled view last showed.
            switch (dataBean.getType()) {
                case 1:
                    scoreView.setText("+" + dataBean.getScore());
                    scoreView.setTextColor(context.getResources().getColor(R.color.btn_bg3));
                    break;
                case 2:
                    scoreView.setText("-" + dataBean.getScore());
                    scoreView.setTextColor(context.getResources().getColor(R.color.visitor_bg));
                    break;
            }

            // A tap on the whole row reports the position resolved at tap time; nothing happens
            // when no listener has been set.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * This holder has no child views, and binding leaves the row as it was inflated.
         */
        public void bindEmpty() {

        }
    }

}
