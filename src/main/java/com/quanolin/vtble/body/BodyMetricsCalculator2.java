/*
 * Computes reference ranges, derived body-composition figures and classifications from the age,
 * weight, height and sex fields it reads from its superclass, so those fields must hold the
 * subject's data before any method here runs. Each range getter returns an ascending array of
 * thresholds that starts with a floor value and usually ends with 1.5 times the top bound. The
 * value getters form one chain: getStandardWater and getBmi feed getWaterMass, which together with
 * getProteinValue yields getFatMass, and fat mass then drives fat percent, visceral fat, mineral
 * and most ideal values. Changing one formula early in that chain therefore shifts many outputs.
 * The classifiers (obesity level, body shape, nutrition state, ideal score) map these results
 * through fixed threshold tables.
 */
package com.quanolin.vtble.body;

import com.quanolin.vtble.model.BodyAnalysisResult;
import com.quanolin.vtble.model.BodyAnalysisResult.BodyShape;
import com.quanolin.vtble.model.BodyAnalysisResult.NutritionState;
import com.quanolin.vtble.model.BodyAnalysisResult.ObesityLevel;
import com.quanolin.vtble.model.MeasureInput;

/**
 * A calculator variant that overrides the superclass hooks with table- and formula-based figures;
 * it keeps no state of its own beyond the shared instance.
 */
public class BodyMetricsCalculator2 extends BodyCalculator {
    /**
     * Holds the one instance handed out by getInstance; it stays null until the first call.
     */
    protected static BodyMetricsCalculator2 instance3;

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * all callers share the superclass fields it carries.
     */
    public static BodyMetricsCalculator2 getInstance() {
        if (instance3 == null) {
            instance3 = new BodyMetricsCalculator2();
        }

        return instance3;
    }

    @Override
    protected double[] getBmrRange() {
        double bmr;
        // The bands are tested in ascending order, so each else-if covers the ages from the
        // previous bound up to its own bound. The 50–69 band and the 70-and-over band use the same
        // factors.
        if (age < 18) {
            if (isMale()) {
                bmr = weight * 26;
            } else {
                // The float literals here are widened to double, so a product can differ from the
                // decimal factor in its last digits.
                bmr = weight * 25.6f;
            }
        } else if (age < 30) {
            if (isMale()) {
                bmr = weight * 24;
            } else {
                bmr = weight * 23.6f;
            }
        } else if (age < 50) {
            if (isMale()) {
                bmr = weight * 22.3f;
            } else {
                bmr = weight * 21.7f;
            }
        } else if (age < 70) {
            if (isMale()) {
                bmr = weight * 21.5f;
            } else {
                bmr = weight * 20.7f;
            }
        } else {
            if (isMale()) {
                bmr = weight * 21.5f;
            } else {
                bmr = weight * 20.7f;
            }
        }

        // This array has three entries, fewer than the other ranges, because it has no separate
        // upper bound before the 1.5× cap.
        return new double[]{0, bmr, bmr * 1.5f};
    }

    @Override
    protected double[] getFatRange() {
        double lower;
        double upper;

        if (isMale()) {
            if (weight < 60) {
                lower = 2.3;
                upper = 2.7;
            } else if (weight <= 75) {
                lower = 2.6999999999999997;
                upper = 3.1;
            } else {
                lower = 3.0;
                upper = 3.4000000000000004;
            }
        } else {
            // Female weight bands are under 45, 45 to 60 inclusive, and over 60 kg.
            if (weight < 45) {
                lower = 1.6;
                upper = 2.0;
            } else if (weight <= 60) {
                lower = 2.0;
                upper = 2.4000000000000004;
            } else {
                lower = 2.3;
                upper = 2.7;
            }
        }

        return new double[]{0, lower, upper, upper * 1.5f};
    }

    @Override
    protected double[] getMuscleRange() {
        // Copies the four age and sex bounds from getSkinfoldThicknesses and adds 1.5 times the
        // last one. The floor here is 1, not 0. A male aged 25 gets {1, 11, 17, 22, 27, 40.5}.
        double[] thicknesses = getSkinfoldThicknesses();
        return new double[]{1, thicknesses[0], thicknesses[1], thicknesses[2], thicknesses[3], thicknesses[3] * 1.5f};
    }

    @Override
    protected double[] getBodyWaterRange() {
        // Reads the same four bounds as getMuscleRange but scales each one as a percentage of
        // weight. The floor is 1% of weight.
        double[] thicknesses = getSkinfoldThicknesses();
        // For a 25-year-old male of 70 kg this yields {0.7, 7.7, 11.9, 15.4, 18.9, 28.35}.
        return new double[]{weight * 1 / 100, thicknesses[0] * weight / 100, thicknesses[1] * weight / 100, thicknesses[2] * weight / 100
                , thicknesses[3] * weight / 100, thicknesses[3] * weight / 100 * 1.5f};
    }

    @Override
    protected double[] getBoneRange() {
        double lower;
        double upper;

        if (age < 6f) {
            lower = 45f;
            if (isMale()) {
                lower = 55f;
            }
            if (isMale()) {
                upper = 65f;
            } else {
                upper = 60f;
            }
        } else if (age <= 80f) {

            lower = 45f;
            if (isMale()) {
                lower = 55f;
            }
            if (isMale()) {
                upper = 65f;
            } else {
                upper = 60f;
            }
        } else {
            lower = 45f;
            if (isMale()) {
                lower = 55f;
            }
            if (isMale()) {
                upper = 65f;
            } else {
                upper = 60f;
            }
        }
        return new double[]{0, lower, upper, upper * 1.5f};
    }

