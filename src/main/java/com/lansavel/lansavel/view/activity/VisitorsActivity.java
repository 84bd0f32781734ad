/*
 * Shows the server's visitor list and lets the user switch the active profile between the main
 * account and a visitor, delete visitors, and open the add and edit screens. initView registers
 * this activity on EventBus, starts loadVisitorList and attaches the RecyclerView adapter; the two
 * @Subscribe methods react to delete, tap and edit events. A switch writes the chosen profile into
 * PrefsStore, posts a GetDbEvent, empties ApiConfig.cachedListMap and finishes. A deletion resets
 * the active profile to the main account and reloads. Child screens that return
 * REFRESH_RESULT_CODE trigger another reload.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.VisitorsAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.DelVisitorInfo;
import com.lansavel.lansavel.bean.VisitorListInfo;
import com.lansavel.lansavel.bean.eventbus.DelVisitorEvent;
import com.lansavel.lansavel.bean.eventbus.GetDbEvent;
import com.lansavel.lansavel.bean.eventbus.UpdataVisitorEvent;
import com.lansavel.lansavel.config.ApiConfig;
import com.lansavel.lansavel.databinding.ActivityVisitorsBinding;
import com.lansavel.lansavel.db.Dao.UserDao;
import com.lansavel.lansavel.db.entity.UserEntity;
import com.lansavel.lansavel.dialog.ConfirmDialog;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.error.ErrorHandler;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VisitorsActivity extends BaseActivity<ActivityVisitorsBinding> {
    /**
     * Replaced wholesale by the server list when a load succeeds. initView sets it to an empty
     * list so that refreshEmptyState can read its size before any data arrives.
     */
    private List<VisitorListInfo.DataBean> visitors;//游客数据

    /**
     * Flipped by the title-bar manage button and mirrored into the adapter. While it is true, tap
     * events that are not deletions are ignored.
     */
    private boolean manageMode=false;//管理状态
    private LinearLayoutManager layoutManager;
    private VisitorsAdapter adapter;
    private FragmentManager supportFragmentManager;


    /**
     * onActivityResult checks only this result code, not the request code; the add and edit
     * screens are both started with request code 0.
     */
    public static final int REFRESH_RESULT_CODE = 103;
    /**
     * event.del selects deletion. Otherwise a tap outside manage mode either reports the profile
     * that is already active or asks for confirmation before switching. The message text depends
     * on position 0, but the switch branch is chosen by accountId "0".
     */
    @Subscribe
    public void delVisitorEvent(DelVisitorEvent event) {
        if (event==null) return;
        VisitorListInfo.DataBean bean = event.dataBean;
        if (event.del) {
            //删除游客事件
            deleteVisitor(bean);
        } else {
            if (!manageMode) {
                //点击切换访客,或点击主账号
                if (PrefsStore.getVisitorId().equals(bean.getAccountId())) {
                    if (event.position==0) {
                        ToastUtils.show("当前主账号:" + bean.getNickName());
                    } else {
                        ToastUtils.show("当前访客:" + bean.getNickName());
                    }
                } else {
                    //弹窗提示
                    final ConfirmDialog confirmDialog = new ConfirmDialog();
                    confirmDialog.show(this, supportFragmentManager);
                    if (event.position==0) {
                        confirmDialog.setContent(1, "温馨提示", "将切换到主账号 " + bean.getNickName(), "取消", "确定");
                    } else {
                        confirmDialog.setContent(1, "温馨提示", "将切换到访客 " + bean.getNickName(), "取消", "确定");
                    }
                    confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onAction(int action) {
                            // Action 1 leaves everything unchanged. Action 2 performs the switch
                            // chosen by the account id.
                            switch (action) {
                                case 1:

                                    break;
                                case 2:
                                    // Account id "0" stands for the main account, so GetDbEvent
                                    // carries "0" with age, gender and height all set to 0.
                                    if ("0".equals(bean.getAccountId())) {
                                        //切换到主账户
                                        PrefsStore.setVisitorId(bean.getAccountId());
                                        PrefsStore.setVisitorNick(bean.getNickName());
                                        EventBus.getDefault().post(new GetDbEvent("0",0,0,0));
                                        ApiConfig.cachedListMap.clear();
                                        VisitorsActivity.this.finish();
                                    } else {
                                        //切换到访客
                                        UserDao userDao = new UserDao(VisitorsActivity.this);
                                        UserEntity entity = userDao.getUserById(bean.getAccountId());
                                        if (entity == null)
                                            entity = new UserEntity();
                                        entity.setAccountId(bean.getAccountId());
                                        entity.setAge(bean.getAge());
                                        entity.setGender(bean.getGender());
                                        entity.setHeadUrl(bean.getHeadUrl());
                                        entity.setNickName(bean.getNickName());
                                        entity.setWeight(bean.getWeight());
                                        entity.setHeight(bean.getHeight());
                                        entity.setMobile(bean.getMobile());
                                        userDao.saveUser(entity);
                                        //保存本地
                                        PrefsStore.setVisitorId(bean.getAccountId());
                                        PrefsStore.setVisitorNick(bean.getNickName());
                                        // Gender, age and height arrive as strings and must be
                                        // numeric. A null or non-numeric value throws
                                        // NumberFormatException after the database save but before
                                        // the toast, the event and finish.
                                        PrefsStore.setVisitorSex(Integer.parseInt(bean.getGender()));
                                        PrefsStore.setVisitorAge(Integer.parseInt(bean.getAge()));
                                        PrefsStore.setVisitorHeight(Integer.parseInt(bean.getHeight()));
                                        ToastUtils.show("切换成功");
                                        // The constructor argument order is id, age, gender,
                                        // height. For example, a visitor "12" aged "30", gender
                                        // "1" and height "175" posts GetDbEvent("12",30,1,175).
                                        EventBus.getDefault().post(new GetDbEvent(bean.getAccountId(),Integer.parseInt(bean.getAge()),Integer.parseInt(bean.getGender()),Integer.parseInt(bean.getHeight())));
                                        // Empties the shared cache map on every switch, whichever
                                        // profile is chosen.
                                        ApiConfig.cachedListMap.clear();
                                        VisitorsActivity.this.finish();
                                    }
                                    // finish() does not stop this method, so the uid is still
                                    // stored for both branches after the activity has been asked
                                    // to close.
                                    PrefsStore.setUid(bean.getUid());

                                    break;
                            }
                        }
                    });

                }

            }
        }
    }
    /**
     * Opens the edit screen for the account id carried by the event. A REFRESH_RESULT_CODE result
     * from that screen reloads the list.
     */
    @Subscribe
    public void updateVisitorEvent(UpdataVisitorEvent event) {
        if (event==null) return;
        //更新访客信息事件
        String account_id = event.account_id;
        Intent intent = new Intent(this,EditVisitorsInfoActivity.class);
        intent.putExtra("account_id",account_id);
        startActivityForResult(intent,0);
    }

    /**
     * The list request below delivers its result through a callback that uses adapter and
     * supportFragmentManager. Both are assigned later in this method, so the callback must run after
     * initView returns.
     */
    @Override
    protected void initView(ActivityVisitorsBinding binding, Bundle savedInstanceState) {
        // The guard prevents a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        binding.titleBar.tvTitle.setVisibility(View.VISIBLE);
        binding.titleBar.layoutManage.setVisibility(View.VISIBLE);
        binding.titleBar.tvTitle.setText("访客");
        binding.titleBar.tvManage.setText("管理");


        //请求访问游客信息
        loadVisitorList();
        // Kept in a field so that the list callback can pass it to the adapter together with the
        // data.
        supportFragmentManager = getSupportFragmentManager();

        if (visitors==null) {
            visitors = new ArrayList<>();
        }

        // Vertical, non-reversed list; the adapter is created empty and is filled by setData when
        // the request succeeds.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new VisitorsAdapter(this);
        binding.rlvVisitors.setLayoutManager(layoutManager);
        binding.rlvVisitors.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Back, add-visitor and manage clicks are all routed to onClick.
        setClickListeners(getBinding().titleBar.layoutArrowBack, getBinding().addVisitorLayout, getBinding().titleBar.layoutManage);
    }

    @Override
    public void onClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.add_visitor_layout:
                //添加访客
                Intent intent = new Intent(this,AddVisitorsActivity.class);
                startActivityForResult(intent,0);
                break;
            case R.id.layout_manage:
                // Label, adapter and field change together. Starting from false, the label becomes
                // "完成", the adapter enters manage mode and manageMode becomes true; the next tap
                // reverses all three.
                if (!manageMode) {
                    getBinding().titleBar.tvManage.setText("完成");
                    adapter.setManageMode(true);
                } else {
                    getBinding().titleBar.tvManage.setText("管理");
                    adapter.setManageMode(false);
                }
                manageMode = !manageMode;
                break;
        }
    }

    /**
     * Shows the loading indicator, then fetches the list on the io scheduler and handles the
     * result on the main thread. Code 0 replaces visitors and hands it to the adapter. Any other
     * code reports the message and keeps the previous list. Both cases then refresh the empty
     * state and hide the loading indicator. The throwable path only handles the error and hides
     * the loading indicator.
     */
    @SuppressLint("CheckResult")
    public void loadVisitorList() {

        showLoading();
        RetrofitManager.getInstance(getApplicationContext())
                .create(ApiService.class)
                .getVisitorList()
                .compose(RxSchedulers.ioMain())
                .subscribe(new Consumer<VisitorListInfo>() {
                    @Override
                    public void accept(VisitorListInfo info) {
                        if (info.getCode() == 0) {
                            VisitorsActivity.this.visitors = info.getData();
                            adapter.setData(VisitorsActivity.this.visitors, supportFragmentManager);
                        } else {
                            onError(info.getMessage());
                        }
                        refreshEmptyState();
                        onData(info.toString());
                        hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, VisitorsActivity.this);
                        hideLoading();
                    }
                });
    }
    /**
     * Shows the "no data" layout exactly when visitors is empty. It needs visitors to be non-null,
     * which initView guarantees.
     */
    private void refreshEmptyState() {
        if (visitors.size()!=0) {
            getBinding().layoutNoData.setVisibility(View.GONE);
            getBinding().rlvVisitors.setVisibility(View.VISIBLE);
        } else {
            getBinding().rlvVisitors.setVisibility(View.GONE);
            getBinding().layoutNoData.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Deletes by the visitor's accountId. On code 0 the active profile always returns to the main
     * account, whichever visitor was removed: the visitor id becomes "0", and the uid and nickname
     * are copied from the main account's stored values.
     */
    @SuppressLint("CheckResult")
    public void deleteVisitor(final VisitorListInfo.DataBean bean) {
        String ids = bean.getAccountId();
        RetrofitManager.getInstance(getApplicationContext())
                .create(ApiService.class)
                .deleteVisitorById(ids)
                .compose(RxSchedulers.ioMain())
                .subscribe(new Consumer<DelVisitorInfo>() {
                    @Override
                    public void accept(DelVisitorInfo info) {
                        if (info.getCode() == 0) {
                            ToastUtils.show("删除访客成功!");
                            PrefsStore.setVisitorId("0");
                            PrefsStore.setUid(PrefsStore.getAccountId());
                            PrefsStore.setVisitorNick(PrefsStore.getNickName());
                            EventBus.getDefault().post(new GetDbEvent("0",0,0,0));
                            ApiConfig.cachedListMap.clear();
                            // The reload is asynchronous, so the refreshEmptyState call below
                            // still sees the old list; the reload's own callback updates the view
                            // again.
                            loadVisitorList();

                        } else {
                            onError(info.getMessage());
                        }
                        refreshEmptyState();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Turns the throwable into a message with the application instance and
                        // this activity, then shows it. No loading indicator was shown for
                        // deletion, so none is hidden here.
                        String error = ErrorHandler.INSTANCE.handle(throwable, MyApplication.instance,VisitorsActivity.this);
                        onError(error);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode==REFRESH_RESULT_CODE) {
            loadVisitorList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_visitors;
    }
}
