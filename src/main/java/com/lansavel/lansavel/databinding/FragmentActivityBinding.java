/*
 * Binds the fragment_activity layout and exposes its refresh button, an image view, the
 * RecyclerView, the SmartRefreshLayout wrapping the content and a no-data layout. A view comes
 * from one of the inflate overloads or from the caller, is checked by its root tag in bind, and is
 * walked once by the constructor to fill the five fields. Nothing in the layout is bound to data,
 * so the binding only tracks a pending flag, which invalidateAll sets and executeBindings clears.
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

/** Binding of layout/fragment_activity (data binding 1.3.1 form). */
public class FragmentActivityBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 5 hold the id-mapped views. Slot 0 is the root.
        sViewsWithIds.put(R.id.btn_refresh, 1);
        sViewsWithIds.put(R.id.iv_consult_coach, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.refresh_layout, 4);
        sViewsWithIds.put(R.id.rlt_no_data, 5);
    }

    public final Button btnRefresh;
    public final ImageView ivConsultCoach;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    public final RelativeLayout rltNoData;
    /**
     * -1 marks the binding as pending during construction, until the closing invalidateAll leaves
     * only 0x1 set.
     */
    private long dirtyFlags = -1;

    public FragmentActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 6 slots: the root and five views found by id. The SmartRefreshLayout cast needs that
        // library class at the refresh_layout id; any other type throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnRefresh = (Button) bindings[1];
        this.ivConsultCoach = (ImageView) bindings[2];
        this.recyclerView = (RecyclerView) bindings[3];
        this.refreshLayout = (SmartRefreshLayout) bindings[4];
        this.rltNoData = (RelativeLayout) bindings[5];
        ((View) bindings[0]).setTag(null);
        // The root's layout tag was cleared just above, after bind's check, and the root now
        // points at this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // Queues executeBindings, which will reset the flag set just above.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero means pending. This binding has no included bindings whose state it would
            // need to check.
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No expressions exist, so clearing the flag completes the rebind.
            dirtyFlags = 0;
        }
    }

    public static FragmentActivityBinding inflate(LayoutInflater inflater) {
        // The view is inflated with a null parent and not attached, then checked and wrapped by
        // bind.
        return bind(inflater.inflate(R.layout.fragment_activity, null, false));
    }

    public static FragmentActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<FragmentActivityBinding>inflate(inflater, R.layout.fragment_activity, root, attachToRoot);
    }

    public static FragmentActivityBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged "layout/fragment_activity_0". A mismatch, or a null tag,
        // throws a RuntimeException that reports the tag it found.
        if (!"layout/fragment_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentActivityBinding(bindingComponent, view);
    }
}