    @Override
    protected double[] getProteinRange() {
        double lower;
        double upper;

        if (age < 6f) {
            lower = 45f;
            if (isMale()) {
                lower = 55f;
            }
            if (isMale()) {
                upper = 65f;
            } else {
                upper = 60f;
            }
        } else if (age <= 80f) {

            lower = 45f;
            if (isMale()) {
                lower = 55f;
            }
            if (isMale()) {
                upper = 65f;
            } else {
                upper = 60f;
            }
        } else {
            lower = 45f;
            if (isMale()) {
                lower = 55f;
            }
            if (isMale()) {
                upper = 65f;
            } else {
                upper = 60f;
            }
        }

        // A male of 70 kg gets {0, 38.5, 45.5, 68.25}.
        return new double[]{0, lower * weight / 100f, weight * upper / 100f, weight * upper / 100f * 1.5f};
    }

    @Override
    protected double[] getSubcutaneousFatRange() {
        double upper;
        double lower;
        if (isMale()) {
            if (height < 160) {
                upper = 46.5;
                lower = 38.5;
            } else if (height < 170) {
                upper = 52.400000000000006;
                lower = 44;
            } else {
                upper = 59.4;
                lower = 49.4;
            }
        } else {
            if (height < 150) {
                upper = 34.699999999999996;
                lower = 29.099999999999998;
            } else if (height < 160) {
                upper = 37.5;
                lower = 32.900000000000006;
            } else {
                upper = 42.5;
                lower = 36.5;
            }
        }

        return new double[]{0, lower, upper, upper * 1.5f};
    }

    @Override
    protected double[] getProteinMassRange() {
        double upper;
        double lower;
        if (isMale()) {
            if (height < 160) {
                upper = 46.5f;
                lower = 38.5f;
            } else if (height < 170) {
                upper = 52.4f;
                lower = 44;
            } else {
                upper = 59.4f;
                lower = 49.4f;
            }
        } else {
            if (height < 150) {
                upper = 34.7f;
                lower = 29.1f;
            } else if (height < 160) {
                upper = 37.5f;
                lower = 32.9f;
            } else {
                upper = 42.5f;
                lower = 36.5f;
            }
        }

        return new double[]{0, lower / weight * 100f, upper / weight * 100f, upper / weight * 100f * 1.5f};
    }


    @Override
    protected double[] getMineralRange() {
        // Males get {0, 16, 18, 27}; everyone else gets {0, 14, 16, 24}. The lower bound is always
        // 2 below the upper.
        double upper;

        if (isMale()) {
            upper = 18f;
        } else {
            upper = 16f;
        }
        return new double[]{0, upper - 2f, upper, upper * 1.5f};
    }

    @Override
    protected double[] getFatMassRange() {
        double upper;
        double lower;

        if (isMale()) {
            upper = weight * 0.18;
            lower = weight * 0.16;
        } else {
            upper = weight * 0.16;
            lower = weight * 0.14;
        }

        return new double[]{0, lower, upper, upper * 1.5f};
    }

    @Override
    protected double[] getWaterMassRange() {
        double lower;
        double upper;

        if (isMale()) {
            lower = 49f;
            upper = 59f;
        } else {
            lower = 40f;
            upper = 50f;
        }

        double ratio = weight / 100;
        return new double[]{0, lower * ratio, upper * ratio, upper * ratio * 1.5f};
    }

    @Override
    protected double[] getIdealWeightRange() {
        double lower;
        double upper;

        if (isMale()) {
            lower = 49f;
            upper = 59f;
        } else {
            lower = 40f;
            upper = 50f;
        }

        return new double[]{0, lower, upper, upper * 1.5f};
    }

    @Override
    protected double[] getVisceralFatLevelRange() {
        double lower;
        double upper;

        if (isMale()) {
            lower = 8.6;
            upper = 16.7;
        } else {
            lower = 18.5;
            upper = 26.7;
        }
        return new double[]{0, lower, upper, upper * 1.5f};
    }

    @Override
    protected double[] getBodyAgeRange() {
        return new double[]{1f, 5f, 10f, 15f, 22.5f};
    }

    @Override
    protected double[] getBmiWeightRange() {
        double standardWeight;
        if (isMale()) {
            // A male of 175 cm gets standardWeight = 66.5 and the range {0, 53.2, 59.85, 73.15,
            // 79.8, 119.7}. Heights under 80 (male) or 70 (female) give negative, descending
            // bounds.
            standardWeight = 0.7f * (height - 80f);
        } else {
            standardWeight = 0.6f * (height - 70f);
        }

        // The bands at ±10% and ±20% give four ascending bounds whenever standardWeight is
        // positive. A female of 160 cm has 0.6 × 90 = 54 and gets {0, 43.2, 48.6, 59.4, 64.8,
        // 97.2}.
        double twentyPercent = 0.2f * standardWeight;
        double tenPercent = 0.1f * standardWeight;
        return new double[]{0, standardWeight - twentyPercent, standardWeight - tenPercent, tenPercent + standardWeight, standardWeight + twentyPercent, (standardWeight + twentyPercent) * 1.5f};
    }

