/*
 * Binds the registration screen: five included input bindings, the title bar's binding and seven
 * plain views, all taken from a fourteen-slot array. Each included binding is registered as a
 * child. invalidateAll, hasPendingBindings and executeBindings all visit the six children in the
 * same order, from coachPhoneInput to titleBar. dirtyFlags gives bits 0 to 5 to the six local
 * fields and bit 6 to full invalidation. This binding writes no view of its own, so every rebind
 * is done by the children.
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

/** Binding of layout/activity_register (data binding 1.3.1 form). */
public class ActivityRegisterBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        // The root in slot 0 holds six includes. Slots 1 to 6 receive their bindings, paired
        // position by position with the names and layout ids listed.
        sIncludes.setIncludes(0, new String[]{"include_register_input", "include_register_code", "include_register_email", "include_register_password", "include_register_phone", "base_title"}, new int[]{1, 2, 3, 4, 5, 6}, new int[]{R.layout.include_register_input, R.layout.include_register_code, R.layout.include_register_email, R.layout.include_register_password, R.layout.include_register_phone, R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        // Plain views follow in slots 7 to 13, giving 1 + 6 + 7 = 14 slots, the count passed to
        // mapBindings.
        sViewsWithIds.put(R.id.iv_agreement, 7);
        sViewsWithIds.put(R.id.layout_terms, 8);
        sViewsWithIds.put(R.id.tv_privacy_policy, 9);
        sViewsWithIds.put(R.id.tv_register_email, 10);
        sViewsWithIds.put(R.id.tv_register_ok, 11);
        sViewsWithIds.put(R.id.tv_register_phone, 12);
        sViewsWithIds.put(R.id.tv_user_agreement, 13);
    }

    public final IncludeRegisterInputBinding coachPhoneInput;
    public final IncludeRegisterInputBinding codeInput;
    public final IncludeRegisterInputBinding emailInput;
    public final IncludeRegisterInputBinding passwordInput;
    public final IncludeRegisterInputBinding phoneInput;
    public final TitleBarBinding titleBar;
    public final ImageView ivAgreement;
    public final RelativeLayout layoutTerms;
    public final TextView tvPrivacyPolicy;
    public final TextView tvRegisterEmail;
    public final TextView tvRegisterOk;
    public final TextView tvRegisterPhone;
    public final TextView tvUserAgreement;
    /**
     * Starts with all bits set and becomes 0x40 in the constructor. Every method changes it only
     * under synchronized(this).
     */
    private long dirtyFlags = -1;

    public ActivityRegisterBinding(DataBindingComponent bindingComponent, View root) {
        // Declares six local fields to the base class, and they take bits 0 to 5 of dirtyFlags.
        super(bindingComponent, root, 6);
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        // Reads the slots in the order the include table assigned them, and all five inputs are
        // cast to IncludeRegisterInputBinding. Each setContainedBinding makes this binding the
        // parent that coordinates that child's rebinds.
        this.coachPhoneInput = (IncludeRegisterInputBinding) bindings[1];
        setContainedBinding(this.coachPhoneInput);
        this.codeInput = (IncludeRegisterInputBinding) bindings[2];
        setContainedBinding(this.codeInput);
        this.emailInput = (IncludeRegisterInputBinding) bindings[3];
        setContainedBinding(this.emailInput);
        this.passwordInput = (IncludeRegisterInputBinding) bindings[4];
        setContainedBinding(this.passwordInput);
        this.phoneInput = (IncludeRegisterInputBinding) bindings[5];
        setContainedBinding(this.phoneInput);
        this.titleBar = (TitleBarBinding) bindings[6];
        setContainedBinding(this.titleBar);
        this.ivAgreement = (ImageView) bindings[7];
        this.layoutTerms = (RelativeLayout) bindings[8];
        this.tvPrivacyPolicy = (TextView) bindings[9];
        this.tvRegisterEmail = (TextView) bindings[10];
        this.tvRegisterOk = (TextView) bindings[11];
        this.tvRegisterPhone = (TextView) bindings[12];
        this.tvUserAgreement = (TextView) bindings[13];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Must come after all six child fields are set, because it calls invalidateAll on each of
        // them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is 1 << 6, the first bit above the six field bits 0x01 to 0x20.
            dirtyFlags = 0x40L;
        }
        coachPhoneInput.invalidateAll();
        codeInput.invalidateAll();
        emailInput.invalidateAll();
        passwordInput.invalidateAll();
        phoneInput.invalidateAll();
        titleBar.invalidateAll();
        // All six children are marked dirty before the single rebind request, so one pass covers
        // them all.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // Stops at the first child that reports pending work. The title bar is asked only if all
        // five inputs are clean.
        return coachPhoneInput.hasPendingBindings() || codeInput.hasPendingBindings() || emailInput.hasPendingBindings() || passwordInput.hasPendingBindings() || phoneInput.hasPendingBindings() || titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // For example, localFieldId 3 with field id 0 ORs in 1L << 3 = 0x8. Any other field id
        // changes nothing and returns false.
        if (fieldId != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing first means a change reported while the children run sets its bit again and
            // waits for the next pass.
            dirtyFlags = 0;
        }
        // Runs the children in the order of their fields, with the title bar last.
        executeBindingsOn(coachPhoneInput);
        executeBindingsOn(codeInput);
        executeBindingsOn(emailInput);
        executeBindingsOn(passwordInput);
        executeBindingsOn(phoneInput);
        executeBindingsOn(titleBar);
    }

    public static ActivityRegisterBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_register, null, false));
    }

    public static ActivityRegisterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Lets DataBindingUtil create the binding so the caller can choose the parent and whether
        // to attach to it.
        return DataBindingUtil.<ActivityRegisterBinding>inflate(inflater, R.layout.activity_register, root, attachToRoot);
    }

    public static ActivityRegisterBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityRegisterBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's name plus _0 is accepted. A view from another
        // layout, an already bound view or a null tag throws.
        if (!"layout/activity_register_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRegisterBinding(bindingComponent, view);
    }
}
