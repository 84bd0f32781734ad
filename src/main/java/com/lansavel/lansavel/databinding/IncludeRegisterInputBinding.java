/*
 * Binds one input row of the registration screens: an icon, an EditText, an action view and the
 * root LinearLayout. The static map sends several alternative ids to the same slot, so one binding
 * class serves every row layout named in bind's tag pattern. bind accepts any of those tags, and
 * the constructor then fills the four fields from a single mapBindings pass. It queues a rebind
 * that only clears the dirty flags.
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

/**
 * Binding of layout/include_register_input (data binding 1.3.1 form), and of its variants for the
 * code, password, e-mail and phone rows, whose action or icon view carries the id that
 * RegisterActivity's click handler switches on.
 */
public class IncludeRegisterInputBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_icon, 1);
        sViewsWithIds.put(R.id.et_input, 2);
        sViewsWithIds.put(R.id.view_action, 3);
        // img_is_error reuses slot 1, and the three ids below reuse slot 3, so whichever of them a
        // variant layout contains fills ivIcon or viewAction.
        sViewsWithIds.put(R.id.img_is_error, 1);
        sViewsWithIds.put(R.id.tv_send_code, 3);
        sViewsWithIds.put(R.id.img_show_pass, 3);
        sViewsWithIds.put(R.id.img_input_email_left, 3);
    }

    public final ImageView ivIcon;
    public final EditText etInput;
    public final TextView viewAction;
    public final LinearLayout layoutRoot;
    private long dirtyFlags = -1;

    public IncludeRegisterInputBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 4: the root at 0, the icon slot 1, the input slot 2 and the action slot 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivIcon = (ImageView) bindings[1];
        this.etInput = (EditText) bindings[2];
        this.viewAction = (TextView) bindings[3];
        // Unlike the other bindings, this one keeps the root from index 0 as a field.
        this.layoutRoot = (LinearLayout) bindings[0];
        ((View) bindings[0]).setTag(null);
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

    public static IncludeRegisterInputBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.include_register_input, null, false));
    }

    public static IncludeRegisterInputBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<IncludeRegisterInputBinding>inflate(inflater, R.layout.include_register_input, root, attachToRoot);
    }

    public static IncludeRegisterInputBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static IncludeRegisterInputBinding bind(View view, DataBindingComponent bindingComponent) {
        // String.valueOf turns a null tag into the text null, which the pattern rejects instead of
        // raising a NullPointerException.
        String tag = String.valueOf(view.getTag());
        // matches needs the whole tag to fit: layout/include_register_phone_0 passes, while
        // layout/include_register_phone_1 and layout/include_register_name_0 fail.
        if (!tag.matches("layout/include_register_(input|code|password|email|phone)_0")) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeRegisterInputBinding(bindingComponent, view);
    }
}