    @Override
    protected double[] getBmiLevelRange() {
        return getBmiWeightRange();
    }

    /**
     * Age- and sex-dependent reference bounds used by the muscle and body water ranges.
     */
    protected double[] getSkinfoldThicknesses() {
        double thickness1, thickness2, thickness3, thickness4;
        // Ages 6 and under share one row, ages 7 to 17 each have their own row, and adults fall
        // into 18–39, 40–59 and 60-and-over rows. The per-year rows match only exact whole ages. A
        // female of 12 gets {14, 23, 32, 36}.
        if (age <= 6) {
            if (isMale()) {
                thickness1 = 7;
            } else {
                thickness1 = 8;
            }
            if (isMale()) {
                thickness2 = 16;
            } else {
                thickness2 = 16;
            }
            if (isMale()) {
                thickness3 = 25;
            } else {
                thickness3 = 25;
            }
            if (isMale()) {
                thickness4 = 30;
            } else {
                thickness4 = 29;
            }
        } else if (age == 7) {
            if (isMale()) {
                thickness1 = 7;
            } else {
                thickness1 = 9;
            }
            if (isMale()) {
                thickness2 = 16;
            } else {
                thickness2 = 17;
            }
            if (isMale()) {
                thickness3 = 25;
            } else {
                thickness3 = 25;
            }
            if (isMale()) {
                thickness4 = 30;
            } else {
                thickness4 = 30;
            }
        } else if (age == 8) {
            if (isMale()) {
                thickness1 = 7;
            } else {
                thickness1 = 10;
            }
            if (isMale()) {
                thickness2 = 16;
            } else {
                thickness2 = 18;
            }
            if (isMale()) {
                thickness3 = 26;
            } else {
                thickness3 = 26;
            }
            if (isMale()) {
                thickness4 = 30;
            } else {
                thickness4 = 31;
            }
        } else if (age == 9) {
            if (isMale()) {
                thickness1 = 7;
            } else {
                thickness1 = 10;
            }
            if (isMale()) {
                thickness2 = 16;
            } else {
                thickness2 = 19;
            }
            if (isMale()) {
                thickness3 = 26;
            } else {
                thickness3 = 28;
            }
            if (isMale()) {
                thickness4 = 30;
            } else {
                thickness4 = 32;
            }
        } else if (age == 10) {
            if (isMale()) {
                thickness1 = 7;
            } else {
                thickness1 = 11;
            }
            if (isMale()) {
                thickness2 = 16;
            } else {
                thickness2 = 20;
            }
            if (isMale()) {
                thickness3 = 26;
            } else {
                thickness3 = 29;
            }
            if (isMale()) {
                thickness4 = 30;
            } else {
                thickness4 = 33;
            }
        } else if (age == 11) {
            if (isMale()) {
                thickness1 = 7;
            } else {
                thickness1 = 13;
            }
            if (isMale()) {
                thickness2 = 16;
            } else {
                thickness2 = 22;
            }
            if (isMale()) {
                thickness3 = 26;
            } else {
                thickness3 = 31;
            }
            if (isMale()) {
                thickness4 = 30;
            } else {
                thickness4 = 35;
            }
        } else if (age == 12) {
            if (isMale()) {
                thickness1 = 7;
            } else {
                thickness1 = 14;
            }
            if (isMale()) {
                thickness2 = 16;
            } else {
                thickness2 = 23;
            }
            if (isMale()) {
                thickness3 = 25;
            } else {
                thickness3 = 32;
            }
            if (isMale()) {
                thickness4 = 30;
            } else {
                thickness4 = 36;
            }
        } else if (age == 13) {
            if (isMale()) {
                thickness1 = 7;
            } else {
                thickness1 = 15;
            }
            if (isMale()) {
                thickness2 = 16;
            } else {
                thickness2 = 25;
            }
            if (isMale()) {
                thickness3 = 25;
            } else {
                thickness3 = 34;
            }
            if (isMale()) {
                thickness4 = 30;
            } else {
                thickness4 = 38;
            }
        } else if (age == 14) {
            if (isMale()) {
                thickness1 = 7;
            } else {
                thickness1 = 17;
            }
            if (isMale()) {
                thickness2 = 15;
            } else {
                thickness2 = 26;
            }
            if (isMale()) {
                thickness3 = 25;
            } else {
                thickness3 = 35;
            }
            if (isMale()) {
                thickness4 = 29;
            } else {
                thickness4 = 39;
            }
        } else if (age == 15) {
            if (isMale()) {
                thickness1 = 8;
            } else {
                thickness1 = 18;
            }
            if (isMale()) {
                thickness2 = 15;
            } else {
                thickness2 = 27;
            }
            if (isMale()) {
                thickness3 = 24;
            } else {
                thickness3 = 36;
            }
            if (isMale()) {
                thickness4 = 29;
            } else {
                thickness4 = 40;
            }
        } else if (age == 16) {
            if (isMale()) {
                thickness1 = 8;
            } else {
                thickness1 = 19;
            }
            if (isMale()) {
                thickness2 = 16;
            } else {
                thickness2 = 28;
            }
            if (isMale()) {
                thickness3 = 24;
            } else {
                thickness3 = 37;
            }
            if (isMale()) {
                thickness4 = 28;
            } else {
                thickness4 = 41;
            }
        } else if (age == 17) {
            if (isMale()) {
                thickness1 = 9;
            } else {
                thickness1 = 20;
            }
            if (isMale()) {
                thickness2 = 16;
            } else {
                thickness2 = 28;
            }
            if (isMale()) {
                thickness3 = 23;
            } else {
                thickness3 = 37;
            }
            if (isMale()) {
                thickness4 = 28;
            } else {
                thickness4 = 41;
            }
        } else if (age <= 39f) {
            if (isMale()) {
                thickness1 = 11;
            } else {
                thickness1 = 21;
            }
            if (isMale()) {
                thickness2 = 17;
            } else {
                thickness2 = 28;
            }
            if (isMale()) {
                thickness3 = 22;
            } else {
                thickness3 = 35;
            }
            if (isMale()) {
                thickness4 = 27;
            } else {
                thickness4 = 40;
            }
        } else if (age <= 59f) {
            if (isMale()) {
                thickness1 = 12;
            } else {
                thickness1 = 22;
            }
            if (isMale()) {
                thickness2 = 18;
            } else {
                thickness2 = 29;
            }
            if (isMale()) {
                thickness3 = 23;
            } else {
                thickness3 = 36;
            }
            if (isMale()) {
                thickness4 = 28;
            } else {
                thickness4 = 41;
            }
        } else {
            if (isMale()) {
                thickness1 = 14;
            } else {
                thickness1 = 23;
            }
            if (isMale()) {
                thickness2 = 20;
            } else {
                thickness2 = 30;
            }
            if (isMale()) {
                thickness3 = 25;
            } else {
                thickness3 = 37;
            }
            if (isMale()) {
                thickness4 = 30;
            } else {
                thickness4 = 42;
            }
        }
        return new double[]{thickness1, thickness2, thickness3, thickness4};
    }

