/*
 * Binds the visitor editing layout to typed fields: the included title bar, the name, mobile and
 * diseases fields, the male and female images, the confirm text, and the unit, age, birth and
 * height text views. mapBindings fills a 13-slot array from the root, the constructor casts each
 * slot into its field, and invalidateAll queues the first rebind. Rebinding only clears the
 * pending bits and runs the title bar binding, because this binding stores no variables.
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

/** Binding of layout/activity_edit_visitors (data binding 1.3.1 form). */
public class ActivityEditVisitorsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // 13 slots: the root at 0, the base_title include at 1 and eleven id views at 2 to 12.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_diseases, 2);
        sViewsWithIds.put(R.id.et_mobile, 3);
        // et_nick_name and et_nickname are separate ids mapped to separate slots, 4 and 5, and
        // they become fields of different types.
        sViewsWithIds.put(R.id.et_nick_name, 4);
        sViewsWithIds.put(R.id.et_nickname, 5);
        sViewsWithIds.put(R.id.img_man, 6);
        sViewsWithIds.put(R.id.img_woman, 7);
        sViewsWithIds.put(R.id.tv_add_visitors_ok, 8);
        sViewsWithIds.put(R.id.tv_unit, 9);
        sViewsWithIds.put(R.id.tv_unit_age, 10);
        sViewsWithIds.put(R.id.tv_visi_birth, 11);
        sViewsWithIds.put(R.id.tv_visi_height_detail, 12);
    }

    public final TitleBarBinding titleBar;
    public final TextView etDiseases;
    public final TextView etMobile;
    public final EditText etNickName;
    public final TextView etNickname;
    public final ImageView imgMan;
    public final ImageView imgWoman;
    public final TextView tvAddVisitorsOk;
    public final TextView tvUnit;
    public final TextView tvUnitAge;
    public final TextView tvVisiBirth;
    public final TextView tvVisiHeightDetail;
    /**
     * Set bits mean a rebind is due; the -1 start is overwritten to 0x2 by the constructor's
     * invalidateAll.
     */
    private long dirtyFlags = -1;

    public ActivityEditVisitorsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.titleBar = (TitleBarBinding) bindings[1];
        setContainedBinding(this.titleBar);
        this.etDiseases = (TextView) bindings[2];
        this.etMobile = (TextView) bindings[3];
        // If the layout has no view with et_nick_name, mapBindings leaves slot 4 null and this
        // field stays null.
        this.etNickName = (EditText) bindings[4];
        this.etNickname = (TextView) bindings[5];
        this.imgMan = (ImageView) bindings[6];
        this.imgWoman = (ImageView) bindings[7];
        this.tvAddVisitorsOk = (TextView) bindings[8];
        this.tvUnit = (TextView) bindings[9];
        this.tvUnitAge = (TextView) bindings[10];
        this.tvVisiBirth = (TextView) bindings[11];
        this.tvVisiHeightDetail = (TextView) bindings[12];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Runs last so that every field, titleBar above all, is set before invalidateAll touches
        // it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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

    /**
     * This binding keeps no variables, so the value is dropped and true is returned for every id.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Example: localFieldId 0 with fieldId 0 turns bits 0x0 into 0x1, while fieldId 3 returns
        // false and changes nothing.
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

    /**
     * Inflates without a parent or attachment, then checks the tag via bind().
     */
    public static ActivityEditVisitorsBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_edit_visitors, null, false));
    }

    public static ActivityEditVisitorsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityEditVisitorsBinding>inflate(inflater, R.layout.activity_edit_visitors, root, attachToRoot);
    }

    public static ActivityEditVisitorsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEditVisitorsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root still carrying this layout's tag passes; a view from another layout, or one
        // already bound and so stripped of the tag, throws with its current tag in the message.
        if (!"layout/activity_edit_visitors_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEditVisitorsBinding(bindingComponent, view);
    }
}
