/*
 * Turns one call to the CSBiasAPI body-composition library into the values and reference ranges
 * that BodyCalculator asks for. calculate runs the base withNoImpedance, maps gender to the
 * library's flag and passes weight and impedance in tenths. It stores the returned BiasResult and
 * maps its errorType to a result error code. Most value getters then read a field of that stored
 * result, often rescaled by weight, so calculate must run before them. The range getters return
 * fixed tables chosen by sex, age, height or weight, and several rescale another range by weight.
 */
package com.quanolin.vtble.body;

import chipsea.bias.v235.CSBiasAPI;
import com.quanolin.vtble.Logger;
import com.quanolin.vtble.model.BodyAnalysisResult.BodyShape;
import com.quanolin.vtble.model.BodyAnalysisResult.ObesityLevel;
import com.quanolin.vtble.model.MeasureInput;

public class BiasBodyMetrics extends BodyCalculator {
  /**
   * Shared instance handed out by getInstance.
   */
  protected static BiasBodyMetrics instance7;
  /**
   * Stays null until calculate runs, and is replaced on every call, even when the library reports
   * an error.
   */
  private CSBiasAPI.BiasResult biasResult;

  /**
   * Creates the instance on the first call and returns that same instance afterwards.
   */
  public static BiasBodyMetrics getInstance() {
    BiasBodyMetrics sharedInstance = instance7;
    if (sharedInstance == null) {
      sharedInstance = new BiasBodyMetrics();
      instance7 = sharedInstance;
    }
    return sharedInstance;
  }

  /**
   * Compares the library's fatRate, via getStandardWater, with entries 1 and 2 of the muscle
   * range; for a 30-year-old male the range is 10 to 21, so a fatRate of 18 gives level 2.
   */
  private int standardWaterLevel() {
    double lower = getMuscleRange()[1];
    double upper = getMuscleRange()[2];
    return rangeLevel(getStandardWater(), lower, upper);
  }

  /**
   * Compares the library's muscleMass with the subcutaneous-fat bounds; for a 175 cm male these
   * are 49.4 to 59.4, so 45 gives level 1.
   */
  private int fatMassLevel() {
    double lower = getSubcutaneousFatRange()[1];
    double upper = getSubcutaneousFatRange()[2];
    return rangeLevel(getFatMass(), lower, upper);
  }

  // 1 = below the range, 2 = within it, 3 = above it (or not comparable)
  private int rangeLevel(double value, double lower, double upper) {
    if (value < lower) {
      return 1;
    }
    if (value <= upper) {
      return 2;
    }
    return 3;
  }

  /**
   * Converts masses into percentages of the current weight; at 80 kg, 40 becomes 50. A weight of
   * zero yields Infinity or NaN entries.
   */
  private double[] unscaleFromWeight(double[] values) {
    double[] scaled = new double[values.length];
    for (int i = 0; i < values.length; i++) {
      scaled[i] = (values[i] * 100.0d) / weight;
    }
    return scaled;
  }

  /**
   * Converts percentages into masses of the current weight; at 80 kg, 16 becomes 12.8.
   */
  private double[] scaleToWeight2(double[] values) {
    double[] scaled = new double[values.length];
    for (int i = 0; i < values.length; i++) {
      scaled[i] = (values[i] * weight) / 100.0d;
    }
    return scaled;
  }

  @Override
  protected double[] getBmrRange() {
    double bmr;
    if (isMale()) {
      double age = this.age;
      if (age <= 29.0d) {
        bmr = 1550.0d;
      } else if (age <= 49.0d) {
        bmr = 1500.0d;
      } else if (age <= 69.0d) {
        bmr = 1350.0d;
      } else {
        bmr = 1220.0d;
      }
    } else {
      double age2 = this.age;
      if (age2 <= 29.0d) {
        bmr = 1210.0d;
      } else if (age2 <= 49.0d) {
        bmr = 1170.0d;
      } else if (age2 <= 69.0d) {
        bmr = 1110.0d;
      } else {
        bmr = 1010.0d;
      }
    }
    return new double[]{0.0d, bmr, bmr *1.5d};
  }

