/*
 * Connects the views of the activity_ed_integral_center_layout layout, a SmartRefreshLayout and a
 * RecyclerView, two RelativeLayouts and several text views, to typed public fields. With no
 * includes and no observable fields, the constructor's single tree walk fills a 12-slot array and
 * casts each slot. Only the dirtyFlags mask carries state: invalidateAll sets it to 0x1,
 * executeBindings clears it, and hasPendingBindings reports it.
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
import android.support.v7.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.lansavel.lansavel.R;

/** Binding of layout/activity_ed_integral_center_layout (data binding 1.3.1 form). */
public class ActivityEdIntegralCenterBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // No include tags, so only ids are mapped.
        sIncludes = null;
        // Some fields are named apart from their ids: layout_arrow_back (slot 3) fills layoutBack
        // and tv_exchange_mall_top (slot 8) fills tvExchangeMall; renaming a field does not change
        // which id feeds it, only the slot number does.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.arrow_image, 1);
        sViewsWithIds.put(R.id.empty_layout, 2);
        sViewsWithIds.put(R.id.layout_arrow_back, 3);
        sViewsWithIds.put(R.id.layout_drop_down, 4);
        sViewsWithIds.put(R.id.recycler_view, 5);
        sViewsWithIds.put(R.id.refresh_layout, 6);
        sViewsWithIds.put(R.id.title_text, 7);
        sViewsWithIds.put(R.id.tv_exchange_mall_top, 8);
        sViewsWithIds.put(R.id.tv_filter, 9);
        sViewsWithIds.put(R.id.tv_my_score, 10);
        sViewsWithIds.put(R.id.tv_today_score, 11);
    }

    public final ImageView arrowImage;
    public final TextView emptyLayout;
    public final RelativeLayout layoutBack;
    public final RelativeLayout layoutDropDown;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    public final TextView titleText;
    public final TextView tvExchangeMall;
    public final TextView tvFilter;
    public final TextView tvMyScore;
    public final TextView tvTodayScore;
    /**
     * Only bit 0 is meaningful here, and it marks a full rebind; the mask holds -1 until the
     * constructor runs invalidateAll.
     */
    private long dirtyFlags = -1;

    public ActivityEdIntegralCenterBinding(DataBindingComponent bindingComponent, View root) {
        // Zero local observable fields, so 1L << 0 = 0x1 marks a full rebind.
        super(bindingComponent, root, 0);
        // 12 slots: the root at 0 and the eleven ids at 1 to 11.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.arrowImage = (ImageView) bindings[1];
        this.emptyLayout = (TextView) bindings[2];
        this.layoutBack = (RelativeLayout) bindings[3];
        this.layoutDropDown = (RelativeLayout) bindings[4];
        this.recyclerView = (RecyclerView) bindings[5];
        this.refreshLayout = (SmartRefreshLayout) bindings[6];
        this.titleText = (TextView) bindings[7];
        this.tvExchangeMall = (TextView) bindings[8];
        this.tvFilter = (TextView) bindings[9];
        this.tvMyScore = (TextView) bindings[10];
        this.tvTodayScore = (TextView) bindings[11];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Schedules the first pass, which only clears the mask.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * With no child bindings, the answer is simply whether the mask is non-zero.
     */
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

    /**
     * Nothing is observed, so every change is declined.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    /**
     * Inflates with no parent and without attaching; bind then checks the root tag.
     */
    public static ActivityEdIntegralCenterBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_ed_integral_center_layout, null, false));
    }

    public static ActivityEdIntegralCenterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityEdIntegralCenterBinding>inflate(inflater, R.layout.activity_ed_integral_center_layout, root, attachToRoot);
    }

    public static ActivityEdIntegralCenterBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEdIntegralCenterBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must be this layout's _0 marker; otherwise a RuntimeException reports the tag
        // that was found.
        if (!"layout/activity_ed_integral_center_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEdIntegralCenterBinding(bindingComponent, view);
    }
}
