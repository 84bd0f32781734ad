/*
 * Exposes the five image views of the activity_share layout as final fields and nothing else;
 * there are no included layouts, variables or expressions. inflate or bind produce an instance,
 * and the constructor looks each view up once by id. The remaining methods only keep a single
 * dirty bit, set on invalidation and cleared when bindings execute.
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

/** Binding of layout/activity_share (data binding 1.3.1 form). */
public class ActivityShareBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are no included layouts, so mapBindings receives null here and only resolves the
        // ids below.
        sIncludes = null;
        // Slots 1 to 5 go to the ids and slot 0 to the root, giving the array size of 6 used in
        // the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.iv_core_data_compare, 2);
        sViewsWithIds.put(R.id.iv_health_data, 3);
        sViewsWithIds.put(R.id.iv_health_report, 4);
        sViewsWithIds.put(R.id.iv_reduced_fat_process, 5);
    }

    public final ImageView ivBack;
    public final ImageView ivCoreDataCompare;
    public final ImageView ivHealthData;
    public final ImageView ivHealthReport;
    public final ImageView ivReducedFatProcess;
    /**
     * Moves from all bits set, to 0x1 after the constructor's invalidateAll, to 0 once
     * executeBindings runs.
     */
    private long dirtyFlags = -1;

    public ActivityShareBinding(DataBindingComponent bindingComponent, View root) {
        // Declares no observed fields, which matches onFieldChange below returning false.
        super(bindingComponent, root, 0);
        // One pass over the tree fills a 6-slot array, and each slot is cast to ImageView below.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ivBack = (ImageView) bindings[1];
        this.ivCoreDataCompare = (ImageView) bindings[2];
        this.ivHealthData = (ImageView) bindings[3];
        this.ivHealthReport = (ImageView) bindings[4];
        this.ivReducedFatProcess = (ImageView) bindings[5];
        ((View) bindings[0]).setTag(null);
        // The root's plain tag was just cleared, so a later bind on this same view fails its
        // check. setRootTag keeps this binding reachable from the root.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The lock guards dirtyFlags against a concurrent read in hasPendingBindings or reset
            // in executeBindings.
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
        // Every id is reported as handled, and the value is dropped.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the bit is the whole job, as nothing here is bound to data.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    public static ActivityShareBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so no layout params come from a container and attaching is left
        // to the caller.
        return bind(inflater.inflate(R.layout.activity_share, null, false));
    }

    public static ActivityShareBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityShareBinding>inflate(inflater, R.layout.activity_share, root, attachToRoot);
    }

    public static ActivityShareBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityShareBinding bind(View view, DataBindingComponent bindingComponent) {
        // For example, passing a view inflated from a different layout, which carries that
        // layout's tag, throws with that tag in the message.
        if (!"layout/activity_share_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityShareBinding(bindingComponent, view);
    }
}
