/*
 * Holds typed references to the fat-reduction plan screen: the included title bar binding, a
 * content RelativeLayout, a hellocharts LineChartView, a ProgressBar, a RecyclerView and eleven
 * TextViews. The static tables lay out seventeen slots, which mapBindings fills in one walk of the
 * tree. The constructor copies them into final fields, removes the layout tag and marks all
 * bindings dirty. After that the binding keeps no values of its own: dirtyFlags records what is
 * stale, and each executeBindings clears it and runs the title bar's pass.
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
import lecho.lib.hellocharts.view.LineChartView;

import com.lansavel.lansavel.R;

/** Binding of layout/activity_red_fat_plan (data binding 1.3.1 form). */
public class ActivityRedFatPlanBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are seventeen slots: 0 for the root, 1 for the base_title include, and 2 to 16 for
        // the fifteen views by id, so 1 + 1 + 15 = 17.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        // The slot number given here, not where the view sits in the layout, decides which array
        // entry and which field each view ends up in.
        sViewsWithIds.put(R.id.content_layout, 2);
        sViewsWithIds.put(R.id.line_chart, 3);
        sViewsWithIds.put(R.id.progress_bar, 4);
        sViewsWithIds.put(R.id.rv_x_points, 5);
        sViewsWithIds.put(R.id.tv_completed_fat, 6);
        sViewsWithIds.put(R.id.tv_completed_fat_label, 7);
        sViewsWithIds.put(R.id.tv_created_at, 8);
        sViewsWithIds.put(R.id.tv_days, 9);
        sViewsWithIds.put(R.id.tv_days_label, 10);
        sViewsWithIds.put(R.id.tv_first_weight, 11);
        sViewsWithIds.put(R.id.tv_now_weight, 12);
        sViewsWithIds.put(R.id.tv_target_fat, 13);
        sViewsWithIds.put(R.id.tv_target_fat_label, 14);
        sViewsWithIds.put(R.id.tv_target_value, 15);
        sViewsWithIds.put(R.id.update_plan_tv, 16);
    }

    public final TitleBarBinding titleBar;
    public final RelativeLayout contentLayout;
    public final LineChartView lineChart;
    public final ProgressBar progressBar;
    public final RecyclerView rvXPoints;
    public final TextView tvCompletedFat;
    public final TextView tvCompletedFatLabel;
    public final TextView tvCreatedAt;
    public final TextView tvDays;
    public final TextView tvDaysLabel;
    public final TextView tvFirstWeight;
    public final TextView tvNowWeight;
    public final TextView tvTargetFat;
    public final TextView tvTargetFatLabel;
    public final TextView tvTargetValue;
    public final TextView updatePlanTv;
    /**
     * Set to -1 here and replaced with 0x2 by invalidateAll in the constructor. Every method
     * guards it with synchronized(this).
     */
    private long dirtyFlags = -1;

    public ActivityRedFatPlanBinding(DataBindingComponent bindingComponent, View root) {
        // The single local field passed here owns bit 0, and that pushes the full-invalidate flag
        // up to bit 1.
        super(bindingComponent, root, 1);
        // If a view is missing from the layout, its entry stays null, and so does the matching
        // field.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.titleBar = (TitleBarBinding) bindings[1];
        setContainedBinding(this.titleBar);
        this.contentLayout = (RelativeLayout) bindings[2];
        // LineChartView and RecyclerView come from libraries. The casts throw ClassCastException
        // if the layout uses another class for those ids.
        this.lineChart = (LineChartView) bindings[3];
        this.progressBar = (ProgressBar) bindings[4];
        this.rvXPoints = (RecyclerView) bindings[5];
        this.tvCompletedFat = (TextView) bindings[6];
        this.tvCompletedFatLabel = (TextView) bindings[7];
        this.tvCreatedAt = (TextView) bindings[8];
        this.tvDays = (TextView) bindings[9];
        this.tvDaysLabel = (TextView) bindings[10];
        this.tvFirstWeight = (TextView) bindings[11];
        this.tvNowWeight = (TextView) bindings[12];
        this.tvTargetFat = (TextView) bindings[13];
        this.tvTargetFatLabel = (TextView) bindings[14];
        this.tvTargetValue = (TextView) bindings[15];
        this.updatePlanTv = (TextView) bindings[16];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Runs last, after every field is assigned, because it calls titleBar.invalidateAll and
        // needs titleBar to be non-null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is local field 0, so 0x2 is the marker for everything being stale.
            dirtyFlags = 0x2L;
        }
        titleBar.invalidateAll();
        // The title bar is reset first, so the scheduled pass finds both bindings dirty.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // Checked only after this binding's own flags read zero.
        return titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ignores every field id except 0. For field id 0, local field 0 ORs in 1L << 0 = 0x1.
        if (fieldId != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Reset before the child pass, so a change reported while the pass runs keeps its bit.
            dirtyFlags = 0;
        }
        executeBindingsOn(titleBar);
    }

    public static ActivityRedFatPlanBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_red_fat_plan, null, false));
    }

    public static ActivityRedFatPlanBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Leaves creation to DataBindingUtil and lets the caller pick the parent and whether to
        // attach to it.
        return DataBindingUtil.<ActivityRedFatPlanBinding>inflate(inflater, R.layout.activity_red_fat_plan, root, attachToRoot);
    }

    public static ActivityRedFatPlanBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityRedFatPlanBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root's tag must equal this layout's name plus _0. Otherwise the method throws and
        // includes the tag in the message.
        if (!"layout/activity_red_fat_plan_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRedFatPlanBinding(bindingComponent, view);
    }
}
