/*
 * Holds typed references to five views of R.layout.fragment_ed_mine, found once by id. Every
 * inflate and bind path ends in the constructor, which maps views into a 6-slot array by index and
 * requests a first rebind. There are no includes or observed fields, so executeBindings only
 * clears dirtyFlags, the state that invalidateAll and hasPendingBindings share with it under the
 * instance lock.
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
import android.support.v7.widget.RecyclerView;

import com.lansavel.lansavel.R;

/** Binding of layout/fragment_ed_mine (data binding 1.3.1 form). */
public class FragmentEdMineBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // This layout has no includes, so mapBindings receives null here.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root, so ids occupy slots 1 to 5, and the constructor's array size is 6.
        sViewsWithIds.put(R.id.iv_user_pic, 1);
        sViewsWithIds.put(R.id.layout_add_friends, 2);
        sViewsWithIds.put(R.id.rv_setting, 3);
        sViewsWithIds.put(R.id.tv_nick_name, 4);
        sViewsWithIds.put(R.id.tv_user_id, 5);
    }

    public final ImageView ivUserPic;
    public final RelativeLayout layoutAddFriends;
    public final RecyclerView rvSetting;
    public final TextView tvNickName;
    public final TextView tvUserId;
    /**
     * -1 keeps the binding pending until the constructor's invalidateAll sets it to 0x1.
     */
    private long dirtyFlags = -1;

    public FragmentEdMineBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed local fields. That is why onFieldChange can return false unconditionally.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        // Each cast must match the real view class under that id. A mismatch throws a
        // ClassCastException while the binding is built.
        this.ivUserPic = (ImageView) bindings[1];
        this.layoutAddFriends = (RelativeLayout) bindings[2];
        this.rvSetting = (RecyclerView) bindings[3];
        this.tvNickName = (TextView) bindings[4];
        this.tvUserId = (TextView) bindings[5];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // The rebind happens on a later pass rather than inside this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // With no contained binding, only this class's own flags matter.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is answered with true, and the value is dropped.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound to the views, so clearing the flags completes the pass.
            dirtyFlags = 0;
        }
    }

    public static FragmentEdMineBinding inflate(LayoutInflater inflater) {
        // Uses a null parent with attachToRoot false, then validates the root tag in bind.
        return bind(inflater.inflate(R.layout.fragment_ed_mine, null, false));
    }

    public static FragmentEdMineBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // When a parent is given, DataBindingUtil picks the binding class, and the generic
        // argument types the result.
        return DataBindingUtil.<FragmentEdMineBinding>inflate(inflater, R.layout.fragment_ed_mine, root, attachToRoot);
    }

    public static FragmentEdMineBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentEdMineBinding bind(View view, DataBindingComponent bindingComponent) {
        // Requires the exact root tag string. Otherwise a RuntimeException reports the tag that
        // was found, which can be null.
        if (!"layout/fragment_ed_mine_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentEdMineBinding(bindingComponent, view);
    }
}
