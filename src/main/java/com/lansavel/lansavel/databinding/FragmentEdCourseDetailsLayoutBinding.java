/*
 * Holds typed references to the eight views with ids in
 * R.layout.fragment_ed_course_details_layout, found once when the binding is built. inflate and
 * bind both route to the constructor, which maps the views into a 9-slot array by index, clears
 * the root tag and schedules an initial rebind. The layout has no includes and no observed fields.
 * Rebinding therefore only clears dirtyFlags, the single state field that invalidateAll,
 * hasPendingBindings and executeBindings share under the instance lock.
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
import android.webkit.WebView;

import com.lansavel.lansavel.R;

/** Binding of layout/fragment_ed_course_details_layout (data binding 1.3.1 form). */
public class FragmentEdCourseDetailsLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are no included layouts, so a null table is passed to mapBindings.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The slots run from 1 to 8 because slot 0 is the root. With the root counted, the array
        // size used in the constructor is 9.
        sViewsWithIds.put(R.id.iv_course, 1);
        sViewsWithIds.put(R.id.tv_course_title, 2);
        sViewsWithIds.put(R.id.tv_course_introduction, 3);
        sViewsWithIds.put(R.id.webView_course_content, 4);
        sViewsWithIds.put(R.id.tv_buy_course, 5);
        sViewsWithIds.put(R.id.tv_price, 6);
        sViewsWithIds.put(R.id.rlt_price, 7);
        sViewsWithIds.put(R.id.rlv_course_detail, 8);
    }

    public final ImageView ivCourse;
    public final TextView tvCourseTitle;
    public final TextView tvCourseIntroduction;
    /**
     * Typed as the platform android.webkit.WebView, so the view under webView_course_content must
     * be that class or a subclass of it.
     */
    public final WebView webViewCourseContent;
    public final TextView tvBuyCourse;
    public final TextView tvPrice;
    public final RelativeLayout rltPrice;
    public final RecyclerView rlvCourseDetail;
    /**
     * Reads as pending (-1) until the constructor's invalidateAll sets it to 0x1.
     */
    private long dirtyFlags = -1;

    public FragmentEdCourseDetailsLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 means no local fields are observed, which is why onFieldChange never marks
        // anything.
        super(bindingComponent, root, 0);
        // mapBindings walks the view tree under root and puts each view whose id appears in
        // sViewsWithIds into its slot. An id missing from the inflated tree leaves that slot, and
        // so its field, null.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.ivCourse = (ImageView) bindings[1];
        this.tvCourseTitle = (TextView) bindings[2];
        this.tvCourseIntroduction = (TextView) bindings[3];
        this.webViewCourseContent = (WebView) bindings[4];
        this.tvBuyCourse = (TextView) bindings[5];
        this.tvPrice = (TextView) bindings[6];
        this.rltPrice = (RelativeLayout) bindings[7];
        this.rlvCourseDetail = (RecyclerView) bindings[8];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag this class uses. Any non-zero value means a rebind is pending.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // There is no contained binding to ask, so only this class's own flags decide the answer.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The value is ignored, and every variable id is reported as accepted.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable fields were registered with the superclass.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is all a rebind does, because the class has no expressions to
            // apply to its views.
            dirtyFlags = 0;
        }
    }

    public static FragmentEdCourseDetailsLayoutBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and then goes through bind, so a layout whose root tag differs
        // is rejected there.
        return bind(inflater.inflate(R.layout.fragment_ed_course_details_layout, null, false));
    }

    public static FragmentEdCourseDetailsLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<FragmentEdCourseDetailsLayoutBinding>inflate(inflater, R.layout.fragment_ed_course_details_layout, root, attachToRoot);
    }

    public static FragmentEdCourseDetailsLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentEdCourseDetailsLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root view's tag must equal this exact string, or a RuntimeException naming the
        // actual tag is thrown.
        if (!"layout/fragment_ed_course_details_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentEdCourseDetailsLayoutBinding(bindingComponent, view);
    }
}
