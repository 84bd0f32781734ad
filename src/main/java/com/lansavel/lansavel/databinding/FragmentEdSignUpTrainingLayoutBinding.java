/*
 * Holds typed references to an ImageView, a RecyclerView and a Button from
 * R.layout.fragment_ed_sign_up_training_layout, gathered once. inflate and bind lead to the
 * constructor, which fills a 4-slot array, casts each slot to its field type and requests a first
 * rebind. Nothing is observed and nothing is included, so executeBindings only clears dirtyFlags,
 * which invalidateAll and hasPendingBindings also touch under the instance lock.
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

/** Binding of layout/fragment_ed_sign_up_training_layout (data binding 1.3.1 form). */
public class FragmentEdSignUpTrainingLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are no included layouts, so a null table is passed to mapBindings.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 plus the root at slot 0 make the array size of 4.
        sViewsWithIds.put(R.id.iv_sign_up_tra_course, 1);
        sViewsWithIds.put(R.id.rlv_sign_up_training, 2);
        sViewsWithIds.put(R.id.tv_buy_course, 3);
    }

    public final ImageView ivSignUpTraCourse;
    public final RecyclerView rlvSignUpTraining;
    /**
     * The field named tvBuyCourse is typed as Button, so the view under R.id.tv_buy_course has to
     * be a Button (or subclass), or the constructor's cast throws.
     */
    public final Button tvBuyCourse;
    /**
     * Stays at -1, which reads as pending, until the constructor's invalidateAll sets it to 0x1.
     */
    private long dirtyFlags = -1;

    public FragmentEdSignUpTrainingLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 registers no observable fields. That agrees with onFieldChange returning false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivSignUpTraCourse = (ImageView) bindings[1];
        this.rlvSignUpTraining = (RecyclerView) bindings[2];
        this.tvBuyCourse = (Button) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Placed after every field is assigned, so the rebind it schedules sees a complete
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the single flag bit used by this class.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // With no contained binding, only the local flags are consulted.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is all that happens, because there are no expressions to apply.
            dirtyFlags = 0;
        }
    }

    public static FragmentEdSignUpTrainingLayoutBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and hands the view to bind, so the tag check still applies.
        return bind(inflater.inflate(R.layout.fragment_ed_sign_up_training_layout, null, false));
    }

    public static FragmentEdSignUpTrainingLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<FragmentEdSignUpTrainingLayoutBinding>inflate(inflater, R.layout.fragment_ed_sign_up_training_layout, root, attachToRoot);
    }

    public static FragmentEdSignUpTrainingLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentEdSignUpTrainingLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root tag must equal this string exactly, or a RuntimeException containing the tag
        // found is thrown.
        if (!"layout/fragment_ed_sign_up_training_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentEdSignUpTrainingLayoutBinding(bindingComponent, view);
    }
}
