/*
 * Shows the user's latest weight, fat rate and BMI, a recommended-coach strip, an online-course
 * list and a tool menu on one scrolling screen, and routes taps to the matching screens. Weight
 * comes from the server when the device is online and otherwise from the newest local history
 * record. mHasWeightData is set by whichever weight path ran last and gates the detail screens.
 * Home data fills the course list and the coach slots, and stores the coach ids and names that the
 * click handler later reads. Changes arrive as EventBus events: a GetDbEvent switches the current
 * profile and reloads everything, while profile-update events go through an account sync or a
 * visitor check, and the visitor check can itself post a GetDbEvent back to this fragment.
 */
package com.lansavel.lansavel.coachs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import com.bumptech.glide.Glide;
import com.lansavel.lansavel.MainActivity2;
import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.OnlineCourseAdapter;
import com.lansavel.lansavel.adapter.UtilMenuAdapter;
import com.lansavel.lansavel.base.BaseFragment;
import com.lansavel.lansavel.bean.GetHomeUtilInfo;
import com.lansavel.lansavel.bean.GetUtilOnlineCourse;
import com.lansavel.lansavel.bean.LoginInfo2;
import com.lansavel.lansavel.bean.MainInfo;
import com.lansavel.lansavel.bean.UpdataVisitorShowInfo;
import com.lansavel.lansavel.bean.VisitorListInfo;
import com.lansavel.lansavel.bean.eventbus.GetDbEvent;
import com.lansavel.lansavel.bean.eventbus.UpdataMineInfoEvent;
import com.lansavel.lansavel.bean.eventbus.WeightSecEvent;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.databinding.FragmentUtilBinding;
import com.lansavel.lansavel.db.Dao.UserDao;
import com.lansavel.lansavel.db.entity.HistoryEntity;
import com.lansavel.lansavel.db.entity.UserEntity;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.error.ErrorHandler;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.ImageUtils;
import com.lansavel.lansavel.utils.Logger;
import com.lansavel.lansavel.utils.NetworkUtils;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.utils.StatusBarUtils;
import com.lansavel.lansavel.utils.ToastUtils;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.view.activity.BodyFatHistoryRepository;
import com.lansavel.lansavel.view.activity.CoachDetailsActivity;
import com.lansavel.lansavel.view.activity.CoreDataAnalysisActivity;
import com.lansavel.lansavel.view.activity.CoreDataComActivity;
import com.lansavel.lansavel.view.activity.EdAllCourseDetailsActivity;
import com.lansavel.lansavel.view.activity.HistoricRecordActivity;
import com.lansavel.lansavel.view.activity.LookReducedFatRecipeDetailActivity;
import com.lansavel.lansavel.view.activity.OnlineCourseActivity;
import com.lansavel.lansavel.view.activity.ReducedFatOfficialActivity_new;
import com.lansavel.lansavel.view.activity.SearchAndConnectDeviceActivity;
import com.lansavel.lansavel.view.activity.VisitorsActivity;
import com.lansavel.lansavel.view.activity.WeightResultActivity_new;
import com.lansavel.lansavel.widget.MyGridLayoutManager;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Uses FragmentUtilBinding as its view binding. The fields below are written by the network
 * callbacks and read by onClick, so they always reflect the most recent response that reached
 * them.
 */
public class UtilFragment extends BaseFragment<FragmentUtilBinding> {

    /**
     * Tag passed to Logger for the profile log lines.
     */
    private static final String TAG = "ShouBa.UtilFragment";

