/*
 * Binds a list of CalendarDay cells into a RecyclerView grid and styles each day's text and
 * background. The style depends on the display type, the month held by MyCalendar.calendar, the
 * selection flag and the system date. The constructor marks today as selected. A click moves the
 * selection to the tapped cell, rebinds every cell and reports the position to the listener. When
 * the cached "date_type" is "history", each bind also shows a dot on days listed in the history
 * map for the reference month. The history maps fall back to ApiConfig's caches when empty, and
 * the hasCurrentMonth field carries over from one bind to the next.
 */
package com.lansavel.lansavel.widget.calender;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.config.ApiConfig;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.DayViewHolder> {
    private Context context;
    private List<CalendarDay> days;
    private OnItemClickListener listener;
    private Paint paint;
    /**
     * Maps a "year-month" key to the day numbers, held as strings, that get a dot; the first bind
     * that finds it empty replaces it with ApiConfig.cachedListMap.
     */
    private Map<String, List<String>> historyData = new HashMap<>();
    private Map<String, String> historyMap = new HashMap<>();
    private int displayType;
    /**
     * Only display type 1 sets this, once per bind; other types keep whatever earlier binds left,
     * which starts as true.
     */
    private boolean hasCurrentMonth = true;
    /**
     * Read once at construction and never refreshed, so every bind compares cells against the date
     * at that moment.
     */
    private Calendar calendar;
    /**
     * Marks only the first day equal to the system date as selected, and if no day matches,
     * nothing starts selected. The days list is kept by reference, so selection changes also show
     * through the caller's list.
     */
    CalendarAdapter(Context context, List<CalendarDay> days, int displayType) {
        this.days = days;
        this.context = context;
        this.displayType = displayType;
        paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        calendar = Calendar.getInstance();
        for (CalendarDay day : this.days) {
            // Calendar.MONTH counts from 0, so March reads as 2 and the +1 turns it into 3 to
            // match CalendarDay's months.
            if (calendar.get(Calendar.DATE) ==day.getDay()
                    && (calendar.get(Calendar.MONTH) + 1) == day.getMonth() && calendar.get(Calendar.YEAR) == day.getYear()) {
                day.setSelected(true);
                break;
            }
        }
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    /**
     * Does not rebind; the new maps take effect on the next bind, and an empty map is swapped for
     * the ApiConfig cache there.
     */
    public void setHistoryData(Map<String, List<String>> historyData, Map<String, String> historyMap) {
        this.historyData = historyData;
        this.historyMap = historyMap;
    }
    @NonNull
    @Override
    public DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.calendar_content, parent, false);
        return new DayViewHolder(v);
    }
    @Override
    public void onBindViewHolder(@NonNull final DayViewHolder holder, int position) {
        final CalendarDay day = days.get(position);
        holder.dayText.setText(String.valueOf(day.getDay()));
        int today = calendar.get(Calendar.DATE);
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH) + 1;
        // The reference month, 1-based, comes from MyCalendar.calendar rather than the system
        // date, and cells in any other month count as outside it.
        int mTodayMonth = MyCalendar.calendar.get(Calendar.MONTH) + 1;
        // The history marks are cached under "year-month", as HistoryCalendarFragment stores them.
        String monthKey = MyCalendar.calendar.get(Calendar.YEAR) + "-" + mTodayMonth;
        Log.i("month", "" + day.getMonth());
        // Type 1 grays days from other months; every other type draws all days in text_color_3.
        if (displayType == 1) {
            if (day.getMonth() != mTodayMonth) {
                hasCurrentMonth = false;
                holder.dayText.setTextColor(context.getResources().getColor(R.color.gray));
            } else {
                hasCurrentMonth = true;
                holder.dayText.setTextColor(context.getResources().getColor(R.color.text_color_3));
            }
        } else {
            holder.dayText.setTextColor(context.getResources().getColor(R.color.text_color_3));
        }

        // Days outside the month in type 1 keep gray text and get the layout's default background.
        if (hasCurrentMonth) {
            if (day.isSelected()) {
                holder.dayText.setBackgroundResource(R.drawable.shape_circle);
                holder.dayText.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.dayText.setBackgroundResource(R.drawable.shape_corner_bg_white);
                holder.dayText.setTextColor(context.getResources().getColor(R.color.text_color_3));
            }
        } else {
            holder.dayText.setBackgroundDrawable(holder.defaultBackground);
        }
        // The today styling runs after the selection styling and overrides it, even on a cell
        // outside the reference month. A selected today gets white text on shape_circle, otherwise
        // btn_bg3 on shape_circle2.
        if (today == day.getDay() && curMonth == day.getMonth() && curYear == day.getYear()) {
            if (displayType == 1) {

                // Stores today's adapter position in the static CalendarSelection.position.
                CalendarSelection.position = holder.getAdapterPosition();
            }
            holder.dayText.setTextColor(context.getResources().getColor(R.color.btn_bg3));
            holder.dayText.setBackgroundResource(R.drawable.shape_circle2);
            if (day.isSelected()) {
                holder.dayText.setTextColor(context.getResources().getColor(R.color.white));
                holder.dayText.setBackgroundResource(R.drawable.shape_circle);
            } else {
                holder.dayText.setTextColor(context.getResources().getColor(R.color.btn_bg3));
                holder.dayText.setBackgroundResource(R.drawable.shape_circle2);
            }
        }

        // Falls back to the shared cache and keeps that reference, so later binds skip the
        // fallback unless the cache is empty too.
        if (historyData.size() == 0) {
            historyData = ApiConfig.cachedListMap;
        }

        if (historyMap.size() == 0) {
            historyMap = ApiConfig.cachedStringMap;
        }

        //历史记录模式下，有数据的日期显示圆点
        holder.pointView.setVisibility(View.INVISIBLE);
        // The mode is read straight from ApiConfig.cachedStringMap, not from historyMap; any other
        // value leaves every dot hidden.
        if ("history".equals(ApiConfig.cachedStringMap.get("date_type"))) {
            if (historyData != null && historyData.get(monthKey) != null) {
                if (historyData.get(monthKey).size()!=0) {
                    // Day numbers are matched as text, so day 5 matches "5" but not "05". Days
                    // outside mTodayMonth never get a dot, and the loop stops at the first match.
                    for (int i = 0; i < historyData.get(monthKey).size(); i++) {

                        if (day.getMonth() == mTodayMonth) {

                            if (TextUtils.equals(String.valueOf(day.getDay()), historyData.get(monthKey).get(i))) {
                                holder.pointView.setVisibility(View.VISIBLE);
                                break;
                            } else {
                                holder.pointView.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            holder.pointView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }


        // Clears every flag except the tapped one, then notifyDataSetChanged rebinds all cells so
        // the old selection loses its circle before the listener gets the layout position.
        holder.dayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < days.size(); i++) {
                    days.get(i).setSelected(i == holder.getAdapterPosition());
                    }
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick(holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    /**
     * Caches the day text and dot views of one cell layout.
     */
    static class DayViewHolder extends RecyclerView.ViewHolder {
        private TextView dayText;
        private TextView pointView;
        private Drawable defaultBackground;
        public DayViewHolder(View itemView) {
            super(itemView);
            dayText = (TextView) itemView.findViewById(com.lansavel.lansavel.R.id.tv_content);
            // Captured before any bind changes the background, so type 1 cells outside the month
            // can be reset to the layout's own background.
            defaultBackground = dayText.getBackground();
            pointView = (TextView) itemView.findViewById(R.id.tv_point_has_data);
        }
    }
    /**
     * Receives the layout position of a tapped day after the selection has already moved.
     */
    interface OnItemClickListener {
        void onItemClick(int position);
    }

    private Bitmap createCirclePoint() {
        int diameter = dp2px(context, 30);
        Bitmap bitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float radius = diameter / 2;
        canvas.translate(radius, radius);//将画布坐标原点移动到圆心位置
        canvas.drawCircle(0, 0, radius, paint);
        return bitmap;
    }
    /**
     * Converts dp to pixels, rounding by adding 0.5 before truncating: 30 dp at density 2.75 is
     * 82.5, plus 0.5 gives 83.
     */
    public int dp2px(Context context, float dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

}
