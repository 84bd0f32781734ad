/*
 * Binds an inflated activity_ketonuria_report view tree, exposing two included bindings (an
 * empty-state block and a title bar), an add button, a no-data container, a SmartRefreshLayout and
 * a RecyclerView. The constructor fills the fields from mapBindings, registers both includes as
 * children and requests a first rebind. invalidateAll, hasPendingBindings and executeBindings each
 * handle this binding's flags first and then apply the same step to emptyState and titleBar in
 * turn. No data expression is bound here.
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

/** Binding of layout/activity_ketonuria_report (data binding 1.3.1 form). */
public class ActivityKetonuriaReportBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Seven slots: root 0, emptyState 1, titleBar 2 and the four mapped views at 3 to 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // base_title sits directly under the root, and its binding goes to slot 2.
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{2}, new int[]{R.layout.base_title});
        // The empty-state include lives inside the view at slot 4, the no-data RelativeLayout,
        // rather than under the root, and its binding goes to slot 1.
        sIncludes.setIncludes(4, new String[]{"include_empty_state"}, new int[]{1}, new int[]{R.layout.include_empty_state});
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here must match the casts in the constructor.
        sViewsWithIds.put(R.id.btn_add_ketonuria_report, 3);
        sViewsWithIds.put(R.id.layout_ketonuria_report_no_data, 4);
        sViewsWithIds.put(R.id.refresh_layout, 5);
        sViewsWithIds.put(R.id.rlv_ketonuria_report, 6);
    }

    public final IncludeEmptyStateBinding emptyState;
    public final TitleBarBinding titleBar;
    public final Button btnAddKetonuriaReport;
    public final RelativeLayout layoutKetonuriaReportNoData;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView rlvKetonuriaReport;
    /**
     * Every bit is set until the constructor's invalidateAll sets it to 0x4.
     */
    private long dirtyFlags = -1;

    public ActivityKetonuriaReportBinding(DataBindingComponent bindingComponent, View root) {
        // Two local fields are reserved, so their dirty bits are 0x1 and 0x2.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.emptyState = (IncludeEmptyStateBinding) bindings[1];
        // Both includes are registered as children so their rebinds run through this binding.
        setContainedBinding(this.emptyState);
        this.titleBar = (TitleBarBinding) bindings[2];
        setContainedBinding(this.titleBar);
        this.btnAddKetonuriaReport = (Button) bindings[3];
        this.layoutKetonuriaReportNoData = (RelativeLayout) bindings[4];
        this.refreshLayout = (SmartRefreshLayout) bindings[5];
        this.rlvKetonuriaReport = (RecyclerView) bindings[6];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is 1L << 2, the first bit above the two field bits, and it flags a full rebind.
            dirtyFlags = 0x4L;
        }
        // Each include is invalidated so both are refreshed on the next pass.
        emptyState.invalidateAll();
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // Short-circuits: the title bar is asked only when emptyState has nothing pending.
        return emptyState.hasPendingBindings() || titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is stored; true is returned for every id.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object changes count; localFieldId 1 would set 1L << 1 = 0x2.
        if (fieldId != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are reset before the includes run, so a change during the run leaves a new bit
            // set.
            dirtyFlags = 0;
        }
        // The includes are rebound in the same order as they are invalidated: empty state first,
        // then title bar.
        executeBindingsOn(emptyState);
        executeBindingsOn(titleBar);
    }

    public static ActivityKetonuriaReportBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_ketonuria_report, null, false));
    }

    public static ActivityKetonuriaReportBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityKetonuriaReportBinding>inflate(inflater, R.layout.activity_ketonuria_report, root, attachToRoot);
    }

    public static ActivityKetonuriaReportBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityKetonuriaReportBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must be the marker for variant 0 of this layout; any other tag throws.
        if (!"layout/activity_ketonuria_report_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityKetonuriaReportBinding(bindingComponent, view);
    }
}
