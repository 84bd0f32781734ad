/*
 * Wires the views of the activitiy_online_course layout (a LinearLayout root, an included
 * base_title layout, a TabLayout and a ViewPager) into typed fields of a ViewDataBinding. Every
 * static inflate and bind overload ends in the constructor, which maps the views into a four-slot
 * array using the static tables and then marks the binding dirty. The included title binding is
 * treated as a child: invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings
 * each pass on to it. A change it reports sets a bit in dirtyFlags, which is read and written
 * under a lock on this binding.
 */
package com.lansavel.lansavel.databinding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lansavel.lansavel.R;

public class ActivityOnlineCourseBinding extends ViewDataBinding {

    @android.support.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @android.support.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Four slots: 0 is the root, 1 is the included title, and 2 and 3 are the views with ids.
        // Slot 0 is the view that holds the include, and the title's binding lands in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0
                , new String[]{"base_title"}
                , new int[]{1}
                , new int[]{R.layout.base_title});
        // Maps each resource id to its slot for views that have ids but no binding expressions;
        // slots 2 and 3 must match the indexes the constructor reads.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tablayout, 2);
        sViewsWithIds.put(R.id.vp_online_course, 3);
    }

    @android.support.annotation.Nullable
    public final TitleBarBinding baseTitle;
    @android.support.annotation.NonNull
    public final TabLayout tablayout;
    @android.support.annotation.NonNull
    public final ViewPager vpOnlineCourse;
    /**
     * Starts with every bit set. The constructor's invalidateAll replaces this with 0x2, and
     * onChangeBaseTitle adds 0x1.
     */
    private long dirtyFlags = -1;
    @android.support.annotation.NonNull
    private final LinearLayout rootLayout;

    public ActivityOnlineCourseBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // The 1 is the count of observed local fields; local id 0, the title binding, is the only
        // one onFieldChange handles.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.baseTitle = (TitleBarBinding) bindings[1];
        // Makes this binding the title binding's container, so rebind requests from the title go
        // through this binding.
        setContainedBinding(this.baseTitle);
        this.rootLayout = (LinearLayout) bindings[0];
        // Removes the layout tag that bind checked, now that mapping has used it; setRootTag then
        // stores this binding on the root view.
        this.rootLayout.setTag(null);
        this.tablayout = (TabLayout) bindings[2];
        this.vpOnlineCourse = (ViewPager) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2l;
        }
        baseTitle.invalidateAll();
        // Schedules executeBindings instead of running it now, so several invalidations before the
        // next pass cost one rebind.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Checked after the lock is released, so this binding's monitor is not held while the
        // child takes its own.
        if (baseTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    public void setLifecycleOwner(@android.support.annotation.Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        baseTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean rebind = false;
        switch (localFieldId) {
            case 0:
                // The title binding reports with local id 0; any other id leaves rebind false.
                rebind = onChangeBaseTitle((com.lansavel.lansavel.databinding.TitleBarBinding) object, fieldId);
        }
        return rebind;
    }

    private boolean onChangeBaseTitle(TitleBarBinding BaseTitle, int fieldId) {
        switch (fieldId) {
            // Field id 0 sets bit 0x1 and returns true to request a rebind; other field ids return
            // false and leave the flags unchanged.
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x1l;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags in one locked step, so a change that arrives during the pass
        // sets them again and is not lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Runs the title's pending bindings within this pass.
        executeBindingsOn(baseTitle);
    }
    @android.support.annotation.NonNull
    public static ActivityOnlineCourseBinding inflate(@android.support.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static ActivityOnlineCourseBinding inflate(@android.support.annotation.NonNull LayoutInflater inflater, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then goes through bind for the tag check.
        return bind(inflater.inflate(R.layout.activitiy_online_course, null, false), bindingComponent);
    }
    @android.support.annotation.NonNull
    public static ActivityOnlineCourseBinding inflate(@android.support.annotation.NonNull LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static ActivityOnlineCourseBinding inflate(@android.support.annotation.NonNull LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup root, boolean attachToRoot, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.inflate(inflater, R.layout.activitiy_online_course, root, attachToRoot, bindingComponent);
    }
    @android.support.annotation.NonNull
    public static ActivityOnlineCourseBinding bind(@android.support.annotation.NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static ActivityOnlineCourseBinding bind(@android.support.annotation.NonNull View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/activitiy_online_course_0". A view from another
        // layout, or one with no tag, throws; for example, "view tag isn't correct on view:null".
        if (!"layout/activitiy_online_course_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityOnlineCourseBinding(bindingComponent, view);
    }
}
