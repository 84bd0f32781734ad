/*
 * Turns a subject's inherited height, weight, age, sex, impedance and type fields into
 * body-composition estimates, reference ranges and category labels, served through a lazily
 * created shared instance. getBmi returns BMI and also fills four derived ratio fields. The
 * regression formulas for standard water, muscle, protein, visceral fat, skeletal age and ideal
 * score read those fields, so their results depend on getBmi having run for the current inputs.
 * Values chain: fat mass subtracts water mass and protein, and several percentages and ideal
 * values build on fat mass or standard water. Range methods return arrays that start at 0, mostly
 * followed by a low cut, a high cut and the high cut times 1.5.
 */
package com.quanolin.vtble.body;

import com.quanolin.vtble.model.BodyAnalysisResult;

public class BodyMetrics extends BodyCalculator {

    /**
     * These four ratios are written only by getBmi and read by the regression methods; before any
     * getBmi call they hold Java's default 0, and afterwards they reflect the height, weight and
     * age seen at that call.
     */
    private double heightWeightRatio;
    private double heightSquaredPerWeight;
    private double ageWeightPerHeight;
    private double weightSquaredPerAge;

    /**
     * Tolerance for the comparisons below: (x - a) < epsilon treats x up to a as at or below a,
     * while (x - a) < -epsilon needs x to be below a by more than the tolerance.
     */
    private float epsilon = 0.000001f;
    /**
     * Holds the object getInstance hands out; being protected and static, subclasses in the
     * package can read or replace it.
     */
    protected static BodyMetrics instance5;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static BodyMetrics getInstance() {
        if (instance5 == null) {
            instance5 = new BodyMetrics();

        }
        return instance5;
    }


    /**
     * Picks a factor from a height table in 10 cm steps, each bracket including its lower bound,
     * and returns factor × height² / 10000, plus 0.1 for males. At 175 cm: 19.4 × 3.0625 = 59.41,
     * or 59.51 for males.
     */
    private double lowerFatReference() {

        double h = heightT;
        double bmiFactor = 0, referenceWeight = 0;

        if (h >= 220f) {
            bmiFactor = 22.9;

        } else if (h >= 210f) {
            bmiFactor = 22.3;

        } else if (h >= 200f) {
            bmiFactor = 21.6;

        } else if (h >= 190f) {
            bmiFactor = 20.9;

        } else if (h >= 180f) {
            bmiFactor = 20.2;

        } else if (h >= 170f) {
            bmiFactor = 19.4;

        } else if (h >= 160f) {
            bmiFactor = 18.7;

        } else if (h >= 150f) {
            bmiFactor = 17.9;

        } else if (h >= 140f) {
            bmiFactor = 17.1;

        } else if (h >= 130f) {
            bmiFactor = 16.3;

        } else if (h >= 120f) {
            bmiFactor = 15.6;

        } else {

            bmiFactor = 15.1;

        }
        referenceWeight = bmiFactor * h * h / 10000;

        if (isMale()) {
            referenceWeight += 0.1;
        }

        return referenceWeight;
    }

    /**
     * Same calculation as lowerFatReference with the higher factor table. At 175 cm: 23.8 × 175² /
     * 10000 = 72.89, or 72.99 for males. getBodyShape uses it as the upper fat reference.
     */
    private double upperFatReference() {

        double h = heightT;
        double bmiFactor = 0, referenceWeight = 0;

        if (h >= 220f) {
            bmiFactor = 28.0;

        } else if (h >= 210f) {
            bmiFactor = 27.2;

        } else if (h >= 200f) {
            bmiFactor = 26.4;

        } else if (h >= 190f) {
            bmiFactor = 25.6;

        } else if (h >= 180f) {
            bmiFactor = 24.7;

        } else if (h >= 170f) {
            bmiFactor = 23.8;

        } else if (h >= 160f) {
            bmiFactor = 22.8;

        } else if (h >= 150f) {
            bmiFactor = 21.8;

        } else if (h >= 140f) {
            bmiFactor = 20.9;

        } else if (h >= 130f) {
            bmiFactor = 19.9;

        } else if (h >= 120f) {
            bmiFactor = 19.1;

        } else {

            bmiFactor = 18.4;

        }
        referenceWeight = bmiFactor * h * h / 10000;

        if (isMale()) {
            referenceWeight += 0.1;
        }

        return referenceWeight;
    }

