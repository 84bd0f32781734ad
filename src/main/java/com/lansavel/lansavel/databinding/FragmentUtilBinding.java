/*
 * Binds the views of the fragment_util layout to typed public fields so that fragment code can
 * reach them without looking them up by id. The static block gives each view id a fixed slot. The
 * constructor has mapBindings fill an array from the inflated tree, casts each slot into its
 * field, moves the root's tag onto this binding and marks the binding dirty. The layout has no
 * variables or observed fields, so a rebind only clears the dirty flag and never writes to a view.
 * The static factories either inflate the layout or wrap an existing view, and the root's tag is
 * checked before the constructor runs.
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
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;

import com.lansavel.lansavel.R;

/** Binding of layout/fragment_util (data binding 1.3.1 form). */
public class FragmentUtilBinding extends ViewDataBinding {
    /**
     * Null, so mapBindings tracks no included layouts as child bindings of this one.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view's resource id to its slot in the array that mapBindings fills. Slot 0 is taken
     * by the root, so the ids use slots 1 to 49 and the constructor asks for an array of 50.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Each id gets its own slot, and the constructor reads those same slot numbers. Adding a
        // view therefore needs a new slot here, a matching cast in the constructor and an array
        // size raised by one.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.activity_view, 1);
        sViewsWithIds.put(R.id.coach_all_view, 2);
        sViewsWithIds.put(R.id.coach_one_layout, 3);
        sViewsWithIds.put(R.id.coach_one_view, 4);
        sViewsWithIds.put(R.id.coach_three_layout, 5);
        sViewsWithIds.put(R.id.coach_three_view, 6);
        sViewsWithIds.put(R.id.coach_two_layout, 7);
        sViewsWithIds.put(R.id.coach_two_view, 8);
        sViewsWithIds.put(R.id.download_view, 9);
        sViewsWithIds.put(R.id.help_center_view, 10);
        sViewsWithIds.put(R.id.issue_view, 11);
        sViewsWithIds.put(R.id.iv_coach_one_head, 12);
        sViewsWithIds.put(R.id.iv_coach_three_head, 13);
        sViewsWithIds.put(R.id.iv_coach_two_head, 14);
        sViewsWithIds.put(R.id.iv_my_coach_head, 15);
        sViewsWithIds.put(R.id.iv_reduce_fat_contest, 16);
        sViewsWithIds.put(R.id.my_account_view, 17);
        sViewsWithIds.put(R.id.my_coach_layout, 18);
        sViewsWithIds.put(R.id.recommend_coach_layout, 19);
        sViewsWithIds.put(R.id.rlt_recommend_coach, 20);
        sViewsWithIds.put(R.id.rv_online_course, 21);
        sViewsWithIds.put(R.id.rv_util_menu, 22);
        sViewsWithIds.put(R.id.scroll_title_layout, 23);
        sViewsWithIds.put(R.id.scroll_view, 24);
        sViewsWithIds.put(R.id.setting_view, 25);
        sViewsWithIds.put(R.id.top_title_layout, 26);
        // For example, tv_bmi gets slot 27, and the constructor casts bindings[27] to TextView and
        // stores it in tvBmi.
        sViewsWithIds.put(R.id.tv_bmi, 27);
        sViewsWithIds.put(R.id.tv_change_excellent_course, 28);
        sViewsWithIds.put(R.id.tv_coach_one_help_fat, 29);
        sViewsWithIds.put(R.id.tv_coach_one_name, 30);
        sViewsWithIds.put(R.id.tv_coach_three_help_fat, 31);
        sViewsWithIds.put(R.id.tv_coach_three_name, 32);
        sViewsWithIds.put(R.id.tv_coach_two_help_fat, 33);
        sViewsWithIds.put(R.id.tv_coach_two_name, 34);
        sViewsWithIds.put(R.id.tv_course_message, 35);
        sViewsWithIds.put(R.id.tv_current_weight, 36);
        sViewsWithIds.put(R.id.tv_fat_rate, 37);
        sViewsWithIds.put(R.id.tv_init_weight, 38);
        sViewsWithIds.put(R.id.tv_my_coach_name, 39);
        sViewsWithIds.put(R.id.tv_nick_name, 40);
        sViewsWithIds.put(R.id.tv_reduce_fat_tip, 41);
        sViewsWithIds.put(R.id.tv_side_nick_name, 42);
        sViewsWithIds.put(R.id.tv_side_user_id, 43);
        sViewsWithIds.put(R.id.tv_user_id, 44);
        sViewsWithIds.put(R.id.tv_weight, 45);
        sViewsWithIds.put(R.id.tv_weight_unit, 46);
        sViewsWithIds.put(R.id.unbind_view, 47);
        sViewsWithIds.put(R.id.wx_service_view, 48);
        sViewsWithIds.put(R.id.wx_share_view, 49);
    }

    /**
     * Each field holds the view found for one id. It stays null if no view with that id exists
     * under the root, because mapBindings leaves that slot empty.
     */
    public final View activityView;
    public final View coachAllView;
    public final RelativeLayout coachOneLayout;
    public final View coachOneView;
    public final RelativeLayout coachThreeLayout;
    public final View coachThreeView;
    public final RelativeLayout coachTwoLayout;
    public final View coachTwoView;
    public final View downloadView;
    public final View helpCenterView;
    public final View issueView;
    public final ImageView ivCoachOneHead;
    public final ImageView ivCoachThreeHead;
    public final ImageView ivCoachTwoHead;
    public final ImageView ivMyCoachHead;
    public final ImageView ivReduceFatContest;
    public final View myAccountView;
    public final RelativeLayout myCoachLayout;
    public final RelativeLayout recommendCoachLayout;
    public final RelativeLayout rltRecommendCoach;
    public final RecyclerView rvOnlineCourse;
    public final RecyclerView rvUtilMenu;
    public final RelativeLayout scrollTitleLayout;
    public final NestedScrollView scrollView;
    public final View settingView;
    public final RelativeLayout topTitleLayout;
    public final TextView tvBmi;
    public final TextView tvChangeExcellentCourse;
    public final TextView tvCoachOneHelpFat;
    public final TextView tvCoachOneName;
    public final TextView tvCoachThreeHelpFat;
    public final TextView tvCoachThreeName;
    public final TextView tvCoachTwoHelpFat;
    public final TextView tvCoachTwoName;
    public final TextView tvCourseMessage;
    public final TextView tvCurrentWeight;
    public final TextView tvFatRate;
    public final TextView tvInitWeight;
    public final TextView tvMyCoachName;
    public final TextView tvNickName;
    public final TextView tvReduceFatTip;
    public final TextView tvSideNickName;
    public final TextView tvSideUserId;
    public final TextView tvUserId;
    public final TextView tvWeight;
    public final TextView tvWeightUnit;
    public final View unbindView;
    public final View wxServiceView;
    public final View wxShareView;
    /**
     * Any non-zero value means bindings are pending. It starts at -1 (all bits set), so
     * hasPendingBindings already reports true before the constructor's invalidateAll narrows the
     * value to 1.
     */
    private long dirtyFlags = -1;