    /**
     * Exposes the fixed BMI cut points {0, 18.5, 25, 30, 45} from getStandardRange.
     */
    protected double[] getBmiLevelRangeValues() {
        return getStandardRange();
    }

    @Override
    public BodyAnalysisResult parseWithImpedance(MeasureInput measureInput, double weight, double impedance, double reactance, String deviceName) {
        return super.parseWithImpedance(measureInput, weight, impedance, reactance, deviceName);
    }

    @Override
    protected double getStandardBmi() {
        double standardBmi;
        if (isMale()) {
            standardBmi = 22.8 * height * height / 10000f;
        } else {
            standardBmi = 20f * height * height / 10000f;
        }

        return standardBmi;
    }

    /**
     * 1.2 * BMI + 0.23 * age - 10.8 * sex - 5.4, never below zero.
     */
    @Override
    protected double getStandardWater() {
        int gender;

        // Maps subjectType 0 to 1, 1 to 0 and 2 to 1. A negative subjectType can produce -1,
        // because Java's % keeps the sign of the dividend.
        gender = (subjectType + 1) % 2;
        // With BMI 22.86, age 30 and gender 1: 27.43 + 6.9 − 10.8 − 5.4 ≈ 18.13. With gender 0 the
        // same inputs give about 28.93.
        double standardWater = 1.2f * getBmi() + 0.23 * age - 10.8 * gender - 5.4;
        if (standardWater > 0f) {
            return standardWater;
        } else {
            return 0f;
        }
    }

    @Override
    protected double getWaterMass() {
        return getStandardWater() * weight / 100f;
    }

    @Override
    protected double getMuscleValue() {
        return 1.396 + 0.597 * height / 2f + 0.099 * weight - 0.009 * age;
    }

    @Override
    protected double getBoneValue() {
        return getMuscleValue() * weight / 100f;
    }

    @Override
    protected double getProteinValue() {

        double kg;
        // Age 30 is the pivot: above it the middle term shrinks by 5 (male) or 8 (female) per
        // year, and below it the term grows. The result scales linearly with weight.
        if (isMale()) {
            // Male, BMI 22.86, age 30, 70 kg: (198.6 × 1445 + 18,800,000 − 320,000) / 40000 ≈
            // 469.17, and × 70 / 11000 ≈ 2.99.
            kg = ((getBmi() * 10 - 30) * 1445f + (1000 - (age - 30) * 5) * 18800 - 3200 * 100) / 40000 * weight / 11000;
        } else {
            kg = ((getBmi() * 10 - 30) * 1445f + (1000 - (age - 30) * 8) * 18800 - 2900 * 100) / 40000 * weight / 11000;
        }
        return kg;
    }

    @Override
    protected double getFatValue() {
        return getFatMass() / weight * 100;
    }

    @Override
    protected double getFatMass() {
        return weight - getStandardWater() * weight / 100f - getProteinValue();
    }

    @Override
    protected double getVisceralFatValue() {
        double visceralFat = 0.35f * getFatMass();
        return visceralFat;
    }

    @Override
    protected double getMineralValue() {
        return getVisceralFatValue() * weight / 100f;
    }

    @Override
    protected int getBodyAgeValue() {
        double rawBodyAge;
        if (isMale()) {
            rawBodyAge = 66 + 13.7 * weight + 5 * height - 6.8 * age;
        } else {
            rawBodyAge = 655 + 9.6 * weight + 1.7 * height - 4.7 * age;
        }
        return (int) rawBodyAge;
    }

