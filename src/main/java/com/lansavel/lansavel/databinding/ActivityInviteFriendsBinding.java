/*
 * Holds typed references to the five id-bearing views of an inflated activity_invite_friends view
 * tree, taken in the constructor from the array that mapBindings fills. With no includes, no
 * observed fields and no variables, the binding work comes down to one dirty bit: invalidateAll
 * sets it, executeBindings clears it and hasPendingBindings reports it. bind accepts only a root
 * that is tagged with this layout's marker.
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

/** Binding of layout/activity_invite_friends (data binding 1.3.1 form). */
public class ActivityInviteFriendsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are no include tags, so mapBindings only finds views by id.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here must match the casts in the constructor.
        sViewsWithIds.put(R.id.layout_arrow_back, 1);
        sViewsWithIds.put(R.id.tv_invite_code, 2);
        sViewsWithIds.put(R.id.tv_invite_link, 3);
        sViewsWithIds.put(R.id.tv_lose_fat, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
    }

    public final RelativeLayout layoutArrowBack;
    public final TextView tvInviteCode;
    public final TextView tvInviteLink;
    public final TextView tvLoseFat;
    public final TextView tvTitle;
    private long dirtyFlags = -1;

    public ActivityInviteFriendsBinding(DataBindingComponent bindingComponent, View root) {
        // Zero local fields, so nothing is observed and bit 0x1 is free for the full-rebind flag.
        super(bindingComponent, root, 0);
        // Six slots: the root at 0 plus the five mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.layoutArrowBack = (RelativeLayout) bindings[1];
        this.tvInviteCode = (TextView) bindings[2];
        this.tvInviteLink = (TextView) bindings[3];
        this.tvLoseFat = (TextView) bindings[4];
        this.tvTitle = (TextView) bindings[5];
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root so it can be retrieved from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // With no field bits, the full-rebind flag takes bit 0 (1L << 0).
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // There is no include to ask, so only this binding's own flag matters.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Nothing is stored; every call returns true.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so every change is ignored and no rebind is asked for.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only the flag is reset, because no view takes its value from data.
            dirtyFlags = 0;
        }
    }

    public static ActivityInviteFriendsBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_invite_friends, null, false));
    }

    public static ActivityInviteFriendsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityInviteFriendsBinding>inflate(inflater, R.layout.activity_invite_friends, root, attachToRoot);
    }

    public static ActivityInviteFriendsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityInviteFriendsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for any view that was not inflated from variant 0 of this layout, including a
        // root that is already bound.
        if (!"layout/activity_invite_friends_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityInviteFriendsBinding(bindingComponent, view);
    }
}
