package com.lansavel.lansavel.widget.calender;

/**
 * Adapter position of today's cell in the month grid last bound by CalendarAdapter, -1 before any.
 */
public final class CalendarSelection {

    public static int position = -1;

    private CalendarSelection() {
    }
}
