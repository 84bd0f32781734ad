/*
 * Binds the activity_second_food_bank layout, which pulls in base_title as a nested
 * TitleBarBinding alongside a RecyclerView, a refresh layout and a text view. The parent owns the
 * nested binding: invalidation, the pending check and execution each handle the parent's own dirty
 * state and then pass through to titleBar, so the title bar rebinds in step with this screen.
 * Callers obtain an instance from inflate or bind, and the constructor resolves all views in one
 * pass.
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

/** Binding of layout/activity_second_food_bank (data binding 1.3.1 form). */
public class ActivitySecondFoodBankBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Sized to the 5 slots of the bindings array. setIncludes records that the view in slot 0
        // contains a base_title include whose binding goes into slot 1, leaving slots 2 to 4 for
        // the ids below.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_food, 2);
        sViewsWithIds.put(R.id.srl, 3);
        sViewsWithIds.put(R.id.tv_no_data, 4);
    }

    public final TitleBarBinding titleBar;
    public final RecyclerView rvFood;
    public final SmartRefreshLayout srl;
    public final TextView tvNoData;
    /**
     * After construction, bit 0 marks a change reported for local field 0 and bit 1 (0x2) marks a
     * full invalidation. The initial -1 lasts only until the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1;

    public ActivitySecondFoodBankBinding(DataBindingComponent bindingComponent, View root) {
        // Declares one observed local field, which gives onFieldChange a localFieldId of 0 and
        // therefore bit 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.titleBar = (TitleBarBinding) bindings[1];
        // Registers this binding as the container of titleBar, so rebinds the title bar requests
        // are routed through this parent.
        setContainedBinding(this.titleBar);
        this.rvFood = (RecyclerView) bindings[2];
        this.srl = (SmartRefreshLayout) bindings[3];
        this.tvNoData = (TextView) bindings[4];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Must follow the titleBar assignment, because invalidateAll calls titleBar.invalidateAll.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 sits above bit 0 so a full invalidation stays distinct from a field change.
            // titleBar is invalidated too, so the nested layout rebinds in the same pass.
            dirtyFlags = 0x2L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // Reached only when this binding is clean, so a rebind still pending inside the title bar
        // makes this return true.
        return titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field id 0 marks a change. For localFieldId 0 the flags gain bit 0, going from 0 to
        // 0x1 when clean, or from 0x2 to 0x3 after an invalidateAll. Returning true has the
        // library request a rebind.
        if (fieldId != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        // Flags are cleared first, then the title bar runs its own pending bindings, so one call
        // settles both.
        executeBindingsOn(titleBar);
    }

    public static ActivitySecondFoodBankBinding inflate(LayoutInflater inflater) {
        // Passes a null parent, so the root is inflated without layout params from a container,
        // then checked by bind.
        return bind(inflater.inflate(R.layout.activity_second_food_bank, null, false));
    }

    public static ActivitySecondFoodBankBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivitySecondFoodBankBinding>inflate(inflater, R.layout.activity_second_food_bank, root, attachToRoot);
    }

    public static ActivitySecondFoodBankBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitySecondFoodBankBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's root tag, including a root already
        // bound, whose tag the constructor cleared.
        if (!"layout/activity_second_food_bank_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySecondFoodBankBinding(bindingComponent, view);
    }
}
