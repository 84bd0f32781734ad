/*
 * Gives typed fields for twenty-three views of one screen: twelve TextViews, four LinearLayouts,
 * four ImageViews, two RecyclerViews and an EditText. mapBindings fills a twenty-four-slot array
 * from the id table, and the constructor casts each slot into its field. With no includes,
 * variables or observed fields, the rest of the class only sets, tests and clears a single dirty
 * bit. The static methods inflate or bind the layout after checking the root's tag.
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

/** Binding of layout/activity_individua_center (data binding 1.3.1 form). */
public class ActivityIndividuaCenterBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts are resolved for this screen.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots are numbered in this table's order, not by view type, and the constructor reads
        // the same numbers back; for example, tv_age is slot 23, the last one.
        sViewsWithIds.put(R.id.tv_remark_hint, 1);
        sViewsWithIds.put(R.id.tv_max_lose, 2);
        sViewsWithIds.put(R.id.tv_max_result, 3);
        sViewsWithIds.put(R.id.tv_height, 4);
        sViewsWithIds.put(R.id.tv_name, 5);
        sViewsWithIds.put(R.id.tv_no_data, 6);
        sViewsWithIds.put(R.id.tv_min_result, 7);
        sViewsWithIds.put(R.id.tv_reg_time, 8);
        sViewsWithIds.put(R.id.tv_min_lose, 9);
        sViewsWithIds.put(R.id.tv_talk, 10);
        sViewsWithIds.put(R.id.tv_standard_weight, 11);
        sViewsWithIds.put(R.id.llt_remark, 12);
        // layout_root gets slot 13 like any other id; the root cast in the constructor is slot 0.
        sViewsWithIds.put(R.id.layout_root, 13);
        sViewsWithIds.put(R.id.et_remark, 14);
        sViewsWithIds.put(R.id.iv_avatar, 15);
        sViewsWithIds.put(R.id.iv_back, 16);
        sViewsWithIds.put(R.id.iv_sex, 17);
        sViewsWithIds.put(R.id.iv_share, 18);
        sViewsWithIds.put(R.id.llt_result, 19);
        sViewsWithIds.put(R.id.rlv_guide, 20);
        sViewsWithIds.put(R.id.rlv_test_result, 21);
        sViewsWithIds.put(R.id.llt_lose, 22);
        sViewsWithIds.put(R.id.tv_age, 23);
    }

    public final TextView tvRemarkHint;
    public final TextView tvMaxLose;
    public final TextView tvMaxResult;
    public final TextView tvHeight;
    public final TextView tvName;
    public final TextView tvNoData;
    public final TextView tvMinResult;
    public final TextView tvRegTime;
    public final TextView tvMinLose;
    public final TextView tvTalk;
    public final TextView tvStandardWeight;
    public final LinearLayout lltRemark;
    public final LinearLayout layoutRoot;
    public final EditText etRemark;
    public final ImageView ivAvatar;
    public final ImageView ivBack;
    public final ImageView ivSex;
    public final ImageView ivShare;
    public final LinearLayout lltResult;
    public final RecyclerView rlvGuide;
    public final RecyclerView rlvTestResult;
    public final LinearLayout lltLose;
    public final TextView tvAge;
    /**
     * Set to -1 here but overwritten with 0x1 by invalidateAll at the end of the constructor.
     */
    private long dirtyFlags = -1;

    public ActivityIndividuaCenterBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable fields, which is why onFieldChange refuses every notice.
        super(bindingComponent, root, 0);
        // Twenty-four slots: the root at 0 and the twenty-three ids at 1 to 23. This count must
        // grow with the table.
        final Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        this.tvRemarkHint = (TextView) bindings[1];
        this.tvMaxLose = (TextView) bindings[2];
        this.tvMaxResult = (TextView) bindings[3];
        this.tvHeight = (TextView) bindings[4];
        this.tvName = (TextView) bindings[5];
        this.tvNoData = (TextView) bindings[6];
        this.tvMinResult = (TextView) bindings[7];
        this.tvRegTime = (TextView) bindings[8];
        this.tvMinLose = (TextView) bindings[9];
        this.tvTalk = (TextView) bindings[10];
        this.tvStandardWeight = (TextView) bindings[11];
        this.lltRemark = (LinearLayout) bindings[12];
        this.layoutRoot = (LinearLayout) bindings[13];
        this.etRemark = (EditText) bindings[14];
        this.ivAvatar = (ImageView) bindings[15];
        this.ivBack = (ImageView) bindings[16];
        this.ivSex = (ImageView) bindings[17];
        this.ivShare = (ImageView) bindings[18];
        this.lltResult = (LinearLayout) bindings[19];
        this.rlvGuide = (RecyclerView) bindings[20];
        this.rlvTestResult = (RecyclerView) bindings[21];
        this.lltLose = (LinearLayout) bindings[22];
        this.tvAge = (TextView) bindings[23];
        ((View) bindings[0]).setTag(null);
        // The tag that bind checked was cleared just above, so the root now carries only this
        // binding.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Resets the flag to 0x1 whatever bits it held and requests a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True between invalidateAll and the next executeBindings and false otherwise, since there are
     * no included bindings to ask.
     */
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the pending bit; nothing else happens, because no view value is bound from data.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    public static ActivityIndividuaCenterBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_individua_center, null, false));
    }

    /**
     * Hands inflation to DataBindingUtil, which inflates into the given parent and returns the
     * binding for this layout.
     */
    public static ActivityIndividuaCenterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityIndividuaCenterBinding>inflate(inflater, R.layout.activity_individua_center, root, attachToRoot);
    }

    public static ActivityIndividuaCenterBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Throws a RuntimeException with the actual tag unless the tag is
     * layout/activity_individua_center_0, so a root inflated from another layout or already bound
     * is refused.
     */
    public static ActivityIndividuaCenterBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_individua_center_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityIndividuaCenterBinding(bindingComponent, view);
    }
}
