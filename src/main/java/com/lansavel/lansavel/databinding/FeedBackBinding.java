/*
 * Binds the fragment_feed_back layout and exposes six of its views as typed fields: two
 * empty-state text views, the input field, the feedback RecyclerView, the root layout and the send
 * text. The static factories supply a view, and bind checks its root tag. The constructor then
 * maps the view tree once through mapBindings. No variables or observed fields exist, so the dirty
 * flag only records whether a rebind is pending, and rebinding just clears it.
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

/** Binding of layout/fragment_feed_back (data binding 1.3.1 form). */
public class FeedBackBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The ids are mapped to slots 1 to 6 of the bindings array, with slot 0 kept for the root
        // view.
        sViewsWithIds.put(R.id.empty_hint, 1);
        sViewsWithIds.put(R.id.empty_view, 2);
        sViewsWithIds.put(R.id.et_feed_back, 3);
        sViewsWithIds.put(R.id.rlv_feed_back, 4);
        sViewsWithIds.put(R.id.root_layout, 5);
        sViewsWithIds.put(R.id.tv_send, 6);
    }

    public final TextView emptyHint;
    public final TextView emptyView;
    public final TextView etFeedBack;
    public final RecyclerView rlvFeedBack;
    public final RelativeLayout rootLayout;
    public final TextView tvSend;
    /**
     * Begins at -1 so the binding counts as pending before the constructor's closing invalidateAll
     * sets it to 0x1.
     */
    private long dirtyFlags = -1;

    public FeedBackBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 7 slots: the root plus six views found by id. etFeedBack is typed as TextView, so its
        // cast succeeds for any TextView subclass found under that id.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.emptyHint = (TextView) bindings[1];
        this.emptyView = (TextView) bindings[2];
        this.etFeedBack = (TextView) bindings[3];
        this.rlvFeedBack = (RecyclerView) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[5];
        this.tvSend = (TextView) bindings[6];
        ((View) bindings[0]).setTag(null);
        // The layout tag was removed from the root on the previous line, once bind had checked it.
        // The root now references this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // Queues a call to executeBindings, which resets dirtyFlags to 0.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only this binding's own flag matters. There are no child bindings to ask.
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
            // Clearing the flag is all a rebind does for this layout.
            dirtyFlags = 0;
        }
    }

    public static FeedBackBinding inflate(LayoutInflater inflater) {
        // Uses no parent and no attaching, then passes the inflated root to bind.
        return bind(inflater.inflate(R.layout.fragment_feed_back, null, false));
    }

    public static FeedBackBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<FeedBackBinding>inflate(inflater, R.layout.fragment_feed_back, root, attachToRoot);
    }

    public static FeedBackBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FeedBackBinding bind(View view, DataBindingComponent bindingComponent) {
        // The check requires the tag "layout/fragment_feed_back_0". A root from any other layout,
        // or one with no tag, fails with a RuntimeException naming the tag it found.
        if (!"layout/fragment_feed_back_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FeedBackBinding(bindingComponent, view);
    }
}
