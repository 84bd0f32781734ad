/*
 * Turns a subject's height, age, subject type, weight and, when given, impedance into a
 * BodyAnalysisResult that holds measured values and reference ranges. forType picks a shared
 * calculator by model number and caches it. The parse methods copy their inputs into instance
 * fields that every getter then reads, so one instance holds only its latest inputs. parse fills a
 * weight-only result, while parseWithImpedance runs a chain of validity checks, fills the standard
 * ranges and fills the composition values only when getStandardWater reports a positive rate. An
 * optional with* call must come directly before parseWithImpedance on the same instance: it sets a
 * mode flag and a fresh result that the next parse reuses, and that parse clears the flags again.
 */
package com.quanolin.vtble.body;

import android.text.TextUtils;
import android.util.Log;

import com.quanolin.vtble.Logger;
import com.quanolin.vtble.NumberUtil;
import com.quanolin.vtble.model.BodyAnalysisResult;
import com.quanolin.vtble.model.BodyAnalysisResult.BodyShape;
import com.quanolin.vtble.model.BodyAnalysisResult.NutritionState;
import com.quanolin.vtble.model.BodyAnalysisResult.ObesityLevel;
import com.quanolin.vtble.model.MeasureInput;

public class BodyCalculator {
    /**
     * Calculator shared through forType; every model-specific class assigned here is a
     * BodyCalculator subtype, and it stays set until reset() or the next forType call with a
     * listed model.
     */
    protected static BodyCalculator instance;
    /**
     * Inputs of the latest parse call; the range and value getters read these fields instead of
     * taking parameters, so a getter called before any parse sees zeros.
     */
    protected double weight;
    protected double height;
    /**
     * isMale treats 0 and 2 as male, and 4 and 5 are the young types that use the reference
     * tables; parseMeasurement rejects anything outside 0 to 5 with 4006.
     */
    protected int subjectType;
    protected double age;
    /**
     * Copied only by parseMeasurement; unless rawInput is set, a value of exactly 0 or 65535 sets
     * invalidImpedance.
     */
    protected double impedance;
    /**
     * parseWithoutReactance passes 0.0 for this.
     */
    protected double reactance;
    // height, weight and age as BodyMetrics reads them; both parse methods copy them in
    protected double heightT;
    protected double weightT;
    protected double ageT;
    /**
     * Result that parseMeasurement fills; a with* call replaces it, so the following
     * parseWithImpedance writes into that object instead of creating its own. parse never touches
     * this field and returns its own object.
     */
    protected BodyAnalysisResult result;
    /**
     * Mode flags set by the with* methods and cleared in parseWithImpedance's finally block; while
     * any is set, parseMeasurement keeps the prepared result and returns early if its result code
     * is non-zero.
     */
    private boolean withoutWeightMode;
    private boolean withoutMeasureMode;
    /**
     * Set by withNoImpedance; each of the other flags is set by the with* method matching its
     * name.
     */
    private boolean withoutHeightMode;
    /**
     * Skips the child early return and the weight, height, impedance-value and extreme-BMI checks
     * in parseMeasurement.
     */
    private boolean rawInput = false;
    /**
     * Set only by withRawBytes; its only effect is keeping the prepared result and the early
     * return on a non-zero code.
     */
    private boolean bytesInput = false;
    /**
     * Reset at the start of each parseMeasurement, then set by the device-specific checks or the
     * 0/65535 check; when true the parse ends with 4008.
     */
    private boolean invalidImpedance = false;
    /**
     * Skips the young-subject return, the weight check and the extreme-BMI check, and ends the
     * parse early when the result code is non-zero.
     */
    private boolean incompleteImpedanceMode = false;
    // Reference values indexed by age in hundredths, used for subject type 4
    private double[][] referenceTableOne = {{10.2, 11.1, 14.8, 16.3, 18.1}, {11.3, 12.4, 16.3, 17.8, 19.4},
            {12.5, 13.7, 17.8, 19.4, 21.1}, {13.1, 14.3, 18.4, 20.0, 21.8}, {13.4, 14.5, 18.7, 20.3, 22.1},
            {13.5, 14.7, 18.8, 20.5, 22.3}, {13.6, 14.7, 18.8, 20.5, 22.3}, {13.7, 14.8, 18.8, 20.5, 22.3},
            {13.6, 14.7, 18.7, 20.4, 22.2}, {13.6, 14.7, 18.6, 20.3, 22.1}, {13.5, 14.6, 18.5, 20.1, 22.0},
            {13.4, 14.5, 18.4, 20.0, 21.8}, {13.4, 14.4, 18.2, 19.8, 21.6}, {13.3, 14.3, 18.1, 19.7, 21.5},
            {13.2, 14.2, 18.0, 19.6, 21.3}, {13.1, 14.1, 17.8, 19.4, 21.2}, {13.1, 14.0, 17.7, 19.3, 21.0},
            {13.0, 13.9, 17.6, 19.1, 20.9}, {12.9, 13.9, 17.5, 19.0, 20.8}, {12.9, 13.8, 17.4, 18.9, 20.7},
            {12.8, 13.7, 17.3, 18.8, 20.6}, {12.8, 13.7, 17.2, 18.7, 20.5}, {12.7, 13.6, 17.2, 18.7, 20.4},
            {12.7, 13.6, 17.1, 18.6, 20.3}, {12.7, 13.6, 17.0, 18.5, 20.3}, {12.8, 13.8, 17.3, 18.8, 20.5},
            {12.8, 13.7, 17.3, 18.8, 20.5}, {12.7, 13.7, 17.2, 18.7, 20.4}, {12.7, 13.6, 17.2, 18.7, 20.4},
            {12.7, 13.6, 17.1, 18.6, 20.3}, {12.6, 13.6, 17.1, 18.6, 20.2}, {12.6, 13.5, 17.1, 18.5, 20.2},
            {12.5, 13.5, 17.0, 18.5, 20.1}, {12.5, 13.5, 17.0, 18.5, 20.1}, {12.5, 13.4, 17.0, 18.4, 20.0},
            {12.4, 13.4, 16.9, 18.4, 20.0}, {12.4, 13.4, 16.9, 18.4, 20.0}, {12.4, 13.3, 16.9, 18.3, 19.9},
            {12.3, 13.3, 16.8, 18.3, 19.9}, {12.3, 13.3, 16.8, 18.3, 19.9}, {12.3, 13.2, 16.8, 18.2, 19.9},
            {12.2, 13.2, 16.8, 18.2, 19.9}, {12.2, 13.2, 16.8, 18.2, 19.8}};
    // Reference values indexed by age in hundredths, used for subject type 5
    private double[][] referenceTableTwo = {{10.1, 11.1, 14.6, 16.1, 17.7}, {10.8, 12.0, 16.0, 17.5, 19.1},
            {11.8, 13.0, 17.3, 19.0, 20.7}, {12.4, 13.6, 17.9, 19.7, 21.5}, {12.7, 13.9, 18.3, 20.0, 22.0},
            {12.9, 14.1, 18.4, 20.2, 22.2}, {13.0, 14.1, 18.5, 20.3, 22.3}, {13.0, 14.2, 18.5, 20.3, 22.3},
            {13.0, 14.1, 18.4, 20.2, 22.2}, {12.9, 14.1, 18.3, 20.1, 22.1}, {12.9, 14.0, 18.2, 19.9, 21.9},
            {12.8, 13.9, 18.0, 19.8, 21.8}, {12.7, 13.8, 17.9, 19.6, 21.6}, {12.6, 13.7, 17.7, 19.5, 21.4},
            {12.6, 13.6, 17.6, 19.3, 21.3}, {12.5, 13.5, 17.5, 19.2, 21.1}, {12.4, 13.5, 17.4, 19.1, 21.0},
            {12.4, 13.4, 17.3, 18.9, 20.9}, {12.3, 13.3, 17.2, 18.8, 20.8}, {12.3, 13.3, 17.1, 18.8, 20.7},
            {12.2, 13.2, 17.0, 18.7, 20.6}, {12.2, 13.2, 17.0, 18.6, 20.5}, {12.2, 13.1, 16.9, 18.5, 20.4},
            {12.2, 13.1, 16.9, 18.5, 20.4}, {12.1, 13.1, 16.8, 18.4, 20.3}, {12.4, 13.3, 17.1, 18.7, 20.6},
            {12.3, 13.3, 17.0, 18.7, 20.6}, {12.3, 13.3, 17.0, 18.6, 20.5}, {12.3, 13.3, 17.0, 18.6, 20.5},
            {12.3, 13.2, 17.0, 18.6, 20.4}, {12.3, 13.2, 16.9, 18.5, 20.4}, {12.2, 13.2, 16.9, 18.5, 20.4},
            {12.2, 13.2, 16.9, 18.5, 20.4}, {12.2, 13.1, 16.9, 18.5, 20.3}, {12.2, 13.1, 16.8, 18.5, 20.3},
            {12.1, 13.1, 16.8, 18.4, 20.3}, {12.1, 13.1, 16.8, 18.4, 20.3}, {12.1, 13.1, 16.8, 18.4, 20.3},
            {12.1, 13.0, 16.8, 18.4, 20.3}, {12.0, 13.0, 16.8, 18.4, 20.3}, {12.0, 13.0, 16.8, 18.2, 19.9},
            {12.0, 13.0, 16.8, 18.4, 20.4}, {12.0, 12.9, 16.8, 18.4, 20.4}};

