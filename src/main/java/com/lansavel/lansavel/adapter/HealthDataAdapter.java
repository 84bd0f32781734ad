/*
 * Fills the home page's body-composition rows, one rlv_item_core_com_data row per item, from
 * either of two list types chosen by the constructor. The first constructor binds
 * HealthAnalysisInfo NowInfoBean items through the holder's bind method. The second sets shareMode
 * and binds ShareNowHealthInfo DataBean items inline in onBindViewHolder. Both paths lower-case
 * the item's key to choose an icon for bgImage, its size and the styling of the value text, then
 * load the icon with Glide and apply a bundled font. Every bind first restores the amount text's
 * colour and size saved at holder creation, because the obesity case overrides them and holders
 * are reused.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.HealthAnalysisInfo;
import com.lansavel.lansavel.bean.ShareNowHealthInfo;
import com.lansavel.lansavel.utils.CommonUtils;

import java.util.List;

/**
 * Description:首页健康数据RecycleView的适配器
 */

public class HealthDataAdapter extends RecyclerView.Adapter<HealthDataAdapter.HealthInfoViewHolder>{
    private Context context;
    private LayoutInflater inflater;
    //原来首页的数据
    private List<HealthAnalysisInfo.DataBean.NowInfoBean> healthInfoList;
    /**
     * Set once by the constructor. It decides which list getItemCount and onBindViewHolder read,
     * and the other list stays null.
     */
    private boolean shareMode = false;
    //更新首页数据兼容分享新增的分享数据
    private List<ShareNowHealthInfo.DataBean> shareList;
    private OnHealthItemClickListener listener;

    public interface OnHealthItemClickListener {
        void onItemClick(int position);
        void onItemLongClick(int position);
    }

    /**
     * Normal-mode constructor: shareMode stays false and shareList stays null.
     */
    public HealthDataAdapter(Context c, List<HealthAnalysisInfo.DataBean.NowInfoBean> healthInfoList) {
        this.context = c;
        this.healthInfoList = healthInfoList;
        inflater = LayoutInflater.from(context);
    }

