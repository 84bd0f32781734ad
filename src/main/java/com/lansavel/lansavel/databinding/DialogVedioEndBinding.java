/*
 * Binds the dialog_vedio_end layout and exposes its start and stop controls: two LinearLayouts,
 * two TextViews and two ImageViews. A view inflated by one of the static factories, or passed in,
 * goes through bind, which checks the root's layout tag. The constructor then walks the tree once
 * to fill the six final fields. The layout has no variables or observed fields, so the binding
 * only keeps a pending flag, which invalidateAll sets and executeBindings clears.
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

/** Binding of layout/dialog_vedio_end (data binding 1.3.1 form). */
public class DialogVedioEndBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id gets its own slot, from 1 to 6. Slot 0 is the root, so 7 slots are needed in
        // all.
        sViewsWithIds.put(R.id.layout_start_player, 1);
        sViewsWithIds.put(R.id.layout_stop_player, 2);
        sViewsWithIds.put(R.id.tv_start_palyer, 3);
        sViewsWithIds.put(R.id.tv_stop_palyer, 4);
        sViewsWithIds.put(R.id.img_start_palyer, 5);
        sViewsWithIds.put(R.id.img_stop_palyer, 6);
    }

    public final LinearLayout layoutStartPlayer;
    public final LinearLayout layoutStopPlayer;
    public final TextView tvStartPalyer;
    public final TextView tvStopPalyer;
    public final ImageView imgStartPalyer;
    public final ImageView imgStopPalyer;
    /**
     * The initial -1 marks the binding as pending until invalidateAll, at the end of the
     * constructor, replaces it with 0x1.
     */
    private long dirtyFlags = -1;

    public DialogVedioEndBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The 7 slots come back filled in order, with bindings[1] through bindings[6] matching the
        // ids above. A view of the wrong type under one of these ids throws ClassCastException at
        // its cast.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.layoutStartPlayer = (LinearLayout) bindings[1];
        this.layoutStopPlayer = (LinearLayout) bindings[2];
        this.tvStartPalyer = (TextView) bindings[3];
        this.tvStopPalyer = (TextView) bindings[4];
        this.imgStartPalyer = (ImageView) bindings[5];
        this.imgStopPalyer = (ImageView) bindings[6];
        ((View) bindings[0]).setTag(null);
        // The layout tag, cleared on the root just above, was only needed for the check in bind.
        // The root now refers back to this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // Schedules executeBindings, which resets the flag set above.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending while the flag is nonzero. With no child bindings, nothing else is
            // consulted.
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flag. No view property depends on data here.
            dirtyFlags = 0;
        }
    }

    public static DialogVedioEndBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so attaching the view is left to the caller. The result is
        // then validated by bind.
        return bind(inflater.inflate(R.layout.dialog_vedio_end, null, false));
    }

    public static DialogVedioEndBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<DialogVedioEndBinding>inflate(inflater, R.layout.dialog_vedio_end, root, attachToRoot);
    }

    public static DialogVedioEndBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogVedioEndBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/dialog_vedio_end_0". A view from another layout
        // throws here before the constructor runs.
        if (!"layout/dialog_vedio_end_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogVedioEndBinding(bindingComponent, view);
    }
}
