/*
 * Collects the sixteen id-tagged views of the fragment_goods_detail layout into final fields:
 * three RelativeLayouts, five ImageViews, seven TextViews and one EditText. Construction maps the
 * tree once, clears the layout tag from the root and leaves a rebind pending. This class sets no
 * text or image on any of these views, so whatever they show comes from the code that holds the
 * binding. dirtyFlags, guarded by the instance lock, is the only state that changes after
 * construction.
 */
package com.lansavel.lansavel.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.lansavel.lansavel.R;

/** Binding of layout/fragment_goods_detail (data binding 1.3.1 form). */
public class FragmentGoodsDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // These slots are not in id-name order. A slot is only a position in the array that
        // mapBindings returns, so any order works as long as each id gets a distinct slot from 1
        // to 16 and the casts below use the same numbers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlt_consult_coach, 1);
        sViewsWithIds.put(R.id.rlt_add_shopping_car, 2);
        sViewsWithIds.put(R.id.rlt_buy_now, 3);
        sViewsWithIds.put(R.id.tv_good_cover, 4);
        sViewsWithIds.put(R.id.tv_good_name, 5);
        sViewsWithIds.put(R.id.tv_good_price, 6);
        sViewsWithIds.put(R.id.tv_good_market_price, 7);
        sViewsWithIds.put(R.id.tv_sale_month_count, 8);
        sViewsWithIds.put(R.id.tv_goods_service_text, 9);
        sViewsWithIds.put(R.id.iv_video_cover, 10);
        sViewsWithIds.put(R.id.tv_price, 11);
        sViewsWithIds.put(R.id.et_buy_count, 12);
        sViewsWithIds.put(R.id.iv_decrease, 13);
        sViewsWithIds.put(R.id.iv_increase, 14);
        sViewsWithIds.put(R.id.btn_add_shopping_car, 15);
        sViewsWithIds.put(R.id.iv_delete, 16);
    }

    public final RelativeLayout rltConsultCoach;
    public final RelativeLayout rltAddShoppingCar;
    public final RelativeLayout rltBuyNow;
    public final ImageView tvGoodCover;
    public final TextView tvGoodName;
    public final TextView tvGoodPrice;
    public final TextView tvGoodMarketPrice;
    public final TextView tvSaleMonthCount;
    public final TextView tvGoodsServiceText;
    public final ImageView ivVideoCover;
    public final TextView tvPrice;
    public final EditText etBuyCount;
    public final ImageView ivDecrease;
    public final ImageView ivIncrease;
    public final TextView btnAddShoppingCar;
    public final ImageView ivDelete;
    private long dirtyFlags = -1;

    public FragmentGoodsDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 17 is the 16 ids plus root slot 0. The array has to be at least one longer than the
        // highest slot in the static block, or writing that slot would go past the array's end.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.rltConsultCoach = (RelativeLayout) bindings[1];
        this.rltAddShoppingCar = (RelativeLayout) bindings[2];
        this.rltBuyNow = (RelativeLayout) bindings[3];
        this.tvGoodCover = (ImageView) bindings[4];
        this.tvGoodName = (TextView) bindings[5];
        this.tvGoodPrice = (TextView) bindings[6];
        this.tvGoodMarketPrice = (TextView) bindings[7];
        this.tvSaleMonthCount = (TextView) bindings[8];
        this.tvGoodsServiceText = (TextView) bindings[9];
        this.ivVideoCover = (ImageView) bindings[10];
        this.tvPrice = (TextView) bindings[11];
        // etBuyCount is the only editable view here. Nothing in this class listens to its text, so
        // typing into it does not mark the binding dirty.
        this.etBuyCount = (EditText) bindings[12];
        this.ivDecrease = (ImageView) bindings[13];
        this.ivIncrease = (ImageView) bindings[14];
        this.btnAddShoppingCar = (TextView) bindings[15];
        this.ivDelete = (ImageView) bindings[16];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the flags to exactly 1 rather than OR-ing in a bit, since 1 is the only flag
            // this binding uses.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false tells the base class that no observed field change calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    public static FragmentGoodsDetailBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.fragment_goods_detail, null, false));
    }

    public static FragmentGoodsDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<FragmentGoodsDetailBinding>inflate(inflater, R.layout.fragment_goods_detail, root, attachToRoot);
    }

    public static FragmentGoodsDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentGoodsDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Compares against the exact tag string the root carries after inflation. Calling equals
        // on the literal keeps a null tag from throwing before the message is built.
        if (!"layout/fragment_goods_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentGoodsDetailBinding(bindingComponent, view);
    }
}