    //分享页面复用旧的健康数据
    public HealthDataAdapter(Context c, List<ShareNowHealthInfo.DataBean> list, boolean shareMode) {
        // healthInfoList stays null here, so if false is passed, getItemCount reads the null
        // normal list and returns 0.
        this.context = c;
        this.shareList = list;
        this.shareMode = shareMode;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public HealthInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rlv_item_core_com_data, parent, false);
        HealthInfoViewHolder viewHolder = new HealthInfoViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull HealthInfoViewHolder holder, int position) {
        // Share mode does all its binding in this branch and returns early, so holder.bind never
        // runs and no click listener is attached in this mode.
        if (shareMode){
            holder.levelText.setText(shareList.get(position).getTitle());
            holder.compositionText.setText(shareList.get(position).getName());
            holder.compareImage.setVisibility(View.GONE);
            // A new rounded background is built on every bind. Its 12dp corner radius is converted
            // through CommonUtils.dpToPx, and its fill comes from the item's colour string via
            // Color.parseColor, which throws IllegalArgumentException for a string it does not
            // recognise.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(CommonUtils.dpToPx(context, 12));
            drawable.setColor(Color.parseColor(shareList.get(position).getColour()));
            holder.levelText.setBackground(drawable);

            // params is the icon view's own LayoutParams object, so a case that assigns no width
            // or height leaves the sizes it last held.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.bgImage.getLayoutParams();
            // Lower-casing makes matching case-insensitive, so "BoneMass" and "BONEMASS" both
            // match "bonemass".
            String key = shareList.get(position).getKey().toLowerCase();
            // Resets to the values captured when the holder was created. Without this, a recycled
            // holder last used for an obesity row would keep that row's fixed colour and size.
            holder.amountText.setTextColor(holder.defaultAmountColors);
            holder.amountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultAmountSize);
            // -1 marks an unrecognised key: no case below matches it, so this bind sets no amount
            // text and the default icon is loaded.
            int keyInt = -1;
            switch (key){
                case "bonemass":
                    keyInt = 0;
                    break;
                case "bmr":
                    keyInt = 1;
                    break;
                case "bmi":
                    keyInt = 2;
                    break;
                case "visceralfat":
                    keyInt = 3;
                    break;
                case "physicalage":
                    keyInt = 4;
                    break;
                case "fatrate":
                    keyInt = 5;
                    break;
                case "subcutaneousfat":
                    keyInt = 6;
                    break;
                case "moisture":
                    keyInt = 7;
                    break;
                case "musclerate":
                    keyInt = 8;
                    break;
                case "proteinrate":
                    keyInt = 9;
                    break;
                case "obesity":
                    keyInt = 10;
                    break;
            }
            //健康数据单位处理
            int res = R.mipmap.tizhilv;
                // Each case sets the value text and, except for bmr, the icon's dp size. For
                // example, keyInt 3 (visceralfat) has no break and falls into case 2, so it gets
                // the same icon and 18x11dp size as bmi.
                switch (keyInt){
                    //骨量

                    case 0:
                        res = R. mipmap.guliang;
                        holder.amountText.setText(CommonUtils.highlightNumbersDefault(shareList.get(position).getValData()));
                        params.width = CommonUtils.dpToPx(context, 14);
                        params.height = CommonUtils.dpToPx(context, 18);
                        break;
                    //腹内指肪等级
                    case 3:
                        //bmi
                    case 2:
                        res = R.mipmap.neizangzhifang;
                        holder.amountText.setText(CommonUtils.highlightNumbersDefault(shareList.get(position).getValData()));
                        params.width = CommonUtils.dpToPx(context, 18);
                        params.height = CommonUtils.dpToPx(context, 11);
                        break;
                    //基础代谢率
                    case 1:

                        // bmr sets no icon size and keeps the default icon.
                        holder.amountText.setText(CommonUtils.highlightNumbersDefault(shareList.get(position).getValData()));
                        break;
                    //身理年龄
                    case 4:
                        res = R.mipmap.shenlinianling;
                        // Physical age is the only case formatted with sizeUnitSpanColored and
                        // 0.5f instead of highlightNumbersDefault.
                        holder.amountText.setText(CommonUtils.sizeUnitSpanColored(shareList.get(position).getValData(),0.5f));
                        params.width = CommonUtils.dpToPx(context, 17);
                        params.height = CommonUtils.dpToPx(context, 15);
                        break;
                    //体脂率、脂肪率
                    case 5:
                        holder.amountText.setText(CommonUtils.highlightNumbersDefault(shareList.get(position).getValData()));
                        params.width = CommonUtils.dpToPx(context, 13);
                        params.height = CommonUtils.dpToPx(context, 17);
                        break;
                    //皮下指肪等级
                    case 6:
                        res = R.mipmap.pixiazhifang;
                        holder.amountText.setText(CommonUtils.highlightNumbersDefault(shareList.get(position).getValData()));
                        params.width = CommonUtils.dpToPx(context, 18);
                        params.height = CommonUtils.dpToPx(context, 14);
                        break;
                    //水分
                    case 7:
                        res = R.mipmap.shuifen;
                        holder.amountText.setText(CommonUtils.highlightNumbersDefault(shareList.get(position).getValData()));
                        params.width = CommonUtils.dpToPx(context, 17);
                        params.height = CommonUtils.dpToPx(context, 17);
                        break;
                    //肌肉率
                    case 8:
                        res = R.mipmap.jiroulv;
                        holder.amountText.setText(CommonUtils.highlightNumbersDefault(shareList.get(position).getValData()));
                        params.width = CommonUtils.dpToPx(context, 15);
                        params.height = CommonUtils.dpToPx(context, 18);
                        break;
                    //蛋白质率
                    case 9:
                        res = R.mipmap.danbailv;
                        holder.amountText.setText(CommonUtils.highlightNumbersDefault(shareList.get(position).getValData()));
                        params.width = CommonUtils.dpToPx(context, 17);
                        params.height = CommonUtils.dpToPx(context, 14);
                        break;
                    //肥胖等级
                    case 10:
                        res = R.mipmap.feipangdengji;
                        // Obesity shows the raw value without span styling and overrides colour
                        // and size. The reset before the switch undoes this for the next item
                        // bound to the holder.
                        holder.amountText.setText(shareList.get(position).getValData());
                        holder.amountText.setTextColor(Color.parseColor("#35b4b1"));
                        // The single-argument setTextSize reads its value as sp, unlike the pixel
                        // unit used for the reset.
                        holder.amountText.setTextSize(CommonUtils.pxToDp(context, 50));
                        params.width = CommonUtils.dpToPx(context, 12);
                        params.height = CommonUtils.dpToPx(context, 17);
                        break;

                }
            // Reapplying the params makes the view lay out again with the new size. Changing the
            // fields alone does not request a layout.
            holder.bgImage.setLayoutParams(params);


            //字体更换
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINCond-Medium.otf");
            holder.amountText.setTypeface(typeface);

            // res is a drawable resource id. Glide shows ic_logo_new while loading and
            // centre-crops the icon into bgImage at the size set above.
            Glide.with(context)
                    .load(res)
                    .placeholder(R.mipmap.ic_logo_new)
                    .centerCrop()
                    .into(holder.bgImage);

            return;
        }
        // Normal mode delegates to the holder, which also handles level colour and the click
        // listener.
        HealthAnalysisInfo.DataBean.NowInfoBean bean = healthInfoList.get(position);
        holder.bind(bean);
    }

    @Override
    public int getItemCount() {
        // Counts only the list for the current mode. The unused list is null, and a null active
        // list also counts as zero.
        if (shareMode){
            return shareList != null? shareList.size():0;
        } else {
            return healthInfoList != null? healthInfoList.size():0;
        }

    }


    /**
     * Read only by HealthInfoViewHolder.bind, so it works only in normal mode and only for rows
     * bound after it is set.
     */
    public void setOnItemClickListener(OnHealthItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds one row's views and the normal-mode binding logic. As an inner class it reads the
     * adapter's context and listener.
     */
    class HealthInfoViewHolder extends RecyclerView.ViewHolder {
        TextView compositionText, levelText, amountText;
        /**
         * Baseline colour and pixel size of the amount text as inflated, read once in the
         * constructor so every bind can restore them.
         */
        ColorStateList defaultAmountColors;
        float defaultAmountSize;
        ImageView compareImage, bgImage;

        public HealthInfoViewHolder(View view) {
            super(view);
            compositionText = (TextView) view.findViewById(R.id.tv_data_composition);
            amountText = (TextView) view.findViewById(R.id.tv_data_amount);
            levelText = (TextView) view.findViewById(R.id.tv_item_core_com_data_levels);
            compareImage = (ImageView) view.findViewById(R.id.iv_compare_composition);
            bgImage = (ImageView) view.findViewById(R.id.iv_data_bg);
            defaultAmountColors = amountText.getTextColors();
            defaultAmountSize = amountText.getTextSize();
        }

        /**
         * Follows the same key-to-icon table as the share-mode branch but switches on the key
         * string directly, with bmi falling through into visceralfat. It also sets the level text
         * and background and attaches the click listener.
         */
        public void bind(HealthAnalysisInfo.DataBean.NowInfoBean data) {
            String composition = data.getName();
            String level = data.getTitle();
            // An empty or null name leaves the text from the item previously bound to this
            // recycled holder. The title check further down behaves the same way.
            if (!TextUtils.isEmpty(composition)) {
                compositionText.setText(composition);
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bgImage.getLayoutParams();
            // Any key not listed in the switch sets no amount text and keeps the default tizhilv
            // icon.
            String key = data.getKey().toLowerCase();
            amountText.setTextColor(defaultAmountColors);
            // COMPLEX_UNIT_PX is needed because defaultAmountSize came from getTextSize, which
            // reports pixels.
            amountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultAmountSize);
            //健康数据单位处理
            int res = R.mipmap.tizhilv;
            switch (key){
                //骨量
                case "bonemass":
                    res = R. mipmap.guliang;
                    amountText.setText(CommonUtils.highlightNumbersDefault(data.getValData()));
                    params.width = CommonUtils.dpToPx(context, 14);
                    params.height = CommonUtils.dpToPx(context, 18);
                    break;
                //基础代谢率
                case "bmr":
                    // bmr leaves params untouched, so the icon keeps whatever size the holder last
                    // had.
                    amountText.setText(CommonUtils.highlightNumbersDefault(data.getValData()));
                    break;
                case "bmi":
                    //腹内指肪等级
                case "visceralfat":
                    res = R.mipmap.neizangzhifang;
                    amountText.setText(CommonUtils.highlightNumbersDefault(data.getValData()));
                    params.width = CommonUtils.dpToPx(context, 18);
                    params.height = CommonUtils.dpToPx(context, 11);
                    break;
                //身理年龄
                case "physicalage":
                    res = R.mipmap.shenlinianling;
                    amountText.setText(CommonUtils.sizeUnitSpanColored(data.getValData(),0.5f));
                    params.width = CommonUtils.dpToPx(context, 17);
                    params.height = CommonUtils.dpToPx(context, 15);
                    break;
                //体脂率、脂肪率
                case "fatrate":
                    amountText.setText(CommonUtils.highlightNumbersDefault(data.getValData()));
                    params.width = CommonUtils.dpToPx(context, 13);
                    params.height = CommonUtils.dpToPx(context, 17);
                    break;
                //皮下指肪等级
                case "subcutaneousfat":
                    res = R.mipmap.pixiazhifang;
                    amountText.setText(CommonUtils.highlightNumbersDefault(data.getValData()));
                    params.width = CommonUtils.dpToPx(context, 18);
                    params.height = CommonUtils.dpToPx(context, 14);
                    break;
                //水分
                case "moisture":
                    res = R.mipmap.shuifen;
                    amountText.setText(CommonUtils.highlightNumbersDefault(data.getValData()));
                    params.width = CommonUtils.dpToPx(context, 17);
                    params.height = CommonUtils.dpToPx(context, 17);
                    break;
                //肌肉率
                case "musclerate":
                    res = R.mipmap.jiroulv;
                    amountText.setText(CommonUtils.highlightNumbersDefault(data.getValData()));
                    params.width = CommonUtils.dpToPx(context, 15);
                    params.height = CommonUtils.dpToPx(context, 18);
                    break;
                //蛋白质率
                case "proteinrate":
                    res = R.mipmap.danbailv;
                    amountText.setText(CommonUtils.highlightNumbersDefault(data.getValData()));
                    params.width = CommonUtils.dpToPx(context, 17);
                    params.height = CommonUtils.dpToPx(context, 14);
                    break;
                //肥胖等级
                case "obesity":
                    res = R.mipmap.feipangdengji;
                    amountText.setText(data.getValData());
                    amountText.setTextColor(Color.parseColor("#35b4b1"));
                    // Passed without a unit, so setTextSize treats this value as sp.
                    amountText.setTextSize(CommonUtils.pxToDp(context, 50));
                    params.width = CommonUtils.dpToPx(context, 12);
                    params.height = CommonUtils.dpToPx(context, 17);
                    break;

            }
            // Applies the size chosen above so the view lays out again.
            bgImage.setLayoutParams(params);

            //字体更换
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINCond-Medium.otf");
            amountText.setTypeface(typeface);

            Glide.with(context)
                    .load(res)
                    .placeholder(R.mipmap.ic_logo_new)
                    .centerCrop()
                    .into(bgImage);

            // An empty or null title keeps the previous level text on a recycled holder.
            if (!TextUtils.isEmpty(level)) {
                levelText.setText(level);
            }
            // If Color.parseColor rejects the colour string, the exception is caught here and the
            // row keeps its previous level background.
            try {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(CommonUtils.dpToPx(context, 12));
                drawable.setColor(Color.parseColor(data.getColour()));
                levelText.setBackground(drawable);
            } catch (Exception e) {
                //防止状态数据出错导致崩溃
            }
            //点击事件
            if (listener != null) {
                // Attached only when a listener exists at bind time. getAdapterPosition is read on
                // click, so it reports the row's current position.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(getAdapterPosition());
                    }
                });
            }
        }
}
}