    @Override
    protected double[] getBmrRange() {
        // Age brackets are: up to 18 with tolerance, then below 30, below 50, below 70, and the
        // rest. An age of exactly 30 is not below 30, so it falls into the next bracket.
        short BMR = 0;
        double[] range = new double[3];

        if (isMale()) {
            if ((ageT - 18) < epsilon) {
                BMR = 1620;
            } else if ((ageT - 30) < -epsilon) {
                BMR = 1560;
            } else if ((ageT - 50) < -epsilon) {
                BMR = 1561;
            } else if ((ageT - 70) < -epsilon) {
                BMR = 1501;
            } else {
                BMR = 1398;
            }

        } else {
            if ((ageT - 18) < epsilon) {
                BMR = 1265;
            } else if ((ageT - 30) < -epsilon) {
                BMR = 1298;
            } else if ((ageT - 50) < -epsilon) {
                BMR = 1302;
            } else if ((ageT - 70) < -epsilon) {
                BMR = 1242;
            } else {
                BMR = 1035;
            }

        }
        // Example at 175 cm and 70 kg: 1.097 - 0.0824 + 0.1116 - 0.0638 = 1.0624. A 25-year-old
        // adult male therefore gets (short)(1560 × 1.0624) = 1657 and the range 0, 1657, 2485.5.
        double correction = 1.097000002861023
                - 0.0004710000066552311 * heightT
                + 0.0015940000303089619 * weightT
                - 0.15940000116825104 * weightT / heightT;
        if (isAdultType()) {
            // correction is used only for adults, and only when it is above 1 and weight is
            // above 30; otherwise the factor is 1. The short cast truncates the product.
            correction = ((correction - 1) < epsilon || (weightT - 30) < epsilon) ? 1 : correction;
            BMR = (short) (BMR * correction);

        }

        // Unlike most range methods in this class, this one returns three entries, not four.
        range[0] = 0;
        range[1] = BMR;
        range[2] = BMR * 1.5;
        return range;
    }

    @Override
    protected double[] getFatRange() {
        double standardCut = 0;
        // The cut scales with weight: a 70 kg male gives 3.15 and 4.725. Like getBmrRange, this
        // range has three entries.
        if (isMale()) {
            standardCut = weightT * 0.045;
        } else {
            standardCut = weightT * 0.044;
        }

        double[] range = new double[3];
        range[0] = 0;
        range[1] = standardCut;
        range[2] = standardCut * 1.5;
        return range;
    }

    @Override
    protected double[] getMuscleRange() {
        double lowCut = 0, highCut = 0;

        // Fixed cuts that depend only on sex, giving 10, 20, 30 for males and 18, 28, 42 for
        // females.
        if (isMale()) {
            lowCut = 10.0;
            highCut = 20.0;
        } else {
            lowCut = 18.0;
            highCut = 28.0;
        }
        double[] range = new double[4];
        range[0] = 0;
        range[1] = lowCut;
        range[2] = highCut;
        range[3] = highCut * 1.5;
        return range;

    }

    @Override
    protected double[] getBodyWaterRange() {

        double lowCut = 0, highCut = 0;
        // Uses the same sex-based fractions as the getMuscleRange numbers, but times weight: a 70
        // kg male gets 7, 14 and 21.
        if (isMale()) {
            lowCut = 0.1 * weightT;
            highCut = 0.2 * weightT;

        } else {
            lowCut = 0.18 * weightT;
            highCut = 0.28 * weightT;
        }

        double[] range = new double[4];
        range[0] = 0;
        range[1] = lowCut;
        range[2] = highCut;
        range[3] = highCut * 1.5;
        return range;
    }

    @Override
    protected double[] getBoneRange() {
        // Fixed cuts, the same for every subject.
        double[] range = new double[4];
        range[0] = 0;
        range[1] = 54.1;
        range[2] = 66.0;
        range[3] = 99.0;
        return range;
    }

    @Override
    protected double[] getProteinRange() {
        // At 70 kg this gives 37.87, 46.2 and 69.3.
        double highCut = 0.66 * weightT;
        double[] range = new double[4];
        range[0] = 0;
        range[1] = 0.541 * weightT;
        range[2] = 0.66 * weightT;
        range[3] = 1.5 * highCut;
        return range;

    }

    @Override
    protected double[] getSubcutaneousFatRange() {
        double subRatio = 0;
        double lowCut = 0, highCut = 0;
        double heightM = heightT / 100.0;
        // Adult type raises the upper BMI from 24 to 25. At 175 cm for an adult male: high =
        // 3.0625 × 25 × 0.796 = 60.94 and low = 18.5 × 3.0625 × 0.796 = 45.10.
        int adultOffset = isAdultType() ? 1 : 0;
        if (isMale()) {
            subRatio = 0.796;
        } else {
            subRatio = 0.724;
        }
        double maxBmiWeight = (heightM * heightM) * (adultOffset + 24);

        highCut = maxBmiWeight * subRatio;
        lowCut = 18.5 * (heightM * heightM) * subRatio;

        return new double[]{0.0, lowCut, highCut, highCut * 1.5};
    }

    @Override
    protected double[] getProteinMassRange() {
        // Hands the subcutaneous range to scaleToPercent from the base class, so it follows the
        // same height, sex and adult-type inputs.
        return scaleToPercent(getSubcutaneousFatRange());
    }

    @Override
    protected double[] getMineralRange() {
        return new double[]{0.0, 14.0, 17.0, 17.0 * 1.5};
    }

    @Override
    protected double[] getFatMassRange() {
        double lowCut = 0.14 * weightT, highCut = 0.17 * weightT;
        return new double[]{0.0, lowCut, highCut, highCut * 1.5};
    }

