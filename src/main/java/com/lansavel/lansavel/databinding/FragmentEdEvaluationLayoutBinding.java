/*
 * Holds typed references to a RecyclerView, a SmartRefreshLayout and a RelativeLayout from
 * R.layout.fragment_ed_evaluation_layout, looked up once. Inflating or binding leads to the
 * constructor, which maps the three views plus the root into a 4-slot array and requests the first
 * rebind. With no includes and no observed fields, rebinding only resets dirtyFlags, which
 * invalidateAll, hasPendingBindings and executeBindings read and write under the instance lock.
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

/** Binding of layout/fragment_ed_evaluation_layout (data binding 1.3.1 form). */
public class FragmentEdEvaluationLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are no included layouts, so a null table is passed to mapBindings.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 plus the root at slot 0 give the array size of 4 used in the constructor.
        sViewsWithIds.put(R.id.rlv_evaluation_content, 1);
        sViewsWithIds.put(R.id.refreshLayout, 2);
        sViewsWithIds.put(R.id.tv_no_data, 3);
    }

    public final RecyclerView rlvEvaluationContent;
    public final SmartRefreshLayout refreshLayout;
    /**
     * The field named tvNoData is typed as RelativeLayout, so the view under R.id.tv_no_data must
     * be a RelativeLayout, or the cast in the constructor throws.
     */
    public final RelativeLayout tvNoData;
    /**
     * Starts as -1, so the binding reads as pending until invalidateAll sets it to 0x1.
     */
    private long dirtyFlags = -1;

    public FragmentEdEvaluationLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // No observable local fields are registered, which matches the onFieldChange that always
        // returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rlvEvaluationContent = (RecyclerView) bindings[1];
        // SmartRefreshLayout comes from the scwang smartrefresh library, so the cast requires that
        // class (or a subclass) in the layout.
        this.refreshLayout = (SmartRefreshLayout) bindings[2];
        this.tvNoData = (RelativeLayout) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag this class uses.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // There is no included binding, so the answer rests only on this class's own flags.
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
            // Resetting the flags is the whole rebind, because there are no expressions to
            // evaluate.
            dirtyFlags = 0;
        }
    }

    public static FragmentEdEvaluationLayoutBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout_ attributes are not applied, and the
        // result goes through the tag check in bind.
        return bind(inflater.inflate(R.layout.fragment_ed_evaluation_layout, null, false));
    }

    public static FragmentEdEvaluationLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<FragmentEdEvaluationLayoutBinding>inflate(inflater, R.layout.fragment_ed_evaluation_layout, root, attachToRoot);
    }

    public static FragmentEdEvaluationLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentEdEvaluationLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // The exact tag string is required. A missing or different tag throws a RuntimeException
        // quoting the tag found.
        if (!"layout/fragment_ed_evaluation_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentEdEvaluationLayoutBinding(bindingComponent, view);
    }
}
