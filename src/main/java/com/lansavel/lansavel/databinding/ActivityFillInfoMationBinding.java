/*
 * Wraps the personal information form layout with typed fields for its included title bar, the
 * height, name and weight inputs, the male and female images, the confirm text and the birth date
 * text. Construction fills a 9-slot array through mapBindings, casts each slot into a final field,
 * strips the root's layout tag and queues a first rebind via invalidateAll. Rebinding binds no
 * variables of its own; it resets the pending bits and runs the title bar binding.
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

/** Binding of layout/activity_fill_info_mation (data binding 1.3.1 form). */
public class ActivityFillInfoMationBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // 9 slots: root 0, base_title include 1, and the seven id views 2 to 8.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.edit_fill_height, 2);
        sViewsWithIds.put(R.id.edit_fill_name, 3);
        sViewsWithIds.put(R.id.edit_fill_weight, 4);
        sViewsWithIds.put(R.id.img_add_fill_man, 5);
        sViewsWithIds.put(R.id.img_add_fill_woman, 6);
        sViewsWithIds.put(R.id.tv_fill_info_ok, 7);
        sViewsWithIds.put(R.id.tv_select_birth, 8);
    }

    public final TitleBarBinding titleBar;
    public final TextView editFillHeight;
    public final EditText editFillName;
    public final TextView editFillWeight;
    public final ImageView imgAddFillMan;
    public final ImageView imgAddFillWoman;
    public final TextView tvFillInfoOk;
    public final TextView tvSelectBirth;
    /**
     * Holds pending-rebind bits: bit 0x1 is the one observed field and 0x2 a full refresh.
     */
    private long dirtyFlags = -1;

    public ActivityFillInfoMationBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed-field slot in the base class, localFieldId 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.titleBar = (TitleBarBinding) bindings[1];
        setContainedBinding(this.titleBar);
        this.editFillHeight = (TextView) bindings[2];
        // Throws ClassCastException here if edit_fill_name is not an EditText in the layout;
        // editFillHeight and editFillWeight only need to be TextViews.
        this.editFillName = (EditText) bindings[3];
        this.editFillWeight = (TextView) bindings[4];
        this.imgAddFillMan = (ImageView) bindings[5];
        this.imgAddFillWoman = (ImageView) bindings[6];
        this.tvFillInfoOk = (TextView) bindings[7];
        this.tvSelectBirth = (TextView) bindings[8];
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
     * Reports the title bar's pending work too, so callers waiting on this binding also wait on
     * the include.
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
        // Only fieldId 0 counts, and localFieldId 0 then ORs in 0x1.
        if (fieldId != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    /**
     * Clearing happens under the lock and before the child runs; executeBindingsOn then lets the
     * title bar apply whatever it has pending.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        executeBindingsOn(titleBar);
    }

    public static ActivityFillInfoMationBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and no attachment, then validates the root through bind().
        return bind(inflater.inflate(R.layout.activity_fill_info_mation, null, false));
    }

    public static ActivityFillInfoMationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityFillInfoMationBinding>inflate(inflater, R.layout.activity_fill_info_mation, root, attachToRoot);
    }

    public static ActivityFillInfoMationBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityFillInfoMationBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag is the layout marker on the root; since the constructor nulls it, binding the
        // same root a second time throws here.
        if (!"layout/activity_fill_info_mation_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFillInfoMationBinding(bindingComponent, view);
    }
}
