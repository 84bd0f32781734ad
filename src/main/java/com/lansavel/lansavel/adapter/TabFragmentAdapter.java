/*
 * Backs a ViewPager whose pages are a fixed list of fragments with matching titles, and builds
 * custom tab views that carry a count badge. A page position indexes both fragments and titles, so
 * the two lists must be the same length. Badge counts are set only by the five-argument
 * constructor, and createTabView reads them.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.widget.custom.BadgeView;

import java.util.List;

public class TabFragmentAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private Context context;
    private List<String> titles;
    private List<Fragment> fragments;
    /**
     * Stays null when the four-argument constructor is used.
     */
    private List<Integer> badgeCounts;

    public TabFragmentAdapter(Context context, FragmentManager fm, List<Fragment> fragments, List<String> titles, List<Integer> badgeCounts) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
        this.badgeCounts = badgeCounts;
    }

    public TabFragmentAdapter(Context context, FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    // Pages are intentionally kept instead of being destroyed
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    public View createTabView(int tabPosition) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_layout_item, null);

        TextView textView = view.findViewById(R.id.textview);
        textView.setText(titles.get(tabPosition));

        View badgeview_target = view.findViewById(R.id.badgeview_target);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) badgeview_target.getLayoutParams();
        // Counts of 100 or more show as the wider 99+ label, so the badge anchor moves further
        // left: 42 gives -16 and 150 gives -36.
        if (badgeCounts.get(tabPosition) < 100) {
            layoutParams.leftMargin = -16;
        } else {
            layoutParams.leftMargin = -36;
        }
        badgeview_target.setLayoutParams(layoutParams);
        BadgeView badge = new BadgeView(context);
        badge.setTargetView(badgeview_target);//需要依赖的View
        badge.setBadgeMargin(0, 0, 0, 0);
        badge.setTextSize(8);

        // Picks the background by the digit count of the raw value: 7 uses the single-digit shape,
        // while 42 or 150 use the other one.
        if (String.valueOf(badgeCounts.get(tabPosition)).length() == 1) {
            badge.setBackgroundResource(R.drawable.shape_circle3);//需要显示的背景，这里也可以直接绘制背景
        } else {
            badge.setBackgroundResource(R.drawable.shape_circle4);
        }
        badge.setText(badgeText(badgeCounts.get(tabPosition)));
        return view;
    }

    /**
     * Returns null for zero or negative counts, the number itself up to 99, and 99+ from 100 up: 5
     * gives 5 and 120 gives 99+.
     */
    public static String badgeText(int count) {
        String text = null;
        if (count > 0) {
            if (count < 100)
                text = Integer.toString(count);
            else
                text = "99+";
        }
        return text;
    }

}
