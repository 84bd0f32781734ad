/*
 * Renders a list of action keys as tappable buttons for a course order. Each recognised key
 * becomes a fixed label, text colour and background drawable, and a tap is reported back as the
 * row's adapter position. setButtons replaces the list and redraws every row. The listener given
 * to setItemClickListener is copied into a holder only when that holder is bound, so rows already
 * on screen get a newly set listener once they are bound again.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.listener.OnItemClickListener;

import java.util.List;

public class EdCourseOrderButtonAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context context;
    private List<String> buttons;
    private OnItemClickListener listener;


    /**
     * The inflater is built once from this context, and the same context is used later to look up
     * text colours.
     */
    public EdCourseOrderButtonAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setButtons(List<String> buttons) {
        this.buttons = buttons;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createButtonViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindButton((CourseOrderButtonViewHolder) holder, position);
    }

    @NonNull
    public CourseOrderButtonViewHolder createButtonViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rlv_item_ed_course_order_button_layout, parent, false);
        return new CourseOrderButtonViewHolder(view);
    }

    public void bindButton(@NonNull CourseOrderButtonViewHolder holder, int position) {
        // The holder reads its listener field only when a tap happens, so setting it after
        // bindLabel still affects the handler installed there.
        holder.bindLabel(buttons.get(position));
        holder.listener = listener;
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setButtons is
        // called.
        return buttons != null ? buttons.size() : 0;
    }


    public class CourseOrderButtonViewHolder extends RecyclerView.ViewHolder {

        private OnItemClickListener listener;
        private TextView titleView;

        public CourseOrderButtonViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }


        /**
         * Only the keys "look" and "comment" change the view. Any other key, including null, keeps
         * the text, colour and background of whatever row this recycled view last showed, and the
         * click handler below is still installed.
         */
        public void bindLabel(String desc) {
            if (TextUtils.equals("look", desc)) {
                titleView.setText("立即观看");
                titleView.setTextColor(Color.WHITE);
                titleView.setBackgroundResource(R.drawable.shape_btn1);
            } else if (TextUtils.equals("comment", desc)) {
                titleView.setText("立即评价");
                titleView.setTextColor(context.getResources().getColor(R.color.btn_bg3));
                titleView.setBackgroundResource(R.drawable.shape_btn32);
            }

            // Each bind installs a new handler that replaces the previous one. getAdapterPosition
            // is resolved at tap time, so the reported index follows any moves made after binding.
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });

        }
    }
}
