/*
 * Shows the user's bank card list and lets them add, edit or delete a card. On start it registers
 * for EventBus events, binds the views and loads the list from the server. Rows post
 * EdDeleteBankCardEvent, which either opens the edit screen or confirms a delete and calls the
 * remove endpoint. Results from the bind (101) and edit (102) screens trigger a reload through
 * initListener. hasChanged records whether a card was bound, and on leaving it decides whether
 * RESULT_OK goes back to the caller.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.EdMineBankCardListAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.EdMineBankCardListInfo;
import com.lansavel.lansavel.bean.EdRefundApplyInfo;
import com.lansavel.lansavel.bean.eventbus.EdDeleteBankCardEvent;
import com.lansavel.lansavel.dialog.ConfirmDialog;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EdMineBankCardListActivity extends BaseActivity {

    /**
     * 返回
     */
    private RelativeLayout backLayout;
    /**
     * 标题
     */
    private TextView titleText;
    /**
     * 标题管理布局
     */
    private RelativeLayout manageLayout;
    /**
     * 编辑管理
     */
    private TextView manageText;
    /**
     * 无数据布局
     */
    private RelativeLayout emptyLayout;
    /**
     * 绑定银行卡
     */
    private TextView bindCardText;
    /**
     * 银行卡列表
     */
    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    /**
     * Created in setupBankCardList, so it is null until initData has run; deleteBankCard checks it
     * before notifying.
     */
    private EdMineBankCardListAdapter adapter;

    /**
     * 编辑状态
     */
    private boolean editMode;
    /**
     * 判断是否有数据修改
     */
    private boolean hasChanged;

    /**
     * Backing list handed to the adapter; event positions index into it, so it must stay in step
     * with what the adapter shows.
     */
    private List<EdMineBankCardListInfo.DataBean> bankCards = new ArrayList<>();

    /**
     * Runs for each EdDeleteBankCardEvent posted while this activity is registered; event.position
     * is read as an index into bankCards.
     */
    @Subscribe
    public void deleteBankCardEvent(EdDeleteBankCardEvent event) {
        if (event != null) {
            if (event.edit) {
                // Edit path: passes the card's id (as a string) and name, and uses request code
                // 102 so onActivityResult reloads the list on success.
                startActivityForResult(new Intent(this, EditBankActivity.class).
                        putExtra("id", String.valueOf(bankCards.get(event.position).getId()))
                        .putExtra("name", bankCards.get(event.position).getName()), 102);
            } else {

                if (bankCards != null) {
                    ConfirmDialog confirmDialog = new ConfirmDialog();
                    confirmDialog.showDialog(activity, getSupportFragmentManager());
                    // The two buttons report which = 1 (cancel) and which = 2 (delete) to the
                    // listener below.
                    confirmDialog.setContent(1, "温馨提示", "确定要删除银行卡吗?", "取消", "删除");
                    confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmDialogListener() {
                        @SuppressLint("CheckResult")
                        @Override
                        public void onConfirm(int which) {
                            if (1 == which) {
                                ToastUtils.show("取消");
                            } else if (2 == which) {
                                // The card id and list position come from the event, so the same
                                // index is later removed from bankCards on success.
                                deleteBankCard(bankCards.get(event.position).getId(), event.position);
                            }
                        }
                    });

                }
            }
        }
    }


    /**
     * Registers the subscriber before the list is built so row events reach deleteBankCardEvent.
     */
    @Override
    protected void initData(ViewDataBinding binding, Bundle savedInstanceState) {

        // The guard avoids registering twice if initData runs again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        hasChanged = false;

        setupBankCardList();

    }

    /**
     * Finds every view used later and attaches an empty adapter; showBankCards and onClick rely on
     * these fields being set first.
     */
    private void setupBankCardList() {
        backLayout = findViewById(R.id.layout_arrow_back);
        manageLayout = findViewById(R.id.layout_manage);
        manageText = findViewById(R.id.tv_manage);
        titleText = findViewById(com.lansavel.lansavel.R.id.tv_title);
        recyclerView = findViewById(R.id.rlv_mine_bank_card_list);
        emptyLayout = findViewById(R.id.tv_no_data);
        bindCardText = findViewById(R.id.tv_bind_bank_card);

        titleText.setText("我的银行卡");

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new EdMineBankCardListAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Also called as initListener(null) from onActivityResult to reload the list after a bind or
     * edit.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);

        showLoading();
        RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class).getBankCardList()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<EdMineBankCardListInfo>() {
                    @Override
                    public void accept(EdMineBankCardListInfo info) {
                        hideLoading();

                        // A code of 0 means success; any other code shows the server message
                        // instead of touching the list.
                        if (info.getCode() == 0) {

                            showBankCards(info);

                        } else {
                            onError(info.getMessage());
                        }
                        // Runs for both success and error codes.
                        onData(info.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                        hideLoading();
                        handleError(throwable, EdMineBankCardListActivity.this);
                    }
                });
    }

    /**
     * Clearing first makes a reload replace the list rather than append to it.
     */
    public void showBankCards(EdMineBankCardListInfo info) {

        bankCards.clear();

        // No data switches to the empty state with the bind button visible.
        if (info.getData() == null) {
            emptyLayout.setVisibility(View.VISIBLE);
            bindCardText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            manageLayout.setVisibility(View.INVISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            bindCardText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // The response carries a single DataBean, so after a successful load the list holds
            // one card.
            bankCards.add(info.getData());
            adapter.setBankCards(bankCards);
            // The manage button stays hidden in both branches, so edit mode is not offered from a
            // loaded list.
            manageLayout.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    protected void initEvent(Bundle savedInstanceState) {
        super.initEvent(savedInstanceState);
        setClickListeners(backLayout, bindCardText, manageLayout);
    }


    /**
     * Back reports RESULT_OK only if a card was bound, the bind button opens BindBankCardActivity
     * with code 101, and manage toggles edit mode.
     */
    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                if (hasChanged) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.tv_bind_bank_card:
                startActivityForResult(new Intent(this, BindBankCardActivity.class), 101);
                break;
            case R.id.layout_manage:
                // Each tap flips editMode, updates the label and colour to match, and pushes the
                // new mode to the adapter.
                if (!editMode) {
                    editMode = true;
                    manageText.setText("完成");
                    manageText.setTextColor(getResources().getColor(R.color.btn_bg3));
                } else {
                    editMode = false;
                    manageText.setText("编辑");
                    manageText.setTextColor(getResources().getColor(R.color.visitor_bg));
                }
                adapter.setEditMode(editMode);
                break;
        }
    }

    /**
     * Deletes a card on the server and, on success, removes index position from bankCards.
     */
    @SuppressLint("CheckResult")
    public void deleteBankCard(int id, int position) {

        showLoading();
        RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class).removeBankCard(id)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<EdRefundApplyInfo>() {
                    @Override
                    public void accept(EdRefundApplyInfo info) {
                        hideLoading();
                        if (info.getCode() == 0) {

                            // Removal is by index, so position must still match the card shown
                            // when the dialog was confirmed.
                            bankCards.remove(position);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }

                            // Once the last card is gone the screen switches to the empty state
                            // and hides the manage button.
                            if (bankCards.size() == 0) {

                                emptyLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                bindCardText.setVisibility(View.VISIBLE);

                                manageLayout.setVisibility(View.GONE);
                            }

                        } else {
                            onError(info.getMessage());
                        }
                        // Passed the response text whatever the result code.
                        onData(info.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoading();
                        handleError(throwable, EdMineBankCardListActivity.this);
                    }
                });
    }

    /**
     * 101 is the bind screen and also sets hasChanged; 102 is the edit screen and only reloads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            hasChanged = true;
            initListener(null);
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            initListener(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hardware back follows the same rule as the on-screen back button: RESULT_OK only when
     * hasChanged is true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (hasChanged) {
                setResult(RESULT_OK);
            }
            finish();
        }
        // The key event is still passed to the superclass after finish has been called.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ed_mine_bank_card_list_layout;
    }
}
