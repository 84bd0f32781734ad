/*
 * Loads the find categories from the server and builds a four-page tabbed pager from them: three
 * content pages fed the first three category ids, then a fixed food-bank page. loadCategories runs
 * from initData and again from the refresh button or the no-data panel. Its result drives
 * showCategories, which fills tabTitles and categories, and initFragments, which turns categories
 * into page arguments. The pager adapter reads pages and tabTitles by position, so both lists must
 * stay in the same order. EventBus messages jump the pager to the food-bank page and report this
 * fragment's visibility to other listeners.
 */
package com.lansavel.lansavel.coachs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseFragment;
import com.lansavel.lansavel.bean.GetFindCatesInfo;
import com.lansavel.lansavel.bean.eventbus.FindIsVisibleInfo;
import com.lansavel.lansavel.bean.eventbus.UtilToFindFoodInfo;
import com.lansavel.lansavel.databinding.FragmentFindBinding;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.view.activity.fragment.FoodBankFragment;
import com.lansavel.lansavel.view.activity.fragment.RecommendFindFragment;
import com.lansavel.lansavel.view.activity.fragment.RecommendFindFragment2;
import com.lansavel.lansavel.view.activity.fragment.RecommendFragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FindFragment extends BaseFragment<FragmentFindBinding> {

    /**
     * Page titles by position; when the server returns no categories, the titles from the previous
     * load are kept.
     */
    private List<String> tabTitles = new ArrayList<>();
    private RecommendFragment recommendFragment;
    private RecommendFindFragment activityFragment;
    private RecommendFindFragment2 knowledgeFragment;
    private FoodBankFragment foodBankFragment;

    /**
     * Server categories from the latest successful load; never null once showCategories has run,
     * which initFragments relies on when it reads size().
     */
    private List<GetFindCatesInfo.DataBean> categories;
    /**
     * The four pager pages in fixed order: recommend, activity, knowledge, food bank. Index 3 is
     * the food-bank page that utilToFindFoodInfo selects.
     */
    private List<Fragment> pages = new ArrayList<>();

    /**
     * Any non-null event switches to page 3, the food-bank page. Before the first successful load
     * the pager has no adapter, so the call has no page to move to.
     */
    @Subscribe
    public void utilToFindFoodInfo(UtilToFindFoodInfo findFoodInfo) {
        if (findFoodInfo != null) {
            getBinding().viewPager.setCurrentItem(3);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getContext(), R.layout.fragment_find, null);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Guarded so a view rebuilt for the same instance does not register twice, which EventBus
        // rejects; the matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initListeners();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Posts true or false on every visibility change, so subscribers can track whether this
        // tab is the one shown.
        if (getUserVisibleHint()) {
            EventBus.getDefault().post(new FindIsVisibleInfo(true));
        } else {
            EventBus.getDefault().post(new FindIsVisibleInfo(false));
        }
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        super.initData(view, savedInstanceState);
        loadCategories();
    }

    @SuppressLint("CheckResult")
    private void loadCategories() {
        // Both outcomes hide the loading indicator. The no-data panel is shown whenever the call
        // fails or the server code is not 0, and is hidden only on code 0.
        RetrofitManager.getInstance(AppContext.context)
                .create(ApiService.class)
                .getFindCates()
                .compose(RxSchedulers.<GetFindCatesInfo>ioToMain()).subscribe(new Consumer<GetFindCatesInfo>() {
            @Override
            public void accept(GetFindCatesInfo getFindCatesInfo) {
                hideLoading();
                // Code 0 is the only success value; any other code passes the server message to
                // onError and leaves the pager as it was.
                if (getFindCatesInfo.getCode() == 0) {
                    getBinding().rltNoData.setVisibility(View.GONE);
                    showCategories(getFindCatesInfo);
                } else {
                    onError(getFindCatesInfo.getMessage());
                    getBinding().rltNoData.setVisibility(View.VISIBLE);
                }
                // Runs for both server codes, after the UI has been updated.
                onData(getFindCatesInfo.toString());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Network or parsing failures end here: no categories are applied, and the
                // previous pages, if any, stay in place.
                handleError(throwable, FindFragment.this);
                hideLoading();
                getBinding().rltNoData.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showCategories(GetFindCatesInfo info) {
        CommonUtils.setTabPadding(getBinding().tabLayout, 15f, 15f);
        categories = info.getData();
        // Titles are rebuilt only for a non-empty list: the first three server names, blank where
        // missing, plus "食物库", giving 4 titles, one per page. getPageTitle indexes by page
        // position and returns null where no title exists.
        if (categories == null) {
            // A null list is treated as empty, so initFragments can read size() without a null
            // check.
            categories = new ArrayList<>();
        }
        if (categories.size() != 0) {
            tabTitles.clear();
            //根据服务器返回的 tabTitles 依次添加
            for (int i = 0; i < 3; i++) {
                // Example: with two categories named A and B, the titles become A, B, an empty
                // title, then the food-bank title.
                tabTitles.add(i < categories.size() ? categories.get(i).getCategory_name() : "");
            }
            tabTitles.add("食物库");
        }

        // Pages are rebuilt before the adapter is created, because the adapter reads pages for its
        // count.
        initFragments();
        getBinding().viewPager.setAdapter(new CategoryPagerAdapter(childFragmentManager));
        // With 4 pages this keeps all of them alive once created, so switching tabs does not
        // recreate their views.
        getBinding().viewPager.setOffscreenPageLimit(pages.size());
        getBinding().viewPager.setCurrentItem(0);

        //viewpaer设定给tablayout,关联二者,
        getBinding().tabLayout.setupWithViewPager(getBinding().viewPager);
    }

    private View createTabView(int position) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_tab, null);
        TextView tv = (TextView) view.findViewById(R.id.tab_item_textview);
        tv.setText(tabTitles.get(position));
        return view;
    }

    /**
     * Serves pages and tabTitles by position; getCount follows pages, which holds 4 entries after
     * initFragments.
     */
    final class CategoryPagerAdapter extends FragmentPagerAdapter {
        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position < tabTitles.size() ? tabTitles.get(position) : null;
        }


    }

    /**
     * Creates each page fragment once and reuses it on later loads. It then passes the id of
     * category 0, 1 and 2 to the first three pages as the "id" argument, but only when that
     * category exists. Example: with one category, only the recommend page gets an id and the
     * other two keep whatever arguments they had before. The food-bank page gets no arguments.
     */
    public void initFragments() {
        pages.clear();
        if (recommendFragment == null) {
            recommendFragment = new RecommendFragment();
        }
        if (categories.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("id", categories.get(0).getCategory_id());
            recommendFragment.setArguments(bundle);

        }
        if (activityFragment == null) {
            activityFragment = new RecommendFindFragment();

        }
        if (categories.size() > 1) {
            Bundle bundle = new Bundle();
            bundle.putInt("id", categories.get(1).getCategory_id());
            activityFragment.setArguments(bundle);

        }
        if (knowledgeFragment == null) {
            knowledgeFragment = new RecommendFindFragment2();
        }
        if (categories.size() > 2) {
            Bundle bundle = new Bundle();
            bundle.putInt("id", categories.get(2).getCategory_id());
            knowledgeFragment.setArguments(bundle);
        }
        if (foodBankFragment == null) {
            foodBankFragment = new FoodBankFragment();
        }

        pages.add(recommendFragment);
        pages.add(activityFragment);
        pages.add(knowledgeFragment);
        pages.add(foodBankFragment);
    }

    @Override
    protected void initEvent(View view, Bundle savedInstanceState) {
        super.initEvent(view, savedInstanceState);

        // Both the no-data panel and its refresh button retry the load through onClick.
        setClickListeners(getBinding().rltNoData, getBinding().btnRefresh);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both cases show a loading message and reload; the callbacks in loadCategories hide
            // it again.
            case R.id.btn_refresh:
                //刷新页面
                showLoadingWithText("刷新中，请稍候...");
                loadCategories();
                break;
            case R.id.rlt_no_data://进行二次网络连接
                showLoadingWithText("刷新中，请稍候...");
                loadCategories();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in initView.
        EventBus.getDefault().unregister(this);
    }

    private void initListeners() {
    }
}
