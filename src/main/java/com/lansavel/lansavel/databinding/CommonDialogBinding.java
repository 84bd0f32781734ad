/*
 * Gives typed access to a close area and a dismiss text view in either of two dialog layouts. One
 * id table serves both layouts, and bind accepts either layout's root marker tag, while the
 * inflate factories always inflate the first of the two layouts. The constructor fills a
 * three-slot array and copies the two views into fields. There are no variables, observed fields
 * or includes, so the dirty mask only marks the first pass as pending.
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

/** Binding of layout/dialog_ed_withdrawals_layout, layout/dialog_join_world_activitys_prompt (data binding 1.3.1 form). */
public class CommonDialogBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Neither layout is read with include entries, so no include table is used.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The same two slots are used whichever of the two layouts is bound: the close area at 1
        // and the dismiss text at 2.
        sViewsWithIds.put(R.id.layout_close, 1);
        sViewsWithIds.put(R.id.tv_dialog_join_world_dismiss, 2);
    }

    public final RelativeLayout layoutClose;
    public final TextView tvDialogJoinWorldDismiss;
    private long dirtyFlags = -1;

    public CommonDialogBinding(DataBindingComponent bindingComponent, View root) {
        // Zero local fields: nothing here is observed.
        super(bindingComponent, root, 0);
        // Three slots: the root plus the two id'd views.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.layoutClose = (RelativeLayout) bindings[1];
        this.tvDialogJoinWorldDismiss = (TextView) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag, since there are no field bits, and it marks the first pass as
            // pending.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // With no included bindings, only the local mask decides.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so every change report is declined.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to bind, so executing only resets the mask to 0.
            dirtyFlags = 0;
        }
    }

    public static CommonDialogBinding inflate(LayoutInflater inflater) {
        // Always inflates the withdrawals dialog layout. To get a binding for the join-prompt
        // layout, inflate it separately and pass its root to bind.
        return bind(inflater.inflate(R.layout.dialog_ed_withdrawals_layout, null, false));
    }

    public static CommonDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil maps this layout id to its binding class and optionally attaches the
        // root to the given parent.
        return DataBindingUtil.<CommonDialogBinding>inflate(inflater, R.layout.dialog_ed_withdrawals_layout, root, attachToRoot);
    }

    public static CommonDialogBinding bind(View view) {
        // Falls back to the default component, which is null unless one was set.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CommonDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        // Passes when the root tag matches either dialog's marker. A tag that matches neither,
        // including null, throws.
        if (!"layout/dialog_ed_withdrawals_layout_0".equals(view.getTag()) && !"layout/dialog_join_world_activitys_prompt_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CommonDialogBinding(bindingComponent, view);
    }
}
