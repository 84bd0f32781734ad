/*
 * Gives the order evaluation screen typed access to its included title bar, two of the project's
 * rating bars for logistics and service, the evaluation list, and the level, title and divider
 * views. The constructor fills an 11-slot array through mapBindings, casts each slot into its
 * final field and queues a full rebind. No variable is bound, so rebinding clears the pending bits
 * and executes only the title bar binding.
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
import com.lansavel.lansavel.widget.custom.RatingBar;

import com.lansavel.lansavel.R;

/** Binding of layout/activity_evaluate_order (data binding 1.3.1 form). */
public class ActivityEvaluateOrderBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // 11 slots: root 0, base_title include 1, and the nine id views 2 to 10.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 2);
        sViewsWithIds.put(R.id.rb_logistics, 3);
        sViewsWithIds.put(R.id.rb_service, 4);
        sViewsWithIds.put(R.id.rv_evaluation, 5);
        sViewsWithIds.put(R.id.tv_logistic_level, 6);
        sViewsWithIds.put(R.id.tv_logistic_title, 7);
        sViewsWithIds.put(R.id.tv_service_level, 8);
        sViewsWithIds.put(R.id.tv_service_title, 9);
        sViewsWithIds.put(R.id.view_line, 10);
    }

    public final TitleBarBinding titleBar;
    /**
     * Typed as plain View, so these casts succeed whatever widget the layout uses for divider and
     * view_line.
     */
    public final View divider;
    /**
     * RatingBar here is the project's custom widget, because its single-type import wins over
     * android.widget.*; the layout must use that class at rb_logistics and rb_service or these
     * casts fail.
     */
    public final RatingBar rbLogistics;
    public final RatingBar rbService;
    public final RecyclerView rvEvaluation;
    public final TextView tvLogisticLevel;
    public final TextView tvLogisticTitle;
    public final TextView tvServiceLevel;
    public final TextView tvServiceTitle;
    public final View viewLine;
    /**
     * Dirty bits under this object's lock; -1 means everything is pending until invalidateAll sets
     * 0x2.
     */
    private long dirtyFlags = -1;

    public ActivityEvaluateOrderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.titleBar = (TitleBarBinding) bindings[1];
        // Registers titleBar as a child, so its own requests to rebind are sent up to this
        // binding.
        setContainedBinding(this.titleBar);
        this.divider = (View) bindings[2];
        this.rbLogistics = (RatingBar) bindings[3];
        this.rbService = (RatingBar) bindings[4];
        this.rvEvaluation = (RecyclerView) bindings[5];
        this.tvLogisticLevel = (TextView) bindings[6];
        this.tvLogisticTitle = (TextView) bindings[7];
        this.tvServiceLevel = (TextView) bindings[8];
        this.tvServiceTitle = (TextView) bindings[9];
        this.viewLine = (View) bindings[10];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    /**
     * True if this binding has any bit set, otherwise whatever the title bar reports; the lock is
     * released before that call, so the two bindings are never locked together.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        return titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // fieldId 0 is the only id that marks a change; with localFieldId 0 the shift sets 0x1.
        if (fieldId != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    /**
     * Has nothing of its own to apply: it resets the bits, then runs the title bar's pending
     * bindings.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        executeBindingsOn(titleBar);
    }

    public static ActivityEvaluateOrderBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_evaluate_order, null, false));
    }

    public static ActivityEvaluateOrderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityEvaluateOrderBinding>inflate(inflater, R.layout.activity_evaluate_order, root, attachToRoot);
    }

    public static ActivityEvaluateOrderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEvaluateOrderBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the root still has this layout's tag, which the constructor clears, so one
        // root can pass only once.
        if (!"layout/activity_evaluate_order_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEvaluateOrderBinding(bindingComponent, view);
    }
}
