/*
 * Keeps direct references to the four id'd views of the fragment_recommend layout: a Button, a
 * RecyclerView, a SmartRefreshLayout and a RelativeLayout. The static inflate and bind methods
 * check the root's layout tag and then build an instance. The constructor fills every field from
 * one mapBindings pass and ends by marking the binding dirty. The class declares no variables and
 * no observed fields, so invalidateAll, hasPendingBindings and executeBindings only set, test and
 * clear the dirtyFlags word.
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

/** Binding of layout/fragment_recommend (data binding 1.3.1 form). */
public class FragmentRecommendBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each layout id to its slot in the array that mapBindings returns. Slot 0 is the
        // root, so R.id.btn_refresh at 1 ends up as bindings[1] and then btnRefresh.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_refresh, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
        sViewsWithIds.put(R.id.refresh_layout, 3);
        sViewsWithIds.put(R.id.rlt_no_data, 4);
    }

    public final Button btnRefresh;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    public final RelativeLayout rltNoData;
    private long dirtyFlags = -1;

    public FragmentRecommendBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots hold the root at index 0 and the ids at 1 to 4. sIncludes is null because the
        // layout declares no tracked include.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.btnRefresh = (Button) bindings[1];
        this.recyclerView = (RecyclerView) bindings[2];
        this.refreshLayout = (SmartRefreshLayout) bindings[3];
        this.rltNoData = (RelativeLayout) bindings[4];
        ((View) bindings[0]).setTag(null);
        // The root's layout tag is cleared just above, and this call attaches the binding to the
        // root instead. A second bind on the same view therefore fails the tag check.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag. With no fields to observe, it is the whole dirty state, so
            // hasPendingBindings stays true until executeBindings clears it.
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
        // No variables exist here. Every id is reported as handled, and the value is dropped.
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

    public static FragmentRecommendBinding inflate(LayoutInflater inflater) {
        // The layout is inflated with no parent, so the root is not attached to anything and its
        // layout params are not resolved against a container.
        return bind(inflater.inflate(R.layout.fragment_recommend, null, false));
    }

    public static FragmentRecommendBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<FragmentRecommendBinding>inflate(inflater, R.layout.fragment_recommend, root, attachToRoot);
    }

    public static FragmentRecommendBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentRecommendBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root's tag must name this exact layout. A view from another layout, or a root
        // already bound (its tag now null), throws here.
        if (!"layout/fragment_recommend_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentRecommendBinding(bindingComponent, view);
    }
}
