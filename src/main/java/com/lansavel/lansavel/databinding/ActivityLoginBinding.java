/*
 * Binds an inflated activity_login view tree, keeping three included input blocks (account, code
 * and password) and seven id-bearing views as final fields. The constructor fills them from
 * mapBindings, registers each include as a child and requests a first rebind. invalidateAll,
 * hasPendingBindings and executeBindings always visit the includes in the order account, code,
 * password, after handling this binding's own flags. Nothing in this layout takes its value from
 * data directly, so a rebind only clears the flags and forwards to the three includes.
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

/** Binding of layout/activity_login (data binding 1.3.1 form). */
public class ActivityLoginBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Eleven slots: root 0, the three includes at 1 to 3 and the seven mapped views at 4 to
        // 10.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // One call registers all three includes as direct children of the root; the names, slot
        // numbers and layout ids are matched by position, so include_input_code, for example, goes
        // to slot 2.
        sIncludes.setIncludes(0, new String[]{"include_input_account", "include_input_code", "include_input_password"}, new int[]{1, 2, 3}, new int[]{R.layout.include_input_account, R.layout.include_input_code, R.layout.include_input_password});
        sViewsWithIds = new SparseIntArray();
        // Each id's slot must match the cast used for it in the constructor.
        sViewsWithIds.put(R.id.img_register_weixin_login, 4);
        sViewsWithIds.put(R.id.tv_account_login, 5);
        sViewsWithIds.put(R.id.tv_code_login, 6);
        sViewsWithIds.put(R.id.tv_forget_password, 7);
        sViewsWithIds.put(R.id.tv_login_into, 8);
        sViewsWithIds.put(R.id.tv_register_top, 9);
        sViewsWithIds.put(R.id.tv_register_weixin_login, 10);
    }

    public final IncludeInputAccountBinding layoutAccount;
    public final IncludeInputCodeBinding layoutCode;
    public final IncludeInputPasswordBinding layoutPassword;
    public final ImageView imgRegisterWeixinLogin;
    public final TextView tvAccountLogin;
    public final TextView tvCodeLogin;
    public final TextView tvForgetPassword;
    public final TextView tvLoginInto;
    public final TextView tvRegisterTop;
    public final TextView tvRegisterWeixinLogin;
    /**
     * All bits are set until the constructor's invalidateAll sets 0x8.
     */
    private long dirtyFlags = -1;

    public ActivityLoginBinding(DataBindingComponent bindingComponent, View root) {
        // Three local fields are reserved, giving dirty bits 0x1, 0x2 and 0x4.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.layoutAccount = (IncludeInputAccountBinding) bindings[1];
        // Each include is linked as a child so its rebind runs through this binding.
        setContainedBinding(this.layoutAccount);
        this.layoutCode = (IncludeInputCodeBinding) bindings[2];
        setContainedBinding(this.layoutCode);
        this.layoutPassword = (IncludeInputPasswordBinding) bindings[3];
        setContainedBinding(this.layoutPassword);
        this.imgRegisterWeixinLogin = (ImageView) bindings[4];
        this.tvAccountLogin = (TextView) bindings[5];
        this.tvCodeLogin = (TextView) bindings[6];
        this.tvForgetPassword = (TextView) bindings[7];
        this.tvLoginInto = (TextView) bindings[8];
        this.tvRegisterTop = (TextView) bindings[9];
        this.tvRegisterWeixinLogin = (TextView) bindings[10];
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root view so it can be retrieved later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is 1L << 3, the first bit above the three field bits, and it marks a full
            // rebind.
            dirtyFlags = 0x8L;
        }
        // All three includes are invalidated, so the next pass refreshes each of them.
        layoutAccount.invalidateAll();
        layoutCode.invalidateAll();
        layoutPassword.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // Short-circuits in order: code is asked only if account is idle, and password only if
        // both are idle.
        return layoutAccount.hasPendingBindings() || layoutCode.hasPendingBindings() || layoutPassword.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is held; any id returns true.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object changes mark dirty; localFieldId 2, for example, sets 1L << 2 = 0x4.
        if (fieldId != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are zeroed before the includes run, so a change during the run sets a new
            // bit and is not lost.
            dirtyFlags = 0;
        }
        // The includes are rebound in the same order in which they were invalidated.
        executeBindingsOn(layoutAccount);
        executeBindingsOn(layoutCode);
        executeBindingsOn(layoutPassword);
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, and then validates the result through
        // bind.
        return bind(inflater.inflate(R.layout.activity_login, null, false));
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityLoginBinding>inflate(inflater, R.layout.activity_login, root, attachToRoot);
    }

    public static ActivityLoginBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityLoginBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only variant 0 of activity_login passes; any other tag throws.
        if (!"layout/activity_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLoginBinding(bindingComponent, view);
    }
}
