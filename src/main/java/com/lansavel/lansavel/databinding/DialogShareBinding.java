/*
 * Wraps an inflated dialog_share view tree and gives typed access to its dismiss layout and share
 * RecyclerView. A view comes from one of the inflate overloads or from the caller. bind checks the
 * root's layout tag, and the constructor maps the tree once and fills both final fields. No
 * variables or observed fields exist, so the dirty flag only tracks whether a rebind is pending,
 * and a rebind simply clears it.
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

/** Binding of layout/dialog_share (data binding 1.3.1 form). */
public class DialogShareBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The values are slots in the mapBindings array. Slot 0 stays reserved for the root view.
        sViewsWithIds.put(R.id.layout_dialog_share_dismiss, 1);
        sViewsWithIds.put(R.id.recycler_share, 2);
    }

    public final RelativeLayout layoutDialogShareDismiss;
    public final RecyclerView recyclerShare;
    /**
     * Set to -1 so the binding counts as pending before the constructor's invalidateAll resets it
     * to 0x1.
     */
    private long dirtyFlags = -1;

    public DialogShareBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 3 slots are needed: the root and two views found by id. A view whose type differs from
        // its field's type makes the matching cast fail with ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.layoutDialogShareDismiss = (RelativeLayout) bindings[1];
        this.recyclerShare = (RecyclerView) bindings[2];
        ((View) bindings[0]).setTag(null);
        // The root's "layout/dialog_share_0" tag was cleared on the line above. The root now
        // stores this binding, replacing that tag.
        setRootTag(root);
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
            // Any nonzero value, the initial -1 or the 0x1 set by invalidateAll, counts as
            // pending.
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
            // Resetting to 0 is the whole rebind, because nothing in this layout is bound to data.
            dirtyFlags = 0;
        }
    }

    public static DialogShareBinding inflate(LayoutInflater inflater) {
        // Passing a null parent with attachToRoot false returns the layout's own root view, which
        // bind then checks.
        return bind(inflater.inflate(R.layout.dialog_share, null, false));
    }

    public static DialogShareBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<DialogShareBinding>inflate(inflater, R.layout.dialog_share, root, attachToRoot);
    }

    public static DialogShareBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogShareBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view inflated from any other layout, or carrying no tag, is rejected here with a
        // RuntimeException that includes the tag it found.
        if (!"layout/dialog_share_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogShareBinding(bindingComponent, view);
    }
}