    /**
     * Clears the cached calculator, so a later forType call with an unlisted model builds a fresh
     * BodyCalculator instead of returning the last one.
     */
    public static void reset() {
        instance = null;
    }

    /**
     * Each listed model number stores the getInstance() result of its class in the shared field
     * and returns it. An unlisted number, such as 1010 or 1017, returns whatever was stored last,
     * so forType(1012) followed by forType(9999) gives the BodyMetrics instance; only when nothing
     * is stored does it create a plain BodyCalculator.
     */
    public static BodyCalculator forType(int modelType) {
        Log.d("0000calc", "" + modelType);
        switch (modelType) {
            case 1000:
                instance = CalcModel1000.getInstance();
                return instance;
            case 1001:
                instance = CalcModel1001.getInstance();
                return instance;
            case 1002:
                instance = BodyMetricsCalculator.getInstance();
                return instance;
            case 1003:
                instance = CalcModel1003.getInstance();
                return instance;
            case 1004:
                instance = CalcModel1004.getInstance();
                return instance;
            case 1005:
                instance = CalcModel1005.getInstance();
                return instance;
            case 1006:
                instance = CalcModel1006.getInstance();
                return instance;
            case 1007:
                instance = BodyDataParser.getInstance();
                return instance;
            case 1008:
                instance = CalcModel1008.getInstance();
                return instance;
            case 1009:
                instance = CalcModel1009.getInstance();
                return instance;
            case 1011:
                instance = CalcModel1011.getInstance();
                return instance;
            case 1012:
                instance = BodyMetrics.getInstance();
                return instance;
            case 1013:
                instance = CalcModel1013.getInstance();
                return instance;
            case 1014:
                instance = BodyMetricsCalculator2.getInstance();
                return instance;
            case 1015:
                instance = CalcModel1015.getInstance();
                return instance;
            case 1016:
                instance = CalcModel1016.getInstance();
                return instance;
            case 1018:
                instance = CalcModel1018.getInstance();
                return instance;
            case 1019:
                instance = BodyCalculator2.getInstance();
                return instance;
            case 1020:
                instance = BiasBodyMetrics.getInstance();
                return instance;
            default:
                if (instance == null) {
                    instance = new BodyCalculator();
                    return instance;
                }
                return instance;
        }
    }

    /**
     * Writes -10000, the same value the value getters here return, into every composition value,
     * ideal value, body shape and score. Only "baby" also overwrites the nutrition state, so the
     * child path keeps the state parseMeasurement set just before; ageGroup must not be null.
     */
    private void invalidateOthers(String ageGroup) {
        Logger.debug("0000Calc", "makeOtherDataInvalid: ");
        if (ageGroup.equals("baby")) {
            this.result.setNutritionState(-10000);
        } else {
            ageGroup.equals("child");
        }
        this.result.setWaterRate(-10000.0d);
        this.result.setWaterMass(-10000.0d);
        this.result.setMuscle(-10000.0d);
        this.result.setBone(-10000.0d);
        this.result.setProtein(-10000.0d);
        this.result.setFat(-10000.0d);
        this.result.setFatMass(-10000.0d);
        this.result.setMineral(-10000.0d);
        this.result.setVisceralFat(-10000.0d);
        this.result.setBodyAge(-10000);
        this.result.setMetabolicAge(-10000);
        this.result.setSkeletalAge(-10000);
        this.result.setBodyScoreValue(-10000.0d);
        this.result.setStandardWeight(-10000.0d);
        this.result.setIdealBmi(-10000.0d);
        this.result.setIdealProtein(-10000.0d);
        this.result.setIdealFat(-10000.0d);
        this.result.setIdealMuscle(-10000.0d);
        this.result.setIdealBone(-10000.0d);
        this.result.setIdealWater(-10000.0d);
        this.result.setBodyShape(-10000);
        this.result.setIdealWeight(-10000.0d);
        this.result.setScore(-10000);
    }

    /**
     * The two subject types that read the reference tables and get BMI 15 in parseMeasurement.
     */
    private boolean isYoungSubject() {
        return this.subjectType == 4 || this.subjectType == 5;
    }

    /**
     * True for subject types below 4 with an age above 0.42 and up to 10; parseMeasurement then
     * reports only BMI and nutrition state. Type 0 at age 8 passes, type 0 at age 11 does not.
     */
    private boolean isImpedanceValid() {
        return this.subjectType < 4 && this.age > 0.42d && this.age <= 10.0d;
    }

