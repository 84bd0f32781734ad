/*
 * Shows a day's history records under a custom month calendar widget, with marked days drawn from
 * a cache held on ApiConfig. The calendar's getSelectTime supplies a year-month string. Tapping a
 * cell appends the day, and loadHistory fills records; paging to a month whose key is not yet in
 * ApiConfig.cachedListMap makes loadMarks fetch and store that month's marked days. Cache keys
 * drop the month's leading zero, and every lookup rebuilds them the same way from getSelectTime.
 * deleteRecord removes a row on the server and, once the day is empty, drops that day from the
 * cached month and redraws the marks.
 */
package com.lansavel.lansavel.view.activity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.HistoricRecordAdapter;
import com.lansavel.lansavel.base.BaseFragment;
import com.lansavel.lansavel.bean.BooleanResultInfo3;
import com.lansavel.lansavel.bean.HistoryRecordInfo;
import com.lansavel.lansavel.bean.HistoryRecordInfoMark;
import com.lansavel.lansavel.config.ApiConfig;
import com.lansavel.lansavel.databinding.FragmentCalendarPatternBinding;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.listener.OnItemClickListener;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.widget.calender.CalendarDay;
import com.lansavel.lansavel.widget.calender.MyCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;

public class HistoryCalendarFragment extends BaseFragment<FragmentCalendarPatternBinding> {

