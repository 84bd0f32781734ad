/*
 * Holds typed references to the views of the activity_core_data_detail2 layout, with one included
 * title-bar binding placed directly inside the root LinearLayout. The constructor maps the tree
 * into a 15-slot array, stores the views as fields, and calls invalidateAll to schedule the first
 * rebind. No binding expressions target this layout's own views. The dirty flags therefore only
 * track that work is due, and every invalidation, rebind and lifecycle call is passed on to
 * baseTitle.
 */
package com.lansavel.lansavel.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;

public class CoreDataDetail2Binding extends ViewDataBinding {
    /**
     * Records that the root at slot 0 includes base_title, with the child binding stored at slot
     * 1.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Assigns slots 2 to 14 to the views that have ids; slots 0 and 1 are the root and the
     * included title.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Value 1 means baseTitle reported a change, 2 means a full invalidation, and 0 means nothing
     * pending.
     */
    private long mDirtyFlags;
    /**
     * Title child read from slot 1, the only binding that invalidate, rebind and lifecycle calls
     * are forwarded to.
     */
    @Nullable
    public final TitleBarBinding baseTitle;
    @NonNull
    public final ImageView compositionIcon;
    @NonNull
    public final RelativeLayout compositionLayout;
    @NonNull
    public final TextView compositionText;
    @NonNull
    public final TextView compositionExplainText;
    @NonNull
    public final RecyclerView dataLevelList;
    @NonNull
    public final RecyclerView dataLevelTitleList;
    @NonNull
    public final ImageView fatLevelIcon;
    /**
     * The root view itself, slot 0, which is also the view bind() checks the tag on.
     */
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView coreDataFatText;
    @NonNull
    public final TextView fatLevelText;
    @NonNull
    public final TextView improvementText;
    @NonNull
    public final ImageView improvementIcon;
    @NonNull
    public final TextView improvementExplainText;
    @NonNull
    public final RelativeLayout improvementLayout;

    static {
        // The size 15 must equal the slot count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_core_data_fat, 2);
        sViewsWithIds.put(R.id.tv_fat_level, 3);
        sViewsWithIds.put(R.id.iv_fat_level, 4);
        sViewsWithIds.put(R.id.rlv_data_level, 5);
        sViewsWithIds.put(R.id.rlv_data_level_title, 6);
        sViewsWithIds.put(R.id.rlt_composition, 7);
        sViewsWithIds.put(R.id.iv_composition, 8);
        sViewsWithIds.put(R.id.tv_composition, 9);
        sViewsWithIds.put(R.id.tv_composition_explain, 10);
        sViewsWithIds.put(R.id.rlt_improvement_suggestions, 11);
        sViewsWithIds.put(R.id.iv_improvement_suggestions, 12);
        sViewsWithIds.put(R.id.tv_improvement_suggestions, 13);
        sViewsWithIds.put(R.id.tv_improvement_suggestions_explain, 14);
    }

    public CoreDataDetail2Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed local field, baseTitle, which has local id 0.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        // Fills 15 slots from the tree. A slot holding a view of a different class than its cast
        // makes the constructor throw ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.baseTitle = (TitleBarBinding) bindings[1];
        // Routes rebind requests from the title child through this binding.
        setContainedBinding(this.baseTitle);
        this.compositionIcon = (ImageView) bindings[8];
        this.compositionLayout = (RelativeLayout) bindings[7];
        this.compositionText = (TextView) bindings[9];
        this.compositionExplainText = (TextView) bindings[10];
        this.dataLevelList = (RecyclerView) bindings[5];
        this.dataLevelTitleList = (RecyclerView) bindings[6];
        this.fatLevelIcon = (ImageView) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's tag, so passing this view to bind() a second time fails the tag check.
        this.rootLayout.setTag(null);
        this.coreDataFatText = (TextView) bindings[2];
        this.fatLevelText = (TextView) bindings[3];
        this.improvementIcon = (ImageView) bindings[12];
        this.improvementLayout = (RelativeLayout) bindings[11];
        this.improvementText = (TextView) bindings[13];
        this.improvementExplainText = (TextView) bindings[14];
        // Attaches this binding to the root view so the view can later be mapped back to it.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces any partial flags with 2 under the lock that executeBindings also uses, invalidates
     * the child, and schedules a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        this.baseTitle.invalidateAll();
        requestRebind();
    }

    /**
     * True while this binding's own flags are non-zero or the title child has pending work; a new
     * instance reports true until its first executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.baseTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only the title child has observable data, so the owner is only passed to it.
     */
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        this.baseTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeBaseTitle((TitleBarBinding) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * A change with fieldId 0 sets bit 1 and returns true, which leads to a rebind; any other
     * fieldId returns false.
     */
    private boolean onChangeBaseTitle(TitleBarBinding BaseTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes and zeroes the flags atomically, so later changes survive for the next pass, then
     * executes the title child's bindings.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        executeBindingsOn(this.baseTitle);
    }

    @NonNull
    public static CoreDataDetail2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast relies on this layout id resolving to this binding class.
     */
    @NonNull
    public static CoreDataDetail2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (CoreDataDetail2Binding) DataBindingUtil.inflate(inflater, R.layout.activity_core_data_detail2, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CoreDataDetail2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflated with no parent, so no parent-supplied layout params apply, then checked by bind().
     */
    @NonNull
    public static CoreDataDetail2Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_core_data_detail2, null, false), bindingComponent);
    }

    @NonNull
    public static CoreDataDetail2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Only a root tagged with this layout's marker ending in _0 is accepted; any other view causes
     * a RuntimeException naming the tag actually found.
     */
    @NonNull
    public static CoreDataDetail2Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/activity_core_data_detail2_0".equals(view.getTag())) {
            return new CoreDataDetail2Binding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            default:
                return true;
        }
    }
}
