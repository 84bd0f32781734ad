/*
 * Gives typed access to the nine id'd views of the fragment_unget layout: a ranking RecyclerView
 * inside a SmartRefreshLayout, an empty-state layout, and a row of image and text views for the
 * user's own entry. bind checks the root's layout tag before the constructor maps each id to its
 * field in one mapBindings pass. No variables or observed fields exist, so the dirtyFlags word
 * only flips between 0x1 after invalidateAll and 0 after executeBindings.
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

/** Binding of layout/fragment_unget (data binding 1.3.1 form). */
public class FragmentUngetBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Each id maps to the slot it fills in the mapBindings result. For example,
        // R.id.rv_ranking at 5 becomes bindings[5], which is cast to RecyclerView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_head, 1);
        sViewsWithIds.put(R.id.layout_empty, 2);
        sViewsWithIds.put(R.id.layout_my_ranking, 3);
        sViewsWithIds.put(R.id.refresh_layout, 4);
        sViewsWithIds.put(R.id.rv_ranking, 5);
        sViewsWithIds.put(R.id.tv_fat, 6);
        sViewsWithIds.put(R.id.tv_nickname, 7);
        sViewsWithIds.put(R.id.tv_praise, 8);
        sViewsWithIds.put(R.id.tv_ranking, 9);
    }

    public final ImageView ivHead;
    public final RelativeLayout layoutEmpty;
    public final RelativeLayout layoutMyRanking;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView rvRanking;
    public final TextView tvFat;
    public final TextView tvNickname;
    public final TextView tvPraise;
    public final TextView tvRanking;
    private long dirtyFlags = -1;

    public FragmentUngetBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Ten slots hold the root at 0 plus nine ids at 1 to 9. With sIncludes null, no child
        // binding is created.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.ivHead = (ImageView) bindings[1];
        this.layoutEmpty = (RelativeLayout) bindings[2];
        this.layoutMyRanking = (RelativeLayout) bindings[3];
        this.refreshLayout = (SmartRefreshLayout) bindings[4];
        this.rvRanking = (RecyclerView) bindings[5];
        this.tvFat = (TextView) bindings[6];
        this.tvNickname = (TextView) bindings[7];
        this.tvPraise = (TextView) bindings[8];
        this.tvRanking = (TextView) bindings[9];
        ((View) bindings[0]).setTag(null);
        // This replaces the root's cleared layout tag with a link to this binding, so bind refuses
        // the same view a second time.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the sole flag. Setting it here keeps hasPendingBindings true until the next
            // executeBindings.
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
        // This binding has no variables. Any id returns true, and the value goes unused.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so any reported change is declined and no rebind is requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    public static FragmentUngetBinding inflate(LayoutInflater inflater) {
        // The view is inflated without a parent, so nothing is attached and layout params from the
        // XML root are not applied against a container.
        return bind(inflater.inflate(R.layout.fragment_unget, null, false));
    }

    public static FragmentUngetBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<FragmentUngetBinding>inflate(inflater, R.layout.fragment_unget, root, attachToRoot);
    }

    public static FragmentUngetBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentUngetBinding bind(View view, DataBindingComponent bindingComponent) {
        // This throws for any view whose tag is not exactly layout/fragment_unget_0, including an
        // already bound root.
        if (!"layout/fragment_unget_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentUngetBinding(bindingComponent, view);
    }
}
