/*
 * Pages a ViewPager through one PageFragment per string in the list passed in, and gives each
 * fragment its string. The page count is the size of the list.
 */
package com.lansavel.lansavel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lansavel.lansavel.view.activity.fragment.PageFragment;

import java.util.ArrayList;

public class StringFragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {


    private ArrayList<String> titles;

    public StringFragmentPagerAdapter(FragmentManager fm, ArrayList<String> ids) {
        super(fm);
        this.titles = ids;
    }

    @Override
    public Fragment getItem(int position) {
        return PageFragment.newInstance(titles.get(position));
    }

    @Override
    public int getCount() {
        return titles.size();
    }

}
