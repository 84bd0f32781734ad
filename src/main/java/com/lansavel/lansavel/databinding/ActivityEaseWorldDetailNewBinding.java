/*
 * Connects the views of the activity_ease_world_detail_new layout, among them a NestedScrollView,
 * a WebView and two plain Views, to typed public fields. It has no included layouts and no
 * observable fields, so construction is a single tree walk into an 18-slot array followed by
 * casts. The dirtyFlags mask is the only state: invalidateAll sets it to 0x1, executeBindings
 * clears it, and hasPendingBindings reports whether it is non-zero, with no child bindings to
 * consult.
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
import android.support.v4.widget.NestedScrollView;
import android.webkit.WebView;

import com.lansavel.lansavel.R;

/** Binding of layout/activity_ease_world_detail_new (data binding 1.3.1 form). */
public class ActivityEaseWorldDetailNewBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // No include tags exist, so mapBindings resolves only the id table below.
        sIncludes = null;
        // Slots 1 to 17, one per id; titleBarSolid and titleBarTransparent are typed as View, so
        // their slots are cast only to View.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_arrow_back, 1);
        sViewsWithIds.put(R.id.ll_explain, 2);
        sViewsWithIds.put(R.id.rlt_top, 3);
        sViewsWithIds.put(R.id.scroll_view, 4);
        sViewsWithIds.put(R.id.title_bar_solid, 5);
        sViewsWithIds.put(R.id.title_bar_transparent, 6);
        sViewsWithIds.put(R.id.tv_activity_date, 7);
        sViewsWithIds.put(R.id.tv_activity_name, 8);
        sViewsWithIds.put(R.id.tv_explain, 9);
        sViewsWithIds.put(R.id.tv_flag, 10);
        sViewsWithIds.put(R.id.tv_join_activity, 11);
        sViewsWithIds.put(R.id.tv_num_people, 12);
        sViewsWithIds.put(R.id.tv_participate_date, 13);
        sViewsWithIds.put(R.id.tv_price, 14);
        sViewsWithIds.put(R.id.tv_rule, 15);
        sViewsWithIds.put(R.id.tv_surplus_day, 16);
        sViewsWithIds.put(R.id.web_view, 17);
    }

    public final RelativeLayout layoutArrowBack;
    public final LinearLayout llExplain;
    public final RelativeLayout rltTop;
    public final NestedScrollView scrollView;
    public final View titleBarSolid;
    public final View titleBarTransparent;
    public final TextView tvActivityDate;
    public final TextView tvActivityName;
    public final TextView tvExplain;
    public final TextView tvFlag;
    public final TextView tvJoinActivity;
    public final TextView tvNumPeople;
    public final TextView tvParticipateDate;
    public final TextView tvPrice;
    public final TextView tvRule;
    public final TextView tvSurplusDay;
    public final WebView webView;
    /**
     * With no local fields, only bit 0 (0x1) is used, and it means a full rebind; the starting -1
     * is overwritten in the constructor.
     */
    private long dirtyFlags = -1;

    public ActivityEaseWorldDetailNewBinding(DataBindingComponent bindingComponent, View root) {
        // Zero local observable fields are tracked, which is why onFieldChange has nothing to
        // record.
        super(bindingComponent, root, 0);
        // 18 is one more than the highest slot, 17, which holds webView.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.layoutArrowBack = (RelativeLayout) bindings[1];
        this.llExplain = (LinearLayout) bindings[2];
        this.rltTop = (RelativeLayout) bindings[3];
        this.scrollView = (NestedScrollView) bindings[4];
        this.titleBarSolid = (View) bindings[5];
        this.titleBarTransparent = (View) bindings[6];
        this.tvActivityDate = (TextView) bindings[7];
        this.tvActivityName = (TextView) bindings[8];
        this.tvExplain = (TextView) bindings[9];
        this.tvFlag = (TextView) bindings[10];
        this.tvJoinActivity = (TextView) bindings[11];
        this.tvNumPeople = (TextView) bindings[12];
        this.tvParticipateDate = (TextView) bindings[13];
        this.tvPrice = (TextView) bindings[14];
        this.tvRule = (TextView) bindings[15];
        this.tvSurplusDay = (TextView) bindings[16];
        this.webView = (WebView) bindings[17];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Schedules the first pass; executeBindings binds nothing, so the pass only clears the
        // mask.
        invalidateAll();
    }

    /**
     * Sets the mask to 0x1, the full-rebind bit for a binding with no local fields (1L << 0), then
     * schedules a pass.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Nothing is included, so a zero mask means no pending work at all.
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
     * No fields are observed, so every change callback is declined with false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the mask and nothing else; there is no expression or child binding to update.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    /**
     * Inflates with no parent and without attaching, then runs the tag check in bind.
     */
    public static ActivityEaseWorldDetailNewBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_ease_world_detail_new, null, false));
    }

    public static ActivityEaseWorldDetailNewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityEaseWorldDetailNewBinding>inflate(inflater, R.layout.activity_ease_world_detail_new, root, attachToRoot);
    }

    public static ActivityEaseWorldDetailNewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEaseWorldDetailNewBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root already passed to the constructor has had its marker tag cleared, so it fails
        // this check and throws.
        if (!"layout/activity_ease_world_detail_new_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEaseWorldDetailNewBinding(bindingComponent, view);
    }
}
