package com.quanolin.vtble.body;

import com.quanolin.vtble.model.BodyAnalysisResult;

/**
 * Body-composition values and reference ranges computed from the inherited heightT in cm, weightT
 * in kg and ageT, as the BMI formula shows. isMale and isAdultType choose the coefficients.
 */
public class BodyMetrics extends BodyCalculator {

    private double heightWeightRatio;
    private double heightSquaredPerWeight;
    private double ageWeightPerHeight;
    private double weightSquaredPerAge;

    /**
     * Tolerance for the comparisons below. (x - a) < epsilon reads as x ≤ a, and (x - a) <
     * -epsilon reads as x < a.
     */
    private float epsilon = 0.000001f;
    protected static BodyMetrics instance5;

    /**
     * Creates one shared instance on the first call. Every caller works on that same object and on
     * the ratios stored in it.
     */
    public static BodyMetrics getInstance() {
        if (instance5 == null) {
            instance5 = new BodyMetrics();

        }
        return instance5;
    }


    /**
     * Weight in kg at which this height reaches the band's BMI factor, plus 0.1 for males. At 175
     * cm: 19.4 × 175² / 10000 = 59.41, or 59.51 for males. It is the lower fat reference in
     * getBodyShape and getIdealWaterValue.
     */
    private double lowerFatReference() {

        double h = heightT;
        double i = 0, j = 0;

        if (h >= 220f) {
            i = 22.9;

        } else if (h >= 210f) {
            i = 22.3;

        } else if (h >= 200f) {
            i = 21.6;

        } else if (h >= 190f) {
            i = 20.9;

        } else if (h >= 180f) {
            i = 20.2;

        } else if (h >= 170f) {
            i = 19.4;

        } else if (h >= 160f) {
            i = 18.7;

        } else if (h >= 150f) {
            i = 17.9;

        } else if (h >= 140f) {
            i = 17.1;

        } else if (h >= 130f) {
            i = 16.3;

        } else if (h >= 120f) {
            i = 15.6;

        } else {

            i = 15.1;

        }
        j = i * h * h / 10000;

        if (isMale()) {
            j += 0.1;
        }

        return j;
    }

    /**
     * Same calculation as lowerFatReference with the higher factor table. At 175 cm: 23.8 × 175² /
     * 10000 = 72.89, or 72.99 for males. getBodyShape uses it as the upper fat reference.
     */
    private double upperFatReference() {

        double h = heightT;
        double m = 0, n = 0;

        if (h >= 220f) {
            m = 28.0;

        } else if (h >= 210f) {
            m = 27.2;

        } else if (h >= 200f) {
            m = 26.4;

        } else if (h >= 190f) {
            m = 25.6;

        } else if (h >= 180f) {
            m = 24.7;

        } else if (h >= 170f) {
            m = 23.8;

        } else if (h >= 160f) {
            m = 22.8;

        } else if (h >= 150f) {
            m = 21.8;

        } else if (h >= 140f) {
            m = 20.9;

        } else if (h >= 130f) {
            m = 19.9;

        } else if (h >= 120f) {
            m = 19.1;

        } else {

            m = 18.4;

        }
        n = m * h * h / 10000;

        if (isMale()) {
            n += 0.1;
        }

        return n;
    }