    @Override
    protected int getMetabolicAgeValue() {
        // For 70 kg and 175 cm: 31.08 × 116.03 ≈ 3606, and × 88.83 / 10000 gives standardBMR ≈
        // 32.03.
        double weightHeightProduct = weight * 0.444 * height * 0.663;
        double bmrFactor = 88.83;
        double standardBMR = weightHeightProduct * bmrFactor / 10000;
        double bodyWaterMass = getWaterMass();
        // These locals are computed here and do not call getFatMass or getStandardWater. With
        // water mass 12.69 and 70 kg: (1 − 0.1586) × 70 ≈ 58.9.
        double fatMass = (1 - bodyWaterMass / 80) * weight;

        double nonAgeShare;
        if (isMale()) {
            nonAgeShare = 0.1;
        } else {
            nonAgeShare = 0.05;
        }

        // Continuing the example: standardWater = 12.69 / 0.2 ≈ 63.45, fatToBmrRatio ≈ 1.84, and a
        // male of 30 gets 27 + 0.1 × 32.64 ≈ 30.26, which truncates to 30.
        double standardWater = bodyWaterMass / 0.2f;
        double fatToBmrRatio = (fatMass / standardBMR);

        // nonAgeShare is the share of the result not taken from age, so a male keeps 90% of age
        // and a female 95%. The cast truncates toward zero.
        int metabolicAge = (int) (age * (1 - nonAgeShare) + nonAgeShare * (fatToBmrRatio + standardWater) / 2);

        return metabolicAge;
    }

    @Override
    protected int getSkeletalAgeValue() {
        int skeletalAge;
        double rawSkeletalAge;
        // Divides by weight, age and height, so a zero in any of them yields infinity or NaN. A
        // male of 175 cm, 70 kg and age 30 gets an estimate of about 7.17.
        if (isMale()) {
            double estimate = 250.7286 - 1.2975 * height + 0.1631 * age + 0.0114 * weight +
                    0.4436 * height * height / weight - 0.3007 * weight * age / height +
                    0.0082 * weight * weight / age - 85.5984 * height / weight;
            rawSkeletalAge = estimate;
        } else {
            double estimate = 158.6793 - 0.9336 * height - 0.4336 * age + 0.4263 * weight +
                    0.265 * height * height / weight + 0.7336 * weight * age / height -
                    0.0786 * weight * weight / age - 45.2435 * height / weight;
            rawSkeletalAge = estimate;
        }

        // Any estimate above 50 becomes 45, and everything else is floored and raised to at least
        // 1, so the result lies between 1 and 50. NaN fails the first test, floors to NaN, casts
        // to 0, and then becomes 1; negative infinity also ends at 1.
        if (rawSkeletalAge > 50) {
            skeletalAge = 45;
        } else {
            skeletalAge = (int) Math.floor(rawSkeletalAge);
            if (skeletalAge < 1) {
                skeletalAge = 1;
            }
        }
        return skeletalAge;
    }

    @Override
    protected ObesityLevel getObesityLevel() {
        // Measures how far weight sits above or below the getStandardBmi weight, in percent. A
        // male of 175 cm: 80 kg gives about 14.6 (normal) and 90 kg about 28.9 (overweight).
        double obesityRate = (weight - getStandardBmi()) / getStandardBmi() * 100;
        // The INVALID default survives only when the rate is NaN, since every number satisfies one
        // branch. This happens when weight and the standard weight are both 0; a zero standard
        // with a positive weight gives infinity and so SEVERE.
        ObesityLevel level = ObesityLevel.VT_OBESITY_LEVEL_INVALID;

        if (obesityRate < -15) {
            level = ObesityLevel.VT_OBESITY_LEVEL_LIGHT;
        } else if (-15 <= obesityRate && obesityRate <= 15) {
            level = ObesityLevel.VT_OBESITY_LEVEL_NORMAL;
        } else if (15 < obesityRate && obesityRate <= 32) {
            level = ObesityLevel.VT_OBESITY_LEVEL_OVERWEIGHT;
        } else if (32 < obesityRate && obesityRate <= 52) {
            level = ObesityLevel.VT_OBESITY_LEVEL_MILD;
        } else if (52 < obesityRate && obesityRate <= 74) {
            level = ObesityLevel.VT_OBESITY_LEVEL_MODERATE;
        } else if (74 < obesityRate) {
            level = ObesityLevel.VT_OBESITY_LEVEL_SEVERE;
        }

        return level;
    }

    @Override
    protected double getBodyScoreValue() {
        return getStandardWater() - getSkeletalAgeValue() * 0.4f;
    }

    @Override
    protected double getIdealBmiValue() {
        return getFatMass() + getProteinValue();
    }

    @Override
    protected double getIdealFatValue() {
        return getFatMass() * 0.68f;
    }

    @Override
    protected double getIdealMuscleValue() {
        return weight - getStandardBmi();
    }

