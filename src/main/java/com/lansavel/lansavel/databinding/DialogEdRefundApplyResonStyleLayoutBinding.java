/*
 * Binds an inflated dialog_ed_refund_apply_reson_style_layout tree and exposes three of its
 * children: two TextViews and a RecyclerView. These are looked up by id once during construction.
 * The constructor then clears the root's tag, attaches the binding to the root and requests a
 * rebind. That rebind only resets the dirty flag, since no variables or observable fields exist.
 * Callers obtain instances through inflate or bind, and bind checks that the root's tag matches
 * this layout.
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

/** Binding of layout/dialog_ed_refund_apply_reson_style_layout (data binding 1.3.1 form). */
public class DialogEdRefundApplyResonStyleLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Registers the three ids at slots 1 to 3. mapBindings reserves slot 0 for the root, so it
        // is called with a count of 4.
        sViewsWithIds.put(R.id.tv_reason_style, 1);
        sViewsWithIds.put(R.id.tv_commit, 2);
        sViewsWithIds.put(R.id.rlv_reason_style, 3);
    }

    public final TextView tvReasonStyle;
    public final TextView tvCommit;
    /**
     * Cast from the slot for rlv_reason_style, so that view must be a RecyclerView in the layout.
     */
    public final RecyclerView rlvReasonStyle;
    /**
     * Begins at -1, is set to 1 by the constructor's invalidateAll, and returns to 0 after
     * executeBindings.
     */
    private long dirtyFlags = -1;

    public DialogEdRefundApplyResonStyleLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills one array from a single walk of the tree: tv_reason_style lands in bindings[1],
        // tv_commit in bindings[2] and rlv_reason_style in bindings[3].
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.tvReasonStyle = (TextView) bindings[1];
        this.tvCommit = (TextView) bindings[2];
        this.rlvReasonStyle = (RecyclerView) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Comes after the tag reset and field assignment, so the scheduled rebind works on a
        // finished binding.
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
        // Every variable id is accepted and nothing is kept, since this binding defines no
        // variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field was registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears the pending state only; no view property is assigned.
            dirtyFlags = 0;
        }
    }

    public static DialogEdRefundApplyResonStyleLayoutBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_ed_refund_apply_reson_style_layout, null, false));
    }

    public static DialogEdRefundApplyResonStyleLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates inflation and binding to DataBindingUtil, honouring root and attachToRoot.
        return DataBindingUtil.<DialogEdRefundApplyResonStyleLayoutBinding>inflate(inflater, R.layout.dialog_ed_refund_apply_reson_style_layout, root, attachToRoot);
    }

    public static DialogEdRefundApplyResonStyleLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogEdRefundApplyResonStyleLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Guards against a root inflated from a different layout, throwing a RuntimeException that
        // includes the tag found.
        if (!"layout/dialog_ed_refund_apply_reson_style_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogEdRefundApplyResonStyleLayoutBinding(bindingComponent, view);
    }
}
