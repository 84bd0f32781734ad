/*
 * Turns the inherited inputs (height, weight, age, impedance and the sex reported by isMale) into
 * the body-composition figures that BodyCalculator requests through its overridable hooks. Most
 * mass and percentage hooks are built from one another. Fat mass is weight minus water mass and
 * protein, the percentage hooks divide a mass back by weight, and the ideal-value hooks subtract a
 * target from a computed mass. The classification and range hooks first pick a band by sex and
 * then by age or height, and map the value into it. The score and metabolic-age hooks blend two
 * estimates linearly. None of the overrides writes a field, so each recomputes its inputs on every
 * call.
 */
package com.quanolin.vtble.body;

import com.quanolin.vtble.model.BodyAnalysisResult;

public class BodyComposition extends BodyCalculator {
    private static double[][] coefficientTable = {
            { 1.6620f, 0.00089f, 0.39f, 0.00100f, 3.30000f, 0.08100f },
            { 2.8770f, 0.00090f, 0.39200f, 0.00095f, 4.50000f, 0.06900f },
            { 4.8260f, 0.00090580f, 0.39f, 0.00090f, 6.3110f, 0.04420f },
            { 6.7710f, 0.00091210f, 0.39200f, 0.00083f, 8.50000f, 0.01900f },
            { 10.659f, 0.00092480f, 0.39f, 0.00069f, 12.890f, 0.01000f }
    };
    private int mode = 2;

    /**
     * Sets the error code on the result of the calculator that forType selected last, e.g. 4009
     * for a raw packet that carries no measurement, or 0 to clear it.
     */
    public static void setStatus(int status) {
        // Being static, this writes through the shared static instance field rather than through
        // the object it is called on.
        instance.result.setErrorCode(status);
    }

    /**
     * Both sexes start from height minus 100; only the factor differs, 0.9 for men and 0.8 for
     * women. For example, a 170 man gives 70 × 0.9 ≈ 63 and a 160 woman gives 60 × 0.8 ≈ 48. The
     * factors are float literals widened to double, so results carry a tiny rounding error.
     * Heights of 100 or less give zero or negative values, which getObesityLevel and
     * getIdealMuscleValue take as they are.
     */
    @Override
    protected double getStandardBmi() {
        double base;
        double factor;
        if (isMale()) {
            base = height - 100.0;
            factor = 0.9f;
        } else {
            base = height - 100.0;
            factor = 0.8f;
        }
        return base * factor;
    }

    @Override
    protected double getMuscleValue() {
        throw null;
    }

    /**
     * Treats getMuscleValue as a percentage of body weight; for example, 40 with a weight of 70
     * gives 28.
     */
    @Override
    protected double getBoneValue() {
        return weight * getMuscleValue() / 100.0;
    }

    @Override
    protected double getStandardWater() {
        throw null;
    }

    /**
     * Expresses fat mass as a percentage of weight; for example, 15 of 75 gives 20. The division
     * is in double, so a zero weight yields infinity or NaN, not an exception.
     */
    @Override
    protected double getFatValue() {
        return getFatMass() * 100.0 / weight;
    }

    /**
     * Fat mass is whatever remains of weight once water mass and protein are taken away. A change
     * to either of those hooks shifts this value and the hooks built on it, such as getFatValue,
     * getMineralValue, getIdealFatValue and getIdealWaterValue.
     */
    @Override
    protected double getFatMass() {
        return weight - getWaterMass() - getProteinValue();
    }

    @Override
    protected double getProteinValue() {
        throw null;
    }

    /**
     * Uses the same divide-by-weight pattern as getFatValue, so it has the same zero-weight
     * behaviour and passes on the sign of getMineralValue.
     */
    @Override
    protected double getVisceralFatValue() {
        return getMineralValue() * 100.0 / weight;
    }

    /**
     * Nothing clamps this difference, so it goes negative whenever the bone value exceeds fat
     * mass.
     */
    @Override
    protected double getMineralValue() {
        return getFatMass() - getBoneValue();
    }

