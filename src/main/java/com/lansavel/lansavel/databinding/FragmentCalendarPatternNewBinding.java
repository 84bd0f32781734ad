/*
 * Holds typed references to the views of R.layout.fragment_calendar_pattern_new and to its
 * included base_title layout, found once when the binding is built. Both inflate overloads and
 * bind end in the constructor, which maps views into a slot array, links the title bar as a
 * contained binding and marks everything dirty. The dirtyFlags bits are shared by invalidateAll,
 * onFieldChange, hasPendingBindings and executeBindings, and each of them touches the bits under
 * the instance lock. The binding evaluates no expressions of its own, so a rebind only forwards
 * work to the title bar.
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
import com.haibin.calendarview.CalendarView;

import com.lansavel.lansavel.R;

/** Binding of layout/fragment_calendar_pattern_new (data binding 1.3.1 form). */
public class FragmentCalendarPatternNewBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The 10 is the length of the slot array: the root is slot 0, the base_title include is
        // slot 1, and the eight views with ids fill slots 2 to 9. setIncludes says the include is
        // a child of view 0 and that its binding lands in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        // Each put maps a view id to its slot, and that slot must match the index cast in the
        // constructor.
        sViewsWithIds.put(R.id.calendar_view, 2);
        sViewsWithIds.put(R.id.iv_calender_back, 3);
        sViewsWithIds.put(R.id.iv_next_month, 4);
        sViewsWithIds.put(R.id.iv_pre_month, 5);
        sViewsWithIds.put(R.id.no_data_view, 6);
        sViewsWithIds.put(R.id.rv_records, 7);
        sViewsWithIds.put(R.id.tv_date, 8);
        sViewsWithIds.put(R.id.tv_date_today, 9);
    }

    public final TitleBarBinding titleBar;
    public final CalendarView calendarView;
    public final ImageView ivCalenderBack;
    public final ImageView ivNextMonth;
    public final ImageView ivPreMonth;
    public final TextView noDataView;
    public final RecyclerView rvRecords;
    public final TextView tvDate;
    public final TextView tvDateToday;
    /**
     * Starts with every bit set, so the binding reads as pending until invalidateAll in the
     * constructor replaces the value.
     */
    private long dirtyFlags = -1;

    public FragmentCalendarPatternNewBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed local field id, 0, which is the only bit onFieldChange is
        // expected to set.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.titleBar = (TitleBarBinding) bindings[1];
        // Links the title bar to this binding as its container, so it must come after the field is
        // assigned.
        setContainedBinding(this.titleBar);
        this.calendarView = (CalendarView) bindings[2];
        this.ivCalenderBack = (ImageView) bindings[3];
        this.ivNextMonth = (ImageView) bindings[4];
        this.ivPreMonth = (ImageView) bindings[5];
        this.noDataView = (TextView) bindings[6];
        this.rvRecords = (RecyclerView) bindings[7];
        this.tvDate = (TextView) bindings[8];
        this.tvDateToday = (TextView) bindings[9];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Must stay last, because invalidateAll calls titleBar.invalidateAll() and would throw a
        // NullPointerException if titleBar were still unassigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the bit just above the single local field bit 0x1, and it marks a full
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
        // Even with no dirty bits here, unfinished work in the included title bar makes this
        // binding report pending.
        return titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field id 0, which data binding uses for a change to all properties, marks anything
        // dirty. For example, localFieldId 0 sets dirtyFlags to dirtyFlags | 0x1.
        if (fieldId != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are cleared before the title bar binds, so a change that arrives while it
            // runs sets a fresh bit for the next pass instead of being wiped.
            dirtyFlags = 0;
        }
        executeBindingsOn(titleBar);
    }

    public static FragmentCalendarPatternNewBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the root's layout_ attributes have no parent
        // to apply to. The result still goes through bind, so the tag check applies.
        return bind(inflater.inflate(R.layout.fragment_calendar_pattern_new, null, false));
    }

    public static FragmentCalendarPatternNewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<FragmentCalendarPatternNewBinding>inflate(inflater, R.layout.fragment_calendar_pattern_new, root, attachToRoot);
    }

    public static FragmentCalendarPatternNewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCalendarPatternNewBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must match exactly. A view with no tag fails too, because equals(null) is false,
        // and the message then ends in "null".
        if (!"layout/fragment_calendar_pattern_new_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCalendarPatternNewBinding(bindingComponent, view);
    }
}
