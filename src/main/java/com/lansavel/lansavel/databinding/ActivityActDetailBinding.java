/*
 * Wraps the activity_act_detail layout and exposes its title bar include and ten ID-bearing views
 * as final fields, which are filled once at construction. Callers get an instance through inflate
 * or bind, and both paths end in the constructor. The constructor maps the view tree, attaches the
 * included title binding and schedules a first rebind. The class holds no variables, so a rebind
 * pass only clears its dirty bits and forwards the work to the title binding. dirtyFlags is the
 * only mutable state and is guarded by synchronizing on the binding itself.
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

import com.lansavel.lansavel.R;

/** Binding of layout/activity_act_detail (data binding 1.3.1 form). */
public class ActivityActDetailBinding extends ViewDataBinding {
    /**
     * Records that the root (slot 0) contains one include, base_title, whose binding is placed in
     * slot 1.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slot numbers here must match the casts in the constructor: btn_confirm maps to 2, so
     * bindings[2] is cast to TextView.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        // The size 12 counts the root, the include and the ten ID views.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_confirm, 2);
        sViewsWithIds.put(R.id.iv_act, 3);
        sViewsWithIds.put(R.id.tv_act_name, 4);
        sViewsWithIds.put(R.id.tv_act_pop, 5);
        sViewsWithIds.put(R.id.tv_act_price, 6);
        sViewsWithIds.put(R.id.tv_act_rule, 7);
        sViewsWithIds.put(R.id.tv_end_time, 8);
        sViewsWithIds.put(R.id.tv_prize, 9);
        sViewsWithIds.put(R.id.tv_sign_time, 10);
        sViewsWithIds.put(R.id.tv_start_time, 11);
    }

    /**
     * Included title bar binding; its invalidation and pending state are chained into this
     * binding's own.
     */
    public final TitleBarBinding includeTitle;
    public final TextView btnConfirm;
    public final ImageView ivAct;
    public final TextView tvActName;
    public final TextView tvActPop;
    public final TextView tvActPrice;
    public final TextView tvActRule;
    public final TextView tvEndTime;
    public final TextView tvPrize;
    public final TextView tvSignTime;
    public final TextView tvStartTime;
    /**
     * Bit 0 marks a change on the one local observable slot, and bit 1 marks a full invalidation.
     * It starts with all bits set until the constructor's invalidateAll replaces it with 0x2.
     */
    private long dirtyFlags = -1;

    public ActivityActDetailBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument reserves one local observable field slot, which is why bit 0 of
        // dirtyFlags is kept for it.
        super(bindingComponent, root, 1);
        // Walks the inflated tree once, putting the root in slot 0, the included binding in slot 1
        // and the ID views in slots 2 to 11.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.includeTitle = (TitleBarBinding) bindings[1];
        // Makes the child binding route its rebind requests through this one.
        setContainedBinding(this.includeTitle);
        this.btnConfirm = (TextView) bindings[2];
        this.ivAct = (ImageView) bindings[3];
        this.tvActName = (TextView) bindings[4];
        this.tvActPop = (TextView) bindings[5];
        this.tvActPrice = (TextView) bindings[6];
        this.tvActRule = (TextView) bindings[7];
        this.tvEndTime = (TextView) bindings[8];
        this.tvPrize = (TextView) bindings[9];
        this.tvSignTime = (TextView) bindings[10];
        this.tvStartTime = (TextView) bindings[11];
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root view so DataBindingUtil can find it later.
        setRootTag(root);
        // Must come last, after every field is assigned, because it touches includeTitle and
        // schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the invalidate-all bit, leaving bit 0 for the local field slot.
            dirtyFlags = 0x2L;
        }
        // Without this call the include's own bindings would not run again.
        includeTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Checks its own bits under the lock first; if they are clear, the answer comes from
            // the title binding.
            if (dirtyFlags != 0) return true;
        }
        return includeTitle.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a whole-object change (field id 0) is tracked; a change to any single property is
        // reported as not handled.
        if (fieldId != 0) return false;
        synchronized (this) {
            // Example: a change on local field 0 ORs in 1L << 0, setting bit 0 next to any pending
            // 0x2.
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears the bits before the work runs, so a change that arrives during the pass sets
            // them again for a later pass.
            dirtyFlags = 0;
        }
        // Runs the title binding's pending work as part of this pass.
        executeBindingsOn(includeTitle);
    }

    public static ActivityActDetailBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, then goes through the tag check in bind.
        return bind(inflater.inflate(R.layout.activity_act_detail, null, false));
    }

    public static ActivityActDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityActDetailBinding>inflate(inflater, R.layout.activity_act_detail, root, attachToRoot);
    }

    public static ActivityActDetailBinding bind(View view) {
        // Uses whatever default component DataBindingUtil currently holds.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityActDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a view carrying this layout's root tag; any other view, or one already
        // bound, throws.
        if (!"layout/activity_act_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityActDetailBinding(bindingComponent, view);
    }
}
