/*
 * Holds typed references to the views of R.layout.fragment_coachs (28 views with ids plus an
 * included base_title title bar), gathered once when the binding is built. The two inflate methods
 * and the two bind methods all arrive at the constructor, which fills a 30-slot array, casts each
 * slot to its field type, links the title bar as a contained binding and marks everything dirty.
 * The dirtyFlags bits are shared by invalidateAll, onFieldChange, hasPendingBindings and
 * executeBindings, each under the instance lock. This binding has no expressions to evaluate, so
 * executeBindings only clears its flags and forwards the pending work to the title bar.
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
import com.lansavel.lansavel.widget.custom.RatingBar;

import com.lansavel.lansavel.R;

/** Binding of layout/fragment_coachs (data binding 1.3.1 form). */
public class FragmentCoachsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The 30 counts the root at slot 0, the base_title include at slot 1 and the views in
        // slots 2 to 29. The include is declared as a child of view 0 and lands in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(30);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here must line up with the casts in the constructor. If a slot is moved in
        // only one place, the wrong view gets cast and construction can fail with a
        // ClassCastException.
        sViewsWithIds.put(R.id.framelayout_consulting, 2);
        sViewsWithIds.put(R.id.iv_coach_head, 3);
        sViewsWithIds.put(R.id.layout_activite_period, 4);
        sViewsWithIds.put(R.id.layout_reduced_fat_period, 5);
        sViewsWithIds.put(R.id.layout_shelf_life, 6);
        sViewsWithIds.put(R.id.layput_consulting_coach, 7);
        sViewsWithIds.put(R.id.ll_options, 8);
        sViewsWithIds.put(R.id.nsv, 9);
        sViewsWithIds.put(R.id.rc_rate, 10);
        sViewsWithIds.put(R.id.rl_have_coach, 11);
        sViewsWithIds.put(R.id.rl_no_coach, 12);
        sViewsWithIds.put(R.id.rv_coach_students, 13);
        sViewsWithIds.put(R.id.tv_all_evaluation, 14);
        sViewsWithIds.put(R.id.tv_apply_coach, 15);
        sViewsWithIds.put(R.id.tv_apply_coach_qualification, 16);
        sViewsWithIds.put(R.id.tv_coach_introduction, 17);
        sViewsWithIds.put(R.id.tv_coach_name, 18);
        sViewsWithIds.put(R.id.tv_evaluate_coach, 19);
        sViewsWithIds.put(R.id.tv_evaluation_num, 20);
        sViewsWithIds.put(R.id.tv_help_peo_num, 21);
        sViewsWithIds.put(R.id.tv_new_stu, 22);
        sViewsWithIds.put(R.id.tv_no_data, 23);
        sViewsWithIds.put(R.id.tv_rc_rate, 24);
        sViewsWithIds.put(R.id.tv_reduced_fat_num, 25);
        sViewsWithIds.put(R.id.tv_start_game, 26);
        sViewsWithIds.put(R.id.tv_zixun_coach, 27);
        sViewsWithIds.put(R.id.v_have_coach, 28);
        sViewsWithIds.put(R.id.v_new_stu_count, 29);
    }

    public final TitleBarBinding titleBar;
    public final FrameLayout framelayoutConsulting;
    public final ImageView ivCoachHead;
    public final RelativeLayout layoutActivitePeriod;
    public final RelativeLayout layoutReducedFatPeriod;
    public final RelativeLayout layoutShelfLife;
    public final RelativeLayout layputConsultingCoach;
    public final LinearLayout llOptions;
    public final NestedScrollView nsv;
    public final RatingBar rcRate;
    public final RelativeLayout rlHaveCoach;
    public final RelativeLayout rlNoCoach;
    public final RecyclerView rvCoachStudents;
    public final TextView tvAllEvaluation;
    public final TextView tvApplyCoach;
    public final TextView tvApplyCoachQualification;
    public final TextView tvCoachIntroduction;
    public final TextView tvCoachName;
    public final TextView tvEvaluateCoach;
    public final TextView tvEvaluationNum;
    public final TextView tvHelpPeoNum;
    public final TextView tvNewStu;
    public final TextView tvNoData;
    public final TextView tvRcRate;
    public final TextView tvReducedFatNum;
    public final TextView tvStartGame;
    public final TextView tvZixunCoach;
    public final View vHaveCoach;
    public final View vNewStuCount;
    /**
     * Starts with all bits set, and the constructor's invalidateAll call replaces it with 0x2.
     */
    private long dirtyFlags = -1;

    public FragmentCoachsBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 declares one observed local field, id 0, which matches the single shift done in
        // onFieldChange.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds);
        // Slot 1 holds the binding object of the include, not a View, which is why it is cast to
        // TitleBarBinding.
        this.titleBar = (TitleBarBinding) bindings[1];
        // Links the title bar to this binding as its container. The field has to be set first,
        // because this line reads it.
        setContainedBinding(this.titleBar);
        this.framelayoutConsulting = (FrameLayout) bindings[2];
        this.ivCoachHead = (ImageView) bindings[3];
        this.layoutActivitePeriod = (RelativeLayout) bindings[4];
        this.layoutReducedFatPeriod = (RelativeLayout) bindings[5];
        this.layoutShelfLife = (RelativeLayout) bindings[6];
        this.layputConsultingCoach = (RelativeLayout) bindings[7];
        this.llOptions = (LinearLayout) bindings[8];
        this.nsv = (NestedScrollView) bindings[9];
        // The cast is to the app's own RatingBar class, so a platform RatingBar under rc_rate
        // would not pass the cast.
        this.rcRate = (RatingBar) bindings[10];
        this.rlHaveCoach = (RelativeLayout) bindings[11];
        this.rlNoCoach = (RelativeLayout) bindings[12];
        this.rvCoachStudents = (RecyclerView) bindings[13];
        this.tvAllEvaluation = (TextView) bindings[14];
        this.tvApplyCoach = (TextView) bindings[15];
        this.tvApplyCoachQualification = (TextView) bindings[16];
        this.tvCoachIntroduction = (TextView) bindings[17];
        this.tvCoachName = (TextView) bindings[18];
        this.tvEvaluateCoach = (TextView) bindings[19];
        this.tvEvaluationNum = (TextView) bindings[20];
        this.tvHelpPeoNum = (TextView) bindings[21];
        this.tvNewStu = (TextView) bindings[22];
        this.tvNoData = (TextView) bindings[23];
        this.tvRcRate = (TextView) bindings[24];
        this.tvReducedFatNum = (TextView) bindings[25];
        this.tvStartGame = (TextView) bindings[26];
        this.tvZixunCoach = (TextView) bindings[27];
        // vHaveCoach and vNewStuCount are kept as plain View, so any view type under those ids
        // casts without error.
        this.vHaveCoach = (View) bindings[28];
        this.vNewStuCount = (View) bindings[29];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Must stay last, because invalidateAll dereferences titleBar.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is the full-rebind mark. It sits above bit 0x1, which onFieldChange sets for
            // local field 0.
            dirtyFlags = 0x2L;
        }
        titleBar.invalidateAll();
        // requestRebind asks the framework to run executeBindings later rather than binding right
        // away, so several invalidations can share one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // Pending work in the title bar counts as pending here, so callers that wait on this
        // binding also wait on the include.
        return titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any field id other than 0 is ignored and reported as no change. For id 0, localFieldId 0
        // turns on bit 0x1.
        if (fieldId != 0) return false;
        synchronized (this) {
            // The or-assignment is a read-modify-write, so it needs the lock to avoid losing a bit
            // set at the same time by invalidateAll.
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are zeroed before the include binds, so anything marked during that step
            // survives until the next pass.
            dirtyFlags = 0;
        }
        // The include's bindings are the only work that happens here.
        executeBindingsOn(titleBar);
    }

    public static FragmentCoachsBinding inflate(LayoutInflater inflater) {
        // Passing a null parent means the root view's layout_ attributes are not applied, and the
        // tag check in bind still runs.
        return bind(inflater.inflate(R.layout.fragment_coachs, null, false));
    }

    public static FragmentCoachsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // With a parent, DataBindingUtil decides which binding class to build. The generic
        // argument only types the returned value.
        return DataBindingUtil.<FragmentCoachsBinding>inflate(inflater, R.layout.fragment_coachs, root, attachToRoot);
    }

    public static FragmentCoachsBinding bind(View view) {
        // Uses the app-wide default DataBindingComponent, which may be null if none was set.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCoachsBinding bind(View view, DataBindingComponent bindingComponent) {
        // An exact string match on the root's tag is required. Any other tag, including none,
        // throws a RuntimeException that quotes the tag it found.
        if (!"layout/fragment_coachs_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCoachsBinding(bindingComponent, view);
    }
}
