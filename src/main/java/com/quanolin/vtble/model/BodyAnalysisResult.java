/*
 * Holds the outcome of one body analysis: a calculator fills it through the setters, and readers
 * take the values straight from the public fields. clear() is the reset step. It puts every
 * computed value on the -10000 sentinel and drops the standards arrays. It has to run before a
 * fill if unset values are to read as unavailable, because a new object starts with Java's
 * defaults of 0 and null. The three nested enums give the int codes stored in bodyShape,
 * nutritionState and obesityLevel. Each enum has an INVALID entry equal to the sentinel.
 */
package com.quanolin.vtble.model;

import com.quanolin.vtble.body.BodyCalculator.IntPair;

/**
 * One analysis as the calculators fill it through the setters. Values are read from the public
 * fields; -10000 marks a value the model could not compute.
 */
public class BodyAnalysisResult {
    /**
     * A double, so a baby's fractional age such as 0.25 is kept; clear() treats it as an input and
     * resets it to 0 rather than to the sentinel.
     */
    public double age;
    public double bmi;
    public int bodyAge;
    public double bodyScoreValue;
    /**
     * Holds the value of a BodyShape constant, not the enum itself; -10000 matches
     * VT_BODY_SHAPE_INVALID, while -1 is the separate error code.
     */
    public int bodyShape;
    public double bone;
    public int dataType;
    /**
     * Returned by getResultCode; clear() sets it back to 0.
     */
    public int errorCode;
    public double fat;
    public double fatMass;
    /**
     * A whole number, unlike the double height of MeasureInput, so a caller with a measured height
     * must convert it before calling setHeight.
     */
    public int height;
    public double idealBmi;
    public double idealBone;
    public double idealFat;
    public double idealMuscle;
    public double idealProtein;
    public double idealWater;
    public double idealWeight;
    /**
     * An input value, so clear() resets it to 0 instead of the sentinel.
     */
    public double impedance;
    public int inputState;
    public int metabolicAge;
    public double mineral;
    public double muscle;
    /**
     * Holds a NutritionState value, from 1 for the severest malnutrition up to 6.
     */
    public int nutritionState;
    /**
     * Holds an ObesityLevel value, 1 to 6 in rising order from light to severe.
     */
    public int obesityLevel;
    public double protein;
    public int score;
    public int skeletalAge;
    public double standardWeight;
    public int subjectType;
    public double visceralFat;
    public double waterMass;
    public double waterRate;
    public double weight;
    /**
     * Each standards array stays null until its setter runs and is nulled again by clear(), so a
     * reader must check for null before indexing.
     */
    public double[] ageStandards;
    public double[] bmiLevelStandards;
    public double[] bmiStandards;
    public double[] bmrStandards;
    public double[] bodyAgeStandards;
    public double[] bodyWaterStandards;
    public double[] boneStandards;
    public double[] fatMassStandards;
    public double[] fatStandards;
    public double[] idealWeightStandards;
    public double[] mineralStandards;
    public double[] muscleRateStandards;
    public double[] muscleStandards;
    public double[] normalWeightStandards;
    public double[] proteinMassStandards;
    public double[] proteinStandards;
    /**
     * The only int standards, matching the int score field.
     */
    public int[] scoreStandards;
    public double[] subcutaneousFatStandards;
    public double[] visceralFatStandards;
    public double[] waterMassStandards;
    public double[] weightStandards;
    /**
     * A BodyCalculator.IntPair; like the arrays, it is null until set and after clear().
     */
    public IntPair rangeBounds;

    /**
     * The error code; 0 when the analysis went through.
     */
    public int getResultCode() {
        return errorCode;
    }

