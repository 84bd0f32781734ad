package com.lansavel.lansavel.widget.calender;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Month calendar: a header with the month and arrows to the previous and next month, a row of
 * weekday names, and a grid of whole weeks (Sunday first) drawn by CalendarAdapter, where days of
 * the neighbouring months show grey. {@link #calendar} is the month on show, shared with the
 * adapter. getSelectTime() gives that month as "yyyy-MM".
 */
public class MyCalendar extends LinearLayout {

    public interface OnCellClickListener {
        void onCellClick(int position, CalendarDay day);
    }

    public interface OnPageChangeListener {
        void onPageChange();
    }

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int DISPLAY_MONTH = 1;

    /** First day of the month on show. */
    public static Calendar calendar = firstOfMonth(Calendar.getInstance());

    private TextView monthText;
    private RecyclerView grid;
    private CalendarAdapter adapter;
    private final List<CalendarDay> days = new ArrayList<>();
    private OnCellClickListener onCellClickListener;
    private OnPageChangeListener onPageChangeListener;
    private Map<String, List<String>> markedDays;
    private Map<String, String> markInfo;

    public MyCalendar(Context context) {
        this(context, null);
    }

    public MyCalendar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        calendar = firstOfMonth(Calendar.getInstance());
        buildViews(context);
        showMonth();
    }

    private static Calendar firstOfMonth(Calendar source) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(source.get(Calendar.YEAR), source.get(Calendar.MONTH), 1);
        return c;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void buildViews(Context context) {
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, dp(8), 0, dp(8));
        TextView previous = headerButton(context, "‹");
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(-1);
            }
        });
        monthText = new TextView(context);
        monthText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        monthText.setTextColor(Color.parseColor("#333333"));
        monthText.setGravity(Gravity.CENTER);
        TextView next = headerButton(context, "›");
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(1);
            }
        });
        header.addView(previous);
        header.addView(monthText, new LayoutParams(dp(140), LayoutParams.WRAP_CONTENT));
        header.addView(next);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout week = new LinearLayout(context);
        week.setOrientation(HORIZONTAL);
        for (String name : WEEK_DAYS) {
            TextView label = new TextView(context);
            label.setText(name);
            label.setGravity(Gravity.CENTER);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            label.setTextColor(Color.parseColor("#999999"));
            week.addView(label, new LayoutParams(0, dp(28), 1f));
        }
        addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, 7));
        grid.setNestedScrollingEnabled(false);
        grid.setOverScrollMode(OVER_SCROLL_NEVER);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView headerButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        button.setTextColor(Color.parseColor("#666666"));
        button.setGravity(Gravity.CENTER);
        button.setLayoutParams(new LayoutParams(dp(44), LayoutParams.WRAP_CONTENT));
        return button;
    }

    /** Rebuilds the grid for {@link #calendar}: whole weeks from the Sunday before the 1st. */
    private void showMonth() {
        monthText.setText(String.format(Locale.CHINA, "%d年%02d月",
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1));
        days.clear();
        Calendar day = (Calendar) calendar.clone();
        day.add(Calendar.DATE, -(day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        Calendar end = (Calendar) calendar.clone();
        end.set(Calendar.DATE, end.getActualMaximum(Calendar.DATE));
        end.add(Calendar.DATE, Calendar.SATURDAY - end.get(Calendar.DAY_OF_WEEK));
        while (!day.after(end)) {
            days.add(new CalendarDay(day.get(Calendar.DATE), day.get(Calendar.MONTH) + 1, day.get(Calendar.YEAR)));
            day.add(Calendar.DATE, 1);
        }
        adapter = new CalendarAdapter(getContext(), days, DISPLAY_MONTH);
        if (markedDays != null && markInfo != null) {
            adapter.setHistoryData(markedDays, markInfo);
        }
        adapter.setOnItemClickListener(new CalendarAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (onCellClickListener != null && position >= 0 && position < days.size()) {
                    onCellClickListener.onCellClick(position, days.get(position));
                }
            }
        });
        grid.setAdapter(adapter);
    }

    private void changeMonth(int delta) {
        calendar.add(Calendar.MONTH, delta);
        showMonth();
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChange();
        }
    }

    /** The month on show, as "yyyy-MM". */
    public String getSelectTime() {
        return String.format(Locale.CHINA, "%04d-%02d",
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
    }

    public void setOnCellClickListener(OnCellClickListener listener) {
        this.onCellClickListener = listener;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    /**
     * Days that have records, by month number ("5" → ["3", "17"]), and the mode map (its
     * "date_type" "history" turns the dots on). The grid redraws with them.
     */
    public void setMarkedDays(Map<String, List<String>> markedDays, Map<String, String> markInfo) {
        this.markedDays = markedDays;
        this.markInfo = markInfo;
        adapter.setHistoryData(markedDays, markInfo);
        adapter.notifyDataSetChanged();
    }

    /** Goes back to the current month with today selected. */
    public void scrollToToday() {
        Calendar today = firstOfMonth(Calendar.getInstance());
        boolean changed = today.get(Calendar.YEAR) != calendar.get(Calendar.YEAR)
                || today.get(Calendar.MONTH) != calendar.get(Calendar.MONTH);
        calendar = today;
        showMonth();
        if (changed && onPageChangeListener != null) {
            onPageChangeListener.onPageChange();
        }
    }
}