    /**
     * Normal-weight bands are always set. Young subjects get BMI and weight bands from their
     * reference table row and stop there, while all other subjects get every range below.
     * parseMeasurement calls this before the later checks, so a result rejected by one of those
     * checks still carries the ranges.
     */
    private void fillResult() {
        this.result.setNormalWeightStandards(getNormalBmiWeightRange());
        if (isYoungSubject()) {
            this.result.setBmiStandards(getCurveValues());
            this.result.setWeightStandards(scaleCurveByHeight());
            return;
        }
        this.result.setBmiStandards(getStandardRange());
        this.result.setWeightStandards(getBmiWeightRange());
        this.result.setBmiLevelStandards(getBmiLevelRange());
        this.result.setMuscleStandards(getMuscleRange());
        this.result.setBodyWaterStandards(getBodyWaterRange());
        this.result.setBoneStandards(getBoneRange());
        this.result.setProteinStandards(getProteinRange());
        this.result.setProteinMassStandards(getProteinMassRange());
        this.result.setSubcutaneousFatStandards(getSubcutaneousFatRange());
        this.result.setMineralStandards(getMineralRange());
        this.result.setFatMassStandards(getFatMassRange());
        this.result.setFatStandards(getFatRange());
        this.result.setBodyAgeStandards(getBodyAgeRange());
        this.result.setVisceralFatStandards(getVisceralFatLevelRange());
        this.result.setIdealWeightStandards(getIdealWeightRange());
        this.result.setWaterMassStandards(getWaterMassRange());
        this.result.setBmrStandards(getBmrRange());
        this.result.setMuscleRateStandards(getMuscleRateRange());
        this.result.setAgeStandards(getAgeRange());
        this.result.setScoreStandards(getScoreLevels());
    }

    /**
     * Converts the table's BMI values to weights as BMI × height² / 10000, so a BMI of 15 at
     * height 60 gives 5.4. When the age row falls outside 0 to 42, all five slots get -10000.
     */
    private double[] scaleCurveByHeight() {
        double[] curveValues = getCurveValues();
        double[] scaled = new double[curveValues.length];
        int i = (int) (this.age * 100.0d);
        if (i < 0 || i > 42) {
            scaled[0] = -10000.0d;
            scaled[1] = -10000.0d;
            scaled[2] = -10000.0d;
            scaled[3] = -10000.0d;
            scaled[4] = -10000.0d;
        } else {
            for (i = 0; i < scaled.length; i++) {
                scaled[i] = (curveValues[i] * this.height) * this.height;
                scaled[i] = scaled[i] / 10000.0d;
            }
        }
        return scaled;
    }

    /**
     * BMI above 60 or below 10 counts as extreme; exactly 10 or 60 does not.
     */
    private boolean isExtremeValue(double bmi) {
        return bmi > 60.0d || bmi < 10.0d;
    }

    /**
     * Three entries: 0, the reference for the subject's sex and age band (below 19, 30, 50, 70 or
     * older) and 1.5 times that reference. A 25-year-old male gets {0, 1560, 2340}.
     */
    protected double[] getBmrRange() {
        double standardBmr;
        if (isMale()) {
            if (this.age < 19.0d) {
                standardBmr = 1620.0d;
            } else if (this.age < 30.0d) {
                standardBmr = 1560.0d;
            } else if (this.age < 50.0d) {
                standardBmr = 1561.0d;
            } else {
                standardBmr = this.age < 70.0d ? 1501.0d : 1398.0d;
            }
        } else if (this.age < 19.0d) {
            standardBmr = 1265.0d;
        } else if (this.age < 30.0d) {
            standardBmr = 1298.0d;
        } else if (this.age < 50.0d) {
            standardBmr = 1302.0d;
        } else {
            standardBmr = this.age < 70.0d ? 1242.0d : 1035.0d;
        }
        return new double[]{0.0d, standardBmr, standardBmr * 1.5d};
    }

    /**
     * The bands depend on weight, not age: males split at 60 and 75, others at 45 and 60.
     * makeRange does not round its two cut points, so the 45-to-60 band keeps the single-precision
     * values 1.7999999523 and 4.1999998093.
     */
    protected double[] getFatRange() {
        if (isMale()) {
            if (this.weight < 60.0d) {
                return makeRange(0.5d, 4.5d);
            }
            return this.weight < 75.0d ? makeRange(2.0d, 6.0d) : makeRange(2.5d, 7.5d);
        } else if (this.weight < 45.0d) {
            return makeRange(0.5d, 3.0d);
        } else {
            if (this.weight < 60.0d) {
                return makeRange(1.7999999523162842d, 4.199999809265137d);
            }
            return makeRange(2.0d, 6.5d);
        }
    }

    /**
     * Cut points depend only on sex and the age bands below 19, 41 and 61, never on weight; a
     * 45-year-old male gets {0, 11, 22, 27, 40.5}.
     */
    protected double[] getMuscleRange() {
        double lowCut;
        double midCut;
        double highCut;
        if (isMale()) {
            if (this.age < 19.0d) {
                lowCut = 9.0d;
                midCut = 20.0d;
                highCut = 25.0d;
            } else if (this.age < 41.0d) {
                lowCut = 10.0d;
                midCut = 21.0d;
                highCut = 26.0d;
            } else if (this.age < 61.0d) {
                lowCut = 11.0d;
                midCut = 22.0d;
                highCut = 27.0d;
            } else {
                lowCut = 13.0d;
                midCut = 24.0d;
                highCut = 29.0d;
            }
        } else if (this.age < 19.0d) {
            lowCut = 19.0d;
            midCut = 33.0d;
            highCut = 38.0d;
        } else if (this.age < 41.0d) {
            lowCut = 20.0d;
            midCut = 34.0d;
            highCut = 39.0d;
        } else if (this.age < 61.0d) {
            lowCut = 21.0d;
            midCut = 35.0d;
            highCut = 40.0d;
        } else {
            lowCut = 22.0d;
            midCut = 36.0d;
            highCut = 41.0d;
        }
        return new double[]{0.0d, lowCut, midCut, highCut, highCut * 1.5d};
    }

    /**
     * Same age bands as getMuscleRange, but each cut point is a fraction of weight, and all four
     * go through NumberUtil.round with 1. For a 30-year-old male weighing 70, the values before
     * rounding are about 7.0, 14.7, 18.2 and 27.3.
     */
    protected double[] getBodyWaterRange() {
        double lowCut;
        double midCut;
        double highCut;
        if (isMale()) {
            if (this.age < 19.0d) {
                lowCut = this.weight * 0.09000000357627869d;
                midCut = this.weight * 0.20000000298023224d;
                highCut = this.weight * 0.25d;
            } else if (this.age < 41.0d) {
                lowCut = this.weight * 0.10000000149011612d;
                midCut = this.weight * 0.20999999344348907d;
                highCut = this.weight * 0.25999999046325684d;
            } else if (this.age < 61.0d) {
                lowCut = this.weight * 0.10999999940395355d;
                midCut = this.weight * 0.2199999988079071d;
                highCut = this.weight * 0.27000001072883606d;
            } else {
                lowCut = this.weight * 0.12999999523162842d;
                midCut = this.weight * 0.23000000417232513d;
                highCut = this.weight * 0.28999999165534973d;
            }
        } else if (this.age < 19.0d) {
            lowCut = this.weight * 0.1899999976158142d;
            midCut = this.weight * 0.33000001311302185d;
            highCut = this.weight * 0.3799999952316284d;
        } else if (this.age < 41.0d) {
            lowCut = this.weight * 0.20000000298023224d;
            midCut = this.weight * 0.3400000035762787d;
            highCut = this.weight * 0.38999998569488525d;
        } else if (this.age < 61.0d) {
            lowCut = this.weight * 0.20999999344348907d;
            midCut = this.weight * 0.3499999940395355d;
            highCut = this.weight * 0.4000000059604645d;
        } else {
            lowCut = this.weight * 0.2199999988079071d;
            midCut = this.weight * 0.36000001430511475d;
            highCut = this.weight * 0.4099999964237213d;
        }
        return new double[]{0.0d, NumberUtil.round(lowCut, 1), NumberUtil.round(midCut, 1), NumberUtil.round(highCut, 1), NumberUtil.round(highCut * 1.5d, 1)};
    }