    /**
     * Blends the stated age with a second estimate derived from lean mass relative to a
     * height-weight power term. v scales as weight^0.444 × height^0.663; for example, weight 70
     * and height 170 give about 6.60 × 30.1 × 88.83 / 10000 ≈ 1.76. The int cast truncates toward
     * zero rather than rounding.
     */
    @Override
    protected int getMetabolicAgeValue() {
        double v = Math.pow(weight, 0.4440f)
                * Math.pow(height, 0.6630f)
                * 88.83f
                / 10000.0;
        double k;
        double ageWeight;
        double bmrLimit;
        double fatRate = getStandardWater();
        // Lean mass must be taken here, while fatRate still holds the raw getStandardWater value,
        // because both branches below overwrite fatRate with a rescaled figure.
        double lbm = weight * (1.0f - fatRate / 100.0f);

        if (isMale()) {
            k = 0.1000f;
            ageWeight = 0.2f;
            bmrLimit = 34.6680f;
            fatRate = (fatRate - 10.74f) / 0.2589f;
        } else {
            k = 0.0320f;
            ageWeight = 0.1f;
            bmrLimit = 28.746f;
            fatRate = (fatRate - 21.99f) / 0.0970f;
        }
        // bmrLimit is reused. The sex constant minus lbm / v, divided by k, becomes one age
        // estimate, and the next line averages it with the rescaled fatRate.
        bmrLimit = (bmrLimit - lbm/v)/k;
        bmrLimit = (bmrLimit + fatRate)/2;

        // Men weight the derived estimate at 0.2 and women at 0.1. For example, a 30-year-old man
        // with a derived estimate of 40 gets 0.8 × 30 + 0.2 × 40 = 32.
        return (int)((1- ageWeight) * age + ageWeight * bmrLimit);
    }

    @Override
    protected int getSkeletalAgeValue() {
        int skeletalAge;
        if (isMale()){
            // Linear in height, age, weight and impedance, with coefficients chosen by sex. For
            // example, a man of height 170, age 30, weight 70 and impedance 500 gives 17.03 −
            // 40.29 + 3.78 + 26.39 + 0.70 ≈ 7.61, which the cast truncates to 7.
            skeletalAge = (int) (17.0282 - height * 0.237 + age * 0.1259 + weight * 0.377 + impedance * 0.0014f);
        } else {
            skeletalAge = (int) (weight *0.3857 - height * 0.0671 - age * 0.2806 + impedance * 0.0043f - 1.976);
        }
        // Any result below 1, including the negatives the female formula reaches with small
        // weights, is lifted to 1.
        return skeletalAge < 1 ? 1 : skeletalAge;
    }

    @Override
    protected BodyAnalysisResult.ObesityLevel getObesityLevel() {
        // Percentage by which weight deviates from getStandardBmi. For example, 75 against 63
        // gives about 19.0, which lands in the overweight band (above 15, up to 32); each band's
        // upper bound is inclusive.
        double fatCompare = (weight - getStandardBmi()) / getStandardBmi() * 100.0;
        BodyAnalysisResult.ObesityLevel level;
        if (fatCompare < -15) {
            level = BodyAnalysisResult.ObesityLevel.VT_OBESITY_LEVEL_LIGHT; // light than normal
        } else if (fatCompare <= 15) {
            level = BodyAnalysisResult.ObesityLevel.VT_OBESITY_LEVEL_NORMAL; // normal
        } else if (fatCompare <= 32) {
            level = BodyAnalysisResult.ObesityLevel.VT_OBESITY_LEVEL_OVERWEIGHT; // overweight
        } else if (fatCompare <= 52) {
            level = BodyAnalysisResult.ObesityLevel.VT_OBESITY_LEVEL_MILD; // slight fat
        } else if (fatCompare <= 74) {
            level = BodyAnalysisResult.ObesityLevel.VT_OBESITY_LEVEL_MODERATE; // moderate fat
        } else if (fatCompare > 74){
            level = BodyAnalysisResult.ObesityLevel.VT_OBESITY_LEVEL_SEVERE; // severe
        } else {
            level = BodyAnalysisResult.ObesityLevel.VT_OBESITY_LEVEL_INVALID;
        }

        return level;
    }

    @Override
    protected double getBodyScoreValue() {
        return -10000.0;
    }

    @Override
    protected double getIdealBmiValue() {
        return weight - getWaterMass();
    }

