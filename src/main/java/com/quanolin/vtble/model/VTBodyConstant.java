/*
 * Gives the parser's names for the result enums by pointing at the very same constants of
 * BodyAnalysisResult, so a value reached through either name compares equal with ==. The three
 * nested interfaces only hold those names, and their fields are implicitly public static final.
 */
package com.quanolin.vtble.model;

/**
 * The result constants under the names the raw-data parser uses; each is the same value as in
 * BodyAnalysisResult.
 */
public final class VTBodyConstant {

    /**
     * Private so the class is never instantiated; it only carries the nested interfaces.
     */
    private VTBodyConstant() {
    }

    /**
     * Shares the simple name BodyShape with the enum, which is why each field type is written in
     * full. Unlike the enum, it has no INVALID entry, so code that meets -10000 has to use
     * BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_INVALID.
     */
    public interface BodyShape {
        /**
         * Referring to the enum constant rather than copying its number keeps the two names from
         * drifting apart.
         */
        BodyAnalysisResult.BodyShape VT_BODY_SHAPE_ERROR = BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_ERROR;
        BodyAnalysisResult.BodyShape VT_BODY_SHAPE_SLENDER = BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_SLENDER;
        BodyAnalysisResult.BodyShape VT_BODY_SHAPE_LEAN = BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_LEAN;
        BodyAnalysisResult.BodyShape VT_BODY_SHAPE_WELL_BUILT = BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_WELL_BUILT;
        BodyAnalysisResult.BodyShape VT_BODY_SHAPE_SLIM = BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_SLIM;
        BodyAnalysisResult.BodyShape VT_BODY_SHAPE_FIT = BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_FIT;
        BodyAnalysisResult.BodyShape VT_BODY_SHAPE_ATHLETIC = BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_ATHLETIC;
        BodyAnalysisResult.BodyShape VT_BODY_SHAPE_HIDDEN_FAT = BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_HIDDEN_FAT;
        BodyAnalysisResult.BodyShape VT_BODY_SHAPE_CHUBBY = BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_CHUBBY;
        BodyAnalysisResult.BodyShape VT_BODY_SHAPE_BEEFY = BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_BEEFY;
    }

    /**
     * Carries the six nutrition states but no INVALID entry; a cleared result's -10000 is found
     * only through BodyAnalysisResult.NutritionState.
     */
    public interface NutritionConstant {
        BodyAnalysisResult.NutritionState VT_NUTRITRUE_STATE_SEVERELY_MALNUTRITION = BodyAnalysisResult.NutritionState.VT_NUTRITRUE_STATE_SEVERELY_MALNUTRITION;
        BodyAnalysisResult.NutritionState VT_NUTRITRUE_STATE_MODERATE_MALNUTRITION = BodyAnalysisResult.NutritionState.VT_NUTRITRUE_STATE_MODERATE_MALNUTRITION;
        BodyAnalysisResult.NutritionState VT_NUTRITRUE_STATE_MALNUTRITION = BodyAnalysisResult.NutritionState.VT_NUTRITRUE_STATE_MALNUTRITION;
        BodyAnalysisResult.NutritionState VT_NUTRITRUE_STATE_NORMAL = BodyAnalysisResult.NutritionState.VT_NUTRITRUE_STATE_NORMAL;
        BodyAnalysisResult.NutritionState VT_NUTRITRUE_STATE_OVERNUTRITION = BodyAnalysisResult.NutritionState.VT_NUTRITRUE_STATE_OVERNUTRITION;
        BodyAnalysisResult.NutritionState VT_NUTRITRUE_STATE_SEVERLY_OVERNUTRITION = BodyAnalysisResult.NutritionState.VT_NUTRITRUE_STATE_SEVERLY_OVERNUTRITION;
    }

    /**
     * Unlike the other two holders, this one also names INVALID, so every ObesityLevel constant is
     * reachable under the parser's names.
     */
    public interface ObesityConstant {
        BodyAnalysisResult.ObesityLevel VT_OBESITY_LEVEL_INVALID = BodyAnalysisResult.ObesityLevel.VT_OBESITY_LEVEL_INVALID;
        BodyAnalysisResult.ObesityLevel VT_OBESITY_LEVEL_LIGHT = BodyAnalysisResult.ObesityLevel.VT_OBESITY_LEVEL_LIGHT;
        BodyAnalysisResult.ObesityLevel VT_OBESITY_LEVEL_NORMAL = BodyAnalysisResult.ObesityLevel.VT_OBESITY_LEVEL_NORMAL;
        BodyAnalysisResult.ObesityLevel VT_OBESITY_LEVEL_OVERWEIGHT = BodyAnalysisResult.ObesityLevel.VT_OBESITY_LEVEL_OVERWEIGHT;
        BodyAnalysisResult.ObesityLevel VT_OBESITY_LEVEL_MILD = BodyAnalysisResult.ObesityLevel.VT_OBESITY_LEVEL_MILD;
        BodyAnalysisResult.ObesityLevel VT_OBESITY_LEVEL_MODERATE = BodyAnalysisResult.ObesityLevel.VT_OBESITY_LEVEL_MODERATE;
        BodyAnalysisResult.ObesityLevel VT_OBESITY_LEVEL_SEVERE = BodyAnalysisResult.ObesityLevel.VT_OBESITY_LEVEL_SEVERE;
    }
}
