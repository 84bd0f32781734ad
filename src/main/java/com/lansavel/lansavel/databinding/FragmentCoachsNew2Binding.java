/*
 * Maps the views of the fragment_coachs_new2 layout, whose root is a RelativeLayout, into 48 typed
 * public fields plus a private root field. Every static inflate and bind overload ends in the
 * constructor, which fills a 49-slot array from the static id table and casts each slot into its
 * field. The layout has no variables, includes or observed fields, so the dirty flag only records
 * that a pass is pending. invalidateAll sets the flag, executeBindings clears it, and a pass
 * changes no view.
 */
package com.lansavel.lansavel.databinding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.widget.custom.RatingBar;
import com.lansavel.lansavel.widget.custom.ShadowLayout;

/**
 * The only state is the final view fields and dirtyFlags; the constructor sets each view field
 * once, and callers reach views only through these fields.
 */
public class FragmentCoachsNew2Binding extends ViewDataBinding {

    @android.support.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @android.support.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each entry maps a view id to its slot in the constructor's array, and slots 1 to 48 are
        // each used once. A slot change here needs the matching index change in the constructor.
        // For example, swapping slots 4 and 5 would make the ImageView cast of slot 5, which would
        // then hold the TextView at tv_snap, throw.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 1);
        sViewsWithIds.put(R.id.main_collapsing, 2);
        // Raw integer ids are mapped like the R.id entries. Their slots (3, 6, 8, 9, 11, 24) feed
        // headerLayout, tvName, rcRate, tvRcRate, tvPriceLabel and separatorView.
        sViewsWithIds.put(2131297927, 3);
        sViewsWithIds.put(R.id.tv_snap, 4);
        sViewsWithIds.put(R.id.iv_pic, 5);
        sViewsWithIds.put(2131299016, 6);
        sViewsWithIds.put(R.id.ll_rate, 7);
        sViewsWithIds.put(2131297798, 8);
        sViewsWithIds.put(2131299164, 9);
        sViewsWithIds.put(R.id.tv_num_and_weight, 10);
        sViewsWithIds.put(2131298786, 11);
        sViewsWithIds.put(R.id.tv_launch_activity, 12);
        sViewsWithIds.put(R.id.shadowlayout, 13);
        sViewsWithIds.put(R.id.ll_snap, 14);
        sViewsWithIds.put(R.id.rlt_new_student, 15);
        sViewsWithIds.put(R.id.tv_new_stu, 16);
        sViewsWithIds.put(R.id.v_new_stu_count, 17);
        sViewsWithIds.put(R.id.rlt_apply_coach_qualification, 18);
        sViewsWithIds.put(R.id.tv_apply_coach_qualification, 19);
        sViewsWithIds.put(R.id.rlt_evaluate_coach, 20);
        sViewsWithIds.put(R.id.tv_evaluate_coach, 21);
        sViewsWithIds.put(R.id.rl_my_coach, 22);
        sViewsWithIds.put(R.id.tv_my_coach, 23);
        sViewsWithIds.put(2131296630, 24);
        sViewsWithIds.put(R.id.toolbar, 25);
        sViewsWithIds.put(R.id.layout_title, 26);
        sViewsWithIds.put(R.id.tv_title, 27);
        sViewsWithIds.put(R.id.tv_title_right, 28);
        sViewsWithIds.put(R.id.tv_cancel_search, 29);
        sViewsWithIds.put(R.id.et_search, 30);
        sViewsWithIds.put(R.id.ll_options, 31);
        sViewsWithIds.put(R.id.layout_reduced_fat_period, 32);
        sViewsWithIds.put(R.id.tv_reduced_fat_period, 33);
        sViewsWithIds.put(R.id.tv_reduced_fat_period_line, 34);
        sViewsWithIds.put(R.id.layout_activite_period, 35);
        sViewsWithIds.put(R.id.tv_activite_period, 36);
        sViewsWithIds.put(R.id.tv_activite_period_line, 37);
        sViewsWithIds.put(R.id.layout_shelf_life, 38);
        sViewsWithIds.put(R.id.tv_shelf_life, 39);
        sViewsWithIds.put(R.id.tv_shelf_life_line, 40);
        sViewsWithIds.put(R.id.rv_coach, 41);
        sViewsWithIds.put(R.id.scrollview_no_data, 42);
        sViewsWithIds.put(R.id.tv_no_data, 43);
        sViewsWithIds.put(R.id.fl_consulting, 44);
        sViewsWithIds.put(R.id.tv_coach_animation1, 45);
        sViewsWithIds.put(R.id.tv_coach_animation2, 46);
        sViewsWithIds.put(R.id.tv_consulting_coach, 47);
        sViewsWithIds.put(R.id.tv_apply_coach, 48);
    }

    /**
     * Marked NonNull, but a field is only filled if the layout has a view with the id its slot is
     * keyed to.
     */
    @android.support.annotation.NonNull
    public final AppBarLayout appBarLayout;
    @android.support.annotation.NonNull
    public final View separatorView;
    @android.support.annotation.NonNull
    public final EditText etSearch;
    @android.support.annotation.NonNull
    public final FrameLayout flConsulting;
    @android.support.annotation.NonNull
    public final ImageView ivPic;
    @android.support.annotation.NonNull
    public final RelativeLayout layoutActivitePeriod;
    @android.support.annotation.NonNull
    public final RelativeLayout layoutReducedFatPeriod;
    @android.support.annotation.NonNull
    public final RelativeLayout layoutShelfLife;
    @android.support.annotation.NonNull
    public final RelativeLayout layoutTitle;
    @android.support.annotation.NonNull
    public final LinearLayout llOptions;
    @android.support.annotation.NonNull
    public final LinearLayout llRate;
    @android.support.annotation.NonNull
    public final LinearLayout llSnap;
    @android.support.annotation.NonNull
    public final CollapsingToolbarLayout mainCollapsing;
    @android.support.annotation.NonNull
    public final RatingBar rcRate;
    @android.support.annotation.NonNull
    public final RelativeLayout headerLayout;
    @android.support.annotation.NonNull
    public final RelativeLayout rlMyCoach;
    @android.support.annotation.NonNull
    public final RelativeLayout rltApplyCoachQualification;
    @android.support.annotation.NonNull
    public final RelativeLayout rltEvaluateCoach;
    @android.support.annotation.NonNull
    public final RelativeLayout rltNewStudent;
    @android.support.annotation.NonNull
    public final RecyclerView rvCoach;
    @android.support.annotation.NonNull
    public final NestedScrollView scrollviewNoData;
    @android.support.annotation.NonNull
    public final ShadowLayout shadowLayout;
    @android.support.annotation.NonNull
    public final Toolbar toolbar;
    @android.support.annotation.NonNull
    public final TextView tvActivitePeriod;
    @android.support.annotation.NonNull
    public final TextView tvActivitePeriodLine;
    @android.support.annotation.NonNull
    public final TextView tvApplyCoachQualification;
    @android.support.annotation.NonNull
    public final TextView tvApplyCoach;
    @android.support.annotation.NonNull
    public final TextView tvCancelSearch;
    @android.support.annotation.NonNull
    public final TextView tvCoachAnimation1;
    @android.support.annotation.NonNull
    public final TextView tvCoachAnimation2;
    @android.support.annotation.NonNull
    public final TextView tvConsultingCoach;
    @android.support.annotation.NonNull
    public final TextView tvEvaluateCoach;
    @android.support.annotation.NonNull
    public final TextView tvPriceLabel;
    @android.support.annotation.NonNull
    public final TextView tvLaunchActivity;
    @android.support.annotation.NonNull
    public final TextView tvMyCoach;
    @android.support.annotation.NonNull
    public final TextView tvName;
    @android.support.annotation.NonNull
    public final TextView tvNewStu;
    @android.support.annotation.NonNull
    public final TextView tvNoData;
    @android.support.annotation.NonNull
    public final TextView tvNumAndWeight;
    @android.support.annotation.NonNull
    public final TextView tvRcRate;
    @android.support.annotation.NonNull
    public final TextView tvReducedFatPeriod;
    @android.support.annotation.NonNull
    public final TextView tvReducedFatPeriodLine;
    @android.support.annotation.NonNull
    public final TextView tvShelfLife;
    @android.support.annotation.NonNull
    public final TextView tvShelfLifeLine;
    @android.support.annotation.NonNull
    public final TextView tvSnap;
    @android.support.annotation.NonNull
    public final TextView tvTitle;
    @android.support.annotation.NonNull
    public final TextView tvTitleRight;
    @android.support.annotation.NonNull
    public final View vNewStuCount;
    /**
     * Starts with all bits set. The constructor's invalidateAll drops it to 0x1, and only
     * executeBindings clears it to zero.
     */
    private long dirtyFlags = -1;
    /**
     * Slot 0, the root RelativeLayout; it stays private because getRoot already exposes the root.
     */
    @android.support.annotation.NonNull
    private final RelativeLayout rootLayout;

    public FragmentCoachsNew2Binding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // Zero observed local fields, consistent with onFieldChange never asking for a rebind.
        super(bindingComponent, root, 0);
        // 49 is the array size: the root slot plus the highest slot index, 48. It must stay
        // greater than every index in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 49, sIncludes, sViewsWithIds);
        // Each cast must match the view class at that slot in the layout; a mismatch throws
        // ClassCastException here, before invalidateAll runs.
        this.appBarLayout = (AppBarLayout) bindings[1];
        // Slot 24 is typed as a plain View, so any view class at that id passes the cast; slot 17
        // for vNewStuCount works the same way.
        this.separatorView = (View) bindings[24];
        this.etSearch = (EditText) bindings[30];
        this.flConsulting = (FrameLayout) bindings[44];
        this.ivPic = (ImageView) bindings[5];
        this.layoutActivitePeriod = (RelativeLayout) bindings[35];
        this.layoutReducedFatPeriod = (RelativeLayout) bindings[32];
        this.layoutShelfLife = (RelativeLayout) bindings[38];
        this.layoutTitle = (RelativeLayout) bindings[26];
        this.llOptions = (LinearLayout) bindings[31];
        this.llRate = (LinearLayout) bindings[7];
        this.llSnap = (LinearLayout) bindings[14];
        this.mainCollapsing = (CollapsingToolbarLayout) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout tag that bind checked, now that mapping has used it.
        this.rootLayout.setTag(null);
        // Cast to the app's own RatingBar class rather than the platform widget, so the view at
        // this id must be that class or a subclass.
        this.rcRate = (RatingBar) bindings[8];
        // This slot and slots 6, 8, 9, 11 and 24 are filled only if the raw integer ids in the
        // table equal the ids the layout's views carry; otherwise these fields stay null despite
        // NonNull.
        this.headerLayout = (RelativeLayout) bindings[3];
        this.rlMyCoach = (RelativeLayout) bindings[22];
        this.rltApplyCoachQualification = (RelativeLayout) bindings[18];
        this.rltEvaluateCoach = (RelativeLayout) bindings[20];
        this.rltNewStudent = (RelativeLayout) bindings[15];
        this.rvCoach = (RecyclerView) bindings[41];
        this.scrollviewNoData = (NestedScrollView) bindings[42];
        // The app's custom ShadowLayout widget, mapped from the shadowlayout id at slot 13.
        this.shadowLayout = (ShadowLayout) bindings[13];
        this.toolbar = (Toolbar) bindings[25];
        this.tvActivitePeriod = (TextView) bindings[36];
        this.tvActivitePeriodLine = (TextView) bindings[37];
        this.tvApplyCoachQualification = (TextView) bindings[19];
        this.tvApplyCoach = (TextView) bindings[48];
        this.tvCancelSearch = (TextView) bindings[29];
        this.tvCoachAnimation1 = (TextView) bindings[45];
        this.tvCoachAnimation2 = (TextView) bindings[46];
        this.tvConsultingCoach = (TextView) bindings[47];
        this.tvEvaluateCoach = (TextView) bindings[21];
        this.tvPriceLabel = (TextView) bindings[11];
        this.tvLaunchActivity = (TextView) bindings[12];
        this.tvMyCoach = (TextView) bindings[23];
        this.tvName = (TextView) bindings[6];
        this.tvNewStu = (TextView) bindings[16];
        this.tvNoData = (TextView) bindings[43];
        this.tvNumAndWeight = (TextView) bindings[10];
        this.tvRcRate = (TextView) bindings[9];
        this.tvReducedFatPeriod = (TextView) bindings[33];
        this.tvReducedFatPeriodLine = (TextView) bindings[34];
        this.tvShelfLife = (TextView) bindings[39];
        this.tvShelfLifeLine = (TextView) bindings[40];
        this.tvSnap = (TextView) bindings[4];
        this.tvTitle = (TextView) bindings[27];
        this.tvTitleRight = (TextView) bindings[28];
        this.vNewStuCount = (View) bindings[17];
        // Stores this binding on the root view before the first rebind is requested.
        setRootTag(root);
        // Sets the pending flag so the first scheduled pass runs, even though that pass updates no
        // view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag here; any nonzero value means a pass is pending.
            dirtyFlags = 0x1l;
        }
        // Schedules executeBindings instead of calling it directly.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the lock shared with invalidateAll and executeBindings; it returns true from
        // construction until the first pass.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Zeroes the flags under the lock, which turns hasPendingBindings false; no view is
        // updated by the pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    @android.support.annotation.NonNull
    public static FragmentCoachsNew2Binding inflate(@android.support.annotation.NonNull LayoutInflater inflater) {
        // The single-argument form uses DataBindingUtil's default component, which is null unless
        // one was set.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static FragmentCoachsNew2Binding inflate(@android.support.annotation.NonNull LayoutInflater inflater, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflating with a null parent leaves the layout params of the XML root unapplied; bind
        // then checks the root's tag.
        return bind(inflater.inflate(R.layout.fragment_coachs_new2, null, false), bindingComponent);
    }
    @android.support.annotation.NonNull
    public static FragmentCoachsNew2Binding inflate(@android.support.annotation.NonNull LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static FragmentCoachsNew2Binding inflate(@android.support.annotation.NonNull LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup root, boolean attachToRoot, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding class by layout id and, when attachToRoot is true,
        // adds the inflated tree to root.
        return android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_coachs_new2, root, attachToRoot, bindingComponent);
    }
    @android.support.annotation.NonNull
    public static FragmentCoachsNew2Binding bind(@android.support.annotation.NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static FragmentCoachsNew2Binding bind(@android.support.annotation.NonNull View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view not tagged "layout/fragment_coachs_new2_0"; an untagged view throws
        // with "null" at the end of the message.
        if (!"layout/fragment_coachs_new2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCoachsNew2Binding(bindingComponent, view);
    }
}
