/*
 * Wraps the activity_student_weight_records layout, giving typed fields for eighteen id-bearing
 * views, among them text views, image views, an edit text, a refresh layout and a RecyclerView.
 * The constructor makes one mapBindings pass over the tree and casts each found view into its
 * field. The static inflate and bind methods are the entry points, and bind refuses any view not
 * tagged as this layout's root. No variables, includes or expressions exist, so the dirty-flag
 * methods only record that a rebind is pending and clear that record when executeBindings runs.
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

/** Binding of layout/activity_student_weight_records (data binding 1.3.1 form). */
public class ActivityStudentWeightRecordsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The eighteen ids take slots 1 to 18 and slot 0 is the root, so the array passed to
        // mapBindings has 19 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_remark, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.iv_head, 3);
        sViewsWithIds.put(R.id.iv_sex, 4);
        sViewsWithIds.put(R.id.iv_share, 5);
        // Slot 6 is separate from the root's slot 0; layoutRoot holds whichever view carries this
        // id, cast to RelativeLayout.
        sViewsWithIds.put(R.id.layout_root, 6);
        sViewsWithIds.put(R.id.llt_remark, 7);
        sViewsWithIds.put(R.id.refresh_layout, 8);
        sViewsWithIds.put(R.id.rlv_records, 9);
        sViewsWithIds.put(R.id.tv_age, 10);
        sViewsWithIds.put(R.id.tv_days, 11);
        sViewsWithIds.put(R.id.tv_height, 12);
        sViewsWithIds.put(R.id.tv_name, 13);
        sViewsWithIds.put(R.id.tv_no_data, 14);
        sViewsWithIds.put(R.id.tv_reduce, 15);
        sViewsWithIds.put(R.id.tv_reg_time, 16);
        sViewsWithIds.put(R.id.tv_talk, 17);
        sViewsWithIds.put(R.id.tv_weight, 18);
    }

    public final EditText etRemark;
    public final ImageView ivBack;
    public final ImageView ivHead;
    public final ImageView ivSex;
    public final ImageView ivShare;
    public final RelativeLayout layoutRoot;
    public final LinearLayout lltRemark;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView rlvRecords;
    public final TextView tvAge;
    public final TextView tvDays;
    public final TextView tvHeight;
    public final TextView tvName;
    public final TextView tvNoData;
    public final TextView tvReduce;
    public final TextView tvRegTime;
    public final TextView tvTalk;
    public final TextView tvWeight;
    /**
     * Moves from all ones, to 0x1 in the constructor, to 0 after executeBindings.
     */
    private long dirtyFlags = -1;

    public ActivityStudentWeightRecordsBinding(DataBindingComponent bindingComponent, View root) {
        // Declares no observed local fields, which matches onFieldChange returning false.
        super(bindingComponent, root, 0);
        // Nineteen slots: the root at 0 and one per id. Every cast below assumes the widget type
        // the layout uses at that id and throws ClassCastException otherwise.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.etRemark = (EditText) bindings[1];
        this.ivBack = (ImageView) bindings[2];
        this.ivHead = (ImageView) bindings[3];
        this.ivSex = (ImageView) bindings[4];
        this.ivShare = (ImageView) bindings[5];
        this.layoutRoot = (RelativeLayout) bindings[6];
        this.lltRemark = (LinearLayout) bindings[7];
        this.refreshLayout = (SmartRefreshLayout) bindings[8];
        this.rlvRecords = (RecyclerView) bindings[9];
        this.tvAge = (TextView) bindings[10];
        this.tvDays = (TextView) bindings[11];
        this.tvHeight = (TextView) bindings[12];
        this.tvName = (TextView) bindings[13];
        this.tvNoData = (TextView) bindings[14];
        this.tvReduce = (TextView) bindings[15];
        this.tvRegTime = (TextView) bindings[16];
        this.tvTalk = (TextView) bindings[17];
        this.tvWeight = (TextView) bindings[18];
        ((View) bindings[0]).setTag(null);
        // The root's plain tag was cleared just above, so bind rejects this view from now on.
        // setRootTag links the binding to the root instead.
        setRootTag(root);
        // Comes after all eighteen fields are set and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the single bit this binding sets, meaning a full rebind is due; writing it
            // again changes nothing.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads under the same lock as the writes, so a reset running at the same moment in
            // executeBindings is not half-seen.
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id and keeps nothing, since no binding code reads a variable.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so a change report never marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is all that happens; no view is touched.
            dirtyFlags = 0;
        }
    }

    public static ActivityStudentWeightRecordsBinding inflate(LayoutInflater inflater) {
        // Inflates with a null parent and without attaching, then applies the tag check in bind.
        return bind(inflater.inflate(R.layout.activity_student_weight_records, null, false));
    }

    public static ActivityStudentWeightRecordsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil inflates the layout into root and returns this type; attachToRoot
        // decides whether the view is added to root.
        return DataBindingUtil.<ActivityStudentWeightRecordsBinding>inflate(inflater, R.layout.activity_student_weight_records, root, attachToRoot);
    }

    public static ActivityStudentWeightRecordsBinding bind(View view) {
        // Uses the default DataBindingComponent held by DataBindingUtil.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityStudentWeightRecordsBinding bind(View view, DataBindingComponent bindingComponent) {
        // For example, a root already passed through the constructor has a null tag and throws
        // with "view tag isn't correct on view:null".
        if (!"layout/activity_student_weight_records_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityStudentWeightRecordsBinding(bindingComponent, view);
    }
}
