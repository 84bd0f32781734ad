/*
 * Binds the health assessment layout. It holds one included title layout, exposed as titleNav, and
 * five views: a next button, a progress bar, an empty-state layout, a page counter and the view
 * pager. The include takes slot 1 and the views take slots 2 to 6 of the 7 filled by mapBindings.
 * The title is registered as a child, and invalidateAll, hasPendingBindings and executeBindings
 * each forward to it after handling this binding's own flags.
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
import com.lansavel.lansavel.widget.ScanViewPager;

import com.lansavel.lansavel.R;

/** Binding of layout/activity_health_assessment (data binding 1.3.1 form). */
public class ActivityHealthAssessmentBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // 7 slots: the root, the include at 1 and five views.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The "base_title" include sits in the root and is inflated from R.layout.base_title into
        // slot 1.
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_next, 2);
        sViewsWithIds.put(R.id.progressbar_top, 3);
        sViewsWithIds.put(R.id.rl_empty, 4);
        sViewsWithIds.put(R.id.tv_page_num, 5);
        sViewsWithIds.put(R.id.view_pager, 6);
    }

    /**
     * Child binding for the included title layout, linked by setContainedBinding.
     */
    public final TitleBarBinding titleNav;
    public final TextView btnNext;
    public final ProgressBar progressbarTop;
    public final RelativeLayout rlEmpty;
    public final TextView tvPageNum;
    public final ScanViewPager viewPager;
    /**
     * Guarded by synchronized(this). Bit 0 is local field 0, and 0x2 is a full invalidation.
     */
    private long dirtyFlags = -1;

    public ActivityHealthAssessmentBinding(DataBindingComponent bindingComponent, View root) {
        // One local field slot, which becomes bit 0 in onFieldChange.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.titleNav = (TitleBarBinding) bindings[1];
        setContainedBinding(this.titleNav);
        this.btnNext = (TextView) bindings[2];
        this.progressbarTop = (ProgressBar) bindings[3];
        this.rlEmpty = (RelativeLayout) bindings[4];
        this.tvPageNum = (TextView) bindings[5];
        this.viewPager = (ScanViewPager) bindings[6];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 sits one bit above the single field bit. The title is invalidated too, so both
            // bindings rebind together.
            dirtyFlags = 0x2L;
        }
        titleNav.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // Asks the title only when this binding's own flags are clear.
        return titleNav.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With fieldId 0 and localFieldId 0, the flags gain 0x1 and the call returns true. Any
        // other fieldId changes nothing and returns false.
        if (fieldId != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the child runs, so a bit set during the title's pass survives until
            // the next one.
            dirtyFlags = 0;
        }
        executeBindingsOn(titleNav);
    }

    public static ActivityHealthAssessmentBinding inflate(LayoutInflater inflater) {
        // Inflates detached from any parent, then goes through bind for the tag check.
        return bind(inflater.inflate(R.layout.activity_health_assessment, null, false));
    }

    public static ActivityHealthAssessmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityHealthAssessmentBinding>inflate(inflater, R.layout.activity_health_assessment, root, attachToRoot);
    }

    public static ActivityHealthAssessmentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityHealthAssessmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the tag is this layout's marker. A root already bound has a null tag and
        // throws.
        if (!"layout/activity_health_assessment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHealthAssessmentBinding(bindingComponent, view);
    }
}