    /**
     * The lower bound is passed first: each band sets highCut before lowCut, but makeSpan gets
     * lowCut then highCut.
     */
    protected double[] getBoneRange() {
        double highCut;
        double lowCut;
        if (isMale()) {
            if (this.age < 19.0d) {
                highCut = 62.0d;
                lowCut = 57.0d;
            } else if (this.age < 31.0d) {
                highCut = 61.5d;
                lowCut = 56.5d;
            } else if (this.age < 41.0d) {
                highCut = 61.0d;
                lowCut = 56.0d;
            } else if (this.age < 61.0d) {
                highCut = 60.5d;
                lowCut = 55.5d;
            } else {
                highCut = 60.0d;
                lowCut = 55.0d;
            }
        } else if (this.age < 19.0d) {
            highCut = 60.0d;
            lowCut = 54.0d;
        } else if (this.age < 31.0d) {
            highCut = 59.5d;
            lowCut = 53.5d;
        } else if (this.age < 41.0d) {
            highCut = 59.0d;
            lowCut = 53.0d;
        } else if (this.age < 61.0d) {
            highCut = 58.5d;
            lowCut = 52.5d;
        } else {
            highCut = 58.0d;
            lowCut = 52.0d;
        }
        // A 25-year-old male yields makeSpan(56.5, 61.5), whose last entry is 61.5 × 1.5 = 92.25
        // before rounding.
        return makeSpan(lowCut, highCut);
    }

    /**
     * Both bounds scale with weight, in age bands below 19, 31, 41 and 61; a 35-year-old female
     * weighing 60 gets 31.8 and 35.4, with a top of 53.1.
     */
    protected double[] getProteinRange() {
        if (isMale()) {
            if (this.age < 19.0d) {
                return makeSpan(this.weight * 0.5699999928474426d, this.weight * 0.6200000047683716d);
            }
            if (this.age < 31.0d) {
                return makeSpan(this.weight * 0.5649999976158142d, this.weight * 0.6150000095367432d);
            }
            if (this.age < 41.0d) {
                return makeSpan(this.weight * 0.5600000023841858d, this.weight * 0.6100000143051147d);
            }
            if (this.age < 61.0d) {
                return makeSpan(this.weight * 0.5550000071525574d, this.weight * 0.6050000190734863d);
            }
            return makeSpan(this.weight * 0.550000011920929d, this.weight * 0.6000000238418579d);
        }
        if (this.age < 19.0d) {
            return makeSpan(this.weight * 0.5400000214576721d, this.weight * 0.6000000238418579d);
        } else if (this.age < 31.0d) {
            return makeSpan(this.weight * 0.5350000262260437d, this.weight * 0.5950000286102295d);
        } else {
            if (this.age < 41.0d) {
                return makeSpan(this.weight * 0.5299999713897705d, this.weight * 0.5899999737739563d);
            }
            if (this.age < 61.0d) {
                return makeSpan(this.weight * 0.5249999761581421d, this.weight * 0.5849999785423279d);
            }
            return makeSpan(this.weight * 0.5199999809265137d, this.weight * 0.5799999833106995d);
        }
    }

    /**
     * Two bands per sex, split at age 19, both scaled by weight; a 20-year-old male weighing 80
     * gets 20 and 44, with a top of 66.
     */
    protected double[] getSubcutaneousFatRange() {
        if (isMale()) {
            if (this.age < 19.0d) {
                return makeScaledRange(this.weight * 0.30000001192092896d, this.weight * 0.75d);
            }
            return makeScaledRange(this.weight * 0.25d, this.weight * 0.550000011920929d);
        } else if (this.age < 19.0d) {
            return makeScaledRange(this.weight * 0.25d, this.weight * 0.6499999761581421d);
        } else {
            return makeScaledRange(this.weight * 0.20000000298023224d, this.weight * 0.550000011920929d);
        }
    }

    /**
     * Fixed bounds chosen by sex and the age-19 split; they are not scaled by weight.
     */
    protected double[] getProteinMassRange() {
        if (isMale()) {
            if (this.age < 19.0d) {
                return makeScaledRange(30.0d, 75.0d);
            }
            return makeScaledRange(25.0d, 55.0d);
        } else if (this.age < 19.0d) {
            return makeScaledRange(25.0d, 65.0d);
        } else {
            return makeScaledRange(20.0d, 55.0d);
        }
    }

    /**
     * Fixed bounds chosen by sex and the age-19 split. They equal the getFatMassRange fractions
     * times 100, but are not multiplied by weight.
     */
    protected double[] getMineralRange() {
        if (isMale()) {
            if (this.age < 19.0d) {
                return makeScaledRange(10.75d, 46.875d);
            }
            return makeScaledRange(15.625d, 34.375d);
        } else if (this.age < 19.0d) {
            return makeScaledRange(15.625d, 40.625d);
        } else {
            return makeScaledRange(12.5d, 34.375d);
        }
    }

    /**
     * Bounds are fractions of weight; a female of 19 or older weighing 64 gets 8 and 22, with a
     * top of 33.
     */
    protected double[] getFatMassRange() {
        if (isMale()) {
            if (this.age < 19.0d) {
                return makeScaledRange(this.weight * 0.10750000178813934d, this.weight * 0.46875d);
            }
            return makeScaledRange(this.weight * 0.15625d, this.weight * 0.34375d);
        } else if (this.age < 19.0d) {
            return makeScaledRange(this.weight * 0.15625d, this.weight * 0.40625d);
        } else {
            return makeScaledRange(this.weight * 0.125d, this.weight * 0.34375d);
        }
    }

    /**
     * Weight-scaled bounds with the same age-19 split as the other mass ranges; a 25-year-old male
     * weighing 100 gets about 17.75 and 39.05 before rounding.
     */
    protected double[] getWaterMassRange() {
        if (isMale()) {
            if (this.age < 19.0d) {
                return makeScaledRange(this.weight * 0.21299999952316284d, this.weight * 0.5325000286102295d);
            }
            return makeScaledRange(this.weight * 0.17749999463558197d, this.weight * 0.390500009059906d);
        } else if (this.age < 19.0d) {
            return makeScaledRange(this.weight * 0.17749999463558197d, this.weight * 0.46149998903274536d);
        } else {
            return makeScaledRange(this.weight * 0.1420000046491623d, this.weight * 0.390500009059906d);
        }
    }

