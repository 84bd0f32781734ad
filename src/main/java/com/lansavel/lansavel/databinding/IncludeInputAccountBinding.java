/*
 * Holds typed references to the account EditText and the error ImageView of the
 * include_input_account layout, which are found once when the binding is built. The static inflate
 * and bind methods produce or check the layout's root tag, then run the constructor. The
 * constructor maps the tagged view tree, clears the root tag and marks the binding dirty. There
 * are no variables or observed fields, so each rebind pass only resets dirtyFlags to zero.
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

/** Binding of layout/include_input_account (data binding 1.3.1 form). */
public class IncludeInputAccountBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the array returned by mapBindings; slot 0 is kept for
        // the root view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_account, 1);
        sViewsWithIds.put(R.id.img_is_error, 2);
    }

    public final EditText etAccount;
    public final ImageView imgIsError;
    /**
     * Bit set of pending updates; hasPendingBindings reports true while it is non-zero.
     */
    private long dirtyFlags = -1;

    public IncludeInputAccountBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Array length 3 is the root plus the two id-mapped views, so bindings[1] is et_account
        // and bindings[2] is img_is_error.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.etAccount = (EditText) bindings[1];
        this.imgIsError = (ImageView) bindings[2];
        ((View) bindings[0]).setTag(null);
        // The root's plain tag is cleared first, and then the root is tagged with this binding so
        // that later lookups from the view return this instance.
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
            dirtyFlags = 0;
        }
    }

    public static IncludeInputAccountBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.include_input_account, null, false));
    }

    public static IncludeInputAccountBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<IncludeInputAccountBinding>inflate(inflater, R.layout.include_input_account, root, attachToRoot);
    }

    public static IncludeInputAccountBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static IncludeInputAccountBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag is null or names another layout fails here, so only a view inflated
        // from include_input_account is accepted.
        if (!"layout/include_input_account_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeInputAccountBinding(bindingComponent, view);
    }
}
