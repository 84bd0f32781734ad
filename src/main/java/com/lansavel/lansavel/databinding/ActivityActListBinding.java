/*
 * Wraps the activity_act_list layout and holds its title bar include, a SmartRefreshLayout, a
 * RecyclerView and a no-data TextView. The constructor resolves these through one pass of
 * mapBindings and then schedules a rebind. The class binds no variables of its own, so each rebind
 * pass only clears its dirty bits and runs the included title binding. dirtyFlags is read and
 * written only under a lock on this binding.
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

/** Binding of layout/activity_act_list (data binding 1.3.1 form). */
public class ActivityActListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Five slots: root 0, title include 1, and three ID views in slots 2 to 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // base_title sits directly under the root and its binding goes into slot 1, the slot cast
        // to TitleBarBinding below.
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        // refresh_layout lands in slot 2, so bindings[2] must really be a SmartRefreshLayout or
        // the constructor's cast throws.
        sViewsWithIds.put(R.id.refresh_layout, 2);
        sViewsWithIds.put(R.id.rv_act, 3);
        sViewsWithIds.put(R.id.tv_no_data, 4);
    }

    public final TitleBarBinding includeTitle;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView rvAct;
    public final TextView tvNoData;
    /**
     * Bit 0 belongs to the one local observable slot and bit 1 to invalidate-all; the -1 start is
     * overwritten during construction.
     */
    private long dirtyFlags = -1;

    public ActivityActListBinding(DataBindingComponent bindingComponent, View root) {
        // One local observable field slot is reserved, matching the 0x2 invalidate-all bit used
        // below.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.includeTitle = (TitleBarBinding) bindings[1];
        // Links the included binding so its rebind requests go through this one.
        setContainedBinding(this.includeTitle);
        this.refreshLayout = (SmartRefreshLayout) bindings[2];
        this.rvAct = (RecyclerView) bindings[3];
        this.tvNoData = (TextView) bindings[4];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Runs after every field is set because it calls into includeTitle.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 alone means that everything must rebind.
            dirtyFlags = 0x2L;
        }
        // Cascades the invalidation to the include.
        includeTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // With its own bits clear, pending work can only come from the title bar.
        return includeTitle.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A specific property id is ignored here; only field id 0 marks the slot dirty.
        if (fieldId != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resets under the lock before the child runs, so a change made meanwhile marks this
            // binding dirty again.
            dirtyFlags = 0;
        }
        // The title binding's bindings run inside this pass.
        executeBindingsOn(includeTitle);
    }

    public static ActivityActListBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so layout params from a container are not applied.
        return bind(inflater.inflate(R.layout.activity_act_list, null, false));
    }

    public static ActivityActListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Lets DataBindingUtil inflate into root and build the binding.
        return DataBindingUtil.<ActivityActListBinding>inflate(inflater, R.layout.activity_act_list, root, attachToRoot);
    }

    public static ActivityActListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityActListBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view without this exact root tag makes bind throw a RuntimeException.
        if (!"layout/activity_act_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityActListBinding(bindingComponent, view);
    }
}