    @Override
    protected double getIdealBoneValue() {
        double percents;
        // Males use wide age bands; ages up to 13 share 15.9 with ages 16–17. Females have a value
        // per year from 7 to 17.
        if (isMale()) {
            if (age <= 13) {
                percents = 15.9f;
            } else if (age == 14 || age == 15) {
                percents = 14.9f;
            } else if (age == 16 || age == 17) {
                percents = 15.9f;
            } else if (age <= 39) {
                percents = 16.9f;
            } else if (age <= 59) {
                percents = 17.9f;
            } else {
                percents = 19.9f;
            }
        } else {
            if (age <= 6) {
                percents = 15.9f;
            } else if (age == 7) {
                percents = 16.9f;
            } else if (age == 8) {
                percents = 17.9f;
            } else if (age == 9) {
                percents = 18.9f;
            } else if (age == 10) {
                percents = 19.9f;
            } else if (age == 11) {
                percents = 21.9f;
            } else if (age == 12) {
                percents = 22.9f;
            } else if (age == 13) {
                percents = 24.9f;
            } else if (age == 14) {
                percents = 25.9f;
            } else if (age == 15) {
                percents = 26.9f;
            } else if (age == 16) {
                percents = 27.9f;
            } else if (age == 17) {
                percents = 25.9f;
            } else if (age <= 39) {
                percents = 27.9f;
            } else if (age <= 59) {
                percents = 28.9f;
            } else {
                percents = 29.9f;
            }
        }

        // Water mass minus a share of weight, then floored at zero. A 30-year-old male of 70 kg:
        // 12.69 − 11.83 ≈ 0.86.
        double currentIdealBone = getWaterMass() - weight * percents / 100f;

        if (currentIdealBone < 0) {
            currentIdealBone = 0f;
        }

        return currentIdealBone;
    }

    @Override
    protected double getIdealWaterValue() {
        double percents;
        // getStandardWater clamps non-positive results to 0, so this early return covers every
        // case where the water formula falls to zero or below.
        if (getStandardWater() == 0) {
            return 0f;
        }
        // Height bands here are closed above (160, 169) and use the lower bounds from the
        // subcutaneous-fat table.
        if (isMale()) {
            if (height <= 160) {
                percents = 38.5f;
            } else if (height <= 169) {
                percents = 44;
            } else {
                percents = 49.4f;
            }
        } else {
            if (height <= 150) {
                percents = 29.1f;
            } else if (height <= 159) {
                percents = 32.9f;
            } else {
                percents = 36.5f;
            }
        }
        // Fat mass minus a height-based share of weight, then capped at zero from above, so the
        // result is never positive. With fat mass 30, 70 kg and 175 cm: 30 − 34.58 = −4.58. A fat
        // mass of 54.32 gives 0.
        double currentIdealWater = getFatMass() - weight * percents / 100f;

        if (currentIdealWater > 0) {
            currentIdealWater = 0f;
        }

        return currentIdealWater;
    }

