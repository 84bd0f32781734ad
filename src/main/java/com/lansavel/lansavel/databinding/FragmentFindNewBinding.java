/*
 * Gives typed, final references to the twelve id-tagged views of the fragment_find_new layout,
 * found in one pass over the view tree when the binding is built. The static inflate and bind
 * methods are the entry points: they either inflate the layout or check an inflated root, then
 * pass that root to the constructor. The constructor fills the fields, replaces the root's layout
 * tag with a reference to this binding and marks itself dirty. The layout declares no variables or
 * observables, so dirtyFlags is the only state that changes afterward. invalidateAll sets it,
 * executeBindings clears it and hasPendingBindings reads it, each under the instance lock.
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

/** Binding of layout/fragment_find_new (data binding 1.3.1 form). */
public class FragmentFindNewBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is kept for the
     * root, so the twelve ids take slots 1 to 12.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlt_activity, 1);
        sViewsWithIds.put(R.id.rlt_food_bank, 2);
        sViewsWithIds.put(R.id.rlt_knowledge_base, 3);
        sViewsWithIds.put(R.id.rlt_recommend, 4);
        sViewsWithIds.put(R.id.tv_activity, 5);
        sViewsWithIds.put(R.id.tv_food_bank, 6);
        sViewsWithIds.put(R.id.tv_knowledge_base, 7);
        sViewsWithIds.put(R.id.tv_recommend, 8);
        sViewsWithIds.put(R.id.view_activity, 9);
        sViewsWithIds.put(R.id.view_food_bank, 10);
        sViewsWithIds.put(R.id.view_knowledge_base, 11);
        sViewsWithIds.put(R.id.view_recommend, 12);
    }

    public final RelativeLayout rltActivity;
    public final RelativeLayout rltFoodBank;
    public final RelativeLayout rltKnowledgeBase;
    public final RelativeLayout rltRecommend;
    public final TextView tvActivity;
    public final TextView tvFoodBank;
    public final TextView tvKnowledgeBase;
    public final TextView tvRecommend;
    public final View viewActivity;
    public final View viewFoodBank;
    public final View viewKnowledgeBase;
    public final View viewRecommend;
    /**
     * Starts at -1, with every bit set, so the binding counts as pending from the start; the
     * constructor then sets it to 1 through invalidateAll.
     */
    private long dirtyFlags = -1;

    public FragmentFindNewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 13 is one root slot plus the 12 ids above. A slot whose id is not found in the tree
        // stays null. The casts below throw ClassCastException if the layout gives one of these
        // ids to a view of another class.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.rltActivity = (RelativeLayout) bindings[1];
        this.rltFoodBank = (RelativeLayout) bindings[2];
        this.rltKnowledgeBase = (RelativeLayout) bindings[3];
        this.rltRecommend = (RelativeLayout) bindings[4];
        this.tvActivity = (TextView) bindings[5];
        this.tvFoodBank = (TextView) bindings[6];
        this.tvKnowledgeBase = (TextView) bindings[7];
        this.tvRecommend = (TextView) bindings[8];
        this.viewActivity = (View) bindings[9];
        this.viewFoodBank = (View) bindings[10];
        this.viewKnowledgeBase = (View) bindings[11];
        this.viewRecommend = (View) bindings[12];
        ((View) bindings[0]).setTag(null);
        // Runs after the root's layout tag has been cleared and attaches this binding to the root,
        // so DataBindingUtil.getBinding on that root returns this object.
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
            dirtyFlags = 0;
        }
    }

    public static FragmentFindNewBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.fragment_find_new, null, false));
    }

    public static FragmentFindNewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<FragmentFindNewBinding>inflate(inflater, R.layout.fragment_find_new, root, attachToRoot);
    }

    public static FragmentFindNewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentFindNewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root inflated from fragment_find_new carries this tag. The constructor clears it,
        // so binding the same view a second time fails here.
        if (!"layout/fragment_find_new_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentFindNewBinding(bindingComponent, view);
    }
}
