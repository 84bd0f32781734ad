/*
 * Exposes the coach-search screen's views: the included title bar binding under the name
 * includeTitle, a RecyclerView, a SmartRefreshLayout and three TextViews. mapBindings fills seven
 * slots once in the constructor, which then marks everything dirty. From then on, dirtyFlags
 * tracks pending work, and executeBindings clears it and runs the included title bar's pass.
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

/** Binding of layout/activity_search_coach (data binding 1.3.1 form). */
public class ActivitySearchCoachBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The seven slots are: 0 for the root holding the include, 1 for the base_title binding,
        // and 2 to 6 for the views registered below.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_search, 2);
        sViewsWithIds.put(R.id.rv_coach, 3);
        sViewsWithIds.put(R.id.srl, 4);
        sViewsWithIds.put(R.id.tv_no_data, 5);
        sViewsWithIds.put(R.id.tv_search, 6);
    }

    /**
     * Named includeTitle rather than titleBar. Every child call below goes through this field.
     */
    public final TitleBarBinding includeTitle;
    public final TextView etSearch;
    public final RecyclerView rvCoach;
    public final SmartRefreshLayout srl;
    public final TextView tvNoData;
    public final TextView tvSearch;
    /**
     * Holds -1 until invalidateAll in the constructor sets it to 0x2. All access in the methods is
     * synchronized on this.
     */
    private long dirtyFlags = -1;

    public ActivitySearchCoachBinding(DataBindingComponent bindingComponent, View root) {
        // One local field is declared, so bit 0 is taken and the full-invalidate flag moves to bit
        // 1.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.includeTitle = (TitleBarBinding) bindings[1];
        setContainedBinding(this.includeTitle);
        this.etSearch = (TextView) bindings[2];
        this.rvCoach = (RecyclerView) bindings[3];
        // SmartRefreshLayout comes from the scwang library, and the cast needs the view with id
        // srl to be that class.
        this.srl = (SmartRefreshLayout) bindings[4];
        this.tvNoData = (TextView) bindings[5];
        this.tvSearch = (TextView) bindings[6];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is 1 << 1, the bit above local field 0's 0x1, and it marks every binding stale.
            dirtyFlags = 0x2L;
        }
        includeTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // Consulted only when this binding's own flags are zero.
        return includeTitle.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field id 0 counts. On local field 0 it ORs in 0x1, and any other id returns false
        // with no change.
        if (fieldId != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Reset before the child's pass, so a change arriving during that pass is not wiped
            // out.
            dirtyFlags = 0;
        }
        executeBindingsOn(includeTitle);
    }

    public static ActivitySearchCoachBinding inflate(LayoutInflater inflater) {
        // Inflates detached, with a null parent, and then goes through bind so the tag check runs.
        return bind(inflater.inflate(R.layout.activity_search_coach, null, false));
    }

    public static ActivitySearchCoachBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivitySearchCoachBinding>inflate(inflater, R.layout.activity_search_coach, root, attachToRoot);
    }

    public static ActivitySearchCoachBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitySearchCoachBinding bind(View view, DataBindingComponent bindingComponent) {
        // Expects exactly this layout's name plus _0 as the root's tag. Any other value, null
        // included, throws with the tag in the message.
        if (!"layout/activity_search_coach_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySearchCoachBinding(bindingComponent, view);
    }
}