  @Override
  protected double[] getFatRange() {
    if (isMale()) {
      double currentWeight = this.weight;
      if (currentWeight <= 60.0d) {
        return new double[]{0.0d, 2.5d, 3.75d};
      } else if (currentWeight <= 75.0d) {
        return new double[]{0.0d, 2.9d, 4.35d};
      } else {
        return new double[]{0.0d, 3.2d, 4.800000000000001d};
      }
    } else {
      double currentWeight2 = this.weight;
      if (currentWeight2 <= 45.0d) {
        return new double[]{0.0d, 1.8d, 2.7d};
      } else if (currentWeight2 <= 60.0d) {
        return new double[]{0.0d, 2.2d, 3.3000000000000003d};
      } else {
        return new double[]{0.0d, 2.5d, 3.75d};
      }
    }
  }

  @Override
  protected double[] getMuscleRange() {
    if (isMale()) {
      double age = this.age;
      if (age <= 39.0d) {
        return new double[]{0.0d, 10.0d, 21.0d, 26.0d, 39.0d};
      } else if (age <= 59.0d) {
        return new double[]{0.0d, 11.0d, 22.0d, 27.0d, 40.5d};
      } else {
        return new double[]{0.0d, 13.0d, 24.0d, 29.0d, 43.5d};
      }
    } else {
      double age2 = this.age;
      if (age2 <= 39.0d) {
        return new double[]{0.0d, 20.0d, 34.0d, 39.0d, 58.5d};
      } else if (age2 <= 59.0d) {
        return new double[]{0.0d, 21.0d, 35.0d, 40.0d, 60.0d};
      } else {
        return new double[]{0.0d, 22.0d, 36.0d, 41.0d, 61.5d};
      }
    }
  }

  @Override
  protected double[] getBoneRange() {
    if (isMale()) {
      return new double[]{0.0d, 55.0d, 65.0d, 97.5d};
    } else {
      return new double[]{0.0d, 45.0d, 60.0d, 90.0d};
    }
  }

  @Override
  protected double[] getProteinRange() {
    // Reads the bone range as percentages of weight; a 60 kg female gets {0, 27, 36, 54}.
    return scaleToWeight2(getBoneRange());
  }

  @Override
  protected double[] getSubcutaneousFatRange() {
    double lower;
    double upper;
    if (isMale()) {
      double height = this.height;
      if (height < 160.0d) {
        lower = 38.5d;
        upper = 46.5d;
      } else if (height <= 170.0d) {
        lower = 44.0d;
        upper = 52.4d;
      } else {
        lower = 49.4d;
        upper = 59.4d;
      }
    } else {
      double height2 = this.height;
      if (height2 < 150.0d) {
        lower = 21.9d;
        upper = 34.7d;
      } else if (height2 <= 160.0d) {
        lower = 32.9d;
        upper = 37.5d;
      } else {
        lower = 36.5d;
        upper = 42.5d;
      }
    }
    return new double[]{0.0d, lower, upper, upper * 1.5d};
  }

  @Override
  protected double[] getProteinMassRange() {
    // Expresses the subcutaneous-fat masses as percentages of weight; at 80 kg a lower bound of
    // 49.4 becomes 61.75.
    return unscaleFromWeight(getSubcutaneousFatRange());
  }

  @Override
  protected double[] getMineralRange() {
    return new double[]{0.0d, 16.0d, 20.0d, 30.0d};
  }

  @Override
  protected double[] getFatMassRange() {
    // A 70 kg user gets {0, 11.2, 14, 21}.
    return scaleToWeight2(getMineralRange());
  }

  @Override
  protected double[] getWaterMassRange() {
    double lower;
    double upper;
    if (isMale()) {
      double height = this.height;
      if (height < 160.0d) {
        lower = 21.2d;
        upper = 26.599999999999998d;
      } else if (height <= 170.0d) {
        lower = 24.799999999999997d;
        upper = 34.6d;
      } else {
        lower = 29.599999999999998d;
        upper = 43.199999999999996d;
      }
    } else {
      double height2 = this.height;
      if (height2 < 150.0d) {
        lower = 16.0d;
        upper = 20.6d;
      } else if (height2 <= 160.0d) {
        lower = 18.900000000000002d;
        upper = 23.7d;
      } else {
        lower = 22.1d;
        upper = 30.299999999999997d;
      }
    }
    return new double[]{0.0d, lower, upper, upper * 1.5d};
  }

