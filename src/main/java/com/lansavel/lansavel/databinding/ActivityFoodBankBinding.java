/*
 * Gives typed access to four views of the food bank layout: two frames, a back image and a
 * recycler. The constructor fills a 5-slot array through mapBindings using the static id-to-slot
 * table, then casts each slot into a field. Binding state is one dirty bit, set by invalidateAll
 * and cleared by executeBindings. inflate and bind are the entry points, and bind checks the
 * root's layout marker tag first.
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

/** Binding of layout/activity_food_bank (data binding 1.3.1 form). */
public class ActivityFoodBankBinding extends ViewDataBinding {
    /**
     * No included layouts, so this stays null.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot 0 belongs to the root, so the four ids take slots 1 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_food_analysis, 1);
        sViewsWithIds.put(R.id.fl_search_food, 2);
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(R.id.rv_food_classify, 4);
    }

    public final FrameLayout flFoodAnalysis;
    public final FrameLayout flSearchFood;
    public final ImageView ivBack;
    public final RecyclerView rvFoodClassify;
    /**
     * Guarded by synchronized(this). The constructor's invalidateAll overwrites the -1 start with
     * 0x1.
     */
    private long dirtyFlags = -1;

    public ActivityFoodBankBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 5 slots means the root plus four views. A view missing from the layout would leave its
        // slot, and so its field, null.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.flFoodAnalysis = (FrameLayout) bindings[1];
        this.flSearchFood = (FrameLayout) bindings[2];
        this.ivBack = (ImageView) bindings[3];
        this.rvFoodClassify = (RecyclerView) bindings[4];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting the single bit makes hasPendingBindings true until the next executeBindings.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every id is accepted, but no value is kept.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed fields registered, field changes never mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole pass, since no view receives bound data.
            dirtyFlags = 0;
        }
    }

    public static ActivityFoodBankBinding inflate(LayoutInflater inflater) {
        // Inflates detached from any parent, then checks the marker tag through bind.
        return bind(inflater.inflate(R.layout.activity_food_bank, null, false));
    }

    public static ActivityFoodBankBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityFoodBankBinding>inflate(inflater, R.layout.activity_food_bank, root, attachToRoot);
    }

    public static ActivityFoodBankBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityFoodBankBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the tag is exactly this layout's marker. This also happens on a root that
        // was already bound, because its tag was cleared.
        if (!"layout/activity_food_bank_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFoodBankBinding(bindingComponent, view);
    }
}