    /**
     * Marks every computed value unavailable (-10000) and drops the standards; the inputs and codes
     * go back to 0.
     */
    public void clear() {
        // -10000 is written to the int fields too, so int and double readers test for the same
        // sentinel.
        age = 0;
        bmi = -10000;
        bodyAge = -10000;
        bodyScoreValue = -10000;
        bodyShape = -10000;
        bone = -10000;
        dataType = 0;
        errorCode = 0;
        fat = -10000;
        fatMass = -10000;
        height = 0;
        idealBmi = -10000;
        idealBone = -10000;
        idealFat = -10000;
        idealMuscle = -10000;
        idealProtein = -10000;
        idealWater = -10000;
        idealWeight = -10000;
        impedance = 0;
        inputState = 0;
        metabolicAge = -10000;
        mineral = -10000;
        muscle = -10000;
        nutritionState = -10000;
        obesityLevel = -10000;
        protein = -10000;
        score = -10000;
        skeletalAge = -10000;
        standardWeight = -10000;
        subjectType = 0;
        visceralFat = -10000;
        waterMass = -10000;
        waterRate = -10000;
        weight = 0;
        // Nulling the arrays keeps a reused result from carrying the previous analysis's tables
        // into the next one.
        ageStandards = null;
        bmiLevelStandards = null;
        bmiStandards = null;
        bmrStandards = null;
        bodyAgeStandards = null;
        bodyWaterStandards = null;
        boneStandards = null;
        fatMassStandards = null;
        fatStandards = null;
        idealWeightStandards = null;
        mineralStandards = null;
        muscleRateStandards = null;
        muscleStandards = null;
        normalWeightStandards = null;
        proteinMassStandards = null;
        proteinStandards = null;
        scoreStandards = null;
        subcutaneousFatStandards = null;
        visceralFatStandards = null;
        waterMassStandards = null;
        weightStandards = null;
        rangeBounds = null;
    }