    @Override
    protected BodyShape getBodyShape() {
        // Scores water and fat mass on separate 1–3 scales and then crosses them into a 3 × 3
        // shape grid.
        double standardWater = getStandardWater();
        int waterShape;
        double fatMass = getFatMass();
        int fatShape;
        if (isMale()) {
            // For each age, the two water thresholds equal the first and third columns of
            // getSkinfoldThicknesses for the same whole age. A change to one table must therefore
            // be mirrored in the other.
            if (age <= 7) {
                if (standardWater < 7) {
                    waterShape = 1;
                } else if (standardWater < 25) {
                    waterShape = 2;
                } else {
                    waterShape = 3;
                }
            } else if (age <= 11) {
                if (standardWater < 7) {
                    waterShape = 1;
                } else if (standardWater < 26) {
                    waterShape = 2;
                } else {
                    waterShape = 3;
                }
            } else if (age <= 14) {
                if (standardWater < 7) {
                    waterShape = 1;
                } else if (standardWater < 25) {
                    waterShape = 2;
                } else {
                    waterShape = 3;
                }
            } else if (age <= 16) {
                if (standardWater < 8) {
                    waterShape = 1;
                } else if (standardWater < 24) {
                    waterShape = 2;
                } else {
                    waterShape = 3;
                }
            } else if (age <= 17) {
                if (standardWater < 9) {
                    waterShape = 1;
                } else if (standardWater < 23) {
                    waterShape = 2;
                } else {
                    waterShape = 3;
                }
            } else if (age < 40) {
                if (standardWater < 11) {
                    waterShape = 1;
                } else if (standardWater < 22) {
                    waterShape = 2;
                } else {
                    waterShape = 3;
                }
            } else if (age < 60) {
                if (standardWater < 12) {
                    waterShape = 1;
                } else if (standardWater < 23) {
                    waterShape = 2;
                } else {
                    waterShape = 3;
                }
            } else {
                if (standardWater < 14) {
                    waterShape = 1;
                } else if (standardWater < 25) {
                    waterShape = 2;
                } else {
                    waterShape = 3;
                }
            }

            // These fat bounds repeat the getSubcutaneousFatRange values, with the upper bound
            // inclusive. Height bands here are closed above, so a male of exactly 160 cm uses
            // 38.5–46.5. A male of 175 cm with fat mass 54.32 scores 2.
            if (height <= 160) {
                fatShape = fatMass < 38.5 ? 1 :
                        fatMass <= 46.5 ? 2 : 3;
            } else if (height <= 169) {
                fatShape = fatMass < 44.0 ? 1 :
                        fatMass <= 52.400000000000006 ? 2 : 3;
            } else {
                fatShape = fatMass < 49.4 ? 1 :
                        fatMass <= 59.4 ? 2 : 3;
            }
        } else {
            if (age <= 6) {
                if (standardWater < 8) {
                    waterShape = 1;
                } else if (standardWater < 25) {
                    waterShape = 2;
                } else {
                    waterShape = 3;
                }
            } else if (age == 7) {
                if (standardWater < 9) {
                    waterShape = 1;
                } else if (standardWater < 25) {
                    waterShape = 2;
                } else {
                    waterShape = 3;
                }
            } else if (age == 8) {
                if (standardWater < 10) {
                    waterShape = 1;
                } else if (standardWater < 26) {
                    waterShape = 2;
                } else {
                    waterShape = 3;
                }
            } else if (age == 9) {
                if (standardWater < 10) {
                    waterShape = 1;
                } else if (standardWater < 28) {
                    waterShape = 2;
                } else {
                    waterShape = 3;
                }
            } else if (age == 10) {
                if (standardWater < 11) {
                    waterShape = 1;
                } else if (standardWater < 29) {
                    waterShape = 2;
                } else {
                    waterShape = 3;
                }
            } else if (age == 11) {
                if (standardWater < 13) {
                    waterShape = 1;
                } else if (standardWater < 31) {
                    waterShape = 2;
                } else {
                    waterShape = 3;
                }
            } else if (age == 12) {
                if (standardWater < 14) {
                    waterShape = 1;
                } else if (standardWater < 32) {
                    waterShape = 2;
                } else {
                    waterShape = 3;
                }
            } else if (age == 13) {
                if (standardWater < 15) {
                    waterShape = 1;
                } else if (standardWater < 34) {
                    waterShape = 2;
                } else {
                    waterShape = 3;
                }
            } else if (age == 14) {
                if (standardWater < 17) {
                    waterShape = 1;
                } else if (standardWater < 35) {
                    waterShape = 2;
                } else {
                    waterShape = 3;
                }
            } else if (age == 15) {
                if (standardWater < 18) {
                    waterShape = 1;
                } else if (standardWater < 36) {
                    waterShape = 2;
                } else {
                    waterShape = 3;
                }
            } else if (age == 16) {
                if (standardWater < 19) {
                    waterShape = 1;
                } else if (standardWater < 37) {
                    waterShape = 2;
                } else {
                    waterShape = 3;
                }
            } else if (age == 17) {
                if (standardWater < 20) {
                    waterShape = 1;
                } else if (standardWater < 37) {
                    waterShape = 2;
                } else {
                    waterShape = 3;
                }
            } else if (age <= 39) {
                if (standardWater < 21) {
                    waterShape = 1;
                } else if (standardWater < 35) {
                    waterShape = 2;
                } else {
                    waterShape = 3;
                }
            } else if (age <= 59) {
                if (standardWater < 22) {
                    waterShape = 1;
                } else if (standardWater < 36) {
                    waterShape = 2;
                } else {
                    waterShape = 3;
                }
            } else {
                if (standardWater < 23) {
                    waterShape = 1;
                } else if (standardWater < 37) {
                    waterShape = 2;
                } else {
                    waterShape = 3;
                }
            }
            if (height <= 150) {
                fatShape = fatMass < 29.099999999999998 ? 1 :
                        fatMass <= 34.699999999999996 ? 2 : 3;
            } else if (height <= 159) {
                fatShape = fatMass < 32.900000000000006 ? 1 :
                        fatMass <= 37.5 ? 2 : 3;
            } else {
                fatShape = fatMass < 36.5 ? 1 :
                        fatMass <= 42.5 ? 2 : 3;
            }
        }
        // Water score picks the row and fat score the column. A 30-year-old male with water 18.13
        // (score 2) and fat score 2 maps to FIT.
        if (waterShape == 1 && fatShape == 1) {
            return BodyShape.VT_BODY_SHAPE_SLENDER;
        } else if (waterShape == 1 && fatShape == 2) {
            return BodyShape.VT_BODY_SHAPE_LEAN;

        } else if (waterShape == 1 && fatShape == 3) {
            return BodyShape.VT_BODY_SHAPE_WELL_BUILT;

        } else if (waterShape == 2 && fatShape == 1) {
            return BodyShape.VT_BODY_SHAPE_SLIM;

        } else if (waterShape == 2 && fatShape == 2) {
            return BodyShape.VT_BODY_SHAPE_FIT;

        } else if (waterShape == 2 && fatShape == 3) {
            return BodyShape.VT_BODY_SHAPE_ATHLETIC;

        } else if (waterShape == 3 && fatShape == 1) {
            return BodyShape.VT_BODY_SHAPE_HIDDEN_FAT;

        } else if (waterShape == 3 && fatShape == 2) {
            return BodyShape.VT_BODY_SHAPE_CHUBBY;

        } else if (waterShape == 3 && fatShape == 3) {
            return BodyShape.VT_BODY_SHAPE_BEEFY;

        } else {

            return BodyShape.VT_BODY_SHAPE_ERROR;
        }
    }


    @Override
    protected NutritionState getNutritionValue() {

        // Each band is inclusive at its upper bound: BMI 24.0 is normal, while 24.01 is
        // overnutrition.
        double bmi = getBmi();
        NutritionState nutritionState;
        if (bmi <= 16) {
            nutritionState = NutritionState.VT_NUTRITRUE_STATE_SEVERELY_MALNUTRITION;
        } else if (bmi <= 17.5f) {
            nutritionState = NutritionState.VT_NUTRITRUE_STATE_MODERATE_MALNUTRITION;
        } else if (bmi <= 18.5f) {
            nutritionState = NutritionState.VT_NUTRITRUE_STATE_MALNUTRITION;
        } else if (bmi <= 24) {
            nutritionState = NutritionState.VT_NUTRITRUE_STATE_NORMAL;
        } else if (bmi <= 28) {
            nutritionState = NutritionState.VT_NUTRITRUE_STATE_OVERNUTRITION;
        } else {
            nutritionState = NutritionState.VT_NUTRITRUE_STATE_SEVERLY_OVERNUTRITION;
        }

        return nutritionState;
    }

