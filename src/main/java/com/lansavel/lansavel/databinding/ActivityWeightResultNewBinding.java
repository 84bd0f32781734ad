/*
 * Gives code typed access to the twenty-five views with ids in the weight result layout, including
 * a line chart, a custom dial, a needle image, a RecyclerView and many text views. There are no
 * bound expressions. A static factory checks the root tag and creates the binding. The constructor
 * fills a 26-slot array through mapBindings and casts each slot into its field. With no variables,
 * observed fields or included layouts, the dirty mask only records that a first pass is pending,
 * and running that pass just clears it.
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
import com.lansavel.lansavel.widget.custom.DialView;
import lecho.lib.hellocharts.view.LineChartView;

import com.lansavel.lansavel.R;

/** Binding of layout/activity_weight_result_new (data binding 1.3.1 form). */
public class ActivityWeightResultNewBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // This layout has no include tags, so no include table is passed to mapBindings.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots run from 1 to 25 in id-name order, with 0 kept for the root. To add an id, give it
        // an unused slot, raise the count passed to mapBindings, and add the matching field and
        // cast in the constructor.
        sViewsWithIds.put(R.id.custom_range_layout, 1);
        sViewsWithIds.put(R.id.iv_needle, 2);
        sViewsWithIds.put(R.id.line_chart, 3);
        sViewsWithIds.put(R.id.llt_bodyfat_rate_detail, 4);
        sViewsWithIds.put(R.id.month_mode_layout, 5);
        sViewsWithIds.put(R.id.rlt_arrow_back, 6);
        sViewsWithIds.put(R.id.rlt_check_detail, 7);
        sViewsWithIds.put(R.id.rv_x_axis, 8);
        sViewsWithIds.put(R.id.tv_add_time, 9);
        sViewsWithIds.put(R.id.tv_bmi, 10);
        sViewsWithIds.put(R.id.tv_bmr, 11);
        sViewsWithIds.put(R.id.tv_company, 12);
        sViewsWithIds.put(R.id.tv_end_date, 13);
        sViewsWithIds.put(R.id.tv_fat_rate, 14);
        sViewsWithIds.put(R.id.tv_month, 15);
        sViewsWithIds.put(R.id.tv_nick_name, 16);
        sViewsWithIds.put(R.id.tv_physical_age, 17);
        sViewsWithIds.put(R.id.tv_score, 18);
        sViewsWithIds.put(R.id.tv_start_back, 19);
        sViewsWithIds.put(R.id.tv_start_date, 20);
        sViewsWithIds.put(R.id.tv_style_self, 21);
        sViewsWithIds.put(R.id.tv_weight, 22);
        sViewsWithIds.put(R.id.tv_weight_best, 23);
        sViewsWithIds.put(R.id.tv_weight_standard, 24);
        sViewsWithIds.put(R.id.weight_dial, 25);
    }

    /**
     * Each field is assigned once from its slot. Its declared type must match the view class in
     * the layout, or the cast in the constructor throws.
     */
    public final RelativeLayout customRangeLayout;
    public final ImageView ivNeedle;
    public final LineChartView lineChart;
    public final LinearLayout lltBodyfatRateDetail;
    public final RelativeLayout monthModeLayout;
    public final RelativeLayout rltArrowBack;
    public final RelativeLayout rltCheckDetail;
    public final RecyclerView rvXAxis;
    public final TextView tvAddTime;
    public final TextView tvBmi;
    public final TextView tvBmr;
    public final TextView tvCompany;
    public final TextView tvEndDate;
    public final TextView tvFatRate;
    public final TextView tvMonth;
    public final TextView tvNickName;
    public final TextView tvPhysicalAge;
    public final TextView tvScore;
    public final TextView tvStartBack;
    public final TextView tvStartDate;
    public final TextView tvStyleSelf;
    public final TextView tvWeight;
    public final TextView tvWeightBest;
    public final TextView tvWeightStandard;
    public final DialView weightDial;
    private long dirtyFlags = -1;

    public ActivityWeightResultNewBinding(DataBindingComponent bindingComponent, View root) {
        // Zero local fields: nothing in this binding is observed for changes.
        super(bindingComponent, root, 0);
        // 26 is the root slot plus the 25 id slots, so it must stay one more than the highest slot
        // number above.
        final Object[] bindings = mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds);
        this.customRangeLayout = (RelativeLayout) bindings[1];
        this.ivNeedle = (ImageView) bindings[2];
        // The chart view comes from the hellocharts library and the dial from the app's own widget
        // package. Both are plain casts, like the other slots.
        this.lineChart = (LineChartView) bindings[3];
        this.lltBodyfatRateDetail = (LinearLayout) bindings[4];
        this.monthModeLayout = (RelativeLayout) bindings[5];
        this.rltArrowBack = (RelativeLayout) bindings[6];
        this.rltCheckDetail = (RelativeLayout) bindings[7];
        this.rvXAxis = (RecyclerView) bindings[8];
        this.tvAddTime = (TextView) bindings[9];
        this.tvBmi = (TextView) bindings[10];
        this.tvBmr = (TextView) bindings[11];
        this.tvCompany = (TextView) bindings[12];
        this.tvEndDate = (TextView) bindings[13];
        this.tvFatRate = (TextView) bindings[14];
        this.tvMonth = (TextView) bindings[15];
        this.tvNickName = (TextView) bindings[16];
        this.tvPhysicalAge = (TextView) bindings[17];
        this.tvScore = (TextView) bindings[18];
        this.tvStartBack = (TextView) bindings[19];
        this.tvStartDate = (TextView) bindings[20];
        this.tvStyleSelf = (TextView) bindings[21];
        this.tvWeight = (TextView) bindings[22];
        this.tvWeightBest = (TextView) bindings[23];
        this.tvWeightStandard = (TextView) bindings[24];
        this.weightDial = (DialView) bindings[25];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Schedules the first pass. Until it runs, hasPendingBindings reports true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the lowest bit, since no field bits come before it. It marks the whole
            // binding dirty.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // No included bindings to consult, so only the local mask counts.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so every change report is declined.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound from expressions, so executing only resets the mask to 0, after which
        // hasPendingBindings returns false.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    public static ActivityWeightResultNewBinding inflate(LayoutInflater inflater) {
        // A null parent leaves the root's XML layout params unresolved against any container.
        return bind(inflater.inflate(R.layout.activity_weight_result_new, null, false));
    }

    public static ActivityWeightResultNewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Lets DataBindingUtil pick the binding class for this layout id and optionally attach the
        // result to the given parent.
        return DataBindingUtil.<ActivityWeightResultNewBinding>inflate(inflater, R.layout.activity_weight_result_new, root, attachToRoot);
    }

    public static ActivityWeightResultNewBinding bind(View view) {
        // Falls back to the default component, which is null unless one was set.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityWeightResultNewBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout's marker tag, otherwise construction is refused
        // with a RuntimeException.
        if (!"layout/activity_weight_result_new_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityWeightResultNewBinding(bindingComponent, view);
    }
}