    @Override
    protected double[] getWaterMassRange() {
        double lowCut = 0, highCut = 0;
        double heightM = heightT / 100.0;
        // At 175 cm for an adult male: high = 76.5625 × 0.597 = 45.71 and low = 56.66 × 0.597 =
        // 33.82.
        int adultOffset = isAdultType() ? 1 : 0;
        if (isMale()) {
            lowCut = 0.597000002861023;
        } else {
            lowCut = 0.543;
        }
        double maxBmiWeight = (heightM * heightM) * (adultOffset + 24);
        highCut = maxBmiWeight * lowCut;
        // lowCut first holds the ratio and is then overwritten with the lower bound, so highCut
        // has to be computed before this line.
        lowCut = 18.5 * (heightM * heightM) * lowCut;
        return new double[]{0.0, lowCut, highCut, highCut * 1.5};
    }

    @Override
    protected double[] getIdealWeightRange() {
        // Builds on getWaterMassRange rather than a table of its own, passed through
        // scaleToPercent.
        double[] waterMaxMin = getWaterMassRange();

        return scaleToPercent(waterMaxMin);
    }

    @Override
    protected double[] getVisceralFatLevelRange() {
        double lowCut = 0, highCut = 0;
        if (isMale()) {
            lowCut = 7.0;
            highCut = 15.0;
        } else {
            lowCut = 11.0;
            highCut = 17.0;
        }
        // Adult type multiplies by the float 0.8f, so the male adult cuts come out at about 5.6
        // and 12.
        if (isAdultType()) {
            lowCut *= 0.8f;
            highCut *= 0.8f;

        }
        return new double[]{0.0, lowCut, highCut, highCut * 1.5};
    }


    @Override
    protected double[] getBodyAgeRange() {
        return new double[]{0.0, 10.0, 14.0, 14.0 * 1.5};
    }

    @Override
    protected double[] getBmiWeightRange() {
        double lowCut = 0, highCut = 0;

        double heightM = heightT / 100.0;
        int adultOffset = isAdultType() ? 1 : 0;
        // These are the weights at BMI 18.5 and at 24, or 25 for adult type. At 175 cm for adult
        // type: 56.66 and 76.56.
        lowCut = 18.5 * (heightM * heightM);
        highCut = (heightM * heightM) * (adultOffset + 24);
        return new double[]{0.0, lowCut, highCut, highCut * 1.5};

    }

    @Override
    protected double[] getBmiLevelRange() {
        // Five entries that are BMI cut points, not weights.
        return new double[]{0.0, 18.5, 25.0, 30.0, 45};

    }


    /**
     * Returns weight × 10000 / height² (70 kg at 175 cm gives 22.86) and refreshes the four ratio
     * fields as a side effect. Run it before the methods that read those fields whenever the
     * inputs change. Expects non-zero height, weight and age, since each one is a divisor here.
     */
    @Override
    public double getBmi() {

        heightWeightRatio = heightT / weightT;
        heightSquaredPerWeight = heightT * heightT / weightT;
        ageWeightPerHeight = ageT * weightT / heightT;
        weightSquaredPerAge = (weightT * weightT / ageT);
        return (weightT * 10000) / (heightT * heightT);

    }

    /**
     * Returns height in metres squared × 21.25, or × 21.75 for adult type, which is a value on the
     * weight scale. getIdealMuscleValue compares weight against 90% and 110% of it; 175 cm with
     * adult type gives 66.61.
     */
    @Override
    protected double getStandardBmi() {

        double twiceStandardWeight = 0;
        double heightM = heightT / 100.0;

        twiceStandardWeight = heightM * heightM * ((isAdultType() ? 1 : 0) + 42.5);
        return twiceStandardWeight * 0.5;

    }

    /**
     * 标准水分
     *
     * @return double
     **/
    @Override
    protected double getStandardWater() {
        // Linear regression on age, height, weight and the getBmi ratio fields. The male branch
        // reads those fields without calling getBmi itself.
        double standardWater = 0;
        if (isMale()) {
            standardWater = ageT * -0.0215000007301569 +
                    132.77499389648438 +
                    heightT * -0.9190000295639038 +
                    weightT * 0.49070000648498535 +
                    heightWeightRatio * -29.01099967956543 +
                    heightSquaredPerWeight * 0.1784999966621399 +
                    ageWeightPerHeight * 0.3840999901294708 +
                    weightSquaredPerAge * 0.01730000041425228;

        } else {
            standardWater = ageT * 0.0071000000461936 +
                    251.07400512695312 +
                    heightT * -1.712399959564209 +
                    weightT * 0.5210999846458435 +
                    heightWeightRatio * -63.89699935913086 +
                    heightSquaredPerWeight * 0.41780000925064087 +
                    ageWeightPerHeight * 0.5978999733924866 +
                    weightSquaredPerAge * 0.06080000102519989;

            // For a BMI of 16 or below, the female result is scaled by a quadratic in BMI: BMI 15
            // gives 1.868 - 6.0045 + 4.8758 = 0.739, and above 16 the factor is 1. These getBmi
            // calls rewrite the ratio fields, with the same values as before.
            double bmiFactor = (float) (1.8680000305175781 - getBmi() * 0.400299996137619 + getBmi() * 0.02167000062763691 * getBmi());

            standardWater = standardWater * ((getBmi() - 16) > epsilon ? 1 : bmiFactor);

        }


        if (isAdultType()) {
            // At 175 cm and 70 kg: 1.145 - 0.2042 - 0.1422 = 0.799, so an adult's value drops by
            // about a fifth.
            double correction = (float) (1.1449999809265137 - heightT * 0.001167000038549304 - weightT * 0.0020310000982135534);
            // This correction can only lower the result, because correction is used only when it
            // is at most 1.
            standardWater = standardWater * ((correction - 1) > epsilon ? 1 : correction);
        }

        // Clamps into 5..70: values at or below 5 become 5, and values at or above 70 become 70.
        return standardWater - 5 < epsilon ? 5 : (standardWater - 70 > -epsilon ? 70 : standardWater);
    }