    public void setAge(double age) {
        this.age = age;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    public void setBodyAge(int bodyAge) {
        this.bodyAge = bodyAge;
    }

    public void setBodyScoreValue(double bodyScoreValue) {
        this.bodyScoreValue = bodyScoreValue;
    }

    public void setBodyShape(int bodyShape) {
        this.bodyShape = bodyShape;
    }

    public void setBone(double bone) {
        this.bone = bone;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public void setFatMass(double fatMass) {
        this.fatMass = fatMass;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIdealBmi(double idealBmi) {
        this.idealBmi = idealBmi;
    }

    public void setIdealBone(double idealBone) {
        this.idealBone = idealBone;
    }

    public void setIdealFat(double idealFat) {
        this.idealFat = idealFat;
    }

    public void setIdealMuscle(double idealMuscle) {
        this.idealMuscle = idealMuscle;
    }

    public void setIdealProtein(double idealProtein) {
        this.idealProtein = idealProtein;
    }

    public void setIdealWater(double idealWater) {
        this.idealWater = idealWater;
    }

    public void setIdealWeight(double idealWeight) {
        this.idealWeight = idealWeight;
    }

    public void setImpedance(double impedance) {
        this.impedance = impedance;
    }

    public void setInputState(int inputState) {
        this.inputState = inputState;
    }

    public void setMetabolicAge(int metabolicAge) {
        this.metabolicAge = metabolicAge;
    }

    public void setMineral(double mineral) {
        this.mineral = mineral;
    }

    public void setMuscle(double muscle) {
        this.muscle = muscle;
    }

    public void setNutritionState(int nutritionState) {
        this.nutritionState = nutritionState;
    }

    public void setObesityLevel(int obesityLevel) {
        this.obesityLevel = obesityLevel;
    }

    public void setProtein(double protein) {
        this.protein = protein;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSkeletalAge(int skeletalAge) {
        this.skeletalAge = skeletalAge;
    }

    public void setStandardWeight(double standardWeight) {
        this.standardWeight = standardWeight;
    }

    public void setSubjectType(int subjectType) {
        this.subjectType = subjectType;
    }

    public void setVisceralFat(double visceralFat) {
        this.visceralFat = visceralFat;
    }

    public void setWaterMass(double waterMass) {
        this.waterMass = waterMass;
    }

    public void setWaterRate(double waterRate) {
        this.waterRate = waterRate;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    /**
     * The array setters store the reference they are given, with no copy, so later writes to that
     * array show through this result; NumberUtil.withValue returns a changed copy when a shared
     * table must stay as it is.
     */
    public void setAgeStandards(double[] ageStandards) {
        this.ageStandards = ageStandards;
    }

    public void setBmiLevelStandards(double[] bmiLevelStandards) {
        this.bmiLevelStandards = bmiLevelStandards;
    }

    public void setBmiStandards(double[] bmiStandards) {
        this.bmiStandards = bmiStandards;
    }

    public void setBmrStandards(double[] bmrStandards) {
        this.bmrStandards = bmrStandards;
    }

    public void setBodyAgeStandards(double[] bodyAgeStandards) {
        this.bodyAgeStandards = bodyAgeStandards;
    }

    public void setBodyWaterStandards(double[] bodyWaterStandards) {
        this.bodyWaterStandards = bodyWaterStandards;
    }

    public void setBoneStandards(double[] boneStandards) {
        this.boneStandards = boneStandards;
    }

    public void setFatMassStandards(double[] fatMassStandards) {
        this.fatMassStandards = fatMassStandards;
    }

    public void setFatStandards(double[] fatStandards) {
        this.fatStandards = fatStandards;
    }

    public void setIdealWeightStandards(double[] idealWeightStandards) {
        this.idealWeightStandards = idealWeightStandards;
    }

    public void setMineralStandards(double[] mineralStandards) {
        this.mineralStandards = mineralStandards;
    }

    public void setMuscleRateStandards(double[] muscleRateStandards) {
        this.muscleRateStandards = muscleRateStandards;
    }

    public void setMuscleStandards(double[] muscleStandards) {
        this.muscleStandards = muscleStandards;
    }

    public void setNormalWeightStandards(double[] normalWeightStandards) {
        this.normalWeightStandards = normalWeightStandards;
    }

    public void setProteinMassStandards(double[] proteinMassStandards) {
        this.proteinMassStandards = proteinMassStandards;
    }

    public void setProteinStandards(double[] proteinStandards) {
        this.proteinStandards = proteinStandards;
    }

    /**
     * Takes int[] to match the field, so a double table cannot be passed here.
     */
    public void setScoreStandards(int[] scoreStandards) {
        this.scoreStandards = scoreStandards;
    }

    public void setSubcutaneousFatStandards(double[] subcutaneousFatStandards) {
        this.subcutaneousFatStandards = subcutaneousFatStandards;
    }

    public void setVisceralFatStandards(double[] visceralFatStandards) {
        this.visceralFatStandards = visceralFatStandards;
    }

    public void setWaterMassStandards(double[] waterMassStandards) {
        this.waterMassStandards = waterMassStandards;
    }

    public void setWeightStandards(double[] weightStandards) {
        this.weightStandards = weightStandards;
    }

    /**
     * Stores the pair as given; passing null leaves the result looking as if no bounds were set.
     */
    public void setRangeBounds(IntPair rangeBounds) {
        this.rangeBounds = rangeBounds;
    }

    /**
     * Codes for bodyShape. A result that has been cleared but not given a shape reads -10000,
     * which is VT_BODY_SHAPE_INVALID, while VT_BODY_SHAPE_ERROR (-1) is a distinct value.
     */
    public enum BodyShape {
        VT_BODY_SHAPE_INVALID(-10000),
        VT_BODY_SHAPE_ERROR(-1),
        VT_BODY_SHAPE_SLENDER(1),
        VT_BODY_SHAPE_LEAN(2),
        VT_BODY_SHAPE_WELL_BUILT(3),
        VT_BODY_SHAPE_SLIM(4),
        VT_BODY_SHAPE_FIT(5),
        VT_BODY_SHAPE_ATHLETIC(6),
        VT_BODY_SHAPE_HIDDEN_FAT(7),
        VT_BODY_SHAPE_CHUBBY(8),
        VT_BODY_SHAPE_BEEFY(9);

        /**
         * The int kept in the result's field; compare the field against this, since the field is
         * an int and not an enum.
         */
        public final int value;

        BodyShape(int value) {
            this.value = value;
        }
    }

    /**
     * Codes for nutritionState, rising from severe malnutrition (1) through normal (4) to severe
     * overnutrition (6); INVALID matches the cleared sentinel.
     */
    public enum NutritionState {
        VT_NUTRITRUE_STATE_INVALID(-10000),
        VT_NUTRITRUE_STATE_SEVERELY_MALNUTRITION(1),
        VT_NUTRITRUE_STATE_MODERATE_MALNUTRITION(2),
        VT_NUTRITRUE_STATE_MALNUTRITION(3),
        VT_NUTRITRUE_STATE_NORMAL(4),
        VT_NUTRITRUE_STATE_OVERNUTRITION(5),
        VT_NUTRITRUE_STATE_SEVERLY_OVERNUTRITION(6);

        public final int value;

        NutritionState(int value) {
            this.value = value;
        }
    }

    /**
     * Codes for obesityLevel; 1 to 6 run from light through normal (2) to severe, and INVALID
     * matches the cleared sentinel.
     */
    public enum ObesityLevel {
        VT_OBESITY_LEVEL_INVALID(-10000),
        VT_OBESITY_LEVEL_LIGHT(1),
        VT_OBESITY_LEVEL_NORMAL(2),
        VT_OBESITY_LEVEL_OVERWEIGHT(3),
        VT_OBESITY_LEVEL_MILD(4),
        VT_OBESITY_LEVEL_MODERATE(5),
        VT_OBESITY_LEVEL_SEVERE(6);

        public final int value;

        ObesityLevel(int value) {
            this.value = value;
        }
    }
}
