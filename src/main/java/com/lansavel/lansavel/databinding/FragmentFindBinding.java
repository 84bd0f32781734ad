/*
 * Holds typed references to a Button, a RelativeLayout, a TabLayout and a ViewPager from
 * R.layout.fragment_find, collected once when the binding is built. All inflate and bind paths
 * reach the constructor, which maps the four views plus the root into a 5-slot array and requests
 * a first rebind. There are no includes or observed fields, so dirtyFlags, guarded by the instance
 * lock, is the only state shared by invalidateAll, hasPendingBindings and executeBindings.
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
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.lansavel.lansavel.R;

/** Binding of layout/fragment_find (data binding 1.3.1 form). */
public class FragmentFindBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts, so the table is null.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The root takes slot 0 and these ids take slots 1 to 4, so the constructor asks
        // mapBindings for 5 slots.
        sViewsWithIds.put(R.id.btn_refresh, 1);
        sViewsWithIds.put(R.id.rlt_no_data, 2);
        sViewsWithIds.put(R.id.tab_layout, 3);
        sViewsWithIds.put(R.id.view_pager, 4);
    }

    public final Button btnRefresh;
    public final RelativeLayout rltNoData;
    /**
     * TabLayout and ViewPager are the support library classes, and the views under these ids must
     * match them for the casts to succeed.
     */
    public final TabLayout tabLayout;
    public final ViewPager viewPager;
    /**
     * Starts at -1, so the binding is pending until the constructor's invalidateAll sets it to
     * 0x1.
     */
    private long dirtyFlags = -1;

    public FragmentFindBinding(DataBindingComponent bindingComponent, View root) {
        // No observed local fields are registered, so onFieldChange always returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.btnRefresh = (Button) bindings[1];
        this.rltNoData = (RelativeLayout) bindings[2];
        this.tabLayout = (TabLayout) bindings[3];
        this.viewPager = (ViewPager) bindings[4];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the sole flag bit this class sets.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // Without a contained binding, only the local flags decide the answer.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The variable is discarded, and true is returned for every id.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resetting the flags completes the pass, because nothing is bound to the views.
            dirtyFlags = 0;
        }
    }

    public static FragmentFindBinding inflate(LayoutInflater inflater) {
        // Inflates with a null parent and attachToRoot false, then checks the tag through bind.
        return bind(inflater.inflate(R.layout.fragment_find, null, false));
    }

    public static FragmentFindBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<FragmentFindBinding>inflate(inflater, R.layout.fragment_find, root, attachToRoot);
    }

    public static FragmentFindBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentFindBinding bind(View view, DataBindingComponent bindingComponent) {
        // The exact tag string is required on the root view. Otherwise a RuntimeException naming
        // the tag found is thrown.
        if (!"layout/fragment_find_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentFindBinding(bindingComponent, view);
    }
}