    /**
     * 肌肉含量
     *
     * @return double
     **/
    @Override
    protected double getMuscleValue() {
        double muscle = 0, weightFactor = 0;

        // The regression includes impedance and a height / age term. It is then multiplied by a
        // weight factor that is 1 above 40 kg for males and above 50 kg for females.
        if (isMale()) {
            muscle = (0.16419999301433563 * ageT +
                    -46.33810043334961 +
                    0.6129999756813049 * heightT +
                    0.12880000472068787 * weightT +
                    impedance * 0.0010000000474974513 +
                    heightT * 0.1517000049352646 / ageT +
                    heightWeightRatio * 9.672200202941895 +
                    heightSquaredPerWeight * -0.10999999940395355 +
                    ageWeightPerHeight * -0.6126999855041504 +
                    weightSquaredPerAge * -0.017500000074505806);

            // Near the cutoff the quadratic is close to 1: at 40 kg it gives 1.6836 + 0.0409 -
            // 0.7272 = 0.997.
            weightFactor = (float) (0.042089998722076416 * weightT + 0.04091000184416771 - 0.00045449999743141234 * weightT * weightT);
            weightFactor = (weightT - 40) > epsilon ? 1 : weightFactor;

        } else {
            muscle = (0.37139999866485596 * ageT +
                    -82.7854995727539 +
                    0.7527999877929688 * heightT +
                    0.22859999537467957 * weightT +
                    impedance * -0.0007999999797903001 +
                    heightT * 0.902899980545044 / ageT +
                    heightWeightRatio * 20.803199768066406 +
                    heightSquaredPerWeight * -0.17249999940395355 +
                    ageWeightPerHeight * -1.121399998664856 +
                    weightSquaredPerAge * -0.03889999911189079);

            // At 50 kg: 3.3625 - 0.7975 - 1.5625 = 1.0025.
            weightFactor = (float) (0.06724999845027924 * weightT + -0.7975000143051147 - 0.0006249999860301614 * weightT * weightT);
            weightFactor = (weightT - 50) > epsilon ? 1 : weightFactor;

        }

        muscle *= weightFactor;

        // At 175 cm and 70 kg: 1.361 - 0.5567 + 0.7938 - 0.5384 = 1.0597.
        double correction = (float) (1.3609999418258667
                - 0.00318100000731647 * heightT
                + 0.011339999735355377 * weightT
                - 1.3459999561309814 * weightT / heightT);
        if (isAdultType()) {
            // This correction can only raise the result. correction is used when it is at least 1
            // and weight is above 30.
            muscle *= ((correction - 1) < -epsilon || (weightT - 30) < epsilon) ? 1 : correction;
        }

        // Turns the mass into a percent of body weight before clamping to 20..85. getBoneValue
        // converts that percent back into a mass.
        muscle = (float) (muscle * 100 / weightT);

        return muscle - 20 < epsilon ? 20 : (muscle - 85 > -epsilon ? 85 : muscle);

    }

    @Override
    protected double getBoneValue() {
        // The result is getMuscleValue's percent times weight: 40 at 70 kg gives 28.
        double musclePercent = getMuscleValue();
        return musclePercent * weightT / 100.0;
    }

    @Override
    protected double getProteinValue() {
        // Computed in float. Adult type adds 10%, then the value is clamped to 1..4.
        float protein = 0;

        if (isMale()) {
            protein = (float) (ageT * 0.012199999764561653 +
                    -1.2267999649047852 +
                    heightT * 0.01899999938905239 +
                    weightT * 0.03460000082850456 +
                    heightWeightRatio * -0.12200000137090683 +
                    heightSquaredPerWeight * -0.0006000000284984708 +
                    ageWeightPerHeight * -0.047600001096725464 +
                    weightSquaredPerAge * -0.0010999999940395355);

        } else {
            protein = (float) (ageT * -0.003000000026077032 +
                    -3.234499931335449 +
                    heightT * 0.06440000236034393 +
                    weightT * -0.020500000566244125 +
                    heightWeightRatio * 0.8513000011444092 +
                    heightSquaredPerWeight * -0.010999999940395355 +
                    ageWeightPerHeight * -0.020899999886751175 +
                    weightSquaredPerAge * -0.0038999998942017555);

        }

        if (isAdultType()) {
            protein *= 1.1f;
        }

        protein = protein - 1 < epsilon ? 1 : (protein - 4 > -epsilon ? 4 : protein);
        return protein;
    }

