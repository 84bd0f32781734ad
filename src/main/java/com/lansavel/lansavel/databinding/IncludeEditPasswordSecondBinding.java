/*
 * Gives typed access to the EditText and the img_show_pass_second ImageView of
 * include_edit_password_second. A static table assigns them slots 1 and 2, and the constructor
 * casts those slots into final fields after mapBindings walks the root. The root's tag is handed
 * over to this binding and a rebind is scheduled, which only clears the dirty flag because the
 * layout has no variables. The factories inflate the layout or wrap a root whose tag names this
 * exact layout.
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

/** Binding of layout/include_edit_password_second (data binding 1.3.1 form). */
public class IncludeEditPasswordSecondBinding extends ViewDataBinding {
    /**
     * Null, so mapBindings sets up no included-layout bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.edit_text, 1);
        // This layout's image id is img_show_pass_second rather than img_show_pass, so its field
        // is imgShowPassSecond.
        sViewsWithIds.put(R.id.img_show_pass_second, 2);
    }

    public final EditText editText;
    public final ImageView imgShowPassSecond;
    /**
     * Any non-zero value is pending; -1 stands until invalidateAll sets 1 and executeBindings sets
     * 0.
     */
    private long dirtyFlags = -1;

    public IncludeEditPasswordSecondBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array size of 3 covers the root at slot 0 plus the two mapped ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.editText = (EditText) bindings[1];
        this.imgShowPassSecond = (ImageView) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Invalidating at the end means the root's tag has already moved to this binding before
        // any rebind is requested.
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
        // Every variable id is accepted and ignored, since the layout has none.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view is changed when bindings run; the fields are left to the code that uses this
            // binding.
            dirtyFlags = 0;
        }
    }

    public static IncludeEditPasswordSecondBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.include_edit_password_second, null, false));
    }

    public static IncludeEditPasswordSecondBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<IncludeEditPasswordSecondBinding>inflate(inflater, R.layout.include_edit_password_second, root, attachToRoot);
    }

    public static IncludeEditPasswordSecondBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static IncludeEditPasswordSecondBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the exact tag layout/include_edit_password_second_0 passes. The first password
        // layout's tag fails, and so does a root whose tag was already cleared by an earlier bind.
        if (!"layout/include_edit_password_second_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeEditPasswordSecondBinding(bindingComponent, view);
    }
}
