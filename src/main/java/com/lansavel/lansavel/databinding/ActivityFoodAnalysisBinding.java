/*
 * Wraps the inflated food analysis screen so callers reach its twelve id-bearing views through
 * typed fields. The static table gives each view id a slot, and the constructor has mapBindings
 * fill a 13-slot array in one pass before casting each slot into its field. Nothing is bound from
 * data, so the dirty-flag methods only set and clear a single bit. Callers enter through inflate
 * or bind, and bind refuses any view whose tag is not this layout's marker.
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
import android.support.v7.widget.RecyclerView;

import com.lansavel.lansavel.R;

/** Binding of layout/activity_food_analysis (data binding 1.3.1 form). */
public class ActivityFoodAnalysisBinding extends ViewDataBinding {
    /**
     * Null because this layout includes no other layouts, so mapBindings only looks for plain
     * views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so the
        // ids take slots 1 to 12 and the array needs 13 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.iv_share, 2);
        sViewsWithIds.put(R.id.iv_sv_back, 3);
        sViewsWithIds.put(R.id.iv_sv_share, 4);
        sViewsWithIds.put(R.id.nested_scroll_view, 5);
        sViewsWithIds.put(R.id.rv_food, 6);
        sViewsWithIds.put(R.id.rv_food_hot, 7);
        sViewsWithIds.put(R.id.rv_food_nutrition, 8);
        sViewsWithIds.put(R.id.title_bar, 9);
        sViewsWithIds.put(R.id.tv_calorie_sum, 10);
        sViewsWithIds.put(R.id.tv_fen, 11);
        sViewsWithIds.put(R.id.tv_sv_title, 12);
    }

    /**
     * Each view field is set once in the constructor from its slot. A view whose real type differs
     * from the declared one fails the cast with ClassCastException during construction.
     */
    public final ImageView ivBack;
    public final ImageView ivShare;
    public final ImageView ivSvBack;
    public final ImageView ivSvShare;
    public final NestedScrollView nestedScrollView;
    public final RecyclerView rvFood;
    public final RecyclerView rvFoodHot;
    public final RecyclerView rvFoodNutrition;
    public final RelativeLayout titleBar;
    public final TextView tvCalorieSum;
    public final TextView tvFen;
    public final TextView tvSvTitle;
    /**
     * Pending-work bits, read and written only under synchronized(this). The -1 start value is
     * replaced by 0x1 when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1;

    public ActivityFoodAnalysisBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 13 is the root plus the twelve mapped views. The indexes read below must match the slots
        // given in the static block.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.ivBack = (ImageView) bindings[1];
        this.ivShare = (ImageView) bindings[2];
        this.ivSvBack = (ImageView) bindings[3];
        this.ivSvShare = (ImageView) bindings[4];
        this.nestedScrollView = (NestedScrollView) bindings[5];
        this.rvFood = (RecyclerView) bindings[6];
        this.rvFoodHot = (RecyclerView) bindings[7];
        this.rvFoodNutrition = (RecyclerView) bindings[8];
        this.titleBar = (RelativeLayout) bindings[9];
        this.tvCalorieSum = (TextView) bindings[10];
        this.tvFen = (TextView) bindings[11];
        this.tvSvTitle = (TextView) bindings[12];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough because nothing else is tracked. Any nonzero value keeps
            // hasPendingBindings true until executeBindings runs.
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
        // Accepts every id and stores nothing, since the class has no variable fields.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was given 0 observed fields, so no field change can dirty this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so a binding pass only clears the flags.
            dirtyFlags = 0;
        }
    }

    public static ActivityFoodAnalysisBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and no attaching, then goes through bind with the default
        // component so the tag check still applies.
        return bind(inflater.inflate(R.layout.activity_food_analysis, null, false));
    }

    public static ActivityFoodAnalysisBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityFoodAnalysisBinding>inflate(inflater, R.layout.activity_food_analysis, root, attachToRoot);
    }

    public static ActivityFoodAnalysisBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityFoodAnalysisBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root tag must equal this layout's marker exactly. A second bind on the same root
        // finds the tag already cleared by the constructor, so it gets null here and throws with
        // that value in the message.
        if (!"layout/activity_food_analysis_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFoodAnalysisBinding(bindingComponent, view);
    }
}
