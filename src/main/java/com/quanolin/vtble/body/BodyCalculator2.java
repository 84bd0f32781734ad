package com.quanolin.vtble.body;

import com.senhe.fat.BodyResult;
import com.quanolin.vtble.Logger;
import com.quanolin.vtble.model.BodyAnalysisResult;
import com.quanolin.vtble.model.MeasureInput;

/**
 * Range tables come from this class, keyed on age, sex, weight or height. Measured values are read
 * from bodyResult, which only measure() fills, so those getters need a prior non-skipped measure()
 * call.
 */
public class BodyCalculator2
  extends BodyCalculator
{
  protected static BodyCalculator2 instance4 = null;
  private BodyResult bodyResult;

  /**
   * Lazily creates one shared instance on first call. Every caller shares the same weight, age and
   * bodyResult, so a later measure() replaces what earlier callers read.
   */
  public static BodyCalculator2 getInstance() {
    if (instance4 == null)
    {
      instance4 = new BodyCalculator2();
    }

    return instance4;
  }

  // Converts percentages of the body weight into absolute values.
  private double[] applyPercent(double[] values) {
    double[] scaled = new double[values.length];

    for (int i = 0; i < values.length; i++)
    {
      scaled[i] = (values[i] * this.weight / 100.0D);
    }

    return scaled;
  }

  @Override
  protected double[] getBmrRange()
  {
    double d;
    // Bands are inclusive upper ages: 13–15 falls in the second band, 50 and over in the last.
    if (this.age <= 12.0D)
    {
      d = isMale() ? 36.0D : 34.0D;
    }
    else if (this.age <= 15.0D)
    {
      d = isMale() ? 30.0D : 29.0D;
    }
    else if (this.age <= 17.0D)
    {
      d = isMale() ? 26.0D : 24.0D;
    }
    else if (this.age <= 29.0D)
    {
      d = isMale() ? 23.0D : 22.0D;
    }
    else if (this.age <= 49.0D)
    {
      d = isMale() ? 21.0D : 20.0D;
    }
    else
    {
      d = isMale() ? 20.0D : 19.0D;
    }

    // The per-kg factor times weight gives the lower bound, and the upper bound is 1.5 times that.
    // A 30-year-old male at 70 kg gives {0, 1470, 2205}.
    double[] range = new double[] { 0.0D, d * this.weight, 0.0D };

    range[2] = (range[1] * 1.5D);

    return range;
  }

  @Override
  protected double[] getFatRange()
  {
    double d2;
    double d1;
    if (isMale())
    {
      if (this.weight <= 60.0D)
      {
        d1 = 2.4D;
        d2 = 2.6D;
      }
      else if (this.weight <= 75.0D)
      {
        d1 = 2.8D;
        d2 = 3.0D;
      }
      else
      {
        d1 = 3.1D;
        d2 = 3.3D;
      }
    }
    else if (this.weight <= 45.0D)
    {
      d1 = 1.7D;
      d2 = 1.9D;
    }
    else if (this.weight <= 60.0D)
    {
      d1 = 2.1D;
      d2 = 2.3D;
    }
    else
    {
      d1 = 2.4D;
      d2 = 2.6D;
    }

    // Layout is {0, lower, upper, upper × 1.5}. Male at 70 kg gives {0, 2.8, 3.0, 4.5}.
    return new double[] { 0.0D, d1, d2, d2 * 1.5D };
  }

  @Override
  protected double[] getMuscleRange() {
    double d1;
    double d4;
    double d3;
    double d2;
    // Only subjectType 0 and 1 have tables. Any other value yields all-zero bounds.
    if (this.subjectType == 0)
    {
      if (this.age <= 7.0D)
      {
        d1 = 6.9D;
        d4 = 24.9D;
        d3 = 29.9D;
        d2 = 15.9D;
      }
      else if (this.age <= 11.0D)
      {
        d1 = 6.9D;
        d4 = 25.9D;
        d3 = 29.9D;
        d2 = 15.9D;
      }
      else if (this.age <= 13.0D)
      {
        d1 = 6.9D;
        d4 = 24.9D;
        d3 = 29.9D;
        d2 = 15.9D;
      }
      else if (this.age <= 14.0D)
      {
        d1 = 6.9D;
        d4 = 24.9D;
        d3 = 28.9D;
        d2 = 14.9D;
      }
      else if (this.age <= 15.0D)
      {
        d1 = 7.9D;
        d4 = 23.9D;
        d3 = 28.9D;
        d2 = 14.9D;
      }
      else if (this.age <= 16.0D)
      {
        d1 = 7.9D;
        d4 = 23.9D;
        d3 = 27.9D;
        d2 = 15.9D;
      }
      else if (this.age <= 17.0D)
      {
        d1 = 8.9D;
        d4 = 22.9D;
        d3 = 27.9D;
        d2 = 15.9D;
      }
      else if (this.age <= 39.0D)
      {
        d1 = 10.9D;
        d4 = 21.9D;
        d3 = 26.9D;
        d2 = 16.9D;
      }
      else if (this.age <= 59.0D)
      {
        d1 = 11.9D;
        d4 = 22.9D;
        d3 = 27.9D;
        d2 = 17.9D;
      }
      else
      {
        d1 = 13.9D;
        d4 = 24.9D;
        d3 = 29.9D;
        d2 = 19.9D;
      }
    }
    else if (this.subjectType == 1)
    {
      if (this.age <= 6.0D)
      {
        d1 = 7.9D;
        d4 = 24.9D;
        d3 = 28.9D;
        d2 = 15.9D;
      }
      else if (this.age <= 7.0D)
      {
        d1 = 8.9D;
        d4 = 24.9D;
        d3 = 29.9D;
        d2 = 16.9D;
      }
      else if (this.age <= 8.0D)
      {
        d1 = 9.9D;
        d4 = 25.9D;
        d3 = 30.9D;
        d2 = 17.9D;
      }
      else if (this.age <= 9.0D)
      {
        d1 = 9.9D;
        d4 = 27.9D;
        d3 = 31.9D;
        d2 = 18.9D;
      }
      else if (this.age <= 10.0D)
      {
        d1 = 10.9D;
        d4 = 28.9D;
        d3 = 32.9D;
        d2 = 19.9D;
      }
      else if (this.age <= 11.0D)
      {
        d1 = 12.9D;
        d4 = 30.9D;
        d3 = 34.9D;
        d2 = 21.9D;
      }
      else if (this.age <= 12.0D)
      {
        d1 = 13.9D;
        d4 = 31.9D;
        d3 = 35.9D;
        d2 = 22.9D;
      }
      else if (this.age <= 13.0D)
      {
        d1 = 14.9D;
        d4 = 33.9D;
        d3 = 37.9D;
        d2 = 24.9D;
      }
      else if (this.age <= 14.0D)
      {
        d1 = 16.9D;
        d4 = 34.9D;
        d3 = 38.9D;
        d2 = 25.9D;
      }
      else if (this.age <= 15.0D)
      {
        d1 = 17.9D;
        d4 = 35.9D;
        d3 = 39.9D;
        d2 = 26.9D;
      }
      else if (this.age <= 16.0D)
      {
        d1 = 18.9D;
        d4 = 36.9D;
        d3 = 40.9D;
        d2 = 27.9D;
      }
      else if (this.age <= 17.0D)
      {
        d1 = 19.9D;
        d4 = 36.9D;
        d3 = 40.9D;
        d2 = 27.9D;
      }
      else if (this.age <= 39.0D)
      {
        d1 = 20.9D;
        d4 = 34.9D;
        d3 = 39.9D;
        d2 = 27.9D;
      }
      else if (this.age <= 59.0D)
      {
        d1 = 21.9D;
        d4 = 35.9D;
        d3 = 40.9D;
        d2 = 28.9D;
      }
      else
      {
        d1 = 22.9D;
        d4 = 36.9D;
        d3 = 41.9D;
        d2 = 29.9D;
      }
    }
    else
    {
      d1 = 0.0D;
      d4 = 0.0D;
      d3 = 0.0D;
      d2 = 0.0D;
    }

    // The order is d1, d2, d4, d3, not variable order. This keeps the bounds ascending:
    // subjectType 0 at age 7 gives {0, 6.9, 15.9, 24.9, 29.9, 44.85}.
    return new double[] { 0.0D, d1, d2, d4, d3, d3 * 1.5D };
  }

  @Override
  protected double[] getBodyWaterRange() {
    // Rescales the muscle bounds by weight through applyPercent. The result therefore depends on
    // both subjectType/age and weight.
    return applyPercent(getMuscleRange());
  }

  @Override
  protected double[] getBoneRange()
  {
    if (isMale())
    {
      // The top bound is 1.5 times the upper limit: 65 × 1.5 = 97.5, and 60 × 1.5 = 90 in the
      // female table.
      return new double[] { 0.0D, 55.0D, 65.0D, 97.5D };
    }

    return new double[] { 0.0D, 45.0D, 60.0D, 90.0D };
  }

  @Override
  protected double[] getProteinRange()
  {
    // Weight 60 with the male bone table gives {0, 33, 39, 58.5}.
    return applyPercent(getBoneRange());
  }

  @Override
  protected double[] getSubcutaneousFatRange()
  {
    double d2;
    double d1;
    if (isMale())
    {
      // Height bands are inclusive of 159 and 169; anything above 169 takes the last row.
      if (this.height <= 159)
      {
        d1 = 38.4D;
        d2 = 46.4D;
      }
      else if (this.height <= 169)
      {
        d1 = 43.9D;
        d2 = 52.3D;
      }
      else
      {
        d1 = 49.4D;
        d2 = 59.3D;
      }
    }
    else if (this.height <= 159)
    {
      d1 = 29.0D;
      d2 = 34.6D;
    }
    else if (this.height <= 169)
    {
      d1 = 32.8D;
      d2 = 37.4D;
    }
    else
    {
      d1 = 36.4D;
      d2 = 42.4D;
    }

    return new double[] { 0.0D, d1, d2, d2 * 1.5D };
  }

  @Override
  protected double[] getProteinMassRange()
  {
    if (isMale())
    {
      // The top bound here is a flat 100, not 1.5 times the upper limit.
      return new double[] { 0.0D, 72.0D, 82.0D, 100.0D };
    }

    return new double[] { 0.0D, 65.0D, 75.0D, 100.0D };
  }

  @Override
  protected double[] getMineralRange()
  {
    // 26.849999999999998 is 17.9 × 1.5 as a double.
    return new double[] { 0.0D, 15.9D, 17.9D, 26.849999999999998D };
  }

  @Override
  protected double[] getFatMassRange()
  {
    return applyPercent(getMineralRange());
  }

  @Override
  protected double[] getWaterMassRange()
  {
    return applyPercent(getIdealWeightRange());
  }

  @Override
  protected double[] getIdealWeightRange()
  {
    if (isMale())
    {
      // The top bounds follow the 1.5× rule: 60 × 1.5 = 90 and 50 × 1.5 = 75.
      return new double[] { 0.0D, 50.0D, 60.0D, 90.0D };
    }

    return new double[] { 0.0D, 40.0D, 50.0D, 75.0D };
  }

  @Override
  protected double[] getVisceralFatLevelRange()
  {
    double d2;
    double d1;
    if (isMale())
    {
      if (this.age <= 39.0D)
      {
        d1 = 6.9D;
        d2 = 22.0D;
      }
      else if (this.age <= 59.0D)
      {
        d1 = 8.9D;
        d2 = 25.0D;
      }
      else
      {
        d1 = 10.9D;
        d2 = 26.0D;
      }
    }
    else if (this.age <= 39.0D)
    {
      d1 = 17.9D;
      d2 = 34.0D;
    }
    else if (this.age <= 59.0D)
    {
      d1 = 19.9D;
      d2 = 36.0D;
    }
    else
    {
      d1 = 21.9D;
      d2 = 38.0D;
    }

    return new double[] { 0.0D, d1, d2, d2 * 1.5D };
  }

  @Override
  protected double[] getBodyAgeRange()
  {
    // Fixed bounds, independent of the person.
    return new double[] { 0.0D, 5.0D, 10.0D, 15.0D, 60.0D };
  }

  @Override
  protected double[] getMuscleRateRange() {
    double d1;
    double d4;
    double d3;
    double d2;
    if (isMale())
    {
      if (this.age <= 7.0D)
      {
        d1 = 70.0D;
        d4 = 93.0D;
        d3 = 84.0D;
        d2 = 75.0D;
      }
      else if (this.age <= 11.0D)
      {
        d1 = 70.0D;
        d4 = 93.0D;
        d3 = 84.0D;
        d2 = 74.0D;
      }
      else if (this.age <= 13.0D)
      {
        d1 = 70.0D;
        d4 = 93.0D;
        d3 = 84.0D;
        d2 = 75.0D;
      }
      else if (this.age <= 14.0D)
      {
        d1 = 71.0D;
        d4 = 93.0D;
        d3 = 85.0D;
        d2 = 75.0D;
      }
      else if (this.age <= 15.0D)
      {
        d1 = 71.0D;
        d4 = 92.0D;
        d3 = 84.0D;
        d2 = 76.0D;
      }
      else if (this.age <= 16.0D)
      {
        d1 = 72.0D;
        d4 = 92.0D;
        d3 = 84.0D;
        d2 = 76.0D;
      }
      else if (this.age <= 17.0D)
      {
        d1 = 72.0D;
        d4 = 91.0D;
        d3 = 84.0D;
        d2 = 77.0D;
      }
      else if (this.age <= 39.0D)
      {
        d1 = 73.0D;
        d4 = 89.0D;
        d3 = 83.0D;
        d2 = 78.0D;
      }
      else if (this.age <= 59.0D)
      {
        d1 = 72.0D;
        d4 = 88.0D;
        d3 = 82.0D;
        d2 = 77.0D;
      }
      else
      {
        d1 = 70.0D;
        d4 = 86.0D;
        d3 = 80.0D;
        d2 = 75.0D;
      }
    }
    else if (this.age <= 6.0D)
    {
      d1 = 71.0D;
      d4 = 92.0D;
      d3 = 84.0D;
      d2 = 75.0D;
    }
    else if (this.age <= 7.0D)
    {
      d1 = 71.0D;
      d4 = 91.0D;
      d3 = 83.0D;
      d2 = 75.0D;
    }
    else if (this.age <= 8.0D)
    {
      d1 = 69.0D;
      d4 = 90.0D;
      d3 = 82.0D;
      d2 = 74.0D;
    }
    else if (this.age <= 9.0D)
    {
      d1 = 68.0D;
      d4 = 90.0D;
      d3 = 81.0D;
      d2 = 72.0D;
    }
    else if (this.age <= 10.0D)
    {
      d1 = 68.0D;
      d4 = 89.0D;
      d3 = 80.0D;
      d2 = 71.0D;
    }
    else if (this.age <= 11.0D)
    {
      d1 = 65.0D;
      d4 = 87.0D;
      d3 = 78.0D;
      d2 = 69.0D;
    }
    else if (this.age <= 12.0D)
    {
      d1 = 64.0D;
      d4 = 86.0D;
      d3 = 77.0D;
      d2 = 68.0D;
    }
    else if (this.age <= 13.0D)
    {
      d1 = 62.0D;
      d4 = 85.0D;
      d3 = 75.0D;
      d2 = 66.0D;
    }
    else if (this.age <= 14.0D)
    {
      d1 = 61.0D;
      d4 = 84.0D;
      d3 = 74.0D;
      d2 = 65.0D;
    }
    else if (this.age <= 15.0D)
    {
      d1 = 60.0D;
      d4 = 83.0D;
      d3 = 73.0D;
      d2 = 64.0D;
    }
    else if (this.age <= 16.0D)
    {
      d1 = 59.0D;
      d4 = 82.0D;
      d3 = 72.0D;
      d2 = 63.0D;
    }
    else if (this.age <= 17.0D)
    {
      d1 = 59.0D;
      d4 = 80.0D;
      d3 = 72.0D;
      d2 = 63.0D;
    }
    else if (this.age <= 39.0D)
    {
      d1 = 60.0D;
      d4 = 79.0D;
      d3 = 72.0D;
      d2 = 65.0D;
    }
    else if (this.age <= 59.0D)
    {
      d1 = 59.0D;
      d4 = 78.0D;
      d3 = 71.0D;
      d2 = 65.0D;
    }
    else
    {
      d1 = 58.0D;
      d4 = 77.0D;
      d3 = 70.0D;
      d2 = 64.0D;
    }

    // The table rows are percentages of body weight and are converted to kg here. Unlike
    // getMuscleRange, d1 < d2 < d3 < d4 already. A male aged 30 at 70 kg gives {0, 51.1, 54.6,
    // 58.1, 62.3, 93.45}.
    d1 = d1 * this.weight / 100.0D;
    d2 = d2 * this.weight / 100.0D;
    d3 = d3 * this.weight / 100.0D;
    d4 = d4 * this.weight / 100.0D;

    return new double[] { 0.0D, d1, d2, d3, d4, d4 * 1.5D };
  }

  @Override
  protected double[] getBmiWeightRange()
  {
    double standard = this.bodyResult.standardWeight;
    // Bounds sit at ±10% and ±20% of the standard weight, and the top is 1.5 times the +20% bound. A
    // value of 60 gives {0, 48, 54, 66, 72, 108}.
    double d = 0.1D * standard;
    double d2 = 0.2D * standard;
    return new double[] { 0.0D, standard - d2, standard - d, d + standard, standard + d2, (standard + d2) * 1.5D };
  }

  @Override
  public double getBmi()
  {
    return this.bodyResult.bmi;
  }

  @Override
  protected int[] getScoreLevels()
  {
    // Score band boundaries. Each band runs up to and including the listed value.
    return new int[] { 0, 59, 69, 79, 89, 100 };
  }

  @Override
  protected double getStandardBmi()
  {
    return this.bodyResult.standardWeight;
  }

  @Override
  public BodyCalculator withNoMeasurement(MeasureInput input, double height, double age)
  {
    // Even the no-measurement path runs the full library calculation.
    return measure(input, height, age);
  }

  @Override
  protected double getStandardWater()
  {
    return this.bodyResult.fatRatio * 100.0D;
  }

  @Override
  protected double getWaterMass()
  {
    return this.bodyResult.fatMass;
  }

  @Override
  protected double getMuscleValue()
  {
    return this.bodyResult.waterRatio * 100.0D;
  }

  public BodyCalculator2 measure(MeasureInput input, double height, double age)
  {
    // This must call super, not this.withNoMeasurement, because that override delegates back here
    // and would recurse without end.
    super.withNoMeasurement(input, height, age);

    // On a skipped analysis, bodyResult is left unchanged: null before any measure() call,
    // otherwise the previous person's result.
    if (input.isAnalysisSkipped())
    {
      return this;
    }

    int i = input.getGender();

    // The casts truncate impedance and age toward zero. Java's % keeps the sign, so an odd
    // negative gender passes -1.
    com.senhe.fat.BodyInput measurement = new com.senhe.fat.BodyInput(input.getWeight(), height, (int)input.getImpedance(), (int)age, i % 2);

    // bodyResult is replaced before calculate() runs. Even a non-zero status leaves the new object in
    // place for the getters.
    int status = (this.bodyResult = new BodyResult()).calculate(measurement);
    Logger.log("1019Calc", "execueSenhe:getError1 " + status);

    // Map the library's status to the result's error code; unknown codes leave it untouched.
    switch (status)
    {
    case 1:
      this.result.setErrorCode(4006);
      break;
    case 2:
      this.result.setErrorCode(4006);
      break;
    case 3:
      this.result.setErrorCode(4013);
      break;
    case 4:
      this.result.setErrorCode(4006);
      break;
    case 5:
      this.result.setErrorCode(4008);
      break;
    case 0:
      this.result.setErrorCode(0);
    }

    return this;
  }

  @Override
  protected double getFatValue()
  {
    return this.bodyResult.musclePercent;
  }

  @Override
  protected double getBoneValue()
  {
    return this.bodyResult.waterMass;
  }

  @Override
  protected double getProteinValue()
  {
    return this.bodyResult.boneRatio * 100.0D;
  }

  @Override
  protected double getFatMass()
  {
    return this.bodyResult.muscleMass;
  }

  @Override
  protected double getVisceralFatValue()
  {
    return this.bodyResult.proteinRatio * 100.0D;
  }

  @Override
  protected double getMineralValue()
  {
    return this.bodyResult.proteinMass;
  }

  @Override
  protected int getBodyAgeValue()
  {
    // The cast truncates toward zero: 34.9 becomes 34.
    return (int)this.bodyResult.bmr;
  }

  @Override
  protected int getMetabolicAgeValue()
  {
    return (int)this.bodyResult.bodyAge;
  }

  @Override
  protected int getSkeletalAgeValue()
  {
    return (int)this.bodyResult.visceralFatLevel;
  }

  @Override
  protected double getStandardWeight()
  {
    return this.bodyResult.standardWeight;
  }

  @Override
  protected double getBodyScoreValue()
  {
    return this.bodyResult.subcutaneousFatRatio * 100.0D;
  }

  @Override
  protected double getIdealBmiValue()
  {
    return this.bodyResult.leanBodyMass;
  }

  @Override
  protected double getIdealFatValue()
  {
    return this.bodyResult.skeletalMuscleMass;
  }

  @Override
  protected double getIdealMuscleValue()
  {
    return this.weight - getStandardBmi();
  }

  @Override
  protected double getIdealBoneValue()
  {
    return this.bodyResult.fatControl;
  }

  @Override
  protected double getIdealWaterValue()
  {
    return this.bodyResult.muscleControl;
  }

  @Override
  protected BodyAnalysisResult.BodyShape getBodyShape()
  {
    // HIDDEN_FAT is kept for bodyType == 1 and for any value outside 1–9.
    BodyAnalysisResult.BodyShape shape = BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_HIDDEN_FAT;

    switch (this.bodyResult.bodyType)
    {
    case 1:
      break;
    case 2:
      shape = BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_CHUBBY; break;
    case 3:
      shape = BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_BEEFY; break;
    case 4:
      shape = BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_SLIM; break;
    case 5:
      shape = BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_FIT; break;
    case 6:
      shape = BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_ATHLETIC; break;
    case 7:
      shape = BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_SLENDER; break;
    case 8:
      shape = BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_LEAN; break;
    case 9:
      shape = BodyAnalysisResult.BodyShape.VT_BODY_SHAPE_WELL_BUILT;
    }

    return shape;
  }

  @Override
  protected int getIdealScore()
  {
    return (int)this.bodyResult.score;
  }

  @Override
  protected double getIdealProteinValue()
  {
    return this.bodyResult.skeletalMuscleRatio * 100.0D;
  }

  @Override
  protected double[] getStandardRange()
  {
    // Fixed BMI-style bounds, independent of the person.
    return new double[] { 0.0D, 18.4D, 24.9D, 29.9D, 90.0D };
  }
}
