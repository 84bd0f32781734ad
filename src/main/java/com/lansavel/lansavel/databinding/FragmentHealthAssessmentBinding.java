/*
 * Wraps the fragment_health_assessment layout and keeps a RecyclerView and a TextView from it as
 * final fields found by id. A caller gets the binding from inflate or bind; the constructor then
 * maps the tree, retags the root and requests a rebind. After that the only state is dirtyFlags,
 * which invalidateAll sets and executeBindings clears under the instance lock.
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

import com.lansavel.lansavel.R;

/** Binding of layout/fragment_health_assessment (data binding 1.3.1 form). */
public class FragmentHealthAssessmentBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment_health_list, 1);
        sViewsWithIds.put(R.id.tv_question_title, 2);
    }

    public final RecyclerView fragmentHealthList;
    public final TextView tvQuestionTitle;
    private long dirtyFlags = -1;

    public FragmentHealthAssessmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 3 slots: the root at 0, the RecyclerView at 1 and the TextView at 2, as set in the
        // static block.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.fragmentHealthList = (RecyclerView) bindings[1];
        this.tvQuestionTitle = (TextView) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Ends construction with the flags at 1, so hasPendingBindings reports true until the
        // requested pass runs executeBindings.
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
        // Clearing the flags is all this pass does. The layout has no expressions, so no view is
        // touched.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    public static FragmentHealthAssessmentBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.fragment_health_assessment, null, false));
    }

    public static FragmentHealthAssessmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Passing a parent lets the inflated root take layout params from it; when attachToRoot is
        // true, the root is also added to that parent.
        return DataBindingUtil.<FragmentHealthAssessmentBinding>inflate(inflater, R.layout.fragment_health_assessment, root, attachToRoot);
    }

    public static FragmentHealthAssessmentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentHealthAssessmentBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_health_assessment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentHealthAssessmentBinding(bindingComponent, view);
    }
}
