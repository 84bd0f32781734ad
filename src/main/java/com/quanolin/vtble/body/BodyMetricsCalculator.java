/*
 * Supplies the tables and formulas that the inherited BodyCalculator logic reaches through
 * overridden hooks, reading the inherited weight, height, age and subjectType together with the
 * inherited getBmi() and isMale(). The range methods return arrays of boundaries, most of them
 * starting at 0.0 and ending with the top boundary times 1.5. The value methods chain into one
 * another: getStandardWater feeds getWaterMass, getFatMass, getSkeletalAgeValue, getBodyShape and
 * getIdealScore, and getFatMass in turn feeds the fat, visceral, mineral and several ideal values.
 * No result is cached, so every call recomputes from whatever the inherited fields hold at that
 * moment.
 */
package com.quanolin.vtble.body;

import com.quanolin.vtble.model.BodyAnalysisResult;
import com.quanolin.vtble.model.MeasureInput;

public class BodyMetricsCalculator extends BodyCalculator {
    /**
     * Holds the object that getInstance hands out; it stays null until the first call, and because
     * it is static every caller shares it.
     */
    protected static BodyMetricsCalculator instance2 = null;
    /**
     * Creates the calculator on the first call and returns that same object on every later call,
     * so all callers share one instance.
     */
    public static BodyMetricsCalculator getInstance() {
        if (instance2 == null) {
            instance2 = new BodyMetricsCalculator();
        }

        return instance2;
    }

    /**
     * Returns five fixed boundaries that ignore the subject entirely; the top value 42.0 is 28.0
     * times 1.5, which follows the same pattern as the other range methods.
     */
    @Override
    protected double[] getStandardRange() {
        return new double[]{
                0.0,
                18.5f,
                24.0f,
                28.0f,
                42.0f};
    }

    /**
     * Has the same shape as getStandardRange but uses 25 and 30 as the upper boundaries; the top
     * value 45.0 is again 30.0 times 1.5.
     */
    @Override
    protected double[] getBmiLevelRange() {
        return new double[]{
                0.0,
                18.5f,
                25.0f,
                30.0f,
                45.0f};
    }

    @Override
    protected double[] getBmrRange() {
        // weight multiplied by an age and gender dependent factor
        double factor;
        // The age bands are half-open, so age 18 falls in the second band, 30 in the third and 50
        // in the last. Example: a 35-year-old weighing 70 with isMale() true gets about 70 * 22.3
        // = 1561, so the range is about {0, 1561, 2341.5}. The float literals widen to doubles
        // that are close to, but not exactly, the written values.
        if (age < 18.0f) {
            factor = (isMale()) ? 26.0f : 25.6f;
        } else if (age < 30.0f) {
            factor = (isMale()) ? 24.0f : 23.6f;
        } else if (age < 50.0f) {
            factor = (isMale()) ? 22.3f : 21.7f;
        } else {
            factor = (isMale()) ? 21.5f : 20.7f;
        }
        double value = weight * factor;
        return new double[]{
                0.0,
                value,
                value * 1.5};
    }

    /**
     * Uses the four getMineralComponents values, in the order they are returned, as the middle
     * boundaries, and starts at 1.0 rather than 0.0. For a male of 30 they are 11, 17, 22 and 27,
     * so the range is {1, 11, 17, 22, 27, 40.5}.
     */
    @Override
    protected double[] getMuscleRange() {
        double[] ret = getMineralComponents();

        return new double[]{
                1.0,
                ret[0], ret[1], ret[2], ret[3],
                ret[3] * 1.5};

    }

    /**
     * Uses the same boundaries as getMuscleRange, each scaled by weight / 100, including the
     * leading 1.0. With weight 80 and the 30-year-old male values the range is {0.8, 8.8, 13.6,
     * 17.6, 21.6, 32.4}.
     */
    @Override
    protected double[] getBodyWaterRange() {
        double[] ret = getMineralComponents();
        return new double[]{
                1.0 * weight / 100.0f,
                ret[0] * weight / 100.0f,
                ret[1] * weight / 100.0f,
                ret[2] * weight / 100.0f,
                ret[3] * weight / 100.0f,
                ret[3] *
                        weight / 100.0f *
                        1.5
        };
    }

    @Override
    protected double[] getBoneRange() {
        // Every age branch assigns the same pair, so only isMale() changes the result: {0, 55, 65,
        // 97.5} when it is true and {0, 45, 60, 90} otherwise.
        double low, high;
        if (age < 6.0f) {
            low = (isMale()) ? 55.0f : 45.0f;
            high = (isMale()) ? 65.0f : 60.0f;
        } else if (age <= 80.f) {
            low = (isMale()) ? 55.0f : 45.0f;
            high = (isMale()) ? 65.0f : 60.0f;
        } else {
            low = (isMale()) ? 55.0f : 45.0f;
            high = (isMale()) ? 65.0f : 60.0f;
        }
        return new double[]{
                0.0,
                low,
                high, high * 1.5};
    }

    @Override
    protected double[] getProteinRange() {
        // Uses the same percentage pair as getBoneRange but turns it into an amount through weight
        // / 100; for a male weighing 70 the range is {0, 38.5, 45.5, 68.25}.
        double low, high;
        if (age < 6.0f) {
            low = (isMale()) ? 55.0f : 45.0f;
            high = (isMale()) ? 65.0f : 60.0f;
        } else if (age <= 80.f) {
            low = (isMale()) ? 55.0f : 45.0f;
            high = (isMale()) ? 65.0f : 60.0f;
        } else {
            low = (isMale()) ? 55.0f : 45.0f;
            high = (isMale()) ? 65.0f : 60.0f;
        }
        return new double[]{
                0.0,
                low * weight / 100.0f,
                high * weight / 100.0f, high *
                weight / 100.0f * 1.5};
    }

