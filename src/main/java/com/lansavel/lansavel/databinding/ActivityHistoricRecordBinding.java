/*
 * Gives typed fields for the views of a record screen with a calendar mode and a table mode, each
 * made of an image, a text and a RelativeLayout. It has no includes, variables or observed fields.
 * The dirty flag therefore only records that a full rebind is pending, and executeBindings just
 * clears it.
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

/** Binding of layout/activity_historic_record (data binding 1.3.1 form). */
public class ActivityHistoricRecordBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts, so mapBindings only matches the ids below.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers 1 to 6 are the indexes the constructor reads back from the bindings array;
        // slot 0 is the root.
        sViewsWithIds.put(R.id.iv_calendar, 1);
        sViewsWithIds.put(R.id.iv_table, 2);
        sViewsWithIds.put(R.id.rlt_calender_mode, 3);
        sViewsWithIds.put(R.id.rlt_table_mode, 4);
        sViewsWithIds.put(R.id.tv_calendar, 5);
        sViewsWithIds.put(R.id.tv_table, 6);
    }

    public final ImageView ivCalendar;
    public final ImageView ivTable;
    public final RelativeLayout rltCalenderMode;
    public final RelativeLayout rltTableMode;
    public final TextView tvCalendar;
    public final TextView tvTable;
    private long dirtyFlags = -1;

    public ActivityHistoricRecordBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 tells the base class there are no observable fields to track.
        super(bindingComponent, root, 0);
        // Seven slots: the root plus six ids. A view whose type does not match its field makes the
        // cast below throw ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.ivCalendar = (ImageView) bindings[1];
        this.ivTable = (ImageView) bindings[2];
        this.rltCalenderMode = (RelativeLayout) bindings[3];
        this.rltTableMode = (RelativeLayout) bindings[4];
        this.tvCalendar = (TextView) bindings[5];
        this.tvTable = (TextView) bindings[6];
        ((View) bindings[0]).setTag(null);
        // The root's layout tag was nulled just above; setRootTag then stores this binding on the
        // root so it can be looked up from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    /**
     * No fields are observed, so no change notice is ever taken.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    public static ActivityHistoricRecordBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_historic_record, null, false));
    }

    public static ActivityHistoricRecordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityHistoricRecordBinding>inflate(inflater, R.layout.activity_historic_record, root, attachToRoot);
    }

    public static ActivityHistoricRecordBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Rejects any view whose tag is not layout/activity_historic_record_0, null tags included.
     */
    public static ActivityHistoricRecordBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_historic_record_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHistoricRecordBinding(bindingComponent, view);
    }
}
