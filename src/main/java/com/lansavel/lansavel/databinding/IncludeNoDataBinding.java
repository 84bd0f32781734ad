/*
 * Exposes the image, message TextView and add-report Button of the include_no_data layout as final
 * fields. bind verifies the root tag, and the constructor places the three views from one
 * mapBindings scan and schedules a rebind. executeBindings then resets the dirty flags without
 * touching any view, so any content or listener for these views has to be set by the caller.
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

/** Binding of layout/include_no_data (data binding 1.3.1 form). */
public class IncludeNoDataBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_no_data, 1);
        sViewsWithIds.put(R.id.tv_no_data, 2);
        sViewsWithIds.put(R.id.btn_add_report, 3);
    }

    public final ImageView ivNoData;
    public final TextView tvNoData;
    public final Button btnAddReport;
    private long dirtyFlags = -1;

    public IncludeNoDataBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 4 covers the root at index 0 and the three ids mapped to slots 1, 2 and 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivNoData = (ImageView) bindings[1];
        this.tvNoData = (TextView) bindings[2];
        this.btnAddReport = (Button) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Called last so every field is assigned before a rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing under the lock pairs with invalidateAll; a request made after this point sets
        // the bit again and schedules another pass.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    public static IncludeNoDataBinding inflate(LayoutInflater inflater) {
        // Uses the same null-parent inflation as the other helpers and then the tag check.
        return bind(inflater.inflate(R.layout.include_no_data, null, false));
    }

    public static IncludeNoDataBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<IncludeNoDataBinding>inflate(inflater, R.layout.include_no_data, root, attachToRoot);
    }

    public static IncludeNoDataBinding bind(View view) {
        // Passes the process-wide default component held by DataBindingUtil.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static IncludeNoDataBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/include_no_data_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeNoDataBinding(bindingComponent, view);
    }
}
