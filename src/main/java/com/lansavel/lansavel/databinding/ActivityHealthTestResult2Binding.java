/*
 * Gives typed fields for the views of a test-result screen: a check-again button, two result text
 * views and a title bar included from base_title. Static tables tell mapBindings which slot each
 * view fills, and the constructor copies those slots into fields. A rebind only clears the dirty
 * bits and passes on to the title bar's binding.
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

/** Binding of layout/activity_health_test_result2 (data binding 1.3.1 form). */
public class ActivityHealthTestResult2Binding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Five slots: 0 is the root, 1 holds the base_title binding included directly under the
        // root, and 2 to 4 hold the views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_check_again, 2);
        sViewsWithIds.put(R.id.tv_max_result, 3);
        sViewsWithIds.put(R.id.tv_min_result, 4);
    }

    public final TitleBarBinding includeTitle;
    public final Button btnCheckAgain;
    public final TextView tvMaxResult;
    public final TextView tvMinResult;
    private long dirtyFlags = -1;

    public ActivityHealthTestResult2Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.includeTitle = (TitleBarBinding) bindings[1];
        setContainedBinding(this.includeTitle);
        this.btnCheckAgain = (Button) bindings[2];
        this.tvMaxResult = (TextView) bindings[3];
        this.tvMinResult = (TextView) bindings[4];
        ((View) bindings[0]).setTag(null);
        // The layout tag on the root is cleared just above, so a second bind on this root throws;
        // setRootTag records this binding on the root instead.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets bit 0x2, invalidates the title bar too, and schedules a rebind instead of binding at
     * once.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        includeTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        return includeTitle.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    /**
     * Only a notice with field id 0 counts; it sets the bit for the changed local field, so local
     * field 0 sets 0x1.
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
            dirtyFlags = 0;
        }
        executeBindingsOn(includeTitle);
    }

    public static ActivityHealthTestResult2Binding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_health_test_result2, null, false));
    }

    public static ActivityHealthTestResult2Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityHealthTestResult2Binding>inflate(inflater, R.layout.activity_health_test_result2, root, attachToRoot);
    }

    public static ActivityHealthTestResult2Binding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Any tag other than layout/activity_health_test_result2_0, null included, throws with the tag
     * in the message.
     */
    public static ActivityHealthTestResult2Binding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_health_test_result2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHealthTestResult2Binding(bindingComponent, view);
    }
}
