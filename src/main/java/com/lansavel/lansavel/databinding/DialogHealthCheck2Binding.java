/*
 * Binds an inflated dialog_health_check2 tree and exposes four views: a title and a content
 * TextView, a Button and a skip TextView. All four are resolved by id in one walk. The constructor
 * clears the root's tag, attaches the binding and requests a rebind, which only resets the dirty
 * flag because nothing is bound by expression. Callers create instances through inflate or bind,
 * and bind first checks the root's layout tag.
 */
package com.lansavel.lansavel.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lansavel.lansavel.R;

/** Binding of layout/dialog_health_check2 (data binding 1.3.1 form). */
public class DialogHealthCheck2Binding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 4 follow the order of these puts, and slot 0 is the root. So
        // btn_notice_detail maps to bindings[3].
        sViewsWithIds.put(R.id.tv_notice_title, 1);
        sViewsWithIds.put(R.id.tv_notice_content, 2);
        sViewsWithIds.put(R.id.btn_notice_detail, 3);
        sViewsWithIds.put(R.id.tv_notice_skip, 4);
    }

    public final TextView tvNoticeTitle;
    public final TextView tvNoticeContent;
    /**
     * Cast as a Button, so the view with id btn_notice_detail must be a Button in the layout.
     */
    public final Button btnNoticeDetail;
    public final TextView tvNoticeSkip;
    /**
     * -1 initially, 1 after invalidateAll in the constructor, and 0 after executeBindings.
     */
    private long dirtyFlags = -1;

    public DialogHealthCheck2Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Requests 5 slots, the root plus four ids, and each cast below reads the slot that
        // sViewsWithIds assigned.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.tvNoticeTitle = (TextView) bindings[1];
        this.tvNoticeContent = (TextView) bindings[2];
        this.btnNoticeDetail = (Button) bindings[3];
        this.tvNoticeSkip = (TextView) bindings[4];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Placed last so the rebind is requested only after all four fields are set.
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
            // Returns the comparison directly while holding the lock, so the read is not torn by a
            // concurrent write.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable exists in this binding; any id is accepted and discarded.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resets the flag and nothing else, since there are no binding expressions to apply.
            dirtyFlags = 0;
        }
    }

    public static DialogHealthCheck2Binding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_health_check2, null, false));
    }

    public static DialogHealthCheck2Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil inflates the layout, attaching it to root only when attachToRoot is
        // true, and returns the binding.
        return DataBindingUtil.<DialogHealthCheck2Binding>inflate(inflater, R.layout.dialog_health_check2, root, attachToRoot);
    }

    public static DialogHealthCheck2Binding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogHealthCheck2Binding bind(View view, DataBindingComponent bindingComponent) {
        // A mismatched or missing root tag leads to a RuntimeException that reports the tag found.
        if (!"layout/dialog_health_check2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogHealthCheck2Binding(bindingComponent, view);
    }
}
