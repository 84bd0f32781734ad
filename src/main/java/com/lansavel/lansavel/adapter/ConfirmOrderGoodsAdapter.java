/*
 * Binds one goods line of an order group: cover image, name, price, count and, for goods whose
 * type is not 1, a points label. In mode 1 it also shows a quantity editor. The minus and plus
 * buttons, the IME Done action and the composing listener each post an EdConfirmOrderEvent on the
 * default EventBus, carrying the new count, the row position, a boolean flag and the goods bean.
 * The adapter does not change the bean's count itself. Mode 2 hides the editor, and any other mode
 * leaves its visibility as the layout or the recycled row had it.
 */
package com.lansavel.lansavel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.ConfirmOrderInfo;
import com.lansavel.lansavel.bean.eventbus.EdConfirmOrderEvent;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.widget.custom.TextEditTextView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.greenrobot.eventbus.EventBus;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import java.util.List;


public class ConfirmOrderGoodsAdapter extends CommonAdapter<ConfirmOrderInfo.DataBean.ListBean.GoodsListBean> {
    private int mode;
    private View extraView;

    public ConfirmOrderGoodsAdapter(Context context, int layoutId, List<ConfirmOrderInfo.DataBean.ListBean.GoodsListBean> datas, int mode, View view) {
        super(context, layoutId, datas);
        this.mode = mode;
        this.extraView = view;
    }

    /**
     * Each bind attaches new listeners that capture this holder, this bean and the position at
     * bind time, so every event reports the index the row had when it was last bound.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void convert(ViewHolder holder, ConfirmOrderInfo.DataBean.ListBean.GoodsListBean goodsListBean, int position) {
        if (mode == 1) {
            holder.getView(R.id.layout_goods_number).setVisibility(View.VISIBLE);
            holder.setText(R.id.et_buy_count, "" + goodsListBean.getNum());
            // The minus button works only above one: a count of 2 enables it with the light icon,
            // while a count of 1 or less disables it and shows the gray icon.
            if (goodsListBean.getNum() > 1) {
                holder.getView(R.id.iv_decrease).setClickable(true);
                holder.getView(R.id.iv_decrease).setEnabled(true);
                ((ImageView) holder.getView(R.id.iv_decrease)).setImageResource(R.mipmap.decrease_light);
            } else {
                holder.getView(R.id.iv_decrease).setClickable(false);
                holder.getView(R.id.iv_decrease).setEnabled(false);
                ((ImageView) holder.getView(R.id.iv_decrease)).setImageResource(R.mipmap.decrease_gray);
            }

            holder.getView(R.id.iv_decrease).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The field shows the count minus one at once, so 3 becomes 2, and the event
                    // carries that same value with the flag set to true.
                    holder.setText(R.id.et_buy_count, "" + (goodsListBean.getNum() - 1));
                    EventBus.getDefault().post(new EdConfirmOrderEvent(goodsListBean.getNum() - 1, position, true,goodsListBean));
                }
            });
            holder.getView(R.id.iv_increase).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Works like minus but adds one, with no upper bound checked here; a count of
                    // 3 shows 4 and posts 4.
                    holder.setText(R.id.et_buy_count, "" + (goodsListBean.getNum() + 1));
                    EventBus.getDefault().post(new EdConfirmOrderEvent(goodsListBean.getNum() + 1, position, true,goodsListBean));
                }
            });
            ((TextEditTextView) holder.getView(R.id.et_buy_count)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the Done action posts. A non-empty field is parsed as a Long and sent
                    // with the flag true, while an empty field sends a count of 1 with the flag
                    // false.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (!TextUtils.isEmpty(((EditText) holder.getView(R.id.et_buy_count)).getText().toString())) {
                            EventBus.getDefault().post(new EdConfirmOrderEvent(Long.valueOf(((EditText) holder.getView(R.id.et_buy_count))
                                    .getText()
                                    .toString()
                            ),position,true,goodsListBean));
                        }else{
                            EventBus.getDefault().post(new EdConfirmOrderEvent(1,position,false,goodsListBean));
                        }


                    }
                    // Returning false leaves the action unconsumed, so the editor's default Done
                    // handling still runs after the event is posted.
                    return false;
                }
            });

            ((TextEditTextView) holder.getView(R.id.et_buy_count)).setOnFinishComposingListener(new TextEditTextView.OnFinishComposingListener() {
                @Override
                public void onFinishComposing() {
                    // Applies the same rule as the Done action whenever TextEditTextView calls
                    // this listener.
                    if (!TextUtils.isEmpty(((EditText) holder.getView(R.id.et_buy_count)).getText().toString())) {
                        EventBus.getDefault().post(new EdConfirmOrderEvent(Long.valueOf(((EditText) holder.getView(R.id.et_buy_count))
                                .getText()
                                .toString()
                        ),position,true,goodsListBean));
                    }else{
                        EventBus.getDefault().post(new EdConfirmOrderEvent(1,position,false,goodsListBean));
                    }
                }
            });
            ((TextEditTextView) holder.getView(R.id.et_buy_count)).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The whole text is compared, so only a field holding exactly "0" is reset;
                    // "10" or "05" pass unchanged. The nested call that setText triggers sees "1"
                    // and stops there.
                    if(TextUtils.equals("0",s)){
                        holder.setText(R.id.et_buy_count,"1");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else if (mode == 2) {
            holder.getView(R.id.layout_goods_number).setVisibility(View.GONE);
        }

        // The image is center-cropped and then rounded by 4 dp on every corner with no margin. A
        // thumbnail at 30% size shows first, and the default video background covers both loading
        // and failure.
        Glide.with(mContext)
                .load( goodsListBean.getImg())
                .placeholder(R.mipmap.video_bg_default)
                .error(R.mipmap.video_bg_default)
                .transform(new CenterCrop(), new RoundedCornersTransformation(CommonUtils.dpToPx(mContext, 4.0f), 0, RoundedCornersTransformation.CornerType.ALL))
                .thumbnail(0.3f)
                .into(((ImageView) holder.getView(R.id.iv_good_cover)));
        holder.setText(R.id.tv_good_name, goodsListBean.getGoods_name());
        holder.setText(R.id.tv_good_price, "" + goodsListBean.getPrice());
        holder.setText(R.id.tv_good_count, "" + goodsListBean.getNum());
        // Type 1 goods hide the points label; any other type shows the score with a plus sign and
        // suffix, so a score of 20 gives "+20积分".
        if (goodsListBean.getType() == 1) {
            holder.getView(R.id.tv_good_score).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_good_score).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_good_score, "+" + goodsListBean.getScore() + "积分");
        }
    }

}
