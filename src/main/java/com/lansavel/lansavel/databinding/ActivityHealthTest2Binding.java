/*
 * Gives typed access to three views of the second health test layout: a result button, a back
 * arrow and a recycler. The static table maps their ids to slots 1 to 3, and the constructor casts
 * the 4 slots filled by mapBindings. There is no bound data, so one dirty bit is the whole binding
 * state, set by invalidateAll and cleared by executeBindings.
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

/** Binding of layout/activity_health_test2 (data binding 1.3.1 form). */
public class ActivityHealthTest2Binding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts.
        sIncludes = null;
        // The root keeps slot 0, and the three ids follow from 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_check_result, 1);
        sViewsWithIds.put(R.id.iv_arrow_back, 2);
        sViewsWithIds.put(R.id.rlv_health_test, 3);
    }

    public final Button btnCheckResult;
    public final ImageView ivArrowBack;
    public final RecyclerView rlvHealthTest;
    /**
     * Guarded by synchronized(this). The constructor's invalidateAll overwrites the -1 start with
     * 0x1.
     */
    private long dirtyFlags = -1;

    public ActivityHealthTest2Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 4 is the root plus three views.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.btnCheckResult = (Button) bindings[1];
        this.ivArrowBack = (ImageView) bindings[2];
        this.rlvHealthTest = (RecyclerView) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting the bit keeps hasPendingBindings true until executeBindings clears it.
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
        // Every id is accepted, and nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields were registered, so this always returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The pass only resets the flags.
            dirtyFlags = 0;
        }
    }

    public static ActivityHealthTest2Binding inflate(LayoutInflater inflater) {
        // Inflates without a parent and checks the marker through bind.
        return bind(inflater.inflate(R.layout.activity_health_test2, null, false));
    }

    public static ActivityHealthTest2Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityHealthTest2Binding>inflate(inflater, R.layout.activity_health_test2, root, attachToRoot);
    }

    public static ActivityHealthTest2Binding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityHealthTest2Binding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the tag is exactly this layout's marker. Binding the same root twice
        // fails, because the first constructor cleared that tag.
        if (!"layout/activity_health_test2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHealthTest2Binding(bindingComponent, view);
    }
}
