/*
 * Binds a list of CourseTypeBean items into pill-shaped RecyclerView rows whose width depends on
 * the title length and on how many items there are. The host calls setData with the beans and a
 * parallel list of per-title widths, which triggers a full rebind. onCreateViewHolder and
 * onBindViewHolder hand off to createItemHolder and bindItem. Each holder records its inflated
 * layout's original width and padding, so a reused view can be restored before it is resized
 * again. Taps are passed as adapter positions to the listener from setOnItemClickListener.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.CourseTypeBean;
import com.lansavel.lansavel.listener.OnItemClickListener;
import com.lansavel.lansavel.utils.CommonUtils;

import java.util.List;

public class CourseTypeAdapter extends RecyclerView.Adapter{

    private Context context;//上下文对象

    private LayoutInflater inflater;

    private List<CourseTypeBean> courseTypes;//所有的类别名称

    /**
     * Indexed by the same adapter position as courseTypes; it is only read when the list has two
     * or three items, so then it must be at least that long.
     */
    private List<Float> scores;//所有title所占的宽度

    private OnItemClickListener itemClickListener; //点击监听器

    /**
     * Full row width in pixels, split evenly among the items when there are two or three of them.
     */
    private int screenWidth;


    public CourseTypeAdapter(Context context,int screenWidth){
        this.context = context;
        this.screenWidth = screenWidth;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<CourseTypeBean> courseTypes,List<Float> scores){
        this.courseTypes = courseTypes;
        this.scores = scores;
        // Rebinds every row; binding reads both lists, so they are replaced together.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    //创建Item对应的ViewHolder
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder is the only source of holders in this adapter.
        bindItem((CourseTypeViewHolder) holder,position);

    }

    @NonNull
    public CourseTypeViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rlv_ed_all_course_type_item_layout, parent, false);
        return new CourseTypeViewHolder(view);
    }

    public void bindItem(@NonNull final  CourseTypeViewHolder holder, final int position) {
        //设置数据的绑定
        holder.bindData(courseTypes.get(position));
        // The listener is copied at bind time, so a listener set later reaches a row only after
        // that row is bound again.
        holder.listener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // Zero until setData supplies a list.
        return courseTypes != null ? courseTypes.size() : 0;
    }

    public class CourseTypeViewHolder extends RecyclerView.ViewHolder{

        private RelativeLayout layout;
        private TextView titleView; //字符串title的控制器
        private  OnItemClickListener listener;
        /**
         * Captured once from the inflated layout, so a row recycled from a long title to a short
         * one gets its original size back.
         */
        private int defaultWidth, defaultPaddingLeft, defaultPaddingTop, defaultPaddingRight, defaultPaddingBottom;

        public CourseTypeViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_course_type_item);

            layout = (RelativeLayout) itemView.findViewById(R.id.layout_course_type);
            defaultWidth = layout.getLayoutParams().width;
            defaultPaddingLeft = layout.getPaddingLeft();
            defaultPaddingTop = layout.getPaddingTop();
            defaultPaddingRight = layout.getPaddingRight();
            defaultPaddingBottom = layout.getPaddingBottom();
        }

        public void bindData(CourseTypeBean bean){

            // Titles longer than four characters wrap their content with 10dp horizontal padding;
            // shorter ones go back to the recorded defaults.
            if(bean.title.length()>4){
                //标题较长时宽度随内容变化
                android.view.ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                layout.setLayoutParams(layoutParams);
                layout.setPadding(CommonUtils.dpToPx(context,10),0,CommonUtils.dpToPx(context,10),0);
            }else{
                android.view.ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                layoutParams.width = defaultWidth;
                layout.setLayoutParams(layoutParams);
                layout.setPadding(defaultPaddingLeft,defaultPaddingTop,defaultPaddingRight,defaultPaddingBottom);
            }

            //设置宽度
            if(courseTypes.size()<=3&&courseTypes.size()>1){
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                int itemWidth = (screenWidth-CommonUtils.dpToPx(context,20)*courseTypes.size())/courseTypes.size();
                if(bean.title.length()>4){
                    // A long title keeps its wrap-content width unless the equal share is wider
                    // than its measured width from scores plus both 10dp paddings, so its text is
                    // never squeezed below its own size.
                    if(itemWidth>scores.get(getAdapterPosition())+CommonUtils.dpToPx(context,10)*2){
                        layoutParams.width = itemWidth;
                    }
                }else{
                    layoutParams.width = itemWidth;
                }

                layout.setLayoutParams(layoutParams);
            }

            titleView.setText(""+ bean.title);

            // Selected items get white text on shape_btn31; all others get blank_bg2 text on the
            // outline shape.
            if(bean.isSelect){
                titleView.setTextColor(context.getResources().getColor(R.color.white));
                layout.setBackgroundResource(R.drawable.shape_btn31);
            }else{
                titleView.setTextColor(context.getResources().getColor(R.color.blank_bg2));
                layout.setBackgroundResource(R.drawable.shape_ellipse_line_bg);
            }

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so it reflects inserts or removals
                    // made after binding.
                    listener.onItemClick(CourseTypeViewHolder.this.getAdapterPosition());
                }
            });
        }
    }
}
