/*
 * Runs the app's main screen: a ViewPager of fragments with a custom bottom tab bar, where tab
 * clicks move the pager and onPageSelected repaints the tabs and status bar. The fragment list,
 * and so each page index, depends on the stored user type and on ApiConfig.hideIm, which onClick,
 * updateTabState and onPageSelected all branch on. It also sets up RongIM user and group lookups
 * and an unread-count badge, asks for location permission, opens article deep links, and deletes a
 * downloaded installer when a package broadcast arrives. On start it fetches a notice, and only
 * when the notice is empty does it check for a health-assessment report.
 */
package com.lansavel.lansavel;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.HistoryRecordInfoMark;
import com.lansavel.lansavel.bean.NoticeBean;
import com.lansavel.lansavel.bean.QuestionHaveReportInfo;
import com.lansavel.lansavel.bean.RequestPermission;
import com.lansavel.lansavel.bean.eventbus.SystemSettingEvent;
import com.lansavel.lansavel.coachs.CoachsFragmentNew;
import com.lansavel.lansavel.coachs.MineNewFragment;
import com.lansavel.lansavel.coachs.StuCoachFragment;
import com.lansavel.lansavel.coachs.UtilFragment;
import com.lansavel.lansavel.config.ApiConfig;
import com.lansavel.lansavel.config.AppFlags;
import com.lansavel.lansavel.databinding.ActivityMain2Binding;
import com.lansavel.lansavel.dialog.HealthCheckDialog;
import com.lansavel.lansavel.dialog.HealthCheckDialog2;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.rongyun.RongInfoRefresher;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.AppInitializer;
import com.lansavel.lansavel.utils.AppManager;
import com.lansavel.lansavel.utils.CacheManager;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.LogUtils;
import com.lansavel.lansavel.utils.NotificationHelper;
import com.lansavel.lansavel.utils.PackageInstallChecker;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.utils.StatusBarUtils;
import com.lansavel.lansavel.view.activity.FindDetailActivity;
import com.lansavel.lansavel.view.activity.InviteFriendsActivity;
import com.lansavel.lansavel.view.activity.NoticeDetailActivity;
import com.lansavel.lansavel.view.activity.SelectGroupListActivity;
import com.lansavel.lansavel.view.activity.SplashingActivity;
import com.lansavel.lansavel.view.activity.questionnaire.HealthAssessmentActivity;
import com.lansavel.lansavel.widget.calender.LocationHelper;
import com.yzq.zxinglibrary.android.CaptureActivity;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Pager events come in through the OnPageChangeListener methods below; the EasyPermissions
 * callbacks are left empty because location permission is requested through RxPermissions instead.
 */
public class MainActivity2 extends BaseActivity<ActivityMain2Binding> implements ViewPager.OnPageChangeListener,pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {

    /**
     * 消息提示按钮
     */
    private View messageIndicator;
    /**
     * 新消息提示
     */
    private View newMessageNumberView;
    private View extraView;
    /**
     * The binding passed to initView. It must be assigned before updateBottomTabColors and
     * initViewPager run, since both read it.
     */
    private ActivityMain2Binding binding2;
    /**
     * Read once in initView. "3" or "5" adds CoachsFragmentNew and shows the group-chat popup
     * rows, "1" adds StuCoachFragment and hides them, and "1" also gets RequestPermission events
     * when location is unavailable.
     */
    private String userType;
    private String extraText;
    /**
     * Created only on API 23 and above, where runtime permissions exist; below that it stays null
     * and handlePermissionRequest is never reached.
     */
    private com.tbruyelle.rxpermissions2.RxPermissions rxPermissions;
    private long lastBackPressTime = 0L;
    private static final int REQUEST_PERMISSION = 101;
    private static final int REQUEST_APP_SETTINGS = 1039;
    /**
     * Requested together, so RxPermissions emits true only when both storage and coarse location
     * are granted.
     */
    String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION"};
    private List<HistoryRecordInfoMark.DataBean> historyRecords = new ArrayList<>();
    private List<String> textItems = new ArrayList<>();
    private List<String> extraTextItems;

