/*
 * Exposes the views of an inflated dialog_ed_aply_password_layout tree: six digit TextViews, a
 * RecyclerView, a close area and two more text views. The constructor resolves all ten by id in
 * one tree walk, clears the root's tag, attaches the binding and requests a rebind. There are no
 * variables or observable fields, so that rebind only resets the dirty flag, and the owning code
 * fills the digit boxes and the list through the public fields. inflate and bind are the entry
 * points, and bind verifies the root's layout tag.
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

/** Binding of layout/dialog_ed_aply_password_layout (data binding 1.3.1 form). */
public class DialogEdAplyPasswordLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The six pass views take slots 1 to 6 in order, so tv_pass1 maps to bindings[1] and
        // tv_pass6 to bindings[6]. Slot 0 stays the root.
        sViewsWithIds.put(R.id.tv_pass1, 1);
        sViewsWithIds.put(R.id.tv_pass2, 2);
        sViewsWithIds.put(R.id.tv_pass3, 3);
        sViewsWithIds.put(R.id.tv_pass4, 4);
        sViewsWithIds.put(R.id.tv_pass5, 5);
        sViewsWithIds.put(R.id.tv_pass6, 6);
        sViewsWithIds.put(R.id.gv_keybord, 7);
        sViewsWithIds.put(R.id.layout_close, 8);
        sViewsWithIds.put(R.id.tv_forget_pws, 9);
        sViewsWithIds.put(R.id.tv_pws_error_number, 10);
    }

    public final TextView tvPass1;
    public final TextView tvPass2;
    public final TextView tvPass3;
    public final TextView tvPass4;
    public final TextView tvPass5;
    public final TextView tvPass6;
    /**
     * Declared as a RecyclerView, so the view with id gv_keybord must be a RecyclerView in the
     * layout or the cast in the constructor fails.
     */
    public final RecyclerView gvKeybord;
    public final RelativeLayout layoutClose;
    public final TextView tvForgetPws;
    public final TextView tvPwsErrorNumber;
    /**
     * Starts at -1 and becomes 1 in the constructor; 0 means the last requested rebind has
     * finished.
     */
    private long dirtyFlags = -1;

    public DialogEdAplyPasswordLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Asks for 11 slots: the root plus the ten ids registered above, each assigned to its
        // field by the casts that follow.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.tvPass1 = (TextView) bindings[1];
        this.tvPass2 = (TextView) bindings[2];
        this.tvPass3 = (TextView) bindings[3];
        this.tvPass4 = (TextView) bindings[4];
        this.tvPass5 = (TextView) bindings[5];
        this.tvPass6 = (TextView) bindings[6];
        this.gvKeybord = (RecyclerView) bindings[7];
        this.layoutClose = (RelativeLayout) bindings[8];
        this.tvForgetPws = (TextView) bindings[9];
        this.tvPwsErrorNumber = (TextView) bindings[10];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Runs after every field is set, so the rebind it schedules sees a fully built binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads the flag under the lock so that a flag set by invalidateAll on another thread
            // is seen.
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is defined for this layout, so any id is accepted and ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is evaluated here. The only effect is that hasPendingBindings reports false
            // afterwards.
            dirtyFlags = 0;
        }
    }

    public static DialogEdAplyPasswordLayoutBinding inflate(LayoutInflater inflater) {
        // Passes a null parent, so the root has no layout params from a container until it is
        // added somewhere.
        return bind(inflater.inflate(R.layout.dialog_ed_aply_password_layout, null, false));
    }

    public static DialogEdAplyPasswordLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<DialogEdAplyPasswordLayoutBinding>inflate(inflater, R.layout.dialog_ed_aply_password_layout, root, attachToRoot);
    }

    public static DialogEdAplyPasswordLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogEdAplyPasswordLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a root whose tag is not this layout's marker, throwing with the actual tag in
        // the message.
        if (!"layout/dialog_ed_aply_password_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogEdAplyPasswordLayoutBinding(bindingComponent, view);
    }
}
