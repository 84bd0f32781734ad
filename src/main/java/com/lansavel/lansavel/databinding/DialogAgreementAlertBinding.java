/*
 * Wraps an inflated dialog_agreement_alert view tree and exposes seven of its children as final
 * fields: two RelativeLayouts and five TextViews, all found in one pass over the tree. The
 * constructor maps the views, clears the root's layout tag, stores the binding on the root and
 * requests a first rebind. The binding has no variables or observable fields, so the dirty flag
 * only records whether that rebind is still pending. executeBindings clears the flag and sets no
 * view properties. Callers get an instance through the static inflate and bind methods, and bind
 * refuses any view whose tag names another layout.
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

/** Binding of layout/dialog_agreement_alert (data binding 1.3.1 form). */
public class DialogAgreementAlertBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view resource id to its slot in the array that mapBindings returns. Slot 0 is
        // kept for the root, so the ids take slots 1 through 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_buttons, 1);
        sViewsWithIds.put(R.id.layout_dialog, 2);
        sViewsWithIds.put(R.id.tv_agreement_link, 3);
        sViewsWithIds.put(R.id.tv_dialog_common_cancel, 4);
        sViewsWithIds.put(R.id.tv_dialog_common_content, 5);
        sViewsWithIds.put(R.id.tv_dialog_common_ok, 6);
        sViewsWithIds.put(R.id.tv_dialog_common_title, 7);
    }

    public final RelativeLayout layoutButtons;
    public final RelativeLayout layoutDialog;
    public final TextView tvAgreementLink;
    public final TextView tvDialogCommonCancel;
    public final TextView tvDialogCommonContent;
    public final TextView tvDialogCommonOk;
    public final TextView tvDialogCommonTitle;
    /**
     * Starts as -1 (all bits set) and is overwritten with 1 by invalidateAll during construction.
     * A value of 0 means no rebind is pending.
     */
    private long dirtyFlags = -1;

    public DialogAgreementAlertBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 8 is the root plus the seven id-mapped views. Each cast below reads the slot
        // that sViewsWithIds gave that id; for example, tv_dialog_common_ok was put at 6 and lands
        // in tvDialogCommonOk.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.layoutButtons = (RelativeLayout) bindings[1];
        this.layoutDialog = (RelativeLayout) bindings[2];
        this.tvAgreementLink = (TextView) bindings[3];
        this.tvDialogCommonCancel = (TextView) bindings[4];
        this.tvDialogCommonContent = (TextView) bindings[5];
        this.tvDialogCommonOk = (TextView) bindings[6];
        this.tvDialogCommonTitle = (TextView) bindings[7];
        ((View) bindings[0]).setTag(null);
        // The root's layout tag has just been cleared, and this call then attaches the binding to
        // the root so it can be looked up from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The long flag is written under the same lock that hasPendingBindings and
            // executeBindings use, because a write to a long is not guaranteed to be atomic in
            // Java.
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
        // Accepts any variable id and stores nothing, because no expression in this class reads a
        // variable.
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

    /**
     * Inflates with a null parent, so no container layout params are applied. The result still
     * passes through bind and its tag check.
     */
    public static DialogAgreementAlertBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_agreement_alert, null, false));
    }

    public static DialogAgreementAlertBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<DialogAgreementAlertBinding>inflate(inflater, R.layout.dialog_agreement_alert, root, attachToRoot);
    }

    public static DialogAgreementAlertBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogAgreementAlertBinding bind(View view, DataBindingComponent bindingComponent) {
        // The constant is compared first, so a view with a null tag fails the check instead of
        // throwing a NullPointerException. The exception message shows the tag that was found.
        if (!"layout/dialog_agreement_alert_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogAgreementAlertBinding(bindingComponent, view);
    }
}
