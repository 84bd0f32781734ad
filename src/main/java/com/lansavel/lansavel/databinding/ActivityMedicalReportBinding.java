/*
 * Binds the activity_medical_report layout to a refresh layout, a RecyclerView, an add-report
 * view, a no-data container, and two included layouts: the title bar and a no-data layout nested
 * in that container. Construction maps every view in one tree walk and registers both includes as
 * children. After that, the class only keeps dirty bits and forwards invalidation, pending checks
 * and execution to the two children, because the layout itself binds no data.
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

/** Binding of layout/activity_medical_report (data binding 1.3.1 form). */
public class ActivityMedicalReportBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Seven slots are used: the root at 0, include_no_data at 1, base_title at 2, and the id
        // views at 3 to 6. The second setIncludes puts include_no_data inside slot 4, the no-data
        // container, rather than the root.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{2}, new int[]{R.layout.base_title});
        sIncludes.setIncludes(4, new String[]{"include_no_data"}, new int[]{1}, new int[]{R.layout.include_no_data});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.add_report_view, 3);
        sViewsWithIds.put(R.id.no_data_container, 4);
        sViewsWithIds.put(R.id.recycler_view, 5);
        sViewsWithIds.put(R.id.refresh_layout, 6);
    }

    public final IncludeNoDataBinding noDataLayout;
    public final TitleBarBinding titleBar;
    public final View addReportView;
    public final LinearLayout noDataContainer;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    /**
     * Bits 0 and 1 are for the two observed children passed to super. Bit 2 (0x4) marks a full
     * invalidation. All bits start set until the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1;

    public ActivityMedicalReportBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.noDataLayout = (IncludeNoDataBinding) bindings[1];
        // Both includes become children here. Every forwarding method below handles them in the
        // same order, no-data layout first.
        setContainedBinding(this.noDataLayout);
        this.titleBar = (TitleBarBinding) bindings[2];
        setContainedBinding(this.titleBar);
        this.addReportView = (View) bindings[3];
        this.noDataContainer = (LinearLayout) bindings[4];
        this.recyclerView = (RecyclerView) bindings[5];
        this.refreshLayout = (SmartRefreshLayout) bindings[6];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 2 is set, leaving bits 0 and 1 free for field changes. For example, a later
            // report for field 1 turns 0x4 into 0x6.
            dirtyFlags = 0x4L;
        }
        noDataLayout.invalidateAll();
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // Short-circuits, so the title bar is asked only when neither this binding nor the no-data
        // layout has pending work.
        return noDataLayout.hasPendingBindings() || titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist in the layout, so every id is accepted without effect.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Id 0 changes set the bit for the reporting field: field 0 gives 0x1 and field 1 gives
        // 0x2. Other ids return false.
        if (fieldId != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The reset happens before the children run, so changes reported meanwhile stay
            // pending.
            dirtyFlags = 0;
        }
        executeBindingsOn(noDataLayout);
        executeBindingsOn(titleBar);
    }

    public static ActivityMedicalReportBinding inflate(LayoutInflater inflater) {
        // The layout is inflated without a parent and not attached, then validated by bind().
        return bind(inflater.inflate(R.layout.activity_medical_report, null, false));
    }

    public static ActivityMedicalReportBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityMedicalReportBinding>inflate(inflater, R.layout.activity_medical_report, root, attachToRoot);
    }

    public static ActivityMedicalReportBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMedicalReportBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws a RuntimeException unless the root still has this layout's tag. The tag is null
        // once a binding has been built on it.
        if (!"layout/activity_medical_report_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMedicalReportBinding(bindingComponent, view);
    }
}