    @Override
    protected int getIdealScore() {
        double bmiScore;
        double standardScore;

        double bmi = getBmi();
        double refStandardWater;
        double percentScore;
        double percentStart;
        double percentEnd;

        // The BMI picks one of three bands, each with a base score, a reference point, a divisor
        // end and a weight.
        if (bmi <= 18.5f) {
            refStandardWater = 18.5f;
            percentScore = 50f;
            percentStart = 0f;
            percentEnd = 34f;
        } else if (bmi < 25f) {
            refStandardWater = 22f;
            percentScore = 84f;
            percentStart = 18.5f;
            percentEnd = 16f;
        } else {
            refStandardWater = 25f;
            percentScore = 30f;
            percentStart = 0f;
            percentEnd = 54f;
        }

        // In the outer bands percentStart is 0, so the distance is divided by the reference
        // itself. In the middle band it is divided by the gap to 18.5. Values far from the
        // reference make coff negative, which lowers the score. For BMI 22.86: 1 − 0.86 / 3.5 ≈
        // 0.754, so bmiScore ≈ 84 + 12.07 = 96.07.
        double coff = (1 - Math.abs(refStandardWater - bmi) / Math.abs(refStandardWater - percentStart));

        bmiScore = percentScore + coff * percentEnd;

        double standardWater = getStandardWater();

        // The bands are tested by age; the final else catches both ages under 10 and ages over 60.
        if (age >= 10 && age <= 17) {
            if (standardWater <= 12.1) {
                percentScore = 50f;
                refStandardWater = 12.1f;
                percentStart = 0f;
                percentEnd = 34f;
            } else if (standardWater < 17f) {
                percentScore = 84f;
                refStandardWater = 14.5f;
                percentStart = 17f;
                percentEnd = 16f;
            } else {
                percentScore = 30f;
                refStandardWater = 17f;
                percentStart = 0f;
                percentEnd = 54f;
            }
        } else if (age > 17 && age <= 30) {
            if (standardWater <= 12.5f) {
                percentScore = 50f;
                refStandardWater = 12.5f;
                percentStart = 0f;
                percentEnd = 34f;
            } else if (standardWater < 18f) {
                percentScore = 84f;
                refStandardWater = 15f;
                percentStart = 18f;
                percentEnd = 16f;
            } else {
                percentScore = 30f;
                refStandardWater = 18f;
                percentStart = 0f;
                percentEnd = 54f;
            }
        } else if (age > 30 && age <= 40) {
            if (standardWater <= 13.1) {
                percentScore = 50f;
                refStandardWater = 13.1f;
                percentStart = 0f;
                percentEnd = 34f;
            } else if (standardWater < 18.4) {
                percentScore = 84f;
                refStandardWater = 15.5f;
                percentStart = 18.4f;
                percentEnd = 16f;
            } else {
                percentScore = 30f;
                refStandardWater = 18.4f;
                percentStart = 0f;
                percentEnd = 54f;
            }
        } else if (age > 40 && age <= 60) {
            if (standardWater <= 13.5f) {
                percentScore = 50f;
                refStandardWater = 13.5f;
                percentStart = 0f;
                percentEnd = 34f;
            } else if (standardWater < 19f) {
                percentScore = 84f;
                refStandardWater = 16f;
                percentStart = 19f;
                percentEnd = 16f;
            } else {
                percentScore = 30f;
                refStandardWater = 19f;
                percentStart = 0f;
                percentEnd = 54f;
            }
        } else {
            if (standardWater <= 14.1) {
                percentScore = 50f;
                refStandardWater = 14.1f;
                percentStart = 0f;
                percentEnd = 34f;
            } else if (standardWater < 19.4) {
                percentScore = 84f;
                refStandardWater = 16.5f;
                percentStart = 19.4f;
                percentEnd = 16f;
            } else {
                percentScore = 30f;
                refStandardWater = 19.4f;
                percentStart = 0f;
                percentEnd = 54f;
            }
        }

        // Same shape as the BMI part. For age 30 with water 18.13 (third band): 1 − 0.13 / 18 ≈
        // 0.993, so standardScore ≈ 30 + 53.6 = 83.6.
        coff = 1 - Math.abs(refStandardWater - standardWater) / Math.abs(refStandardWater - percentStart);

        standardScore = percentScore + coff * percentEnd;

        // Equal halves: (96.07 + 83.6) / 2 ≈ 89.8. This is then clamped to 10–100 and rounded to
        // 90.
        double idealScore = bmiScore * 0.5f + standardScore * 0.5f;

        if (idealScore > 100f) {
            idealScore = 100;
        }

        if (idealScore < 10) {
            idealScore = 10;
        }

        // Math.round returns a long, which is narrowed to int; the clamp keeps it between 10 and
        // 100.
        return (int) Math.round(idealScore);
    }

    @Override
    protected double getIdealProteinValue() {
        double idealProtein = getFatMass() / weight * 100 * 0.68f;
        return idealProtein;
    }

    @Override
    protected double[] getStandardRange() {
        return new double[]{0, 18.5f, 25.f, 30.f, 45.f};
    }
}
