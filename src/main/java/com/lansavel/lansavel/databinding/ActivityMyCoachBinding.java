/*
 * Binds the activity_my_coach layout by locating sixteen views (a card, an image, a rating bar,
 * two relative layouts, six spacer views and five text views) in a single pass over the inflated
 * tree. The layout has no includes, no variables and no observed fields, so after construction the
 * binding only holds its views. Its dirty flag is set once by invalidateAll and cleared when
 * bindings execute. Callers obtain an instance through inflate or bind, and bind checks the root's
 * layout tag before constructing.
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
import android.support.v7.widget.CardView;
import com.lansavel.lansavel.widget.custom.RatingBar;

import com.lansavel.lansavel.R;

/** Binding of layout/activity_my_coach (data binding 1.3.1 form). */
public class ActivityMyCoachBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The layout has no included layouts, so there is no include table. Every view past the
        // root comes from the id table below.
        sIncludes = null;
        // Seventeen slots are used: the root at 0 and the sixteen id views at 1 to 16. This count
        // must equal the size passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card, 1);
        sViewsWithIds.put(R.id.iv_photo, 2);
        sViewsWithIds.put(R.id.layout_arrow_back, 3);
        sViewsWithIds.put(R.id.rc_rate, 4);
        sViewsWithIds.put(R.id.rlt_evaluate, 5);
        sViewsWithIds.put(R.id.space1, 6);
        sViewsWithIds.put(R.id.space2, 7);
        sViewsWithIds.put(R.id.space3, 8);
        sViewsWithIds.put(R.id.space4, 9);
        sViewsWithIds.put(R.id.space5, 10);
        sViewsWithIds.put(R.id.space_rate, 11);
        sViewsWithIds.put(R.id.tv_name, 12);
        sViewsWithIds.put(R.id.tv_num, 13);
        sViewsWithIds.put(R.id.tv_rate, 14);
        sViewsWithIds.put(R.id.tv_title, 15);
        sViewsWithIds.put(R.id.tv_weight, 16);
    }

    public final CardView card;
    public final ImageView ivPhoto;
    public final RelativeLayout layoutArrowBack;
    public final RatingBar rcRate;
    public final RelativeLayout rltEvaluate;
    public final View space1;
    public final View space2;
    public final View space3;
    public final View space4;
    public final View space5;
    public final View spaceRate;
    public final TextView tvName;
    public final TextView tvNum;
    public final TextView tvRate;
    public final TextView tvTitle;
    public final TextView tvWeight;
    /**
     * Only bit 0 is used because no children are observed. It starts with all bits set and is
     * narrowed to 0x1 by the constructor's invalidateAll.
     */
    private long dirtyFlags = -1;

    public ActivityMyCoachBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 here means no observed local fields, which is why onFieldChange below never marks
        // anything.
        super(bindingComponent, root, 0);
        // Each view is stored at the slot its id maps to, and the casts below depend on those
        // slots holding the matching types.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.card = (CardView) bindings[1];
        this.ivPhoto = (ImageView) bindings[2];
        this.layoutArrowBack = (RelativeLayout) bindings[3];
        this.rcRate = (RatingBar) bindings[4];
        this.rltEvaluate = (RelativeLayout) bindings[5];
        this.space1 = (View) bindings[6];
        this.space2 = (View) bindings[7];
        this.space3 = (View) bindings[8];
        this.space4 = (View) bindings[9];
        this.space5 = (View) bindings[10];
        this.spaceRate = (View) bindings[11];
        this.tvName = (TextView) bindings[12];
        this.tvNum = (TextView) bindings[13];
        this.tvRate = (TextView) bindings[14];
        this.tvTitle = (TextView) bindings[15];
        this.tvWeight = (TextView) bindings[16];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag this binding can hold, so a full invalidation is one bit
            // followed by a scheduled rebind.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Without includes, the answer depends only on this binding's own flag.
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is accepted without storing anything.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so every change report is declined.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound to data, so a rebind only clears the flag.
            dirtyFlags = 0;
        }
    }

    public static ActivityMyCoachBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, then validates the root through bind().
        return bind(inflater.inflate(R.layout.activity_my_coach, null, false));
    }

    public static ActivityMyCoachBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityMyCoachBinding>inflate(inflater, R.layout.activity_my_coach, root, attachToRoot);
    }

    public static ActivityMyCoachBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMyCoachBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root still tagged for this layout is accepted. Any other tag, or null after an
        // earlier bind, throws a RuntimeException.
        if (!"layout/activity_my_coach_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMyCoachBinding(bindingComponent, view);
    }
}
