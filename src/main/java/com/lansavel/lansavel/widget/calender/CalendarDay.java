/*
 * Holds one calendar cell's day, month and year, fixed at construction, plus a selection flag that
 * the adapter toggles.
 */
package com.lansavel.lansavel.widget.calender;

public class CalendarDay {
    private int day;
    private int month;
    private int year;
    /**
     * Starts false; CalendarAdapter sets it true on one cell per click.
     */
    private boolean selected;

    public int getDay() {
        return day;
    }

    public CalendarDay(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
