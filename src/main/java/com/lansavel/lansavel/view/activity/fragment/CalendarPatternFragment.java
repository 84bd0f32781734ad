/*
 * Shows one day's history records under a month calendar and tints the calendar days that have
 * records. Selecting a day builds a zero-padded date in currentDate, and loadRecords fetches that
 * day's list into records, which feeds the adapter. Changing month builds a year-month string, and
 * loadMarks fetches that month's marks and hands them to the calendar view as schemes. In delete
 * mode a tapped row is removed on the server through deleteRecord, and when the day becomes empty
 * the month's marks are fetched again. updateEmptyState swaps the list for the empty view after
 * the records and delete requests finish, and after a failed marks request.
 */
package com.lansavel.lansavel.view.activity.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.HistoricRecordAdapter;
import com.lansavel.lansavel.base.BaseFragment;
import com.lansavel.lansavel.bean.BooleanResultInfo3;
import com.lansavel.lansavel.bean.HistoryRecordInfo;
import com.lansavel.lansavel.bean.HistoryRecordInfoMark;
import com.lansavel.lansavel.databinding.FragmentCalendarPatternNewBinding;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.listener.OnItemClickListener;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.LogUtils;
import com.lansavel.lansavel.utils.PrefsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;

public class CalendarPatternFragment extends BaseFragment<FragmentCalendarPatternNewBinding>
        implements CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener {

    /**
     * Rows of the selected day. loadRecords fills this list in place and deleteRecord shrinks it,
     * and updateEmptyState reads its size to choose between the list and the empty view.
     */
    private List<HistoryRecordInfo.DataBean.DayDataBean> records = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private HistoricRecordAdapter historicAdapter;
    /**
     * True while the title button has put the adapter into delete mode; onClick flips it and
     * passes it to setDeleteMode.
     */
    private boolean manageMode = false;
    /**
     * Date sent to getHistoryRecords. onCalendarSelect writes it with a two-digit month and day,
     * and initData and deleteRecord pass its first seven characters to loadMarks as the month.
     */
    private String currentDate;
    /**
     * Last mark response from loadMarks; each successful call replaces it whole.
     */
    private List<HistoryRecordInfoMark.DataBean> markRecords = new ArrayList<>();
    /**
     * Day strings from markRecords whose weight is not the string 0; each successful loadMarks
     * builds a new list.
     */
    private List<String> markedDays;
    private Map<String, List<String>> dateMarks = new HashMap<>();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getContext(), R.layout.fragment_calendar_pattern_new, null);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        setupRecyclerView();
    }

    /**
     * Sets currentDate to today before anything else, because initData takes its month prefix. It
     * then wires the vertical list to an adapter over records.
     */
    public void setupRecyclerView() {
        currentDate = CommonUtils.getCurrentDate();
        getBinding().tvDate.setText(currentDate);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        historicAdapter = new HistoricRecordAdapter(getActivity());
        getBinding().rvRecords.setLayoutManager(layoutManager);
        getBinding().rvRecords.setAdapter(historicAdapter);
        historicAdapter.setData(records, getActivity().getSupportFragmentManager());
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {

        // Marks for today's month and records for today are requested together, and each request
        // shows and hides the loading indicator on its own.
        loadMarks(currentDate.substring(0, 7));
        loadRecords();
    }


    @Override
    protected void initEvent(View view, Bundle savedInstanceState) {
        // The back, manage and today buttons reach onClick through setClickListeners.
        setClickListeners(getBinding().ivCalenderBack, getBinding().titleBar.tvManager, getBinding().tvDateToday);
        getBinding().calendarView.setOnCalendarSelectListener(CalendarPatternFragment.this);
        getBinding().calendarView.setOnMonthChangeListener(CalendarPatternFragment.this);
        // Row taps from the adapter delete that row. historicAdapter must already exist here, and
        // setupRecyclerView creates it.
        historicAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                 deleteRecord(position);
            }
        });
        // The arrow buttons only scroll the calendar; marks are loaded in onMonthChange, not here.
        getBinding().ivNextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBinding().calendarView.scrollToNext();
            }
        });

        getBinding().ivPreMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBinding().calendarView.scrollToPre();
            }
        });
    }

    /**
     * Deletes the record at position on the server and removes it locally only after a zero result
     * code. The id is read from records when the request is built, but the same index is used
     * again in the callback, so records must not be reordered while the request is pending.
     */
    @SuppressLint("CheckResult")
    private void deleteRecord(final int position) {
        showLoadingWithText("");
        RetrofitManager.getInstance(getContext())
                .create(ApiService.class)
                .deleteHistoryRecord(records.get(position).getId()).compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BooleanResultInfo3>() {
                    @Override
                    public void accept(BooleanResultInfo3 result) {
                        hideLoading();
                        if (result.getCode() == 0) {
                            records.remove(position);
                            historicAdapter.notifyDataSetChanged();

                            // An emptied day may no longer count as marked, so the month's marks
                            // are fetched again to refresh the tint.
                            if (records.size() == 0) {
                                loadMarks(currentDate.substring(0, 7));
                            }
                        } else {
                            onError(result.getMessage());
                        }
                        // Runs on both success and a non-zero code, so the empty view matches
                        // records either way.
                        updateEmptyState();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoading();
                        updateEmptyState();
                        handleError(throwable, CalendarPatternFragment.this);
                    }
                });
    }

    /**
     * Fetches the records of currentDate for the current visitor. It clears records and refills it
     * with the response's day data, so the list object handed to the adapter is kept rather than
     * replaced.
     */
    @SuppressLint("CheckResult")
    private void loadRecords() {
        showLoading();
        RetrofitManager.getInstance(getContext())
                .create(ApiService.class)
                .getHistoryRecords(PrefsStore.getVisitorId(), currentDate)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HistoryRecordInfo>() {
                    @Override
                    public void accept(HistoryRecordInfo historyRecordInfo) {
                        hideLoading();
                        if (historyRecordInfo.getCode() == 0) {
                            records.clear();
                            records.addAll(historyRecordInfo.getData().getDayData());
                            historicAdapter.notifyDataSetChanged();
                        } else {
                            onError(historyRecordInfo.getMessage());
                        }
                        updateEmptyState();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoading();
                        handleError(throwable, CalendarPatternFragment.this);
                        updateEmptyState();
                    }
                });
    }

    /**
     * Requests the marks of the month in date, such as the year-dash-two-digit-month string from
     * onMonthChange. Each entry whose weight is not the string 0 becomes a scheme on the calendar
     * view.
     */
    @SuppressLint("CheckResult")
    private void loadMarks(String date) {
        showLoading();
        RetrofitManager.getInstance(getContext())
                .create(ApiService.class)
                .getHistoryMarks(PrefsStore.getVisitorId(), date)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HistoryRecordInfoMark>() {
                    @Override
                    public void accept(HistoryRecordInfoMark mark) {
                        hideLoading();
                        if (mark.getCode() == 0) {
                            markRecords = mark.getData();
                            markedDays = new ArrayList<>();
                            // When the response has no entries, setSchemeDate is not called, so
                            // the schemes already on the calendar stay as they were.
                            if (markRecords.size() != 0) {
                                for (int i = 0; i < markRecords.size(); i++) {
                                    // Weight is compared as a string, so only the exact text 0 is
                                    // skipped; any other value, including null, is kept.
                                    if (!TextUtils.equals("0", markRecords.get(i).getWeight())) {

                                        markedDays.add(markRecords.get(i).getDay());
                                    }
                                }

                                if (markedDays == null){
                                    markedDays = new ArrayList<>();
                                }

                                // Scheme calendars keyed by their string form, as the calendar view expects
                                Map<String, Calendar> markDaysMap = new HashMap<>();
                                int markedDay;
                                // Each day string is read by position: characters 0 to 3 are the
                                // year and 4 to 5 the month. A 7-character string has its day in
                                // character 6, and any longer one has it in characters 6 and 7.
                                for (int i = 0; i < markedDays.size(); i++) {
                                    if (markedDays.get(i).length() == 7) {
                                        markedDay = Integer.parseInt(markedDays.get(i).substring(6, 7));
                                    } else {
                                        markedDay = Integer.parseInt(markedDays.get(i).substring(6, 8));
                                    }
                                    // Two equal Calendar objects are built from the same fields;
                                    // one only produces the key and the other is stored as the
                                    // value.
                                    markDaysMap.put(buildSchemeCalendar(Integer.parseInt(markedDays.get(i).substring(0, 4)),
                                            Integer.parseInt(markedDays.get(i).substring(4, 6)),
                                            markedDay, Color.parseColor("#7fd6be"), "").toString(),
                                            buildSchemeCalendar(Integer.parseInt(markedDays.get(i).substring(0, 4)),
                                                    Integer.parseInt(markedDays.get(i).substring(4, 6)),
                                                    markedDay,
                                                    Color.parseColor("#7fd6be"), ""));

                                }
                                // Replaces the calendar's scheme set with this month's marks.
                                getBinding().calendarView.setSchemeDate(markDaysMap);

                            }

                        } else {
                            onError(mark.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoading();
                        handleError(throwable, CalendarPatternFragment.this);
                        updateEmptyState();
                    }
                });
    }

    /**
     * Shows noDataView and hides the list when records is empty, does the reverse otherwise, then
     * redraws the adapter.
     */
    private void updateEmptyState() {
        if (records.size() == 0) {
            records.clear();
            getBinding().noDataView.setVisibility(View.VISIBLE);
            getBinding().rvRecords.setVisibility(View.GONE);
        } else {
            getBinding().noDataView.setVisibility(View.GONE);
            getBinding().rvRecords.setVisibility(View.VISIBLE);
        }
        historicAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a calendar-view day that carries a scheme color and scheme text, which is the form
     * setSchemeDate takes to mark a day.
     */
    private Calendar buildSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        return calendar;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_calender_back:
                getActivity().finish();
                break;
            case R.id.tv_manager:
                // Each press swaps the button background and tells the adapter to enter or leave
                // delete mode.
                if (!manageMode) {
                    getBinding().titleBar.tvManager.setText("");
                    getBinding().titleBar.tvManager.setBackgroundResource(R.drawable.shape_btn1);
                    manageMode = true;
                    historicAdapter.setDeleteMode(manageMode);
                } else {
                    getBinding().titleBar.tvManager.setText("");
                    getBinding().titleBar.tvManager.setBackgroundResource(R.drawable.shape_btn_corner_gray);
                    manageMode = false;
                    historicAdapter.setDeleteMode(manageMode);
                }
                break;
            case R.id.tv_date_today:

                // Today resets currentDate from CommonUtils, as setupRecyclerView does. The label
                // is built from the view's current year, month and day without padding.
                getBinding().calendarView.scrollToCurrent();
                currentDate = CommonUtils.getCurrentDate();
                getBinding().tvDate.setText(getBinding().calendarView.getCurYear() + "-" + getBinding().calendarView.getCurMonth() + "-" + getBinding().calendarView.getCurDay());
                loadRecords();
                break;
        }
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Only selections reported with isClick true update the label and reload records.
        if (isClick) {
            getBinding().tvDate.setText(calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay());
            // Zero-pad month and day for the request date
            if (calendar.getMonth() > 9) {
                if (calendar.getDay() > 9) {
                    currentDate = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
                } else {
                    currentDate = calendar.getYear() + "-" + calendar.getMonth() + "-" + "0" + calendar.getDay();
                }
            } else {
                if (calendar.getDay() > 9) {
                    currentDate = calendar.getYear() + "-" + "0" + calendar.getMonth() + "-" + calendar.getDay();
                } else {
                    currentDate = calendar.getYear() + "-" + "0" + calendar.getMonth() + "-" + "0" + calendar.getDay();
                }
            }

            // Logs whether the tapped day carries a scheme, that is, whether it was marked.
            LogUtils.error("onCalendarSelect:new==", calendar.hasScheme() + "");
            loadRecords();
        }
    }


    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onMonthChange(int year, int month) {
        // A zero year or month is ignored, so neither the label nor the marks change for it.
        if (year == 0 || month == 0) {
            return;
        }
        getBinding().tvDate.setText(year + "-" + month);

        String curMonth;
        // The month is padded to two digits: month 4 gives Y-04 and month 12 gives Y-12.
        if (month > 9) {
            curMonth = year + "-" + month;
            loadMarks(curMonth);
        } else {

            curMonth = year + "-" + "0" + month;
            loadMarks(curMonth);
        }
    }

}
