/*
 * Pulls five views of the fragment_knowledge_base layout (a Button, a LinearLayout, a
 * RelativeLayout, a RecyclerView and a SmartRefreshLayout) into final fields in one pass over the
 * tree. The static bind methods require the layout's root tag before building. The inflate methods
 * either feed bind or go through DataBindingUtil. After construction the only state that changes
 * is dirtyFlags, handled under the instance lock by invalidateAll, hasPendingBindings and
 * executeBindings.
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

/** Binding of layout/fragment_knowledge_base (data binding 1.3.1 form). */
public class FragmentKnowledgeBaseBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Static and shared by every instance. It is filled once when the class loads and only read by
     * mapBindings.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_refresh, 1);
        sViewsWithIds.put(R.id.ll_search, 2);
        sViewsWithIds.put(R.id.rlt_no_data, 3);
        sViewsWithIds.put(R.id.rv_list, 4);
        sViewsWithIds.put(R.id.smart_refresh_layout, 5);
    }

    public final Button btnRefresh;
    public final LinearLayout llSearch;
    public final RelativeLayout rltNoData;
    public final RecyclerView rvList;
    public final SmartRefreshLayout smartRefreshLayout;
    private long dirtyFlags = -1;

    public FragmentKnowledgeBaseBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 6 slots: the root plus five ids. A view with one of these ids is found wherever it sits
        // in the tree, not only among the root's direct children.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnRefresh = (Button) bindings[1];
        this.llSearch = (LinearLayout) bindings[2];
        this.rltNoData = (RelativeLayout) bindings[3];
        this.rvList = (RecyclerView) bindings[4];
        this.smartRefreshLayout = (SmartRefreshLayout) bindings[5];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // Runs after the lock is released, so the flag write and the rebind request are not done
        // under one lock.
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
        // No fields are observed, so no outside change report can mark this binding dirty; only
        // invalidateAll does.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    public static FragmentKnowledgeBaseBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.fragment_knowledge_base, null, false));
    }

    public static FragmentKnowledgeBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<FragmentKnowledgeBaseBinding>inflate(inflater, R.layout.fragment_knowledge_base, root, attachToRoot);
    }

    public static FragmentKnowledgeBaseBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentKnowledgeBaseBinding bind(View view, DataBindingComponent bindingComponent) {
        // The check runs before construction, so a root with the wrong tag never has its layout
        // tag cleared or a binding attached.
        if (!"layout/fragment_knowledge_base_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentKnowledgeBaseBinding(bindingComponent, view);
    }
}
