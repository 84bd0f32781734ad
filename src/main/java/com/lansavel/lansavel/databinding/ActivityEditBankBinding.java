/*
 * Wraps a view tree inflated from the edit-bank layout and exposes its title bar binding and its
 * confirm button, card number, bank name and name views as typed final fields. A static table
 * pairs view ids with slots in one array that mapBindings fills during construction, and the
 * constructor copies each slot into its field. No variables are bound, so a rebind only clears the
 * dirty bits and forwards to the included title bar binding. The static bind methods refuse any
 * root that lacks this layout's tag.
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

/** Binding of layout/activity_edit_bank (data binding 1.3.1 form). */
public class ActivityEditBankBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Six slots: 0 is the root, 1 is the included base_title binding, and 2 to 5 are the four
        // id views; setIncludes places the include under slot 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_sure, 2);
        sViewsWithIds.put(R.id.et_bank_card_number, 3);
        sViewsWithIds.put(R.id.et_bank_name, 4);
        sViewsWithIds.put(R.id.et_name, 5);
    }

    public final TitleBarBinding titleBar;
    public final Button btnSure;
    public final TextView etBankCardNumber;
    public final TextView etBankName;
    public final EditText etName;
    private long dirtyFlags = -1;

    public ActivityEditBankBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 gives the base class one observable-field slot, which onFieldChange addresses as
        // localFieldId 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.titleBar = (TitleBarBinding) bindings[1];
        setContainedBinding(this.titleBar);
        this.btnSure = (Button) bindings[2];
        this.etBankCardNumber = (TextView) bindings[3];
        this.etBankName = (TextView) bindings[4];
        this.etName = (EditText) bindings[5];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Must follow the titleBar assignment, since invalidateAll calls titleBar.invalidateAll()
        // and would fail on a null field.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full refresh; it is a different bit from the 0x1 that onFieldChange sets
            // for localFieldId 0.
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

    public static ActivityEditBankBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_edit_bank, null, false));
    }

    public static ActivityEditBankBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityEditBankBinding>inflate(inflater, R.layout.activity_edit_bank, root, attachToRoot);
    }

    public static ActivityEditBankBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEditBankBinding bind(View view, DataBindingComponent bindingComponent) {
        // The constructor clears this tag on the root, so calling bind() twice on the same view
        // throws here with tag null.
        if (!"layout/activity_edit_bank_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEditBankBinding(bindingComponent, view);
    }
}
