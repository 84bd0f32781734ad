/*
 * Binds the visitors screen to typed fields: an included title bar, an add-visitor row, a
 * RecyclerView for the list and a no-data panel. The static factories inflate or accept a root
 * view, verify its tag, and construct the binding. The constructor uses mapBindings to fill a
 * five-slot array and casts each slot into its field. The title bar is the only nested binding, so
 * rebind state is a small local mask plus whatever the title bar reports.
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

/** Binding of layout/activity_visitors (data binding 1.3.1 form). */
public class ActivityVisitorsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Five slots: root at 0, title bar at 1, and the three id'd views at 2 to 4. The include
        // is attached to slot 0, so the title bar must be a direct child of the root.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        // The value for each id is its index in the bindings array. Changing a slot here needs the
        // matching cast in the constructor changed too.
        sViewsWithIds.put(R.id.add_visitor_layout, 2);
        sViewsWithIds.put(R.id.rlv_visitors, 3);
        sViewsWithIds.put(R.id.layout_no_data, 4);
    }

    public final TitleBarBinding titleBar;
    public final RelativeLayout addVisitorLayout;
    public final RecyclerView rlvVisitors;
    public final RelativeLayout layoutNoData;
    private long dirtyFlags = -1;

    public ActivityVisitorsBinding(DataBindingComponent bindingComponent, View root) {
        // A single local field slot, used by the contained title bar binding.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.titleBar = (TitleBarBinding) bindings[1];
        // Registers the title bar as a contained binding so its rebinds are driven from this
        // binding.
        setContainedBinding(this.titleBar);
        this.addVisitorLayout = (RelativeLayout) bindings[2];
        // The cast must match the view class in the layout, or construction fails with a
        // ClassCastException.
        this.rlvVisitors = (RecyclerView) bindings[3];
        this.layoutNoData = (RelativeLayout) bindings[4];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Starts fully dirty so the first pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 equals 1L << 1, the flag bit after the one field bit, and it stands for a full
            // rebind.
            dirtyFlags = 0x2L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // Pending only if the local mask is non-zero or the title bar still has work.
        return titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field ids other than 0 are declined. Id 0 ORs the local field's bit in, so localFieldId
        // 0 gives 0x1.
        if (fieldId != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears the mask under the lock and then lets the title bar execute. There is nothing
            // else to bind here.
            dirtyFlags = 0;
        }
        executeBindingsOn(titleBar);
    }

    public static ActivityVisitorsBinding inflate(LayoutInflater inflater) {
        // Uses a null parent, so the root's layout params from XML are not applied to a container.
        return bind(inflater.inflate(R.layout.activity_visitors, null, false));
    }

    public static ActivityVisitorsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityVisitorsBinding>inflate(inflater, R.layout.activity_visitors, root, attachToRoot);
    }

    public static ActivityVisitorsBinding bind(View view) {
        // Delegates with the default component, which may be null.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityVisitorsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any root whose tag is not this layout's marker, including a null tag.
        if (!"layout/activity_visitors_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityVisitorsBinding(bindingComponent, view);
    }
}
