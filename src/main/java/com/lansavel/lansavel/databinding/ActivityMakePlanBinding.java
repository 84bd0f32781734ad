/*
 * Binds the activity_make_plan layout. It checks the root's tag, walks the view tree once to fill
 * public final fields with the included title bar and seven views found by id, and afterwards only
 * tracks whether a rebind is pending. The layout has no binding variables or expressions, so a
 * rebind just clears this binding's flags and runs the title bar's pending work. The constructor's
 * casts depend on each static table slot holding the matching view type.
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
import com.lansavel.lansavel.widget.custom.CircleSeekBar;
import com.lsp.RulerView;

import com.lansavel.lansavel.R;

/** Binding of layout/activity_make_plan (data binding 1.3.1 form). */
public class ActivityMakePlanBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Nine slots are used. Slot 0 is the root, slot 1 is the base_title include placed under
        // the root, and slots 2 to 8 are the views listed by id below. The count must equal the
        // size passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.circle_seek_bar, 2);
        sViewsWithIds.put(R.id.ruler_view, 3);
        sViewsWithIds.put(R.id.seek_bar_days, 4);
        sViewsWithIds.put(R.id.tv_days, 5);
        sViewsWithIds.put(R.id.tv_healthy_weight, 6);
        sViewsWithIds.put(R.id.tv_weight, 7);
        sViewsWithIds.put(R.id.update_plan_tv, 8);
    }

    public final TitleBarBinding titleBar;
    public final CircleSeekBar circleSeekBar;
    public final RulerView rulerView;
    public final SeekBar seekBarDays;
    public final TextView tvDays;
    public final TextView tvHealthyWeight;
    public final TextView tvWeight;
    public final TextView updatePlanTv;
    /**
     * Bit 0 records a change reported for the one observed child. Bit 1 (0x2) marks everything
     * invalid. All bits start set, and the constructor's call to invalidateAll narrows this to
     * 0x2.
     */
    private long dirtyFlags = -1;

    public ActivityMakePlanBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Places every tagged or id-bearing view into its slot from the two static tables and
        // creates the TitleBarBinding for slot 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.titleBar = (TitleBarBinding) bindings[1];
        // Makes the title bar a child of this binding, which is why invalidateAll,
        // hasPendingBindings and executeBindings below all forward to it.
        setContainedBinding(this.titleBar);
        this.circleSeekBar = (CircleSeekBar) bindings[2];
        this.rulerView = (RulerView) bindings[3];
        this.seekBarDays = (SeekBar) bindings[4];
        this.tvDays = (TextView) bindings[5];
        this.tvHealthyWeight = (TextView) bindings[6];
        this.tvWeight = (TextView) bindings[7];
        this.updatePlanTv = (TextView) bindings[8];
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root view so DataBindingUtil can look it up from the view
        // later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the invalidate-all bit is set here. The title bar is invalidated as well, so
            // both have work before requestRebind schedules a pass.
            dirtyFlags = 0x2L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The own flags are read under the same lock that writers use. The title bar decides
            // the result only when they are zero.
            if (dirtyFlags != 0) return true;
        }
        return titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is reported as handled and nothing is
        // stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only the generic change id 0 marks this binding dirty. For example, a report for field 0
        // turns flags 0x0 into 0x1 and returns true so a rebind is requested.
        if (fieldId != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are reset before the child runs, so a change that arrives during execution
            // sets fresh bits for the next pass.
            dirtyFlags = 0;
        }
        executeBindingsOn(titleBar);
    }

    public static ActivityMakePlanBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the root's layout params are not
        // resolved against any parent.
        return bind(inflater.inflate(R.layout.activity_make_plan, null, false));
    }

    public static ActivityMakePlanBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityMakePlanBinding>inflate(inflater, R.layout.activity_make_plan, root, attachToRoot);
    }

    public static ActivityMakePlanBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMakePlanBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root still tagged for this layout. A view from another layout, or one
        // already bound whose tag was cleared, raises a RuntimeException.
        if (!"layout/activity_make_plan_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMakePlanBinding(bindingComponent, view);
    }
}