    @Override
    protected double getFatValue() {
        // Percent of weight from getFatMass: 14 kg of 70 kg gives 20.
        return getFatMass() / weightT * 100;
    }

    @Override
    protected double getFatMass() {
        // Weight left after getWaterMass from the base class and the clamped getProteinValue. The
        // result is negative if those two together exceed weight.
        return weightT - getWaterMass() - getProteinValue();
    }

    @Override
    protected double getVisceralFatValue() {

        double visceralFat = 0, factor = 0;
        if (isMale()) {
            visceralFat = (float) (ageT * 0.012000000104308128 + -19.845800399780273 + heightT * 0.22619999945163727 + 9.999999747378752e-05 * weightT + heightWeightRatio * 5.639800071716309 + heightSquaredPerWeight * -0.049300000071525574 + ageWeightPerHeight * -0.07349999994039536 + weightSquaredPerAge * -0.002099999925121665);

            // The male weight factor applies at or below 50 kg: 3.282 - 0.65 - 1.6363 = 0.996 at
            // 50 kg. The female factor applies at or below 30 kg and gives 3.9 - 1.1 - 1.8 = 1.0
            // at 30 kg.
            factor = (float) (0.06564000248908997 * weightT + -0.6499999761581421 - 0.0006544999778270721 * weightT * weightT);
            factor = (weightT - 50) > epsilon ? 1 : factor;

        } else {
            visceralFat = (float) (ageT * -0.004900000058114529 + -19.208999633789062 + heightT * 0.24729999899864197 + -0.050599999725818634 * weightT + heightWeightRatio * 4.349400043487549 + heightSquaredPerWeight * -0.04610000178217888 + ageWeightPerHeight * -0.0625 + weightSquaredPerAge * -0.008100000210106373);

            factor = (float) (0.12999999523162842 * weightT + -1.100000023841858 - 0.0020000000949949026 * weightT * weightT);
            factor = (weightT - 30) > epsilon ? 1 : factor;
        }
        visceralFat *= factor;

        // subjectType 2 and 3 get their own height and weight corrections, kept only when at least
        // 1, so they can only raise the value. Every other type uses 1.
        if (subjectType == 2) {
            factor = (float) (1.1430000066757202 - 0.0016759999562054873 * heightT + 0.00533499987795949 * weightT - weightT * 0.40849998593330383 / heightT);
            factor = ((factor - 1) < -epsilon) ? 1 : factor;
        } else if (subjectType == 3) {
            factor = (float) (1.3559999465942383 - 0.004188999999314547 * heightT + 0.013340000063180923 * weightT - weightT * 1.0210000276565552 / heightT);
            factor = ((factor - 1) < -epsilon) ? 1 : factor;
        } else {
            factor = 1;
        }
        visceralFat *= factor;

        // Percent of weight, clamped to 5..32. getMineralValue turns it back into a mass.
        visceralFat = (float) (visceralFat * 100 / weightT);
        return visceralFat - 5 < epsilon ? 5 : (visceralFat - 32 > -epsilon ? 32 : visceralFat);
    }

    @Override
    protected double getMineralValue() {
        // Example: 12 at 70 kg gives 8.4.
        return getVisceralFatValue() * weightT / 100;
    }

    @Override
    protected int getBodyAgeValue() {
        double rawBodyAge = 0;

        if (isMale()) {
            rawBodyAge = 6.726 - ageT * 4.9984 + 6.2422 * heightT + 10.0129 * weightT - weightT * 370.0371 / heightT / heightT;

        } else {
            rawBodyAge = -159.2842 - ageT * 4.9984 + 6.2422 * heightT + 10.0129 * weightT - weightT * 403.6723 / heightT / heightT;

        }

        double correction = 1.097000002861023
                - 0.0004710000066552311 * heightT
                + 0.0015940000303089619 * weightT
                - 0.15940000116825104 * weightT / heightT;

        // Male, 25 years, 175 cm, 70 kg: the raw value is 1674.21. For adult type it is multiplied
        // by 1.0624, giving 1778.67, which is returned as 1779.
        if (isAdultType()) {
            rawBodyAge *= ((correction - 1) < -epsilon || (weightT - 30) < epsilon) ? 1 : correction;
        }
        // Clamps to 400..3500, then rounds half up through the + 0.5 and the int cast.
        rawBodyAge = rawBodyAge < 400 ? 400 : rawBodyAge;
        rawBodyAge = rawBodyAge > 3500 ? 3500 : rawBodyAge;

        int bodyAge = (int) (rawBodyAge + 0.5f);

        return bodyAge;
    }

