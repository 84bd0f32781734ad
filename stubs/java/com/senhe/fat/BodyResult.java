// Stand-in for the Senhe body-fat library's result (com.senhe.fat.BodyResult, not available): a
// working replacement with its own published-formula estimates from weight, height, age, sex and
// impedance. Fat-free mass follows Kyle et al. (2001) with a typical reactance folded into the
// constant, skeletal muscle Janssen et al. (2000), BMR Katch-McArdle; water, protein and bone are
// fixed shares of fat-free mass.
package com.senhe.fat;

/**
 * Ratios are fractions of body weight (0.22 is 22 %), masses and controls are in kg; a control is
 * what to gain (negative: to lose) to reach the standard.
 */
public class BodyResult {
    public double bmi;
    public double standardWeight;
    public double leanBodyMass;
    public double fatMass;
    public double fatRatio;
    public double subcutaneousFatRatio;
    public double muscleMass;
    public double musclePercent;
    public double skeletalMuscleMass;
    public double skeletalMuscleRatio;
    public double waterMass;
    public double waterRatio;
    public double proteinMass;
    public double proteinRatio;
    public double boneRatio;
    public double visceralFatLevel;
    public double bmr;
    public double bodyAge;
    public double score;
    public double fatControl;
    public double muscleControl;
    /** 1 to 9: fat high, normal, low (rows) by muscle low, normal, high (columns). */
    public int bodyType;

    /**
     * Fills the fields from the input. Returns 0, or what is out of range: 1 sex, 2 height (90 to
     * 220 cm), 3 weight (10 to 200 kg), 4 age (6 to 99), 5 impedance (200 to 1500 ohms); then only
     * bmi and standardWeight are set.
     */
    public int calculate(BodyInput input) {
        double w = input.weight;
        double h = input.height;
        bmi = w / (h / 100.0) / (h / 100.0);
        standardWeight = 22.0 * (h / 100.0) * (h / 100.0);
        if (input.sex != 0 && input.sex != 1) {
            return 1;
        }
        if (h < 90 || h > 220) {
            return 2;
        }
        if (w < 10 || w > 200) {
            return 3;
        }
        if (input.age < 6 || input.age > 99) {
            return 4;
        }
        if (input.impedance < 200 || input.impedance > 1500) {
            return 5;
        }
        int male = input.sex == 0 ? 1 : 0;
        double index = h * h / input.impedance;
        leanBodyMass = Math.min(0.518 * index + 0.231 * w + 4.229 * male + 2.4, w * 0.97);
        fatMass = w - leanBodyMass;
        fatRatio = fatMass / w;
        subcutaneousFatRatio = fatRatio * 0.8;
        double bone = leanBodyMass * 0.055;
        boneRatio = bone / w;
        muscleMass = leanBodyMass - bone;
        musclePercent = muscleMass * 100.0 / w;
        skeletalMuscleMass = 0.401 * index + 3.825 * male - 0.071 * input.age + 5.102;
        skeletalMuscleRatio = skeletalMuscleMass / w;
        waterMass = leanBodyMass * 0.732;
        waterRatio = waterMass / w;
        proteinMass = leanBodyMass * 0.194;
        proteinRatio = proteinMass / w;
        double idealFatPercent = male == 1 ? 15.0 : 25.0;
        visceralFatLevel = Math.max(1, (fatRatio * 100 - idealFatPercent + 5) / 2 + input.age / 10.0);
        bmr = 370 + 21.6 * leanBodyMass;
        bodyAge = input.age + (fatRatio * 100 - idealFatPercent) / 2;
        score = Math.max(40, Math.min(100, 100 - 2 * Math.abs(bmi - 22) - Math.abs(fatRatio * 100 - idealFatPercent)));
        double idealFat = standardWeight * idealFatPercent / 100;
        fatControl = idealFat - fatMass;
        muscleControl = (standardWeight - idealFat) * muscleMass / leanBodyMass - muscleMass;
        int fatLevel = level(fatRatio * 100, idealFatPercent - 5, idealFatPercent + 5);
        int muscleLevel = level(skeletalMuscleRatio, male == 1 ? 0.40 : 0.30, male == 1 ? 0.50 : 0.40);
        bodyType = (3 - fatLevel) * 3 + muscleLevel;
        return 0;
    }

    // 1 below lower, 2 up to upper, 3 above
    private static int level(double value, double lower, double upper) {
        return value < lower ? 1 : (value <= upper ? 2 : 3);
    }
}
