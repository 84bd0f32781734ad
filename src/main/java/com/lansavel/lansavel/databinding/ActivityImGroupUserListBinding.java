/*
 * Gives typed fields for the views of a list screen: a search text view, an empty-state layout,
 * the rlDel and tvCancle views, and a RecyclerView inside a SmartRefreshLayout. mapBindings fills
 * seven slots, and the constructor copies them into fields and finishes with invalidateAll. Later
 * rebinds only clear the dirty flag, because no data is bound.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.lansavel.lansavel.R;

/** Binding of layout/activity_im_group_user_list (data binding 1.3.1 form). */
public class ActivityImGroupUserListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Null means there are no included layouts to resolve.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_search, 1);
        sViewsWithIds.put(R.id.layout_empty, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.refresh_layout, 4);
        sViewsWithIds.put(R.id.rl_del, 5);
        sViewsWithIds.put(R.id.tv_cancle, 6);
    }

    public final TextView etSearch;
    public final RelativeLayout layoutEmpty;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    public final RelativeLayout rlDel;
    public final TextView tvCancle;
    /**
     * Holds 0x1 while a rebind is pending and 0 after it; the -1 start value never survives the
     * constructor.
     */
    private long dirtyFlags = -1;

    public ActivityImGroupUserListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 receives the root; slots 1 to 6 receive the views with the ids listed above, in
        // that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.etSearch = (TextView) bindings[1];
        this.layoutEmpty = (RelativeLayout) bindings[2];
        this.recyclerView = (RecyclerView) bindings[3];
        this.refreshLayout = (SmartRefreshLayout) bindings[4];
        this.rlDel = (RelativeLayout) bindings[5];
        this.tvCancle = (TextView) bindings[6];
        ((View) bindings[0]).setTag(null);
        // Placed after the root's layout tag is cleared, so a later bind on the same root throws.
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

    /**
     * Returns false only once executeBindings has cleared the flag; reading under the lock matches
     * writers that hold it.
     */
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

    /**
     * Zero observable fields were declared to the base class, so every notice is refused.
     */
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

    public static ActivityImGroupUserListBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_im_group_user_list, null, false));
    }

    public static ActivityImGroupUserListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityImGroupUserListBinding>inflate(inflater, R.layout.activity_im_group_user_list, root, attachToRoot);
    }

    public static ActivityImGroupUserListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Checks the tag before building anything; a mismatch throws and no binding is made.
     */
    public static ActivityImGroupUserListBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_im_group_user_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityImGroupUserListBinding(bindingComponent, view);
    }
}