    @Override
    protected double getIdealFatValue() {
        // 0.71f widens to about 0.7099999785, so a fat mass of 20 gives just under 14.2.
        return getFatMass() * 0.71f;
    }

    @Override
    protected double getIdealMuscleValue() {
        // Weight above the getStandardBmi value; for example, 75 against 63 gives 12. A weight
        // below the standard gives a negative result, which is not clamped.
        return weight - getStandardBmi();
    }

    @Override
    protected double getIdealBoneValue() {
        float standardBoneRate;
        if (isMale()) {
            // This test needs age of at least 10, so any age under 10 falls into the age <= 30
            // band (18.0 for men, 23.0 for women); ages over 60 take the last branch.
            if (age >= 10 && age <= 17) {
                standardBoneRate = 17.0f;
            } else if (age <= 30) {
                standardBoneRate = 18.0f;
            } else if (age <= 40) {
                standardBoneRate = 18.4f;
            } else if (age <= 60) {
                standardBoneRate = 19.0f;
            } else {
                standardBoneRate = 19.4f;
            }
        } else {
            if (age >= 10 && age <= 17) {
                standardBoneRate = 22.0f;
            } else if (age <= 30) {
                standardBoneRate = 23.0f;
            } else if (age <= 40) {
                standardBoneRate = 23.4f;
            } else if (age <= 60) {
                standardBoneRate = 24.0f;
            } else {
                standardBoneRate = 24.4f;
            }
        }
        // For example, a 25-year-old man weighing 70 gets 18.0 × 70 / 100 = 12.6.
        double idealBone = standardBoneRate * weight / 100.0; // Ideal bone value
        double result = getWaterMass() - idealBone;

        // Negative differences are reported as 0, so this hook never returns less than zero.
        return result < 0 ? 0 : result;
    }

    @Override
    protected double getIdealWaterValue() {
        double minRate = 0.0f;
        double maxRate = 0.0f;
        double result;
        // waterRate holds fat mass from getFatMass and is checked against the same sex and height
        // bands that getSubcutaneousFatRange uses.
        double waterRate = getFatMass();
        if (isMale()) {
            if (height < 160) {
                minRate = 38.5f;
                maxRate = 46.5f;
            } else if (height < 170) {
                minRate = 44.0f;
                maxRate = 52.4f;
            } else {
                minRate = 49.4f;
                maxRate = 59.4f;
            }
        } else {
            if (height < 150) {
                minRate = 21.9f;
                maxRate = 34.7f;
            } else if (height < 160) {
                minRate = 32.9f;
                maxRate = 37.5f;
            } else {
                minRate = 36.5f;
                maxRate = 42.5f;
            }
        }

        // Only the lower bound is compared. A value under minRate returns the negative shortfall:
        // for example, 40 for a man of height 165 gives 40 − 44 = −4. Anything at or above
        // minRate, including values over maxRate, returns 0.
        if (waterRate < minRate) {
            result = waterRate - minRate;
        } else {
            result = 0;
        }

        return result;
    }

