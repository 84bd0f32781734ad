/*
 * Binds the view tree of activity_consu_coach to typed fields: an included title bar (base_title)
 * in titleLayout, plus an edit box, a rate row, a rating bar and two text views. One mapBindings
 * pass in the constructor fills the fields. After that, the dirty bitmask and the invalidate,
 * pending and execute calls are all passed down to the nested title binding, because this layout
 * binds no expressions itself.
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
import com.lansavel.lansavel.widget.custom.RatingBar;

import com.lansavel.lansavel.R;

/** Binding of layout/activity_consu_coach (data binding 1.3.1 form). */
public class ActivityConsuCoachBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Seven slots: the root at 0, the include at 1 and five id-tagged views at 2 to 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // base_title is included directly under the root, and its binding takes slot 1.
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.edit_consulate_coach, 2);
        sViewsWithIds.put(R.id.ll_rate, 3);
        sViewsWithIds.put(R.id.rc_score_rate, 4);
        sViewsWithIds.put(R.id.tv_consulate_coach, 5);
        sViewsWithIds.put(R.id.tv_consulate_coach_now, 6);
    }

    public final TitleBarBinding titleLayout;
    public final EditText editConsulateCoach;
    public final LinearLayout llRate;
    /**
     * This is the RatingBar from the com.lansavel.lansavel.widget.custom package, chosen over the
     * android.widget wildcard by the explicit import.
     */
    public final RatingBar rcScoreRate;
    public final TextView tvConsulateCoach;
    public final TextView tvConsulateCoachNow;
    private long dirtyFlags = -1;

    public ActivityConsuCoachBinding(DataBindingComponent bindingComponent, View root) {
        // There is one observed local field, the included title bar, so its changes use dirty bit
        // 0x1.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.titleLayout = (TitleBarBinding) bindings[1];
        // Makes the title binding a child of this one, so a rebind the title requests is routed
        // through this binding.
        setContainedBinding(this.titleLayout);
        this.editConsulateCoach = (EditText) bindings[2];
        this.llRate = (LinearLayout) bindings[3];
        this.rcScoreRate = (RatingBar) bindings[4];
        this.tvConsulateCoach = (TextView) bindings[5];
        this.tvConsulateCoachNow = (TextView) bindings[6];
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root view so that a lookup on that view returns it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 flags this binding itself for a full refresh, while 0x1 is kept for the title
            // field.
            dirtyFlags = 0x2L;
        }
        // The title binding keeps its own flags, so it has to be invalidated separately.
        titleLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // Even with no own bits set, bindings may still be pending inside the title bar.
        return titleLayout.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id is accepted and ignored, since the layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only fieldId 0, a change of the whole object, counts, and localFieldId 0 becomes bit 0x1
        // here.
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
        // Runs the title binding's pending work after this binding's own flags have been cleared.
        executeBindingsOn(titleLayout);
    }

    public static ActivityConsuCoachBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so bind can check the root's tag before
        // constructing.
        return bind(inflater.inflate(R.layout.activity_consu_coach, null, false));
    }

    public static ActivityConsuCoachBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityConsuCoachBinding>inflate(inflater, R.layout.activity_consu_coach, root, attachToRoot);
    }

    public static ActivityConsuCoachBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityConsuCoachBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view without this exact tag, including a null tag, makes equals false and throws with
        // the tag it found.
        if (!"layout/activity_consu_coach_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityConsuCoachBinding(bindingComponent, view);
    }
}
