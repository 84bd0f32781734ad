/*
 * Wraps an inflated dialog_list_select view tree and exposes its save-location text view and
 * layout as typed final fields. The static factories inflate a view or take one, bind checks the
 * root's tag, and the constructor walks the tree once through mapBindings to fill the fields. The
 * layout declares no variables or observed fields, so the dirty flag only records whether a rebind
 * is still pending, and executeBindings has nothing to apply.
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

/** Binding of layout/dialog_list_select (data binding 1.3.1 form). */
public class DialogListSelectBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root,
        // so these indexes start at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_save_location, 1);
        sViewsWithIds.put(R.id.layout_save_location, 2);
    }

    public final TextView tvSaveLocation;
    public final RelativeLayout layoutSaveLocation;
    /**
     * Starts with every bit set, so the binding reads as pending while it is being built. The
     * constructor's invalidateAll then narrows it to the single 0x1 bit.
     */
    private long dirtyFlags = -1;

    public DialogListSelectBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are 3 slots: the root plus the two id-mapped views. The casts below throw
        // ClassCastException if a view with one of these ids has a different type.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.tvSaveLocation = (TextView) bindings[1];
        this.layoutSaveLocation = (RelativeLayout) bindings[2];
        ((View) bindings[0]).setTag(null);
        // The root's layout tag was cleared just above, after bind had used it to check the
        // layout. From here on the root carries this binding instead.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // Schedules executeBindings, which clears the flag set just above.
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
        synchronized (this) {
            // There are no expressions to evaluate, so a rebind only marks the binding clean.
            // hasPendingBindings then returns false until the next invalidateAll.
            dirtyFlags = 0;
        }
    }

    public static DialogListSelectBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so layout params from a parent are not
        // applied. The view is then checked and wrapped through bind.
        return bind(inflater.inflate(R.layout.dialog_list_select, null, false));
    }

    public static DialogListSelectBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<DialogListSelectBinding>inflate(inflater, R.layout.dialog_list_select, root, attachToRoot);
    }

    public static DialogListSelectBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogListSelectBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/dialog_list_select_0" is accepted. Any other view, including
        // one with no tag, fails here before any field is mapped.
        if (!"layout/dialog_list_select_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogListSelectBinding(bindingComponent, view);
    }
}
