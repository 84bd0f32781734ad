/*
 * Lists course orders in a RecyclerView, each row showing cover, name, department, fee and
 * duration plus a horizontal strip of action buttons driven by the order's status_button codes.
 * setOrders replaces the list and redraws, and bindItem hands each non-null order to its holder,
 * which builds a fresh button adapter on every bind. A "look" button or a tap on the row opens
 * course details with the order's course_id. A "comment" button starts the evaluation screen for a
 * result, which needs the Context to be an Activity.
 */
package com.lansavel.lansavel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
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
import com.lansavel.lansavel.bean.EdCourseOrderListInfo;
import com.lansavel.lansavel.listener.OnItemClickListener;
import com.lansavel.lansavel.view.activity.EdAllCourseDetailsActivity;
import com.lansavel.lansavel.view.activity.EvaluateOrderActivity;
import com.lansavel.lansavel.widget.GlideRoundTransform;

import java.util.List;

public class EdCourseOrderAdapter extends RecyclerView.Adapter<EdCourseOrderAdapter.OrderViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Null until setOrders is called; getItemCount treats null as zero rows.
     */
    private List<EdCourseOrderListInfo.DataBean.ListBean> orders;

    public EdCourseOrderAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setOrders(List<EdCourseOrderListInfo.DataBean.ListBean> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @NonNull
    public OrderViewHolder createItemHolder(@NonNull final ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.rlv_ed_course_order_item_layout
                , parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(@NonNull OrderViewHolder holder, final int position) {
        EdCourseOrderListInfo.DataBean.ListBean item = orders.get(position);
        // A null order is not bound, so a recycled row keeps whatever it showed before.
        if (item != null) {
            holder.bind(item);
        }
    }

    @Override
    public int getItemCount() {
        return orders != null ? orders.size() : 0;
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder {
        private ImageView cover;
        private TextView titleView;
        private TextView guestView;
        private TextView priceView;
        private TextView durationView;
        private RelativeLayout container;
        private RecyclerView buttonList;

        public OrderViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.img_course_list);
            titleView = (TextView) itemView.findViewById(R.id.tv_course_list_title);
            guestView = (TextView) itemView.findViewById(R.id.tv_our_guest);
            priceView = (TextView) itemView.findViewById(R.id.tv_course_price);
            durationView = (TextView) itemView.findViewById(R.id.tv_course_time);
            container = (RelativeLayout) itemView.findViewById(R.id.layout_courder_order);
            buttonList = (RecyclerView) itemView.findViewById(R.id.rlv_course_order_button);
        }

        public void bind(EdCourseOrderListInfo.DataBean.ListBean item) {
            Glide.with(mContext)
                    .load(item.getImg_url()) // 资源链接
                    .placeholder(R.mipmap.video_bg_default)
                    .error(R.mipmap.video_bg_default)
                    .transform(new GlideRoundTransform(mContext, 4))
                    .thumbnail(0.3f).dontAnimate().into(cover);
            // String concatenation turns each value into text, so a null field shows as the word
            // null rather than throwing.
            titleView.setText("" + item.getGoods_name());
            guestView.setText("" + item.getDep());
            priceView.setText("" + item.getFee());
            durationView.setText("时长:" + item.getLength_time() + "分钟");

            // A new layout manager and button adapter are made on every bind, so the strip always
            // reflects this order's status_button list.
            buttonList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            EdCourseOrderButtonAdapter buttonAdapter = new EdCourseOrderButtonAdapter(mContext);
            buttonList.setAdapter(buttonAdapter);
            buttonAdapter.setButtons(item.getStatus_button());
            buttonAdapter.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Codes other than look and comment do nothing. The code comes from the item
                    // captured at bind, but the order is looked up again through
                    // getAdapterPosition at tap time. The comment case casts mContext to Activity
                    // and uses request code 101, which the hosting activity receives in
                    // onActivityResult.
                    if (TextUtils.equals("look", item.getStatus_button().get(position))) {
                        mContext.startActivity(new Intent(mContext, EdAllCourseDetailsActivity.class)
                                .putExtra("course_id", orders.get(getAdapterPosition()).getCourse_id()));
                    } else if (TextUtils.equals("comment", item.getStatus_button().get(position))) {
                        ((Activity) mContext).startActivityForResult(new Intent(mContext, EvaluateOrderActivity.class)
                                .putExtra("order_no", orders.get(getAdapterPosition()).getOrder_no()), 101);
                    }
                }
            });
            // Unlike the buttons, the row click uses the position captured here at bind time.
            container.setOnClickListener(new OrderClickListener(getAdapterPosition()));
        }
    }

    /**
     * Opens course details for the order at the stored index, read from the orders list as it
     * stands when tapped.
     */
    public class OrderClickListener implements View.OnClickListener {
        private int position;

        public OrderClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            mContext.startActivity(new Intent(mContext, EdAllCourseDetailsActivity.class)
                    .putExtra("course_id", orders.get(position).getCourse_id()));
        }
    }
}
