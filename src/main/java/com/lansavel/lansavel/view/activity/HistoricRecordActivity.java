/*
 * Hosts two history views in one container, a calendar fragment and a table fragment, and switches
 * between them with two tabs. initRecordFragments first looks up fragments already registered
 * under tags "1" and "2". After the activity is recreated, the fragment manager's existing
 * instances are reused instead of duplicates being created. The calendar fragment is added in
 * setupView, while the table fragment is added the first time its tab is chosen. Each tab click
 * restyles both tabs, removes the other fragment and shows the chosen one.
 */
package com.lansavel.lansavel.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.databinding.ActivityHistoricRecordBinding;
import com.lansavel.lansavel.view.activity.fragment.CalendarPatternFragment;
import com.lansavel.lansavel.view.activity.fragment.CalorieRecordFragment;

/**
 * 历史记录主页面
 */
public class HistoricRecordActivity extends BaseActivity<ActivityHistoricRecordBinding> {

    private CalendarPatternFragment calendarFragment;
    private CalorieRecordFragment tableFragment;

    @Override
    protected void setupView(ActivityHistoricRecordBinding binding, Bundle savedInstanceState) {
        //创建fragment对象
        initRecordFragments();
        //日历模式
        if (!calendarFragment.isAdded()) {
            // Tag "1" is the same tag initRecordFragments searches for, so the two must stay equal
            // for a restored fragment to be found.
            addFragment(R.id.fragment_historic_record, calendarFragment, "1");
        }
        // Both tabs go to onClick, which tells them apart by view id.
        setClickListeners(binding.rltCalenderMode, binding.rltTableMode);
    }

    public void initRecordFragments() {

        // Because of the null checks, repeated calls keep the current instances. A fragment is
        // only created when neither the field nor the tag lookup supplies one.
        if (calendarFragment == null) {
            calendarFragment = (CalendarPatternFragment) getSupportFragmentManager().findFragmentByTag("1");
        }
        if (calendarFragment == null) {
            calendarFragment = new CalendarPatternFragment();
        }
        if (tableFragment == null) {
            tableFragment = (CalorieRecordFragment) getSupportFragmentManager().findFragmentByTag("2");
        }
        if (tableFragment == null) {
            tableFragment = new CalorieRecordFragment();
        }

    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.rlt_calender_mode:
                //日历模式
                switchToCalendarMode();
                // The tabs are restyled before the fragments are swapped. The table fragment is
                // removed, not hidden.
                removeFragment(tableFragment);
                showFragment(calendarFragment);
                break;
            case R.id.rlt_table_mode:
                //表格模式
                switchToTableMode();
                // The table fragment is added only on its first selection. The isAdded check stops
                // the same instance from being added to the container twice, and tag "2" lets
                // initRecordFragments find it again.
                if (!tableFragment.isAdded()) {
                    addFragment(R.id.fragment_historic_record, tableFragment, "2");
                }

                removeFragment(calendarFragment);
                showFragment(tableFragment);
                break;
        }
    }

    /**
     * 切换到表格模式
     */
    private void switchToTableMode() {
        //标记自己，取消对方
        getBinding().rltTableMode.setBackgroundColor(Color.parseColor("#35b4b1"));
        // The selected tab gets the teal background with white text, and the other tab gets a
        // white background with teal text.
        getBinding().tvTable.setTextColor(Color.WHITE);
        // The image drawable is cleared so that only the background resource shows as the tab
        // icon.
        getBinding().ivTable.setImageDrawable(null);
        getBinding().ivTable.setBackgroundResource(R.mipmap.table_normal);
        getBinding().rltCalenderMode.setBackgroundColor(Color.WHITE);
        getBinding().tvCalendar.setTextColor(Color.parseColor("#35b4b1"));
        getBinding().ivCalendar.setImageDrawable(null);
        getBinding().ivCalendar.setBackgroundResource(R.mipmap.calendar_pressed);
    }

    /**
     * 切换到日历模式
     */
    private void switchToCalendarMode() {
        //标记自己，取消对方
        getBinding().rltCalenderMode.setBackgroundColor(Color.parseColor("#35b4b1"));
        // Mirrors switchToTableMode with the roles swapped. The two methods must change the same
        // six views so that exactly one tab looks selected.
        getBinding().tvCalendar.setTextColor(Color.WHITE);
        getBinding().ivCalendar.setImageDrawable(null);
        getBinding().ivCalendar.setBackgroundResource(R.mipmap.calendar_normal);
        getBinding().rltTableMode.setBackgroundColor(Color.WHITE);
        getBinding().tvTable.setTextColor(Color.parseColor("#35b4b1"));
        getBinding().ivTable.setImageDrawable(null);
        getBinding().ivTable.setBackgroundResource(R.mipmap.table_pressed);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_historic_record;
    }
}