    @Override
    protected double[] getSubcutaneousFatRange() {
        // The height bands exclude their upper edge, so a male of exactly 160 uses the 44.0 to
        // 52.4 pair and one of 170 uses the top pair. getBodyShape tests fat mass against these
        // same pairs, but its bands include the upper edge, so 160 falls in the lowest band there.
        double low, high;
        if (isMale()) {
            if (height < 160.0f) {
                low = 38.5;
                high = 46.5;
            } else if (height < 170.0f) {
                low = 44.0;
                high = 52.400000000000006;
            } else {
                low = 49.4;
                high = 59.4;
            }
        } else {
            if (height < 150.0f) {
                low = 29.099999999999998;
                high = 34.699999999999996;
            } else if (height < 160.0f) {
                low = 32.900000000000006;
                high = 37.5;
            } else {
                low = 36.5;
                high = 42.5;
            }
        }
        return new double[]{
                0.0,
                low, high,
                high * 1.5};
    }

    @Override
    protected double[] getProteinMassRange() {
        // Uses the same height table as getSubcutaneousFatRange, written as float literals, and
        // expresses the pair as a percentage of weight. A male of 175 weighing 70 gets about {0,
        // 70.6, 84.9, 127.3}. With weight 0 the double division does not throw; it yields infinite
        // boundaries instead.
        double low, high;
        if (isMale()) {
            if (height < 160.0f) {
                low = 38.5f;
                high = 46.5f;
            } else if (height < 170.0f) {
                low = 44.0f;
                high = 52.4f;
            } else {
                low = 49.4f;
                high = 59.4f;
            }
        } else {
            if (height < 150.0f) {
                low = 29.1f;
                high = 34.7f;
            } else if (height < 160.0f) {
                low = 32.9f;
                high = 37.5f;
            } else {
                low = 36.5f;
                high = 42.5f;
            }
        }
        return new double[]{
                0.0,
                low / weight * 100.0f,
                high / weight * 100.0f,
                high / weight *
                        100.0f * 1.5
        };
    }

    @Override
    protected double[] getMineralRange() {
        // Depends on sex only: the result is {0, 16, 18, 27} when isMale() is true and {0, 14, 16,
        // 24} otherwise.
        double low, high;
        if (isMale()) {
            low = 16.0f;
            high = 18.0f;
        } else {
            low = 14.0f;
            high = 16.0f;
        }
        return new double[]{0.0, low, high, high * 1.5};
    }

    @Override
    protected double[] getFatRange() {
        // Each weight band includes its own top edge, so exactly 75 (male) or 60 (otherwise)
        // belongs to the middle band. A male weighing 75 therefore gets {0, about 2.7, 3.1, about
        // 4.65}.
        double low, high;

        if (isMale()) {
            if (weight < 60.0f) {
                low = 2.3;
                high = 2.7;
            } else if (weight <= 75.0f) {
                low = 2.6999999999999997;
                high = 3.1;
            } else {
                low = 3.0;
                high = 3.4000000000000004;
            }
        } else {
            if (weight < 45.0f) {
                low = 1.6;
                high = 2.0;
            } else if (weight <= 60.0f) {
                low = 2.0;
                high = 2.4000000000000004;
            } else {
                low = 2.3;
                high = 2.7;
            }
        }

        return new double[]{
                0.0,
                low, high, high * 1.5};
    }

    @Override
    protected double[] getFatMassRange() {
        // Both boundaries scale with weight: a male weighing 80 gets {0, 12.8, 14.4, 21.6}.
        double low, high;
        if (isMale()) {
            low = 0.16 * weight;
            high = 0.18 * weight;
        } else {
            low = 0.14 * weight;
            high = 0.16 * weight;
        }
        return new double[]{
                0.0,
                low, high, high * 1.5};
    }

    @Override
    protected double[] getWaterMassRange() {
        // The sex pair is treated as a percentage of weight; a female weighing 60 gets {0, 24, 30,
        // 45}.
        double low, high;
        if (isMale()) {
            low = 49.0f;
            high = 59.0f;
        } else {
            low = 40.0f;
            high = 50.0f;
        }
        return new double[]{
                0.0,
                low * (weight / 100.0f),
                high * (weight / 100.0f),
                high * (weight /
                        100.0f) *
                        1.5
        };
    }

    @Override
    protected double[] getIdealWeightRange() {
        // Uses the same sex pair as getWaterMassRange but returns it unscaled, so the result does
        // not depend on weight: {0, 49, 59, 88.5} or {0, 40, 50, 75}.
        double low, high;
        if (isMale()) {
            low = 49.0f;
            high = 59.0f;
        } else {
            low = 40.0f;
            high = 50.0f;
        }
        return new double[]{
                0.0,
                low,
                high, high * 1.5};
    }

    @Override
    protected double[] getVisceralFatLevelRange() {
        // Depends on sex only; the tops come out as about 25.05 (male) and 40.05 (otherwise) after
        // the 1.5 factor.
        double low, high;
        if (isMale()) {
            low = 8.6;
            high = 16.7;
        } else {
            low = 18.5;
            high = 26.7;
        }
        return new double[]{
                0.0,
                low, high,
                high * 1.5};
    }

    @Override
    protected double[] getBodyAgeRange() {
        // The boundaries are fixed and start at 1.0; the last value, 22.5, is 15 times 1.5.
        return new double[]{1.0, 5.0, 10.0, 15.0, 22.5};
    }

    /**
     * Builds a center value from height, then sets boundaries at -20%, -10%, +10% and +20% of it,
     * plus 1.5 times the +20% point. For a male of 175, value = 0.7 * 95 = 66.5 and diff = 13.3,
     * which gives about {0, 53.2, 59.85, 73.15, 79.8, 119.7}. At heights of 80 (male) or 70
     * (otherwise) or below, the value is zero or negative, and the boundaries after 0 then
     * descend.
     */
    @Override
    protected double[] getBmiWeightRange() {
        double value, diff;
        if (isMale()) {
            value = 0.7f * (height - 80.0f);
        } else {
            value = 0.6f * (height - 70.0f);
        }
        diff = value * 0.20f;
        return new double[]{
                0.0,
                value - diff,
                value - value * 0.10f,
                value + value * 0.10f,
                value + diff,
                (value + diff) * 1.5
        };
    }

