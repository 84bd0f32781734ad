/*
 * Wraps the activity_add_medical_report layout and exposes its title bar include, a save Button, a
 * hospital EditText, a calendar ImageView and date TextView, and a RecyclerView. Creation by
 * inflate or bind always ends in the constructor. The constructor maps the tree, links titleBar as
 * a child and schedules the first pass. The class binds no variables, so each pass only resets
 * dirtyFlags and then executes the title binding. All access to dirtyFlags is synchronized on the
 * binding.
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

/** Binding of layout/activity_add_medical_report (data binding 1.3.1 form). */
public class ActivityAddMedicalReportBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Seven slots: the root, the include in slot 1 and five ID views in slots 2 to 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // base_title is included directly under the root, and its binding becomes titleBar.
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        // The slot numbers must agree with the casts below; btn_save_medical_report maps to 2 and
        // is cast to Button, so a different view type at that ID would throw.
        sViewsWithIds.put(R.id.btn_save_medical_report, 2);
        sViewsWithIds.put(R.id.et_hospital, 3);
        sViewsWithIds.put(R.id.iv_medical_calender, 4);
        sViewsWithIds.put(R.id.recycler_view, 5);
        sViewsWithIds.put(R.id.tv_medical_calender_date, 6);
    }

    public final TitleBarBinding titleBar;
    public final Button btnSaveMedicalReport;
    public final EditText etHospital;
    public final ImageView ivMedicalCalender;
    public final RecyclerView recyclerView;
    public final TextView tvMedicalCalenderDate;
    /**
     * Bit 0 marks the single local observable slot and bit 1 a full invalidation; -1 is only the
     * value before construction ends.
     */
    private long dirtyFlags = -1;

    public ActivityAddMedicalReportBinding(DataBindingComponent bindingComponent, View root) {
        // One local observable field slot is reserved here.
        super(bindingComponent, root, 1);
        // One pass over the tree collects the root, the include and the five ID views.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.titleBar = (TitleBarBinding) bindings[1];
        // Ties titleBar to this binding so its rebind requests are scheduled through here.
        setContainedBinding(this.titleBar);
        this.btnSaveMedicalReport = (Button) bindings[2];
        this.etHospital = (EditText) bindings[3];
        this.ivMedicalCalender = (ImageView) bindings[4];
        this.recyclerView = (RecyclerView) bindings[5];
        this.tvMedicalCalenderDate = (TextView) bindings[6];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Must run after titleBar is assigned, because invalidateAll calls into it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the invalidate-all bit (bit 1), leaving bit 0 to field changes.
            dirtyFlags = 0x2L;
        }
        // Cascades to the child so its bindings also rerun.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // The child is consulted only when this binding's own bits are zero.
        return titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a whole-object change (field id 0) marks the slot dirty.
        if (fieldId != 0) return false;
        synchronized (this) {
            // Example: with 0x2 pending, a change on field 0 makes the flags 0x3.
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing happens first, so a change that comes during the pass is kept for the next
            // one.
            dirtyFlags = 0;
        }
        // Runs the title binding's pending work within this pass.
        executeBindingsOn(titleBar);
    }

    public static ActivityAddMedicalReportBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, then checks the root tag in bind.
        return bind(inflater.inflate(R.layout.activity_add_medical_report, null, false));
    }

    public static ActivityAddMedicalReportBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Lets DataBindingUtil inflate into root and build the binding.
        return DataBindingUtil.<ActivityAddMedicalReportBinding>inflate(inflater, R.layout.activity_add_medical_report, root, attachToRoot);
    }

    public static ActivityAddMedicalReportBinding bind(View view) {
        // Uses the component currently set as DataBindingUtil's default.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityAddMedicalReportBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the view carries this layout's root tag.
        if (!"layout/activity_add_medical_report_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAddMedicalReportBinding(bindingComponent, view);
    }
}
