/*
 * Binds the online-course layout. It holds an included title bar and two type tabs, each made of a
 * container, label, arrow and underline. It also holds a refresh wrapper around the course list
 * and an empty-state container. mapBindings fills a 13-slot array: the root at 0, the base_title
 * include at 1, and the eleven id-mapped views at 2 to 12, which the constructor casts into public
 * final fields. The title bar is a separate binding, so invalidateAll, hasPendingBindings and
 * executeBindings each act on this object's flag first and then on the title bar.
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

/** Binding of layout/activitiy_online_course_new (data binding 1.3.1 form). */
public class ActivitiyOnlineCourseNewBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // Only the root (index 0) holds an include: base_title, placed in slot 1 and cast to
        // TitleBarBinding.
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 12 follow the order of the ids, so adding an id means renumbering the later
        // slots and their casts.
        sViewsWithIds.put(R.id.iv_arrow_one, 2);
        sViewsWithIds.put(R.id.iv_arrow_two, 3);
        sViewsWithIds.put(R.id.layout_empty, 4);
        sViewsWithIds.put(R.id.line_type_one, 5);
        sViewsWithIds.put(R.id.line_type_two, 6);
        sViewsWithIds.put(R.id.refresh_layout, 7);
        sViewsWithIds.put(R.id.rlt_type_one, 8);
        sViewsWithIds.put(R.id.rlt_type_two, 9);
        sViewsWithIds.put(R.id.rlv_course, 10);
        sViewsWithIds.put(R.id.tv_type_one, 11);
        sViewsWithIds.put(R.id.tv_type_two, 12);
    }

    public final TitleBarBinding includeTitle;
    public final ImageView ivArrowOne;
    public final ImageView ivArrowTwo;
    public final RelativeLayout layoutEmpty;
    public final View lineTypeOne;
    public final View lineTypeTwo;
    public final SmartRefreshLayout refreshLayout;
    public final RelativeLayout rltTypeOne;
    public final RelativeLayout rltTypeTwo;
    public final RecyclerView rlvCourse;
    public final TextView tvTypeOne;
    public final TextView tvTypeTwo;
    private long dirtyFlags = -1;

    public ActivitiyOnlineCourseNewBinding(DataBindingComponent bindingComponent, View root) {
        // There is one tracked observable, which gives onFieldChange a localFieldId of 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.includeTitle = (TitleBarBinding) bindings[1];
        // Records this binding as the title bar's container.
        setContainedBinding(this.includeTitle);
        this.ivArrowOne = (ImageView) bindings[2];
        this.ivArrowTwo = (ImageView) bindings[3];
        this.layoutEmpty = (RelativeLayout) bindings[4];
        this.lineTypeOne = (View) bindings[5];
        this.lineTypeTwo = (View) bindings[6];
        this.refreshLayout = (SmartRefreshLayout) bindings[7];
        this.rltTypeOne = (RelativeLayout) bindings[8];
        this.rltTypeTwo = (RelativeLayout) bindings[9];
        this.rlvCourse = (RecyclerView) bindings[10];
        this.tvTypeOne = (TextView) bindings[11];
        this.tvTypeTwo = (TextView) bindings[12];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full rebind, and bit 0x1 is left for onFieldChange.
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
        // This object is clean at this point, so any pending work can only come from the title
        // bar.
        return includeTitle.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Changes to a single property (non-zero fieldId) are ignored, and only whole-object
        // changes set a bit.
        if (fieldId != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        // The title bar's own bindings run after this object's flag has been cleared.
        executeBindingsOn(includeTitle);
    }

    public static ActivitiyOnlineCourseNewBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so the view is not attached and the root's layout params are
        // not resolved against one.
        return bind(inflater.inflate(R.layout.activitiy_online_course_new, null, false));
    }

    public static ActivitiyOnlineCourseNewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivitiyOnlineCourseNewBinding>inflate(inflater, R.layout.activitiy_online_course_new, root, attachToRoot);
    }

    public static ActivitiyOnlineCourseNewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitiyOnlineCourseNewBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activitiy_online_course_new_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitiyOnlineCourseNewBinding(bindingComponent, view);
    }
}
