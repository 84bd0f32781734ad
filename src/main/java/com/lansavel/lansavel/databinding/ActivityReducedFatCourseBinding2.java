/*
 * Maps the activity_reduced_fat_course_new layout to fourteen typed fields: a head ImageView, two
 * RelativeLayouts, a LineChartView and ten TextViews. The layout includes no other layout and
 * declares no local fields, so there is no child binding to pass work to. dirtyFlags uses a single
 * bit, field changes are always ignored, and executeBindings only clears that bit. After its
 * one-time lookup, the class works purely as a typed holder of views.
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
import lecho.lib.hellocharts.view.LineChartView;

import com.lansavel.lansavel.R;

/** Binding of layout/activity_reduced_fat_course_new (data binding 1.3.1 form). */
public class ActivityReducedFatCourseBinding2 extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // With no include tags, mapBindings receives null here, and every slot after 0 comes from
        // the id table.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids take slots 1 to 14, leaving 0 for the root, and 1 + 14 = 15 matches the count passed
        // to mapBindings.
        sViewsWithIds.put(R.id.iv_head, 1);
        sViewsWithIds.put(R.id.layout_arrow_back, 2);
        sViewsWithIds.put(R.id.layout_share_top, 3);
        sViewsWithIds.put(R.id.line_chart, 4);
        sViewsWithIds.put(R.id.tv_created_at, 5);
        sViewsWithIds.put(R.id.tv_fat_rate, 6);
        sViewsWithIds.put(R.id.tv_fat_rate_two, 7);
        sViewsWithIds.put(R.id.tv_fat_unit, 8);
        sViewsWithIds.put(R.id.tv_initial_rate, 9);
        sViewsWithIds.put(R.id.tv_initial_weight, 10);
        sViewsWithIds.put(R.id.tv_nick_name, 11);
        sViewsWithIds.put(R.id.tv_now_rate, 12);
        sViewsWithIds.put(R.id.tv_now_weight, 13);
        sViewsWithIds.put(R.id.tv_weight_unit, 14);
    }

    public final ImageView ivHead;
    public final RelativeLayout layoutArrowBack;
    public final RelativeLayout layoutShareTop;
    public final LineChartView lineChart;
    public final TextView tvCreatedAt;
    public final TextView tvFatRate;
    public final TextView tvFatRateTwo;
    public final TextView tvFatUnit;
    public final TextView tvInitialRate;
    public final TextView tvInitialWeight;
    public final TextView tvNickName;
    public final TextView tvNowRate;
    public final TextView tvNowWeight;
    public final TextView tvWeightUnit;
    /**
     * Keeps -1 only until the constructor calls invalidateAll, and after that only bit 0 is ever
     * set.
     */
    private long dirtyFlags = -1;

    public ActivityReducedFatCourseBinding2(DataBindingComponent bindingComponent, View root) {
        // Zero local fields are declared, so there is nothing observed that onFieldChange could
        // report.
        super(bindingComponent, root, 0);
        // The fifteen entries are filled in one tree walk. A view that is missing leaves its field
        // null, and a wrong widget type makes the casts below throw.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.ivHead = (ImageView) bindings[1];
        this.layoutArrowBack = (RelativeLayout) bindings[2];
        this.layoutShareTop = (RelativeLayout) bindings[3];
        this.lineChart = (LineChartView) bindings[4];
        this.tvCreatedAt = (TextView) bindings[5];
        this.tvFatRate = (TextView) bindings[6];
        this.tvFatRateTwo = (TextView) bindings[7];
        this.tvFatUnit = (TextView) bindings[8];
        this.tvInitialRate = (TextView) bindings[9];
        this.tvInitialWeight = (TextView) bindings[10];
        this.tvNickName = (TextView) bindings[11];
        this.tvNowRate = (TextView) bindings[12];
        this.tvNowWeight = (TextView) bindings[13];
        this.tvWeightUnit = (TextView) bindings[14];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // With no local field bits in use, the full-invalidate marker falls to bit 0 (0x1).
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // There are no included bindings, so a zero flag means nothing is pending.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field, so no field change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flag and writes no view, so views keep whatever values code has set on
        // them.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    public static ActivityReducedFatCourseBinding2 inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, then goes through bind so the tag check
        // still applies.
        return bind(inflater.inflate(R.layout.activity_reduced_fat_course_new, null, false));
    }

    public static ActivityReducedFatCourseBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityReducedFatCourseBinding2>inflate(inflater, R.layout.activity_reduced_fat_course_new, root, attachToRoot);
    }

    public static ActivityReducedFatCourseBinding2 bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityReducedFatCourseBinding2 bind(View view, DataBindingComponent bindingComponent) {
        // The tag checked carries the _new layout name. A root inflated from a differently named
        // layout fails this check and throws.
        if (!"layout/activity_reduced_fat_course_new_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityReducedFatCourseBinding2(bindingComponent, view);
    }
}