    /**
     * Built the same way as getBmiWeightRange but with offsets 75 and 65, so at any height the
     * center value is 3.5 higher (male) or 3.0 higher (otherwise); a male of 175 gets a center of
     * 70.
     */
    protected double[] getAlternateWeightRange() {
        double value, diff;
        if (isMale()) {
            value = 0.7f * (height - 75.0f);
        } else {
            value = 0.6f * (height - 65.0f);
        }
        diff = value * 0.20f;
        return new double[]{
                0.0,
                value - diff,
                value - value * 0.10f,
                value + value * 0.10f,
                value + diff,
                (value + diff) * 1.5
        };
    }

    /**
     * Returns four table values for the subject's age and sex, in the order max_score, max_good,
     * min_score, min_good. getMuscleRange and getBodyWaterRange read this order as ascending
     * boundaries, so reordering the array changes both ranges.
     */
    protected double[] getMineralComponents() {

        double min_score, max_score, min_good, max_good;
        // The rows for ages 7 to 17 match with ==, so only whole ages select them; a fractional
        // age such as 12.5 skips all of them and lands in the age <= 39 row.
        if (age <= 6.0f) {
            min_good = isMale() ? 30.0f : 29.0f;
            max_good = 16.0f;
            min_score = 25.0f;
            max_score = isMale() ? 7.0f : 8.0f;
        } else if (age == 7.0f) {
            min_good = 30.0f;
            max_good = isMale() ? 16.0f : 17.0f;
            min_score = 25.0f;
            max_score = isMale() ? 7.0f : 9.0f;
        } else if (age == 8.0f) {
            min_good = isMale() ? 30.0f : 31.0f;
            max_good = isMale() ? 16.0f : 18.0f;
            min_score = 26.0f;
            max_score = isMale() ? 7.0f : 10.0f;
        } else if (age == 9.0f) {
            min_good = isMale() ? 30.0f : 32.0f;
            max_good = isMale() ? 16.0f : 19.0f;
            min_score = isMale() ? 26.0f : 28.0f;
            max_score = isMale() ? 7.0f : 10.0f;
        } else if (age == 10.0f) {
            min_good = isMale() ? 30.0f : 33.0f;
            max_good = isMale() ? 16.0f : 20.0f;
            min_score = isMale() ? 26.0f : 29.0f;
            max_score = isMale() ? 7.0f : 11.0f;
        } else if (age == 11.0f) {
            min_good = isMale() ? 30.0f : 35.0f;
            max_good = isMale() ? 16.0f : 22.0f;
            min_score = isMale() ? 26.0f : 31.0f;
            max_score = isMale() ? 7.0f : 13.0f;
        } else if (age == 12.0f) {
            min_good = isMale() ? 30.0f : 36.0f;
            max_good = isMale() ? 16.0f : 23.0f;
            min_score = isMale() ? 25.0f : 32.0f;
            max_score = isMale() ? 7.0f : 14.0f;
        } else if (age == 13.0f) {
            min_good = isMale() ? 30.0f : 38.0f;
            max_good = isMale() ? 16.0f : 25.0f;
            min_score = isMale() ? 25.0f : 34.0f;
            max_score = isMale() ? 7.0f : 15.0f;
        } else if (age == 14.0f) {
            min_good = isMale() ? 29.0f : 39.0f;
            max_good = isMale() ? 15.0f : 26.0f;
            min_score = isMale() ? 25.0f : 35.0f;
            max_score = isMale() ? 7.0f : 17.0f;
        } else if (age == 15.0f) {
            min_good = isMale() ? 29.0f : 40.0f;
            max_good = isMale() ? 15.0f : 27.0f;
            min_score = isMale() ? 24.0f : 36.0f;
            max_score = isMale() ? 8.0f : 18.0f;
        } else if (age == 16.0f) {
            min_good = isMale() ? 28.0f : 41.0f;
            max_good = isMale() ? 16.0f : 28.0f;
            min_score = isMale() ? 24.0f : 37.0f;
            max_score = isMale() ? 8.0f : 19.0f;
        } else if (age == 17.0f) {
            min_good = isMale() ? 28.0f : 41.0f;
            max_good = isMale() ? 16.0f : 28.0f;
            min_score = isMale() ? 23.0f : 37.0f;
            max_score = isMale() ? 9.0f : 20.0f;
        } else if (age <= 39.0f) {
            min_good = isMale() ? 27.0f : 40.0f;
            max_good = isMale() ? 17.0f : 28.0f;
            min_score = isMale() ? 22.0f : 35.0f;
            max_score = isMale() ? 11.0f : 21.0f;
        } else if (age <= 59.0f) {
            min_good = isMale() ? 28.0f : 41.0f;
            max_good = isMale() ? 18.0f : 29.0f;
            min_score = isMale() ? 23.0f : 36.0f;
            max_score = isMale() ? 12.0f : 22.0f;
        } else {
            min_good = isMale() ? 30.0f : 42.0f;
            max_good = isMale() ? 20.0f : 30.0f;
            min_score = isMale() ? 25.0f : 37.0f;
            max_score = isMale() ? 14.0f : 23.0f;
        }
        return new double[]{
                max_score, max_good, min_score,
                min_good
        };
    }

    /**
     * Passes every argument unchanged to the superclass implementation and returns its result.
     */
    @Override
    public BodyAnalysisResult parseWithImpedance(MeasureInput measureInput, double weight, double impedance, double reactance, String deviceName) {
        return super.parseWithImpedance(measureInput, weight, impedance, reactance, deviceName);
    }

    /**
     * Multiplies a sex-specific figure by height squared divided by 10000; a male of 175 gets 22.8
     * * 3.0625 = 69.825. getObesityLevel and getIdealMuscleValue compare weight against this
     * value.
     */
    @Override
    protected double getStandardBmi() {
        return (isMale() ? 22.8 : 20.0) * height * height / 10000;
    }