    /**
     * Fixed bounds by sex only; the last entry is 1.5 times the upper bound.
     */
    protected double[] getIdealWeightRange() {
        if (isMale()) {
            return new double[]{0.0d, 49.0d, 59.0d, 88.5d};
        }
        return new double[]{0.0d, 40.0d, 50.0d, 75.0d};
    }

    /**
     * Fixed for every subject, independent of age and weight.
     */
    protected double[] getVisceralFatLevelRange() {
        return new double[]{0.0d, 10.0d, 15.0d, 22.5d};
    }

    /**
     * Fixed for every subject, independent of age and weight.
     */
    protected double[] getBodyAgeRange() {
        return new double[]{0.0d, 10.0d, 15.0d, 23.0d};
    }

    /**
     * Unlike the other ranges, the three cut points run downward (highCut > midCut > lowCut). The
     * last entry scales the smallest one by 1.5.
     */
    protected double[] getMuscleRateRange() {
        double highCut;
        double midCut;
        double lowCut;
        if (isMale()) {
            if (this.age < 19.0d) {
                highCut = this.weight * 0.8799999952316284d;
                midCut = this.weight * 0.8299999833106995d;
                lowCut = this.weight * 0.7799999713897705d;
            } else if (this.age < 31.0d) {
                highCut = this.weight * 0.8759999871253967d;
                midCut = this.weight * 0.8199999928474426d;
                lowCut = this.weight * 0.7699999809265137d;
            } else if (this.age < 41.0d) {
                highCut = this.weight * 0.8700000047683716d;
                midCut = this.weight * 0.8159999847412109d;
                lowCut = this.weight * 0.7699999809265137d;
            } else if (this.age < 61.0d) {
                highCut = this.weight * 0.8659999966621399d;
                midCut = this.weight * 0.8100000023841858d;
                lowCut = this.weight * 0.7660000324249268d;
            } else {
                highCut = this.weight * 0.8600000143051147d;
                midCut = this.weight * 0.8059999942779541d;
                lowCut = this.weight * 0.7599999904632568d;
            }
        } else if (this.age < 19.0d) {
            highCut = this.weight * 0.8500000238418579d;
            midCut = this.weight * 0.7799999713897705d;
            lowCut = this.weight * 0.7360000014305115d;
        } else if (this.age < 31.0d) {
            highCut = this.weight * 0.8460000157356262d;
            midCut = this.weight * 0.7699999809265137d;
            lowCut = this.weight * 0.7300000190734863d;
        } else if (this.age < 41.0d) {
            highCut = this.weight * 0.8400000333786011d;
            midCut = this.weight * 0.7660000324249268d;
            lowCut = this.weight * 0.7260000109672546d;
        } else if (this.age < 61.0d) {
            highCut = this.weight * 0.8359999656677246d;
            midCut = this.weight * 0.7599999904632568d;
            lowCut = this.weight * 0.7200000286102295d;
        } else {
            highCut = this.weight * 0.8299999833106995d;
            midCut = this.weight * 0.7559999823570251d;
            lowCut = this.weight * 0.715999960899353d;
        }
        // A 25-year-old male weighing 70 passes about 61.3, 57.4 and 53.9, so the array ends with
        // 53.9 × 1.5, about 80.85 before rounding.
        return makeRangeThree(highCut, midCut, lowCut);
    }

    /**
     * Weights for BMI 18.5 and 24 at the current height. At 170, 1.7² = 2.89 gives 53.465 and
     * 69.36, with 104.04 for the top, each passed through NumberUtil.round with 1.
     */
    protected double[] getBmiWeightRange() {
        double lowCut = Math.pow(this.height / 100.0d, 2.0d) * 18.5d;
        double highCut = Math.pow(this.height / 100.0d, 2.0d) * 24.0d;
        return new double[]{0.0d, NumberUtil.round(lowCut, 1), NumberUtil.round(highCut, 1), NumberUtil.round(highCut * 1.5d, 1)};
    }

    /**
     * Built around the subject's own age: {0, age, 1.5 × age}.
     */
    protected double[] getAgeRange() {
        return new double[]{0.0d, this.age, this.age * 1.5d};
    }

    /**
     * Like getBmiWeightRange but with 25 as the upper BMI, so a height of 170 gives 53.465 and
     * 72.25 before rounding.
     */
    protected double[] getNormalBmiWeightRange() {
        double lowCut = Math.pow(this.height / 100.0d, 2.0d) * 18.5d;
        double highCut = Math.pow(this.height / 100.0d, 2.0d) * 25.0d;
        return new double[]{0.0d, NumberUtil.round(lowCut, 1), NumberUtil.round(highCut, 1), NumberUtil.round(highCut * 1.5d, 1)};
    }

    /**
     * Fixed BMI cut points, independent of the subject.
     */
    protected double[] getBmiLevelRange() {
        return new double[]{0.0d, 18.5d, 25.0d, 30.0d, 45.0d};
    }

    /**
     * Types 0 and 2 only; every other value, including the young types 4 and 5, takes the non-male
     * bands.
     */
    protected boolean isMale() {
        return this.subjectType == 0 || this.subjectType == 2;
    }

    /**
     * True for every type above 1, so it includes the young types 4 and 5.
     */
    protected boolean isAdultType() {
        return this.subjectType > 1;
    }

    /**
     * Takes 220 minus age and returns 60% and 80% of it, truncated: age 30 gives 190 and the pair
     * (114, 152).
     */
    protected IntPair getRangeBounds() {
        double maxHeartRate = 220.0d - this.age;
        return new IntPair((int) (0.6d * maxHeartRate), (int) (maxHeartRate * 0.8d));
    }

    /**
     * Computes weight × 10000 / height², so 70 at 175 gives about 22.86. A height of zero or below
     * returns 0 instead of dividing.
     */
    public double getBmi() {
        Logger.info("0000Calc", "calcBmi: Height " + this.height);
        if (this.height <= 0.0d) {
            return 0.0d;
        }
        return this.weight * 10000.0d / (this.height * this.height);
    }

    /**
     * Multiplies height² / 10000 by 22.8 (stored in single precision) for male types and by 20
     * otherwise; a male at 175 gets about 69.8.
     */
    protected double getIdealWeight() {
        return (isMale() ? 22.799999237060547d : 20.0d) * this.height * this.height / 10000.0d;
    }

    /**
     * Expresses a value as a percentage of weight: 14 of 70 gives 20. A weight of 0 yields
     * infinity or NaN under double division.
     */
    protected double toPercentOfWeight(double value) {
        return (value * 100.0d) / this.weight;
    }