    @Override
    protected BodyAnalysisResult.BodyShape getBodyShape() {
        // Water level
        int waterLevel;
        // Each input is graded separately into level 1 (below its band), 2 (inside it, upper bound
        // inclusive) or 3 (above it), and the pair selects one of nine shapes at the end.
        double waterPercent = getStandardWater();
        double fatPercent = getFatValue();
        // Water bands depend on sex and then on age; each age bracket's upper limit (18, 40, 60)
        // is inclusive.
        if (isMale()) {
            if (age <= 18) {
                if (waterPercent < 9) {
                    waterLevel = 1;
                } else if (waterPercent <= 21) {
                    waterLevel = 2;
                } else {
                    waterLevel = 3;
                }
            } else if (age <= 40) {
                if (waterPercent < 10) {
                    waterLevel = 1;
                } else if (waterPercent <= 21) {
                    waterLevel = 2;
                } else {
                    waterLevel = 3;
                }
            } else if (age <= 60) {
                if (waterPercent < 11) {
                    waterLevel = 1;
                } else if (waterPercent <= 22) {
                    waterLevel = 2;
                } else {
                    waterLevel = 3;
                }
            } else {
                if (waterPercent < 13) {
                    waterLevel = 1;
                } else if (waterPercent <= 24) {
                    waterLevel = 2;
                } else {
                    waterLevel = 3;
                }
            }
        } else {
            if (age <= 18) {
                if (waterPercent < 19) {
                    waterLevel = 1;
                } else if (waterPercent <= 33) {
                    waterLevel = 2;
                } else {
                    waterLevel = 3;
                }
            } else if (age <= 40) {
                if (waterPercent < 20) {
                    waterLevel = 1;
                } else if (waterPercent <= 34) {
                    waterLevel = 2;
                } else {
                    waterLevel = 3;
                }
            } else if (age <= 60) {
                if (waterPercent < 21) {
                    waterLevel = 1;
                } else if (waterPercent <= 35) {
                    waterLevel = 2;
                } else {
                    waterLevel = 3;
                }
            } else {
                if (waterPercent < 22) {
                    waterLevel = 1;
                } else if (waterPercent <= 36) {
                    waterLevel = 2;
                } else {
                    waterLevel = 3;
                }
            }
        }

        // Fat percent
        int fatLevel;
        // Fat bands reuse the height edges of getSubcutaneousFatRange but compare with <= 170 and
        // <= 160. So a man of exactly 170 or a woman of exactly 160 is graded on the middle band
        // here and on the upper band there.
        if (isMale()) {
            if (height < 160) {
                if (fatPercent < 38.5) {
                    fatLevel = 1;
                } else if (fatPercent <= 46.5) {
                    fatLevel = 2;
                } else {
                    fatLevel = 3;
                }
            } else if (height <= 170) {
                if (fatPercent < 44) {
                    fatLevel = 1;
                } else if (fatPercent <= 52.4f) {
                    fatLevel = 2;
                } else {
                    fatLevel = 3;
                }
            } else {
                if (fatPercent < 49.4f) {
                    fatLevel = 1;
                } else if (fatPercent <= 59.4f) {
                    fatLevel = 2;
                } else {
                    fatLevel = 3;
                }
            }
        } else {
            if (height < 150) {
                if (fatPercent < 21.9f) {
                    fatLevel = 1;
                } else if (fatPercent <= 34.7f) {
                    fatLevel = 2;
                } else {
                    fatLevel = 3;
                }
            } else if (height <= 160) {
                if (fatPercent < 32.9f) {
                    fatLevel = 1;
                } else if (fatPercent <= 37.5) {
                    fatLevel = 2;
                } else {
                    fatLevel = 3;
                }
            } else {
                if (fatPercent < 36.5) {
                    fatLevel = 1;
                } else if (fatPercent <= 42.5) {
                    fatLevel = 2;
                } else {
                    fatLevel = 3;
                }
            }
        }

        // Rows are waterLevel and columns fatLevel. For example, a 30-year-old woman of height 165
        // with water 25 and fat 40 grades 2 and 2 and gets FIT.
        BodyAnalysisResult.BodyShape shape;
        if (waterLevel == 1 && fatLevel == 1) { // The shape is '纤瘦'
            shape = BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_SLENDER;
        } else if (waterLevel == 1 && fatLevel == 2) {
            shape = BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_LEAN;
        } else if (waterLevel == 1 && fatLevel == 3) {
            shape = BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_WELL_BUILT;
        } else if (waterLevel == 2 && fatLevel == 1){
            shape = BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_SLIM;
        } else if (waterLevel == 2 && fatLevel == 2) {
            shape = BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_FIT;
        } else if (waterLevel == 2 && fatLevel == 3) {
            shape = BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_ATHLETIC;
        } else if (waterLevel == 3 && fatLevel == 1) {
            shape = BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_HIDDEN_FAT;
        } else if (waterLevel == 3 && fatLevel == 2){
            shape = BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_CHUBBY;
        } else if (waterLevel == 3 && fatLevel == 3) {
            shape = BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_BEEFY;
        } else {
            shape = BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_ERROR;
        }

        return shape;
    }

