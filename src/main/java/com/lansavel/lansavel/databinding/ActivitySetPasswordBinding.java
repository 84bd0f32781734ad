/*
 * Holds typed references into the activity_set_password view tree: a nested TitleBarBinding from
 * the included base_title layout, plus a button, two edit texts and two image views. Construction
 * resolves every view once through mapBindings. After that, the class only tracks whether a rebind
 * is due, forwarding invalidation, the pending check and execution to the title bar. The bind
 * factory accepts only this layout's tagged root; inflate offers two ways to create it, with or
 * without a parent.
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

/** Binding of layout/activity_set_password (data binding 1.3.1 form). */
public class ActivitySetPasswordBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Seven matches the size of the bindings array: slot 0 is the root, slot 1 the base_title
        // include, and slots 2 to 6 the id-bearing views below.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_sure, 2);
        sViewsWithIds.put(R.id.et_pass, 3);
        sViewsWithIds.put(R.id.et_sure_pass, 4);
        sViewsWithIds.put(R.id.iv_show_pass, 5);
        sViewsWithIds.put(R.id.iv_show_sure_pass, 6);
    }

    public final TitleBarBinding titleBar;
    public final Button btnSure;
    public final EditText etPass;
    public final EditText etSurePass;
    public final ImageView ivShowPass;
    public final ImageView ivShowSurePass;
    /**
     * Starts as all ones. After construction, only bit 0 (field change) and bit 1 (full
     * invalidation) are set here.
     */
    private long dirtyFlags = -1;

    public ActivitySetPasswordBinding(DataBindingComponent bindingComponent, View root) {
        // Declares one observed local field. onFieldChange turns a report on localFieldId n into
        // bit n, so field 0 maps to 0x1.
        super(bindingComponent, root, 1);
        // Each cast below assumes the layout holds that widget type at that id; a mismatch throws
        // ClassCastException here, at construction.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.titleBar = (TitleBarBinding) bindings[1];
        // Makes this binding the container of titleBar, so the title bar's rebind requests are
        // handled through here.
        setContainedBinding(this.titleBar);
        this.btnSure = (Button) bindings[2];
        this.etPass = (EditText) bindings[3];
        this.etSurePass = (EditText) bindings[4];
        this.ivShowPass = (ImageView) bindings[5];
        this.ivShowSurePass = (ImageView) bindings[6];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Runs last, once every field is assigned, because invalidateAll dereferences titleBar.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full-invalidation bit, replacing any field-change bit, then cascades
            // to the nested binding.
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
        // This binding's own flags are checked first under the lock; the title bar is asked only
        // when nothing is pending here.
        return titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A nonzero field id is ignored and returns false, so no rebind is requested. With field
        // id 0 and localFieldId 0, the flags gain 0x1.
        if (fieldId != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        // Nothing of its own is evaluated. Clearing first and then running titleBar lets one call
        // settle both bindings.
        executeBindingsOn(titleBar);
    }

    public static ActivitySetPasswordBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and hands the view to bind, which checks its tag.
        return bind(inflater.inflate(R.layout.activity_set_password, null, false));
    }

    public static ActivitySetPasswordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivitySetPasswordBinding>inflate(inflater, R.layout.activity_set_password, root, attachToRoot);
    }

    public static ActivitySetPasswordBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitySetPasswordBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root whose tag was cleared by an earlier construction fails this check, so bind builds
        // at most one binding per root view.
        if (!"layout/activity_set_password_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySetPasswordBinding(bindingComponent, view);
    }
}
