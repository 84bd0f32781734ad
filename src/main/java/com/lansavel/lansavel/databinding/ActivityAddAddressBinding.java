/*
 * Wraps the activity_add_address layout, exposing its title bar include, four text views, a
 * SlideSwitch and an add button. Instances come from inflate or bind. The constructor maps the
 * tree, ties the included title binding to this one, tags the root and marks everything dirty. The
 * class binds no variables, so rebinding clears its flags and then forwards the pass to titleBar.
 * dirtyFlags is accessed only under a lock on the binding object.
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
import com.lansavel.lansavel.widget.custom.SlideSwitch;

import com.lansavel.lansavel.R;

/** Binding of layout/activity_add_address (data binding 1.3.1 form). */
public class ActivityAddAddressBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Eight slots are needed: the root, the title include and six ID views.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The include under the root is stored in slot 1 and exposed as titleBar.
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        // Slot numbers 2 to 7 must match the constructor's casts; for example slide_switch maps to
        // 6, which is cast to SlideSwitch.
        sViewsWithIds.put(R.id.btn_add, 2);
        sViewsWithIds.put(R.id.et_address_detail, 3);
        sViewsWithIds.put(R.id.et_name, 4);
        sViewsWithIds.put(R.id.et_phone, 5);
        sViewsWithIds.put(R.id.slide_switch, 6);
        sViewsWithIds.put(R.id.tv_area, 7);
    }

    /**
     * Child binding for the base_title include; its state is folded into invalidateAll and
     * hasPendingBindings.
     */
    public final TitleBarBinding titleBar;
    public final TextView btnAdd;
    public final TextView etAddressDetail;
    public final TextView etName;
    public final TextView etPhone;
    public final SlideSwitch slideSwitch;
    public final TextView tvArea;
    /**
     * Bit 0 marks the local observable slot and bit 1 a full invalidation; the initial -1 is
     * replaced in the constructor.
     */
    private long dirtyFlags = -1;

    public ActivityAddAddressBinding(DataBindingComponent bindingComponent, View root) {
        // Reserves one local observable field slot.
        super(bindingComponent, root, 1);
        // A single tree walk fills all eight slots; a slot whose ID is absent from the layout
        // stays null.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.titleBar = (TitleBarBinding) bindings[1];
        // Sets this binding as the container of titleBar so the child's rebinds are driven from
        // here.
        setContainedBinding(this.titleBar);
        this.btnAdd = (TextView) bindings[2];
        this.etAddressDetail = (TextView) bindings[3];
        this.etName = (TextView) bindings[4];
        this.etPhone = (TextView) bindings[5];
        this.slideSwitch = (SlideSwitch) bindings[6];
        this.tvArea = (TextView) bindings[7];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Placed after all assignments because it dereferences titleBar.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the invalidate-all bit, one position above the local field bit.
            dirtyFlags = 0x2L;
        }
        // Invalidates the child too, so its bindings rerun in the next pass.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // Falls back to the child only when this binding has no dirty bits.
        return titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field id 0 (a change to the whole object) counts; other ids leave the flags
        // untouched.
        if (fieldId != 0) return false;
        synchronized (this) {
            // Example: a change on local field 0 gives dirtyFlags |= 1, setting bit 0.
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared before the child pass, so a change made during it is not lost.
            dirtyFlags = 0;
        }
        // The child binding's pending work runs here.
        executeBindingsOn(titleBar);
    }

    public static ActivityAddAddressBinding inflate(LayoutInflater inflater) {
        // Inflates detached from any parent, then validates the root tag.
        return bind(inflater.inflate(R.layout.activity_add_address, null, false));
    }

    public static ActivityAddAddressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflates into root and lets DataBindingUtil create the binding.
        return DataBindingUtil.<ActivityAddAddressBinding>inflate(inflater, R.layout.activity_add_address, root, attachToRoot);
    }

    public static ActivityAddAddressBinding bind(View view) {
        // Passes on DataBindingUtil's current default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityAddAddressBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root of this layout must carry this exact tag; otherwise a RuntimeException reports
        // the tag it found.
        if (!"layout/activity_add_address_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAddAddressBinding(bindingComponent, view);
    }
}
