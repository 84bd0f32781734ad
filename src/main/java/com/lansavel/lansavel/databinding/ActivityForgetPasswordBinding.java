/*
 * Binds the forget-password layout, which is made of five included layouts (code, password, second
 * password, phone and title) and one text view. Each include becomes a child binding at slots 1 to
 * 5, and the view takes slot 6. The parent fans every lifecycle call out to all five children:
 * invalidation, pending checks and execution. Field changes set one of five bits in dirtyFlags,
 * and a sixth bit marks a full invalidation.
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

/** Binding of layout/activity_forget_password (data binding 1.3.1 form). */
public class ActivityForgetPasswordBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // 7 slots: the root, five includes and one view.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // All five includes sit in the root (index 0). Their tag names, slot numbers and layout
        // ids are matched by position, so "include_edit_code" goes to slot 1 from
        // R.layout.include_edit_code, and "base_title" goes to slot 5.
        sIncludes.setIncludes(0, new String[]{"include_edit_code", "include_edit_password", "include_edit_password_second", "include_edit_phone", "base_title"}, new int[]{1, 2, 3, 4, 5}, new int[]{R.layout.include_edit_code, R.layout.include_edit_password, R.layout.include_edit_password_second, R.layout.include_edit_phone, R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        // The only plain view takes slot 6, after the five include slots.
        sViewsWithIds.put(R.id.tv_new_password_ok, 6);
    }

    /**
     * Each child binding is registered with setContainedBinding in the constructor, which ties its
     * rebinds to this binding.
     */
    public final IncludeEditCodeBinding layoutCode;
    public final IncludeEditPasswordBinding layoutPassword;
    public final IncludeEditPasswordSecondBinding layoutPasswordSecond;
    public final IncludeEditPhoneBinding layoutPhone;
    public final TitleBarBinding titleBar;
    public final TextView tvNewPasswordOk;
    /**
     * Guarded by synchronized(this). Bits 0 to 4 are local fields, and bit 5 is a full
     * invalidation.
     */
    private long dirtyFlags = -1;

    public ActivityForgetPasswordBinding(DataBindingComponent bindingComponent, View root) {
        // Five local field slots, which onFieldChange addresses as bits 0 to 4.
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.layoutCode = (IncludeEditCodeBinding) bindings[1];
        setContainedBinding(this.layoutCode);
        this.layoutPassword = (IncludeEditPasswordBinding) bindings[2];
        setContainedBinding(this.layoutPassword);
        this.layoutPasswordSecond = (IncludeEditPasswordSecondBinding) bindings[3];
        setContainedBinding(this.layoutPasswordSecond);
        this.layoutPhone = (IncludeEditPhoneBinding) bindings[4];
        setContainedBinding(this.layoutPhone);
        this.titleBar = (TitleBarBinding) bindings[5];
        setContainedBinding(this.titleBar);
        this.tvNewPasswordOk = (TextView) bindings[6];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is bit 5, one past the field bits 0x1 to 0x10. For example, onFieldChange with
            // localFieldId 3 sets 0x8, which is never mistaken for a full invalidation.
            dirtyFlags = 0x20L;
        }
        layoutCode.invalidateAll();
        layoutPassword.invalidateAll();
        layoutPasswordSecond.invalidateAll();
        layoutPhone.invalidateAll();
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // Checks the children in order and stops at the first one that reports pending work.
        return layoutCode.hasPendingBindings() || layoutPassword.hasPendingBindings() || layoutPasswordSecond.hasPendingBindings() || layoutPhone.hasPendingBindings() || titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only fieldId 0 dirties the binding. The bit is chosen by the local field's slot.
        if (fieldId != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared first, then each child runs its own pass in the order they were
            // declared.
            dirtyFlags = 0;
        }
        executeBindingsOn(layoutCode);
        executeBindingsOn(layoutPassword);
        executeBindingsOn(layoutPasswordSecond);
        executeBindingsOn(layoutPhone);
        executeBindingsOn(titleBar);
    }

    public static ActivityForgetPasswordBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, then checks the marker through bind.
        return bind(inflater.inflate(R.layout.activity_forget_password, null, false));
    }

    public static ActivityForgetPasswordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityForgetPasswordBinding>inflate(inflater, R.layout.activity_forget_password, root, attachToRoot);
    }

    public static ActivityForgetPasswordBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityForgetPasswordBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any tag other than this layout's marker throws, including the null left on a root that
        // was already bound.
        if (!"layout/activity_forget_password_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityForgetPasswordBinding(bindingComponent, view);
    }
}
