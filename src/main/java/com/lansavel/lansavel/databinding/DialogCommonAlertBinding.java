/*
 * Holds references to thirteen views of an inflated dialog_common_alert tree: three plan text
 * views, two icons, four RelativeLayouts and four dialog text views. All of them are resolved once
 * by id when the binding is built. Construction maps the tree, clears the root's layout tag,
 * attaches the binding to the root and requests a rebind. Because nothing is bound by expression,
 * the rebind only resets the dirty flag, and the dialog code sets view contents directly through
 * the public fields. Instances are obtained through inflate or bind, and bind checks the root's
 * tag first.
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

/** Binding of layout/dialog_common_alert (data binding 1.3.1 form). */
public class DialogCommonAlertBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots run from 1 to 13, with slot 0 kept for the root. That is why mapBindings below is
        // asked for 14 entries.
        sViewsWithIds.put(R.id.common_plan_title_tv, 1);
        sViewsWithIds.put(R.id.common_reset_plan_tv, 2);
        sViewsWithIds.put(R.id.common_update_plan_tv, 3);
        sViewsWithIds.put(R.id.iv_alert_icon, 4);
        sViewsWithIds.put(R.id.iv_close, 5);
        sViewsWithIds.put(R.id.layout_buttons, 6);
        sViewsWithIds.put(R.id.layout_close, 7);
        sViewsWithIds.put(R.id.layout_common_alert, 8);
        sViewsWithIds.put(R.id.layout_plan_alert, 9);
        sViewsWithIds.put(R.id.tv_dialog_common_cancel, 10);
        sViewsWithIds.put(R.id.tv_dialog_common_content, 11);
        sViewsWithIds.put(R.id.tv_dialog_common_ok, 12);
        sViewsWithIds.put(R.id.tv_dialog_common_title, 13);
    }

    public final TextView commonPlanTitleTv;
    public final TextView commonResetPlanTv;
    public final TextView commonUpdatePlanTv;
    public final ImageView ivAlertIcon;
    public final ImageView ivClose;
    public final RelativeLayout layoutButtons;
    public final RelativeLayout layoutClose;
    public final RelativeLayout layoutCommonAlert;
    public final RelativeLayout layoutPlanAlert;
    public final TextView tvDialogCommonCancel;
    public final TextView tvDialogCommonContent;
    public final TextView tvDialogCommonOk;
    public final TextView tvDialogCommonTitle;
    /**
     * -1 until the constructor's invalidateAll sets it to 1. It drops to 0 once executeBindings
     * has run.
     */
    private long dirtyFlags = -1;

    public DialogCommonAlertBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Walks the tree once and fills an array of 14 views. For example, iv_close was put at 5,
        // so bindings[5] becomes ivClose; an id absent from the layout leaves its slot null.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.commonPlanTitleTv = (TextView) bindings[1];
        this.commonResetPlanTv = (TextView) bindings[2];
        this.commonUpdatePlanTv = (TextView) bindings[3];
        this.ivAlertIcon = (ImageView) bindings[4];
        this.ivClose = (ImageView) bindings[5];
        this.layoutButtons = (RelativeLayout) bindings[6];
        this.layoutClose = (RelativeLayout) bindings[7];
        this.layoutCommonAlert = (RelativeLayout) bindings[8];
        this.layoutPlanAlert = (RelativeLayout) bindings[9];
        this.tvDialogCommonCancel = (TextView) bindings[10];
        this.tvDialogCommonContent = (TextView) bindings[11];
        this.tvDialogCommonOk = (TextView) bindings[12];
        this.tvDialogCommonTitle = (TextView) bindings[13];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Called last, so the first rebind is requested only after every final field has been
        // assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting the flag under the lock pairs with the locked reads in hasPendingBindings
            // and the locked reset in executeBindings.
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
        // Reports any variable as handled without storing it, since this binding has no variables
        // to update.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observable fields registered in the super call, no field change can mark the
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the pending flag. No view property is set here, so each view keeps what the
        // layout and the dialog code gave it.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    public static DialogCommonAlertBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_common_alert, null, false));
    }

    public static DialogCommonAlertBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates to DataBindingUtil, which inflates the layout into root when attachToRoot is
        // true and returns the bound instance.
        return DataBindingUtil.<DialogCommonAlertBinding>inflate(inflater, R.layout.dialog_common_alert, root, attachToRoot);
    }

    public static DialogCommonAlertBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogCommonAlertBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root without the matching layout tag causes a RuntimeException naming the tag that was
        // found, instead of returning a binding with mis-typed fields.
        if (!"layout/dialog_common_alert_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogCommonAlertBinding(bindingComponent, view);
    }
}
