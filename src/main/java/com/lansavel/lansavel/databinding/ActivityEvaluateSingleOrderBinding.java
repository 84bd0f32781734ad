/*
 * Exposes the single-order evaluation layout as typed fields: the included title bar, the confirm
 * button, the comment text, a photo, three of the project's rating bars with their level texts,
 * and the image list. mapBindings fills a 12-slot array from the root, and the constructor casts
 * each slot into its field before clearing the root's layout tag and queueing a full rebind. With
 * no bound variables, a rebind resets the pending bits and forwards to the title bar binding.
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

/** Binding of layout/activity_evaluate_single_order (data binding 1.3.1 form). */
public class ActivityEvaluateSingleOrderBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // 12 slots: root at 0, the base_title include at 1, and ten id views at 2 to 11; the same
        // count goes to mapBindings below.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_sure, 2);
        sViewsWithIds.put(R.id.et_evaluate, 3);
        sViewsWithIds.put(R.id.iv_photo, 4);
        sViewsWithIds.put(R.id.rb_description, 5);
        sViewsWithIds.put(R.id.rb_logistic, 6);
        sViewsWithIds.put(R.id.rb_service, 7);
        sViewsWithIds.put(R.id.rv_images, 8);
        sViewsWithIds.put(R.id.tv_description_level, 9);
        sViewsWithIds.put(R.id.tv_logistic_level, 10);
        sViewsWithIds.put(R.id.tv_service_level, 11);
    }

    public final TitleBarBinding titleBar;
    public final Button btnSure;
    public final TextView etEvaluate;
    public final ImageView ivPhoto;
    /**
     * These RatingBar fields use the project's widget class, named by its single-type import,
     * which takes precedence over android.widget.RatingBar from the wildcard import.
     */
    public final RatingBar rbDescription;
    public final RatingBar rbLogistic;
    public final RatingBar rbService;
    public final RecyclerView rvImages;
    public final TextView tvDescriptionLevel;
    public final TextView tvLogisticLevel;
    public final TextView tvServiceLevel;
    /**
     * Bits of pending work: -1 at the start, then 0x2 once invalidateAll has run in the
     * constructor.
     */
    private long dirtyFlags = -1;

    public ActivityEvaluateSingleOrderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Walks the view tree once, putting each view whose id is listed in sViewsWithIds into its
        // slot and the include's binding into slot 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.titleBar = (TitleBarBinding) bindings[1];
        setContainedBinding(this.titleBar);
        this.btnSure = (Button) bindings[2];
        this.etEvaluate = (TextView) bindings[3];
        this.ivPhoto = (ImageView) bindings[4];
        this.rbDescription = (RatingBar) bindings[5];
        this.rbLogistic = (RatingBar) bindings[6];
        this.rbService = (RatingBar) bindings[7];
        this.rvImages = (RecyclerView) bindings[8];
        this.tvDescriptionLevel = (TextView) bindings[9];
        this.tvLogisticLevel = (TextView) bindings[10];
        this.tvServiceLevel = (TextView) bindings[11];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Called after every field is assigned, because invalidateAll reaches titleBar.
        invalidateAll();
    }

    /**
     * Sets the full-refresh bit 0x2, invalidates the title bar too and asks for a rebind; 0x2
     * never collides with the 0x1 that onFieldChange can set.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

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
        // Any fieldId but 0 returns false with no bits changed; fieldId 0 on localFieldId 0 turns
        // 0x2 into 0x3.
        if (fieldId != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        executeBindingsOn(titleBar);
    }

    public static ActivityEvaluateSingleOrderBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_evaluate_single_order, null, false));
    }

    public static ActivityEvaluateSingleOrderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityEvaluateSingleOrderBinding>inflate(inflater, R.layout.activity_evaluate_single_order, root, attachToRoot);
    }

    /**
     * Uses the app-wide default DataBindingComponent.
     */
    public static ActivityEvaluateSingleOrderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEvaluateSingleOrderBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view inflated from another layout, or one already wrapped, fails this check and
        // throws.
        if (!"layout/activity_evaluate_single_order_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEvaluateSingleOrderBinding(bindingComponent, view);
    }
}
