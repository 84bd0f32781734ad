/*
 * Binds the activity_new_student layout to a refresh layout, a RecyclerView, a no-data text view
 * and the included title bar. A single tree walk in the constructor fills the fields and makes the
 * title bar a child binding. The layout binds no data, so afterwards the class keeps a dirty flag
 * and passes rebind work and pending checks to the title bar.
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

/** Binding of layout/activity_new_student (data binding 1.3.1 form). */
public class ActivityNewStudentBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Five slots are used: the root at 0, base_title included under the root at 1, and the
        // three id views at 2 to 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refresh_layout, 2);
        sViewsWithIds.put(R.id.rv_new_stu, 3);
        sViewsWithIds.put(R.id.tv_no_data, 4);
    }

    public final TitleBarBinding titleBar;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView rvNewStu;
    public final TextView tvNoData;
    /**
     * Bit 0 is for the one observed child and bit 1 (0x2) means invalidate all. The starting value
     * of -1 is replaced by 0x2 during construction.
     */
    private long dirtyFlags = -1;

    public ActivityNewStudentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Slots come straight from the static tables, so the casts below only hold while the
        // layout keeps these types under these ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.titleBar = (TitleBarBinding) bindings[1];
        setContainedBinding(this.titleBar);
        this.refreshLayout = (SmartRefreshLayout) bindings[2];
        this.rvNewStu = (RecyclerView) bindings[3];
        this.tvNoData = (TextView) bindings[4];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the invalidate-all bit is set, and then the title bar is invalidated too, so
            // both are pending before requestRebind.
            dirtyFlags = 0x2L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The title bar is consulted only when this binding's own flags are all zero.
            if (dirtyFlags != 0) return true;
        }
        return titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No layout variables exist, so every id is reported as handled with no effect.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A report with id 0 sets the reporting field's bit, so field 0 turns 0x0 into 0x1. Other
        // ids return false.
        if (fieldId != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing before the title bar executes keeps any change reported meanwhile pending.
            dirtyFlags = 0;
        }
        executeBindingsOn(titleBar);
    }

    public static ActivityNewStudentBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent and unattached, then binds with the default component.
        return bind(inflater.inflate(R.layout.activity_new_student, null, false));
    }

    public static ActivityNewStudentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityNewStudentBinding>inflate(inflater, R.layout.activity_new_student, root, attachToRoot);
    }

    public static ActivityNewStudentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityNewStudentBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any tag other than this layout's, including null after an earlier bind, causes a
        // RuntimeException.
        if (!"layout/activity_new_student_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityNewStudentBinding(bindingComponent, view);
    }
}
