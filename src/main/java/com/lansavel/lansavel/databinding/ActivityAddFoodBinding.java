/*
 * Wraps the activity_add_food layout, which has no includes and holds a RulerView, three
 * RecyclerViews and six TextViews. The constructor resolves all ten views in one pass of
 * mapBindings and then schedules a rebind. With no variables and no observable fields, a rebind
 * pass only clears the dirty flag, and there is no child binding to forward work to. dirtyFlags is
 * guarded by synchronizing on the binding.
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
import com.lsp.RulerView;

import com.lansavel.lansavel.R;

/** Binding of layout/activity_add_food (data binding 1.3.1 form). */
public class ActivityAddFoodBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // No layout is included, so mapBindings gets null and only the ID table is used.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The ID table fills slots 1 to 10, and each slot must match the constructor's cast;
        // ruler_view maps to 1, which is cast to RulerView.
        sViewsWithIds.put(R.id.ruler_view, 1);
        sViewsWithIds.put(R.id.rv_chose_date, 2);
        sViewsWithIds.put(R.id.rv_chose_meal, 3);
        sViewsWithIds.put(R.id.rv_keyboard_unit, 4);
        sViewsWithIds.put(R.id.tv_cancel, 5);
        sViewsWithIds.put(R.id.tv_food_power, 6);
        sViewsWithIds.put(R.id.tv_food_unit, 7);
        sViewsWithIds.put(R.id.tv_food_unit_count, 8);
        sViewsWithIds.put(R.id.tv_no_meal_data, 9);
        sViewsWithIds.put(R.id.tv_sure, 10);
    }

    public final RulerView rulerView;
    public final RecyclerView rvChoseDate;
    public final RecyclerView rvChoseMeal;
    public final RecyclerView rvKeyboardUnit;
    public final TextView tvCancel;
    public final TextView tvFoodPower;
    public final TextView tvFoodUnit;
    public final TextView tvFoodUnitCount;
    public final TextView tvNoMealData;
    public final TextView tvSure;
    /**
     * Only bit 0 is used, as the invalidate-all bit; -1 lasts until the constructor resets it.
     */
    private long dirtyFlags = -1;

    public ActivityAddFoodBinding(DataBindingComponent bindingComponent, View root) {
        // Zero local observable field slots, so no bit is kept aside for field changes.
        super(bindingComponent, root, 0);
        // Eleven slots are the root plus the ten ID views, and no slot holds an include.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.rulerView = (RulerView) bindings[1];
        this.rvChoseDate = (RecyclerView) bindings[2];
        this.rvChoseMeal = (RecyclerView) bindings[3];
        this.rvKeyboardUnit = (RecyclerView) bindings[4];
        this.tvCancel = (TextView) bindings[5];
        this.tvFoodPower = (TextView) bindings[6];
        this.tvFoodUnit = (TextView) bindings[7];
        this.tvFoodUnitCount = (TextView) bindings[8];
        this.tvNoMealData = (TextView) bindings[9];
        this.tvSure = (TextView) bindings[10];
        ((View) bindings[0]).setTag(null);
        // Lets DataBindingUtil find this binding from the root view.
        setRootTag(root);
        // Schedules the first pass once every field is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only bit here, because there are no field slots to leave room for.
            dirtyFlags = 0x1L;
        }
        // Schedules executeBindings to run later instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // With no included binding, a clear flag means no work is pending.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Reports false for every call, because this binding observes nothing.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The only work in a pass is clearing the flag, because no view takes a bound value.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    public static ActivityAddFoodBinding inflate(LayoutInflater inflater) {
        // Inflates with a null parent and attachToRoot false, then checks the tag.
        return bind(inflater.inflate(R.layout.activity_add_food, null, false));
    }

    public static ActivityAddFoodBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Lets DataBindingUtil inflate into root and build the binding.
        return DataBindingUtil.<ActivityAddFoodBinding>inflate(inflater, R.layout.activity_add_food, root, attachToRoot);
    }

    public static ActivityAddFoodBinding bind(View view) {
        // Uses the default component held by DataBindingUtil.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityAddFoodBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view without this layout's root tag, including one already bound, throws.
        if (!"layout/activity_add_food_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAddFoodBinding(bindingComponent, view);
    }
}