    /**
     * Weight-only analysis: copies the inputs into the fields, then fills a new result with data
     * type 1 from BMI and the BMI-based getters. It neither reads nor clears the with* flags and
     * leaves the shared result field alone, so a pending with* call still applies to the next
     * parseWithImpedance.
     */
    public BodyAnalysisResult parse(MeasureInput measureInput, double weight) {
        this.height = measureInput.getHeight();
        this.age = measureInput.getAge();
        this.subjectType = measureInput.getSubjectType();
        this.weight = weight;
        this.heightT = this.height;
        this.weightT = this.weight;
        this.ageT = this.age;
        BodyAnalysisResult bodyAnalysisResult = new BodyAnalysisResult();
        bodyAnalysisResult.clear();
        bodyAnalysisResult.setDataType(1);
        bodyAnalysisResult.setWeight(weight);
        bodyAnalysisResult.setBmi(getBmi());
        bodyAnalysisResult.setWeightStandards(getBmiWeightRange());
        bodyAnalysisResult.setBmiStandards(getStandardRange());
        bodyAnalysisResult.setRangeBounds(getRangeBounds());
        bodyAnalysisResult.setObesityLevel(getObesityLevel().value);
        bodyAnalysisResult.setIdealWeight(getIdealWeight());
        bodyAnalysisResult.setStandardWeight(getIdealWeight());
        bodyAnalysisResult.setNutritionState(getNutritionState().value);
        bodyAnalysisResult.setScore(getBodyScore());
        return bodyAnalysisResult;
    }

    /**
     * The finally block clears every with* mode flag even if parsing throws, so a with* call
     * affects exactly one parse. invalidImpedance is not cleared here; the next parse resets it at
     * its start.
     */
    public BodyAnalysisResult parseWithImpedance(MeasureInput measureInput, double weight, double impedance, double reactance, String deviceName) {
        try {
            return parseMeasurement(measureInput, weight, impedance, reactance, deviceName);
        } finally {
            this.bytesInput = false;
            this.rawInput = false;
            this.incompleteImpedanceMode = false;
            this.withoutWeightMode = false;
            this.withoutMeasureMode = false;
            this.withoutHeightMode = false;
        }
    }

    /**
     * Checks run in a fixed order, and the first failure returns with its code, leaving later
     * fields unset. The order is age against subject type, the child and baby paths, weight,
     * height, age bounds, subject type, impedance, then BMI. The value block at the end runs only
     * when getStandardWater returns a positive value, which this class's own getStandardWater
     * never does.
     */
    private BodyAnalysisResult parseMeasurement(MeasureInput measureInput, double weight, double impedance, double reactance, String deviceName) {
        this.invalidImpedance = false;
        // Device-specific checks: fat12 rejects two exact values, and advxhsic rejects anything
        // below 300 or above 4000.
        if ("fat12".equals(deviceName) && (impedance == 1.6777215E7d || impedance == 0.0d)) {
            this.invalidImpedance = true;
        }
        if ("advxhsic".equals(deviceName) && (impedance < 300.0d || impedance > 4000.0d)) {
            this.invalidImpedance = true;
        }
        // A new result is built only when no mode flag is set. Otherwise the result prepared by
        // the with* call is reused. parseWithImpedance clears those flags after each call, so that
        // result is used by one parse only.
        if (!(this.bytesInput || this.rawInput || this.incompleteImpedanceMode || this.withoutWeightMode || this.withoutMeasureMode || this.withoutHeightMode)) {
            this.result = new BodyAnalysisResult();
        }
        // A null input is reported through setInputState rather than setErrorCode, before any
        // field is copied, so the fields still hold the previous call's values.
        if (measureInput == null) {
            this.result.setInputState(4004);
            return this.result;
        }
        this.height = measureInput.getHeight();
        this.age = measureInput.getAge();
        this.subjectType = measureInput.getSubjectType();
        this.weight = weight;
        this.impedance = impedance;
        this.reactance = reactance;
        this.heightT = this.height;
        this.weightT = this.weight;
        this.ageT = this.age;
        this.result.setDataType(0);
        this.result.setAge(this.age);
        this.result.setSubjectType(this.subjectType);
        this.result.setHeight((int) this.height);
        this.result.setWeight(weight);
        // Young subjects get a fixed BMI of 15 instead of one computed from weight and height.
        if (isYoungSubject()) {
            this.result.setBmi(15.0d);
        } else {
            this.result.setBmi(getBmi());
        }
        // A result prepared by a with* call comes back here with only the basic fields added when
        // its result code is already non-zero.
        if (this.withoutWeightMode || this.incompleteImpedanceMode || this.rawInput || this.bytesInput || this.withoutMeasureMode || this.withoutHeightMode) {
            Log.e("0000Calc", "parse: " + this.result.getResultCode());
            if (this.result.getResultCode() != 0) {
                return this.result;
            }
        }
        // Young subjects need an age between 0 and 0.42
        if (this.subjectType >= 4 && !(this.age * 100.0d > 0.0d && this.age * 100.0d <= 42.0d)) {
            this.result.setErrorCode(4006);
            return this.result;
        }
        // Other subjects must not be in the young age range
        if (this.age * 100.0d > 0.0d && this.age * 100.0d <= 42.0d && this.subjectType < 4) {
            this.result.setErrorCode(4006);
            return this.result;
        }
        fillResult();
        // Types 0 to 3 with an age above 0.42 and up to 10 stop here with BMI and nutrition state.
        // A BMI outside 10 to 60 turns the 0 code into 4007, and every composition value is set to
        // -10000.
        if (isImpedanceValid() && !this.rawInput) {
            this.result.setBmi(getBmi());
            this.result.setNutritionState(getNutritionValue().value);
            this.result.setErrorCode(0);
            if (isExtremeValue(getBmi())) {
                this.result.setErrorCode(4007);
            }
            invalidateOthers("child");
            return this.result;
        }
        // The upper weight limit is 250 for the device name xhtjhw and 180 for any other name,
        // including null.
        int maxWeight = TextUtils.equals("xhtjhw", deviceName) ? 250 : 180;
        if (!this.incompleteImpedanceMode) {
            // Young subjects that reach this point have passed the age check; they get code 0, BMI
            // 15 and the -10000 fill, including nutrition state. Incomplete-impedance mode skips
            // both this and the weight check.
            if (isYoungSubject()) {
                this.result.setBmi(15.0d);
                this.result.setErrorCode(0);
                invalidateOthers("baby");
                return this.result;
            }
            // Weight must lie from 25 to maxWeight inclusive; 24.9, or 180.1 on most devices,
            // yields 4013.
            if (!this.rawInput && (this.weight < 25.0d || this.weight > maxWeight)) {
                this.result.setErrorCode(4013);
                return this.result;
            }
        }
        // In raw or incomplete mode, a non-zero code here refills the ranges and returns without
        // the remaining checks.
        if ((this.rawInput || this.incompleteImpedanceMode) && this.result.getResultCode() != 0) {
            fillResult();
            return this.result;
        }
        // Height must be from 10 to 226 unless rawInput is set.
        if (!this.rawInput && (this.height < 10.0d || this.height > 226.0d)) {
            this.result.setErrorCode(4006);
            return this.result;
        }
        if (this.age <= 0.0d || this.age > 150.0d) {
            this.result.setErrorCode(4006);
            return this.result;
        }
        if (this.subjectType > 5 || this.subjectType < 0) {
            this.result.setErrorCode(4006);
            return this.result;
        }
        // Range bounds and impedance are stored before the impedance check, so a 4008 result still
        // carries them.
        this.result.setRangeBounds(getRangeBounds());
        this.result.setImpedance(this.impedance);
        // Unless rawInput is set, an impedance of exactly 0 or 65535 counts as invalid for any
        // device name.
        if (!this.rawInput && (this.impedance == 0.0d || this.impedance == 65535.0d)) {
            this.invalidImpedance = true;
        }
        if (this.invalidImpedance) {
            this.result.setErrorCode(4008);
            return this.result;
        }
        // Extreme BMI gives 4007 only when neither incomplete nor raw mode is set.
        if (!(this.incompleteImpedanceMode || this.rawInput || !isExtremeValue(getBmi()))) {
            this.result.setErrorCode(4007);
            return this.result;
        }
        // The ideal weight comes from getStandardBmi, which returns -10000 in this class; the
        // obesity level is derived from that same value.
        this.result.setIdealWeight(getStandardBmi());
        this.result.setObesityLevel(getObesityLevel().value);
        // Water mass and fat mass are derived from getStandardWater and getFatValue as percentages
        // of weight, so overriding those two also changes the mass figures.
        if (this.result.getResultCode() == 0 && getStandardWater() > 0.0d) {
            this.result.setWaterRate(getStandardWater());
            this.result.setWaterMass(getWaterMass());
            this.result.setMuscle(getMuscleValue());
            this.result.setBone(getBoneValue());
            this.result.setProtein(getProteinValue());
            this.result.setFat(getFatValue());
            this.result.setFatMass(getFatMass());
            this.result.setMineral(getMineralValue());
            this.result.setVisceralFat(getVisceralFatValue());
            this.result.setBodyAge(getBodyAgeValue());
            this.result.setMetabolicAge(getMetabolicAgeValue());
            this.result.setSkeletalAge(getSkeletalAgeValue());
            this.result.setBodyScoreValue(getBodyScoreValue());
            this.result.setStandardWeight(getStandardWeight());
            this.result.setIdealBmi(getIdealBmiValue());
            this.result.setIdealProtein(getIdealProteinValue());
            this.result.setIdealFat(getIdealFatValue());
            this.result.setIdealMuscle(getIdealMuscleValue());
            this.result.setIdealBone(getIdealBoneValue());
            this.result.setIdealWater(getIdealWaterValue());
            this.result.setBodyShape(getBodyShape().value);
            this.result.setNutritionState(getNutritionValue().value);
            this.result.setScore(getIdealScore());
        }
        return this.result;
    }

