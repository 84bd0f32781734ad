/*
 * Binds the activity_message_remind layout to two slide switches and the included title bar. The
 * view tree is walked once in the constructor to fill the public fields, then the root's layout
 * tag is cleared. With no variables or expressions in the layout, the binding only records a dirty
 * flag and passes invalidation, pending checks and execution to the title bar.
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
import com.lansavel.lansavel.widget.custom.SlideSwitch;

import com.lansavel.lansavel.R;

/** Binding of layout/activity_message_remind (data binding 1.3.1 form). */
public class ActivityMessageRemindBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Four slots are used: the root at 0, base_title at 1 included under the root, and the two
        // switches at 2 and 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.switch_chat, 2);
        sViewsWithIds.put(R.id.switch_message, 3);
    }

    public final TitleBarBinding baseTitle;
    public final SlideSwitch switchChat;
    public final SlideSwitch switchMessage;
    /**
     * Starts with all bits set. After the constructor it holds 0x2, the invalidate-all bit that
     * sits above bit 0 of the single observed child.
     */
    private long dirtyFlags = -1;

    public ActivityMessageRemindBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Slot numbers come from the static tables, so the casts below only hold while the layout
        // keeps these view types at these ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.baseTitle = (TitleBarBinding) bindings[1];
        setContainedBinding(this.baseTitle);
        this.switchChat = (SlideSwitch) bindings[2];
        this.switchMessage = (SlideSwitch) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flag is set under the lock, and then the title bar is invalidated so that both
            // are rebuilt on the scheduled pass.
            dirtyFlags = 0x2L;
        }
        baseTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending work in this binding is enough; otherwise the title bar is asked.
            if (dirtyFlags != 0) return true;
        }
        return baseTitle.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There are no layout variables, so any id is reported as handled.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only change id 0 counts. For example, a report from field 0 ORs in 0x1 and returns true.
        if (fieldId != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared first so that anything reported while the title bar executes is
            // kept for the next pass.
            dirtyFlags = 0;
        }
        executeBindingsOn(baseTitle);
    }

    public static ActivityMessageRemindBinding inflate(LayoutInflater inflater) {
        // Inflates the layout detached, with a null parent, and binds it with the default
        // component.
        return bind(inflater.inflate(R.layout.activity_message_remind, null, false));
    }

    public static ActivityMessageRemindBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityMessageRemindBinding>inflate(inflater, R.layout.activity_message_remind, root, attachToRoot);
    }

    public static ActivityMessageRemindBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMessageRemindBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root with any other tag, including null once already bound, causes a RuntimeException.
        if (!"layout/activity_message_remind_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMessageRemindBinding(bindingComponent, view);
    }
}
