/*
 * Holds typed references to the views of the profile editing layout: the included title bar, the
 * confirm button, the coach id and nickname inputs, the avatar image and its upload container, and
 * a set of label and value text views. Construction runs in a fixed order: mapBindings walks the
 * root and fills a 23-slot array, each slot is cast into its final field, the root's layout tag is
 * cleared, and a full invalidation schedules the first rebind. Rebinding has no variables of its
 * own to apply, so it resets the dirty bits and hands off to the title bar binding.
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

/** Binding of layout/activity_edit_perl_info (data binding 1.3.1 form). */
public class ActivityEditPerlInfoBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // 23 slots are the root at 0, the base_title include at 1 and the 21 id views at 2 to 22;
        // adding a view id means raising this count and the one passed to mapBindings together.
        sIncludes = new ViewDataBinding.IncludedLayouts(23);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_edit_info_ok, 2);
        sViewsWithIds.put(R.id.et_coach_id, 3);
        sViewsWithIds.put(R.id.et_nickname, 4);
        sViewsWithIds.put(R.id.img_avatar, 5);
        sViewsWithIds.put(R.id.label_account, 6);
        sViewsWithIds.put(R.id.label_avatar, 7);
        sViewsWithIds.put(R.id.label_birthday, 8);
        sViewsWithIds.put(R.id.label_coach, 9);
        sViewsWithIds.put(R.id.label_gender, 10);
        sViewsWithIds.put(R.id.label_height, 11);
        sViewsWithIds.put(R.id.label_nickname, 12);
        sViewsWithIds.put(R.id.label_phone, 13);
        sViewsWithIds.put(R.id.label_weight, 14);
        sViewsWithIds.put(R.id.layout_updata_img, 15);
        sViewsWithIds.put(R.id.tv_account, 16);
        sViewsWithIds.put(R.id.tv_height_detail, 17);
        sViewsWithIds.put(R.id.tv_man, 18);
        sViewsWithIds.put(R.id.tv_pick, 19);
        sViewsWithIds.put(R.id.tv_uid, 20);
        sViewsWithIds.put(R.id.tv_weight_detail, 21);
        sViewsWithIds.put(R.id.tv_woman, 22);
    }

    public final TitleBarBinding titleBar;
    public final Button btnEditInfoOk;
    public final EditText etCoachId;
    public final EditText etNickname;
    public final ImageView imgAvatar;
    public final TextView labelAccount;
    public final TextView labelAvatar;
    public final TextView labelBirthday;
    public final TextView labelCoach;
    public final TextView labelGender;
    public final TextView labelHeight;
    public final TextView labelNickname;
    public final TextView labelPhone;
    public final TextView labelWeight;
    public final RelativeLayout layoutUpdataImg;
    public final TextView tvAccount;
    public final TextView tvHeightDetail;
    public final TextView tvMan;
    public final TextView tvPick;
    public final TextView tvUid;
    public final TextView tvWeightDetail;
    public final TextView tvWoman;
    /**
     * Pending-work bits guarded by this binding's monitor; -1 sets every bit until the
     * constructor's invalidateAll replaces it with 0x2.
     */
    private long dirtyFlags = -1;

    public ActivityEditPerlInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds);
        this.titleBar = (TitleBarBinding) bindings[1];
        // Links titleBar to this binding as its parent, so the title bar's own rebind requests go
        // through this binding.
        setContainedBinding(this.titleBar);
        this.btnEditInfoOk = (Button) bindings[2];
        this.etCoachId = (EditText) bindings[3];
        this.etNickname = (EditText) bindings[4];
        this.imgAvatar = (ImageView) bindings[5];
        this.labelAccount = (TextView) bindings[6];
        this.labelAvatar = (TextView) bindings[7];
        this.labelBirthday = (TextView) bindings[8];
        this.labelCoach = (TextView) bindings[9];
        this.labelGender = (TextView) bindings[10];
        this.labelHeight = (TextView) bindings[11];
        this.labelNickname = (TextView) bindings[12];
        this.labelPhone = (TextView) bindings[13];
        this.labelWeight = (TextView) bindings[14];
        // A ClassCastException here means the view with that id in the layout is not a
        // RelativeLayout; every cast below follows the same rule for its own type.
        this.layoutUpdataImg = (RelativeLayout) bindings[15];
        this.tvAccount = (TextView) bindings[16];
        this.tvHeightDetail = (TextView) bindings[17];
        this.tvMan = (TextView) bindings[18];
        this.tvPick = (TextView) bindings[19];
        this.tvUid = (TextView) bindings[20];
        this.tvWeightDetail = (TextView) bindings[21];
        this.tvWoman = (TextView) bindings[22];
        ((View) bindings[0]).setTag(null);
        // Records this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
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

    /**
     * Checks its own bits first and releases the lock before asking titleBar, so a clean parent
     * with a dirty title bar still reports pending work.
     */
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

    /**
     * Only fieldId 0 counts as a change; for localFieldId 0 this sets bit 0x1, and any other
     * fieldId returns false with the bits untouched.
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
        // The bits are cleared under the lock before the title bar runs, so a field change that
        // arrives afterwards marks a new pending rebind instead of being erased.
        synchronized (this) {
            dirtyFlags = 0;
        }
        executeBindingsOn(titleBar);
    }

    public static ActivityEditPerlInfoBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and no attachment, then goes through the tag check in bind().
        return bind(inflater.inflate(R.layout.activity_edit_perl_info, null, false));
    }

    public static ActivityEditPerlInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityEditPerlInfoBinding>inflate(inflater, R.layout.activity_edit_perl_info, root, attachToRoot);
    }

    public static ActivityEditPerlInfoBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEditPerlInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_edit_perl_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEditPerlInfoBinding(bindingComponent, view);
    }
}
