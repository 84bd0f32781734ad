/*
 * Binds the activity_notice layout to a RecyclerView, an empty-state relative layout, a refresh
 * layout and the included title bar. Construction walks the view tree once, casts each slot into a
 * public field and registers the title bar as a child. Since the layout has no variables, all
 * later work is a dirty flag plus forwarding invalidation, pending checks and execution to the
 * title bar.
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

/** Binding of layout/activity_notice (data binding 1.3.1 form). */
public class ActivityNoticeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Five slots are used: the root at 0, base_title at 1 included under the root, and the
        // RecyclerView, empty view and refresh layout at 2 to 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 2);
        sViewsWithIds.put(R.id.rl_empty, 3);
        sViewsWithIds.put(R.id.smart_refresh_layout, 4);
    }

    public final TitleBarBinding baseTitle;
    public final RecyclerView recyclerView;
    public final RelativeLayout rlEmpty;
    public final SmartRefreshLayout smartRefreshLayout;
    /**
     * All bits start set. After construction this holds 0x2, the invalidate-all bit above bit 0,
     * which is reserved for the one observed child.
     */
    private long dirtyFlags = -1;

    public ActivityNoticeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Each slot is filled according to the static tables, so the casts below must agree with
        // the view types in the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.baseTitle = (TitleBarBinding) bindings[1];
        setContainedBinding(this.baseTitle);
        this.recyclerView = (RecyclerView) bindings[2];
        this.rlEmpty = (RelativeLayout) bindings[3];
        this.smartRefreshLayout = (SmartRefreshLayout) bindings[4];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flag is set first and the title bar is invalidated next, so one scheduled pass
            // rebuilds both.
            dirtyFlags = 0x2L;
        }
        baseTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // An early return when this binding has its own bits set; otherwise the title bar
            // answers.
            if (dirtyFlags != 0) return true;
        }
        return baseTitle.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is accepted and discarded, because the layout defines none.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only id 0 marks dirty. For example, field 0 reporting while 0x2 is pending gives 0x3.
        if (fieldId != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are reset before the child runs, so changes reported during execution carry
            // over to the next pass.
            dirtyFlags = 0;
        }
        executeBindingsOn(baseTitle);
    }

    public static ActivityNoticeBinding inflate(LayoutInflater inflater) {
        // Inflates detached with a null parent, then validates and binds the root.
        return bind(inflater.inflate(R.layout.activity_notice, null, false));
    }

    public static ActivityNoticeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityNoticeBinding>inflate(inflater, R.layout.activity_notice, root, attachToRoot);
    }

    public static ActivityNoticeBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityNoticeBinding bind(View view, DataBindingComponent bindingComponent) {
        // A RuntimeException is raised for a root without this layout's tag, including one whose
        // tag was cleared by an earlier bind.
        if (!"layout/activity_notice_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityNoticeBinding(bindingComponent, view);
    }
}
