/*
 * Exposes the nine id-tagged views of the fragment_get layout as typed final fields; among them
 * are a RecyclerView, a SmartRefreshLayout, an ImageView and five TextViews. The constructor does
 * all the work: it makes one mapBindings pass over the tree, casts the results into the fields,
 * retags the root with this binding and requests a rebind. Later calls only toggle dirtyFlags,
 * because the layout has no variables for executeBindings to push into views.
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

/** Binding of layout/fragment_get (data binding 1.3.1 form). */
public class FragmentGetBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.empty_view, 1);
        sViewsWithIds.put(R.id.iv_head, 2);
        sViewsWithIds.put(R.id.my_rank_layout, 3);
        sViewsWithIds.put(R.id.refresh_layout, 4);
        sViewsWithIds.put(R.id.rv_ranking, 5);
        sViewsWithIds.put(R.id.tv_fat, 6);
        sViewsWithIds.put(R.id.tv_nick_name, 7);
        sViewsWithIds.put(R.id.tv_ranking, 8);
        sViewsWithIds.put(R.id.tv_zan, 9);
    }

    public final TextView emptyView;
    public final ImageView ivHead;
    public final RelativeLayout myRankLayout;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView rvRanking;
    public final TextView tvFat;
    public final TextView tvNickName;
    public final TextView tvRanking;
    public final TextView tvZan;
    private long dirtyFlags = -1;

    public FragmentGetBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 is the number of observable local fields, which fits with onFieldChange never
        // reporting a change.
        super(bindingComponent, root, 0);
        // Ten slots: the root at 0 and the ids at 1 to 9. The field types come from the casts
        // below, not from the map, so a view whose layout class differs from its cast fails with
        // ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.emptyView = (TextView) bindings[1];
        this.ivHead = (ImageView) bindings[2];
        this.myRankLayout = (RelativeLayout) bindings[3];
        this.refreshLayout = (SmartRefreshLayout) bindings[4];
        this.rvRanking = (RecyclerView) bindings[5];
        this.tvFat = (TextView) bindings[6];
        this.tvNickName = (TextView) bindings[7];
        this.tvRanking = (TextView) bindings[8];
        this.tvZan = (TextView) bindings[9];
        ((View) bindings[0]).setTag(null);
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
            // Any nonzero value counts. The initial -1 and the 1 set by invalidateAll both report
            // pending work until executeBindings sets the flags to 0.
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Takes any variable id and value, stores nothing and returns true on every call.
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

    public static FragmentGetBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.fragment_get, null, false));
    }

    public static FragmentGetBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<FragmentGetBinding>inflate(inflater, R.layout.fragment_get, root, attachToRoot);
    }

    public static FragmentGetBinding bind(View view) {
        // Uses the component registered through DataBindingUtil.setDefaultComponent, or null when
        // none is set.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentGetBinding bind(View view, DataBindingComponent bindingComponent) {
        // The comparison is called on the literal, so a root with no tag fails with a message
        // ending in "view:null" instead of throwing a NullPointerException.
        if (!"layout/fragment_get_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentGetBinding(bindingComponent, view);
    }
}