    /**
     * Same as parseWithImpedance with reactance 0.
     */
    public BodyAnalysisResult parseWithoutReactance(MeasureInput measureInput, double weight, double impedance, String deviceName) {
        return parseWithImpedance(measureInput, weight, impedance, 0.0d, deviceName);
    }

    /**
     * Sets incompleteImpedanceMode and a fresh result for the next parseWithImpedance on this
     * instance, and returns this so that call can be chained.
     */
    public BodyCalculator withIncompleteImpedance(MeasureInput measureInput, double weight, double impedance) {
        this.incompleteImpedanceMode = true;
        this.result = new BodyAnalysisResult();
        return this;
    }

    /**
     * Sets bytesInput and a fresh result for the next parseWithImpedance, and returns this for
     * chaining.
     */
    public BodyCalculator withRawBytes(MeasureInput measureInput, byte[] yiraw) {
        this.result = new BodyAnalysisResult();
        this.bytesInput = true;
        return this;
    }

    /**
     * Keeps both cut points as given and rounds only the top, 1.5 × highCut: (2.0, 6.0) gives {0,
     * 2.0, 6.0, 9.0}.
     */
    public double[] makeRange(double lowCut, double highCut) {
        return new double[]{0.0d, lowCut, highCut, NumberUtil.round(highCut * 1.5d, 1)};
    }

    /**
     * Rounds all three values and appends value3 × 1.5, so with descending inputs the top is
     * derived from the smallest.
     */
    public double[] makeRangeThree(double value1, double value2, double value3) {
        return new double[]{0.0d, NumberUtil.round(value1, 1), NumberUtil.round(value2, 1), NumberUtil.round(value3, 1), NumberUtil.round(value3 * 1.5d, 1)};
    }

    /**
     * Turns percentages into masses, the inverse of scaleToPercent: 20 percent of 70 gives 14.
     */
    protected double[] scaleToWeight(double[] percentages) {
        double[] scaled = new double[percentages.length];
        for (int i = 0; i < percentages.length; i++) {
            scaled[i] = (percentages[i] * this.weight) / 100.0d;
        }
        return scaled;
    }

    /**
     * Piecewise linear in weight: it rises from 70 near zero to 99 at the ideal weight, falls to
     * 50 at twice the ideal and stays at 50 above that; the int cast truncates. A male at 175
     * (ideal about 69.8) scores 94 at weight 60 and 91 at weight 80.
     */
    protected int getBodyScore() {
        double idealWeight = getIdealWeight();
        double bodyWeight = this.weight;
        double twiceIdeal = idealWeight * 2.0d;
        if (bodyWeight > 0.0d && bodyWeight <= idealWeight) {
            return (int) (29.0d / (idealWeight - 0.0d) * bodyWeight + 70.0d);
        }
        return bodyWeight <= twiceIdeal ? (int) (-49.0d / (twiceIdeal - idealWeight) * (bodyWeight - idealWeight) + 99.0d) : 50;
    }

    /**
     * Each band is bounded above, inclusive, by 16, 17.5, 18.5, 24 and 28. A BMI of 22.86 counts
     * as normal, and a height of 0 gives BMI 0 and the severe malnutrition state.
     */
    protected NutritionState getNutritionState() {
        double bmi = getBmi();
        if (bmi <= 16.0d) {
            return NutritionState.VT_NUTRITRUE_STATE_SEVERELY_MALNUTRITION;
        }
        if (bmi <= 17.5d) {
            return NutritionState.VT_NUTRITRUE_STATE_MODERATE_MALNUTRITION;
        }
        if (bmi <= 18.5d) {
            return NutritionState.VT_NUTRITRUE_STATE_MALNUTRITION;
        }
        if (bmi <= 24.0d) {
            return NutritionState.VT_NUTRITRUE_STATE_NORMAL;
        }
        if (bmi <= 28.0d) {
            return NutritionState.VT_NUTRITRUE_STATE_OVERNUTRITION;
        }
        return NutritionState.VT_NUTRITRUE_STATE_SEVERLY_OVERNUTRITION;
    }

    /**
     * Picks the age row, age × 100 truncated (0.05 reads row 5), from the table for subject type 4
     * or 5. NumberUtil.withValue then sets the row's first entry to 0 and its last to 1.5 times
     * itself. A row outside 0 to 42 returns -10000 in all five slots.
     */
    protected double[] getCurveValues() {
        double[] curve = new double[5];
        int row = (int) (this.age * 100.0d);
        if (row >= 0 && row <= 42) {
            if (this.subjectType == 4) {
                curve = this.referenceTableOne[row];
            }
            if (this.subjectType == 5) {
                curve = this.referenceTableTwo[row];
            }
            curve = NumberUtil.withValue(curve, 0, 0.0d);
            return NumberUtil.withValue(curve, curve.length - 1, curve[curve.length - 1] * 1.5d);
        }
        curve[0] = -10000.0d;
        curve[1] = -10000.0d;
        curve[2] = -10000.0d;
        curve[3] = -10000.0d;
        curve[4] = -10000.0d;
        return curve;
    }

