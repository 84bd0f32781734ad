/*
 * Supplies one HealthCoreDataFragment page per current-health entry to a ViewPager. Each page gets
 * its entry plus the same three page parameters, and its tab title is the entry's name. The list
 * is held by reference and read on each call, so its size sets the page count.
 */
package com.lansavel.lansavel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lansavel.lansavel.bean.HealthAnalysisInfo;
import com.lansavel.lansavel.view.activity.fragment.HealthCoreDataFragment;

import java.util.List;

public class NowInfoPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private List<HealthAnalysisInfo.DataBean.NowInfoBean> nowInfoList;
    private String pageParamOne;
    private String pageParamTwo;
    private String pageParamThree;

    public NowInfoPagerAdapter(FragmentManager fm, List<HealthAnalysisInfo.DataBean.NowInfoBean> nowInfoList, String pageParamOne, String pageParamTwo, String pageParamThree) {
        super(fm);
        this.nowInfoList = nowInfoList;
        this.pageParamOne = pageParamOne;
        this.pageParamTwo = pageParamTwo;
        this.pageParamThree = pageParamThree;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
        // pages already created keep the arguments they were built with.
        return HealthCoreDataFragment.newInstance(nowInfoList.get(position), pageParamOne, pageParamTwo, pageParamThree);
    }

    @Override
    public int getCount() {
        return nowInfoList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return nowInfoList.get(position).getName();
    }
}
