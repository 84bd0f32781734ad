/*
 * Gives typed access to the seven id'd views of the fragment_use_guide layout: an empty-state
 * layout, a RecyclerView, three text views and two plain Views. bind verifies the root's layout
 * tag, and the constructor then fills the fields from one mapBindings pass and invalidates. The
 * binding has no variables or observed fields. dirtyFlags is set to 0x1 by invalidateAll, reported
 * by hasPendingBindings and reset to 0 by executeBindings, with nothing else done.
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

/** Binding of layout/fragment_use_guide (data binding 1.3.1 form). */
public class FragmentUseGuideBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The ids fill slots 1 to 7 of the mapped array. For example, R.id.video_line at 6 becomes
        // bindings[6], which is kept as a plain View.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_empty, 1);
        sViewsWithIds.put(R.id.rv_content, 2);
        sViewsWithIds.put(R.id.tv_content, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.video_header, 5);
        sViewsWithIds.put(R.id.video_line, 6);
        sViewsWithIds.put(R.id.video_split, 7);
    }

    public final RelativeLayout layoutEmpty;
    public final RecyclerView rvContent;
    public final TextView tvContent;
    public final TextView tvTitle;
    public final TextView videoHeader;
    public final View videoLine;
    public final View videoSplit;
    private long dirtyFlags = -1;

    public FragmentUseGuideBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots hold the root plus seven ids. No includes exist, so sIncludes stays null.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.layoutEmpty = (RelativeLayout) bindings[1];
        this.rvContent = (RecyclerView) bindings[2];
        this.tvContent = (TextView) bindings[3];
        this.tvTitle = (TextView) bindings[4];
        this.videoHeader = (TextView) bindings[5];
        this.videoLine = (View) bindings[6];
        this.videoSplit = (View) bindings[7];
        ((View) bindings[0]).setTag(null);
        // The root's layout tag was just nulled and the binding is attached to the root instead. A
        // repeat bind on this view fails its tag check.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single flag bit is used, since there are no fields to track separately.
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
        // With no variables declared, any id is accepted as handled and the value is ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so every change notification is declined.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    public static FragmentUseGuideBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.fragment_use_guide, null, false));
    }

    public static FragmentUseGuideBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<FragmentUseGuideBinding>inflate(inflater, R.layout.fragment_use_guide, root, attachToRoot);
    }

    public static FragmentUseGuideBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentUseGuideBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must be exactly layout/fragment_use_guide_0. Otherwise a RuntimeException
        // quoting the actual tag is thrown.
        if (!"layout/fragment_use_guide_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentUseGuideBinding(bindingComponent, view);
    }
}
