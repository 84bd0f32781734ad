/*
 * Binds the messaging-login screen, which is made of three included layouts (title bar, code input
 * and account input) plus a confirm text view. A factory checks the root tag and builds the
 * binding. The constructor maps a five-slot array, copies the slots into fields, and registers
 * each included binding as contained. Invalidation, pending checks and execution all fan out to
 * the three children in the same order: title bar, code, account.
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

/** Binding of layout/activity_weixin_login (data binding 1.3.1 form). */
public class ActivityWeixinLoginBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Five slots: root 0, the three includes at 1, 2 and 3, and the confirm text at 4. All
        // three includes are registered under slot 0, so each sits directly under the root.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The three arrays line up by position: the first tag name goes to slot 1 and is inflated
        // from the first layout, and so on.
        sIncludes.setIncludes(0, new String[]{"base_title", "include_input_code", "include_input_account"}, new int[]{1, 2, 3}, new int[]{R.layout.base_title, R.layout.include_input_code, R.layout.include_input_account});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_weixin_login_ok, 4);
    }

    public final TitleBarBinding titleBar;
    public final IncludeInputCodeBinding layoutCode;
    public final IncludeInputAccountBinding layoutPhone;
    public final TextView tvWeixinLoginOk;
    private long dirtyFlags = -1;

    public ActivityWeixinLoginBinding(DataBindingComponent bindingComponent, View root) {
        // Three local fields, one per contained binding, which take dirty bits 0x1, 0x2 and 0x4.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.titleBar = (TitleBarBinding) bindings[1];
        // Each included binding is marked as contained so that its rebind requests are routed
        // through this binding.
        setContainedBinding(this.titleBar);
        this.layoutCode = (IncludeInputCodeBinding) bindings[2];
        setContainedBinding(this.layoutCode);
        this.layoutPhone = (IncludeInputAccountBinding) bindings[3];
        setContainedBinding(this.layoutPhone);
        this.tvWeixinLoginOk = (TextView) bindings[4];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is 1L << 3, the first bit past the three field bits, used as the full-rebind
            // flag.
            dirtyFlags = 0x8L;
        }
        titleBar.invalidateAll();
        layoutCode.invalidateAll();
        layoutPhone.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // Stops at the first child with pending work, so later children are not queried once one
        // reports true.
        return titleBar.hasPendingBindings() || layoutCode.hasPendingBindings() || layoutPhone.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field id 0 is accepted. For example, localFieldId 2 ORs in 1L << 2 = 0x4, and any
        // other field id returns false.
        if (fieldId != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resets the local mask first, then runs each child's pending bindings in declaration
            // order.
            dirtyFlags = 0;
        }
        executeBindingsOn(titleBar);
        executeBindingsOn(layoutCode);
        executeBindingsOn(layoutPhone);
    }

    public static ActivityWeixinLoginBinding inflate(LayoutInflater inflater) {
        // The root is inflated without a parent, so its XML layout params are not applied to any
        // container.
        return bind(inflater.inflate(R.layout.activity_weixin_login, null, false));
    }

    public static ActivityWeixinLoginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityWeixinLoginBinding>inflate(inflater, R.layout.activity_weixin_login, root, attachToRoot);
    }

    public static ActivityWeixinLoginBinding bind(View view) {
        // Passes on the default component, which may be null.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityWeixinLoginBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only this layout's marker tag is accepted. Anything else, including null, throws.
        if (!"layout/activity_weixin_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityWeixinLoginBinding(bindingComponent, view);
    }
}