    private List<HistoryRecordInfo.DataBean.DayDataBean> records = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private HistoricRecordAdapter historicAdapter;
    private boolean manageMode = false;
    /**
     * Day of month loaded by initData or the last cell tap; deleteRecord uses it to unmark the day
     * in the cache.
     */
    private int selectedDay;
    private List<HistoryRecordInfoMark.DataBean> markRecords = new ArrayList<>();
    private List<String> markedDays;
    private Map<String, List<String>> dateMarks = new HashMap<>();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getContext(), R.layout.fragment_calendar_pattern, null);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        setupRecyclerView();
    }

    public void setupRecyclerView() {
        // The loading indicator shown here is hidden when the first loadHistory response or error
        // arrives, since loadHistory does not show it itself.
        showLoading();
        // Puts a history type entry into the shared string map, which is later passed to
        // setMarkedDays along with the marks.
        ApiConfig.cachedStringMap.put("date_type", "history");
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        historicAdapter = new HistoricRecordAdapter(getActivity());
        getBinding().rvRecords.setLayoutManager(layoutManager);
        getBinding().rvRecords.setAdapter(historicAdapter);
        historicAdapter.setData(records, getActivity().getSupportFragmentManager());
    }


    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        // Starts on today's day of month. The request date is the selected year-month plus that
        // day without padding, so day 5 is sent as -5.
        selectedDay = Calendar.getInstance().get(Calendar.DATE);
        loadHistory(getBinding().myCalendar.getSelectTime() + "-" + Calendar.getInstance().get(Calendar.DATE));
    }

    @Override
    protected void initEvent(View view, Bundle savedInstanceState) {

        // A cell tap records its day and loads that day's records for the month currently shown.
        getBinding().myCalendar.setOnCellClickListener(new MyCalendar.OnCellClickListener() {
            @Override
            public void onCellClick(int position, CalendarDay day) {
                selectedDay = day.getDay();
                loadHistory(getBinding().myCalendar.getSelectTime() + "-" + day.getDay());
            }
        });

        setClickListeners(getBinding().ivCalenderBack, getBinding().titleBar.tvManager, getBinding().tvDateToday);

        historicAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                 deleteRecord(position);
            }
        });

        getBinding().myCalendar.setOnPageChangeListener(new MyCalendar.OnPageChangeListener() {
            @Override
            public void onPageChange() {
                // Key example: if characters 5 and 6 of the select time are 03, parseInt turns
                // them into 3, so the key is the first five characters followed by 3.
                String currentMonth = getBinding().myCalendar.getSelectTime().substring(0, 5) + Integer.parseInt(getBinding().myCalendar.getSelectTime().substring(5, 7));
                // Marks are cached per year and month; only load them once
                if (!ApiConfig.cachedListMap.containsKey(currentMonth)){
                    // The API receives the select time unchanged, while the cache uses the
                    // shortened key.
                    loadMarks(getBinding().myCalendar.getSelectTime());
                }
            }
        });
    }

    /**
     * Deletes the record at position on the server and removes it locally only on a zero result
     * code; the index from the tap is used again in the callback.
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

                            // When the day has no rows left, its number is removed from the cached
                            // list of the shown month; for example, selectedDay 7 removes the
                            // string 7. The widget is then redrawn from the whole cache.
                            if (records.size() == 0) {
                                String currentMonth = getBinding().myCalendar.getSelectTime().substring(0, 5) + Integer.parseInt(getBinding().myCalendar.getSelectTime().substring(5, 7));
                                ApiConfig.cachedListMap.get(currentMonth).remove("" + selectedDay);
                                getBinding().myCalendar.setMarkedDays(ApiConfig.cachedListMap, ApiConfig.cachedStringMap);
                            }
                        } else {
                            onError(result.getMessage());
                        }
                        updateEmptyState();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoading();
                        updateEmptyState();
                        handleError(throwable, HistoryCalendarFragment.this);
                    }
                });
    }

    /**
     * Fetches the records for date, a year-month-day string, and refills records in place; both
     * the success and the error path end in updateEmptyState.
     */
    @SuppressLint("CheckResult")
    private void loadHistory(String date) {
        RetrofitManager.getInstance(getContext())
                .create(ApiService.class)
                .getHistoryRecords(PrefsStore.getVisitorId(), date)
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
                        handleError(throwable, HistoryCalendarFragment.this);
                        updateEmptyState();
                    }
                });
    }

    /**
     * Fetches the marks of the month in date and keeps the day part of each entry whose weight is
     * not the string 0. It caches that list under the shortened month key and redraws the widget.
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

                        if (mark.getCode() == 0) {
                            markRecords = mark.getData();
                            markedDays = new ArrayList<>();
                            // An empty response stores nothing in the cache, so onPageChange
                            // requests that month again the next time it is shown.
                            if (markRecords.size() != 0) {
                                for (int i = 0; i < markRecords.size(); i++) {
                                    if (!TextUtils.equals("0", markRecords.get(i).getWeight())) {

                                        // Everything from character 6 of the day string onward is
                                        // stored as the day.
                                        markedDays.add(markRecords.get(i).getDay().substring(6, markRecords.get(i).getDay().length()));
                                    }
                                }

                                // The key comes from the select time when the response arrives, so
                                // paging again before it returns files the list under the newer
                                // month.
                                String currentMonth = getBinding().myCalendar.getSelectTime().substring(0, 5) + Integer.parseInt(getBinding().myCalendar.getSelectTime().substring(5, 7));
                                ApiConfig.cachedListMap.put(currentMonth, markedDays);
                                getBinding().myCalendar.setMarkedDays(ApiConfig.cachedListMap, ApiConfig.cachedStringMap);
                            }

                            // On success the indicator stays up another 2000 ms, posted to the
                            // looper of the thread running this callback; the error paths hide it
                            // at once.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                }
                            }, 2000);


                        } else {
                            onError(mark.getMessage());
                            hideLoading();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoading();
                        handleError(throwable, HistoryCalendarFragment.this);
                        updateEmptyState();
                    }
                });
    }

    /**
     * Only the empty view is toggled here; the list itself stays visible.
     */
    private void updateEmptyState() {
        if (records.size() == 0) {
            records.clear();
            getBinding().noDataView.setVisibility(View.VISIBLE);
        } else {
            getBinding().noDataView.setVisibility(View.GONE);
        }
        historicAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_calender_back:
                getActivity().finish();
                break;
            case R.id.tv_manager:
                // Each press swaps the button background and switches the adapter's delete mode.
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
            // Scrolls to today and loads today's records. selectedDay is not changed, so it still
            // names the initial or last tapped day.
            case R.id.tv_date_today:
                getBinding().myCalendar.scrollToToday();
                loadHistory(getBinding().myCalendar.getSelectTime() + "-" + Calendar.getInstance().get(Calendar.DATE));


                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