    /**
     * An event whose index is 6 closes this screen; a null event or any other index is ignored.
     */
    @Subscribe
    public void localCityEvent(SystemSettingEvent event) {
        if (event != null) {
            if (event.index == 6) {
                finish();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerPackageReceiver();
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        // Deep-link entry: only VIEW intents whose "id" query parameter parses as an int are
        // handled; anything else falls through to the normal tabbed screen.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null && isValidArticleId(uri.getQueryParameter("id"))) {
                String articleId = uri.getQueryParameter("id");
                // No saved token means no session yet, so the article id goes to the splash screen
                // instead of straight to the detail page.
                if (TextUtils.isEmpty(PrefsStore.getToken())) {
                    startActivity(new Intent(this, SplashingActivity.class).putExtra("article_id", Integer.parseInt(articleId)));
                } else {
                    startActivity(new Intent(this, FindDetailActivity.class).putExtra("article_id", Integer.parseInt(articleId)));
                }
                // Finishes right after forwarding so this screen does not stay underneath the
                // article; onNewIntent handles the same link without finishing because the screen
                // is already in use.
                finish();
            }
        }
    }

    @Override
    protected void initView(ActivityMain2Binding binding, Bundle savedInstanceState) {
        LogUtils.log("MainActivity2", "init");
        // hideIm can only be switched from true to the stored preference here; once false it stays
        // false.
        if (ApiConfig.hideIm) {
            ApiConfig.hideIm = PrefsStore.isHuaweiHideIm();
        }
        setViewsVisibility(new View[]{getBinding().layoutMainTab.sealFind});
        setRongProviders();
        initKefuWindow();
        // The field is set only after setRongProviders and initKefuWindow, so neither of those may
        // touch binding2.
        this.binding2 = binding;
        registerUnreadMessageObserver();
        userType = PrefsStore.getType();
        messageIndicator = binding.vMessageIndicator;
        newMessageNumberView = findViewById(R.id.v_new_message_number);
        // The popup content is inflated now, while the PopupWindow itself is built lazily in
        // togglePopupMenu. initViewPager changes the visibility of groupChatLayout and viewLayout,
        // so these lookups have to come first.
        popupLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.pop_layout, null, false);
        inviteFriendsLayout = (RelativeLayout) popupLayout.findViewById(R.id.rlt_invite_friends);
        groupChatLayout = (RelativeLayout) popupLayout.findViewById(R.id.rlt_group_chat);
        addFriendScanLayout = (RelativeLayout) popupLayout.findViewById(R.id.rlt_add_friend_scan);
        viewLayout = (RelativeLayout) popupLayout.findViewById(R.id.rlt_view);
        // Greys out every tab before the pager exists; the highlight for page 0 is applied a few
        // lines below.
        updateBottomTabColors();
        initViewPager();
        // Sets the home tab colour and icon directly. Together with updateTabState(0) this covers
        // the first paint, because setCurrentItem(0) on a pager that is already at 0 does not fire
        // onPageSelected.
        binding.layoutMainTab.tvTabHome.setTextColor(getResources().getColor(R.color.visitor_bg));
        binding.layoutMainTab.ivTabHome.setBackgroundDrawable(getResources().getDrawable(R.mipmap.tizhicheng));
        binding.vpMain.setCurrentItem(0, false);//设置初始化默认开始时候切换的界面
        updateTabState(0);
        AppInitializer.init(getApplicationContext());
        //设置首页的定位
        requestLocationPermission();
        fetchNotice();
    }

    /**
     * Kept in a field so onDestroy can remove exactly this observer from RongIM.
     */
    private IUnReadMessageObserver unReadObserver;

    public void registerUnreadMessageObserver() {
        unReadObserver = new IUnReadMessageObserver() {
            @Override
            public void onCountChanged(int count) {
                if (newMessageNumberView != null) {
                    if (count > 0) {
                        newMessageNumberView.setVisibility(View.VISIBLE);
                    } else {
                        newMessageNumberView.setVisibility(View.GONE);
                    }
                }
            }
        };
        // Only PRIVATE and GROUP conversations count toward the badge; other conversation types
        // never raise it.
        RongIM.getInstance().addUnReadMessageCountChangedObserver(unReadObserver, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP);
    }

    /**
     * 设置融云的用户信息和群组信息提供者
     */
    public void setRongProviders() {
        // Both providers return null, so RongIM gets no info back from the call itself; the id is
        // handed to RongInfoRefresher, which gets the application context so the activity is not
        // held.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {
                LogUtils.log("LoginActivity-userId:", userId);
                //这里是获取用户信息的实现
                RongInfoRefresher.refreshUserInfo(userId, getApplicationContext());
                return null;
            }
        }, true);
        RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
            @Override
            public Group getGroupInfo(String groupId) {
                //这里是获取群组信息的实现
                RongInfoRefresher.refreshGroupInfo(groupId, getApplicationContext());
                return null;
            }
        }, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the NotificationHelper counter each time the screen comes to the front.
        NotificationHelper.getInstance().resetCount();
        // Re-checks notification permission on return, for example from the settings page that a
        // tap on shadowlayout opens, so the prompt disappears once notifications are enabled. The
        // check runs only while page 2 is the conversation list.
        if (getBinding().vpMain.getCurrentItem() == 2 && !ApiConfig.hideIm) {
            if (NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled()) {
                getBinding().shadowlayout.setVisibility(View.GONE);
            } else {
                getBinding().shadowlayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressLint("CheckResult")
    public void requestLocationPermission() {
        // Below API 23 permissions are granted at install time, so location starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(this);
            handlePermissionRequest();
        } else {
            LocationHelper.startLocation(true);
        }
    }

    @SuppressLint("CheckResult")
    public void handlePermissionRequest() {
        rxPermissions.request(permissions).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                // Granted but location services switched off: only user type "1" is told, through
                // a RequestPermission event; other types get no location and no prompt.
                if (aBoolean) {
                    if (CommonUtils.isLocationEnabled(MainActivity2.this)) {
                        LocationHelper.startLocation(true);
                    } else {
                        if (TextUtils.equals("1", userType)) {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new RequestPermission());
                        }
                    }
                } else {
                    // Any denial, of storage or of location, ends here, because RxPermissions
                    // merges both results into one Boolean.
                    CommonUtils.showPermissionDialog(MainActivity2.this, "示例应用需要定位权限，您需要在设置中打开权限");
                }
            }
        });
    }

    /**
     * Page order is UtilFragment, then the coach page if the user type is 1, 3 or 5, then the
     * conversation list unless IM is hidden, then MineNewFragment. For a type-"1" user with IM
     * shown that gives indexes 0 to 3; with IM hidden the mine page sits at 2. Cleared and set to
     * null in onDestroy.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * 会话列表的fragment
     */
    private ConversationListFragment conversationListFragment = null;
    private Conversation.ConversationType[] conversationTypes = null;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Every tab view, the add-friend button, the tab background and the notification prompt
        // send taps to this activity's onClick.
        setClickListeners(new View[]{getBinding().layoutMainTab.sealChat});
        setClickListeners(new View[]{getBinding().layoutMainTab.sealContactList});
        setClickListeners(new View[]{getBinding().layoutMainTab.sealMessage});
        setClickListeners(new View[]{getBinding().layoutMainTab.sealMe});
        setClickListeners(new View[]{getBinding().layoutMainTab.sealFind});
        setClickListeners(getBinding().rltAddFriendIv, getBinding().layoutMainTab.ivTabBg, getBinding().shadowlayout);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.log("MainActivity2", "onNewIntent");
        // A system-conversation launch jumps to page 0; a "positions" extra, checked next, can
        // still override it.
        if (intent.getBooleanExtra("systemconversation", false)) {
            binding2.vpMain.setCurrentItem(0, false);
        }
        if (intent != null) {
            int index = intent.getIntExtra("positions", -1);
            if (index != -1) {
                binding2.vpMain.setCurrentItem(index, false);
            }
        }
        // 订单加入提示框
        if (intent.getBooleanExtra("pay_style", false)) {
            binding2.vpMain.setCurrentItem(3, false);
            showJoinGroupDialog();
        }
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            // The same id check as onCreate, but without a token check and without finishing.
            if (uri != null && isValidArticleId(uri.getQueryParameter("id"))) {
                String articleId = uri.getQueryParameter("id");
                startActivity(new Intent(this, FindDetailActivity.class).putExtra("article_id", Integer.parseInt(articleId)));
            }
        }
    }

    /**
     * Any string that Integer.parseInt rejects gives false: null, empty, "12a" or an out-of-range
     * value such as "99999999999". "42" gives true. This lets callers parse again without a try
     * block.
     */
    private static boolean isValidArticleId(String id) {
        try {
            Integer.parseInt(id);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public void showJoinGroupDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.dialog_order, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_names);
        TextView tv_content = (TextView) view.findViewById(com.lansavel.lansavel.R.id.tv_content);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
        // ApiConfig.groupName is read at display time, so it must already be set by whoever sent
        // the pay_style intent.
        tv_content.setText("恭喜您加入" + ApiConfig.groupName);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // Size is set after show() and taken from the display: on a 1080 by 1920 screen the dialog
        // is 810 px wide (0.75) and 576 px high (0.3).
        Display d = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.height = (int) (d.getHeight() * 0.3);
        layoutParams.width = (int) (d.getWidth() * 0.75);
        dialog.getWindow().setAttributes(layoutParams);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {//删除当前的dialog
            @Override
            public void onClick(View view) {
                //删除当前dialog
                dialog.dismiss();
            }
        });
    }


    /**
     * 初始化底部各页面的Fragment
     */
    private void initViewPager() {
        // The first page is a light page, so the status bar is set to match before any page is
        // selected.
        StatusBarUtils.setLightStatusBar(true, activity);
        Fragment conversationListFragment = getConversationListFragment();
        fragments.add(new UtilFragment());
        // User types "3" and "5" get the coach management page and the group-chat and extra popup
        // rows; type "1" gets the student page without those rows. Any other type adds no second
        // page, so every later page moves down one index.
        if (TextUtils.equals("3", userType) || TextUtils.equals("5", userType)) {//普通教练
            fragments.add(new CoachsFragmentNew());
            groupChatLayout.setVisibility(View.VISIBLE);
            viewLayout.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("1", userType)) {
            fragments.add(new StuCoachFragment());
            groupChatLayout.setVisibility(View.GONE);
            viewLayout.setVisibility(View.GONE);
        }
        if (!ApiConfig.hideIm) {
            fragments.add(conversationListFragment);
        }
        fragments.add(new MineNewFragment());
        // The adapter reads the live fragments list, so the list must be complete before
        // setAdapter; it is not rebuilt if initViewPager runs again.
        if (pagerAdapter == null) {
            pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }
            };
        }
        binding2.vpMain.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count, so every fragment stays alive while tabs are
        // switched.
        binding2.vpMain.setOffscreenPageLimit(fragments.size());
        binding2.vpMain.addOnPageChangeListener(this);
    }

    private FragmentPagerAdapter pagerAdapter;

    /**
     * 更新底部TabHost选择器的背景和文字颜色。
     */
    private void updateBottomTabColors() {
        // Resets all four tabs to the grey icon and colour_9f text; onPageSelected calls this
        // before updateTabState so only the selected tab ends up highlighted.
        binding2.layoutMainTab.ivTabHome.setBackgroundDrawable(getResources().getDrawable(R.mipmap.tizhicheng));//默认首页选中
        binding2.layoutMainTab.ivTabCoach.setBackgroundDrawable(getResources().getDrawable(R.mipmap.un_jiaoliang));
        binding2.layoutMainTab.ivTabMe.setBackgroundDrawable(getResources().getDrawable(R.mipmap.un_wode));
        binding2.layoutMainTab.ivTabMessage.setBackgroundDrawable(getResources().getDrawable(R.mipmap.un_xiaoxi));
        binding2.layoutMainTab.ivTabBg.setBackgroundDrawable(getResources().getDrawable(R.mipmap.main2_bottom_gray));

        binding2.layoutMainTab.tvTabHome.setTextColor(getResources().getColor(R.color.color_9f));
        binding2.layoutMainTab.tvTabCoach.setTextColor(getResources().getColor(R.color.color_9f));
        binding2.layoutMainTab.tvTabMe.setTextColor(getResources().getColor(R.color.color_9f));
        binding2.layoutMainTab.tvTabMessage.setTextColor(getResources().getColor(R.color.color_9f));
    }

    /**
     * 更新Tab选中状态。
     *
     * @param id
     */
    private void updateTabState(int id) {
        // 根据不同的 ID 更新 Tab 状态
        switch (id) {
            // Each case hides or shows the conversation-only views and highlights one tab. It has
            // to match the page order built in initViewPager.
            case 0:
                messageIndicator.setVisibility(View.GONE);
                getBinding().shadowlayout.setVisibility(View.GONE);
                binding2.layoutMainTab.tvTabHome.setTextColor(getResources().getColor(R.color.visitor_bg));
                binding2.layoutMainTab.ivTabHome.setBackgroundDrawable(getResources().getDrawable(R.mipmap.un_tizhicheng));//默认首页选中
                break;
            case 1:
                messageIndicator.setVisibility(View.GONE);
                getBinding().shadowlayout.setVisibility(View.GONE);
                binding2.layoutMainTab.tvTabCoach.setTextColor(getResources().getColor(R.color.visitor_bg));
                binding2.layoutMainTab.ivTabCoach.setBackgroundDrawable(getResources().getDrawable(R.mipmap.jiaoliang));
                break;
            case 2:
                // With IM shown, page 2 is the conversation list: the add-friend button appears
                // and the notification prompt follows the system setting. With IM hidden, page 2
                // is the mine page, so the mine tab is highlighted instead.
                if (!ApiConfig.hideIm) {
                    messageIndicator.setVisibility(View.VISIBLE);
                    binding2.rltAddFriendIv.setVisibility(View.VISIBLE);
                    if (NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled()) {
                        getBinding().shadowlayout.setVisibility(View.GONE);
                    } else {
                        getBinding().shadowlayout.setVisibility(View.VISIBLE);
                    }
                    binding2.layoutMainTab.tvTabMessage.setTextColor(getResources().getColor(R.color.visitor_bg));
                    binding2.layoutMainTab.ivTabMessage.setBackgroundDrawable(getResources().getDrawable(R.mipmap.xiaoxi));
                } else {
                    messageIndicator.setVisibility(View.GONE);
                    getBinding().shadowlayout.setVisibility(View.GONE);
                    binding2.layoutMainTab.tvTabMe.setTextColor(getResources().getColor(R.color.visitor_bg));
                    binding2.layoutMainTab.ivTabMe.setBackgroundDrawable(getResources().getDrawable(R.mipmap.wode));
                }
                break;
            // Page 3 exists only when IM is shown, and then it is the mine page.
            case 3:
                messageIndicator.setVisibility(View.GONE);
                getBinding().shadowlayout.setVisibility(View.GONE);
                binding2.layoutMainTab.tvTabMe.setTextColor(getResources().getColor(R.color.visitor_bg));
                binding2.layoutMainTab.ivTabMe.setBackgroundDrawable(getResources().getDrawable(R.mipmap.wode));
                break;
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    private Fragment getConversationListFragment() {
        if (conversationListFragment == null) {
            ConversationListFragment listFragment = new ConversationListFragment();
            Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话列表是否聚合
                    .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//设置群组会话列表是否聚合
                    .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")//公共服务号
                    .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")//订阅号
                    .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")//系统会话
                    .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")
                    .build();
            conversationTypes = new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE,
                    Conversation.ConversationType.GROUP, Conversation.ConversationType.PUBLIC_SERVICE,
                    Conversation.ConversationType.APP_PUBLIC_SERVICE, Conversation.ConversationType.SYSTEM,
                    Conversation.ConversationType.DISCUSSION
            };
            listFragment.setUri(uri);
            // Assigns the cache and returns it in one step, so a second call takes the else
            // branch.
            return conversationListFragment = listFragment;
        } else {
            return conversationListFragment;
        }
    }

    private LinearLayout popupLayout;
    private PopupWindow menuPopupWindow = null;
    private RelativeLayout inviteFriendsLayout;
    private RelativeLayout groupChatLayout;
    private RelativeLayout addFriendScanLayout;
    private RelativeLayout viewLayout;

    private int currentIndex;

    @Override
    public void onClick(View v) {
        // Tab taps move the pager without animation. onPageSelected then repaints the tab bar,
        // while the indicator and prompt changes made here take effect at once.
        switch (v.getId()) {
            case R.id.seal_chat://第一个
                StatusBarUtils.setLightStatusBar(true, activity);
                currentIndex = 0;
                messageIndicator.setVisibility(View.GONE);
                getBinding().shadowlayout.setVisibility(View.GONE);
                binding2.vpMain.setCurrentItem(0, false);
                break;
            case R.id.seal_contact_list://第二个
                StatusBarUtils.setLightStatusBar(true, activity);
                currentIndex = 1;
                messageIndicator.setVisibility(View.GONE);
                getBinding().shadowlayout.setVisibility(View.GONE);
                binding2.vpMain.setCurrentItem(1, false);
                break;
            // Unlike updateTabState, this branch does not check hideIm, so it depends on the
            // message tab being hidden when IM is off.
            case R.id.seal_message://第三个
                StatusBarUtils.setLightStatusBar(true, activity);
                currentIndex = 2;
                if (NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled()) {
                    getBinding().shadowlayout.setVisibility(View.GONE);
                } else {
                    getBinding().shadowlayout.setVisibility(View.VISIBLE);
                }
                messageIndicator.setVisibility(View.VISIBLE);
                binding2.vpMain.setCurrentItem(2, false);
                break;
            case R.id.seal_me://第四个
                StatusBarUtils.setLightStatusBar(true, activity);
                messageIndicator.setVisibility(View.GONE);
                getBinding().shadowlayout.setVisibility(View.GONE);
                // The mine tab maps to index 3 when the conversation page exists and to index 2
                // when it was left out.
                if (!ApiConfig.hideIm) {
                    currentIndex = 3;
                    binding2.vpMain.setCurrentItem(3, false);
                } else {
                    currentIndex = 2;
                    binding2.vpMain.setCurrentItem(2, false);
                }
                break;
            case R.id.rlt_add_friend_iv:
                togglePopupMenu();
                break;
            // The prompt is visible only while notifications are disabled, so tapping it opens
            // this app's system settings page.
            case R.id.shadowlayout:
                openAppSettings();
                break;
        }
    }

    private void openAppSettings() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //Android 2.3.x 以上系统
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Targets this app's own details page through a package: URI built from
            // getPackageName().
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            //Android 2.2.x 以下系统
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivityForResult(intent, REQUEST_APP_SETTINGS);
    }


    public void togglePopupMenu() {
        // The first call builds the popup 125 dp wide and wires the three rows once; later calls
        // only toggle between showing and dismissing it.
        if (menuPopupWindow == null) {
            menuPopupWindow = new PopupWindow(popupLayout, CommonUtils.dpToPx(MyApplication.instance.getAppContext(), 125.0F), WindowManager.LayoutParams.WRAP_CONTENT, true);
            menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            menuPopupWindow.setFocusable(true);
            menuPopupWindow.setTouchable(true);
            menuPopupWindow.setOutsideTouchable(true);
            //设置一个监听，监听popwindow的状态
            menuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                // 在dismiss中恢复透明度
                @Override
                public void onDismiss() {
                    // Any dismissal, whether a row tap, an outside touch or back, restores full
                    // window opacity after the 0.4 dim set when the popup was shown.
                    CommonUtils.setWindowAlpha(MainActivity2.this, 1.0F);
                }
            });
            inviteFriendsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
                    // set.
                    MyApplication.instance.getAppContext().startActivity(new Intent(MyApplication.instance.getAppContext(), InviteFriendsActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    menuPopupWindow.dismiss();
                }
            });
            groupChatLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyApplication.instance.getAppContext().startActivity(new Intent(MyApplication.instance.getAppContext(), SelectGroupListActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    menuPopupWindow.dismiss();
                }
            });
            addFriendScanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyApplication.instance.getAppContext(), CaptureActivity.class);
                    // The scan result returns to onActivityResult under
                    // ApiConfig.captureRequestCode.
                    startActivityForResult(intent, ApiConfig.captureRequestCode);
                    menuPopupWindow.dismiss();
                }
            });
            // The x offset moves the popup left by its own width minus 70 px: if 125 dp works out
            // to 250 px, it opens 180 px left of the add-friend icon's left edge, 9 dp below it.
            menuPopupWindow.showAsDropDown(binding2.ivAddFriend, -menuPopupWindow.getWidth() + 70, CommonUtils.dpToPx(MyApplication.instance.getAppContext(), 9.0F), 0);
            CommonUtils.setWindowAlpha(this, 0.4f);
        } else if (menuPopupWindow.isShowing()) {
            menuPopupWindow.dismiss();
            CommonUtils.setWindowAlpha(this, 1.0F);
        } else {
            menuPopupWindow.showAsDropDown(binding2.ivAddFriend, -menuPopupWindow.getWidth() + 70, CommonUtils.dpToPx(MyApplication.instance.getAppContext(), 9.0F), 0);
            CommonUtils.setWindowAlpha(this, 0.4f);
        }
    }

    /**
     * 底部上拉弹框
     */
    private Dialog bottomDialog;

    private void showBottomDialog() {
        //初始化弹窗
        bottomDialog = new Dialog(this, R.style.my_dialog);
        //设置弹窗UI
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_dialog, null);
        ImageView btnOpenCamera2 = (ImageView) root.findViewById(R.id.btn_delete);
        RotateAnimation rotateAnim = new RotateAnimation(0f, 315f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(1000); // 旋转时间
        rotateAnim.setFillAfter(true);
        btnOpenCamera2.setAnimation(rotateAnim);
        rotateAnim.startNow();
        //初始化控件的监听，点击事件等
        root.findViewById(R.id.btn_open_camera).setOnClickListener(dialogClickListener);
        root.findViewById(R.id.btn_open_picture).setOnClickListener(dialogClickListener);
        root.findViewById(R.id.btn_open_text).setOnClickListener(dialogClickListener);
        root.findViewById(R.id.btn_delete).setOnClickListener(dialogClickListener);

        bottomDialog.setContentView(root);
        Window dialogWindow = bottomDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle);  // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        root.measure(0, 0);
        lp.alpha = 4f; // 透明度
        dialogWindow.setAttributes(lp);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
    }

    /**
     * 上拉弹框的点击的处理
     */
    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_open_camera://打开照相机
                    if (bottomDialog != null) {
                        LogUtils.log("activity--", "打开照相机");
                        bottomDialog.dismiss();
                    }
                    break;
                case R.id.btn_open_picture://从相册选取
                    if (bottomDialog != null) {
                        bottomDialog.dismiss();
                    }
                    break;
                case R.id.btn_open_text://粘贴板
                    if (bottomDialog != null) {
                        bottomDialog.dismiss();
                    }
                    break;
                case R.id.btn_delete://删除当前弹框
                    if (bottomDialog != null)
                        bottomDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * 按返回键时回到桌面，不关闭当前页面
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not finish this screen: it starts the launcher's home activity and consumes
        // the key, so the app goes to the background with its state kept.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理返回键的两次连续点击退出事件。
     */
    private void handleBackPress() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) { // 超过2秒未再次点击返回按钮则重新计时
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {//此处退出app
            setConnectionListening(false);
            RongIM.getInstance().logout();
            AppManager.getInstance().finishAllActivities();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner puts the decoded text in the "codedContent" extra. A cancelled scan returns
        // null data and shows nothing.
        if (requestCode == ApiConfig.captureRequestCode) {
            if (data != null) {
                String result = data.getStringExtra("codedContent");
                CommonUtils.showToastImmediate(AppContext.context, "扫描结果为：" + result);
                // The follow-up toast depends on PackageInstallChecker's answer for the package
                // name given here.
                if (PackageInstallChecker.isPackageInstalled(getApplicationContext(), "com.lansavel.lansavel")) {
                    CommonUtils.showToastImmediate(AppContext.context, "是否加入邀请");
                } else {
                    CommonUtils.showToastImmediate(AppContext.context, "是否下载示例应用");
                }
            }
        } else if (requestCode == 1003 || requestCode == 1089) {
            if (CommonUtils.isLocationEnabled(this)) {
                LocationHelper.startLocation(true);
            }
        } else if (requestCode == REQUEST_PERMISSION) {
            if (TextUtils.equals("1", userType)) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new RequestPermission());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String[] permissions, @android.support.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled: location starts when the first result is a grant. An
        // empty result array, which Android sends when the request is interrupted, is skipped.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LocationHelper.startLocation(true);
                }
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is cleared and nulled after super.onDestroy; the adapter still points to it, so
        // nothing may ask for pages after this.
        fragments.clear();
        fragments = null;
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        LocationHelper.stopLocation();
        LocationHelper.destroy();
        // Without auto-connect the saved banded device is cleared when the main screen is
        // destroyed.
        if (!PrefsStore.isAutoConnect()) {
            PrefsStore.setBandedDevice("");
        }
        if (unReadObserver != null) {
            RongIM.getInstance().removeUnReadMessageCountChangedObserver(unReadObserver);
        }
        // Pairs with the registerReceiver call in onCreate; it must run once per registration.
        unregisterReceiver(packageReceiver);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                StatusBarUtils.setLightStatusBar(true, activity);
                break;
            case 1:
                StatusBarUtils.setLightStatusBar(true, activity);
                break;
            case 2:
                if (!ApiConfig.hideIm) {
                    // Only the conversation page passes false to setLightStatusBar; every other
                    // index passes true.
                    StatusBarUtils.setLightStatusBar(false, activity);
                } else {
                    StatusBarUtils.setLightStatusBar(true, activity);
                }
                break;
            case 3:
                StatusBarUtils.setLightStatusBar(true, activity);
                break;
            case 4:
                StatusBarUtils.setLightStatusBar(true, activity);
                break;
        }
        // Reset first, then highlight; the other order would grey out the tab just selected.
        currentIndex = position;
        updateBottomTabColors();
        updateTabState(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    private void registerPackageReceiver() {
        // The filter has the "package" data scheme, so package add, remove and replace broadcasts
        // match.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);    //接收安装广播
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);   //接收卸载广播
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);   //接收替换广播
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
    }

    /**
     * 接收apk安装、卸载、更新完成广播监听
     */
    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The path is read from CacheManager on every broadcast, whichever package it is
            // about.
            String apkFilePath = CacheManager.getInstance(AppContext.context).getString("apkFilePath");
            LogUtils.log("apkFilePath:", apkFilePath);
            // The three package actions all delete the same cached installer file; any other
            // action reaching the receiver does nothing.
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                //删除下载的安装包
                CommonUtils.deleteFile(apkFilePath);
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                CommonUtils.deleteFile(apkFilePath);
            } else if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
                CommonUtils.deleteFile(apkFilePath);
            }
        }
    };

    @SuppressLint("CheckResult")
    private void checkHealthAssessment() {
        // The network call runs off the main thread and the result is handled on it. Errors are
        // ignored, so a failed request shows no dialog.
        RetrofitManager.getApiService(this).getHaveReport()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new io.reactivex.functions.Consumer<QuestionHaveReportInfo>() {
                    @Override
                    public void accept(QuestionHaveReportInfo it) {
                        // The dialog appears only when the server answers with code 0 and
                        // have_report is not 1.
                        if (it.getCode() == 0) {
                            if (it.getData().getHave_report() != 1) {
                                //弹窗
                                showHealthAssessmentDialog();
                            }
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    private void showHealthAssessmentDialog() {
        // The response can arrive after the user has left the screen; showing a dialog then would
        // fail, so it returns early.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        HealthCheckDialog healthCheckDialog = new HealthCheckDialog();
        healthCheckDialog.setListener(new HealthCheckDialog.OnHealthCheckListener() {
            @Override
            public void onObtain() {
                startActivity(new Intent(MainActivity2.this, HealthAssessmentActivity.class));
            }

            @Override
            public void onNotObtain() {
            }
        });
        healthCheckDialog.showDialog(this, getSupportFragmentManager());
    }

    @SuppressLint("CheckResult")
    private void fetchNotice() {
        // Notice first, health check second: a non-empty notice replaces the health-assessment
        // prompt for this launch, and a failed request shows neither.
        RetrofitManager.getApiService(this).getNotice()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new io.reactivex.functions.Consumer<NoticeBean>() {
                    @Override
                    public void accept(NoticeBean it) {
                        // A missing data object or empty content counts as no notice.
                        if (it.getData() == null || TextUtils.isEmpty(it.getData().getContent())) {
                            //调用健康检测
                            checkHealthAssessment();
                        } else {
                            // Sets the global flag before the dialog opens, so other screens can
                            // tell a notice has already been shown.
                            AppFlags.noticeShown = true;
                            showNoticeDialog(it.getData());
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    private void showNoticeDialog(final NoticeBean.DataBean data) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        HealthCheckDialog2 healthCheckDialog = new HealthCheckDialog2();
        // Title, content and fast_copy travel as fragment arguments; the notice id is kept in the
        // listener so "obtain" opens NoticeDetailActivity for that notice.
        Bundle bundle = new Bundle();
        bundle.putString("title", data.getTitle());
        bundle.putString("content", data.getContent());
        bundle.putString("fast_copy", data.getFast_copy());
        healthCheckDialog.setArguments(bundle);
        healthCheckDialog.setListener(new HealthCheckDialog2.HealthCheckListener() {
            @Override
            public void onObtain() {
                startActivity(new Intent(MainActivity2.this, NoticeDetailActivity.class).putExtra("id", data.getId()));
            }

            @Override
            public void onSkip() {
            }
        });
        healthCheckDialog.showDialog(this, getSupportFragmentManager());
    }
}
