/*
 * Wraps the activity_buy_body_fat_scale layout, which has no includes and exposes two
 * RelativeLayouts, a FrameLayout, a price TextView, a ProgressBar and a WebView. The constructor
 * resolves them in one pass and then schedules a rebind. There are no variables, observable fields
 * or child bindings, so a pass only clears the flag. dirtyFlags is accessed under a lock on this
 * binding.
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
import android.webkit.WebView;

import com.lansavel.lansavel.R;

/** Binding of layout/activity_buy_body_fat_scale (data binding 1.3.1 form). */
public class ActivityBuyBodyFatScaleBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Nothing is included, so mapBindings works from the ID table alone.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 6 must match the casts below; web_view maps to 6, which is cast to WebView.
        sViewsWithIds.put(R.id.back_layout, 1);
        sViewsWithIds.put(R.id.buy_layout, 2);
        sViewsWithIds.put(R.id.fullscreen_container, 3);
        sViewsWithIds.put(R.id.price_text, 4);
        sViewsWithIds.put(R.id.progress_bar, 5);
        sViewsWithIds.put(R.id.web_view, 6);
    }

    public final RelativeLayout backLayout;
    public final RelativeLayout buyLayout;
    public final FrameLayout fullscreenContainer;
    public final TextView priceText;
    public final ProgressBar progressBar;
    public final WebView webView;
    /**
     * Bit 0 is the only bit in use, meaning invalidate-all; -1 lasts only until construction ends.
     */
    private long dirtyFlags = -1;

    public ActivityBuyBodyFatScaleBinding(DataBindingComponent bindingComponent, View root) {
        // Zero local observable field slots are reserved.
        super(bindingComponent, root, 0);
        // Seven slots are the root plus the six ID views.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.backLayout = (RelativeLayout) bindings[1];
        this.buyLayout = (RelativeLayout) bindings[2];
        this.fullscreenContainer = (FrameLayout) bindings[3];
        this.priceText = (TextView) bindings[4];
        this.progressBar = (ProgressBar) bindings[5];
        this.webView = (WebView) bindings[6];
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root for later lookup through DataBindingUtil.
        setRootTag(root);
        // Marks the binding dirty once all fields are assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // With no field slots, invalidation uses bit 0.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // No child binding exists, so a zero flag means nothing is pending.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Every field change is reported as unhandled, since nothing is observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        // A pass has no views to update, so it only resets the flag.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    public static ActivityBuyBodyFatScaleBinding inflate(LayoutInflater inflater) {
        // Inflates detached, then validates the root tag.
        return bind(inflater.inflate(R.layout.activity_buy_body_fat_scale, null, false));
    }

    public static ActivityBuyBodyFatScaleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Lets DataBindingUtil inflate into root and create the binding.
        return DataBindingUtil.<ActivityBuyBodyFatScaleBinding>inflate(inflater, R.layout.activity_buy_body_fat_scale, root, attachToRoot);
    }

    public static ActivityBuyBodyFatScaleBinding bind(View view) {
        // Uses DataBindingUtil's default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityBuyBodyFatScaleBinding bind(View view, DataBindingComponent bindingComponent) {
        // Views without this root tag make bind throw.
        if (!"layout/activity_buy_body_fat_scale_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBuyBodyFatScaleBinding(bindingComponent, view);
    }
}
