/*
 * Shows a swipeable full-screen gallery of images whose paths or URLs come in as a string list
 * extra, starting at a given index. bindViews must run before setupPhotoPager, which wires the
 * pager adapter and keeps a "current/total" counter label updated.
 */
package com.lansavel.lansavel.view.activity;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.StringFragmentPagerAdapter;
import com.lansavel.lansavel.base.BaseActivity;

import java.util.ArrayList;

/**
 * 查看图片的大图页面。
 */
public class PhotoViewActivity extends BaseActivity {

	public static final String TAG = "PhotoViewActivity";

	/**
	 * 要显示图片的ViewPager。
	 */
	private ViewPager photoPager;
	/**
	 * 显示当前图片的页数。
	 */
	private TextView tvImageCount;
	private ArrayList<String> imageList;
    /**
     * Index of the first page to show, read from the "currentPosition" extra and defaulting to 0.
     */
    private int currentPosition3;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_view;
    }

    @Override
    protected void initView(ViewDataBinding mViewBinding, Bundle savedInstanceState) {
        // bindViews must come first, because setupPhotoPager uses photoPager and tvImageCount.
        bindViews();
        setupPhotoPager();
    }
	private void setupPhotoPager() {
		Intent intent = getIntent();
        currentPosition3 = intent.getIntExtra("currentPosition", 0);
		imageList = intent.getStringArrayListExtra("dataBean");
		StringFragmentPagerAdapter adapter = new StringFragmentPagerAdapter(
				getSupportFragmentManager(), imageList);
		photoPager.setAdapter(adapter);
        // The start page is set before the listener is attached, so this jump does not update the
        // counter.
        photoPager.setCurrentItem(currentPosition3);
		photoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0)
			{

			}

			@Override
			public void onPageScrolled(int arg0,float arg1,int arg2)
			{
				// The counter is shown 1-based: page index 2 of 5 images shows "3/5". During a
				// swipe, arg0 is the leftmost visible page, so the label follows that page.
				tvImageCount.setText(String.valueOf(arg0 + 1) + "/" + imageList.size());
			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{

			}
		});
	}

	private void bindViews() {
		photoPager = findViewById(R.id.view_pager_photo);
		tvImageCount = findViewById(R.id.tv_image_count);
	}


}