    @Override
    protected double getStandardWater() {
        double ret;
        int gender;
        // gender is 1 for even subjectType values such as 0 and 2, and 0 for odd ones. Java's %
        // keeps the sign, so subjectType -2 gives gender = -1.
        gender = (subjectType + 1) % 2;
        // Example with BMI 22, age 30 and gender = 1: 26.4 + 6.9 - 10.8 - 5.4 = 17.1. The literal
        // 1.2f widens to a double slightly above 1.2, so results carry tiny float error.
        ret = getBmi() * 1.2f + age * 0.23 - gender *
                10.8 - 5.4;
        // Negative results clamp to 0; getIdealWaterValue tests for exactly 0 to return early, and
        // dividing by 1.07 below keeps a clamped 0 at 0.
        if (ret < 0) {
            ret = 0;
        }

        // For subjectType 2 or 3 the clamped value is divided by 1.07, so the 17.1 from the
        // example above becomes about 15.98.
        if ((subjectType == 2) || (subjectType == 3)) {
            return (ret / 1.07);
        } else {
            return ret;
        }

    }

    @Override
    protected double getWaterMass() {
        // Turns the getStandardWater percentage into an amount of weight: 17.1 at weight 70 gives
        // about 11.97.
        return getStandardWater() * weight / 100.0f;
    }

    @Override
    protected double getMuscleValue() {
        // A linear formula in height, weight and age: height 175, weight 70 and age 30 give about
        // 52.24 + 1.396 + 6.93 - 0.27 = 60.29.
        return ((height / 2.0f) * 0.597 + 1.396 + weight * 0.099 - age *
                0.009);
    }

    @Override
    protected double getBoneValue() {
        // Treats getMuscleValue as a percentage of weight; 60.29 at weight 70 gives about 42.2.
        return getMuscleValue() * weight / 100.0f;
    }

    @Override
    protected double getProteinValue() {
        // The whole expression scales linearly with weight. Example with BMI 22, age 30, male and
        // weight 70: (220 - 30) * 1445 + 1000 * 18800 - 320000 = 18,754,550; divided by 40000 this
        // is 468.86, and times 70 / 11000 it is about 2.98.
        return ((getBmi() * 10.0f - 30.0f) * 1445 + (1000 - (age - 30) * (isMale() ? 5 : 8)) *
                18800.0f - (isMale() ? 320000.0f : 290000.0f)) / 40000 *
                weight / 11000.0f;
    }

    @Override
    protected double getFatValue() {
        // Expresses fat mass as a percentage of weight; a weight of 0 produces NaN or infinity
        // instead of an exception.
        return getFatMass() / weight * 100.0f;
    }

    @Override
    protected double getFatMass() {
        // Computes weight minus the getWaterMass amount (done inline here) minus getProteinValue.
        // With water share 17.1, protein 2.98 and weight 70 this is 70 - 11.97 - 2.98, about
        // 55.05. Each call reruns getStandardWater and getProteinValue.
        return weight - getStandardWater() * weight / 100.0f - getProteinValue();
    }

    @Override
    protected double getVisceralFatValue() {
        // Takes 35% of getFatMass; 55.05 gives about 19.27.
        return getFatMass() * 0.35f;
    }

    @Override
    protected double getMineralValue() {
        // Treats getVisceralFatValue as a percentage of weight: 19.27 at weight 70 gives about
        // 13.49.
        return (getVisceralFatValue() * weight / 100.0f);
    }

    @Override
    protected int getBodyAgeValue() {
        // Male example with weight 70, height 175 and age 30: 959 + 66 + 875 - 204 = 1696. The int
        // cast truncates toward zero, so 1696.9 would also give 1696 and negative values move up
        // toward zero.
        double rawBodyAge;

        if (isMale()) {
            rawBodyAge = (13.7 * weight + 66 + 5.0 * height - 6.8 * age);
        } else {
            rawBodyAge = (9.6 * weight + 655 + 1.7 * height - 4.7 * age);
        }

        return (int) rawBodyAge;

    }

    @Override
    protected int getMetabolicAgeValue() {
        //Base metabolic rate
        double bmr;
        double metabolicAge;
        // Weight 70 and height 175 give about 31.08 * 175 * 0.663 * 88.83 / 10000, roughly 32.03.
        // If weight or height is 0, bmr is 0 and the division below yields NaN or infinity; the
        // int cast then maps NaN to 0 and positive infinity to Integer.MAX_VALUE.
        bmr = weight * 0.444 * height * 0.663 * 88.83 / 10000;
        double weightWater = getWaterMass();
        double leanBodyMass = (1.0 - weightWater / 80.0) * weight;

        // Example with age 30, water mass 11.97 and weight 70: leanBodyMass is about 59.53, so the
        // result is 21 + (1.86 + 59.85) * 0.15, about 30.26, which the cast turns into 30. The
        // 0.2f literal widens to a double slightly away from 0.2.
        metabolicAge = age * 0.70 + (leanBodyMass / bmr + weightWater /
                0.2f) * 0.3 / 2.00;

        return (int) metabolicAge;
    }

