/*
 * Binds the fragment_calendar_pattern layout, whose root includes a base_title layout. That
 * include is exposed as a nested TitleBarBinding, beside a back image, a MyCalendar view, a
 * no-data text, a records RecyclerView and a today-date text. The constructor maps the tree once,
 * registers titleBar as a contained binding and invalidates both bindings. Invalidation, the
 * pending check and each rebind are forwarded to titleBar, so the included title bar stays in step
 * with this binding.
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
import com.lansavel.lansavel.widget.calender.MyCalendar;

import com.lansavel.lansavel.R;

/** Binding of layout/fragment_calendar_pattern (data binding 1.3.1 form). */
public class FragmentCalendarPatternBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Sized to match the 7 binding slots. The base_title include sits under slot 0, the root,
        // and its binding goes into slot 1, so the id-mapped views take slots 2 to 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_calender_back, 2);
        sViewsWithIds.put(R.id.my_calendar, 3);
        sViewsWithIds.put(R.id.no_data_view, 4);
        sViewsWithIds.put(R.id.rv_records, 5);
        sViewsWithIds.put(R.id.tv_date_today, 6);
    }

    public final TitleBarBinding titleBar;
    public final ImageView ivCalenderBack;
    public final MyCalendar myCalendar;
    public final TextView noDataView;
    public final RecyclerView rvRecords;
    public final TextView tvDateToday;
    private long dirtyFlags = -1;

    public FragmentCalendarPatternBinding(DataBindingComponent bindingComponent, View root) {
        // One observable local-field slot is reserved, which takes bit 0 of dirtyFlags. That is
        // why invalidateAll below uses 0x2.
        super(bindingComponent, root, 1);
        // bindings[1] holds the TitleBarBinding of the include rather than a View, hence the cast
        // to TitleBarBinding. A view of the wrong type at any other slot throws
        // ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.titleBar = (TitleBarBinding) bindings[1];
        // titleBar has to be assigned before the constructor's final invalidateAll, which calls
        // titleBar.invalidateAll.
        setContainedBinding(this.titleBar);
        this.ivCalenderBack = (ImageView) bindings[2];
        this.myCalendar = (MyCalendar) bindings[3];
        this.noDataView = (TextView) bindings[4];
        this.rvRecords = (RecyclerView) bindings[5];
        this.tvDateToday = (TextView) bindings[6];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 means invalidate everything. It is kept separate from bit 0, which
            // onFieldChange sets.
            dirtyFlags = 0x2L;
        }
        // Also marks the included title bar as pending, so one invalidation covers both bindings.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // Returns true if this binding's flags are nonzero, and otherwise defers to the title
        // bar's own pending state.
        return titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Changes with a nonzero fieldId are ignored. For localFieldId 0 the flag becomes
        // dirtyFlags | 0x1, so a clean binding turns pending.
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
        // Runs the included title bar's pending bindings after this binding's own flags are
        // cleared.
        executeBindingsOn(titleBar);
    }

    public static FragmentCalendarPatternBinding inflate(LayoutInflater inflater) {
        // Inflates with a null parent and no attaching, then checks and wraps the root through
        // bind.
        return bind(inflater.inflate(R.layout.fragment_calendar_pattern, null, false));
    }

    public static FragmentCalendarPatternBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<FragmentCalendarPatternBinding>inflate(inflater, R.layout.fragment_calendar_pattern, root, attachToRoot);
    }

    public static FragmentCalendarPatternBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCalendarPatternBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/fragment_calendar_pattern_0" is accepted. Any other view
        // throws a RuntimeException that reports the tag it found.
        if (!"layout/fragment_calendar_pattern_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCalendarPatternBinding(bindingComponent, view);
    }
}
