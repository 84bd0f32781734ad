/*
 * Wraps the inflated activity_search_food view tree and exposes its nine id-bearing views as typed
 * final fields: an edit text, image views, three RecyclerViews, a refresh layout, a frame layout
 * and a text view. The static inflate and bind methods produce an instance. The tag check in bind
 * admits only this layout's root, and the constructor then resolves every view once through
 * mapBindings. No variables or expressions are bound, so the dirty-flag methods only record that a
 * rebind is due and clear that record when it runs.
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

/** Binding of layout/activity_search_food (data binding 1.3.1 form). */
public class ActivitySearchFoodBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the array returned by mapBindings. Slot 0 is kept for
        // the root, so ids start at 1, and the highest slot, 9, fits the array size of 10 passed
        // in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_search, 1);
        sViewsWithIds.put(R.id.fl_no_data, 2);
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(R.id.iv_clear, 4);
        sViewsWithIds.put(R.id.rv_food_search, 5);
        sViewsWithIds.put(R.id.rv_hot_search, 6);
        sViewsWithIds.put(R.id.rv_search_history, 7);
        sViewsWithIds.put(R.id.srl, 8);
        sViewsWithIds.put(R.id.tv_no_data, 9);
    }

    public final EditText etSearch;
    public final FrameLayout flNoData;
    public final ImageView ivBack;
    public final ImageView ivClear;
    public final RecyclerView rvFoodSearch;
    public final RecyclerView rvHotSearch;
    public final RecyclerView rvSearchHistory;
    public final SmartRefreshLayout srl;
    public final TextView tvNoData;
    /**
     * Starts with every bit set. The constructor's invalidateAll replaces it with 0x1 before any
     * caller sees the object, and executeBindings resets it to 0.
     */
    private long dirtyFlags = -1;

    public ActivitySearchFoodBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument is the number of observed local fields, which is zero because nothing
        // in this layout is observed.
        super(bindingComponent, root, 0);
        // Walks the view tree once and returns the found views indexed by the slots in
        // sViewsWithIds. Each cast below relies on the layout using that widget type under that
        // id; otherwise it fails here with ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.etSearch = (EditText) bindings[1];
        this.flNoData = (FrameLayout) bindings[2];
        this.ivBack = (ImageView) bindings[3];
        this.ivClear = (ImageView) bindings[4];
        this.rvFoodSearch = (RecyclerView) bindings[5];
        this.rvHotSearch = (RecyclerView) bindings[6];
        this.rvSearchHistory = (RecyclerView) bindings[7];
        this.srl = (SmartRefreshLayout) bindings[8];
        this.tvNoData = (TextView) bindings[9];
        ((View) bindings[0]).setTag(null);
        // The plain tag of bindings[0] was just cleared, so a second bind on the same root view
        // fails the tag check. setRootTag attaches this binding to the root so it can be found
        // again from the view.
        setRootTag(root);
        // Runs only after every final field is set, marking the whole binding dirty and scheduling
        // the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit this binding sets. The lock pairs this write with the read in
            // hasPendingBindings and the reset in executeBindings.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, including the -1 from the field initializer.
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every variable id and reports it as handled while storing nothing, since no
        // binding code here reads a variable.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the bits is the whole job, because there are no expressions to evaluate;
            // afterwards hasPendingBindings returns false.
            dirtyFlags = 0;
        }
    }

    public static ActivitySearchFoodBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout params are not resolved against a
        // container, then goes through the tag check in bind.
        return bind(inflater.inflate(R.layout.activity_search_food, null, false));
    }

    public static ActivitySearchFoodBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil inflates the layout and supplies this binding type; with attachToRoot
        // true the view is added to root at once.
        return DataBindingUtil.<ActivitySearchFoodBinding>inflate(inflater, R.layout.activity_search_food, root, attachToRoot);
    }

    public static ActivitySearchFoodBinding bind(View view) {
        // Falls back to the default DataBindingComponent held by DataBindingUtil.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitySearchFoodBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only an untouched root of this layout carries the tag ending in _0. A view from another
        // layout, or a root already bound (its tag was cleared), throws; for example, a null tag
        // gives the message "view tag isn't correct on view:null".
        if (!"layout/activity_search_food_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySearchFoodBinding(bindingComponent, view);
    }
}