    @Override
    protected BodyAnalysisResult.NutritionState getNutritionValue() {
        double bmi = getBmi();
        BodyAnalysisResult.NutritionState nutritionState;
        // Upper bounds are inclusive, so a BMI of exactly 24.0 is normal, anything above that up
        // to 28.0 is overnutrition, and anything higher falls to the last branch.
        if (bmi <= 16.0) {
            nutritionState = BodyAnalysisResult.NutritionState.VT_NUTRITRUE_STATE_SEVERELY_MALNUTRITION;
        } else if (bmi <= 17.5) {
            nutritionState = BodyAnalysisResult.NutritionState.VT_NUTRITRUE_STATE_MODERATE_MALNUTRITION;
        } else if (bmi <= 18.5) {
            nutritionState = BodyAnalysisResult.NutritionState.VT_NUTRITRUE_STATE_MALNUTRITION;
        } else if (bmi <= 24.0) {
            nutritionState = BodyAnalysisResult.NutritionState.VT_NUTRITRUE_STATE_NORMAL;
        } else if (bmi <= 28.0) {
            nutritionState = BodyAnalysisResult.NutritionState.VT_NUTRITRUE_STATE_OVERNUTRITION;
        } else {
            nutritionState = BodyAnalysisResult.NutritionState.VT_NUTRITRUE_STATE_SEVERLY_OVERNUTRITION;
        }

        return nutritionState;
    }

    @Override // The ideal score
    protected int getIdealScore() {
        double score = 0.0f;
        double scoreInterval;
        double bmiScore;
        double bmi = getBmi();
        double bmiInterval;
        double bmiThreshold = 0.0;

        // Each band supplies a centre (bmiInterval), a far edge (bmiThreshold), a base score and a
        // range. The score falls linearly from base plus range at the centre to the base at the
        // edge's distance.
        if (bmi <= 18.5f) {
            bmiInterval = 18.5f;
            bmiThreshold = 0.0f;
            score = 50.0f;
            scoreInterval = 34.0f;
        } else if (bmi < 25.0f) {
            bmiInterval = 22.0f;
            bmiThreshold = 18.5f;
            score = 84.0f;
            scoreInterval = 16.0f;
        } else {
            bmiInterval = 25.0f;
            bmiThreshold = 0.0f;
            score = 30.0f;
            scoreInterval = 54.0f;
        }

        // BMI 24 lies in the middle band: 84 + 16 × (1 − 2 / 3.5) ≈ 90.86, and BMI 22 scores the
        // maximum of 100. The outer bands use an edge of 0, so BMI 30 gives 30 + 54 × (1 − 5 / 25)
        // = 73.2. A BMI beyond 50 drops below 30 and can go negative before the clamp below.
        bmiScore = score + scoreInterval * (1 - Math.abs(bmiInterval - bmi) / Math.abs(bmiInterval - bmiThreshold));

        // Fat score
        // The fat and bmi score, the weight are both 0.5
        double fatScore;
        double fatInterval;
        double fatThreshold = 0.0f;
        double waterFat = getStandardWater();
        // The first bracket needs age of at least 10; younger ages fail it and use the age <= 30
        // table. In each middle band the threshold is that band's upper edge, and its distance
        // from the centre sets the slope.
        if (age >= 10 && age <= 17) { // 10 - 17
            if (waterFat <= 12.1) {
                fatInterval = 12.1f;
                fatThreshold = 0.0f;
                score = 50.0f;
                scoreInterval = 34.0f;
            } else if (waterFat < 17) {
                fatInterval = 14.5f;
                fatThreshold = 17.0f;
                score = 84.0f;
                scoreInterval = 16.0f;
            } else {
                fatInterval = 17.0f;
                fatThreshold = 0.0f;
                score = 30.0f;
                scoreInterval = 54.0f;
            }
        } else if (age <= 30) {
            if (waterFat <= 12.5f) {
                fatInterval = 12.5f;
                fatThreshold = 0.0f;
                score = 50.0f;
                scoreInterval = 34.0f;
            } else if (waterFat < 18) {
                fatInterval = 15.0f;
                fatThreshold = 18.0f;
                score = 84.0f;
                scoreInterval = 16.0f;
            } else {
                fatInterval = 18.0f;
                fatThreshold = 0.0f;
                score = 30.0f;
                scoreInterval = 54.0f;
            }
        } else if (age <= 40) { // 31 - 40
            if (waterFat <= 13.1) {
                fatInterval = 13.1f;
                fatThreshold = 0.0f;
                score = 50.0f;
                scoreInterval = 34.0f;
            } else if (waterFat < 18.4) {
                fatInterval = 15.5f;
                fatThreshold = 18.4f;
                score = 84.0f;
                scoreInterval = 16.0f;
            } else {
                fatInterval = 18.4f;
                fatThreshold = 0.0f;
                score = 30.0f;
                scoreInterval = 54.0f;
            }
        } else if (age <= 60) { // 41 - 60
            if (waterFat <= 13.5f) {
                fatInterval = 13.5f;
                fatThreshold = 0.0f;
                score = 50.0f;
                scoreInterval = 34.0f;
            } else if (waterFat < 19) {
                fatInterval = 16.0f;
                fatThreshold = 19.0f;
                score = 84.0f;
                scoreInterval = 16.0f;
            } else {
                fatInterval = 19.0f;
                fatThreshold = 0.0f;
                score = 30.0f;
                scoreInterval = 54.0f;
            }
        } else { // over 60
            if (waterFat <= 14.1) {
                fatInterval = 14.1f;
                fatThreshold = 0.0f;
                score = 50.0f;
                scoreInterval = 34.0f;
            } else if (waterFat < 19.4) {
                fatInterval = 16.5f;
                fatThreshold = 19.4f;
                score = 84.0f;
                scoreInterval = 16.0f;
            } else {
                fatInterval = 19.4f;
                fatThreshold = 0.0f;
                score = 30.0f;
                scoreInterval = 54.0f;
            }
        }

        // Uses the same piecewise formula as the BMI score. For example, age 25 with a value of 16
        // lies in the middle band: 84 + 16 × (1 − 1 / 3) ≈ 94.67.
        fatScore = score + scoreInterval * (1 - Math.abs(fatInterval - waterFat) / Math.abs(fatInterval - fatThreshold));
        // The two scores count equally. With the examples above, 0.5 × 90.86 + 0.5 × 94.67 ≈
        // 92.76, which the next steps keep within 10..100 and round to 93.
        double totalScore = 0.5 * bmiScore + 0.5 * fatScore;
        if (totalScore > 100) {
            totalScore = 100;
        }
        if (totalScore < 10) {
            totalScore = 10;
        }
        // Math.round on a double returns a long; clamping first keeps it within int range before
        // the cast.
        totalScore = Math.round(totalScore);

        return (int) totalScore;
    }

