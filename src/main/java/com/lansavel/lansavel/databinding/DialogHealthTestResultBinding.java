/*
 * Binds an inflated dialog_health_test_result tree and exposes a single TextView, found by id. The
 * constructor clears the root's tag, attaches the binding to the root and requests a rebind. That
 * rebind only resets the dirty flag, because there are no variables or observable fields.
 * Instances come from inflate or bind, and bind checks that the root is tagged for this layout.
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

/** Binding of layout/dialog_health_test_result (data binding 1.3.1 form). */
public class DialogHealthTestResultBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The only registered id takes slot 1, and slot 0 holds the root, so mapBindings is called
        // with a count of 2.
        sViewsWithIds.put(R.id.tv_dialog_health_result_dismiss, 1);
    }

    public final TextView tvDialogHealthResultDismiss;
    /**
     * -1 at start, 1 once the constructor calls invalidateAll, and 0 after executeBindings.
     */
    private long dirtyFlags = -1;

    public DialogHealthTestResultBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Walks the tree once; bindings[1] holds the view with id tv_dialog_health_result_dismiss,
        // or null if the layout lacks that id.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.tvDialogHealthResultDismiss = (TextView) bindings[1];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Requested only after the single field is assigned, so the rebind works on a complete
        // binding.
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
            // Read under the lock, so a flag set on another thread is seen before the answer is
            // given.
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is defined for this layout, so the id is ignored and true is returned.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field was registered in the super call, so no change marks the binding
        // dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears the pending state; the dismiss text is left as the layout defined it.
            dirtyFlags = 0;
        }
    }

    public static DialogHealthTestResultBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_health_test_result, null, false));
    }

    public static DialogHealthTestResultBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflates through DataBindingUtil, adding the view to root only when attachToRoot is
        // true.
        return DataBindingUtil.<DialogHealthTestResultBinding>inflate(inflater, R.layout.dialog_health_test_result, root, attachToRoot);
    }

    public static DialogHealthTestResultBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogHealthTestResultBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any root not tagged for this layout, throwing with the tag that was found.
        if (!"layout/dialog_health_test_result_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogHealthTestResultBinding(bindingComponent, view);
    }
}