    @Override
    protected int getSkeletalAgeValue() {
        double real_skeletal_age, scaledAge, stdWater;
        int age_int;

        stdWater = getStandardWater();
        double trimPbf;


        // Male example with BMI 22, standard water 17.1 and age 30: 376200 + 45000 - 60000 =
        // 361200, which becomes 3.612 after the division below.
        if (isMale()) {
            scaledAge = getBmi() * 100 * stdWater * 10.00 +
                    age * 1500.00 - 60000;
        } else {
            scaledAge = getBmi() * 100 * stdWater * 7.00 + age *
                    1500.00 - 80000;
        }

        // Negative scaled values clamp to 0 before the correction step.
        if (scaledAge >= 0) {
            real_skeletal_age = scaledAge / 100000.0f;
        } else {
            real_skeletal_age = 0.0f;
        }

        trimPbf = stdWater * 10.0f;

        // Because trimPbf - real_skeletal_age * 10 equals 10 * (stdWater - real_skeletal_age), the
        // second branch fires when the age lies within 1 below stdWater and subtracts 1. The last
        // branch fires when the age exceeds stdWater and sets it to stdWater - 1. When stdWater is
        // 25.6 or lower, no correction applies, so the example 3.612 stays unchanged.
        if (stdWater <= 25.6) {
            // no correction
        } else if (((trimPbf - real_skeletal_age * 10.0f) >= 0.0f) &&
                ((trimPbf - real_skeletal_age * 10.0f) <= 10.0f)) {
            real_skeletal_age -= 1.0f;
        } else if ((trimPbf - real_skeletal_age * 10.0f) > 10.0f) {
            // no correction
        } else {
            real_skeletal_age = stdWater - 1.0f;
        }

        // Math.round on a double returns a long, hence the cast; 3.612 rounds to 4, and anything
        // below 1, including the clamped 0, is raised to 1.
        age_int = (int) Math.round(real_skeletal_age);
        if (age_int < 1) {
            age_int = 1;
        }
        return age_int;
    }

    @Override
    protected BodyAnalysisResult.ObesityLevel getObesityLevel() {
        // Measures how far weight lies from getStandardBmi, as a percentage of it. A standard of
        // 69.825 and a weight of 85 give about +21.7, which is OVERWEIGHT. Each band includes its
        // upper boundary (15, 32, 52 and 74).
        double diff = weight - getStandardBmi();
        double ratio = diff / getStandardBmi() * 100.0f;


        if (ratio < -15.0f) {
            return BodyAnalysisResult.ObesityLevel.
                    VT_OBESITY_LEVEL_LIGHT;
        } else if (ratio <= 15.0f) {
            return BodyAnalysisResult.ObesityLevel.
                    VT_OBESITY_LEVEL_NORMAL;
        } else if (ratio <= 32.0f) {
            return BodyAnalysisResult.ObesityLevel.
                    VT_OBESITY_LEVEL_OVERWEIGHT;
        } else if (ratio <= 52.0f) {
            return BodyAnalysisResult.ObesityLevel.
                    VT_OBESITY_LEVEL_MILD;
        } else if (ratio <= 74.0f) {
            return BodyAnalysisResult.ObesityLevel.
                    VT_OBESITY_LEVEL_MODERATE;
        } else if (ratio > 74.0f) {
            return BodyAnalysisResult.ObesityLevel.
                    VT_OBESITY_LEVEL_SEVERE;
        } else {
            // Reached only when ratio is NaN, for example when weight and getStandardBmi are both
            // 0, because every comparison with NaN is false. A zero standard with a positive
            // weight gives positive infinity instead, which lands in SEVERE.
            return BodyAnalysisResult.ObesityLevel.
                    VT_OBESITY_LEVEL_INVALID;
        }
    }

    @Override
    protected double getBodyScoreValue() {
        // With standard water 17.1 and skeletal age 4 the result is 17.1 - 1.6 = 15.5.
        return (getStandardWater() - getSkeletalAgeValue() * 0.40f);
    }

    @Override
    protected double getIdealBmiValue() {
        // Because getFatMass already subtracts getProteinValue, this sum equals weight minus the
        // water amount: 70 - 11.97 = 58.03 in the running example.
        return (getFatMass() + getProteinValue());
    }

    @Override
    protected double getIdealFatValue() {
        // Takes 68% of fat mass: 55.05 gives about 37.43.
        return (getFatMass() * 0.68f);
    }

    @Override
    protected double getIdealMuscleValue() {
        // Negative whenever weight is below getStandardBmi; a male of 175 weighing 70 gets 70 -
        // 69.825 = 0.175.
        return (weight - getStandardBmi());
    }

    @Override
    protected double getIdealBoneValue() {
        // Picks a sex- and age-specific percentage of weight, then returns the getWaterMass amount
        // minus it, clamped at 0. The male 14/15 and 16/17 rows and the female rows for 7 to 17
        // match with ==, so fractional ages in those spans fall through to the age <= 39 row.
        double mineral_kg;

        if (isMale()) {
            if (age <= 13.0f) {
                mineral_kg = weight * 15.9f / 100.0f;
            } else if ((age == 14.0f) || (age == 15.0f)) {
                // 14 or 15
                mineral_kg = weight * 14.9f / 100.0f;
            } else if ((age == 16.0f) || (age == 17.0f)) {
                // 16 or 17
                mineral_kg = weight * 15.9f / 100.0f;
            } else if (age <= 39.0f) {
                mineral_kg = weight * 16.9f / 100.0f;

            } else if (age <= 59.0f) {
                mineral_kg = weight * 17.9f / 100.0f;
            } else {
                mineral_kg = weight * 19.9f / 100.0f;
            }
        } else {
            if (age <= 6.0f) {
                mineral_kg = weight * 15.9f / 100.0f;
            } else if (age == 7.0f) {
                // 7
                mineral_kg = weight * 16.9f / 100.0f;
            } else if (age == 8.0f) {
                // 8
                mineral_kg = weight * 17.9f / 100.0f;
            } else if (age == 9.0f) {
                // 9
                mineral_kg = weight * 18.9f / 100.0f;
            } else if (age == 10.0f) {
                // 10
                mineral_kg = weight * 19.9f / 100.0f;
            } else if (age == 11.0f) {
                // 11
                mineral_kg = weight * 21.9f / 100.0f;
            } else if (age == 12.0f) {
                // 12
                mineral_kg = weight * 22.9f / 100.0f;
            } else if (age == 13.0f) {
                // 13
                mineral_kg = weight * 24.9f / 100.0f;
            } else if (age == 14.0f) {
                // 14
                mineral_kg = weight * 25.9f / 100.0f;
            } else if (age == 15.0f) {
                // 15
                mineral_kg = weight * 26.9f / 100.0f;
            } else if (age == 16.0f) {
                // 16
                mineral_kg = weight * 27.9f / 100.0f;
            } else if (age == 17.0f) {
                // 17
                mineral_kg = weight * 25.9f / 100.0f;
            } else if (age <= 39.0f) {
                mineral_kg = weight * 27.9f / 100.0f;

            } else if (age <= 59.0f) {
                mineral_kg = weight * 28.9f / 100.0f;
            } else {
                mineral_kg = weight * 29.9f / 100.0f;
            }
        }


        double waterMass, mineralAmount;

        waterMass = getWaterMass();
        mineralAmount = mineral_kg;

        // Example: a male of 30 weighing 70 has 11.83 here against a water mass of 11.97, so the
        // result is about 0.14; whenever the water mass is below the percentage amount the result
        // is 0.
        if ((waterMass - mineralAmount) < 0.0f) {
            return 0.0F;
        } else {
            return (waterMass - mineralAmount);
        }
    }