    /**
     * One map per menu entry: key "img" holds a mipmap id and key "text" holds a string id. Built
     * in initView and handed to UtilMenuAdapter.
     */
    private List<Map<String,Integer>> mGvUtilData;
    private UtilMenuAdapter mGvAdapter;
    /**
     * True only after a successful server read, or after a local record with a nonzero weight.
     * onClick checks it before opening the weight result and analysis screens.
     */
    private boolean mHasWeightData = false;
    /**
     * Shared list backing mOnlineCourseAdapter. Both loaders clear and refill it in place, and the
     * item click indexes into it by adapter position, so it must match what the adapter shows.
     */
    private List<GetUtilOnlineCourse.DataBean> mCourses = new ArrayList<>();
    private OnlineCourseAdapter mOnlineCourseAdapter;
    /**
     * Whether a coach id is stored in prefs. It is fixed in initView, and loadHomeData reads it to
     * choose between the my-coach block and the all-coaches entry.
     */
    private boolean hasBind = false;
    /**
     * Set from the home response by concatenating the numeric id with "", so an id of 0 becomes
     * "0". The rlt_coach_info tap treats "0" as no coach.
     */
    private String mMyCoachId;
    private String mMyCoachName;
    private int activity_id = 0;
    /**
     * Coach ids for the three recommend slots. A value of 0 means no home response has filled that
     * slot yet, and tapping the slot then shows a toast instead of opening details.
     */
    private int coach1_id = 0;
    private int coach2_id = 0;
    private int coach3_id = 0;
    private String coach1_name;
    private String coach2_name;
    private String coach3_name;
    private String mOfficialPrice;
    private String mOfficialCoachId;
    private String mOfficialCoachName;
    private String mOfficialUrl;
    /**
     * Local body-fat history used when offline. loadLocalWeight asks it for the newest record of
     * currentUserId.
     */
    private BodyFatHistoryRepository localRecordStore;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler();
    /**
     * Id used for local lookups: the visitor id, or the sub id when the visitor id is "0". It is
     * reassigned by getDb, logProfile and loadUserProfile.
     */
    private String currentUserId;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no layout params from the container are applied at
        // inflation.
        return View.inflate(getContext(), R.layout.fragment_util,null);
    }

    /**
     * Registers for events, resolves the user id and coach binding, and builds both adapters. The
     * course adapter must exist before any loadHomeData or loadOnlineCourses callback calls
     * setCourses on it.
     */
    @Override
    protected void initView(View view,Bundle bundle) {
        // EventBus throws if the same subscriber registers twice, so the guard lets the view be
        // built again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        currentUserId = PrefsStore.getVisitorId();
        // Visitor id "0" means no visitor is selected, so the account's sub id identifies the
        // local records instead.
        if ("0".equals(currentUserId)) {
            currentUserId = PrefsStore.getSubId();
        }
        localRecordStore = new BodyFatHistoryRepository();
        //是否已绑定账号
        if (PrefsStore.getCoachId().isEmpty() || TextUtils.equals("0", PrefsStore.getCoachId())) {
            // Reached when the stored coach id is empty or "0". Any other value sets hasBind to
            // true below.
            hasBind = false;
        } else {
            hasBind = true;
        }

        //tool menu item
        mGvUtilData = new ArrayList<>();
        //Set tool menu item (icon)
        int[] icons = new int[]{R.mipmap.health_report,
                R.mipmap.ease_world,
                R.mipmap.reduce_fat,
                R.mipmap.historic_report,
                R.mipmap.fat_recipe,
                R.mipmap.food_bank,
                R.mipmap.booking_ticket,
                R.mipmap.util_log_weight,
                R.mipmap.inspection_report,
                R.mipmap.use_guide};
        // Must have the same length and order as icons, because the loop indexes both arrays by i.
        // The tenth icon pairs with the tenth title.
        int[] titles = new int[]{R.string.util_health_report,
                R.string.util_reduce_fat_activity,
                R.string.util_reduce_fat_plan,
                R.string.util_reduce_fat_record,
                R.string.util_reduce_fat_recipe,
                R.string.util_food_bank,
                R.string.util_booking_ticket,
                R.string.util_log_weight,
                R.string.util_inspection_report,
                R.string.util_use_advice_guide};
        //Bind item title and icon
        for (int i = 0; i < icons.length; i++) {
            // A fresh map per entry keeps the ten menu items independent of each other.
            Map<String,Integer> map = new HashMap<>();
            map.put("img",icons[i]);
            map.put("text",titles[i]);
            mGvUtilData.add(map);
        }
        mGvAdapter = new UtilMenuAdapter(activity, R.layout.gv_item_util, mGvUtilData);
        // Five columns turn the ten entries into two full rows. Scrolling is switched off so the
        // grid never scrolls inside the outer NestedScrollView.
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(getActivity(), 5);

        gridLayoutManager.setScrollEnabled(false);
        (getBinding()).rvUtilMenu.setLayoutManager(gridLayoutManager);
        (getBinding()).rvUtilMenu.setAdapter(mGvAdapter);

        mOnlineCourseAdapter = new OnlineCourseAdapter(getContext(),R.layout.rlv_util_online_course,mCourses);
        (getBinding()).rvOnlineCourse.setLayoutManager(new LinearLayoutManager(getContext()) {
            // Vertical scrolling is disabled so the outer scroll view handles the gesture and the
            // course list lays out at its full height.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        (getBinding()).rvOnlineCourse.setAdapter(mOnlineCourseAdapter);
    }

    /**
     * Starts the weight and home-data loads. The network state is sampled once here, so a
     * connection that drops later does not move the pending request to the local path.
     */
    @Override
    protected void initData(View view,Bundle bundle) {
        super.initData(view, bundle);

        loadWeight(NetworkUtils.isNetworkConnected(AppContext.context));
        loadHomeData();
    }

    /**
     * Requests home data for the stored visitor id. On code 0 it fills the weight-progress text,
     * courses, activity image, my-coach block and recommend slots, then stores ids and names for
     * onClick. Any other code goes to onError, and a thrown error goes to handleError.
     */
    @SuppressLint("CheckResult")
    private void loadHomeData() {
        RetrofitManager.getInstance(AppContext.context)
                .create(ApiService.class)
                .getHomeUtilInfo(PrefsStore.getVisitorId())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<GetHomeUtilInfo>() {
                    @Override
                    public void accept(GetHomeUtilInfo getHomeUtilInfo) {
                        // Code 0 is the only success value. Every view update below depends on it,
                        // so a non-zero code leaves the previous screen content in place.
                        if (getHomeUtilInfo.getCode()==0) {
                            (getBinding()).tvInitWeight
                                    .setText(getHomeUtilInfo.getData().getFat_loss().getInit_weight());
                            (getBinding()).tvCurrentWeight
                                    .setText(getHomeUtilInfo.getData().getFat_loss().getCurrent_weight());
                            (getBinding()).tvReduceFatTip
                                    .setText(getHomeUtilInfo.getData().getFat_loss_message());

                            // Courses are replaced only when the list is non-empty. A null or
                            // empty list keeps the courses already shown.
                            if (getHomeUtilInfo.getData().getCourses()!=null&&
                                    getHomeUtilInfo.getData().getCourses().size()!=0) {
                                mCourses.clear();
                                for (int i = 0; i < getHomeUtilInfo.getData().getCourses().size(); i++) {
                                    // Each response course is copied into a
                                    // GetUtilOnlineCourse.DataBean, so one adapter type serves
                                    // both this load and loadOnlineCourses.
                                    mCourses.add(new GetUtilOnlineCourse.DataBean(
                                            getHomeUtilInfo.getData().getCourses().get(i).getId(),
                                            getHomeUtilInfo.getData().getCourses().get(i).getTitle(),
                                            getHomeUtilInfo.getData().getCourses().get(i).getImg_url(),
                                            getHomeUtilInfo.getData().getCourses().get(i).getLength_time()
                                    ));
                                }
                                // The same list object that backs the adapter is passed back in,
                                // which tells it the contents changed.
                                mOnlineCourseAdapter.setCourses(mCourses);
                            }

                            (getBinding()).tvCourseMessage
                                    .setText(getHomeUtilInfo.getData().getCourse_message());

                            // Rounded corners of radius 10 with no margin on all four corners. If
                            // loading fails, the bundled free_activity image is shown.
                            Glide.with(activity)
                                    .load(getHomeUtilInfo.getData().getActivity_image())
                                    .transform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL))
                                    .error(R.mipmap.free_activity)
                                    .into((getBinding()).ivReduceFatContest);
                            // Falls back to default_head_bg for the coach avatar. The same pattern
                            // is used for every coach head below.
                            ImageUtils.loadRoundedImage((getBinding()).ivMyCoachHead,
                                    getHomeUtilInfo.getData().getMy_coach().getHead_url(),
                                    R.mipmap.default_head_bg);
                            (getBinding()).tvMyCoachName
                                    .setText(getHomeUtilInfo.getData().getMy_coach().getNick_name());

                            // The slot layout depends on the coach count. Three or more fills all
                            // three slots from indices 0, 1 and 2 and ignores the rest; for
                            // example, five coaches still show only the first three. With two or
                            // one coach, the unused slots become INVISIBLE, so the row keeps its
                            // spacing, and their click views are disabled. With none, the whole
                            // recommend layout is hidden.
                            if (getHomeUtilInfo.getData().getCoaches()!=null && getHomeUtilInfo.getData().getCoaches().size()>0) {
                                if (getHomeUtilInfo.getData().getCoaches().size()>2) {
                                    (getBinding()).coachOneLayout.setVisibility(View.VISIBLE);
                                    (getBinding()).coachTwoLayout.setVisibility(View.VISIBLE);
                                    (getBinding()).coachThreeLayout.setVisibility(View.VISIBLE);

                                    ImageUtils.loadRoundedImage((getBinding()).ivCoachOneHead,
                                            getHomeUtilInfo.getData().getCoaches().get(0).getHead_url(),
                                            R.mipmap.default_head_bg);
                                    (getBinding()).tvCoachOneName
                                            .setText(getHomeUtilInfo.getData().getCoaches().get(0).getNick_name());
                                    (getBinding()).tvCoachOneHelpFat
                                            .setText(String.format("帮助学员减重%skg", getHomeUtilInfo.getData().getCoaches().get(0).getHelp_fat()));
                                    // Kept so that tapping llt_coach_one can open
                                    // CoachDetailsActivity with this id and name.
                                    coach1_id = getHomeUtilInfo.getData().getCoaches().get(0).getId();
                                    coach1_name = getHomeUtilInfo.getData().getCoaches().get(0).getNick_name();

                                    ImageUtils.loadRoundedImage((getBinding()).ivCoachTwoHead,
                                            getHomeUtilInfo.getData().getCoaches().get(1).getHead_url(),
                                            R.mipmap.default_head_bg);
                                    (getBinding()).tvCoachTwoName
                                            .setText(getHomeUtilInfo.getData().getCoaches().get(1).getNick_name());
                                    (getBinding()).tvCoachTwoHelpFat
                                            .setText(String.format("帮助学员减重%skg", getHomeUtilInfo.getData().getCoaches().get(1).getHelp_fat()));
                                    coach2_id = getHomeUtilInfo.getData().getCoaches().get(1).getId();
                                    coach2_name = getHomeUtilInfo.getData().getCoaches().get(1).getNick_name();

                                    ImageUtils.loadRoundedImage((getBinding()).ivCoachThreeHead,
                                            getHomeUtilInfo.getData().getCoaches().get(2).getHead_url(),
                                            R.mipmap.default_head_bg);
                                    (getBinding()).tvCoachThreeName
                                            .setText(getHomeUtilInfo.getData().getCoaches().get(2).getNick_name());
                                    (getBinding()).tvCoachThreeHelpFat
                                            .setText(String.format("帮助学员减重%skg", getHomeUtilInfo.getData().getCoaches().get(2).getHelp_fat()));
                                    coach3_id = getHomeUtilInfo.getData().getCoaches().get(2).getId();
                                    coach3_name = getHomeUtilInfo.getData().getCoaches().get(2).getNick_name();
                                } else if (getHomeUtilInfo.getData().getCoaches().size()==2) {
                                    (getBinding()).coachOneLayout.setVisibility(View.VISIBLE);
                                    (getBinding()).coachTwoLayout.setVisibility(View.VISIBLE);
                                    (getBinding()).coachThreeLayout.setVisibility(View.INVISIBLE);
                                    (getBinding()).coachThreeView.setEnabled(false);
                                    // Two coaches: only slots one and two receive data, so
                                    // coach3_id keeps whatever value it already had.
                                    ImageUtils.loadRoundedImage((getBinding()).ivCoachOneHead,
                                            getHomeUtilInfo.getData().getCoaches().get(0).getHead_url(),
                                            R.mipmap.default_head_bg);
                                    (getBinding()).tvCoachOneName
                                            .setText(getHomeUtilInfo.getData().getCoaches().get(0).getNick_name());
                                    (getBinding()).tvCoachOneHelpFat
                                            .setText(String.format("帮助学员减重%skg", getHomeUtilInfo.getData().getCoaches().get(0).getHelp_fat()));
                                    coach1_id = getHomeUtilInfo.getData().getCoaches().get(0).getId();
                                    coach1_name = getHomeUtilInfo.getData().getCoaches().get(0).getNick_name();

                                    ImageUtils.loadRoundedImage((getBinding()).ivCoachTwoHead,
                                            getHomeUtilInfo.getData().getCoaches().get(1).getHead_url(),
                                            R.mipmap.default_head_bg);
                                    (getBinding()).tvCoachTwoName
                                            .setText(getHomeUtilInfo.getData().getCoaches().get(1).getNick_name());
                                    (getBinding()).tvCoachTwoHelpFat
                                            .setText(String.format("帮助学员减重%skg", getHomeUtilInfo.getData().getCoaches().get(1).getHelp_fat()));
                                    coach2_id = getHomeUtilInfo.getData().getCoaches().get(1).getId();
                                    coach2_name = getHomeUtilInfo.getData().getCoaches().get(1).getNick_name();
                                } else if (getHomeUtilInfo.getData().getCoaches().size()==1) {
                                    (getBinding()).coachOneLayout.setVisibility(View.VISIBLE);
                                    (getBinding()).coachTwoLayout.setVisibility(View.INVISIBLE);
                                    (getBinding()).coachThreeLayout.setVisibility(View.INVISIBLE);
                                    (getBinding()).coachTwoView.setEnabled(false);
                                    (getBinding()).coachThreeView.setEnabled(false);
                                    // One coach: only slot one receives data.
                                    ImageUtils.loadRoundedImage((getBinding()).ivCoachOneHead,
                                            getHomeUtilInfo.getData().getCoaches().get(0).getHead_url(),
                                            R.mipmap.default_head_bg);
                                    (getBinding()).tvCoachOneName
                                            .setText(getHomeUtilInfo.getData().getCoaches().get(0).getNick_name());
                                    (getBinding()).tvCoachOneHelpFat
                                            .setText(String.format("帮助学员减重%skg", getHomeUtilInfo.getData().getCoaches().get(0).getHelp_fat()));
                                    coach1_id = getHomeUtilInfo.getData().getCoaches().get(0).getId();
                                    coach1_name = getHomeUtilInfo.getData().getCoaches().get(0).getNick_name();
                                }
                            } else {
                                (getBinding()).recommendCoachLayout.setVisibility(View.GONE);
                            }

                            activity_id = getHomeUtilInfo.getData().getActivity_id();
                            // The my-coach id and name are read by the rlt_coach_info tap to start
                            // a private chat.
                            mMyCoachId = getHomeUtilInfo.getData().getMy_coach().getId()+"";
                            mMyCoachName = getHomeUtilInfo.getData().getMy_coach().getNick_name();
                            mOfficialUrl = getHomeUtilInfo.getData().getOfficial().getUrl();
                            mOfficialPrice = getHomeUtilInfo.getData().getOfficial().getPrice();
                            mOfficialCoachId = getHomeUtilInfo.getData().getOfficial().getCoach().getId()+"";
                            mOfficialCoachName = getHomeUtilInfo.getData().getOfficial().getCoach().getNick_name();

                            // hasBind comes from initView, so these layouts follow the binding
                            // state as it was when the view was built.
                            if (hasBind) {
                                (getBinding()).myCoachLayout.setVisibility(View.VISIBLE);
                                (getBinding()).coachAllView.setVisibility(View.GONE);
                            } else {
                                (getBinding()).myCoachLayout.setVisibility(View.GONE);
                                (getBinding()).coachAllView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            onError(getHomeUtilInfo.getMessage());
                        }
                        // Runs after both branches, so onData receives the raw response text
                        // whether or not the code was 0.
                        onData(getHomeUtilInfo.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable,UtilFragment.this);
                    }
                });
    }

    /**
     * Last text that loadLocalWeight wrote to tvWeight. Only that method reads or writes it.
     */
    private String weightText = "";

    // 有网络时从服务器获取体重数据，否则延时读取本地记录
    @SuppressLint("CheckResult")
    private void loadWeight(boolean isNetworkConnected) {
        // Online, the server result decides. Code 0 fills weight, unit, fat rate and BMI and sets
        // mHasWeightData. A non-zero code or a thrown error shows "--.--" placeholders with unit
        // "kg" and clears the flag.
        if (isNetworkConnected) {
            RetrofitManager.getApiService(AppContext.context)
                    .getMainInfo(PrefsStore.getVisitorId())
                    .compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<MainInfo>() {
                @Override
                public void accept(MainInfo mainInfo) {
                    if (mainInfo.getCode() == 0) {
                        (getBinding()).tvWeight.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/DINCond-Medium.otf"));
                        (getBinding()).tvWeight.setText(mainInfo.getData().getWeight());
                        (getBinding()).tvWeightUnit.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/DINCond-Medium.otf"));
                        (getBinding()).tvWeightUnit.setText(mainInfo.getData().getCompany());
                        (getBinding()).tvFatRate.setText(mainInfo.getData().getFatRate());
                        (getBinding()).tvBmi.setText(mainInfo.getData().getBmi());
                        mHasWeightData = true;
                    } else {
                        // onError runs first, then the placeholders replace whatever a previous
                        // load showed.
                        onError(mainInfo.getMessage());
                        (getBinding()).tvWeight.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/DINCond-Medium.otf"));
                        (getBinding()).tvWeight.setText("--.--");
                        (getBinding()).tvWeightUnit.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/DINCond-Medium.otf"));
                        (getBinding()).tvWeightUnit.setText("kg");
                        (getBinding()).tvFatRate.setText("--.--%");
                        (getBinding()).tvBmi.setText("--.--");
                        mHasWeightData = false;
                    }
                    // The response text reaches onData for both a success and a non-zero code, but
                    // not for a thrown error.
                    onData(mainInfo.toString());
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    (getBinding()).tvWeight.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/DINCond-Medium.otf"));
                    (getBinding()).tvWeight.setText("--.--");
                    (getBinding()).tvWeightUnit.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/DINCond-Medium.otf"));
                    (getBinding()).tvWeightUnit.setText("kg");
                    (getBinding()).tvFatRate.setText("--.--%");
                    (getBinding()).tvBmi.setText("--.--");
                    mHasWeightData = false;
                    onError(ErrorHandler.INSTANCE.getErrorMessage(throwable, MyApplication.instance, UtilFragment.this));
                }
            });
        } else {
            // The 200 ms delay runs the local read later on the handler's looper. currentUserId is
            // read when the task runs, not when it is posted, so an id change in between is picked
            // up.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadLocalWeight();
                }
            }, 200);
        }

    }

    /**
     * Shows the newest local record for currentUserId, or placeholders when there is none. A
     * weight that fails to parse, or parses to 0.0, shows "--.--" and clears mHasWeightData. For
     * example, "62.5" shows 62.5 and sets the flag, while "0" or "abc" shows "--.--".
     */
    private void loadLocalWeight(){
        HistoryEntity historyEntity = localRecordStore.queryLatest(currentUserId);
        double weightValue;
        if (historyEntity != null) {
            weightValue = 0.0;
            try {
                // Any parse failure, including a null weight, leaves weightValue at 0.0 and so
                // lands in the no-data branch.
                weightValue = Double.parseDouble(historyEntity.getWeight());
            } catch (Exception e) {
                // 解析失败时按无数据处理
            }
            if (weightValue == 0.0) {
                weightText = "--.--";
                mHasWeightData = false;
            } else {
                // String.valueOf prints the parsed double, so "62" shows as "62.0" and "62.50"
                // shows as "62.5".
                weightText = String.valueOf(weightValue);
                mHasWeightData = true;
            }

            (getBinding()).tvWeight.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/DINCond-Medium.otf"));
            (getBinding()).tvWeight.setText(weightText);

            (getBinding()).tvWeightUnit.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/DINCond-Medium.otf"));
            (getBinding()).tvWeightUnit.setText("kg");

            // Fat rate and BMI do not depend on the weight check, so a record with weight 0 can
            // still show a stored fat rate. A percent sign is appended, so "23.1" shows as
            // "23.1%".
            String historyFatRate = historyEntity.getFatRate();
            if (!TextUtils.isEmpty(historyFatRate)) {
                (getBinding()).tvFatRate.setText(String.format("%s%%",historyFatRate));
            } else {
                (getBinding()).tvFatRate.setText("--.--%");
            }

            String historyBmi = historyEntity.getBmi();
            if (!TextUtils.isEmpty(historyBmi)) {
                (getBinding()).tvBmi.setText(historyBmi);
            } else {
                (getBinding()).tvBmi.setText("--.--");
            }
        } else {
            // No record for this id: the same placeholders as the server failure path.
            weightText = "--.--";
            (getBinding()).tvWeight.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/DINCond-Medium.otf"));
            (getBinding()).tvWeight.setText(weightText);

            (getBinding()).tvWeightUnit.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/DINCond-Medium.otf"));
            (getBinding()).tvWeightUnit.setText("kg");

            (getBinding()).tvFatRate.setText("--.--%");
            (getBinding()).tvBmi.setText("--.--");
            mHasWeightData = false;
        }
    }

    /**
     * Fetches a course list without a user id. On code 0 with a non-empty list it replaces
     * mCourses in place; an empty list keeps the current courses. Triggered by the refresh text
     * and by RESULT_OK returns from the course screens.
     */
    @SuppressLint("CheckResult")
    private void loadOnlineCourses() {
        RetrofitManager.getApiService(AppContext.context)
                .getUtilOnlineCourse()
                .compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<GetUtilOnlineCourse>() {
            @Override
            public void accept(GetUtilOnlineCourse getUtilOnlineCourse) {
                if (getUtilOnlineCourse.getCode() == 0) {
                    if (getUtilOnlineCourse.getData() != null && getUtilOnlineCourse.getData().size() != 0) {
                        mCourses.clear();
                        // Copies the response items into the shared list rather than swapping the
                        // reference, so the adapter and the item click keep using the same list.
                        mCourses.addAll(getUtilOnlineCourse.getData());
                        mOnlineCourseAdapter.setCourses(mCourses);
                    }
                } else {
                    onError(getUtilOnlineCourse.getMessage());
                }
                onData(getUtilOnlineCourse.toString());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // The throwable is turned into a message through ErrorHandler and goes to onError,
                // unlike loadHomeData, which passes the throwable to handleError.
                onError(ErrorHandler.INSTANCE.getErrorMessage(throwable, MyApplication.instance, UtilFragment.this));
            }
        });
    }

    /**
     * Refreshes the name and id in both the main and side headers on every resume. With visitor id
     * "0" the account nickname is used, otherwise the visitor nickname. Both branches show
     * PrefsStore.getUid() as the id, and an empty nickname leaves all four views unchanged.
     */
    @Override
    public void onResume() {
        super.onResume();

        if ("0".equals(PrefsStore.getVisitorId())) {
            if (!TextUtils.isEmpty(PrefsStore.getNickName())) {
                (getBinding()).tvNickName.setText(PrefsStore.getNickName());
                (getBinding()).tvUserId.setText(String.format("ID:%s", PrefsStore.getUid()));
                (getBinding()).tvSideNickName.setText(PrefsStore.getNickName());
                (getBinding()).tvSideUserId.setText(String.format("ID:%s", PrefsStore.getUid()));
            }
        } else {
            if (!TextUtils.isEmpty(PrefsStore.getVisitorNick())) {
                (getBinding()).tvNickName.setText(PrefsStore.getVisitorNick());
                (getBinding()).tvUserId.setText(String.format("ID:%s", PrefsStore.getUid()));
                (getBinding()).tvSideNickName.setText(PrefsStore.getVisitorNick());
                (getBinding()).tvSideUserId.setText(String.format("ID:%s", PrefsStore.getUid()));
            }
        }

    }

    /**
     * Switches the screen to the visitor id carried by the event: it stores the id, then reloads
     * profile, weight and home data. loadUserProfile runs first so that, for id "0", currentUserId
     * has moved to the sub id before the local weight read uses it.
     */
    @Subscribe
    public void getDb(GetDbEvent getDbEvent) {
        currentUserId = getDbEvent.getVisitorId();
        PrefsStore.setVisitorId(getDbEvent.getVisitorId());

        loadUserProfile();
        loadWeight(NetworkUtils.isNetworkConnected(AppContext.context));
        loadHomeData();
    }

    /**
     * With no visitor selected, the account profile is synced from the server. Otherwise the
     * stored visitor is checked against the server's visitor list.
     */
    @Subscribe
    public void updataMineInfoEvent(UpdataMineInfoEvent updataMineInfoEvent) {
        if (updataMineInfoEvent!=null) {
            if ("0".equals(PrefsStore.getVisitorId())) {
                syncUserInfo();
            } else {
                checkVisitorState();
            }
        }
    }

    /**
     * A new weight result reloads both weight and home data, choosing the server or local weight
     * path by the network state at that moment.
     */
    @Subscribe
    public void weightSecEvent(WeightSecEvent weightSecEvent) {
        if (weightSecEvent!=null) {
            loadWeight(NetworkUtils.isNetworkConnected(AppContext.context));
            loadHomeData();
        }
    }

    /**
     * 记录用户profile信息: sex, sub_id, height, age
     */
    private void logProfile(int age, int sex, int height) {
        // Applies the same sub-id fallback as initView before logging, so every caller also leaves
        // currentUserId refreshed.
        currentUserId = PrefsStore.getVisitorId();
        if ("0".equals(currentUserId)) {
            currentUserId = PrefsStore.getSubId();
        }
        Logger.e(TAG, "sex1="+sex+"---------s_sub_id1="+currentUserId+"---------height1="+height+"--------age1="+age);
    }

    /**
     * For a selected visitor, reads age, sex and height from the local user table and logs them.
     * Each stored field must parse as an integer, and if no row exists nothing is logged. For the
     * account, the values come from prefs with defaults, which the comments below describe.
     */
    private void loadUserProfile() {
        if (!"0".equals(PrefsStore.getVisitorId())) {
            UserEntity mUserEntity = new UserDao(activity).queryUser(PrefsStore.getVisitorId());
            if (mUserEntity != null) {
                logProfile(Integer.parseInt(mUserEntity.getAge()),Integer.parseInt(mUserEntity.getSex()),Integer.parseInt(mUserEntity.getHeight()));
            }
        } else {
            // The age defaults to 20 when the stored text does not parse.
            int age = 20;
            try {
                age = Integer.parseInt(PrefsStore.getAge());
            } catch (Exception e) {
                // 使用默认年龄
            }
            int sex = 1;
            try {
                sex = PrefsStore.getSex();
            } catch (Exception e) {
                // 使用默认性别
            }
            // A stored sex of 0 is logged as 2. For example, prefs sex 0 gives sex=2, while 1
            // stays 1; a failed read keeps the default 1.
            if (sex == 0) {
                sex = 2;
            }
            int height = 170;
            try {
                height = (int) PrefsStore.getHeight();
                // A height of 0 after the cast falls back to 170, the same default used when the
                // read throws.
                if (height == 0) {
                    height = 170;
                }
            } catch (Exception e) {
                // 使用默认身高
            }

            // In this branch the visitor id is "0", so currentUserId ends up as the sub id.
            currentUserId = PrefsStore.getVisitorId();
            if ("0".equals(currentUserId)) {
                currentUserId = PrefsStore.getSubId();
            }
            Logger.e(TAG, "sex="+sex+"---------s_sub_id="+currentUserId+"---------height="+height+"--------age="+age);
        }
    }

    /**
     * Fetches the account's login info. On code 0 it writes sex, age and height into both the
     * local user row and prefs, then reloads the profile so the log reflects the new values. A
     * non-zero code is ignored without a message; only thrown errors reach handleError.
     */
    @SuppressLint("CheckResult")
    public void syncUserInfo(){
        RetrofitManager.getApiService(AppContext.context).getLoginInfo(PrefsStore.getAccountId()).compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<LoginInfo2>() {
            @Override
            public void accept(LoginInfo2 loginInfo2) {
                if (loginInfo2.getCode() == 0) {
                    UserDao mUserDao = new UserDao(getContext());
                    // Looks up the row by the server's user id. If none exists, a new entity is
                    // created and saved with only these three fields set by this code.
                    UserEntity mUserEntity = mUserDao.queryUser(String.valueOf(loginInfo2.getData().getId()));
                    if (mUserEntity == null) {
                        mUserEntity = new UserEntity();
                    }
                    mUserEntity.setSex(String.valueOf(loginInfo2.getData().getSex()));
                    mUserEntity.setAge(String.valueOf(loginInfo2.getData().getAge()));
                    mUserEntity.setHeight(String.valueOf(loginInfo2.getData().getHeight()));
                    mUserDao.saveUser(mUserEntity);
                    // Prefs are written after the database row, and loadUserProfile then reads
                    // these prefs for the account branch.
                    PrefsStore.setSex(loginInfo2.getData().getSex());
                    PrefsStore.setAge(String.valueOf(loginInfo2.getData().getAge()));
                    PrefsStore.setHeight(loginInfo2.getData().getHeight());
                    loadUserProfile();
                }


            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                        handleError(throwable,UtilFragment.this);
                        }
                    }
                );
    }

    /**
     * Shows a loading indicator, fetches all visitors and checks whether the stored visitor id is
     * still among their account ids. If it is, loadVisitorInfo follows. If not, the header falls
     * back to the account nickname and id, the visitor id is reset to "0", and a GetDbEvent for
     * "0" is posted; getDb on this fragment then reloads everything for the account.
     */
    @SuppressLint("CheckResult")
    public void checkVisitorState(){
            showLoading();
            RetrofitManager.getInstance(AppContext.context)
                    .create(ApiService.class)
                    .getVisitorList()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<VisitorListInfo>() {
                        @Override
                        public void accept(VisitorListInfo visitorListInfo) {
                            if (visitorListInfo.getCode()==0) {
                                // Collects account ids in list order. contains compares with
                                // String.equals, so the match must be exact, and an empty list
                                // always leads to the reset branch.
                                List<String> accountIds = new ArrayList<>();
                                List<VisitorListInfo.DataBean> info = visitorListInfo.getData();
                                for (int i = 0; i < info.size(); i++) {
                                    accountIds.add(info.get(i).getAccountId());
                                }
                                if (accountIds.contains(PrefsStore.getVisitorId())) {
                                    loadVisitorInfo();
                                } else {
                                    (getBinding()).tvNickName.setText(PrefsStore.getNickName());
                                    (getBinding()).tvUserId.setText(String.format("ID:%s", PrefsStore.getAccountId()));
                                    (getBinding()).tvSideNickName.setText(PrefsStore.getNickName());
                                    (getBinding()).tvSideUserId.setText(String.format("ID:%s", PrefsStore.getAccountId()));
                                    // The reset is stored before the event is posted, so the
                                    // handlers that receive the event read "0" from prefs.
                                    PrefsStore.setVisitorId("0");
                                    EventBus.getDefault().post(new GetDbEvent("0",0,0,0));
                                }
                            } else {
                                onError(visitorListInfo.getMessage());
                            }
                            onData(visitorListInfo.toString());
                            // Balances the showLoading above. The error consumer calls hideLoading
                            // as well.
                            hideLoading();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            handleError(throwable,UtilFragment.this);
                            hideLoading();
                        }
                    });
    }

    /**
     * Fetches the selected visitor's details. On code 0 it posts a GetDbEvent carrying the account
     * id, the birthday parsed as an integer, the gender and the height, and getDb then reloads the
     * screen for that id. The birthday text must parse as an integer.
     */
    @SuppressLint("CheckResult")
    public void loadVisitorInfo(){
            showLoading();
            RetrofitManager.getInstance(AppContext.context)
                    .create(ApiService.class)
                    .getVisitorShowInfo(PrefsStore.getVisitorId())
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<UpdataVisitorShowInfo>() {
                        @Override
                        public void accept(UpdataVisitorShowInfo updataVisitorShowInfo) {

                            if (updataVisitorShowInfo.getCode()==0) {
                                // Posting rather than calling getDb directly also delivers the
                                // event to every other registered subscriber.
                                EventBus.getDefault()
                                        .post(new GetDbEvent(
                                                String.valueOf(updataVisitorShowInfo.getData().getAccount_id()),
                                                Integer.parseInt(updataVisitorShowInfo.getData().getBirthday()),
                                                updataVisitorShowInfo.getData().getGender(),
                                                updataVisitorShowInfo.getData().getHeight())
                                        );

                            } else {
                                onError(updataVisitorShowInfo.getMessage());
                            }
                            hideLoading();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            handleError(throwable,UtilFragment.this);
                            hideLoading();
                        }
                    });
    }

    @Override
    protected void initEvent(View view, Bundle bundle) {
        super.initEvent(view,bundle);
        // Makes this fragment the click handler for these binding views. onClick below dispatches
        // only some of their ids, after calling the base onClick.
        setClickListeners((getBinding()).issueView,
                (getBinding()).wxServiceView,
                (getBinding()).wxShareView,
                (getBinding()).downloadView,
                (getBinding()).activityView,
                (getBinding()).myAccountView,
                (getBinding()).settingView,
                (getBinding()).unbindView,
                (getBinding()).helpCenterView,
                (getBinding()).ivReduceFatContest,
                (getBinding()).coachOneView,
                (getBinding()).coachAllView,
                (getBinding()).rltRecommendCoach,
                (getBinding()).coachTwoView,
                (getBinding()).coachThreeView,
                (getBinding()).tvChangeExcellentCourse,
                (getBinding()).tvReduceFatTip, getBinding().getRoot().findViewById(R.id.rlt_online_course));
        // Views looked up by id inside the fragment view. Each of these ids has a case in onClick.
        setClickListeners(view.findViewById(R.id.rlt_coach_info), view.findViewById(R.id.iv_weight_now), view.findViewById(R.id.iv_util_share), view.findViewById(R.id.iv_util_visitors),
                view.findViewById(R.id.view_util_top_bg), view.findViewById(R.id.rlt_look_detail), view.findViewById(R.id.rlt_reduced_fat_record),
                view.findViewById(R.id.llt_coach_one), view.findViewById(R.id.llt_coach_two), view.findViewById(R.id.llt_coach_three));
        // Item taps open the course details with request code 1029, so a RESULT_OK return reloads
        // the list in onActivityResult.
        mOnlineCourseAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                startActivityForResult(new Intent(getContext(), EdAllCourseDetailsActivity.class)
                        .putExtra("course_id", mCourses.get(position).getId()), 1029);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        (getBinding()).scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Logger.e("UtilFragment:","onScrollChange: "+scrollX+"---"+scrollY+"----"+oldScrollX+"---"+oldScrollY);
                // Any downward scroll hides the top title and switches the status bar style. Back
                // at scrollY 0, the two titles swap back and the style is reset.
                if (scrollY>0) {
                    (getBinding()).topTitleLayout.setAlpha(0f);
                    if (scrollY>300) {
                        (getBinding()).scrollTitleLayout.setAlpha(1f);
                    } else {
                        // The scroll title fades in linearly over the first 300 px. For example,
                        // scrollY 150 gives f1 150 and alpha 0.5, and scrollY 300 gives alpha 1.
                        // Past 300 the branch above pins alpha at 1.
                        float f1 = 300 - scrollY;
                        float alpha = 1 - (f1/300);
                        (getBinding()).scrollTitleLayout.setAlpha(alpha);
                    }
                    StatusBarUtils.setDarkStatusBar(true, activity);
                } else {
                    (getBinding()).scrollTitleLayout.setAlpha(0f);
                    (getBinding()).topTitleLayout.setAlpha(1f);
                    StatusBarUtils.setDarkStatusBar(false, activity);
                }
            }
        });
    }

    /**
     * Request codes 1028 (the online course list screen) and 1029 (a single course's details) both
     * reload the courses, and only on RESULT_OK. A cancelled return leaves the list as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode==1028 || requestCode==1029) && resultCode==Activity.RESULT_OK) {
            loadOnlineCourses();
        }
    }

    /**
     * Runs the base handler first, then dispatches by view id. Ids without a case do nothing more
     * in this method.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_util_share:
                startActivity(new Intent(getActivity(), CoreDataComActivity.class));
                break;

            case R.id.iv_util_visitors:
                startActivity(new Intent(getActivity(), VisitorsActivity.class));
                break;

            case R.id.iv_weight_now://量体重按钮
                startActivity(new Intent(getActivity(), SearchAndConnectDeviceActivity.class));
                break;

            case R.id.view_util_top_bg:
                // The weight result and body analysis screens both need data from a server read or
                // a nonzero local record. Without it, a toast is shown and the screen is not
                // opened.
                if (!mHasWeightData) {
                    ToastUtils.show("请先上秤获取数据");
                    return;
                }
                startActivity(new Intent(getActivity(), WeightResultActivity_new.class));
                break;

            case R.id.rlt_look_detail://身体成份分析
                if (!mHasWeightData) {
                    ToastUtils.show("请先上秤获取数据");
                    return;
                }
                startActivity(new Intent(getActivity(), CoreDataAnalysisActivity.class));
                break;

            case R.id.rlt_reduced_fat_record://减肥纪录
                startActivity(new Intent(getActivity(), HistoricRecordActivity.class));
                break;

            case R.id.rlt_online_course://在线课程
                // Opened for result with 1028, so a RESULT_OK return refreshes the courses.
                startActivityForResult(new Intent(getActivity(), OnlineCourseActivity.class), 1028);
                break;

            case R.id.rlt_reduce_fat_contest:
            case R.id.iv_reduce_fat_contest://减肥大赛
                startActivity(new Intent(getActivity(), ReducedFatOfficialActivity_new.class));
                break;

            case R.id.rlt_recommend_coach:
                startActivity(new Intent(getContext(), MainActivity2.class).putExtra("positions",1));
                break;

            case R.id.llt_coach_one:
                // A 0 id means no home response has filled this slot yet, so a toast is shown
                // instead of opening details. The same rule applies to the second and third slots.
                if (coach1_id==0) {
                    CommonUtils.showToast(AppContext.context,"网络异常");
                    return;
                }
                startActivity(new Intent(getActivity(), CoachDetailsActivity.class)
                        .putExtra("coach_id", coach1_id+"")
                        .putExtra("name", coach1_name));
                break;

            case R.id.llt_coach_two:
                if (coach2_id==0) {
                    CommonUtils.showToast(AppContext.context,"网络异常");
                    return;
                }
                startActivity(new Intent(getActivity(), CoachDetailsActivity.class)
                        .putExtra("coach_id", coach2_id+"")
                        .putExtra("name", coach2_name));
                break;

            case R.id.llt_coach_three:
                if (coach3_id==0) {
                    CommonUtils.showToast(AppContext.context,"网络异常");
                    return;
                }
                startActivity(new Intent(getActivity(), CoachDetailsActivity.class)
                        .putExtra("coach_id", coach3_id+"")
                        .putExtra("name", coach3_name));
                break;

            case R.id.rlt_coach_info:
                // Nothing happens while BaseActivity.sChatDisabled is set. Otherwise a private
                // chat opens only when the coach id and name are both non-empty and the id is not
                // "0".
                if (BaseActivity.sChatDisabled) return;
                if (!TextUtils.isEmpty(mMyCoachId) && !TextUtils.isEmpty(mMyCoachName) && !TextUtils.equals("0", mMyCoachId)) {
                    RongIM.getInstance().startPrivateChat(activity, mMyCoachId, mMyCoachName);
                }
                break;

            case R.id.tv_reduce_fat_tip:
                // Always passes the fixed id "1"; nothing from the home response goes into this
                // intent.
                startActivity(new Intent(getActivity(), LookReducedFatRecipeDetailActivity.class)
                        .putExtra("id", "1"));
                break;

            case R.id.tv_change_excellent_course:
                // The refresh text reloads courses from the course endpoint rather than from the
                // home data.
                loadOnlineCourses();
                break;

        }
    }


}
