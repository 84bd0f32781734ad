/*
 * Binds the calendar-list fragment layout, even though the class name differs from the layout
 * name. It covers two included layouts (a manager title row and a title bar), a content panel, a
 * no-data panel, a RecyclerView of records and two text views. The factories check the fragment
 * layout's root tag and build the binding. The constructor maps eight slots and registers both
 * includes as contained bindings. Invalidation, pending checks and execution visit the manager
 * binding first and the title bar second.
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

/** Binding of layout/fragment_calendar_list (data binding 1.3.1 form). */
public class CalendarListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Eight slots: root 0, the two includes at 1 and 2, and five id'd views at 3 to 7. Both
        // includes are listed under slot 0, the root.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The arrays pair up by position: "include_title_manager" goes to slot 1 and "base_title"
        // to slot 2, each inflated from the layout at the same position.
        sIncludes.setIncludes(0, new String[]{"include_title_manager", "base_title"}, new int[]{1, 2}, new int[]{R.layout.include_title_manager, R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_content, 3);
        sViewsWithIds.put(R.id.layout_no_data, 4);
        sViewsWithIds.put(R.id.rv_record, 5);
        sViewsWithIds.put(R.id.tv_fat, 6);
        sViewsWithIds.put(R.id.tv_weight, 7);
    }

    public final IncludeTitleManagerBinding includeManager;
    public final TitleBarBinding includeTitle;
    public final RelativeLayout layoutContent;
    public final LinearLayout layoutNoData;
    public final RecyclerView rvRecord;
    public final TextView tvFat;
    public final TextView tvWeight;
    private long dirtyFlags = -1;

    public CalendarListBinding(DataBindingComponent bindingComponent, View root) {
        // Two local fields, one per contained binding, which take dirty bits 0x1 and 0x2.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.includeManager = (IncludeTitleManagerBinding) bindings[1];
        // Registers each included binding as contained, so that their rebinds are driven from this
        // binding.
        setContainedBinding(this.includeManager);
        this.includeTitle = (TitleBarBinding) bindings[2];
        setContainedBinding(this.includeTitle);
        this.layoutContent = (RelativeLayout) bindings[3];
        // This no-data panel is a LinearLayout here. The cast must match the class in the layout.
        this.layoutNoData = (LinearLayout) bindings[4];
        this.rvRecord = (RecyclerView) bindings[5];
        this.tvFat = (TextView) bindings[6];
        this.tvWeight = (TextView) bindings[7];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is 1L << 2, the bit past the two field bits, and it marks a full rebind.
            dirtyFlags = 0x4L;
        }
        includeManager.invalidateAll();
        includeTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // Short-circuits: the title bar is asked only if the manager binding has nothing pending.
        return includeManager.hasPendingBindings() || includeTitle.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids other than 0 are declined. For example, localFieldId 1 sets 1L << 1 = 0x2.
        if (fieldId != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resets the local mask, then runs both children's pending bindings in order.
            dirtyFlags = 0;
        }
        executeBindingsOn(includeManager);
        executeBindingsOn(includeTitle);
    }

    public static CalendarListBinding inflate(LayoutInflater inflater) {
        // Inflates the fragment layout with no parent, so the root's container layout params are
        // not applied.
        return bind(inflater.inflate(R.layout.fragment_calendar_list, null, false));
    }

    public static CalendarListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<CalendarListBinding>inflate(inflater, R.layout.fragment_calendar_list, root, attachToRoot);
    }

    public static CalendarListBinding bind(View view) {
        // Uses the default component, which may be null.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CalendarListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Requires the fragment layout's marker tag. A null or different tag throws.
        if (!"layout/fragment_calendar_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CalendarListBinding(bindingComponent, view);
    }
}