    @Override
    protected double getIdealWaterValue() {
        // An exact comparison with 0 catches the clamp applied in getStandardWater.
        if (getStandardWater() == 0.0f) {
            return (0.0f);
        }
        double idealWater;
        double fatExcess;

        // These height bands include their upper edge (160 and 169 for male, 150 and 159
        // otherwise), so heights between 169 and 170, or between 159 and 160, go to the top band.
        if (isMale()) {
            if (height <= 160.0f) {
                idealWater = weight * 38.5f / 100.0f;
            } else if (height <= 169.0f) {
                idealWater = weight * 44.0f / 100.0f;
            } else {
                idealWater = weight * 49.4f / 100.0f;
            }
        } else {
            // female
            if (height <= 150.0f) {
                idealWater = 29.1f * weight / 100.0f;
            } else if (height <= 159.0f) {
                idealWater = 32.9f * weight / 100.0f;
            } else {
                idealWater = 36.5f * weight / 100.0f;
            }
        }

        // Returns the fat mass minus this reference when that difference is zero or negative, and
        // 0 when it is positive, so the result is never above 0. Fat mass 55.05 for a male of 175
        // weighing 70 (reference 34.58) therefore returns 0.
        fatExcess = getFatMass() - idealWater;
        if (fatExcess > 0.0f) {
            return (0.0f);
        } else {
            return (fatExcess);
        }


    }

