/*
 * Wraps an inflated activity_initiate_fat_red view tree and exposes its ten id-bearing views plus
 * the included base_title binding as final fields. The constructor fills these fields once from
 * the array that mapBindings builds, then schedules a first rebind. No expression of its own is
 * bound, so a rebind only clears dirtyFlags and forwards the work to the title bar. The static
 * bind method reaches the constructor only for a root whose tag names this layout.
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

/** Binding of layout/activity_initiate_fat_red (data binding 1.3.1 form). */
public class ActivityInitiateFatRedBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Twelve slots: 0 is the root, 1 the included title bar and 2 to 11 the views mapped
        // below; the count must match the 12 passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // The base_title include sits directly under the root (parent index 0), and its binding is
        // stored in slot 1.
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        // Each view id maps to a slot in the bindings array, and the constructor casts those slots
        // by the same numbers, so a renumbering must change both places.
        sViewsWithIds.put(R.id.btn_confirm, 2);
        sViewsWithIds.put(R.id.et_act_name, 3);
        sViewsWithIds.put(R.id.et_award, 4);
        sViewsWithIds.put(R.id.et_people_number, 5);
        sViewsWithIds.put(R.id.et_price, 6);
        sViewsWithIds.put(R.id.et_rule, 7);
        sViewsWithIds.put(R.id.iv_act_img, 8);
        sViewsWithIds.put(R.id.tv_end_time, 9);
        sViewsWithIds.put(R.id.tv_sign_time, 10);
        sViewsWithIds.put(R.id.tv_start_time, 11);
    }

    public final TitleBarBinding titleBar;
    public final Button btnConfirm;
    public final TextView etActName;
    public final TextView etAward;
    public final TextView etPeopleNumber;
    public final EditText etPrice;
    public final TextView etRule;
    public final ImageView ivActImg;
    public final TextView tvEndTime;
    public final TextView tvSignTime;
    public final TextView tvStartTime;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces this with the
     * single full-rebind bit.
     */
    private long dirtyFlags = -1;

    public ActivityInitiateFatRedBinding(DataBindingComponent bindingComponent, View root) {
        // One local observable field is reserved, so its dirty bit is 1L << 0 = 0x1.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.titleBar = (TitleBarBinding) bindings[1];
        // Marks the title bar as contained in this binding, so it is rebound through this one.
        setContainedBinding(this.titleBar);
        this.btnConfirm = (Button) bindings[2];
        this.etActName = (TextView) bindings[3];
        this.etAward = (TextView) bindings[4];
        this.etPeopleNumber = (TextView) bindings[5];
        this.etPrice = (EditText) bindings[6];
        this.etRule = (TextView) bindings[7];
        this.ivActImg = (ImageView) bindings[8];
        this.tvEndTime = (TextView) bindings[9];
        this.tvSignTime = (TextView) bindings[10];
        this.tvStartTime = (TextView) bindings[11];
        ((View) bindings[0]).setTag(null);
        // Records this binding on the root view so it can be found from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the bit just above the one field bit (1L << 1) and marks a full rebind; it
            // overwrites any pending bits rather than adding to them.
            dirtyFlags = 0x2L;
        }
        // The include is invalidated too, so that the next executeBindingsOn(titleBar) refreshes
        // it.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // Own flags are clear here, so pending work can come only from the title bar.
        return titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is kept; every call returns true, whatever the id or value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a whole-object change (fieldId 0) counts; localFieldId 0, for example, sets 1L << 0
        // = 0x1.
        if (fieldId != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared under the lock before the work runs, so a change that arrives
            // meanwhile sets a fresh bit and still triggers a later rebind.
            dirtyFlags = 0;
        }
        executeBindingsOn(titleBar);
    }

    public static ActivityInitiateFatRedBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, then validates the result through bind.
        return bind(inflater.inflate(R.layout.activity_initiate_fat_red, null, false));
    }

    public static ActivityInitiateFatRedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityInitiateFatRedBinding>inflate(inflater, R.layout.activity_initiate_fat_red, root, attachToRoot);
    }

    public static ActivityInitiateFatRedBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityInitiateFatRedBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root's plain tag must be the marker for variant 0 of this layout; a view from any
        // other layout, or a root that is already bound, throws.
        if (!"layout/activity_initiate_fat_red_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityInitiateFatRedBinding(bindingComponent, view);
    }
}
