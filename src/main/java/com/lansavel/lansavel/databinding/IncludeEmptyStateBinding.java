/*
 * Gives typed access to the image, the text and the button view of include_empty_state through
 * slots 1 to 3 that the constructor fills from the inflated tree. The root's tag is handed over to
 * this binding and a rebind is scheduled. The rebind only clears the dirty flag, because the
 * layout has no variables and setVariable discards whatever it is given. The factories either
 * inflate the layout or accept an existing root whose tag matches it.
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

/** Binding of layout/include_empty_state (data binding 1.3.1 form). */
public class IncludeEmptyStateBinding extends ViewDataBinding {
    /**
     * Null, so mapBindings looks up no included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_empty, 1);
        sViewsWithIds.put(R.id.tv_empty, 2);
        // Three ids take slots 1 to 3, so the constructor requests 4 entries with the root at 0.
        sViewsWithIds.put(R.id.btn_add_medical_report, 3);
    }

    public final ImageView ivEmpty;
    public final TextView tvEmpty;
    /**
     * Declared as a TextView, so the view with id btn_add_medical_report must be a TextView or a
     * subclass such as Button, or the cast in the constructor throws.
     */
    public final TextView btnAddMedicalReport;
    /**
     * Non-zero means pending; -1 covers the time before the first invalidateAll.
     */
    private long dirtyFlags = -1;

    public IncludeEmptyStateBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Any of the three ids that is absent under root leaves its field null.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivEmpty = (ImageView) bindings[1];
        this.tvEmpty = (TextView) bindings[2];
        this.btnAddMedicalReport = (TextView) bindings[3];
        ((View) bindings[0]).setTag(null);
        // The root's plain tag was cleared just above, so the same view cannot pass bind's tag
        // check again.
        setRootTag(root);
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
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any id with true and keeps nothing, because the layout defines no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is written to ivEmpty, tvEmpty or btnAddMedicalReport; this step only clears
            // the flag.
            dirtyFlags = 0;
        }
    }

    public static IncludeEmptyStateBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent and then checks the tag through bind.
        return bind(inflater.inflate(R.layout.include_empty_state, null, false));
    }

    public static IncludeEmptyStateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<IncludeEmptyStateBinding>inflate(inflater, R.layout.include_empty_state, root, attachToRoot);
    }

    public static IncludeEmptyStateBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static IncludeEmptyStateBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only the tag layout/include_empty_state_0; any other tag, including null, throws
        // RuntimeException.
        if (!"layout/include_empty_state_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeEmptyStateBinding(bindingComponent, view);
    }
}
