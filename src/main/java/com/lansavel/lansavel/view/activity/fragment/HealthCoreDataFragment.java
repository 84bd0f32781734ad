/*
 * Shows the detail of one body-composition indicator. onCreate reads the indicator bean, history
 * id, user id and head url from the arguments that newInstance packed. onCreateView binds the
 * views, picks a tip icon from the indicator name and calls loadData. loadData chooses one of
 * three detail requests, depending on whether a history id and a user id are present and not "0".
 * On a code-0 response it fills the level badge, composition image, texts and value, then builds a
 * level grid with one highlighted cell and a title grid whose layout type depends on the first
 * level name. The request's Disposable is kept so onDestroyView can stop a pending callback from
 * touching released views.
 */
package com.lansavel.lansavel.view.activity.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.FatLevelAdapter;
import com.lansavel.lansavel.adapter.HealthDetailAdapter;
import com.lansavel.lansavel.bean.HealthAnalysisDetailInfo2;
import com.lansavel.lansavel.bean.HealthAnalysisInfo;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.DensityUtil;
import com.lansavel.lansavel.utils.NetworkUtils;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.utils.ToastUtils;
import com.lansavel.lansavel.widget.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class HealthCoreDataFragment extends Fragment {

    /**
     * Indicator passed in through the arguments; its name selects the tip icon and its key is sent
     * with every detail request.
     */
    private HealthAnalysisInfo.DataBean.NowInfoBean nowInfo;
    /**
     * An empty value or "0" means no specific record, which routes loadData to the visitor-only
     * query.
     */
    private String historyId;
    private String userId;
    private String headUrl;
    private TextView fatLevelText;
    private ImageView fatLevelIcon;
    private RecyclerView dataLevelList;
    private RecyclerView dataLevelTitleList;
    private ImageView compositionImage;
    private TextView compositionExplain;
    private TextView improvementExplain;
    private TextView coreDataFat;
    private TextView coreDataCount;
    private TextView compositionTitle;
    private ImageView tipDetailIcon;

    /**
     * Replaced wholesale by the response's info list on each successful load, so the clear()
     * before it only empties the old list object.
     */
    private List<HealthAnalysisDetailInfo2.DataBean.InfoBean> dataList = new ArrayList<>();
    /**
     * Copy of the level list, possibly with one header entry prepended at index 0; its size
     * becomes the title grid's column count.
     */
    private List<HealthAnalysisDetailInfo2.DataBean.InfoBean> titleList = new ArrayList<>();
    /**
     * Pixel width per title column; only recomputed when the first level name starts with a digit,
     * otherwise the previous value stays.
     */
    private int itemWidth;
    /**
     * Passed to FatLevelAdapter: 1 for numeric ranges, 3 for numeric ranges of "脂肪量", 2 when names
     * do not start with a digit.
     */
    private int layoutType = 0;
    private Disposable detailDisposable;

    /**
     * Stores the four values under the keys onCreate reads back; the bean goes in as a
     * Serializable, so it travels with the fragment's arguments.
     */
    public static HealthCoreDataFragment newInstance(HealthAnalysisInfo.DataBean.NowInfoBean nowInfoBean, String history_id,
                                                     String userId, String headUrl) {
        HealthCoreDataFragment homeFragment = new HealthCoreDataFragment();

        Bundle args = new Bundle();
        args.putSerializable("nowInfoBean", nowInfoBean);
        args.putString("history_id", history_id);
        args.putString("user_id", userId);
        args.putString("head_url", headUrl);
        homeFragment.setArguments(args);
        return homeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set by newInstance; without them getArguments() returns null and this
        // line throws.
        nowInfo = (HealthAnalysisInfo.DataBean.NowInfoBean) getArguments().getSerializable("nowInfoBean");
        historyId = getArguments().getString("history_id");
        userId = getArguments().getString("user_id");
        headUrl = getArguments().getString("head_url");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_core_data, container, false);
        fatLevelText = (TextView) view.findViewById(R.id.tv_fat_level);
        fatLevelIcon = (ImageView) view.findViewById(R.id.iv_fat_level);
        dataLevelList = (RecyclerView) view.findViewById(R.id.rlv_data_level);
        dataLevelTitleList = (RecyclerView) view.findViewById(R.id.rlv_data_level_title);
        compositionImage = (ImageView) view.findViewById(R.id.iv_composition);
        compositionExplain = (TextView) view.findViewById(R.id.tv_composition_explain);
        improvementExplain = (TextView) view.findViewById(R.id.tv_improvement_suggestions_explain);
        coreDataFat = (TextView) view.findViewById(R.id.tv_core_data_fat);
        compositionTitle = (TextView) view.findViewById(R.id.tv_composition);
        coreDataCount = (TextView) view.findViewById(R.id.tv_core_data_count);
        tipDetailIcon = (ImageView) view.findViewById(R.id.iv_tip_detail);

        // Runs after the views are bound because setTipIcon writes to tipDetailIcon; an indicator
        // name not listed there keeps the layout's default image.
        setTipIcon(nowInfo.getName());
        //查询数据
        loadData(NetworkUtils.isNetworkAvailable(getContext()));
        return view;
    }

    @Override
    public void onDestroyView() {
        // Disposing cancels the pending callback, which would otherwise set text on views that no
        // longer belong to a live layout; nulling lets a recreated view start fresh.
        if (detailDisposable != null) {
            detailDisposable.dispose();
            detailDisposable = null;
        }
        super.onDestroyView();
    }

    @SuppressLint("CheckResult")
    private void loadData(boolean networkAvailable) {
        if (networkAvailable) {

            String visitorId = "";
            String queryUserId;
            //访客id
            if (!TextUtils.isEmpty(userId) && !TextUtils.equals("0", userId)) {
                queryUserId = userId;
            } else {
                if (!TextUtils.equals("0", PrefsStore.getVisitorId())) {
                    visitorId = PrefsStore.getVisitorId();
                    queryUserId = visitorId;
                } else {
                    queryUserId = "";
                }
            }

            // 有记录id时按用户或访客和人体指标查询该记录，否则按访客和人体指标查询
            detailDisposable = (!TextUtils.isEmpty(historyId) && !TextUtils.equals("0", historyId)
                    ? !TextUtils.isEmpty(userId) && !TextUtils.equals("0", userId)
                    ? RetrofitManager.getApiService(getContext())
                            .getDetailByUserAndHistory(queryUserId, nowInfo.getKey(), historyId)
                    : RetrofitManager.getApiService(getContext())
                            .getDetailByVisitorAndHistory(queryUserId, nowInfo.getKey(), historyId)
                    : RetrofitManager.getApiService(getContext())
                            .getDetailByVisitor(visitorId, nowInfo.getKey()))
                    .compose(RxSchedulers.ioMain())
                    .subscribe(new Consumer<HealthAnalysisDetailInfo2>() {
                        @Override
                        public void accept(HealthAnalysisDetailInfo2 healthAnalysisInfo) {
                            // Only code 0 updates the screen; other codes, like errors, leave the
                            // views as they were.
                            if (healthAnalysisInfo.getCode() == 0) {
                                dataList.clear();
                                titleList.clear();

                                fatLevelText.setText(healthAnalysisInfo.getData().getTitle());
                                GradientDrawable fatLevelDrawable = new GradientDrawable();
                                // getColour() must be a form Color.parseColor accepts, such as
                                // "#RRGGBB"; otherwise it throws and the rest of this callback is
                                // skipped.
                                fatLevelDrawable.setColor(Color.parseColor(healthAnalysisInfo.getData().getColour()));
                                fatLevelDrawable.setCornerRadius(DensityUtil.dp2px(getActivity(), 2));
                                fatLevelIcon.setBackground(fatLevelDrawable);

                                //组成图片
                                Glide.with(getActivity())
                                        .load(healthAnalysisInfo.getData().getUrl())
                                        .error(R.mipmap.fat_level)
                                        .into(compositionImage);

                                compositionExplain.setText(healthAnalysisInfo.getData().getDep().trim());

                                improvementExplain.setText(healthAnalysisInfo.getData().getContent().trim());

                                coreDataFat.setText(healthAnalysisInfo.getData().getDetail().getName());
                                compositionTitle.setText(healthAnalysisInfo.getData().getDetail().getName());
                                // The font asset is read on every successful response, before the
                                // value is rendered in it.
                                Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DINCond-Medium.otf");
                                coreDataCount.setTypeface(typeFace);
                                coreDataCount.setText(CommonUtils.sizeUnitSpan(healthAnalysisInfo.getData().getDetail().getVal(), 0.5f));

                                dataList = healthAnalysisInfo.getData().getInfo();
                                // One column per level, so all levels sit in a single row; the
                                // info list must be non-empty, since a span count must be at least
                                // 1 and titleList.get(0) below also needs an element.
                                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), dataList.size(), GridLayoutManager.VERTICAL, false);
                                dataLevelList.setLayoutManager(layoutManager);
                                dataLevelList.setNestedScrollingEnabled(false);

                                //highLightPosition
                                int flag = dataList.size() - 1;
                                for (int i = 0; i < dataList.size(); i++) {
                                    if (dataList.get(i).getFlag() == 1) {
                                        flag = i;
                                        break;
                                    }
                                }
                                HealthDetailAdapter adapter = new HealthDetailAdapter(getActivity(), R.layout.rv_activity_core_data, dataList, headUrl, flag);
                                dataLevelList.setAdapter(adapter);

                                titleList.addAll(dataList);
                                // A name starting with a digit means numeric range labels, so a
                                // header cell is prepended: "优" for "内脏脂肪", "低" for the others.
                                if(titleList.get(0).getName().substring(0, 1).matches("[0-9]")){
                                    // 添加标题
                                    if ("内脏脂肪".equals(healthAnalysisInfo.getData().getDetail().getName())) {
                                        titleList.add(0, new HealthAnalysisDetailInfo2.DataBean.InfoBean("优"));
                                    } else {
                                        titleList.add(0, new HealthAnalysisDetailInfo2.DataBean.InfoBean("低"));
                                    }
                                    // Width = (display − side margin − 5 dp × columns) / columns,
                                    // with a 30 dp margin for "脂肪量" and 20 dp otherwise. E.g. a
                                    // 1080 px display, 4 columns, 20 dp and 20 dp each converting
                                    // to 60 px: (1080 − 60 − 60) / 4 = 240.
                                    if("脂肪量".equals(healthAnalysisInfo.getData().getDetail().getName())){
                                        layoutType = 3;
                                        itemWidth = (CommonUtils.getDisplayWidth(getContext()) - CommonUtils.dpToPx(getContext(), 30)
                                                - CommonUtils.dpToPx(getContext(), 5 * titleList.size())) / titleList.size();
                                    }else{
                                        layoutType = 1;
                                        itemWidth = (CommonUtils.getDisplayWidth(getContext()) - CommonUtils.dpToPx(getContext(), 20)
                                                - CommonUtils.dpToPx(getContext(), 5 * titleList.size())) / titleList.size();
                                    }
                                    // The decoration receives the same column count and width that
                                    // the title grid and its layout manager use.
                                    dataLevelTitleList.addItemDecoration(new GridSpacingItemDecoration(titleList.size(),
                                            itemWidth, false));
                                }else {
                                    // Non-numeric names get no header, no decoration and no new
                                    // width; the title grid then has exactly as many columns as
                                    // the level grid.
                                    layoutType = 2;
                                }

                                // The title grid gets its own manager, with one column more than
                                // the level grid when a header was prepended.
                                layoutManager = new GridLayoutManager(getActivity(), titleList.size(), GridLayoutManager.VERTICAL, false);
                                dataLevelTitleList.setLayoutManager(layoutManager);
                                dataLevelTitleList.setNestedScrollingEnabled(false);
                                FatLevelAdapter fatLevelAdapter = new FatLevelAdapter(getActivity(), R.layout.rv_activity_core_data2, titleList, layoutType);
                                dataLevelTitleList.setAdapter(fatLevelAdapter);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // Request failures are swallowed, leaving the previous content and no
                        // message.
                        @Override
                        public void accept(Throwable throwable) {
                        }
                    });
        } else {
            ToastUtils.showToast("请检查网络");
            handleNoNetwork();
        }
    }

    /**
     * Removes every line feed; carriage returns are kept, and a null argument throws.
     */
    public String removeNewlines(String s) {
        return s.replaceAll("\n", "");
    }

    /**
     * A switch on a String throws NullPointerException for a null name; "体脂率" and "脂肪量" share one
     * icon.
     */
    private void setTipIcon(String name) {
        switch (name) {
            case "体脂率":
            case "脂肪量":
                tipDetailIcon.setImageResource(R.mipmap.icon_tip_body_fat_ratio);
                break;
            case "水分":
                tipDetailIcon.setImageResource(R.mipmap.icon_tip_water_content);
                break;
            case "肥胖等级":
                tipDetailIcon.setImageResource(R.mipmap.icon_tip_obesity_grade);
                break;
            case "内脏脂肪":
                tipDetailIcon.setImageResource(R.mipmap.icon_tip_visceral_fat);
                break;
            case "骨量":
                tipDetailIcon.setImageResource(R.mipmap.icon_tip_bone_mass);
                break;
            case "生理年龄":
                tipDetailIcon.setImageResource(R.mipmap.icon_tip_age);
                break;
            case "蛋白率":
                tipDetailIcon.setImageResource(R.mipmap.icon_tip_protein);
                break;
            case "皮下脂肪":
                tipDetailIcon.setImageResource(R.mipmap.icon_tip_subcutaneous_fat);
                break;
        }
    }

    private void handleNoNetwork() {

    }

}
