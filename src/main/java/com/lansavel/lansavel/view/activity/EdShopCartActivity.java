/*
 * Shows the user's shopping cart, lets them select rows, and then either checks the selected goods
 * out or deletes them. loadCartData fetches the list, builds the adapter on it, and chooses
 * between the empty layout and the data layout. Selection changes come in two ways. The select-all
 * toggle marks every row itself and refreshes the adapter. Row changes arrive through
 * onCartChanged, which recomputes the price and score totals and the button state. The manage
 * toggle flips the bottom button between checkout and delete. Checkout opens the order screen for
 * result 105, and the return reloads the cart and clears the selection.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.ShoppingCartAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.BooleanResultInfo;
import com.lansavel.lansavel.bean.GoodSListBean;
import com.lansavel.lansavel.bean.ShoppingCarListInfo;
import com.lansavel.lansavel.dialog.ConfirmDialog;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitHelper;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the adapter's CartChangeListener: the adapter reports selection changes through
 * onCartChanged and quantity edits through onGoodsNumChanged.
 */
public class EdShopCartActivity extends BaseActivity implements ShoppingCartAdapter.CartChangeListener {

    private ImageView selectImage;
    private LinearLayout allSelectLayout, totalLayout;
    private TextView manageView, priceView, checkoutButton, emptyView, goAroundView, titleView, scoreView, addScoreView, scoreTextView;
    private RelativeLayout backLayout, manageLayout, emptyLayout, dataLayout, bottomLayout;
    /**
     * manageMode true is checkout mode (totals visible, button "去结算"); false is delete mode
     * (totals hidden, button "删除"). allSelected tracks the select-all icon.
     */
    private boolean allSelected = false, manageMode = true;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ShoppingCartAdapter cartAdapter;
    /**
     * Replaced by the server list on each successful load. The adapter is built with it, and this
     * activity's edits become visible through notifyDataSetChanged.
     */
    private List<ShoppingCarListInfo.DataBean.ListBean> cartItems = new ArrayList<>();
    /**
     * Written only by the select-all branch and zeroed on deselect or on return from checkout.
     * onCartChanged works with its own local totals instead.
     */
    private double totalPrice = 0.00; // 总计
    private double totalScore = 0.00; // 总积分
    /**
     * Both lists are rebuilt from scratch on every tap of the bottom button. selectedGoods holds
     * goods id and quantity pairs for the order screen.
     */
    private List<ShoppingCarListInfo.DataBean.ListBean> selectedItems = new ArrayList<>();
    private List<GoodSListBean.DataBean> selectedGoods = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ed_shop_cart_layout;
    }

    @Override
    protected void initData(ViewDataBinding binding, Bundle savedInstanceState) {
        setupCartViews();
        loadCartData();
    }

    public void setupCartViews() {
        titleView = findViewById(com.lansavel.lansavel.R.id.tv_title);
        backLayout = findViewById(R.id.layout_arrow_back);
        manageLayout = findViewById(R.id.layout_manage);
        manageView = findViewById(R.id.tv_manage);
        recyclerView = findViewById(R.id.rlv_shop_cart);
        selectImage = findViewById(R.id.iv_select);
        allSelectLayout = findViewById(R.id.layout_all_select);
        priceView = findViewById(R.id.tv_price);
        checkoutButton = findViewById(R.id.tv_shop_cart);
        emptyLayout = findViewById(R.id.rlt_empty);
        dataLayout = findViewById(R.id.rlt_data);
        totalLayout = findViewById(R.id.layout_heji);
        scoreView = findViewById(R.id.tv_score);
        addScoreView = findViewById(R.id.tv_add);
        scoreTextView = findViewById(R.id.tv_score_text);
        goAroundView = findViewById(R.id.tv_go_around);
        bottomLayout = findViewById(R.id.rlt_bottom_layout);

        titleView.setText("购物车");
        priceView.setText("0.00");
        manageLayout.setVisibility(View.VISIBLE);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The bottom button starts grey and disabled, and stays that way until at least one row is
        // selected.
        checkoutButton.setTextColor(Color.parseColor("#666666"));
        checkoutButton.setBackgroundColor(Color.parseColor("#e1e1e1"));
        checkoutButton.setClickable(false);
        checkoutButton.setEnabled(false);
    }

    @SuppressLint("CheckResult")
    private void loadCartData() {
        showLoading();
        RetrofitHelper.getInstance(this).create(ApiService.class).getShoppingCartList()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ShoppingCarListInfo>() {
                    @Override
                    public void accept(ShoppingCarListInfo shoppingCarListInfo) throws Exception {
                        hideLoading();
                        if (shoppingCarListInfo.getCode() == 0) {
                            // Empties the list held so far, then points cartItems at the freshly
                            // loaded list and builds a new adapter on it.
                            cartItems.clear();
                            cartItems = shoppingCarListInfo.getData().getList();
                            cartAdapter = new ShoppingCartAdapter(EdShopCartActivity.this, R.layout.rlv_ed_shop_cart_item_layout, cartItems, EdShopCartActivity.this);
                            recyclerView.setAdapter(cartAdapter);
                        } else {
                            onError(shoppingCarListInfo.getMessage());
                        }

                        // A null list is turned into an empty one, so the size check below shows
                        // the empty layout instead of failing.
                        if (cartItems == null) {
                            cartItems = new ArrayList<>();
                        }

                        // An empty cart shows the empty layout and hides the list, the manage
                        // button and the bottom bar. A non-empty cart does the reverse.
                        if (cartItems.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            dataLayout.setVisibility(View.GONE);
                            manageView.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.GONE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            dataLayout.setVisibility(View.VISIBLE);
                            manageView.setVisibility(View.VISIBLE);
                            bottomLayout.setVisibility(View.VISIBLE);
                        }
                        onData(shoppingCarListInfo.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a network failure, the list held from before decides which layout is
                        // shown.
                        if (cartItems == null) {
                            cartItems = new ArrayList<>();
                        }

                        if (cartItems.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            dataLayout.setVisibility(View.GONE);
                            manageView.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.GONE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            dataLayout.setVisibility(View.VISIBLE);
                            manageView.setVisibility(View.VISIBLE);
                            bottomLayout.setVisibility(View.VISIBLE);
                        }
                        handleError(throwable, EdShopCartActivity.this);
                        hideLoading();
                    }
                });
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        setClickListeners(backLayout, manageLayout, allSelectLayout, checkoutButton, goAroundView);
    }

    @Override
    public void onClick(@NonNull View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.layout_arrow_back: //返回
                finish();
                break;

            // Toggles the mode. Entering delete mode hides the totals row (INVISIBLE, so it keeps
            // its space) and relabels the button; leaving it restores both.
            case R.id.layout_manage: //管理
                if (manageMode) {
                    manageView.setText("完成");
                    checkoutButton.setText("删除");
                    manageMode = false;
                    totalLayout.setVisibility(View.INVISIBLE);
                } else {
                    manageView.setText("管理");
                    checkoutButton.setText("去结算");
                    manageMode = true;
                    totalLayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.layout_all_select: //全选
                // Select-all marks every row and totals price × quantity and score × quantity. For
                // example, one row priced "12.5" with score 10 and quantity 2 gives 25.0 and 20.0.
                // Score is turned into a String and then parsed, whatever type getScore returns.
                if (!allSelected) {
                    selectImage.setBackgroundResource(R.mipmap.refund_apply_select);
                    allSelected = true;
                    totalPrice = 0.00;
                    totalScore = 0.00;
                    for (int i = 0; i < cartItems.size(); i++) {
                        cartItems.get(i).setSelected(true);
                        totalPrice += Double.parseDouble(cartItems.get(i).getPrice()) * cartItems.get(i).getGoods_num();
                        totalScore += Double.parseDouble(cartItems.get(i).getScore() + "") * cartItems.get(i).getGoods_num();
                    }

                    // A zero score total hides all three score views. The price is printed as a
                    // plain double, so 25 shows as "25.0", not "25.00".
                    if (totalScore == 0) {
                        priceView.setText(totalPrice + "");
                        addScoreView.setVisibility(View.GONE);
                        scoreView.setVisibility(View.GONE);
                        scoreTextView.setVisibility(View.GONE);
                    } else {
                        priceView.setText(totalPrice + "");
                        scoreView.setText(totalScore + "");
                        addScoreView.setVisibility(View.VISIBLE);
                        scoreView.setVisibility(View.VISIBLE);
                        scoreTextView.setVisibility(View.VISIBLE);
                    }

                    // After select-all, the button is enabled and turned green.
                    checkoutButton.setClickable(true);
                    checkoutButton.setEnabled(true);
                    checkoutButton.setTextColor(Color.parseColor("#ffffff"));
                    checkoutButton.setBackgroundColor(Color.parseColor("#7fd6be"));
                } else {
                    // Deselect-all clears every row's flag, zeroes the totals and greys out the
                    // button again.
                    selectImage.setBackgroundResource(R.mipmap.refund_apply_unselect);
                    allSelected = false;

                    for (int i = 0; i < cartItems.size(); i++) {
                        cartItems.get(i).setSelected(false);
                    }
                    totalPrice = 0.00;
                    totalScore = 0.00;
                    priceView.setText("0.00");
                    addScoreView.setVisibility(View.GONE);
                    scoreView.setVisibility(View.GONE);
                    scoreTextView.setVisibility(View.GONE);
                    checkoutButton.setTextColor(Color.parseColor("#666666"));
                    checkoutButton.setBackgroundColor(Color.parseColor("#e1e1e1"));
                    checkoutButton.setClickable(false);
                    checkoutButton.setEnabled(false);
                }
                // The adapter is refreshed so every row shows its new selected state.
                cartAdapter.notifyDataSetChanged();
                break;

            case R.id.tv_go_around: //逛商城
                startActivity(new Intent(this, ShoubaShopActivity.class).putExtra("titleName", "示例商城").putExtra("type", 1));
                break;

            case R.id.tv_shop_cart: //去结算
                // Collects the selected rows in list order. Each one also yields an id and
                // quantity pair for the order screen.
                selectedItems.clear();
                selectedGoods.clear();
                for (int i = 0; i < cartItems.size(); i++) {
                    if (cartItems.get(i).isSelected()) {
                        selectedItems.add(cartItems.get(i));
                        selectedGoods.add(new GoodSListBean.DataBean(cartItems.get(i).getGoods_id(), cartItems.get(i).getGoods_num()));
                    }
                }

                // In delete mode, a confirm dialog opens and a button value of 2 calls deleteGoods
                // with the selected rows, while 1 does nothing. In checkout mode,
                // ConfirmOrderActivity opens with type 8, the serialized id and quantity list, and
                // request code 105.
                if (!manageMode) {
                    // true 结算    false 删除
                    ConfirmDialog confirmDialog = new ConfirmDialog();
                    confirmDialog.init(this, getSupportFragmentManager()
                    );
                    confirmDialog.show(1, "温馨提示", "确认删除此商品？", "取消", "删除");
                    confirmDialog.setOnButtonClickListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onButtonClick(int confirm) {
                            if (1 == confirm) {
                            } else if (2 == confirm) {
                                //删除商品
                                deleteGoods(selectedItems);
                            }
                        }
                    });
                } else {
                    // 购物车商品结算
                    startActivityForResult(new Intent(this, ConfirmOrderActivity.class).putExtra("type", 8)
                            .putExtra("dataBeanList", (Serializable) selectedGoods).putExtra("goodsDetail", 2), 105);
                }
                break;
        }
    }

    // 删除商品请求
    @SuppressLint("CheckResult")
    private void deleteGoods(final List<ShoppingCarListInfo.DataBean.ListBean> items) {
        // Joins the goods ids with commas and no trailing comma: ids 3, 7 and 9 become "3,7,9". An
        // empty list gives an empty string.
        String goodsIds = "";
        for (int i = 0; i < items.size(); i++) {
            if (i == items.size() - 1) {
                goodsIds += items.get(i).getGoods_id();
            } else {
                goodsIds += items.get(i).getGoods_id() + ",";
            }
        }
        showLoading();
        RetrofitHelper.getInstance(this).create(ApiService.class).deleteShoppingCartGoods(goodsIds)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BooleanResultInfo>() {
                    @Override
                    public void accept(BooleanResultInfo booleanResultInfo) throws Exception {
                        hideLoading();
                        if (booleanResultInfo.getCode() == 0) {
                            CommonUtils.showToastImmediate(AppContext.context, "购物车删除商品成功");
                            // After a successful delete, the same row objects are removed locally.
                            // If none remain, the empty layout replaces the list.
                            cartItems.removeAll(items);
                            if (cartItems.size() == 0) {
                                emptyLayout.setVisibility(View.VISIBLE);
                                dataLayout.setVisibility(View.GONE);
                                manageView.setVisibility(View.GONE);
                                bottomLayout.setVisibility(View.GONE);
                            }
                            cartAdapter.notifyDataSetChanged();
                        } else {
                            onError(booleanResultInfo.getMessage());
                        }
                        onData(booleanResultInfo.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable, EdShopCartActivity.this);
                        hideLoading();
                    }
                });
    }

    @Override
    public void onCartChanged(List<ShoppingCarListInfo.DataBean.ListBean> carts) {
        // 更新结算按钮状态
        double total = 0.00;
        double score = 0.00;
        int num = 0;
        // Sums only the selected rows and counts them. For example, rows (price "5", quantity 2,
        // score 0) and (price "3", quantity 1, score 4) with only the second selected give total
        // 3.0, score 4.0 and num 1.
        for (int i = 0; i < carts.size(); i++) {
            if (carts.get(i).isSelected()) {
                total += Double.parseDouble(carts.get(i).getPrice()) * carts.get(i).getGoods_num();
                score += Double.parseDouble(carts.get(i).getScore() + "") * carts.get(i).getGoods_num();
                num += 1;
            }
        }
        // Every row selected sets the select-all icon. An empty cart also counts as all selected,
        // because 0 equals 0.
        if (num == carts.size()) {
            selectImage.setBackgroundResource(R.mipmap.refund_apply_select);
            allSelected = true;
        } else {
            selectImage.setBackgroundResource(R.mipmap.refund_apply_unselect);
            allSelected = false;
        }

        // The button is enabled exactly when at least one row is selected.
        if (num == 0) {
            checkoutButton.setTextColor(Color.parseColor("#666666"));
            checkoutButton.setBackgroundColor(Color.parseColor("#e1e1e1"));
            checkoutButton.setClickable(false);
            checkoutButton.setEnabled(false);
        } else {
            checkoutButton.setTextColor(Color.parseColor("#ffffff"));
            checkoutButton.setBackgroundColor(Color.parseColor("#7fd6be"));
            checkoutButton.setClickable(true);
            checkoutButton.setEnabled(true);
        }

        // As in select-all, a zero score total hides the score views and shows only the price.
        if (score == 0) {
            priceView.setText(total + "");
            addScoreView.setVisibility(View.GONE);
            scoreView.setVisibility(View.GONE);
            scoreTextView.setVisibility(View.GONE);
        } else {
            priceView.setText(total + "");
            scoreView.setText(score + "");
            addScoreView.setVisibility(View.VISIBLE);
            scoreView.setVisibility(View.VISIBLE);
            scoreTextView.setVisibility(View.VISIBLE);
        }

        // An empty list here swaps in the empty layout. The manage button and the bottom bar keep
        // their current visibility.
        if (carts.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onGoodsNumChanged(int goodsId, long goodsNum) {
        // 请求改变商品数量
        showLoading();
        // Sends the new quantity for one goods id. A non-zero result code shows the server
        // message; success shows nothing.
        RetrofitHelper.getInstance(this).create(ApiService.class).updateShoppingCartGoodsNum(goodsId, goodsNum).compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BooleanResultInfo>() {
                    @Override
                    public void accept(BooleanResultInfo basicResultBean) throws Exception {
                        hideLoading();
                        if (basicResultBean.getCode() != 0) {
                            onError(basicResultBean.getMessage());
                        }
                        onData(basicResultBean.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable, EdShopCartActivity.this);
                        hideLoading();
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts to request 105 (checkout) whatever the result code. It reloads the cart and puts
        // the selection UI back to its deselected state, as the deselect-all branch does.
        if (requestCode == 105) {
            // 确认订单返回，刷新购物车
            loadCartData();
            selectImage.setBackgroundResource(R.mipmap.refund_apply_unselect);
            allSelected = false;
            totalPrice = 0.00;
            totalScore = 0.00;
            priceView.setText("0.00");
            addScoreView.setVisibility(View.GONE);
            scoreView.setVisibility(View.GONE);
            scoreTextView.setVisibility(View.GONE);
            checkoutButton.setTextColor(Color.parseColor("#666666"));
            checkoutButton.setBackgroundColor(Color.parseColor("#e1e1e1"));
            checkoutButton.setClickable(false);
            checkoutButton.setEnabled(false);
        }
    }
}