    /**
     * Score cut points, fixed for every subject.
     */
    protected int[] getScoreLevels() {
        return new int[]{0, 60, 70, 80, 90, 100};
    }

    /**
     * Returns -10000 in this class; getStandardWeight, getObesityLevel and the ideal weight in
     * parseMeasurement all read it.
     */
    protected double getStandardBmi() {
        return -10000.0d;
    }

    /**
     * Sets withoutMeasureMode and a fresh result for the next parseWithImpedance, and returns this
     * for chaining.
     */
    public BodyCalculator withNoMeasurement(MeasureInput measureInput, double weight, double impedance) {
        this.withoutMeasureMode = true;
        this.result = new BodyAnalysisResult();
        return this;
    }

    /**
     * Sets rawInput, which relaxes most checks in the next parseWithImpedance, plus a fresh
     * result, and returns this.
     */
    public BodyCalculator withRawValues(MeasureInput measureInput, double weight, int subjectType, int age, int height, int impedance, int bmi, int bodyFat, boolean hasWaist) {
        this.result = new BodyAnalysisResult();
        this.rawInput = true;
        return this;
    }

    /**
     * Same layout and rounding as makeSpan: 0, both bounds rounded, then 1.5 × highCut rounded.
     */
    public double[] makeScaledRange(double lowCut, double highCut) {
        return new double[]{0.0d, NumberUtil.round(lowCut, 1), NumberUtil.round(highCut, 1), NumberUtil.round(highCut * 1.5d, 1)};
    }

    /**
     * Converts masses to percentages of weight: 14 of 70 gives 20.
     */
    protected double[] scaleToPercent(double[] values) {
        double[] scaled = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            scaled[i] = (values[i] * 100.0d) / this.weight;
        }
        return scaled;
    }

    /**
     * Returns -10000 in this class, so the value block in parseMeasurement is skipped unless an
     * override returns a positive rate.
     */
    protected double getStandardWater() {
        return -10000.0d;
    }

    /**
     * Sets withoutHeightMode and a fresh result for the next parseWithImpedance, and returns this
     * for chaining.
     */
    public BodyCalculator withNoImpedance(MeasureInput measureInput, double weight, double reactance) {
        this.withoutHeightMode = true;
        this.result = new BodyAnalysisResult();
        return this;
    }

    /**
     * Rounds both bounds and appends 1.5 × highCut rounded; the lower bound must be passed first.
     */
    public double[] makeSpan(double lowCut, double highCut) {
        return new double[]{0.0d, NumberUtil.round(lowCut, 1), NumberUtil.round(highCut, 1), NumberUtil.round(highCut * 1.5d, 1)};
    }

    /**
     * Water percentage times weight over 100: 60 percent of 70 gives 42.
     */
    protected double getWaterMass() {
        return (getStandardWater() * this.weight) / 100.0d;
    }

    /**
     * Sets withoutWeightMode and a fresh result for the next parseWithImpedance, and returns this
     * for chaining.
     */
    public BodyCalculator withNoWeight(MeasureInput measureInput, double weight, double impedance) {
        this.withoutWeightMode = true;
        this.result = new BodyAnalysisResult();
        return this;
    }

    /**
     * Returns -10000, the same value invalidateOthers writes; the value getters below follow the
     * same pattern in this class.
     */
    protected double getMuscleValue() {
        return -10000.0d;
    }

    protected double getBoneValue() {
        return -10000.0d;
    }

    protected double getProteinValue() {
        return -10000.0d;
    }

    protected double getFatValue() {
        return -10000.0d;
    }

    /**
     * Fat percentage times weight over 100: 20 percent of 70 gives 14.
     */
    protected double getFatMass() {
        return (getFatValue() * this.weight) / 100.0d;
    }

    protected double getVisceralFatValue() {
        return -10000.0d;
    }

    protected double getMineralValue() {
        return -10000.0d;
    }

    protected int getBodyAgeValue() {
        return -10000;
    }

    protected int getMetabolicAgeValue() {
        return -10000;
    }

    protected int getSkeletalAgeValue() {
        return -10000;
    }

    /**
     * Percentage deviation of weight from getStandardBmi: with a standard of 60, weight 70 gives
     * about 16.7 and OVERWEIGHT, and weight 50 gives about -16.7 and LIGHT. INVALID is reached
     * only when the deviation is NaN, for example when weight and standard are both 0, since every
     * comparison fails then.
     */
    protected ObesityLevel getObesityLevel() {
        double deviationPercent = ((this.weight - getStandardBmi()) / getStandardBmi()) * 100.0d;
        if (deviationPercent < -15.0d) {
            return ObesityLevel.VT_OBESITY_LEVEL_LIGHT;
        }
        if (deviationPercent <= 15.0d) {
            return ObesityLevel.VT_OBESITY_LEVEL_NORMAL;
        }
        if (deviationPercent <= 32.0d) {
            return ObesityLevel.VT_OBESITY_LEVEL_OVERWEIGHT;
        }
        if (deviationPercent <= 52.0d) {
            return ObesityLevel.VT_OBESITY_LEVEL_MILD;
        }
        if (deviationPercent <= 74.0d) {
            return ObesityLevel.VT_OBESITY_LEVEL_MODERATE;
        }
        if (deviationPercent > 74.0d) {
            return ObesityLevel.VT_OBESITY_LEVEL_SEVERE;
        }
        return ObesityLevel.VT_OBESITY_LEVEL_INVALID;
    }

    /**
     * Standard weight equals getStandardBmi's value, so overriding that method changes both.
     */
    protected double getStandardWeight() {
        return getStandardBmi();
    }

    protected double getBodyScoreValue() {
        return -10000.0d;
    }

    protected double getIdealBmiValue() {
        return -10000.0d;
    }

    protected double getIdealFatValue() {
        return -10000.0d;
    }

    protected double getIdealMuscleValue() {
        return -10000.0d;
    }

    protected double getIdealBoneValue() {
        return -10000.0d;
    }

    protected double getIdealWaterValue() {
        return -10000.0d;
    }

    protected BodyShape getBodyShape() {
        return BodyShape.VT_BODY_SHAPE_INVALID;
    }

    /**
     * Returns INVALID without looking at BMI, unlike getNutritionState; both the child path and
     * the value block store this value.
     */
    protected NutritionState getNutritionValue() {
        return NutritionState.VT_NUTRITRUE_STATE_INVALID;
    }

    protected int getIdealScore() {
        return -10000;
    }

    protected double getIdealProteinValue() {
        return -10000.0d;
    }

    /**
     * BMI cut points used for adult bmiStandards and by parse; the top, 42, is 28 × 1.5.
     */
    protected double[] getStandardRange() {
        return new double[]{0.0d, 18.5d, 24.0d, 28.0d, 42.0d};
    }


    /**
     * Pair of ints with no setters; getRangeBounds fills it with the lower bound first and the
     * upper bound second.
     */
    public static class IntPair {
        private int first;
        private int second;

        public IntPair(int first, int second) {
            this.first = first;
            this.second = second;
        }

        public int first() {
            return this.first;
        }

        public int second() {
            return this.second;
        }
    }
}
