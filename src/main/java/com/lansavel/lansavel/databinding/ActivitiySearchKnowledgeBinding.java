/*
 * Binds the knowledge-search layout: a back container, a search container with its text field and
 * button, a refresh wrapper around the result list, and an empty-state text. mapBindings turns the
 * seven ids in the static table into an eight-slot array, with the root at 0. The constructor
 * casts slots 1 to 7 into public final fields before tagging the root and marking itself dirty.
 * Nothing is bound by expression, so the lifecycle methods only set, test and clear one dirty bit
 * under this object's lock.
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

/** Binding of layout/activitiy_search_knowledge (data binding 1.3.1 form). */
public class ActivitiySearchKnowledgeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids are numbered 1 to 7 in alphabetical order of their names, and each number is the
        // slot the constructor reads.
        sViewsWithIds.put(R.id.back_layout, 1);
        sViewsWithIds.put(R.id.empty_view, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.refresh_layout, 4);
        sViewsWithIds.put(R.id.search_button, 5);
        sViewsWithIds.put(R.id.search_edit, 6);
        sViewsWithIds.put(R.id.search_layout, 7);
    }

    public final RelativeLayout backLayout;
    public final TextView emptyView;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    public final TextView searchButton;
    /**
     * Typed as TextView, so the view at search_edit only needs to be a TextView or a subclass such
     * as EditText.
     */
    public final TextView searchEdit;
    public final RelativeLayout searchLayout;
    private long dirtyFlags = -1;

    public ActivitiySearchKnowledgeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are eight slots: the root plus seven mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.backLayout = (RelativeLayout) bindings[1];
        this.emptyView = (TextView) bindings[2];
        this.recyclerView = (RecyclerView) bindings[3];
        this.refreshLayout = (SmartRefreshLayout) bindings[4];
        this.searchButton = (TextView) bindings[5];
        this.searchEdit = (TextView) bindings[6];
        this.searchLayout = (RelativeLayout) bindings[7];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks a full rebind. With no expressions, executeBindings just clears it again.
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
        // No variables exist, so any id and value are ignored and true is still returned.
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

    public static ActivitiySearchKnowledgeBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activitiy_search_knowledge, null, false));
    }

    public static ActivitiySearchKnowledgeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivitiySearchKnowledgeBinding>inflate(inflater, R.layout.activitiy_search_knowledge, root, attachToRoot);
    }

    public static ActivitiySearchKnowledgeBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitiySearchKnowledgeBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root's tag must name activitiy_search_knowledge at index 0, or this throws with the
        // tag it saw.
        if (!"layout/activitiy_search_knowledge_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitiySearchKnowledgeBinding(bindingComponent, view);
    }
}