    /**
     * 身体年龄
     *
     * @return
     */
    @Override
    protected int getMetabolicAgeValue() {
        double metabolicAge = 0;
        // The threshold tables have 30 entries and the value tables 31. The extra last value is
        // used when standardWater is not below any threshold, so the loop ends with index 30.
        int[] arrayMale = {3, 6, 9, 11, 13, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 33, 35, 37,
                39, 41, 44, 47, 50};

        int[] arrayMaleValue = {13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 16};
        int[] arrayFemale = {3, 6, 9, 11, 13, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 33, 35, 37,
                39, 41, 44, 47, 50,};
        int[] arrayFemaleValue = {12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 17};
        int index = 0;
        double standardWater = getStandardWater();

        // When isMale is true, the lookup reads arrayFemale and arrayFemaleValue; the other branch
        // reads the arrayMale pair. Both threshold arrays hold the same numbers, and only the
        // value arrays differ.
        if (isMale()) {
            for (index = 0; index < 30; index++) {
                if (standardWater < arrayFemale[index]) {
                    break;
                }
            }
            // From index 13 on, the value is added to age; below 13 it is subtracted, or 10 is
            // used if age is smaller than the value. In this branch, standardWater 20 stops at
            // threshold 21 (index 11), so a 30-year-old gets 29. standardWater 25.5 stops at 26
            // (index 16), giving age + 4.
            if (index >= 13) {
                metabolicAge = ageT + arrayFemaleValue[index];
            } else if (ageT < arrayFemaleValue[index]) {
                metabolicAge = 10;
            } else {
                metabolicAge = ageT - arrayFemaleValue[index];
            }

        } else {

            for (index = 0; index < 30; index++) {
                if (standardWater < arrayMale[index]) {
                    break;
                }
            }
            if (index >= 13) {
                metabolicAge = ageT + arrayMaleValue[index];
            } else if (ageT < arrayMaleValue[index]) {
                metabolicAge = 10;
            } else {
                metabolicAge = ageT - arrayMaleValue[index];
            }

        }
        if (isAdultType()) {
            metabolicAge -= 2;
        }
        // Above 80, half the excess is removed, so 90 becomes 85. The value is then clamped to
        // 10..99 and truncated.
        metabolicAge -= (metabolicAge - 80) > epsilon ? (metabolicAge - 80) / 2 : 0;
        metabolicAge = metabolicAge < 10 ? 10 : metabolicAge;
        metabolicAge = metabolicAge > 99 ? 99 : metabolicAge;


        return (int) metabolicAge;
    }

    @Override
    protected int getSkeletalAgeValue() {
        double skeletalAge = 0, bmiFactor = 0;

        if (isMale()) {
            skeletalAge = ageT * 0.163100004196167 + 250.72860717773438 +
                    heightT * -1.2975000143051147 +
                    weightT * 0.01140000019222498 +
                    heightWeightRatio * -85.59839630126953 +
                    heightSquaredPerWeight * 0.44359999895095825 +
                    ageWeightPerHeight * -0.30070000886917114 +
                    weightSquaredPerAge * 0.008200000040233135;

            // BMI 18 gives 0.0031 - 0.9909 + 1.8426 = 0.855; above 19 the factor is 1. Both sexes
            // use the same factor.
            bmiFactor = (float) (0.003073000116273761 - 0.05505000054836273 * getBmi() + 0.0056870002299547195 * getBmi() * getBmi());
            bmiFactor = ((getBmi() - 19) > epsilon) ? 1 : bmiFactor;

        } else {
            skeletalAge = ageT * -0.4336000084877014 + 158.67930603027344 +
                    heightT * -0.9336000084877014 +
                    weightT * 0.4262999892234802 +
                    heightWeightRatio * -45.243499755859375 +
                    heightSquaredPerWeight * 0.26499998569488525 +
                    ageWeightPerHeight * 0.7336000204086304 +
                    weightSquaredPerAge * -0.07859999686479568;

            bmiFactor = (float) (0.003073000116273761 - 0.05505000054836273 * getBmi() + 0.0056870002299547195 * getBmi() * getBmi());
            bmiFactor = ((getBmi() - 19) > epsilon) ? 1 : bmiFactor;
        }

        skeletalAge *= bmiFactor;

        // Same correction as in getStandardWater, applied for adult type only when it is at most
        // 1.
        double correction = (float) (1.1449999809265137 - heightT * 0.001167000038549304 - weightT * 0.0020310000982135534);
        if (isAdultType()) {
            skeletalAge *= (correction - 1) > epsilon ? 1 : correction;
        }

        // Clamps to 1..45, then truncates toward zero.
        skeletalAge = skeletalAge - 1 < epsilon ? 1 : ((skeletalAge - 45 > -epsilon) ? 45 : skeletalAge);

        return (int) skeletalAge;
    }