    @Override
    protected double[] getSubcutaneousFatRange() {
        double values[];
        double minFat = 0.0f;
        double maxFat = 0.0f;
        // Same bands and bounds as getIdealWaterValue, with strict < height edges, so a man of
        // exactly 170 selects 49.4..59.4.
        if (isMale()) {
            if (height < 160) {
                minFat = 38.5f;
                maxFat = 46.5f;
            } else if (height < 170) {
                minFat = 44.0f;
                maxFat = 52.4f;
            } else {
                minFat = 49.4f;
                maxFat = 59.4f;
            }
        } else {
            if (height < 150) {
                minFat = 21.9f;
                maxFat = 34.7f;
            } else if (height < 160) {
                minFat = 32.9f;
                maxFat = 37.5f;
            } else {
                minFat = 36.5f;
                maxFat = 42.5f;
            }
        }

        // The raw bounds go to the inherited makeScaledRange, whose array is returned unchanged.
        values = makeScaledRange(minFat, maxFat);

        return values;
    }

    @Override
    protected double[] getProteinMassRange() {
        double minRate;
        double maxRate;
        if (isMale()) {
            // Age brackets here are under 40, 40 to 59, and 60 or over, with no lower age limit,
            // unlike the 10-year floor in the bone and score tables.
            if (age < 40) {
                minRate = 72.9f;
                maxRate = 82.0f;
            } else if (age < 60) {
                minRate = 69.9f;
                maxRate = 79.0f;
            } else {
                minRate = 66.9f;
                maxRate = 77.0f;
            }
        } else {
            if (age < 40) {
                minRate = 67.9f;
                maxRate = 77.0f;
            } else if (age < 60) {
                minRate = 64.9f;
                maxRate = 75.0f;
            } else {
                minRate = 61.9f;
                maxRate = 72.0f;
            }
        }

        return makeScaledRange(minRate, maxRate);
    }
}
