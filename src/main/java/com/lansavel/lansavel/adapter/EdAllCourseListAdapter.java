/*
 * Lists either courses or bookable trainings in one RecyclerView, with isCourseMode choosing which
 * of the two stored lists is counted, which row layout is inflated and which bind method runs.
 * setCourses and setTrainings each replace only their own list and set the mode, so the last call
 * decides what is shown while the other list is kept. Tapping a row starts a details activity for
 * the course or training at the index captured when the row was bound.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.EdSignTrainingInfo;
import com.lansavel.lansavel.bean.ExerciseCourseListBean;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.view.activity.EdAllCourseDetailsActivity;
import com.lansavel.lansavel.view.activity.EdSignUpTrainingDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class EdAllCourseListAdapter extends RecyclerView.Adapter<EdAllCourseListAdapter.CourseViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ExerciseCourseListBean.DataBeanX.DataBean> courses = new ArrayList<>();
    private List<EdSignTrainingInfo.DataBean.ListBean> trainings = new ArrayList<>();
    /**
     * Read when counting, choosing view types, creating and binding holders and handling clicks,
     * so any change must be followed by a full refresh, which both setters do.
     */
    private boolean isCourseMode;

    public EdAllCourseListAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setCourses(List<ExerciseCourseListBean.DataBeanX.DataBean> courses, boolean isCourseMode) {
        this.courses = courses;
        this.isCourseMode = isCourseMode;
        notifyDataSetChanged();
    }

    public void setTrainings(List<EdSignTrainingInfo.DataBean.ListBean> trainings, boolean isCourseMode) {
        this.trainings = trainings;
        this.isCourseMode = isCourseMode;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @NonNull
    public CourseViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Course mode uses the second layout, which also holds the department TextView that the
        // holder looks up.
        if (isCourseMode) {
            view = mInflater.inflate(R.layout.rlv_ed_all_course_list_item_layout2
                    , parent, false);
            return new CourseViewHolder(view);
        }
        view = mInflater.inflate(R.layout.rlv_ed_all_course_list_item_layout
                , parent, false);
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CourseViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(@NonNull CourseViewHolder holder, final int position) {
        if (isCourseMode) {
            holder.bindCourse(courses.get(position));
        } else {
            holder.bindTraining(trainings.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Only the list for the current mode is counted; a null list gives zero rows.
        return isCourseMode ? (courses != null ? courses.size() : 0) : (trainings != null ? trainings.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Each mode has its own view type, so a holder from one mode is not reused in the other.
        return isCourseMode ? 1 : 0;
    }

    public class CourseViewHolder extends RecyclerView.ViewHolder {
        private ImageView cover;
        private TextView titleView;
        private TextView priceView;
        private TextView viewDetailsView;
        private TextView durationView;
        private RelativeLayout container;
        private TextView depView;
        private LinearLayout priceLayout;

        public CourseViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.img_course_list);
            titleView = (TextView) itemView.findViewById(R.id.tv_course_list_title);
            priceView = (TextView) itemView.findViewById(R.id.tv_course_price);
            priceLayout = (LinearLayout) itemView.findViewById(R.id.layout_course_price);
            viewDetailsView = (TextView) itemView.findViewById(R.id.tv_view_details);
            durationView = (TextView) itemView.findViewById(R.id.tv_video_time);
            container = (RelativeLayout) itemView.findViewById(R.id.layout_course_list);
            // tv_dep is looked up only in course mode, matching the layout chosen in
            // createItemHolder; in training mode depView stays null, and bindCourse is never
            // called then.
            if (isCourseMode) {
                depView = (TextView) itemView.findViewById(R.id.tv_dep);
            }
        }

        public void bindCourse(ExerciseCourseListBean.DataBeanX.DataBean item) {
            // Course rows show a details label and a visible duration: a length_time of 45 renders
            // as the fixed prefix, then 45, then the minutes suffix.
            viewDetailsView.setText("查看详情");
            durationView.setVisibility(View.VISIBLE);
            durationView.setText("时长:" + item.getLength_time() + "分钟");

            if (isCourseMode) {
                depView.setText("" + item.getDep());
            }
            if (item == null) {
                return;
            }
            // The cover is center-cropped and then given 4dp rounded corners on all sides with
            // zero margin. A thumbnail at 30% size loads first, the default video background
            // covers loading and failure, and dontAnimate skips the fade.
            Glide.with(mContext)
                    .load(item.getImg_url()) // 资源链接
                    .placeholder(R.mipmap.video_bg_default)
                    .error(R.mipmap.video_bg_default)
                    .transform((Transformation<android.graphics.Bitmap>[]) new Transformation[]{new CenterCrop()
                            , new RoundedCornersTransformation(
                                    CommonUtils.dpToPx(mContext, 4.0F) // 圆角
                                    , 0
                                    , RoundedCornersTransformation.CornerType.ALL)
                    }).thumbnail(0.3f).dontAnimate().into(cover);
            titleView.setText(item.getTitle());
            // The fee string is parsed as a float: "19.9" shows the price block, while "0" or
            // "0.00" makes it INVISIBLE, which keeps its space so the row does not shift. A
            // non-numeric or null fee makes Float.valueOf throw.
            if (Float.valueOf(item.getFee()) > 0) {
                priceView.setText(item.getFee());
                priceLayout.setVisibility(View.VISIBLE);
            } else {
                priceLayout.setVisibility(View.INVISIBLE);
            }
            // The position is fixed at bind time; the click looks it up in whichever list is
            // current when tapped.
            container.setOnClickListener(new ItemClickListener(getAdapterPosition()));
        }

        public void bindTraining(EdSignTrainingInfo.DataBean.ListBean item) {
            // Training rows reuse the same holder fields with a booking label and no duration,
            // which is set GONE rather than INVISIBLE so it frees its space.
            viewDetailsView.setText("立即预定");
            durationView.setVisibility(View.GONE);

            if (item == null) {
                return;
            }
            Glide.with(mContext)
                    .load(item.getImg()) // 资源链接
                    .placeholder(R.mipmap.video_bg_default)
                    .error(R.mipmap.video_bg_default)
                    .transform((Transformation<android.graphics.Bitmap>[]) new Transformation[]{new CenterCrop()
                            , new RoundedCornersTransformation(
                                    CommonUtils.dpToPx(mContext, 4.0F) // 圆角
                                    , 0
                                    , RoundedCornersTransformation.CornerType.ALL)
                    }).thumbnail(0.3f).dontAnimate().into(cover);
            titleView.setText(item.getTitle());
            if (Float.valueOf(item.getFee()) > 0) {
                priceView.setText(item.getFee());
                priceLayout.setVisibility(View.VISIBLE);
            } else {
                priceLayout.setVisibility(View.INVISIBLE);
            }
            container.setOnClickListener(new ItemClickListener(getAdapterPosition()));
        }
    }

    /**
     * Holds one row index and, on click, starts the course details screen with course_id or the
     * training details screen with ticket_id, choosing by the mode current at click time.
     */
    public class ItemClickListener implements View.OnClickListener {
        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (isCourseMode) {
                mContext.startActivity(new Intent(mContext, EdAllCourseDetailsActivity.class)
                        .putExtra("course_id", courses.get(position).getId()));

            } else {
                mContext.startActivity(new Intent(mContext, EdSignUpTrainingDetailsActivity.class)
                        .putExtra("ticket_id", trainings.get(position).getId()));
            }
        }
    }
}