    @Override
    protected BodyAnalysisResult.ObesityLevel getObesityLevel() {
        // Checks run from the highest band down with a strict >, so a BMI of exactly 30 is MILD
        // and exactly 23.5 is OVERWEIGHT. Only the SEVERE cut differs by sex: 40 for males, 42 for
        // females.
        double bmi = getBmi();
        if (isMale()) {

            if (bmi > 40) {
                return BodyAnalysisResult.ObesityLevel.VT_OBESITY_LEVEL_SEVERE;
            } else if (bmi > 30) {
                return BodyAnalysisResult.ObesityLevel.VT_OBESITY_LEVEL_MODERATE;
            } else if (bmi > 23.5) {
                return BodyAnalysisResult.ObesityLevel.VT_OBESITY_LEVEL_MILD;
            } else if (bmi > 17.5) {
                return BodyAnalysisResult.ObesityLevel.VT_OBESITY_LEVEL_OVERWEIGHT;
            } else {

                return BodyAnalysisResult.ObesityLevel.VT_OBESITY_LEVEL_LIGHT;

            }
        } else {

            if (bmi > 42) {
                return BodyAnalysisResult.ObesityLevel.VT_OBESITY_LEVEL_SEVERE;
            } else if (bmi > 30) {
                return BodyAnalysisResult.ObesityLevel.VT_OBESITY_LEVEL_MODERATE;
            } else if (bmi > 23.5) {
                return BodyAnalysisResult.ObesityLevel.VT_OBESITY_LEVEL_MILD;
            } else if (bmi > 17.5) {
                return BodyAnalysisResult.ObesityLevel.VT_OBESITY_LEVEL_OVERWEIGHT;
            } else {

                return BodyAnalysisResult.ObesityLevel.VT_OBESITY_LEVEL_LIGHT;

            }

        }
    }

    @Override
    protected double getBodyScoreValue() {
        double standardWater = getStandardWater();
        if (standardWater == -1) {
            return -1;
        }
        // Example: a standard water of 40 for an adult male gives 40 × 0.72 × 0.8 = 23.04. Results
        // at or below 3 become 3.
        double score = standardWater * (isMale() ? 0.72 : 0.6);
        if (isAdultType()) {
            score *= 0.8f;
        }
        score = score - 3 < epsilon ? 3 : score;

        return score;
    }

    @Override
    protected double getIdealBmiValue() {
        // Weight minus getWaterMass from the base class.
        return weightT - getWaterMass();
    }

    @Override
    protected double getIdealFatValue() {
        // 71% of getFatMass. getIdealProteinValue turns it into a percent of weight.
        return getFatMass() * 0.71;
    }

    @Override
    protected double getIdealMuscleValue() {
        // Returns how far weight lies outside 90..110% of getStandardBmi, or 0 inside that band.
        // At 175 cm with adult type the band is 59.95..73.27, so 80 kg gives 6.73 and 55 kg gives
        // -4.95.
        double deviation = 0;
        if ((weightT - getStandardBmi() * 1.100000023841858) > epsilon) {
            deviation = weightT - getStandardBmi() * 1.100000023841858;
        } else if ((weightT - getStandardBmi() * 0.8999999761581421) < -epsilon) {
            deviation = weightT - getStandardBmi() * 0.8999999761581421;
        } else {
            deviation = 0;
        }

        return deviation;
    }

    @Override
    protected double getIdealBoneValue() {
        // Returns the excess of water mass over 20% (male) or 28% (female) of weight, else 0. A 70
        // kg male with 16 kg of water gives 2.
        double threshold = isMale() ? weightT * 0.2 : weightT * 0.28;
        double waterMass = getWaterMass();
        if (waterMass > threshold) {
            return waterMass - threshold;
        } else {
            return 0;
        }
    }

    @Override
    protected double getIdealWaterValue() {
        double lowerFatRef = lowerFatReference();
        upperFatReference();

        // Returns how far fat mass falls below the sex-scaled lower reference, as a negative
        // number, or 0. At 175 cm for a male the reference is 59.51 × 0.796 = 47.37, so a fat mass
        // of 40 returns -7.37.
        double waterNum = lowerFatRef * (isMale() ? 0.796 : 0.724);
        double massNum = getFatMass();

        if (massNum < waterNum) {
            return massNum - waterNum;
        } else {
            return 0;
        }
    }

