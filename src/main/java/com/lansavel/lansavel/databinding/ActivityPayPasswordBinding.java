/*
 * Gives the pay-password screen typed fields for its title bar, confirm button and six text views,
 * each filled once from the inflated view tree. The static tables tell mapBindings which of nine
 * slots each view goes to: slot 0 is the root, slot 1 the included title bar binding, and slots 2
 * to 8 the views with ids. The bind path checks the root's layout tag before it constructs. After
 * that, dirtyFlags drives hasPendingBindings, and executeBindings clears it and hands the pass to
 * the title bar.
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

/** Binding of layout/activity_pay_password (data binding 1.3.1 form). */
public class ActivityPayPasswordBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // The root, at index 0, holds one include. Its binding lands in slot 1 and is inflated
        // from base_title. The table is sized to the same nine slots that mapBindings fills.
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_sure, 2);
        sViewsWithIds.put(R.id.et_code, 3);
        sViewsWithIds.put(R.id.et_password, 4);
        sViewsWithIds.put(R.id.et_phone, 5);
        sViewsWithIds.put(R.id.et_sure_password, 6);
        sViewsWithIds.put(R.id.tv_get_code, 7);
        sViewsWithIds.put(R.id.tv_phone_snap, 8);
    }

    public final TitleBarBinding titleBar;
    public final Button btnSure;
    public final TextView etCode;
    public final TextView etPassword;
    public final TextView etPhone;
    public final TextView etSurePassword;
    public final TextView tvGetCode;
    public final TextView tvPhoneSnap;
    /**
     * Starts with all 64 bits set, but the constructor's invalidateAll narrows it to 0x2 at once.
     * Every method reads and writes it only inside synchronized(this).
     */
    private long dirtyFlags = -1;

    public ActivityPayPasswordBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument is the local field count given to the base class, and that one field
        // owns bit 0 of dirtyFlags.
        super(bindingComponent, root, 1);
        // One walk of the tree fills the nine entries. If the layout puts a different widget type
        // under one of these ids, the matching cast below throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.titleBar = (TitleBarBinding) bindings[1];
        setContainedBinding(this.titleBar);
        this.btnSure = (Button) bindings[2];
        this.etCode = (TextView) bindings[3];
        this.etPassword = (TextView) bindings[4];
        this.etPhone = (TextView) bindings[5];
        this.etSurePassword = (TextView) bindings[6];
        this.tvGetCode = (TextView) bindings[7];
        this.tvPhoneSnap = (TextView) bindings[8];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 (0x1) belongs to local field 0, so 0x2 is the next bit up and means every
            // binding is stale.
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
        return titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field id 0 marks a change, and any other id returns false. For local field 0 the
        // bit added is 1L << 0 = 0x1.
        if (fieldId != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared before the child runs, so a change reported during the pass sets
            // its bit again and is not lost.
            dirtyFlags = 0;
        }
        executeBindingsOn(titleBar);
    }

    public static ActivityPayPasswordBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_pay_password, null, false));
    }

    public static ActivityPayPasswordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityPayPasswordBinding>inflate(inflater, R.layout.activity_pay_password, root, attachToRoot);
    }

    public static ActivityPayPasswordBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityPayPasswordBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout's tag. A view from another layout, a root that
        // is already bound or a null tag throws, and the message shows the tag that was found.
        if (!"layout/activity_pay_password_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPayPasswordBinding(bindingComponent, view);
    }
}
