/*
 * Binds the bank-card picking layout: an included title bar plus a confirm button, an empty-state
 * container and a RecyclerView, each looked up once by id. mapBindings fills a five-slot array
 * whose indices come from the static id table. The constructor casts each slot into a public final
 * field, then clears the root's tag and requests a first rebind. The title bar is a separate
 * binding. invalidation, pending checks and executeBindings are each forwarded to it after this
 * object's own dirty long is handled under its lock.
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

/** Binding of layout/activitiy_chose_bank_card (data binding 1.3.1 form). */
public class ActivitiyChoseBankCardBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are five slots: the root at 0, the base_title include at 1, and the three
        // id-mapped views at 2 to 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        // Each put maps a view id to its array slot. The constructor's casts read the same slots,
        // so the two must change together.
        sViewsWithIds.put(R.id.btn_sure, 2);
        sViewsWithIds.put(R.id.rlv_no_data, 3);
        sViewsWithIds.put(R.id.rv_bank, 4);
    }

    public final TitleBarBinding titleLayout;
    public final Button btnSure;
    public final RelativeLayout rlvNoData;
    public final RecyclerView rvBank;
    private long dirtyFlags = -1;

    public ActivitiyChoseBankCardBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.titleLayout = (TitleBarBinding) bindings[1];
        setContainedBinding(this.titleLayout);
        this.btnSure = (Button) bindings[2];
        this.rlvNoData = (RelativeLayout) bindings[3];
        this.rvBank = (RecyclerView) bindings[4];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full rebind, and bit 0x1 is left for onFieldChange's single tracked
            // field.
            dirtyFlags = 0x2L;
        }
        titleLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // This binding is pending if it is dirty itself or if the title bar still reports pending
        // work.
        return titleLayout.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId != 0) return false;
        // Only whole-object changes (fieldId 0) get here. localFieldId 0 sets bit 0x1.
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
        // Runs the title bar's pending bindings, since this layout has no expressions of its own
        // to apply.
        executeBindingsOn(titleLayout);
    }

    public static ActivitiyChoseBankCardBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activitiy_chose_bank_card, null, false));
    }

    public static ActivitiyChoseBankCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivitiyChoseBankCardBinding>inflate(inflater, R.layout.activitiy_chose_bank_card, root, attachToRoot);
    }

    public static ActivitiyChoseBankCardBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitiyChoseBankCardBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activitiy_chose_bank_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitiyChoseBankCardBinding(bindingComponent, view);
    }
}
