/*
 * Gives typed access to the views of include_have_coach, among them an AppBarLayout, a custom
 * RatingBar and several RelativeLayouts and TextViews. A static table assigns each id a slot from
 * 1 to 13, and the constructor casts the slots that mapBindings filled into final fields. The
 * constructor then hands the root's tag over to this binding and marks it dirty. The layout has no
 * variables or observed fields, so executeBindings only resets the flag and the views are filled
 * in by whichever code holds the binding. The factories inflate the layout or wrap an existing
 * root after an exact tag check.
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
import com.lansavel.lansavel.widget.custom.RatingBar;

import com.lansavel.lansavel.R;

/** Binding of layout/include_have_coach (data binding 1.3.1 form). */
public class IncludeHaveCoachBinding extends ViewDataBinding {
    /**
     * Null, so no included layout is bound as a child binding.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Pairs each id with the slot the constructor reads; both places have to change together if
     * views are added or removed.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots run 1 to 13 in the order listed, for example rating_bar at 7 and tv_comment_now at
        // 13, and the array size is 14.
        sViewsWithIds.put(R.id.app_bar_layout, 1);
        sViewsWithIds.put(R.id.rlt_title_bar, 2);
        sViewsWithIds.put(R.id.img_head, 3);
        sViewsWithIds.put(R.id.tv_name, 4);
        sViewsWithIds.put(R.id.tv_coach_id, 5);
        sViewsWithIds.put(R.id.tv_grade, 6);
        sViewsWithIds.put(R.id.rating_bar, 7);
        sViewsWithIds.put(R.id.tv_content, 8);
        sViewsWithIds.put(R.id.tv_desc, 9);
        sViewsWithIds.put(R.id.view_online_consult, 10);
        sViewsWithIds.put(R.id.layout_help_stu, 11);
        sViewsWithIds.put(R.id.layout_user_evaluation, 12);
        sViewsWithIds.put(R.id.tv_comment_now, 13);
    }

    public final AppBarLayout appBarLayout;
    public final RelativeLayout rltTitleBar;
    public final ImageView imgHead;
    public final TextView tvName;
    public final TextView tvCoachId;
    public final TextView tvGrade;
    /**
     * This RatingBar is the app's own widget class from the custom package, not
     * android.widget.RatingBar, so the view with id rating_bar must be that class for the cast to
     * succeed.
     */
    public final RatingBar ratingBar;
    public final TextView tvContent;
    public final TextView tvDesc;
    /**
     * Although its id names a view, the field is typed TextView, so the view with id
     * view_online_consult must be a TextView or a subclass.
     */
    public final TextView viewOnlineConsult;
    public final RelativeLayout layoutHelpStu;
    public final RelativeLayout layoutUserEvaluation;
    public final TextView tvCommentNow;
    /**
     * Starts at -1 (all bits set) so the binding reports pending until executeBindings resets the
     * flag to 0.
     */
    private long dirtyFlags = -1;

    public IncludeHaveCoachBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Walks the tree under root; slot 0 receives the root and each id found fills its slot,
        // while ids that are not found leave nulls.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.appBarLayout = (AppBarLayout) bindings[1];
        this.rltTitleBar = (RelativeLayout) bindings[2];
        this.imgHead = (ImageView) bindings[3];
        this.tvName = (TextView) bindings[4];
        this.tvCoachId = (TextView) bindings[5];
        this.tvGrade = (TextView) bindings[6];
        // bindings[7] is the view with id rating_bar; if that view is another class, a
        // ClassCastException is thrown here.
        this.ratingBar = (RatingBar) bindings[7];
        this.tvContent = (TextView) bindings[8];
        this.tvDesc = (TextView) bindings[9];
        this.viewOnlineConsult = (TextView) bindings[10];
        this.layoutHelpStu = (RelativeLayout) bindings[11];
        this.layoutUserEvaluation = (RelativeLayout) bindings[12];
        this.tvCommentNow = (TextView) bindings[13];
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root; with the plain tag cleared, a later bind on the same
        // root throws.
        setRootTag(root);
        // Sets the dirty flag to 1 and schedules a rebind, which changes no view.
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
            // True for any non-zero flag and false only after a rebind has cleared it.
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id returns true and the value is dropped.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every call, so no field change schedules a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flag; tvName, ratingBar and the other views keep the values set by
            // the code that uses this binding.
            dirtyFlags = 0;
        }
    }

    public static IncludeHaveCoachBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no parent layout params, and then runs the
        // tag check.
        return bind(inflater.inflate(R.layout.include_have_coach, null, false));
    }

    public static IncludeHaveCoachBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates inflation, optional attachment to root and creation of the binding to
        // DataBindingUtil.
        return DataBindingUtil.<IncludeHaveCoachBinding>inflate(inflater, R.layout.include_have_coach, root, attachToRoot);
    }

    public static IncludeHaveCoachBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static IncludeHaveCoachBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root whose tag is not exactly layout/include_have_coach_0, including a null tag,
        // throws RuntimeException that reports the tag found.
        if (!"layout/include_have_coach_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeHaveCoachBinding(bindingComponent, view);
    }
}
