/*
 * Binds the activity_my_income layout by finding two frame layouts, a back-arrow image and three
 * text views in one walk of the inflated tree. With no includes, variables or observed fields, its
 * only state after construction is a one-bit dirty flag that invalidateAll sets and
 * executeBindings clears. The static factories inflate the layout or validate an existing root's
 * tag before building the binding.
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

/** Binding of layout/activity_my_income (data binding 1.3.1 form). */
public class ActivityMyIncomeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are no included layouts, so no include table is needed.
        sIncludes = null;
        // Seven slots are used: the root at 0 and the six id views at 1 to 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_bank_card, 1);
        sViewsWithIds.put(R.id.fl_with_draw, 2);
        sViewsWithIds.put(R.id.iv_arrow_back, 3);
        sViewsWithIds.put(R.id.tv_balance, 4);
        sViewsWithIds.put(R.id.tv_income, 5);
        sViewsWithIds.put(R.id.tv_record, 6);
    }

    public final FrameLayout flBankCard;
    public final FrameLayout flWithDraw;
    public final ImageView ivArrowBack;
    public final TextView tvBalance;
    public final TextView tvIncome;
    public final TextView tvRecord;
    /**
     * Starts with all bits set and holds 0x1 after the constructor's invalidateAll, which is the
     * only flag this binding uses.
     */
    private long dirtyFlags = -1;

    public ActivityMyIncomeBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed local fields, so no change report can mark this binding dirty.
        super(bindingComponent, root, 0);
        // The array follows the id table, so each cast below must match the view type the layout
        // has at that id.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.flBankCard = (FrameLayout) bindings[1];
        this.flWithDraw = (FrameLayout) bindings[2];
        this.ivArrowBack = (ImageView) bindings[3];
        this.tvBalance = (TextView) bindings[4];
        this.tvIncome = (TextView) bindings[5];
        this.tvRecord = (TextView) bindings[6];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the single flag and schedules a rebind. There are no children to invalidate.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The own flag is the entire answer.
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any variable id is accepted and ignored, because the layout has none.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since nothing is observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is all a rebind does here.
            dirtyFlags = 0;
        }
    }

    public static ActivityMyIncomeBinding inflate(LayoutInflater inflater) {
        // Inflates detached with a null parent, then binds with the default component.
        return bind(inflater.inflate(R.layout.activity_my_income, null, false));
    }

    public static ActivityMyIncomeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityMyIncomeBinding>inflate(inflater, R.layout.activity_my_income, root, attachToRoot);
    }

    public static ActivityMyIncomeBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMyIncomeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws a RuntimeException unless the root carries this layout's tag. The tag is null
        // after a prior bind.
        if (!"layout/activity_my_income_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMyIncomeBinding(bindingComponent, view);
    }
}