  @Override
  protected double[] getIdealWeightRange() {
    return unscaleFromWeight(getWaterMassRange());
  }

  @Override
  protected double[] getBodyAgeRange() {
    return new double[]{0.0d, 4.5d, 9.5d, 14.5d, 21.75d};
  }

  @Override
  protected double[] getBmiWeightRange() {
    double[] standardRange = getStandardRange();
    double[] weights = new double[standardRange.length];
    for (int i = 0; i < standardRange.length; i++) {
      double bmi = standardRange[i];
      double height = this.height;
      weights[i] = (bmi * height * height) / 10000.0d;
    }
    return weights;
  }

  @Override
  public double getBmi() {
      CSBiasAPI.BiasResult result = this.biasResult;
      if (result == null) {
          return super.getBmi();
      }
      return result.bmi;
  }

  @Override
  protected int[] getScoreLevels() {
    return new int[]{0, 60, 75, 85, 100};
  }

  @Override
  protected double getStandardBmi() {
    return getStandardWeight();
  }

  @Override
  protected double getStandardWater() {
    return this.biasResult.fatRate;
  }

  @Override
  public BodyCalculator withNoImpedance(MeasureInput command, double weight, double impedance) {
    return calculate(command, weight, impedance);
  }

  @Override
  protected double getWaterMass() {
    // At 80 kg with a fatRate of 20 this gives 16.
    return (weight * getStandardWater()) / 100.0d;
  }

  @Override
  protected double getMuscleValue() {
    return biasResult.waterRate;
  }

  /**
   * The base method must be called through super, because this class overrides withNoImpedance to
   * call calculate and would otherwise recurse without end.
   */
  public BiasBodyMetrics calculate(MeasureInput command, double weight, double impedance) {
    super.withNoImpedance(command, weight, impedance);
    // Gender codes 0 and 2 send flag 1 to the library; every other code sends 0.
    int i = 1;
    switch (command.getGender()) {
        case 0:
        case 2:
            break;
        default:
            i = 0;
            break;
    }
      // Weight and impedance are multiplied by ten and truncated, so 72.35 kg is sent as 723; age
      // is truncated to an int.
      CSBiasAPI.BiasResponse cs_bias_v235 = CSBiasAPI.cs_bias_v235(0, i, (int) command.getAge(), command.getHeight(), (int) (weight * 10.0d), (int) (impedance * 10.0d), 2018);
      this.biasResult = cs_bias_v235.result;
      int errorType = cs_bias_v235.errorType;
      Logger.log("errorType", "" + errorType);
      // Map the library's error codes to result error codes; unknown codes leave the result untouched
      if (errorType == 0) {
          this.result.setErrorCode(0);
          return this;
      } else if (errorType == -6) {
          this.result.setErrorCode(4008);
          return this;
      } else if (errorType != -5 && errorType != -4 && errorType != -3) {
          if (errorType != -2) {
              return this;
          }
          this.result.setErrorCode(4013);
          return this;
      } else {
          this.result.setErrorCode(4006);
          return this;
      }
  }

  @Override
  protected double getFatValue() {
    // At 80 kg, a muscleMass of 20 gives 25.
    return (biasResult.muscleMass / weight) * 100.0d;
  }

  @Override
  protected double getProteinValue() {
    return biasResult.boneMass;
  }

  @Override
  protected double getBoneValue() {
    // At 80 kg, a waterRate of 55 gives 44.
    return (this.biasResult.waterRate * weight) / 100.0d;
  }

  @Override
  protected double getFatMass() {
    return biasResult.muscleMass;
  }

  @Override
  protected double getVisceralFatValue() {
    return biasResult.proteinRate;
  }

