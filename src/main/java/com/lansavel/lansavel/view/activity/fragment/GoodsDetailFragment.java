/*
 * Shows one product's detail screen: initView reads the goods id from the arguments and builds the
 * cart popup, initData fetches the detail, and showGoodsDetail fills the views and caches the
 * cover URL and price text. Those cached values, imageUrl and priceString, are reused by the
 * quantity dialog, so the dialog shows their defaults if it is opened before the detail arrives.
 * The add-to-cart tile opens that dialog, whose quantity lives in the shared buyCount field until
 * addToCart sends it. The buy-now tile goes straight to order confirmation with quantity 1.
 */
package com.lansavel.lansavel.view.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseFragment;
import com.lansavel.lansavel.bean.BooleanResultInfo;
import com.lansavel.lansavel.bean.EdExchangeDetailInfo;
import com.lansavel.lansavel.bean.GoodSListBean;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitHelper;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.view.activity.ConfirmOrderActivity;
import com.lansavel.lansavel.view.activity.EdShopCartActivity;
import com.lansavel.lansavel.widget.window.ShopPopupWindow;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsDetailFragment extends BaseFragment {
    private WindowManager windowManager;

    private RelativeLayout consultCoachLayout;
    private RelativeLayout addCartLayout;
    private RelativeLayout buyNowLayout;
    private ShopPopupWindow popupWindow;
    private ImageView coverImage;
    private TextView nameText;
    private TextView priceText;
    private TextView marketPriceText;
    private TextView saleCountText;
    private TextView serviceText;

    /**
     * Read from the "goods_id" argument, or -1 when that argument is missing; used by the detail
     * request, the cart request and the buy-now list.
     */
    private int goodsId;
    /**
     * Set only when the detail loads, so it stays 0 until then, and that 0 is what buy-now
     * forwards if tapped early.
     */
    private int goodsType;

    /**
     * Filled by showGoodsDetail and reused by showBuyDialog for the dialog cover.
     */
    private String imageUrl = "";
    /**
     * Display price, also shown in the dialog: the plain price, or price plus points for type 2
     * goods.
     */
    private String priceString = "0.00";

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_detail, container, false);
        consultCoachLayout = view.findViewById(R.id.rlt_consult_coach);
        addCartLayout = view.findViewById(R.id.rlt_add_shopping_car);
        buyNowLayout = view.findViewById(R.id.rlt_buy_now);
        coverImage = view.findViewById(R.id.tv_good_cover);
        nameText = view.findViewById(R.id.tv_good_name);
        priceText = view.findViewById(R.id.tv_good_price);
        marketPriceText = view.findViewById(R.id.tv_good_market_price);
        saleCountText = view.findViewById(R.id.tv_sale_month_count);
        serviceText = view.findViewById(R.id.tv_goods_service_text);
        return view;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle.
        goodsId = getArguments().getInt("goods_id", -1);
        initPopupWindow();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        super.initData(view, savedInstanceState);
        showLoading();
        // Code 0 fills the views, and any other code reports the server message through onError.
        // onData receives the response text in both cases. Network or parsing failures go to
        // handleError instead.
        RetrofitHelper.getInstance(activity).create(ApiService.class).getGoodsDetail(goodsId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<EdExchangeDetailInfo>() {
                    @Override
                    public void accept(EdExchangeDetailInfo edExchangeDetailInfo) {
                        hideLoading();
                        if (edExchangeDetailInfo.getCode() == 0) {
                            showGoodsDetail(edExchangeDetailInfo);
                        } else {
                            onError(edExchangeDetailInfo.getMessage());
                        }
                        onData(edExchangeDetailInfo.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, GoodsDetailFragment.this);
                        hideLoading();
                    }
                });
    }


    /**
     * 初始化购物车商品弹出窗口
     */
    public void initPopupWindow() {
        int displayWidth = CommonUtils.getDisplayWidth(activity);
        int displayHeight = CommonUtils.getDisplayHeight(activity);

        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        popupWindow = new ShopPopupWindow(windowManager);
        // The popup is sized to 81% of the display width and 73% of its height. On a 1080 by 1920
        // screen that is 874 by 1401 pixels, because the int casts truncate the fractions.
        popupWindow.init(activity, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) (displayWidth * 0.81), (int) (displayHeight * 0.73)
        );
        // Tapping the popup opens the shopping cart screen.
        popupWindow.setOnPopupClickListener(new ShopPopupWindow.OnPopupClickListener() {
            @Override
            public void onPopupClick() {
                startActivity(new Intent(activity, EdShopCartActivity.class));
            }
        });
    }

    public void showGoodsDetail(EdExchangeDetailInfo detailInfo) {
        if (detailInfo == null) {
            return;
        }

        // An is_consult value of 0 hides the consult tile, and any other value shows it.
        if (detailInfo.getData().getIs_consult() == 0) {
            consultCoachLayout.setVisibility(View.GONE);
        } else {
            consultCoachLayout.setVisibility(View.VISIBLE);
        }

        imageUrl = detailInfo.getData().getImg();
        Glide.with(activity).load(imageUrl).centerCrop().dontAnimate().into(coverImage);
        nameText.setText("" + detailInfo.getData().getGoods_name());
        // Type 2 goods are priced in money plus points: a price of "9.90" with a score of 100
        // gives "9.90+100积分". Other types use the price string alone.
        if (detailInfo.getData().getType() == 2) {
            priceString = detailInfo.getData().getPrice() + "+" + detailInfo.getData().getScore() + "积分";
        }

        goodsType = detailInfo.getData().getType();
        if (goodsType == 2) {
            // This text is replaced by the setText(priceString) below, which holds the same string
            // for type 2.
            priceText.setText(detailInfo.getData().getPrice() + "+" + detailInfo.getData().getScore() + "积分");
        } else {
            priceString = detailInfo.getData().getPrice();
        }
        priceText.setText(priceString);
        // Concatenating with an empty string turns each field into text, so a null field shows as
        // "null".
        marketPriceText.setText("" + detailInfo.getData().getMarket_price());
        saleCountText.setText("" + detailInfo.getData().getSale());
        serviceText.setText("" + detailInfo.getData().getService_text());
    }

    @Override
    protected void initEvent(View view, Bundle savedInstanceState) {
        super.initEvent(view, savedInstanceState);
        setClickListeners(consultCoachLayout, addCartLayout, buyNowLayout);
    }


    /**
     * Quantity shared by the dialog's buttons, its text watcher and the add-to-cart click. It is
     * reset to 1 whenever the dialog is dismissed.
     */
    int buyCount = 1;

    /**
     * 加入购物车弹出框
     */
    public void showBuyDialog() {
        // Each call builds a new dialog whose views and listeners are local to it. buyCount is the
        // only state they share with the fragment.
        final AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.MyDialogStyle).create();
        View view = View.inflate(getContext(), R.layout.dialog_shopping_style, null);
        final ImageView coverImage = view.findViewById(R.id.iv_video_cover);
        final TextView priceText = view.findViewById(R.id.tv_price);
        final EditText countEditText = view.findViewById(R.id.et_buy_count);
        final ImageView decreaseImage = view.findViewById(R.id.iv_decrease);
        final ImageView increaseImage = view.findViewById(R.id.iv_increase);
        final TextView addCardText = view.findViewById(R.id.btn_add_shopping_car);
        final ImageView cancelImage = view.findViewById(R.id.iv_delete);

        Glide.with(getContext())
                .load(imageUrl)
                .centerCrop()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.video_bg_default)
                .error(R.mipmap.video_bg_default)
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(coverImage);

        // Starts from the current buyCount, which is 1 unless it has changed since the last
        // dismissal.
        countEditText.setText("" + buyCount);
        priceText.setText(priceString);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(view);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.mystyle);  //添加动画
        // The width is set after show(), so it is applied to the window the dialog has just laid
        // out. The dialog then spans the full display width.
        dialog.show();

        //这里设置dialog宽高
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = 1 * display.getWidth();
        dialog.getWindow().setAttributes(layoutParams);

        // Reads the typed count first so that manual edits count. Above 2 it steps down by one (5
        // becomes 4). At 2 or below it writes "1", so 2 becomes 1 and 1 stays 1. An empty field is
        // left empty, with buyCount taken as 1.
        decreaseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(countEditText.getText())) {
                    buyCount = 1;
                } else {
                    buyCount = Integer.parseInt(countEditText.getText().toString().trim());
                }
                if (buyCount > 2) {
                    buyCount--;
                    countEditText.setText("" + buyCount);
                    decreaseImage.setImageResource(R.mipmap.decrease_light);
                } else {
                    if (!TextUtils.isEmpty(countEditText.getText())) {
                        countEditText.setText("1");
                        decreaseImage.setImageResource(R.mipmap.decrease_gray);
                    }
                }
            }
        });

        // Steps up from the typed count, or from 1 when the field is empty, so an empty field
        // becomes 2 and the decrease icon turns light.
        increaseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(countEditText.getText())) {
                    buyCount = 1;
                } else {
                    buyCount = Integer.parseInt(countEditText.getText().toString().trim());
                }

                buyCount++;
                if (buyCount > 1) {
                    decreaseImage.setImageResource(R.mipmap.decrease_light);
                } else {
                    decreaseImage.setImageResource(R.mipmap.decrease_gray);
                }
                // Setting the text also fires the text watcher below, which parses it again into
                // buyCount.
                countEditText.setText("" + buyCount);
            }
        });

        // Sends the current field value. addToCart dismisses the dialog once the request finishes.
        addCardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCart(buyCount, dialog);
            }
        });

        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        countEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps buyCount in step with typed input, with an empty field counting as 1. The
                // cursor move is posted so it runs after the text change completes, leaving the
                // caret at the end after each setText call.
                if (TextUtils.isEmpty(s)) {
                    buyCount = 1;
                } else {
                    buyCount = Integer.parseInt(s.toString());
                    countEditText.post(new Runnable() {
                        @Override
                        public void run() {
                            countEditText.setSelection(countEditText.getText().length());
                        }
                    });
                }
                // The gray icon marks the minimum of 1, and any other value lights it.
                if (buyCount == 1) {
                    decreaseImage.setImageResource(R.mipmap.decrease_gray);
                } else {
                    decreaseImage.setImageResource(R.mipmap.decrease_light);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Resets the quantity so the next dialog opens at 1, whether it was closed by the cancel
        // icon, an outside touch or addToCart.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                buyCount = 1;
            }
        });
    }


    /**
     * 加入购物车
     */
    @SuppressLint("CheckResult")
    private void addToCart(int buyCount, Dialog dialog) {
        // The parameter shadows the field, so the count is fixed at the moment of the click. The
        // dialog is dismissed on success, on a non-zero code and on failure alike, and each
        // dismissal also resets buyCount through the dismiss listener.
        showLoading();
        RetrofitHelper.getInstance(getContext()).create(ApiService.class).addGoodsToCart(goodsId, buyCount)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BooleanResultInfo>() {
                    @Override
                    public void accept(BooleanResultInfo booleanResultInfo) {
                        hideLoading();
                        dialog.dismiss();
                        if (booleanResultInfo.getCode() == 0) {
                            CommonUtils.showToastImmediate(AppContext.context, "成功加入购物车");
                        } else {
                            onError(booleanResultInfo.getMessage());
                        }
                        onData(booleanResultInfo.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, GoodsDetailFragment.this);
                        hideLoading();
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The consult tile only shows a toast, and add-to-cart opens the quantity dialog. Buy-now
        // skips the cart and opens order confirmation with this goods id at quantity 1, flagged by
        // goodsDetail 1 and carrying the loaded goods type.
        switch (v.getId()) {
            case R.id.rlt_consult_coach:
                //咨询体脂师
                CommonUtils.showToastImmediate(AppContext.context, "咨询体脂师");
                break;
            case R.id.rlt_add_shopping_car:
                showBuyDialog();
                break;
            case R.id.rlt_buy_now:
                List<GoodSListBean.DataBean> dataBeanList = new ArrayList<>();
                dataBeanList.add(new GoodSListBean.DataBean(goodsId, 1L));
                startActivity(new Intent(getContext(), ConfirmOrderActivity.class)
                        .putExtra("goodsDetail", 1)
                        .putExtra("type", goodsType)
                        .putExtra("dataBeanList", (Serializable) dataBeanList));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment whose popup was never built.
        if (popupWindow != null) {
            popupWindow.destroy();
        }
    }

    /**
     * Forwards pause to the popup, and does nothing before the popup exists.
     */
    public void pausePopup() {
        if (popupWindow != null) {
            popupWindow.pause();
        }
    }

    /**
     * Forwards resume to the popup, and does nothing before the popup exists.
     */
    public void resumePopup() {
        if (popupWindow != null) {
            popupWindow.resume();
        }
    }
}
