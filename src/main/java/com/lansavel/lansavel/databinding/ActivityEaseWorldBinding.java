/*
 * Connects the views of the activity_ease_world layout to typed public fields. The constructor has
 * the binding library walk the inflated tree once and fill a slot array, using the include and id
 * tables built in the static block, then casts each slot into a field. The layout binds no
 * expressions, so the only state is the dirtyFlags mask. invalidateAll and onFieldChange set its
 * bits and executeBindings clears them, and each of these also acts on the included title bar.
 * Callers enter through the static inflate and bind methods.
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

/** Binding of layout/activity_ease_world (data binding 1.3.1 form). */
public class ActivityEaseWorldBinding extends ViewDataBinding {
    /**
     * Declares the single include under the root, which is slot 0: base_title fills slot 1, out of
     * 14 slots in all.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 2 to 13; the casts in the constructor read these same slot numbers,
     * so the two must change together.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_head, 2);
        sViewsWithIds.put(R.id.rlt_free_activity_bg, 3);
        sViewsWithIds.put(R.id.rlt_official_activity_bg, 4);
        sViewsWithIds.put(R.id.tv_nick_name, 5);
        sViewsWithIds.put(R.id.tv_official_count, 6);
        sViewsWithIds.put(R.id.tv_official_flag, 7);
        sViewsWithIds.put(R.id.tv_official_name, 8);
        sViewsWithIds.put(R.id.tv_official_num_people, 9);
        sViewsWithIds.put(R.id.tv_personal_count, 10);
        sViewsWithIds.put(R.id.tv_personal_flag, 11);
        sViewsWithIds.put(R.id.tv_personal_name, 12);
        sViewsWithIds.put(R.id.tv_personal_num_people, 13);
    }

    public final TitleBarBinding titleBar;
    public final ImageView ivHead;
    public final RelativeLayout rltFreeActivityBg;
    public final RelativeLayout rltOfficialActivityBg;
    public final TextView tvNickName;
    public final TextView tvOfficialCount;
    public final TextView tvOfficialFlag;
    public final TextView tvOfficialName;
    public final TextView tvOfficialNumPeople;
    public final TextView tvPersonalCount;
    public final TextView tvPersonalFlag;
    public final TextView tvPersonalName;
    public final TextView tvPersonalNumPeople;
    /**
     * Pending-work mask: bit 0 stands for local observable field 0 and bit 1 (0x2) for a full
     * rebind; the starting -1 is replaced when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1;

    public ActivityEaseWorldBinding(DataBindingComponent bindingComponent, View root) {
        // One local observable field is declared, which is why the full-rebind bit sits just above
        // it, at 1L << 1 = 0x2.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.titleBar = (TitleBarBinding) bindings[1];
        // Makes the title binding a child, so its rebinds run from this binding's executeBindings.
        setContainedBinding(this.titleBar);
        this.ivHead = (ImageView) bindings[2];
        this.rltFreeActivityBg = (RelativeLayout) bindings[3];
        this.rltOfficialActivityBg = (RelativeLayout) bindings[4];
        this.tvNickName = (TextView) bindings[5];
        this.tvOfficialCount = (TextView) bindings[6];
        this.tvOfficialFlag = (TextView) bindings[7];
        this.tvOfficialName = (TextView) bindings[8];
        this.tvOfficialNumPeople = (TextView) bindings[9];
        this.tvPersonalCount = (TextView) bindings[10];
        this.tvPersonalFlag = (TextView) bindings[11];
        this.tvPersonalName = (TextView) bindings[12];
        this.tvPersonalNumPeople = (TextView) bindings[13];
        ((View) bindings[0]).setTag(null);
        // The root's layout marker tag is cleared just before this and the binding is attached in
        // its place, so passing the same root to bind again fails the tag check.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write from interleaving with the updates to dirtyFlags in
        // onFieldChange and executeBindings.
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

    /**
     * Only fieldId 0, a change of the whole observed object, is recorded, as bit localFieldId; for
     * example a mask of 0x2 with localFieldId 0 becomes 0x3.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the mask before the child runs keeps any change recorded meanwhile for the
            // next pass.
            dirtyFlags = 0;
        }
        executeBindingsOn(titleBar);
    }

    public static ActivityEaseWorldBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_ease_world, null, false));
    }

    public static ActivityEaseWorldBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityEaseWorldBinding>inflate(inflater, R.layout.activity_ease_world, root, attachToRoot);
    }

    public static ActivityEaseWorldBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEaseWorldBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root of this layout carries this marker after inflation; any other tag, or none,
        // throws with the tag that was found.
        if (!"layout/activity_ease_world_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEaseWorldBinding(bindingComponent, view);
    }
}
