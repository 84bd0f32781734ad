/*
 * Exposes six views of the food history layout, including a button, a recycler and three text
 * views, as typed fields. The static table maps each id to slots 1 to 6, and the constructor casts
 * the 7 slots filled by mapBindings. Nothing is bound from data, so the binding lifecycle comes
 * down to one dirty bit that invalidateAll sets and executeBindings clears. inflate and bind
 * create instances, and bind requires the root's marker tag.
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

import com.lansavel.lansavel.R;

/** Binding of layout/activity_food_history (data binding 1.3.1 form). */
public class ActivityFoodHistoryBinding extends ViewDataBinding {
    /**
     * This layout includes no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot 0 is the root, so the six ids take slots 1 to 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_analysis, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.rv_food_history, 3);
        sViewsWithIds.put(R.id.tv_all_food_calories, 4);
        sViewsWithIds.put(R.id.tv_no_data, 5);
        sViewsWithIds.put(R.id.tv_time, 6);
    }

    /**
     * Each field is cast once from its slot. A view of another type fails the cast when the
     * binding is built.
     */
    public final Button btnAnalysis;
    public final ImageView ivBack;
    public final RecyclerView rvFoodHistory;
    public final TextView tvAllFoodCalories;
    public final TextView tvNoData;
    public final TextView tvTime;
    /**
     * Guarded by synchronized(this). Its -1 start is replaced by 0x1 through invalidateAll in the
     * constructor.
     */
    private long dirtyFlags = -1;

    public ActivityFoodHistoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 7 is the root plus six views. The reads below must use the same indexes as the static
        // table.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.btnAnalysis = (Button) bindings[1];
        this.ivBack = (ImageView) bindings[2];
        this.rvFoodHistory = (RecyclerView) bindings[3];
        this.tvAllFoodCalories = (TextView) bindings[4];
        this.tvNoData = (TextView) bindings[5];
        this.tvTime = (TextView) bindings[6];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is set because nothing finer is tracked. It is cleared only by
            // executeBindings.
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
        // Every id is accepted, and no value is kept.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields were registered, so this never marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view takes bound data, so the pass only clears the flags.
            dirtyFlags = 0;
        }
    }

    public static ActivityFoodHistoryBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and routes through bind for the tag check.
        return bind(inflater.inflate(R.layout.activity_food_history, null, false));
    }

    public static ActivityFoodHistoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil chooses the binding from the layout id and may attach the result to
        // root.
        return DataBindingUtil.<ActivityFoodHistoryBinding>inflate(inflater, R.layout.activity_food_history, root, attachToRoot);
    }

    public static ActivityFoodHistoryBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityFoodHistoryBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the tag matches this layout's marker. A root bound before has its tag
        // cleared and fails here.
        if (!"layout/activity_food_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFoodHistoryBinding(bindingComponent, view);
    }
}