  @Override
  protected double getMineralValue() {
    // Treats the library's proteinRate as a percentage of weight.
    return (getVisceralFatValue() * weight) / 100.0d;
  }

  @Override
  protected int getBodyAgeValue() {
    return biasResult.bmr;
  }

  @Override
  protected int getMetabolicAgeValue() {
    return biasResult.bodyAge;
  }

  @Override
  protected int getSkeletalAgeValue() {
    // The cast truncates, so 7.9 becomes 7.
    return (int) biasResult.visceralFatLevel;
  }

  @Override
  protected ObesityLevel getObesityLevel() {
    double standardWeight = getStandardWeight();
    double currentWeight = weight;
    double deviation = (currentWeight - standardWeight) / standardWeight;
    if (deviation < -0.1d) {
      return ObesityLevel.VT_OBESITY_LEVEL_LIGHT;
    } else if (deviation < 0.1d) {
      return ObesityLevel.VT_OBESITY_LEVEL_NORMAL;
    } else {
      if (deviation < 0.2d) {
        return ObesityLevel.VT_OBESITY_LEVEL_OVERWEIGHT;
      }
      if (deviation < 0.3d) {
        return ObesityLevel.VT_OBESITY_LEVEL_MILD;
      }
      if (deviation < 0.5d) {
        return ObesityLevel.VT_OBESITY_LEVEL_MODERATE;
      }
      return ObesityLevel.VT_OBESITY_LEVEL_SEVERE;
    }
  }

  @Override
  protected double getStandardWeight() {
    return biasResult.standardWeight;
  }

  @Override
  protected double getIdealBmiValue() {
    // At 80 kg with a fatRate of 20 this gives 64.
    return this.weight - getWaterMass();
  }

  @Override
  protected double getIdealFatValue() {
    return biasResult.skeletalMuscleMass;
  }

  @Override
  protected double getIdealMuscleValue() {
    // Returns weightControl with its sign reversed.
    return -biasResult.weightControl;
  }

  @Override
  protected double getIdealBoneValue() {
    // Positive fatControl values are clamped to zero, so only zero or negatives come back.
    double value = biasResult.fatControl;
    if (value > 0.0d) {
      return 0.0d;
    }
    return value;
  }

  @Override
  protected double getIdealWaterValue() {
    // Negative muscleControl values are clamped to zero.
    double value = biasResult.muscleControl;
    if (value < 0.0d) {
      return 0.0d;
    }
    return value;
  }

  @Override
  protected BodyShape getBodyShape() {
    // Rows come from standardWaterLevel and columns from fatMassLevel. Any level other than 1 or 2 is
    // treated as the third.
    int waterLevel = standardWaterLevel();
    int fatMassLevel = fatMassLevel();
    if (1 == waterLevel) {
      if (1 == fatMassLevel) {
        return BodyShape.VT_BODY_SHAPE_SLENDER;
      }
      if (2 == fatMassLevel) {
        return BodyShape.VT_BODY_SHAPE_LEAN;
      }
      return BodyShape.VT_BODY_SHAPE_WELL_BUILT;
    } else if (2 == waterLevel) {
      if (1 == fatMassLevel) {
        return BodyShape.VT_BODY_SHAPE_SLIM;
      }
      if (2 == fatMassLevel) {
        return BodyShape.VT_BODY_SHAPE_FIT;
      }
      return BodyShape.VT_BODY_SHAPE_ATHLETIC;
    } else if (1 == fatMassLevel) {
      return BodyShape.VT_BODY_SHAPE_HIDDEN_FAT;
    } else {
      if (2 == fatMassLevel) {
        return BodyShape.VT_BODY_SHAPE_CHUBBY;
      }
      return BodyShape.VT_BODY_SHAPE_BEEFY;
    }
  }

  @Override
  protected int getIdealScore() {
    return biasResult.score;
  }

  @Override
  protected double getIdealProteinValue() {
    return (getIdealFatValue() / weight) * 100.0d;
  }

  @Override
  protected double[] getStandardRange() {
    return new double[]{0.0d, 18.5d, 24.0d, 28.0d, 42.0d};
  }
}
