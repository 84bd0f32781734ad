/*
 * Binds the fragment_update_password layout: three password fields, the row around the
 * old-password field, a submit text view and the included base_title layout as titleBar. The
 * constructor takes all views from one mapBindings pass, makes titleBar a contained binding and
 * invalidates both. dirtyFlags reserves bit 0 for field changes via onFieldChange and bit 1 for
 * invalidate-all. invalidateAll, hasPendingBindings and executeBindings each forward to titleBar
 * after handling this binding's own flags.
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

/** Binding of layout/fragment_update_password (data binding 1.3.1 form). */
public class FragmentUpdatePasswordBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Seven slots hold the root at 0, the include at 1 and five ids at 2 to 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The include tagged base_title in the root becomes slot 1 and is built from
        // R.layout.base_title.
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_confirm_password, 2);
        sViewsWithIds.put(R.id.et_new_password, 3);
        sViewsWithIds.put(R.id.et_old_password, 4);
        sViewsWithIds.put(R.id.layout_old_password, 5);
        sViewsWithIds.put(R.id.tv_update_pass, 6);
    }

    public final TitleBarBinding titleBar;
    /**
     * etConfirmPassword and etNewPassword are typed as TextView, while etOldPassword is an
     * EditText. Callers get only TextView methods on the first two without a further cast.
     */
    public final TextView etConfirmPassword;
    public final TextView etNewPassword;
    public final EditText etOldPassword;
    public final RelativeLayout layoutOldPassword;
    public final TextView tvUpdatePass;
    private long dirtyFlags = -1;

    public FragmentUpdatePasswordBinding(DataBindingComponent bindingComponent, View root) {
        // The base class tracks one local field, so bits 0 and 1 of dirtyFlags are the only ones
        // in use.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.titleBar = (TitleBarBinding) bindings[1];
        // titleBar now forwards its rebind requests to this binding instead of scheduling its own.
        setContainedBinding(this.titleBar);
        this.etConfirmPassword = (TextView) bindings[2];
        this.etNewPassword = (TextView) bindings[3];
        this.etOldPassword = (EditText) bindings[4];
        this.layoutOldPassword = (RelativeLayout) bindings[5];
        this.tvUpdatePass = (TextView) bindings[6];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 (bit 1) means everything is dirty. The title binding is invalidated next, so
            // both redo their work.
            dirtyFlags = 0x2L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // When this binding has nothing pending, the answer comes from titleBar.
        return titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field id 0 counts. Other ids return false and leave the flags unchanged.
        if (fieldId != 0) return false;
        synchronized (this) {
            // For example, localFieldId 0 ORs in 0x1.
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        // This runs titleBar's pending updates. This class sets no view values itself.
        executeBindingsOn(titleBar);
    }

    public static FragmentUpdatePasswordBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.fragment_update_password, null, false));
    }

    public static FragmentUpdatePasswordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<FragmentUpdatePasswordBinding>inflate(inflater, R.layout.fragment_update_password, root, attachToRoot);
    }

    public static FragmentUpdatePasswordBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentUpdatePasswordBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root from another layout, or one already bound by this class (its tag cleared), makes
        // this throw.
        if (!"layout/fragment_update_password_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentUpdatePasswordBinding(bindingComponent, view);
    }
}
