/*
 * Binds the withdraw screen: an included title bar, a money entry field of a custom text-edit
 * class, an "all" toggle row with its icon, and several text views for bank and amount details.
 * The factories verify the root tag and construct the binding. The constructor maps twelve slots
 * via mapBindings and casts each into a public field. Only the title bar binding is nested, so the
 * dirty mask covers one child field plus a full-rebind bit, and execution hands off to that child.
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
import com.lansavel.lansavel.widget.custom.TextEditTextView;

import com.lansavel.lansavel.R;

/** Binding of layout/activity_withdraw (data binding 1.3.1 form). */
public class ActivityWithdrawBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Twelve slots: root 0, title bar 1, and ten id'd views at 2 to 11. The include is listed
        // under slot 0, the root, as the title bar's direct parent.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        // Each entry ties a view id to its slot. The constructor's cast at that same index must
        // agree with the view class.
        sViewsWithIds.put(R.id.et_withdraw_money, 2);
        sViewsWithIds.put(R.id.iv_all_withdraw, 3);
        sViewsWithIds.put(R.id.rtl_all_withdraw, 4);
        sViewsWithIds.put(R.id.tv_all_money, 5);
        sViewsWithIds.put(R.id.tv_bank_card, 6);
        sViewsWithIds.put(R.id.tv_bank_name, 7);
        sViewsWithIds.put(R.id.tv_bank_user_name, 8);
        sViewsWithIds.put(R.id.tv_confirm_withdraw, 9);
        sViewsWithIds.put(R.id.tv_fee, 10);
        sViewsWithIds.put(R.id.tv_money, 11);
    }

    public final TitleBarBinding titleBar;
    public final TextEditTextView etWithdrawMoney;
    public final ImageView ivAllWithdraw;
    public final RelativeLayout rtlAllWithdraw;
    public final TextView tvAllMoney;
    public final TextView tvBankCard;
    public final TextView tvBankName;
    public final TextView tvBankUserName;
    public final TextView tvConfirmWithdraw;
    public final TextView tvFee;
    public final TextView tvMoney;
    private long dirtyFlags = -1;

    public ActivityWithdrawBinding(DataBindingComponent bindingComponent, View root) {
        // One local field, belonging to the contained title bar binding.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.titleBar = (TitleBarBinding) bindings[1];
        // Makes this binding the container of the title bar, so rebinds of the title bar are
        // scheduled through this binding.
        setContainedBinding(this.titleBar);
        // The entry field is cast to the app's custom text-edit class. If the layout used a
        // different view class, this cast would throw during construction.
        this.etWithdrawMoney = (TextEditTextView) bindings[2];
        this.ivAllWithdraw = (ImageView) bindings[3];
        this.rtlAllWithdraw = (RelativeLayout) bindings[4];
        this.tvAllMoney = (TextView) bindings[5];
        this.tvBankCard = (TextView) bindings[6];
        this.tvBankName = (TextView) bindings[7];
        this.tvBankUserName = (TextView) bindings[8];
        this.tvConfirmWithdraw = (TextView) bindings[9];
        this.tvFee = (TextView) bindings[10];
        this.tvMoney = (TextView) bindings[11];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Begins dirty so that the first pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is 1L << 1, the bit following the one field bit, and it means rebind everything.
            dirtyFlags = 0x2L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The lock is dropped before the child is asked, so two monitors are never held
            // together.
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
        // Non-zero field ids are declined. Field id 0 with localFieldId 0 sets bit 0x1.
        if (fieldId != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no local expressions, so the only local step is clearing the mask before
            // the title bar executes.
            dirtyFlags = 0;
        }
        executeBindingsOn(titleBar);
    }

    public static ActivityWithdrawBinding inflate(LayoutInflater inflater) {
        // Inflating with a null parent ignores the root's layout params relative to a container.
        return bind(inflater.inflate(R.layout.activity_withdraw, null, false));
    }

    public static ActivityWithdrawBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityWithdrawBinding>inflate(inflater, R.layout.activity_withdraw, root, attachToRoot);
    }

    public static ActivityWithdrawBinding bind(View view) {
        // Uses the default component, which is null unless one was installed.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityWithdrawBinding bind(View view, DataBindingComponent bindingComponent) {
        // A missing or different root tag throws instead of building a binding.
        if (!"layout/activity_withdraw_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityWithdrawBinding(bindingComponent, view);
    }
}