    /**
     * Expects the root of an inflated fragment_util view; the public bind path checks its tag
     * before calling here.
     */
    public FragmentUtilBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 means there are no observable local fields to watch, which fits onFieldChange
        // returning false for every call.
        super(bindingComponent, root, 0);
        // Walks the tree under root and puts the root in slot 0 and each view whose id is in
        // sViewsWithIds into that id's slot, so the array holds 50 entries.
        final Object[] bindings = mapBindings(bindingComponent, root, 50, sIncludes, sViewsWithIds);
        // Every cast must match the real class of that view in the layout; a mismatch throws
        // ClassCastException while the binding is being built.
        this.activityView = (View) bindings[1];
        this.coachAllView = (View) bindings[2];
        this.coachOneLayout = (RelativeLayout) bindings[3];
        this.coachOneView = (View) bindings[4];
        this.coachThreeLayout = (RelativeLayout) bindings[5];
        this.coachThreeView = (View) bindings[6];
        this.coachTwoLayout = (RelativeLayout) bindings[7];
        this.coachTwoView = (View) bindings[8];
        this.downloadView = (View) bindings[9];
        this.helpCenterView = (View) bindings[10];
        this.issueView = (View) bindings[11];
        this.ivCoachOneHead = (ImageView) bindings[12];
        this.ivCoachThreeHead = (ImageView) bindings[13];
        this.ivCoachTwoHead = (ImageView) bindings[14];
        this.ivMyCoachHead = (ImageView) bindings[15];
        this.ivReduceFatContest = (ImageView) bindings[16];
        this.myAccountView = (View) bindings[17];
        this.myCoachLayout = (RelativeLayout) bindings[18];
        this.recommendCoachLayout = (RelativeLayout) bindings[19];
        this.rltRecommendCoach = (RelativeLayout) bindings[20];
        this.rvOnlineCourse = (RecyclerView) bindings[21];
        this.rvUtilMenu = (RecyclerView) bindings[22];
        this.scrollTitleLayout = (RelativeLayout) bindings[23];
        this.scrollView = (NestedScrollView) bindings[24];
        this.settingView = (View) bindings[25];
        this.topTitleLayout = (RelativeLayout) bindings[26];
        this.tvBmi = (TextView) bindings[27];
        this.tvChangeExcellentCourse = (TextView) bindings[28];
        this.tvCoachOneHelpFat = (TextView) bindings[29];
        this.tvCoachOneName = (TextView) bindings[30];
        this.tvCoachThreeHelpFat = (TextView) bindings[31];
        this.tvCoachThreeName = (TextView) bindings[32];
        this.tvCoachTwoHelpFat = (TextView) bindings[33];
        this.tvCoachTwoName = (TextView) bindings[34];
        this.tvCourseMessage = (TextView) bindings[35];
        this.tvCurrentWeight = (TextView) bindings[36];
        this.tvFatRate = (TextView) bindings[37];
        this.tvInitWeight = (TextView) bindings[38];
        this.tvMyCoachName = (TextView) bindings[39];
        this.tvNickName = (TextView) bindings[40];
        this.tvReduceFatTip = (TextView) bindings[41];
        this.tvSideNickName = (TextView) bindings[42];
        this.tvSideUserId = (TextView) bindings[43];
        this.tvUserId = (TextView) bindings[44];
        this.tvWeight = (TextView) bindings[45];
        this.tvWeightUnit = (TextView) bindings[46];
        this.unbindView = (View) bindings[47];
        this.wxServiceView = (View) bindings[48];
        this.wxShareView = (View) bindings[49];
        ((View) bindings[0]).setTag(null);
        // Once the root's plain tag has been cleared and this binding registered on the root, the
        // root's getTag no longer returns the layout string, so a second bind on the same view
        // fails the tag check.
        setRootTag(root);
        // Sets the single dirty bit and schedules a rebind, which here does nothing but reset the
        // flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flag is written under the instance lock so that it does not interleave with
            // executeBindings clearing it; requestRebind is called after the lock is released.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True for any non-zero value, for example -1 before the first invalidation or 1 after
            // it. False only after executeBindings has reset the flag to 0.
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is answered with true and the value is
        // discarded; nothing is stored and no rebind is requested.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field, so no observed change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flag. No view is written, so the fields keep whatever the fragment
            // code sets on them.
            dirtyFlags = 0;
        }
    }

    public static FragmentUtilBinding inflate(LayoutInflater inflater) {
        // Inflates with a null parent, so no parent layout params are applied to the root, and
        // then runs the same tag check as bind(View).
        return bind(inflater.inflate(R.layout.fragment_util, null, false));
    }

    public static FragmentUtilBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Lets DataBindingUtil inflate into root, attaching only when attachToRoot is true, and
        // return the binding for this layout.
        return DataBindingUtil.<FragmentUtilBinding>inflate(inflater, R.layout.fragment_util, root, attachToRoot);
    }

    public static FragmentUtilBinding bind(View view) {
        // Uses whatever default component DataBindingUtil currently holds.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentUtilBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root's tag must equal this layout's tag string. A null tag, or the tag of another
        // layout such as layout/include_edit_code_0, throws RuntimeException with the actual tag
        // in the message.
        if (!"layout/fragment_util_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentUtilBinding(bindingComponent, view);
    }
}
