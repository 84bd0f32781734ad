/*
 * Holds the seven id-tagged views of the fragment_food_bank layout, among them two RecyclerViews
 * and a SmartRefreshLayout, as final fields filled once at construction. Callers get an instance
 * through inflate, which inflates the layout, or through bind, which wraps a root that is already
 * inflated; both end in the constructor. The layout has no variables or observed fields, so a
 * rebind only moves dirtyFlags between set and cleared.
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

/** Binding of layout/fragment_food_bank (data binding 1.3.1 form). */
public class FragmentFoodBankBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_refresh, 1);
        sViewsWithIds.put(R.id.no_food_view, 2);
        sViewsWithIds.put(R.id.refresh_layout, 3);
        sViewsWithIds.put(R.id.rlt_no_data, 4);
        sViewsWithIds.put(R.id.rlt_search_food, 5);
        sViewsWithIds.put(R.id.rv_food_list, 6);
        sViewsWithIds.put(R.id.rv_food_type, 7);
    }

    public final Button btnRefresh;
    public final View noFoodView;
    public final SmartRefreshLayout refreshLayout;
    public final RelativeLayout rltNoData;
    public final RelativeLayout rltSearchFood;
    public final RecyclerView rvFoodList;
    public final RecyclerView rvFoodType;
    private long dirtyFlags = -1;

    public FragmentFoodBankBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 8 slots: slot 0 for the root and slots 1 to 7 for the ids in the static block. Adding a
        // view id there means raising this count and adding a matching cast below.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.btnRefresh = (Button) bindings[1];
        this.noFoodView = (View) bindings[2];
        this.refreshLayout = (SmartRefreshLayout) bindings[3];
        this.rltNoData = (RelativeLayout) bindings[4];
        this.rltSearchFood = (RelativeLayout) bindings[5];
        this.rvFoodList = (RecyclerView) bindings[6];
        this.rvFoodType = (RecyclerView) bindings[7];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // Called outside the synchronized block, so the lock is held only for the flag write.
        // requestRebind asks the base class for a later pass that ends in executeBindings.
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

    public static FragmentFoodBankBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and attachToRoot false, so the root gets no layout params from a
        // container. The root then goes through bind for the tag check.
        return bind(inflater.inflate(R.layout.fragment_food_bank, null, false));
    }

    public static FragmentFoodBankBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<FragmentFoodBankBinding>inflate(inflater, R.layout.fragment_food_bank, root, attachToRoot);
    }

    public static FragmentFoodBankBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentFoodBankBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view inflated from any other layout, or one already bound, has a different tag. It is
        // rejected with a RuntimeException that names the tag found.
        if (!"layout/fragment_food_bank_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentFoodBankBinding(bindingComponent, view);
    }
}
