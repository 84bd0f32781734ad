/*
 * Binds an inflated dialog_fast_blur tree and keeps references to five RelativeLayouts, one
 * content area and four item areas, all resolved by id in a single walk. The constructor clears
 * the root's tag, attaches the binding to the root and requests a rebind. With no variables or
 * observable fields, that rebind only clears the dirty flag. Instances come from the static
 * inflate and bind methods, and bind rejects roots tagged for another layout.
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

/** Binding of layout/dialog_fast_blur (data binding 1.3.1 form). */
public class DialogFastBlurBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids go into slots 1 to 5 in the order put here, so content_layout lands in bindings[2]
        // and top_item_layout in bindings[5].
        sViewsWithIds.put(R.id.center_item_layout, 1);
        sViewsWithIds.put(R.id.content_layout, 2);
        sViewsWithIds.put(R.id.left_item_layout, 3);
        sViewsWithIds.put(R.id.right_item_layout, 4);
        sViewsWithIds.put(R.id.top_item_layout, 5);
    }

    /**
     * All five fields are cast to RelativeLayout, so each matching view in the layout must be a
     * RelativeLayout or the constructor throws ClassCastException.
     */
    public final RelativeLayout centerItemLayout;
    public final RelativeLayout contentLayout;
    public final RelativeLayout leftItemLayout;
    public final RelativeLayout rightItemLayout;
    public final RelativeLayout topItemLayout;
    /**
     * -1 at field initialisation, 1 after the constructor's invalidateAll, and 0 once
     * executeBindings runs.
     */
    private long dirtyFlags = -1;

    public DialogFastBlurBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 6 covers the root in slot 0 plus the five registered ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.centerItemLayout = (RelativeLayout) bindings[1];
        this.contentLayout = (RelativeLayout) bindings[2];
        this.leftItemLayout = (RelativeLayout) bindings[3];
        this.rightItemLayout = (RelativeLayout) bindings[4];
        this.topItemLayout = (RelativeLayout) bindings[5];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Invoked after the root tag is reset and every field is set, so the first rebind starts
        // from a complete object.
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
            // Checked under the same lock that guards the writes, so a pending rebind requested on
            // another thread is seen.
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are defined, so the id is ignored and true is returned.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is tracked, so false is returned for every change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only marks the binding as up to date; none of the five layouts is changed.
            dirtyFlags = 0;
        }
    }

    public static DialogFastBlurBinding inflate(LayoutInflater inflater) {
        // Uses a null parent, so no container layout params are applied, then checks the tag
        // through bind.
        return bind(inflater.inflate(R.layout.dialog_fast_blur, null, false));
    }

    public static DialogFastBlurBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<DialogFastBlurBinding>inflate(inflater, R.layout.dialog_fast_blur, root, attachToRoot);
    }

    public static DialogFastBlurBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogFastBlurBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root with another tag, or with none, throws here instead of being cast into this
        // binding.
        if (!"layout/dialog_fast_blur_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogFastBlurBinding(bindingComponent, view);
    }
}