    @Override
    protected double[] getBmrRange() {
        short BMR = 0;
        double[] range = new double[3];

        if (isMale()) {
            // The first band is age at most 18. The later bands are strictly below 30, 50 and 70.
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
        double k = 1.097000002861023
                - 0.0004710000066552311 * heightT
                + 0.0015940000303089619 * weightT
                - 0.15940000116825104 * weightT / heightT;
        if (isAdultType()) {
            // k is used only for adults, and only when it is above 1 and weight is above 30;
            // otherwise the factor is 1. The short cast truncates the product.
            k = ((k - 1) < epsilon || (weightT - 30) < epsilon) ? 1 : k;
            BMR = (short) (BMR * k);

        }

        // Ranges here hold 0 at index 0, then the band limits, then 1.5 times the upper limit. For
        // example, a male aged 25 with no adjustment gives {0, 1560, 2340}.
        range[0] = 0;
        range[1] = BMR;
        range[2] = BMR * 1.5;
        return range;
    }

    @Override
    protected double[] getFatRange() {
        double s = 0;
        if (isMale()) {
            s = weightT * 0.045;
        } else {
            s = weightT * 0.044;
        }

        double[] range = new double[3];
        range[0] = 0;
        range[1] = s;
        range[2] = s * 1.5;
        return range;
    }

    @Override
    protected double[] getMuscleRange() {
        double q = 0, r = 0;

        if (isMale()) {
            q = 10.0;
            r = 20.0;
        } else {
            q = 18.0;
            r = 28.0;
        }
        double[] range = new double[4];
        range[0] = 0;
        range[1] = q;
        range[2] = r;
        range[3] = r * 1.5;
        return range;

    }

    @Override
    protected double[] getBodyWaterRange() {

        double u = 0, v = 0;
        if (isMale()) {
            u = 0.1 * weightT;
            v = 0.2 * weightT;

        } else {
            u = 0.18 * weightT;
            v = 0.28 * weightT;
        }

        double[] range = new double[4];
        range[0] = 0;
        range[1] = u;
        range[2] = v;
        range[3] = v * 1.5;
        return range;
    }

    @Override
    protected double[] getBoneRange() {
        double[] range = new double[4];
        range[0] = 0;
        range[1] = 54.1;
        range[2] = 66.0;
        range[3] = 99.0;
        return range;
    }

    @Override
    protected double[] getProteinRange() {
        double l = 0.66 * weightT;
        double[] range = new double[4];
        range[0] = 0;
        range[1] = 0.541 * weightT;
        range[2] = 0.66 * weightT;
        range[3] = 1.5 * l;
        return range;

    }

    @Override
    protected double[] getSubcutaneousFatRange() {
        double subRatio = 0;
        double pb$ = 0, pr$ = 0;
        double f = heightT / 100.0;
        int i = isAdultType() ? 1 : 0;
        if (isMale()) {
            subRatio = 0.796;
        } else {
            subRatio = 0.724;
        }
        // Weights at BMI 18.5 and at BMI 24 (25 for adults), scaled by the ratio. For a male at
        // 175 cm: 18.5 × 3.0625 × 0.796 ≈ 45.10 and 24 × 3.0625 × 0.796 ≈ 58.51.
        double maxBmiWeight = (f * f) * (i + 24);

        pr$ = maxBmiWeight * subRatio;
        pb$ = 18.5 * (f * f) * subRatio;

        return new double[]{0.0, pb$, pr$, pr$ * 1.5};
    }

    @Override
    protected double[] getProteinMassRange() {
        return scaleToPercent(getSubcutaneousFatRange());
    }

    @Override
    protected double[] getMineralRange() {
        return new double[]{0.0, 14.0, 17.0, 17.0 * 1.5};
    }

    @Override
    protected double[] getFatMassRange() {
        double a2 = 0.14 * weightT, b3 = 0.17 * weightT;
        return new double[]{0.0, a2, b3, b3 * 1.5};
    }

    @Override
    protected double[] getWaterMassRange() {
        double j2 = 0, k3 = 0;
        double f = heightT / 100.0;
        int i = isAdultType() ? 1 : 0;
        if (isMale()) {
            j2 = 0.597000002861023;
        } else {
            j2 = 0.543;
        }
        double maxBmiWeight = (f * f) * (i + 24);
        k3 = maxBmiWeight * j2;
        // j2 first holds the ratio and is then overwritten with the lower bound, so k3 has to be
        // computed before this line.
        j2 = 18.5 * (f * f) * j2;
        return new double[]{0.0, j2, k3, k3 * 1.5};
    }

    @Override
    protected double[] getIdealWeightRange() {
        double[] waterMaxMin = getWaterMassRange();

        return scaleToPercent(waterMaxMin);
    }

    @Override
    protected double[] getVisceralFatLevelRange() {
        double value = 0, value2 = 0;
        if (isMale()) {
            value = 7.0;
            value2 = 15.0;
        } else {
            value = 11.0;
            value2 = 17.0;
        }
        if (isAdultType()) {
            // Adults get 80 % of the limits, so 7 and 15 become 5.6 and 12.0.
            value *= 0.8f;
            value2 *= 0.8f;

        }
        return new double[]{0.0, value, value2, value2 * 1.5};
    }


    @Override
    protected double[] getBodyAgeRange() {
        return new double[]{0.0, 10.0, 14.0, 14.0 * 1.5};
    }

    @Override
    protected double[] getBmiWeightRange() {
        double d2 = 0, e3 = 0;

        double f = heightT / 100.0;
        int i = isAdultType() ? 1 : 0;
        // At 175 cm the bounds are 18.5 × 3.0625 ≈ 56.66 kg and 24 × 3.0625 = 73.5 kg. For adults
        // the upper bound uses 25 and gives 76.56 kg.
        d2 = 18.5 * (f * f);
        e3 = (f * f) * (i + 24);
        return new double[]{0.0, d2, e3, e3 * 1.5};

    }

    @Override
    protected double[] getBmiLevelRange() {
        return new double[]{0.0, 18.5, 25.0, 30.0, 45};

    }


    @Override
    public double getBmi() {

        // Besides returning BMI, this stores the four ratio fields that the water, muscle,
        // protein, visceral fat, skeletal age and score formulas read. It must therefore run after
        // height, weight and age are set and before those methods, or they see zero or older
        // ratios. An ageT of zero makes weightSquaredPerAge a division by zero.
        heightWeightRatio = heightT / weightT;
        heightSquaredPerWeight = heightT * heightT / weightT;
        ageWeightPerHeight = ageT * weightT / heightT;
        weightSquaredPerAge = (weightT * weightT / ageT);
        return (weightT * 10000) / (heightT * heightT);

    }

    @Override
    protected double getStandardBmi() {

        double h2 = 0;
        double f = heightT / 100.0;

        // This is the weight at BMI 21.25, or 21.75 for adults. At 175 cm it is about 65.08 kg.
        h2 = f * f * ((isAdultType() ? 1 : 0) + 42.5);
        return h2 * 0.5;

    }

    /**
     * 标准水分
     *
     * @return double
     **/
    @Override
    protected double getStandardWater() {
        double q3 = 0;
        if (isMale()) {
            q3 = ageT * -0.0215000007301569 +
                    132.77499389648438 +
                    heightT * -0.9190000295639038 +
                    weightT * 0.49070000648498535 +
                    heightWeightRatio * -29.01099967956543 +
                    heightSquaredPerWeight * 0.1784999966621399 +
                    ageWeightPerHeight * 0.3840999901294708 +
                    weightSquaredPerAge * 0.01730000041425228;

        } else {
            q3 = ageT * 0.0071000000461936 +
                    251.07400512695312 +
                    heightT * -1.712399959564209 +
                    weightT * 0.5210999846458435 +
                    heightWeightRatio * -63.89699935913086 +
                    heightSquaredPerWeight * 0.41780000925064087 +
                    ageWeightPerHeight * 0.5978999733924866 +
                    weightSquaredPerAge * 0.06080000102519989;

            // The quadratic factor replaces 1 only when BMI is at most 16.
            double bmiFactor = (float) (1.8680000305175781 - getBmi() * 0.400299996137619 + getBmi() * 0.02167000062763691 * getBmi());

            q3 = q3 * ((getBmi() - 16) > epsilon ? 1 : bmiFactor);

        }


        if (isAdultType()) {
            double k = (float) (1.1449999809265137 - heightT * 0.001167000038549304 - weightT * 0.0020310000982135534);
            // This correction can only lower the result, because k is used only when it is at most
            // 1.
            q3 = q3 * ((k - 1) > epsilon ? 1 : k);
        }

        // The result is clamped to 5..70.
        return q3 - 5 < epsilon ? 5 : (q3 - 70 > -epsilon ? 70 : q3);
    }

    /**
     * 肌肉含量
     *
     * @return double
     **/
    @Override
    protected double getMuscleValue() {
        double s3 = 0, t4 = 0;

        if (isMale()) {
            s3 = (0.16419999301433563 * ageT +
                    -46.33810043334961 +
                    0.6129999756813049 * heightT +
                    0.12880000472068787 * weightT +
                    impedance * 0.0010000000474974513 +
                    heightT * 0.1517000049352646 / ageT +
                    heightWeightRatio * 9.672200202941895 +
                    heightSquaredPerWeight * -0.10999999940395355 +
                    ageWeightPerHeight * -0.6126999855041504 +
                    weightSquaredPerAge * -0.017500000074505806);

            t4 = (float) (0.042089998722076416 * weightT + 0.04091000184416771 - 0.00045449999743141234 * weightT * weightT);
            // The weight factor applies only up to 40 kg (50 kg in the female branch). Heavier
            // subjects use 1.
            t4 = (weightT - 40) > epsilon ? 1 : t4;

        } else {
            s3 = (0.37139999866485596 * ageT +
                    -82.7854995727539 +
                    0.7527999877929688 * heightT +
                    0.22859999537467957 * weightT +
                    impedance * -0.0007999999797903001 +
                    heightT * 0.902899980545044 / ageT +
                    heightWeightRatio * 20.803199768066406 +
                    heightSquaredPerWeight * -0.17249999940395355 +
                    ageWeightPerHeight * -1.121399998664856 +
                    weightSquaredPerAge * -0.03889999911189079);

            t4 = (float) (0.06724999845027924 * weightT + -0.7975000143051147 - 0.0006249999860301614 * weightT * weightT);
            t4 = (weightT - 50) > epsilon ? 1 : t4;

        }

        s3 *= t4;

        double k = (float) (1.3609999418258667
                - 0.00318100000731647 * heightT
                + 0.011339999735355377 * weightT
                - 1.3459999561309814 * weightT / heightT);
        if (isAdultType()) {
            // This correction can only raise the result. k is used when it is at least 1 and
            // weight is above 30.
            s3 *= ((k - 1) < -epsilon || (weightT - 30) < epsilon) ? 1 : k;
        }

        // Converts kilograms to percent of body weight, then clamps to 20..85.
        s3 = (float) (s3 * 100 / weightT);

        return s3 - 20 < epsilon ? 20 : (s3 - 85 > -epsilon ? 85 : s3);

    }

    @Override
    protected double getBoneValue() {
        double k = getMuscleValue();
        // Converts the muscle percentage back to kilograms, so 50 % at 70 kg gives 35.
        return k * weightT / 100.0;
    }

    @Override
    protected double getProteinValue() {
        float en = 0;

        if (isMale()) {
            en = (float) (ageT * 0.012199999764561653 +
                    -1.2267999649047852 +
                    heightT * 0.01899999938905239 +
                    weightT * 0.03460000082850456 +
                    heightWeightRatio * -0.12200000137090683 +
                    heightSquaredPerWeight * -0.0006000000284984708 +
                    ageWeightPerHeight * -0.047600001096725464 +
                    weightSquaredPerAge * -0.0010999999940395355);

        } else {
            en = (float) (ageT * -0.003000000026077032 +
                    -3.234499931335449 +
                    heightT * 0.06440000236034393 +
                    weightT * -0.020500000566244125 +
                    heightWeightRatio * 0.8513000011444092 +
                    heightSquaredPerWeight * -0.010999999940395355 +
                    ageWeightPerHeight * -0.020899999886751175 +
                    weightSquaredPerAge * -0.0038999998942017555);

        }

        if (isAdultType()) {
            // The adult factor is applied before the 1..4 clamp, so it cannot push the value past
            // 4.
            en *= 1.1f;
        }

        en = en - 1 < epsilon ? 1 : (en - 4 > -epsilon ? 4 : en);
        return en;
    }

    @Override
    protected double getFatValue() {
        return getFatMass() / weightT * 100;
    }

    @Override
    protected double getFatMass() {
        // Fat mass is what remains of the weight after water mass and the protein value.
        return weightT - getWaterMass() - getProteinValue();
    }

    @Override
    protected double getVisceralFatValue() {

        double w2 = 0, x3 = 0;
        if (isMale()) {
            w2 = (float) (ageT * 0.012000000104308128 + -19.845800399780273 + heightT * 0.22619999945163727 + 9.999999747378752e-05 * weightT + heightWeightRatio * 5.639800071716309 + heightSquaredPerWeight * -0.049300000071525574 + ageWeightPerHeight * -0.07349999994039536 + weightSquaredPerAge * -0.002099999925121665);

            x3 = (float) (0.06564000248908997 * weightT + -0.6499999761581421 - 0.0006544999778270721 * weightT * weightT);
            x3 = (weightT - 50) > epsilon ? 1 : x3;

        } else {
            w2 = (float) (ageT * -0.004900000058114529 + -19.208999633789062 + heightT * 0.24729999899864197 + -0.050599999725818634 * weightT + heightWeightRatio * 4.349400043487549 + heightSquaredPerWeight * -0.04610000178217888 + ageWeightPerHeight * -0.0625 + weightSquaredPerAge * -0.008100000210106373);

            x3 = (float) (0.12999999523162842 * weightT + -1.100000023841858 - 0.0020000000949949026 * weightT * weightT);
            x3 = (weightT - 30) > epsilon ? 1 : x3;
        }
        w2 *= x3;

        // Subject types 2 and 3 each get their own correction, used only when it is at least 1.
        // Any other type keeps a factor of 1.
        if (subjectType == 2) {
            x3 = (float) (1.1430000066757202 - 0.0016759999562054873 * heightT + 0.00533499987795949 * weightT - weightT * 0.40849998593330383 / heightT);
            x3 = ((x3 - 1) < -epsilon) ? 1 : x3;
        } else if (subjectType == 3) {
            x3 = (float) (1.3559999465942383 - 0.004188999999314547 * heightT + 0.013340000063180923 * weightT - weightT * 1.0210000276565552 / heightT);
            x3 = ((x3 - 1) < -epsilon) ? 1 : x3;
        } else {
            x3 = 1;
        }
        w2 *= x3;

        w2 = (float) (w2 * 100 / weightT);
        // Percent of weight, clamped to 5..32.
        return w2 - 5 < epsilon ? 5 : (w2 - 32 > -epsilon ? 32 : w2);
    }

    @Override
    protected double getMineralValue() {
        // Converts back to kilograms, so 10 % at 70 kg gives 7.
        return getVisceralFatValue() * weightT / 100;
    }

    @Override
    protected int getBodyAgeValue() {
        double u2 = 0;

        if (isMale()) {
            u2 = 6.726 - ageT * 4.9984 + 6.2422 * heightT + 10.0129 * weightT - weightT * 370.0371 / heightT / heightT;

        } else {
            u2 = -159.2842 - ageT * 4.9984 + 6.2422 * heightT + 10.0129 * weightT - weightT * 403.6723 / heightT / heightT;

        }

        double k = 1.097000002861023
                - 0.0004710000066552311 * heightT
                + 0.0015940000303089619 * weightT
                - 0.15940000116825104 * weightT / heightT;

        if (isAdultType()) {
            u2 *= ((k - 1) < -epsilon || (weightT - 30) < epsilon) ? 1 : k;
        }
        // Clamped to 400..3500, then rounded half up by adding 0.5 before truncation; the value is
        // positive at this point.
        u2 = u2 < 400 ? 400 : u2;
        u2 = u2 > 3500 ? 3500 : u2;

        int bodyAge = (int) (u2 + 0.5f);

        return bodyAge;
    }

    /**
     * 身体年龄
     *
     * @return
     */
    @Override
    protected int getMetabolicAgeValue() {
        double indexK = 0;
        // Each value table has one entry more than its threshold table. When the water value is
        // not below any threshold, the loop ends with index 30, and that index still reads the
        // last value.
        int[] arrayMale = {3, 6, 9, 11, 13, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 33, 35, 37,
                39, 41, 44, 47, 50};

        int[] arrayMaleValue = {13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 16};
        int[] arrayFemale = {3, 6, 9, 11, 13, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 33, 35, 37,
                39, 41, 44, 47, 50,};
        int[] arrayFemaleValue = {12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 17};
        int index = 0;
        double q2 = getStandardWater();

        if (isMale()) {
            // Finds the first threshold above the standard water value. For example, 12 stops at
            // index 4, the threshold 13.
            for (index = 0; index < 30; index++) {
                if (q2 < arrayFemale[index]) {
                    break;
                }
            }
            // From index 13 on, the table value is added to the age. Below 13 it is subtracted,
            // and an age smaller than the table value gives 10 instead. For example, index 4 reads
            // 8 here, so age 40 becomes 32.
            if (index >= 13) {
                indexK = ageT + arrayFemaleValue[index];
            } else if (ageT < arrayFemaleValue[index]) {
                indexK = 10;
            } else {
                indexK = ageT - arrayFemaleValue[index];
            }

        } else {

            for (index = 0; index < 30; index++) {
                if (q2 < arrayMale[index]) {
                    break;
                }
            }
            if (index >= 13) {
                indexK = ageT + arrayMaleValue[index];
            } else if (ageT < arrayMaleValue[index]) {
                indexK = 10;
            } else {
                indexK = ageT - arrayMaleValue[index];
            }

        }
        if (isAdultType()) {
            indexK -= 2;
        }
        // Only the part above 80 is halved, so 90 becomes 85. The result is then clamped to
        // 10..99.
        indexK -= (indexK - 80) > epsilon ? (indexK - 80) / 2 : 0;
        indexK = indexK < 10 ? 10 : indexK;
        indexK = indexK > 99 ? 99 : indexK;


        return (int) indexK;
    }

    @Override
    protected int getSkeletalAgeValue() {
        double j4 = 0, k5 = 0;

        if (isMale()) {
            j4 = ageT * 0.163100004196167 + 250.72860717773438 +
                    heightT * -1.2975000143051147 +
                    weightT * 0.01140000019222498 +
                    heightWeightRatio * -85.59839630126953 +
                    heightSquaredPerWeight * 0.44359999895095825 +
                    ageWeightPerHeight * -0.30070000886917114 +
                    weightSquaredPerAge * 0.008200000040233135;

            k5 = (float) (0.003073000116273761 - 0.05505000054836273 * getBmi() + 0.0056870002299547195 * getBmi() * getBmi());
            k5 = ((getBmi() - 19) > epsilon) ? 1 : k5;

        } else {
            j4 = ageT * -0.4336000084877014 + 158.67930603027344 +
                    heightT * -0.9336000084877014 +
                    weightT * 0.4262999892234802 +
                    heightWeightRatio * -45.243499755859375 +
                    heightSquaredPerWeight * 0.26499998569488525 +
                    ageWeightPerHeight * 0.7336000204086304 +
                    weightSquaredPerAge * -0.07859999686479568;

            k5 = (float) (0.003073000116273761 - 0.05505000054836273 * getBmi() + 0.0056870002299547195 * getBmi() * getBmi());
            k5 = ((getBmi() - 19) > epsilon) ? 1 : k5;
        }

        j4 *= k5;

        double m3 = (float) (1.1449999809265137 - heightT * 0.001167000038549304 - weightT * 0.0020310000982135534);
        if (isAdultType()) {
            j4 *= (m3 - 1) > epsilon ? 1 : m3;
        }

        // Clamped to 1..45, then truncated rather than rounded.
        j4 = j4 - 1 < epsilon ? 1 : ((j4 - 45 > -epsilon) ? 45 : j4);

        return (int) j4;
    }

    @Override
    protected BodyAnalysisResult.ObesityLevel getObesityLevel() {
        double bmi = getBmi();
        if (isMale()) {

            // The comparisons are strict, so a BMI of exactly 23.5 still counts as overweight. The
            // top tier starts above 40 here and above 42 in the female branch.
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
        double h = getStandardWater();
        if (h == -1) {
            return -1;
        }
        // Scaled by 0.72 or 0.6, then by 0.8 for adults, with a floor of 3.
        double g = h * (isMale() ? 0.72 : 0.6);
        if (isAdultType()) {
            g *= 0.8f;
        }
        g = g - 3 < epsilon ? 3 : g;

        return g;
    }

    @Override
    protected double getIdealBmiValue() {
        return weightT - getWaterMass();
    }

    @Override
    protected double getIdealFatValue() {
        return getFatMass() * 0.71;
    }

    @Override
    protected double getIdealMuscleValue() {
        double g = 0;
        // Returns the excess over 110 % of the standard weight, or the negative shortfall below 90
        // %, and 0 in between. At 175 cm that band is about 58.57..71.59 kg.
        if ((weightT - getStandardBmi() * 1.100000023841858) > epsilon) {
            g = weightT - getStandardBmi() * 1.100000023841858;
        } else if ((weightT - getStandardBmi() * 0.8999999761581421) < -epsilon) {
            g = weightT - getStandardBmi() * 0.8999999761581421;
        } else {
            g = 0;
        }

        return g;
    }

    @Override
    protected double getIdealBoneValue() {
        double g = isMale() ? weightT * 0.2 : weightT * 0.28;
        double waterMass = getWaterMass();
        // Returns water mass above 20 % of weight (28 % in the female branch), otherwise 0.
        if (waterMass > g) {
            return waterMass - g;
        } else {
            return 0;
        }
    }

    @Override
    protected double getIdealWaterValue() {
        double lowerFatRef = lowerFatReference();
        upperFatReference();

        double waterNum = lowerFatRef * (isMale() ? 0.796 : 0.724);
        double massNum = getFatMass();

        // Returns a negative value when fat mass is below the lower reference, otherwise 0.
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
            // Water level is 1 below 10 (18 for females), 2 below 20 (28), and 3 otherwise. It is
            // combined with the fat level through the 3×3 table below.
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

        if (isMale()) {
            // The two fat references are scaled by 0.796 or 0.724 and expressed as percent of body
            // weight, so they compare directly with getFatValue.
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
        double g = getBmi();
        // Upper limits are inclusive, so BMI 24.0 is normal and anything above it is over.
        if (g <= 16) {
            return BodyAnalysisResult.NutritionState.VT_NUTRITRUE_STATE_SEVERELY_MALNUTRITION;
        } else if (g <= 17.5f) {
            return BodyAnalysisResult.NutritionState.VT_NUTRITRUE_STATE_MODERATE_MALNUTRITION;
        } else if (g <= 18.5f) {
            return BodyAnalysisResult.NutritionState.VT_NUTRITRUE_STATE_MALNUTRITION;
        } else if (g <= 24) {
            return BodyAnalysisResult.NutritionState.VT_NUTRITRUE_STATE_NORMAL;
        } else if (g <= 28) {
            return BodyAnalysisResult.NutritionState.VT_NUTRITRUE_STATE_OVERNUTRITION;
        } else {
            return BodyAnalysisResult.NutritionState.VT_NUTRITRUE_STATE_SEVERLY_OVERNUTRITION;
        }
    }

    @Override
    protected int getIdealScore() {
        double idealValue = 0;
        if (isMale()) {
            idealValue = ageT * 0.0045 + -167.578 + heightT * 1.3266 + weightT * -0.3181 + heightWeightRatio * 64.7653 + heightSquaredPerWeight * -0.2659 + ageWeightPerHeight * -0.1536
                    + weightSquaredPerAge * -0.0374;
        } else {
            idealValue = ageT * 0.5228 + -468.02 + heightT * 3.164 + weightT * 0.4896 + heightWeightRatio * 168.602 + heightSquaredPerWeight * -0.9829 + ageWeightPerHeight * -2.3712
                    + weightSquaredPerAge * -0.1629;
        }

        if (isAdultType()) {
            double k = heightT * 0.001167 + 0.8550000190734863 + weightT * 0.002031;
            // This correction can only raise the score, because k is used only when it is at least
            // 1.
            idealValue = (k - 1) < -epsilon ? idealValue : idealValue * k;
        }
        // Clamped to 45..100 and rounded half up.
        idealValue = idealValue - 45 < epsilon ? 45
                : (idealValue - 100 > -epsilon ? 100 : idealValue);
        return (int) (idealValue + 0.5);

    }

    @Override
    protected double getIdealProteinValue() {
        return getIdealFatValue() / weightT * 100;

    }

    @Override
    protected double[] getStandardRange() {
        return new double[]{0.0, 18.5, 24.0, 28.0, 42.0};
    }


}