    @Override
    protected BodyAnalysisResult.BodyShape getBodyShape() {
        // thinness (1 to 3) comes from standard water checked against age and sex rows, fatness (1
        // to 3) from fat mass checked against the height table, and together the pair picks one of
        // nine shapes.
        double thinRatio = getStandardWater();
        double fatKg = getFatMass();
        int fatness = 1, thinness = 1;

        // The male rows all use <= or <, so together they cover every age; an age of 17.5 uses the
        // age < 40 row.
        if (isMale()) {
            if (age <= 7.0f) {

                if (thinRatio < 7.0f) {
                    thinness = 1;
                } else if (thinRatio < 25.0f) {
                    thinness = 2;
                } else {
                    thinness = 3;
                }
            } else if (age <= 11.0f) {

                if (thinRatio < 7.0f) {
                    thinness = 1;
                } else if (thinRatio < 26.0f) {
                    thinness = 2;
                } else {
                    thinness = 3;
                }
            } else if (age <= 14.0f) {

                if (thinRatio < 7.0f) {
                    thinness = 1;
                } else if (thinRatio < 25.0f) {
                    thinness = 2;
                } else {
                    thinness = 3;
                }
            } else if (age <= 16.0f) {
                if (thinRatio < 8.0f) {
                    thinness = 1;
                } else if (thinRatio < 24.0f) {
                    thinness = 2;
                } else {
                    thinness = 3;
                }
            } else if (age <= 17.0f) {
                if (thinRatio < 9.0f) {
                    thinness = 1;
                } else if (thinRatio < 23.0f) {
                    thinness = 2;
                } else {
                    thinness = 3;
                }
            } else if (age < 40.0f) {
                if (thinRatio < 11.0f) {
                    thinness = 1;
                } else if (thinRatio < 22.0f) {
                    thinness = 2;
                } else {
                    thinness = 3;
                }
            } else if (age < 60.0f) {
                if (thinRatio < 12.0f) {
                    thinness = 1;
                } else if (thinRatio < 23.0f) {
                    thinness = 2;
                } else {
                    thinness = 3;
                }
            } else {
                if (thinRatio < 14.0f) {
                    thinness = 1;
                } else if (thinRatio < 25.0f) {
                    thinness = 2;
                } else {
                    thinness = 3;
                }
            }
        } else {

            // Only whole ages from 7 to 17 match the == rows. A fractional age such as 12.5 fails
            // those rows and the age > 17 test as well, so it lands in the age <= 59 row.
            if (age <= 6.0f) {
                if (thinRatio < 8.0f) {
                    thinness = 1;
                } else if (thinRatio < 25.0f) {
                    thinness = 2;
                } else {
                    thinness = 3;
                }
            } else if (age == 7.0f) {
                // 7
                if (thinRatio < 9.0f) {
                    thinness = 1;
                } else if (thinRatio < 25.0f) {
                    thinness = 2;
                } else {
                    thinness = 3;
                }
            } else if (age == 8.0f) {
                // 8
                if (thinRatio < 10.0f) {
                    thinness = 1;
                } else if (thinRatio < 26.0f) {
                    thinness = 2;
                } else {
                    thinness = 3;
                }
            } else if (age == 9.0f) {
                // 9
                if (thinRatio < 10.0f) {
                    thinness = 1;
                } else if (thinRatio < 28.0f) {
                    thinness = 2;
                } else {
                    thinness = 3;
                }
            } else if (age == 10.0f) {
                // 10
                if (thinRatio < 11.0f) {
                    thinness = 1;
                } else if (thinRatio < 29.0f) {
                    thinness = 2;
                } else {
                    thinness = 3;
                }
            } else if (age == 11.0f) {
                // 11
                if (thinRatio < 13.0f) {
                    thinness = 1;
                } else if (thinRatio < 21.0f) {
                    thinness = 2;
                } else {
                    thinness = 3;
                }
            } else if (age == 12.0f) {
                // 12
                if (thinRatio < 14.0f) {
                    thinness = 1;
                } else if (thinRatio < 32.0f) {
                    thinness = 2;
                } else {
                    thinness = 3;
                }
            } else if (age == 13.0f) {
                // 13
                if (thinRatio < 15.0f) {
                    thinness = 1;
                } else if (thinRatio < 34.0f) {
                    thinness = 2;
                } else {
                    thinness = 3;
                }
            } else if (age == 14.0f) {
                // 14
                if (thinRatio < 17.0f) {
                    thinness = 1;
                } else if (thinRatio < 35.0f) {
                    thinness = 2;
                } else {
                    thinness = 3;
                }
            } else if (age == 15.0f) {
                // 15
                if (thinRatio < 18.0f) {
                    thinness = 1;
                } else if (thinRatio < 36.0f) {
                    thinness = 2;
                } else {
                    thinness = 3;
                }
            } else if (age == 16.0f) {
                // 16
                if (thinRatio < 19.0f) {
                    thinness = 1;
                } else if (thinRatio < 37.0f) {
                    thinness = 2;
                } else {
                    thinness = 3;
                }
            } else if (age == 17.0f) {
                // 17
                if (thinRatio < 20.0f) {
                    thinness = 1;
                } else if (thinRatio < 37.0f) {
                    thinness = 2;
                } else {
                    thinness = 3;
                }
            } else if ((age > 17.0f) && (age <= 39.0F)) {
                if (thinRatio < 21.0f) {
                    thinness = 1;
                } else if (thinRatio < 35.0f) {
                    thinness = 2;
                } else {
                    thinness = 3;
                }
            } else if (age <= 59.0f) {
                if (thinRatio < 22.0f) {
                    thinness = 1;
                } else if (thinRatio < 36.0f) {
                    thinness = 2;
                } else {
                    thinness = 3;
                }
            } else {
                if (thinRatio < 23.0f) {
                    thinness = 1;
                } else if (thinRatio < 37.0f) {
                    thinness = 2;
                } else {
                    thinness = 3;
                }
            }
        }

        // Band 1 holds fat mass strictly below the lower value, and band 2 includes its upper
        // value. A male of 175 with fat mass 55.05 gets fatness 2.
        if (isMale()) {
            if (height <= 160.0f) {
                if (fatKg < 38.5) {
                    fatness = 1;
                } else if (fatKg <= 46.5) {
                    fatness = 2;
                } else {
                    fatness = 3;
                }
            } else if (height <= 169.0f) {
                if (fatKg < 44.0) {
                    fatness = 1;
                } else if (fatKg <= 52.400000000000006) {
                    fatness = 2;
                } else {
                    fatness = 3;
                }
            } else {
                if (fatKg < 49.4) {
                    fatness = 1;
                } else if (fatKg <= 59.4) {
                    fatness = 2;
                } else {
                    fatness = 3;
                }
            }
        } else {
            if (height <= 150.0f) {
                if (fatKg < 29.099999999999998) {
                    fatness = 1;
                } else if (fatKg <= 34.699999999999996) {
                    fatness = 2;
                } else {
                    fatness = 3;
                }
            } else if (height <= 159.0f) {
                if (fatKg < 32.900000000000006) {
                    fatness = 1;
                } else if (fatKg <= 37.5) {
                    fatness = 2;
                } else {
                    fatness = 3;
                }
            } else {
                if (fatKg < 36.5) {
                    fatness = 1;
                } else if (fatKg <= 42.5) {
                    fatness = 2;
                } else {
                    fatness = 3;
                }
            }
        }

        // In the running example, thinness 2 (a male of 30 with 17.1 falls in the 11 to 22 row)
        // combined with fatness 2 returns FIT.
        if (fatness == 1 && thinness == 1) {
            return BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_SLENDER;
        } else if (fatness == 2 && thinness == 1) {
            return BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_LEAN;
        } else if (fatness == 3 && thinness == 1) {
            return BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_WELL_BUILT;
        } else if (fatness == 1 && thinness == 2) {
            return BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_SLIM;
        } else if (fatness == 2 && thinness == 2) {
            return BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_FIT;
        } else if (fatness == 3 && thinness == 2) {
            return BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_ATHLETIC;
        } else if (fatness == 1 && thinness == 3) {
            return BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_HIDDEN_FAT;
        } else if (fatness == 2 && thinness == 3) {
            return BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_CHUBBY;
        } else if (fatness == 3 && thinness == 3) {
            return BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_BEEFY;
        } else {
            return BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_ERROR;
        }
    }

    @Override
    protected BodyAnalysisResult.NutritionState getNutritionValue() {
        // Each band includes its upper boundary, so a BMI of exactly 18.5 gets the third level and
        // exactly 24.0 gets NORMAL.
        double calcStandardBmi = getBmi();

        if (calcStandardBmi <= 16.0f) {
            return BodyAnalysisResult.NutritionState.VT_NUTRITRUE_STATE_SEVERELY_MALNUTRITION;
        } else if (calcStandardBmi <= 17.5f) {
            return BodyAnalysisResult.NutritionState.VT_NUTRITRUE_STATE_MODERATE_MALNUTRITION;
        } else if (calcStandardBmi <= 18.5f) {

            return BodyAnalysisResult.NutritionState.VT_NUTRITRUE_STATE_MALNUTRITION;
        } else if (calcStandardBmi <= 24.0f) {
            return BodyAnalysisResult.NutritionState.VT_NUTRITRUE_STATE_NORMAL;
        } else if (calcStandardBmi <= 28.0f) {
            return BodyAnalysisResult.NutritionState.VT_NUTRITRUE_STATE_OVERNUTRITION;
        } else {
            return BodyAnalysisResult.NutritionState.VT_NUTRITRUE_STATE_SEVERLY_OVERNUTRITION;
        }
    }


