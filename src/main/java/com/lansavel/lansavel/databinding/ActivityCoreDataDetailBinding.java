/*
 * Maps the 54 id-tagged views and the base_title include of activity_core_data_detail into typed
 * fields. Besides a detail text, there is one group per body measure: bone mass, fat rate,
 * moisture, muscle rate, obesity, protein rate, subcutaneous fat and visceral fat. Each group
 * holds its layout together with limit texts and mark views, or level texts. The constructor fills
 * every field in one mapBindings pass. After that, the dirty bitmask and the invalidate, pending
 * and execute calls only pass through to the nested title bar binding, because no expression is
 * bound here.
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

/** Binding of layout/activity_core_data_detail (data binding 1.3.1 form). */
public class ActivityCoreDataDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // 56 slots: the root at 0, the include at 1 and 54 id-tagged views at 2 to 55, and the
        // same 56 is passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(56);
        // The single include, base_title, sits directly under the root, and its binding fills slot
        // 1.
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        // The bone mass ids take slots 2 to 7: three mark views, the layout and two limit texts.
        sViewsWithIds.put(R.id.bone_mass_high_mark, 2);
        sViewsWithIds.put(R.id.bone_mass_layout, 3);
        sViewsWithIds.put(R.id.bone_mass_low_limit_text, 4);
        sViewsWithIds.put(R.id.bone_mass_low_mark, 5);
        sViewsWithIds.put(R.id.bone_mass_normal_limit_text, 6);
        sViewsWithIds.put(R.id.bone_mass_normal_mark, 7);
        // detail_content_text sits alone at slot 8, between the bone mass and fat rate groups.
        sViewsWithIds.put(R.id.detail_content_text, 8);
        // Fat rate takes slots 9 to 16 and, unlike bone mass, adds a high limit text and an over
        // mark.
        sViewsWithIds.put(R.id.fat_rate_high_limit_text, 9);
        sViewsWithIds.put(R.id.fat_rate_high_mark, 10);
        sViewsWithIds.put(R.id.fat_rate_layout, 11);
        sViewsWithIds.put(R.id.fat_rate_low_limit_text, 12);
        sViewsWithIds.put(R.id.fat_rate_low_mark, 13);
        sViewsWithIds.put(R.id.fat_rate_normal_limit_text, 14);
        sViewsWithIds.put(R.id.fat_rate_normal_mark, 15);
        sViewsWithIds.put(R.id.fat_rate_over_mark, 16);
        // Moisture takes slots 17 to 22 with the same six-view shape as bone mass.
        sViewsWithIds.put(R.id.moisture_high_mark, 17);
        sViewsWithIds.put(R.id.moisture_layout, 18);
        sViewsWithIds.put(R.id.moisture_low_limit_text, 19);
        sViewsWithIds.put(R.id.moisture_low_mark, 20);
        sViewsWithIds.put(R.id.moisture_normal_limit_text, 21);
        sViewsWithIds.put(R.id.moisture_normal_mark, 22);
        // Muscle rate takes slots 23 to 28, again with low, normal and high marks plus low and
        // normal limit texts.
        sViewsWithIds.put(R.id.muscle_rate_high_mark, 23);
        sViewsWithIds.put(R.id.muscle_rate_layout, 24);
        sViewsWithIds.put(R.id.muscle_rate_low_limit_text, 25);
        sViewsWithIds.put(R.id.muscle_rate_low_mark, 26);
        sViewsWithIds.put(R.id.muscle_rate_normal_limit_text, 27);
        sViewsWithIds.put(R.id.muscle_rate_normal_mark, 28);
        // Obesity takes slots 29 to 35: six level texts and a layout, with no marks. The slots
        // follow the alphabetical order of the id names, so fifth gets 29 and first gets 30.
        sViewsWithIds.put(R.id.obesity_fifth_level_text, 29);
        sViewsWithIds.put(R.id.obesity_first_level_text, 30);
        sViewsWithIds.put(R.id.obesity_fourth_level_text, 31);
        sViewsWithIds.put(R.id.obesity_layout, 32);
        sViewsWithIds.put(R.id.obesity_second_level_text, 33);
        sViewsWithIds.put(R.id.obesity_sixth_level_text, 34);
        sViewsWithIds.put(R.id.obesity_third_level_text, 35);
        // Protein rate takes slots 36 to 41 in the six-view shape.
        sViewsWithIds.put(R.id.protein_rate_high_mark, 36);
        sViewsWithIds.put(R.id.protein_rate_layout, 37);
        sViewsWithIds.put(R.id.protein_rate_low_limit_text, 38);
        sViewsWithIds.put(R.id.protein_rate_low_mark, 39);
        sViewsWithIds.put(R.id.protein_rate_normal_limit_text, 40);
        sViewsWithIds.put(R.id.protein_rate_normal_mark, 41);
        // Subcutaneous fat takes slots 42 to 49 and, like fat rate, has a high limit text and an
        // over mark.
        sViewsWithIds.put(R.id.subcutaneous_fat_high_limit_text, 42);
        sViewsWithIds.put(R.id.subcutaneous_fat_high_mark, 43);
        sViewsWithIds.put(R.id.subcutaneous_fat_layout, 44);
        sViewsWithIds.put(R.id.subcutaneous_fat_low_limit_text, 45);
        sViewsWithIds.put(R.id.subcutaneous_fat_low_mark, 46);
        sViewsWithIds.put(R.id.subcutaneous_fat_normal_limit_text, 47);
        sViewsWithIds.put(R.id.subcutaneous_fat_normal_mark, 48);
        sViewsWithIds.put(R.id.subcutaneous_fat_over_mark, 49);
        // Visceral fat takes the last slots, 50 to 55, in the six-view shape.
        sViewsWithIds.put(R.id.visceral_fat_high_mark, 50);
        sViewsWithIds.put(R.id.visceral_fat_layout, 51);
        sViewsWithIds.put(R.id.visceral_fat_low_limit_text, 52);
        sViewsWithIds.put(R.id.visceral_fat_low_mark, 53);
        sViewsWithIds.put(R.id.visceral_fat_normal_limit_text, 54);
        sViewsWithIds.put(R.id.visceral_fat_normal_mark, 55);
    }

    public final TitleBarBinding titleBar;
    /**
     * Mark views are typed as plain View, so their casts accept whatever widget the layout uses
     * for them.
     */
    public final View boneMassHighMark;
    public final RelativeLayout boneMassLayout;
    public final TextView boneMassLowLimitText;
    public final View boneMassLowMark;
    public final TextView boneMassNormalLimitText;
    public final View boneMassNormalMark;
    /**
     * A single free-standing text that is not part of any measure group.
     */
    public final TextView detailContentText;
    public final TextView fatRateHighLimitText;
    public final View fatRateHighMark;
    public final RelativeLayout fatRateLayout;
    public final TextView fatRateLowLimitText;
    public final View fatRateLowMark;
    public final TextView fatRateNormalLimitText;
    public final View fatRateNormalMark;
    public final View fatRateOverMark;
    public final View moistureHighMark;
    public final RelativeLayout moistureLayout;
    public final TextView moistureLowLimitText;
    public final View moistureLowMark;
    public final TextView moistureNormalLimitText;
    public final View moistureNormalMark;
    public final View muscleRateHighMark;
    public final RelativeLayout muscleRateLayout;
    public final TextView muscleRateLowLimitText;
    public final View muscleRateLowMark;
    public final TextView muscleRateNormalLimitText;
    public final View muscleRateNormalMark;
    /**
     * The level texts are declared in alphabetical id order, not in level order.
     */
    public final TextView obesityFifthLevelText;
    public final TextView obesityFirstLevelText;
    public final TextView obesityFourthLevelText;
    /**
     * The obesity group has a layout but no limit texts or mark views, unlike every other measure.
     */
    public final RelativeLayout obesityLayout;
    public final TextView obesitySecondLevelText;
    public final TextView obesitySixthLevelText;
    public final TextView obesityThirdLevelText;
    public final View proteinRateHighMark;
    public final RelativeLayout proteinRateLayout;
    public final TextView proteinRateLowLimitText;
    public final View proteinRateLowMark;
    public final TextView proteinRateNormalLimitText;
    public final View proteinRateNormalMark;
    public final TextView subcutaneousFatHighLimitText;
    public final View subcutaneousFatHighMark;
    public final RelativeLayout subcutaneousFatLayout;
    public final TextView subcutaneousFatLowLimitText;
    public final View subcutaneousFatLowMark;
    public final TextView subcutaneousFatNormalLimitText;
    public final View subcutaneousFatNormalMark;
    public final View subcutaneousFatOverMark;
    public final View visceralFatHighMark;
    public final RelativeLayout visceralFatLayout;
    public final TextView visceralFatLowLimitText;
    public final View visceralFatLowMark;
    public final TextView visceralFatNormalLimitText;
    public final View visceralFatNormalMark;
    /**
     * All bits are set at first, and the constructor's invalidateAll narrows the mask to 0x2.
     */
    private long dirtyFlags = -1;

    public ActivityCoreDataDetailBinding(DataBindingComponent bindingComponent, View root) {
        // There is one observed local field, the title bar include, and its changes set bit 0x1.
        super(bindingComponent, root, 1);
        // Fills an array of 56 views and bindings by walking the tree once, with each id's slot
        // taken from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 56, sIncludes, sViewsWithIds);
        this.titleBar = (TitleBarBinding) bindings[1];
        // Links the title binding to this one, so its rebind requests go through this binding.
        setContainedBinding(this.titleBar);
        // A cast throws ClassCastException if the view bearing that id has another type, but a
        // cast to View never fails.
        this.boneMassHighMark = (View) bindings[2];
        this.boneMassLayout = (RelativeLayout) bindings[3];
        this.boneMassLowLimitText = (TextView) bindings[4];
        this.boneMassLowMark = (View) bindings[5];
        this.boneMassNormalLimitText = (TextView) bindings[6];
        this.boneMassNormalMark = (View) bindings[7];
        this.detailContentText = (TextView) bindings[8];
        this.fatRateHighLimitText = (TextView) bindings[9];
        this.fatRateHighMark = (View) bindings[10];
        this.fatRateLayout = (RelativeLayout) bindings[11];
        this.fatRateLowLimitText = (TextView) bindings[12];
        this.fatRateLowMark = (View) bindings[13];
        this.fatRateNormalLimitText = (TextView) bindings[14];
        this.fatRateNormalMark = (View) bindings[15];
        this.fatRateOverMark = (View) bindings[16];
        this.moistureHighMark = (View) bindings[17];
        this.moistureLayout = (RelativeLayout) bindings[18];
        this.moistureLowLimitText = (TextView) bindings[19];
        this.moistureLowMark = (View) bindings[20];
        this.moistureNormalLimitText = (TextView) bindings[21];
        this.moistureNormalMark = (View) bindings[22];
        this.muscleRateHighMark = (View) bindings[23];
        this.muscleRateLayout = (RelativeLayout) bindings[24];
        this.muscleRateLowLimitText = (TextView) bindings[25];
        this.muscleRateLowMark = (View) bindings[26];
        this.muscleRateNormalLimitText = (TextView) bindings[27];
        this.muscleRateNormalMark = (View) bindings[28];
        // Obesity fields are read in slot order, which is the alphabetical order of their ids.
        this.obesityFifthLevelText = (TextView) bindings[29];
        this.obesityFirstLevelText = (TextView) bindings[30];
        this.obesityFourthLevelText = (TextView) bindings[31];
        this.obesityLayout = (RelativeLayout) bindings[32];
        this.obesitySecondLevelText = (TextView) bindings[33];
        this.obesitySixthLevelText = (TextView) bindings[34];
        this.obesityThirdLevelText = (TextView) bindings[35];
        this.proteinRateHighMark = (View) bindings[36];
        this.proteinRateLayout = (RelativeLayout) bindings[37];
        this.proteinRateLowLimitText = (TextView) bindings[38];
        this.proteinRateLowMark = (View) bindings[39];
        this.proteinRateNormalLimitText = (TextView) bindings[40];
        this.proteinRateNormalMark = (View) bindings[41];
        this.subcutaneousFatHighLimitText = (TextView) bindings[42];
        this.subcutaneousFatHighMark = (View) bindings[43];
        this.subcutaneousFatLayout = (RelativeLayout) bindings[44];
        this.subcutaneousFatLowLimitText = (TextView) bindings[45];
        this.subcutaneousFatLowMark = (View) bindings[46];
        this.subcutaneousFatNormalLimitText = (TextView) bindings[47];
        this.subcutaneousFatNormalMark = (View) bindings[48];
        this.subcutaneousFatOverMark = (View) bindings[49];
        this.visceralFatHighMark = (View) bindings[50];
        this.visceralFatLayout = (RelativeLayout) bindings[51];
        this.visceralFatLowLimitText = (TextView) bindings[52];
        this.visceralFatLowMark = (View) bindings[53];
        this.visceralFatNormalLimitText = (TextView) bindings[54];
        this.visceralFatNormalMark = (View) bindings[55];
        ((View) bindings[0]).setTag(null);
        // Records this binding on the root view so that lookups on that view return it.
        setRootTag(root);
        // Schedules the first binding pass at once, so the title bar is bound even before any call
        // from outside.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks this binding for a full refresh, kept apart from bit 0x1 used by the title
            // field.
            dirtyFlags = 0x2L;
        }
        // The included binding is invalidated too, since it keeps its own dirty flags.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // With no own bits set, pending work may still be waiting inside the title bar.
        return titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts and ignores any id, since no variables exist in this layout.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only fieldId 0, a whole-object change, marks anything dirty; for localFieldId 0 this ORs
        // in 1L << 0 = 0x1.
        if (fieldId != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared under the lock first, so a change during the pass leaves new bits
            // for the next one.
            dirtyFlags = 0;
        }
        // No views are set by this class, so the only work is the title bar's pending bindings.
        executeBindingsOn(titleBar);
    }

    public static ActivityCoreDataDetailBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, root layout params are not resolved against a
        // container, and bind then checks the tag.
        return bind(inflater.inflate(R.layout.activity_core_data_detail, null, false));
    }

    public static ActivityCoreDataDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflates and binds through DataBindingUtil in one call, using root for layout params and
        // attaching to it when attachToRoot is true.
        return DataBindingUtil.<ActivityCoreDataDetailBinding>inflate(inflater, R.layout.activity_core_data_detail, root, attachToRoot);
    }

    public static ActivityCoreDataDetailBinding bind(View view) {
        // Uses the default component held by DataBindingUtil, so callers need not supply one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityCoreDataDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // A tag other than this exact string, null included, throws with the tag found, and a root
        // whose tag this constructor has already cleared fails the same way.
        if (!"layout/activity_core_data_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCoreDataDetailBinding(bindingComponent, view);
    }
}