    @Override
    protected BodyAnalysisResult.BodyShape getBodyShape() {
        int waterLevel = 0;
        int fatLevel = 0;
        double standardWater = getStandardWater();
        double idealFat = getFatValue();
        if (isMale()) {
            // Water level cut points are 10 and 20 for males and 18 and 28 for females. Each level
            // includes its lower bound.
            if (standardWater >= 20) {
                waterLevel = 3;
            } else if (standardWater >= 10) {
                waterLevel = 2;
            } else {
                waterLevel = 1;
            }
        } else {
            if (standardWater >= 28) {
                waterLevel = 3;
            } else if (standardWater >= 18) {
                waterLevel = 2;
            } else {
                waterLevel = 1;
            }
        }

        double lowerFatRef = lowerFatReference();
        double upperFatRef = upperFatReference();

        // Fat level compares getFatValue with the references expressed as a percent of weight. For
        // a 175 cm, 70 kg male the cuts are 72.99 × 0.796 / 70 × 100 = 83.0 and 59.51 × 0.796 / 70
        // × 100 = 67.7. At or above 83.0 is level 3, and above 67.7 is level 2.
        if (isMale()) {
            if (idealFat >= upperFatRef * 0.796 / weightT * 100) {
                fatLevel = 3;
            } else if (idealFat > lowerFatRef * 0.796 / weightT * 100) {
                fatLevel = 2;
            } else {
                fatLevel = 1;
            }
        } else {

            if (idealFat >= upperFatRef * 0.724 / weightT * 100) {
                fatLevel = 3;
            } else if (idealFat > lowerFatRef * 0.724 / weightT * 100) {
                fatLevel = 2;
            } else {
                fatLevel = 1;
            }
        }
        // Water level picks the row and fat level picks the column of a 3 × 3 grid of shapes.
        if (waterLevel == 1 && fatLevel == 1) {
            return BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_SLENDER;
        } else if (waterLevel == 1 && fatLevel == 2) {
            return BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_LEAN;
        } else if (waterLevel == 1 && fatLevel == 3) {
            return BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_WELL_BUILT;
        } else if (waterLevel == 2 && fatLevel == 1) {
            return BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_SLIM;
        } else if (waterLevel == 2 && fatLevel == 2) {
            return BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_FIT;
        } else if (waterLevel == 2 && fatLevel == 3) {
            return BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_ATHLETIC;
        } else if (waterLevel == 3 && fatLevel == 1) {
            return BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_HIDDEN_FAT;
        } else if (waterLevel == 3 && fatLevel == 2) {
            return BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_CHUBBY;
        } else if (waterLevel == 3 && fatLevel == 3) {
            return BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_BEEFY;
        } else {
            return BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_INVALID;
        }
    }

    @Override
    protected BodyAnalysisResult.NutritionState getNutritionValue() {
        // Each bound is inclusive: a BMI of exactly 24 is NORMAL and exactly 28 is OVERNUTRITION.
        // The 17.5f and 18.5f float literals are widened for the comparison.
        double bmi = getBmi();
        if (bmi <= 16) {
            return BodyAnalysisResult.NutritionState.VT_NUTRITRUE_STATE_SEVERELY_MALNUTRITION;
        } else if (bmi <= 17.5f) {
            return BodyAnalysisResult.NutritionState.VT_NUTRITRUE_STATE_MODERATE_MALNUTRITION;
        } else if (bmi <= 18.5f) {
            return BodyAnalysisResult.NutritionState.VT_NUTRITRUE_STATE_MALNUTRITION;
        } else if (bmi <= 24) {
            return BodyAnalysisResult.NutritionState.VT_NUTRITRUE_STATE_NORMAL;
        } else if (bmi <= 28) {
            return BodyAnalysisResult.NutritionState.VT_NUTRITRUE_STATE_OVERNUTRITION;
        } else {
            return BodyAnalysisResult.NutritionState.VT_NUTRITRUE_STATE_SEVERLY_OVERNUTRITION;
        }
    }

    @Override
    protected int getIdealScore() {
        double idealValue = 0;
        if (isMale()) {
            // Same regression shape as the other estimates, with separate coefficients for each
            // sex.
            idealValue = ageT * 0.0045 + -167.578 + heightT * 1.3266 + weightT * -0.3181 + heightWeightRatio * 64.7653 + heightSquaredPerWeight * -0.2659 + ageWeightPerHeight * -0.1536
                    + weightSquaredPerAge * -0.0374;
        } else {
            idealValue = ageT * 0.5228 + -468.02 + heightT * 3.164 + weightT * 0.4896 + heightWeightRatio * 168.602 + heightSquaredPerWeight * -0.9829 + ageWeightPerHeight * -2.3712
                    + weightSquaredPerAge * -0.1629;
        }

        if (isAdultType()) {
            // At 175 cm and 70 kg: 0.2042 + 0.855 + 0.1422 = 1.2014, which raises the score by
            // about 20%.
            double correction = heightT * 0.001167 + 0.8550000190734863 + weightT * 0.002031;
            // This correction can only raise the score, because correction is used only when it
            // is at least 1.
            idealValue = (correction - 1) < -epsilon ? idealValue : idealValue * correction;
        }
        // Clamps to 45..100, then rounds half up, so 72.6 becomes 73.
        idealValue = idealValue - 45 < epsilon ? 45
                : (idealValue - 100 > -epsilon ? 100 : idealValue);
        return (int) (idealValue + 0.5);

    }

    @Override
    protected double getIdealProteinValue() {
        // Example: a fat mass of 14 kg at 70 kg gives 9.94 × 100 / 70 = 14.2.
        return getIdealFatValue() / weightT * 100;

    }

    @Override
    protected double[] getStandardRange() {
        return new double[]{0.0, 18.5, 24.0, 28.0, 42.0};
    }


}
