/*
 * Wraps the inflated usage-guide screen so callers reach its title bar binding and two text views
 * through fields instead of looking each view up by id. A static factory inflates a view or
 * accepts one, checks its root tag, and builds the binding. The constructor then maps the view
 * tree into a slot array and copies each slot into a field. Only the included title bar has
 * bindings of its own, so invalidating, checking and executing here just manage a local dirty mask
 * and hand the rest to that child binding.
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

import com.lansavel.lansavel.R;

/** Binding of layout/activity_use_guide (data binding 1.3.1 form). */
public class ActivityUseGuideBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Four slots: 0 is the root, 1 the included title bar, and 2 and 3 the text views with
        // ids. The include entry is registered under slot 0 because the title bar sits directly
        // under the root view.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        // Each id maps to the slot that mapBindings fills with the view carrying that id.
        sViewsWithIds.put(R.id.tv_guide_description, 2);
        sViewsWithIds.put(R.id.tv_guide_title, 3);
    }

    public final TitleBarBinding titleBar;
    public final TextView tvGuideDescription;
    public final TextView tvGuideTitle;
    private long dirtyFlags = -1;

    public ActivityUseGuideBinding(DataBindingComponent bindingComponent, View root) {
        // One local field, tied to the contained title bar binding, which owns dirty bit 0x1.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.titleBar = (TitleBarBinding) bindings[1];
        // Makes this binding the container of the title bar binding, so the child's rebind
        // requests go through this binding.
        setContainedBinding(this.titleBar);
        this.tvGuideDescription = (TextView) bindings[2];
        this.tvGuideTitle = (TextView) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first frame runs a full pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is 1L << 1, the bit just past the single field bit, and it means "rebind
            // everything".
            dirtyFlags = 0x2L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The lock is released before the child is queried, so this monitor is never held
            // while the child takes its own.
            if (dirtyFlags != 0) return true;
        }
        return titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only change reports with field id 0 are accepted. For example, localFieldId 0 sets bit
        // 0x1. Any other field id returns false and leaves the mask alone.
        if (fieldId != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // This binding has no expressions of its own, so resetting the mask is its whole local
            // work before the title bar runs its pending bindings.
            dirtyFlags = 0;
        }
        executeBindingsOn(titleBar);
    }

    public static ActivityUseGuideBinding inflate(LayoutInflater inflater) {
        // Inflating with a null parent means the XML layout params of the root are not resolved
        // against any container.
        return bind(inflater.inflate(R.layout.activity_use_guide, null, false));
    }

    public static ActivityUseGuideBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityUseGuideBinding>inflate(inflater, R.layout.activity_use_guide, root, attachToRoot);
    }

    public static ActivityUseGuideBinding bind(View view) {
        // Uses whatever component was set as the process-wide default, which is null if none was
        // set.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityUseGuideBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only this layout's root tag passes. A null tag or any other tag throws before
        // construction.
        if (!"layout/activity_use_guide_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUseGuideBinding(bindingComponent, view);
    }
}
