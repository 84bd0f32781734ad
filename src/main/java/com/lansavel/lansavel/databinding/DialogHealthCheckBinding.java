/*
 * Binds an inflated dialog_health_check tree and exposes a Button and a TextView, found by id in
 * one walk of the tree. The constructor clears the root's tag, attaches the binding and requests a
 * rebind. That rebind only clears the dirty flag, because no variables or observable fields exist.
 * inflate and bind create instances, and bind first checks the root's tag.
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

/** Binding of layout/dialog_health_check (data binding 1.3.1 form). */
public class DialogHealthCheckBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // btn_obtain takes slot 1 and tv_obtain_not slot 2. Slot 0 holds the root, giving the
        // count of 3 used below.
        sViewsWithIds.put(R.id.btn_obtain, 1);
        sViewsWithIds.put(R.id.tv_obtain_not, 2);
    }

    /**
     * Cast as a Button, so the view with id btn_obtain must be a Button in the layout.
     */
    public final Button btnObtain;
    public final TextView tvObtainNot;
    /**
     * -1 before construction finishes, then 1 after invalidateAll, then 0 after executeBindings.
     */
    private long dirtyFlags = -1;

    public DialogHealthCheckBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One walk of the tree fills three slots; the two casts below read slots 1 and 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.btnObtain = (Button) bindings[1];
        this.tvObtainNot = (TextView) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Comes after both fields are assigned, so the scheduled rebind sees a finished object.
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
            // The locked read pairs with the locked writes in invalidateAll and executeBindings.
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any variable id is accepted and ignored, since none is defined.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the pending flag; the button and text keep their layout values.
            dirtyFlags = 0;
        }
    }

    public static DialogHealthCheckBinding inflate(LayoutInflater inflater) {
        // Inflates with a null parent and passes the result through bind's tag check.
        return bind(inflater.inflate(R.layout.dialog_health_check, null, false));
    }

    public static DialogHealthCheckBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<DialogHealthCheckBinding>inflate(inflater, R.layout.dialog_health_check, root, attachToRoot);
    }

    public static DialogHealthCheckBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogHealthCheckBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws when the root's tag is not this layout's marker, naming the tag that was found.
        if (!"layout/dialog_health_check_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogHealthCheckBinding(bindingComponent, view);
    }
}
