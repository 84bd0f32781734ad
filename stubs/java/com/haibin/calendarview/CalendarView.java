/**
 * Stand-in for CalendarView 3.x (not served): shows one month as a grid of days (weeks start on
 * Sunday), marks the days given to setSchemeDate with their scheme colour, pages to the previous
 * or next month, and calls the select, month and year listeners as the real view does (paging
 * selects the month's first day, or today in the current month, with isClick false).
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends FrameLayout {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final TextView[] cells = new TextView[42];
    private final Map<String, Calendar> schemes = new HashMap<>();
    private int shownYear;
    private int shownMonth;
    private Calendar selected;
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthListener;
    private OnYearChangeListener yearListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    /**
     * This stub ignores the attributes it is given beyond passing them to FrameLayout; the real
     * CalendarView reads its own styled attributes, such as colours, week start and date range,
     * from the layout.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(row(context, true, 0));
        for (int week = 0; week < 6; week++) {
            column.addView(row(context, false, week * 7));
        }
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        shownYear = getCurYear();
        shownMonth = getCurMonth();
        selected = day(shownYear, shownMonth, getCurDay());
        render();
    }

    private LinearLayout row(Context context, boolean header, int first) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int height = (int) (40 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < 7; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            if (header) {
                cell.setText(WEEK[i]);
                cell.setTextColor(0xff999999);
            } else {
                final int index = first + i;
                cells[index] = cell;
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCellClick(index);
                    }
                });
            }
            row.addView(cell, new LinearLayout.LayoutParams(0, height, 1f));
        }
        return row;
    }

    // ---- calls used by the app ----

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearListener = listener;
    }

    /** Marks days; each key is the day's Calendar.toString() (yyyyMMdd). */
    public void setSchemeDate(Map<String, Calendar> mSchemeDates) {
        schemes.clear();
        if (mSchemeDates != null) schemes.putAll(mSchemeDates);
        render();
    }

    public void scrollToNext() {
        if (shownMonth == 12) {
            showMonth(shownYear + 1, 1);
        } else {
            showMonth(shownYear, shownMonth + 1);
        }
    }

    public void scrollToPre() {
        if (shownMonth == 1) {
            showMonth(shownYear - 1, 12);
        } else {
            showMonth(shownYear, shownMonth - 1);
        }
    }

    public void scrollToCurrent() {
        showMonth(getCurYear(), getCurMonth());
    }

    // ---- drawing and events ----

    private void showMonth(int year, int month) {
        boolean monthChanged = year != shownYear || month != shownMonth;
        boolean yearChanged = year != shownYear;
        shownYear = year;
        shownMonth = month;
        boolean current = year == getCurYear() && month == getCurMonth();
        selected = day(year, month, current ? getCurDay() : 1);
        render();
        if (yearChanged && yearListener != null) yearListener.onYearChange(year);
        if (monthChanged && monthListener != null) monthListener.onMonthChange(year, month);
        if (selectListener != null) selectListener.onCalendarSelect(selected, false);
    }

    private void onCellClick(int index) {
        Object tag = cells[index].getTag();
        if (!(tag instanceof Integer)) return;
        selected = day(shownYear, shownMonth, (Integer) tag);
        render();
        if (selectListener != null) selectListener.onCalendarSelect(selected, true);
    }

    private Calendar day(int year, int month, int dayOfMonth) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(dayOfMonth);
        Calendar scheme = schemes.get(calendar.toString());
        if (scheme != null) {
            calendar.setScheme(scheme.getScheme());
            calendar.setSchemeColor(scheme.getSchemeColor());
        }
        return calendar;
    }

    private void render() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(shownYear, shownMonth - 1, 1);
        int lead = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            int dayOfMonth = i - lead + 1;
            // Days of the previous and next month are left blank in this stub, whereas the real
            // view, in its default show mode, fills these cells with those days.
            if (dayOfMonth < 1 || dayOfMonth > days) {
                cell.setText("");
                cell.setTag(null);
                cell.setBackground(null);
                continue;
            }
            Calendar calendar = day(shownYear, shownMonth, dayOfMonth);
            cell.setText(String.valueOf(dayOfMonth));
            cell.setTag(dayOfMonth);
            boolean isSelected = calendar.equals(selected);
            boolean marked = schemes.containsKey(calendar.toString());
            cell.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
            cell.setTextColor(marked ? Color.WHITE : calendar.isCurrentDay() ? 0xffff5722 : 0xff333333);
            if (marked || isSelected) {
                GradientDrawable mark = new GradientDrawable();
                mark.setShape(GradientDrawable.OVAL);
                mark.setColor(marked ? calendar.getSchemeColor() : Color.TRANSPARENT);
                if (isSelected) mark.setStroke(2, 0xff7fd6be);
                cell.setBackground(mark);
            } else {
                cell.setBackground(null);
            }
        }
    }

    public interface OnCalendarSelectListener {
        /**
         * This stub has no date range, so it never calls onCalendarOutOfRange; the real view calls
         * it when a chosen day falls outside its minimum or maximum date.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }
}
