/*
 * Gives typed fields for the views of a group search screen: a search text view, back and
 * empty-state layouts, the rlDel, tvCancle and tvUser views, and a RecyclerView inside a
 * SmartRefreshLayout. The id table drives mapBindings, and the constructor casts the nine slots
 * into fields. The binding methods only manage a single dirty bit, because nothing is bound from
 * data.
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

/** Binding of layout/activity_im_group_search (data binding 1.3.1 form). */
public class ActivityImGroupSearchBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 8 follow the ids in this order and must agree with the indexes read in the
        // constructor.
        sViewsWithIds.put(R.id.et_search, 1);
        sViewsWithIds.put(R.id.layout_arrow_back, 2);
        sViewsWithIds.put(R.id.layout_empty, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
        sViewsWithIds.put(R.id.refresh_layout, 5);
        sViewsWithIds.put(R.id.rl_del, 6);
        sViewsWithIds.put(R.id.tv_cancle, 7);
        sViewsWithIds.put(R.id.tv_user, 8);
    }

    /**
     * Typed as TextView, so an EditText in the layout would still cast, since EditText extends
     * TextView.
     */
    public final TextView etSearch;
    public final RelativeLayout layoutArrowBack;
    public final RelativeLayout layoutEmpty;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    public final RelativeLayout rlDel;
    public final TextView tvCancle;
    public final TextView tvUser;
    private long dirtyFlags = -1;

    public ActivityImGroupSearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nine slots: the root at 0 plus eight ids; no includes are passed.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.etSearch = (TextView) bindings[1];
        this.layoutArrowBack = (RelativeLayout) bindings[2];
        this.layoutEmpty = (RelativeLayout) bindings[3];
        this.recyclerView = (RecyclerView) bindings[4];
        this.refreshLayout = (SmartRefreshLayout) bindings[5];
        this.rlDel = (RelativeLayout) bindings[6];
        this.tvCancle = (TextView) bindings[7];
        this.tvUser = (TextView) bindings[8];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Any call sets dirtyFlags to exactly 0x1, whatever it held, and schedules a rebind.
     */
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

    /**
     * Only resets dirtyFlags; with no expressions there is nothing to write into the views.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    public static ActivityImGroupSearchBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_im_group_search, null, false));
    }

    /**
     * DataBindingUtil inflates the layout into the given parent and builds the binding for it.
     */
    public static ActivityImGroupSearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityImGroupSearchBinding>inflate(inflater, R.layout.activity_im_group_search, root, attachToRoot);
    }

    public static ActivityImGroupSearchBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Fails with a RuntimeException naming the actual tag unless the tag equals
     * layout/activity_im_group_search_0.
     */
    public static ActivityImGroupSearchBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_im_group_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityImGroupSearchBinding(bindingComponent, view);
    }
}
