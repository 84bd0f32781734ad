/*
 * Binds the fifteen id-tagged views of fragment_mine_new to final fields of matching types: ten
 * RelativeLayouts, one ImageView, two TextViews and two plain Views. The constructor walks the
 * tree once with mapBindings and casts each slot. It then moves the root from its layout tag to a
 * binding reference and marks the binding dirty. inflate and bind are the only ways to build one.
 * Afterward only dirtyFlags changes, under the instance lock: invalidateAll sets it and
 * executeBindings clears it.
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

/** Binding of layout/fragment_mine_new (data binding 1.3.1 form). */
public class FragmentMineNewBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Fifteen entries, slots 1 to 15. Each id appears once, so each field reads a distinct view.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_head, 1);
        sViewsWithIds.put(R.id.layout_account_binding, 2);
        sViewsWithIds.put(R.id.layout_booking_order, 3);
        sViewsWithIds.put(R.id.layout_invite_binding, 4);
        sViewsWithIds.put(R.id.layout_message_remind, 5);
        sViewsWithIds.put(R.id.layout_my_wallet, 6);
        sViewsWithIds.put(R.id.layout_system_setting, 7);
        sViewsWithIds.put(R.id.layout_update_password, 8);
        sViewsWithIds.put(R.id.layout_watch_record, 9);
        sViewsWithIds.put(R.id.notice_dot, 10);
        sViewsWithIds.put(R.id.rl_notice, 11);
        sViewsWithIds.put(R.id.rlt_head_info, 12);
        sViewsWithIds.put(R.id.tv_nick_name, 13);
        sViewsWithIds.put(R.id.tv_user_id, 14);
        sViewsWithIds.put(R.id.update_dot, 15);
    }

    public final ImageView ivHead;
    public final RelativeLayout layoutAccountBinding;
    public final RelativeLayout layoutBookingOrder;
    public final RelativeLayout layoutInviteBinding;
    public final RelativeLayout layoutMessageRemind;
    public final RelativeLayout layoutMyWallet;
    public final RelativeLayout layoutSystemSetting;
    public final RelativeLayout layoutUpdatePassword;
    public final RelativeLayout layoutWatchRecord;
    public final View noticeDot;
    public final RelativeLayout rlNotice;
    public final RelativeLayout rltHeadInfo;
    public final TextView tvNickName;
    public final TextView tvUserId;
    public final View updateDot;
    private long dirtyFlags = -1;

    public FragmentMineNewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 16 slots: 15 ids and the root at 0. noticeDot and updateDot are cast only to View, so
        // any view class in the layout satisfies those two casts.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.ivHead = (ImageView) bindings[1];
        this.layoutAccountBinding = (RelativeLayout) bindings[2];
        this.layoutBookingOrder = (RelativeLayout) bindings[3];
        this.layoutInviteBinding = (RelativeLayout) bindings[4];
        this.layoutMessageRemind = (RelativeLayout) bindings[5];
        this.layoutMyWallet = (RelativeLayout) bindings[6];
        this.layoutSystemSetting = (RelativeLayout) bindings[7];
        this.layoutUpdatePassword = (RelativeLayout) bindings[8];
        this.layoutWatchRecord = (RelativeLayout) bindings[9];
        this.noticeDot = (View) bindings[10];
        this.rlNotice = (RelativeLayout) bindings[11];
        this.rltHeadInfo = (RelativeLayout) bindings[12];
        this.tvNickName = (TextView) bindings[13];
        this.tvUserId = (TextView) bindings[14];
        this.updateDot = (View) bindings[15];
        ((View) bindings[0]).setTag(null);
        // Follows the setTag(null) above. The root's layout tag is removed first, so the string
        // check in bind cannot pass for this view again; then the binding is attached.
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
        // Reached only when the flags are 0, which holds between an executeBindings pass and the
        // next invalidateAll.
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
            // The layout has no expressions, so this pass ends with the flags reset and all
            // fifteen views left as they are.
            dirtyFlags = 0;
        }
    }

    public static FragmentMineNewBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.fragment_mine_new, null, false));
    }

    public static FragmentMineNewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<FragmentMineNewBinding>inflate(inflater, R.layout.fragment_mine_new, root, attachToRoot);
    }

    public static FragmentMineNewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentMineNewBinding bind(View view, DataBindingComponent bindingComponent) {
        // For example, a root inflated from fragment_find_new carries layout/fragment_find_new_0.
        // It fails this comparison, and the exception message ends with that tag.
        if (!"layout/fragment_mine_new_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMineNewBinding(bindingComponent, view);
    }
}
