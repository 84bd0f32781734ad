/*
 * Binds an inflated activity_ketonuria_report_details view tree, holding the included title bar,
 * delete and update buttons, a picture RecyclerView and three text fields. Although the class name
 * says Detail, the layout id, the inflate calls and the tag check in bind all use the _details
 * name. The flag handling tracks one local field bit and one full-rebind bit and passes the
 * remaining work to the title bar, because no expression of its own is bound.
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

/** Binding of layout/activity_ketonuria_report_details (data binding 1.3.1 form). */
public class ActivityKetonuriaReportDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Eight slots: the root at 0, the title bar at 1 and the six mapped views at 2 to 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // base_title is included directly under the root, and its binding is placed in slot 1.
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        // Ids map to slot numbers, and the constructor casts the same numbers, so the two lists
        // must stay aligned.
        sViewsWithIds.put(R.id.btn_delete_ketonuria_report, 2);
        sViewsWithIds.put(R.id.btn_updata_ketonuria_report, 3);
        sViewsWithIds.put(R.id.rlv_pics, 4);
        sViewsWithIds.put(R.id.tv_examination_time, 5);
        sViewsWithIds.put(R.id.tv_hospital, 6);
        sViewsWithIds.put(R.id.tv_result, 7);
    }

    public final TitleBarBinding titleBar;
    public final Button btnDeleteKetonuriaReport;
    public final Button btnUpdataKetonuriaReport;
    public final RecyclerView rlvPics;
    public final TextView tvExaminationTime;
    public final TextView tvHospital;
    public final TextView tvResult;
    /**
     * Starts with all bits set; the constructor then replaces this with 0x2.
     */
    private long dirtyFlags = -1;

    public ActivityKetonuriaReportDetailBinding(DataBindingComponent bindingComponent, View root) {
        // One local field is reserved, and its dirty bit is 0x1.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.titleBar = (TitleBarBinding) bindings[1];
        // Makes the title bar a child binding so it is rebound through this one.
        setContainedBinding(this.titleBar);
        this.btnDeleteKetonuriaReport = (Button) bindings[2];
        this.btnUpdataKetonuriaReport = (Button) bindings[3];
        this.rlvPics = (RecyclerView) bindings[4];
        this.tvExaminationTime = (TextView) bindings[5];
        this.tvHospital = (TextView) bindings[6];
        this.tvResult = (TextView) bindings[7];
        ((View) bindings[0]).setTag(null);
        // Attaches this binding to the root view for later lookup.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1L << 1 = 0x2 is the full-rebind bit above the one field bit; it overwrites earlier
            // bits.
            dirtyFlags = 0x2L;
        }
        // The title bar is also invalidated, so the next executeBindings refreshes it.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // Only the include can still have work when the own flags are zero.
        return titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Holds no variable; every id yields true.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Sub-field changes are ignored; localFieldId 0 with fieldId 0 sets 0x1.
        if (fieldId != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The reset comes before the include runs, so a concurrent change keeps its newly set
            // bit.
            dirtyFlags = 0;
        }
        executeBindingsOn(titleBar);
    }

    public static ActivityKetonuriaReportDetailBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, then checks the tag through bind.
        return bind(inflater.inflate(R.layout.activity_ketonuria_report_details, null, false));
    }

    public static ActivityKetonuriaReportDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityKetonuriaReportDetailBinding>inflate(inflater, R.layout.activity_ketonuria_report_details, root, attachToRoot);
    }

    public static ActivityKetonuriaReportDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityKetonuriaReportDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must be the variant-0 marker of the _details layout; a mismatch, or an already
        // bound root, throws.
        if (!"layout/activity_ketonuria_report_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityKetonuriaReportDetailBinding(bindingComponent, view);
    }
}