    /**
     * Averages two piecewise scores, one from getBmi and one from getStandardWater chosen by an
     * age row, then clamps the average and rounds it.
     */
    @Override
    protected int getIdealScore() {
//        计算BMI得分

        double peakValue, baseScore, baseValue, scoreSpan, bmiScore;

        // Each score is piecewise linear: baseScore + (1 - |peakValue - x| / |peakValue -
        // baseValue|) * scoreSpan. For BMI below 25, peakValue = 22 and |peakValue - baseValue| =
        // 3.5, so BMI 22 scores 100 and BMI 18.6 scores about 84.5. Up to 18.5 the score runs from
        // 50 at BMI 0 to 84 at 18.5. From 25 up it falls from 84, reaching 30 at BMI 50 and going
        // lower beyond that.
        double BMI = getBmi();
        if (BMI <= 18.5f) {
            peakValue = 18.5f;
            baseScore = 50.0f;
            baseValue = 0.0f;
            scoreSpan = 34.0f;
        } else if (BMI < 25.0f) {
            peakValue = 22.0f;
            baseScore = 84.0f;
            baseValue = 18.5f;
            scoreSpan = 16.0f;
        } else {
            peakValue = 25.0f;
            baseScore = 30.0f;
            baseValue = 0.0f;
            scoreSpan = 54.0f;
        }

        // The divisor is never zero, because peakValue differs from baseValue in every branch.
        bmiScore = (1.0f - (Math.abs(peakValue - BMI)) / (Math.abs(peakValue - baseValue)));
        bmiScore = baseScore + bmiScore * scoreSpan;

        // The PBF score follows the same three-segment pattern as the BMI score, with boundaries
        // taken from an age row.
        double PBF = getStandardWater();
//        计算PBF得分

        double score;


        // Ages below 10 fail every row test and use the last row, the same one used above 60; a
        // fractional age such as 17.5 uses the second row.
        if ((age >= 10.0f) && (age <= 17.0f)) {
            if (PBF <= 12.1) {
                peakValue = 12.1f;
                baseScore = 50.0f;
                baseValue = 0.0f;
                scoreSpan = 34.0f;
            } else if (PBF < 17.0f) {
                peakValue = 14.5f;
                baseScore = 84.0f;
                baseValue = 17.0f;
                scoreSpan = 16.0f;
            } else {
                peakValue = 17.0f;
                baseScore = 30.0f;
                baseValue = 0.0f;
                scoreSpan = 54.0f;
            }
        } else if ((age > 17.0f) && (age <= 30.0f)) {
            if (PBF <= 12.5f) {
                peakValue = 12.5f;
                baseScore = 50.0f;
                baseValue = 0.0f;
                scoreSpan = 34.0f;
            } else if (PBF < 18.0f) {
                peakValue = 15.0f;
                baseScore = 84.0f;
                baseValue = 18.0f;
                scoreSpan = 16.0f;
            } else {
                peakValue = 18.0f;
                baseScore = 30.0f;
                baseValue = 0.0f;
                scoreSpan = 54.0f;
            }
        } else if ((age > 30.0f) && (age <= 40.0f)) {
            if (PBF <= 13.1) {
                peakValue = 13.1f;
                baseScore = 50.0f;
                baseValue = 0.0f;
                scoreSpan = 34.0f;
            } else if (PBF < 18.4) {
                peakValue = 15.5f;
                baseScore = 84.0f;
                baseValue = 18.4f;
                scoreSpan = 16.0f;
            } else {
                peakValue = 18.4f;
                baseScore = 30.0f;
                baseValue = 0.0f;
                scoreSpan = 54.0f;
            }
        } else if ((age > 40.0f) && (age <= 60.0f)) {
            if (PBF <= 13.5f) {
                peakValue = 13.5f;
                baseScore = 50.0f;
                baseValue = 0.0f;
                scoreSpan = 34.0f;
            } else if (PBF < 19.0f) {
                peakValue = 16.0f;
                baseScore = 84.0f;
                baseValue = 19.0f;
                scoreSpan = 16.0f;
            } else {
                peakValue = 19.0f;
                baseScore = 30.0f;
                baseValue = 0.0f;
                scoreSpan = 54.0f;
            }
        } else {
            if (PBF <= 14.1) {
                peakValue = 14.1f;
                baseScore = 50.0f;
                baseValue = 0.0f;
                scoreSpan = 34.0f;
            } else if (PBF < 19.4) {
                peakValue = 16.5f;
                baseScore = 84.0f;
                baseValue = 19.4f;
                scoreSpan = 16.0f;
            } else {
                peakValue = 19.4f;
                baseScore = 30.0f;
                baseValue = 0.0f;
                scoreSpan = 54.0f;
            }
        }

        // Example for age 25 with PBF 17.1: peakValue = 15 and baseValue = 18, so 1 - 2.1 / 3 =
        // 0.3, and the score is 84 + 0.3 * 16 = 88.8.
        score = (1.0f - (Math.abs(peakValue - PBF)) / (Math.abs(peakValue - baseValue)));
        score = baseScore + score * scoreSpan;

//        计算总分
        score = 0.5f * bmiScore + 0.5f * score;

        // The average is clamped to the range 10 to 100. A BMI score of 100 (BMI 22) and a PBF
        // score of 88.8 average to 94.4, which rounds to 94.
        if (score > 100.f) {
            score = 100.0f;
        }
        if (score < 10.f) {
            score = 10.0f;
        }

        // A NaN score passes both clamps, and Math.round then turns it into 0.
        return (int) Math.round(score);
    }

    @Override
    protected double getIdealProteinValue() {
        // Equals getFatValue times 0.68: fat mass 55.05 at weight 70 is about 78.64%, which gives
        // about 53.48.
        return getFatMass() / weight * 100.0f * 0.68f;
    }
}
