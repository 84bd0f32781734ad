/*
 * Holds typed references to the 23 id-tagged views of activity_coach_details_layout2, from the app
 * bar and coach header down to the evaluation rows and the refresh layout. The layout has no
 * includes, no observed fields and no expressions. The constructor fills the fields in one
 * mapBindings pass, and after that the dirty bitmask only records that a rebind was requested,
 * which executeBindings merely clears. Callers use the public fields directly, and the static
 * inflate and bind methods are the only ways to obtain an instance.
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
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import com.lansavel.lansavel.widget.custom.RatingBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.lansavel.lansavel.R;

/** Binding of layout/activity_coach_details_layout2 (data binding 1.3.1 form). */
public class ActivityCoachDetailsLayout2Binding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // This layout has no include tags, so mapBindings receives null here.
        sIncludes = null;
        // Each id maps to a slot from 1 to 23, matching the bindings index the constructor reads
        // for that field, while slot 0 stays the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 1);
        sViewsWithIds.put(R.id.img_coach_head, 2);
        sViewsWithIds.put(R.id.layout_arrow_back, 3);
        sViewsWithIds.put(R.id.layout_help_stu, 4);
        sViewsWithIds.put(R.id.layout_title, 5);
        sViewsWithIds.put(R.id.layout_title_arrow_back, 6);
        sViewsWithIds.put(R.id.layout_user_evaluation, 7);
        sViewsWithIds.put(R.id.rc_rate, 8);
        sViewsWithIds.put(R.id.rv_coach_detail, 9);
        sViewsWithIds.put(R.id.scroolview_no_data, 10);
        sViewsWithIds.put(R.id.srl, 11);
        sViewsWithIds.put(R.id.tv_apply_guide_reduce_fat, 12);
        sViewsWithIds.put(R.id.tv_coach_ids, 13);
        sViewsWithIds.put(R.id.tv_coach_introduction, 14);
        sViewsWithIds.put(R.id.tv_coach_name, 15);
        sViewsWithIds.put(R.id.tv_comment_now, 16);
        sViewsWithIds.put(R.id.tv_free_consultation, 17);
        sViewsWithIds.put(R.id.tv_help_peo_num, 18);
        sViewsWithIds.put(R.id.tv_help_stu, 19);
        sViewsWithIds.put(R.id.tv_help_stu_line, 20);
        sViewsWithIds.put(R.id.tv_rc_rate, 21);
        sViewsWithIds.put(R.id.tv_user_evaluation, 22);
        sViewsWithIds.put(R.id.tv_user_evaluation_line, 23);
    }

    public final AppBarLayout appBar;
    public final ImageView imgCoachHead;
    public final RelativeLayout layoutArrowBack;
    public final RelativeLayout layoutHelpStu;
    public final RelativeLayout layoutTitle;
    public final RelativeLayout layoutTitleArrowBack;
    public final RelativeLayout layoutUserEvaluation;
    public final RatingBar rcRate;
    public final RecyclerView rvCoachDetail;
    public final NestedScrollView scroolviewNoData;
    public final SmartRefreshLayout srl;
    public final TextView tvApplyGuideReduceFat;
    public final TextView tvCoachIds;
    public final TextView tvCoachIntroduction;
    public final TextView tvCoachName;
    public final TextView tvCommentNow;
    public final TextView tvFreeConsultation;
    public final TextView tvHelpPeoNum;
    public final TextView tvHelpStu;
    public final TextView tvHelpStuLine;
    public final TextView tvRcRate;
    public final TextView tvUserEvaluation;
    public final TextView tvUserEvaluationLine;
    /**
     * All bits are set at first, and the constructor's invalidateAll resets the mask to 0x1.
     */
    private long dirtyFlags = -1;

    public ActivityCoachDetailsLayout2Binding(DataBindingComponent bindingComponent, View root) {
        // Zero observed local fields, so no field change can mark part of this binding dirty.
        super(bindingComponent, root, 0);
        // 24 is slot 0 for the root plus the 23 id slots, so it must equal the highest slot in
        // sViewsWithIds plus one.
        final Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        // Each cast assumes the view carrying that id in the XML has this type, and a mismatch
        // throws ClassCastException here.
        this.appBar = (AppBarLayout) bindings[1];
        this.imgCoachHead = (ImageView) bindings[2];
        this.layoutArrowBack = (RelativeLayout) bindings[3];
        this.layoutHelpStu = (RelativeLayout) bindings[4];
        this.layoutTitle = (RelativeLayout) bindings[5];
        this.layoutTitleArrowBack = (RelativeLayout) bindings[6];
        this.layoutUserEvaluation = (RelativeLayout) bindings[7];
        // This RatingBar is the one from the com.lansavel.lansavel.widget.custom package, since
        // the explicit import wins over the android.widget wildcard.
        this.rcRate = (RatingBar) bindings[8];
        this.rvCoachDetail = (RecyclerView) bindings[9];
        this.scroolviewNoData = (NestedScrollView) bindings[10];
        // SmartRefreshLayout comes from an outside library, and its slot is filled like any other
        // view.
        this.srl = (SmartRefreshLayout) bindings[11];
        this.tvApplyGuideReduceFat = (TextView) bindings[12];
        this.tvCoachIds = (TextView) bindings[13];
        this.tvCoachIntroduction = (TextView) bindings[14];
        this.tvCoachName = (TextView) bindings[15];
        this.tvCommentNow = (TextView) bindings[16];
        this.tvFreeConsultation = (TextView) bindings[17];
        this.tvHelpPeoNum = (TextView) bindings[18];
        this.tvHelpStu = (TextView) bindings[19];
        this.tvHelpStuLine = (TextView) bindings[20];
        this.tvRcRate = (TextView) bindings[21];
        this.tvUserEvaluation = (TextView) bindings[22];
        this.tvUserEvaluationLine = (TextView) bindings[23];
        ((View) bindings[0]).setTag(null);
        // Registers this binding on the root view so that a later lookup for the same view returns
        // it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough, because no field or variable can make only part of the
            // layout dirty.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // There are no included bindings to ask, so only this object's flags matter.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so any id is accepted and ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Reports no change for any field, matching the zero observed fields passed to super.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only resets the flag, because no view property is set from code in this class.
            dirtyFlags = 0;
        }
    }

    public static ActivityCoachDetailsLayout2Binding inflate(LayoutInflater inflater) {
        // Passing null as the parent means the root's layout params are not checked against a
        // container, and bind then verifies the tag.
        return bind(inflater.inflate(R.layout.activity_coach_details_layout2, null, false));
    }

    public static ActivityCoachDetailsLayout2Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil inflates and binds in one step, using root for layout params and
        // attaching to it when attachToRoot is true.
        return DataBindingUtil.<ActivityCoachDetailsLayout2Binding>inflate(inflater, R.layout.activity_coach_details_layout2, root, attachToRoot);
    }

    public static ActivityCoachDetailsLayout2Binding bind(View view) {
        // Uses the default component held by DataBindingUtil, so callers without a custom
        // component can bind directly.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityCoachDetailsLayout2Binding bind(View view, DataBindingComponent bindingComponent) {
        // A freshly inflated root carries this exact tag. A view from another layout, or one whose
        // tag the constructor has already cleared to null, fails here and throws with the tag it
        // found.
        if (!"layout/activity_coach_details_layout2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCoachDetailsLayout2Binding(bindingComponent, view);
    }
}
