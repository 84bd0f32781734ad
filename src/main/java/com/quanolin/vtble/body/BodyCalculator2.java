/*
 * Turns one scale reading into body-composition figures through the com.senhe.fat calculator, and
 * supplies the bounds those figures are graded against. measure runs the base setup first. Unless
 * the input asks to skip analysis, it then builds a BodyInput, stores a new BodyResult and maps
 * that result's status onto the inherited result's error code. The value getters read the stored
 * BodyResult, some scaled by 100, so they need an earlier measure call. The range methods return
 * bound arrays starting at 0, built from tables keyed on sex, age, weight, height or subjectType;
 * applyPercent turns some of them from percent of weight into kilograms.
 */
package com.quanolin.vtble.body;

import com.senhe.fat.BodyResult;
import com.quanolin.vtble.Logger;
import com.quanolin.vtble.model.BodyAnalysisResult;
import com.quanolin.vtble.model.MeasureInput;

public class BodyCalculator2
  extends BodyCalculator
{
  /**
   * Shared instance created lazily by getInstance. Because it is shared, bodyResult carries over
   * from one measure call to the next.
   */
  protected static BodyCalculator2 instance4 = null;
  /**
   * Output of the last calculation that got past the skip check. It is null until then, and the
   * value getters all read it.
   */
  private BodyResult bodyResult;

  /**
   * Creates the instance on the first call and returns that same object on every later call.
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
    // Each bound is scaled by the inherited weight, so at 70 kg a bound of 50 becomes 35. An empty
    // array gives an empty array.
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
    double bmrPerKg;
    // Age bands include their upper limit, so age 12 uses the first row and 12.5 the second. The
    // per-kilogram factor within a row is chosen by sex.
    if (this.age <= 12.0D)
    {
      bmrPerKg = isMale() ? 36.0D : 34.0D;
    }
    else if (this.age <= 15.0D)
    {
      bmrPerKg = isMale() ? 30.0D : 29.0D;
    }
    else if (this.age <= 17.0D)
    {
      bmrPerKg = isMale() ? 26.0D : 24.0D;
    }
    else if (this.age <= 29.0D)
    {
      bmrPerKg = isMale() ? 23.0D : 22.0D;
    }
    else if (this.age <= 49.0D)
    {
      bmrPerKg = isMale() ? 21.0D : 20.0D;
    }
    else
    {
      bmrPerKg = isMale() ? 20.0D : 19.0D;
    }

    // The array is {0, base, 1.5 × base}. A male aged 30 at 70 kg gives 21 × 70 = 1470 and a top
    // of 2205.
    double[] range = new double[] { 0.0D, bmrPerKg * this.weight, 0.0D };

    range[2] = (range[1] * 1.5D);

    return range;
  }

  @Override
  protected double[] getFatRange()
  {
    double highCut;
    double lowCut;
    // Bounds depend on sex and a weight band whose upper limit is inclusive. A male at 70 kg gets
    // {0, 2.8, 3.0, 4.5}, and the top is always 1.5 times highCut.
    if (isMale())
    {
      if (this.weight <= 60.0D)
      {
        lowCut = 2.4D;
        highCut = 2.6D;
      }
      else if (this.weight <= 75.0D)
      {
        lowCut = 2.8D;
        highCut = 3.0D;
      }
      else
      {
        lowCut = 3.1D;
        highCut = 3.3D;
      }
    }
    else if (this.weight <= 45.0D)
    {
      lowCut = 1.7D;
      highCut = 1.9D;
    }
    else if (this.weight <= 60.0D)
    {
      lowCut = 2.1D;
      highCut = 2.3D;
    }
    else
    {
      lowCut = 2.4D;
      highCut = 2.6D;
    }

    return new double[] { 0.0D, lowCut, highCut, highCut * 1.5D };
  }

  @Override
  protected double[] getMuscleRange() {
    double lowCut;
    double upperMidCut;
    double highCut;
    double lowerMidCut;
    // subjectType 0 and 1 each have their own age table, and every band includes its upper age.
    if (this.subjectType == 0)
    {
      if (this.age <= 7.0D)
      {
        lowCut = 6.9D;
        upperMidCut = 24.9D;
        highCut = 29.9D;
        lowerMidCut = 15.9D;
      }
      else if (this.age <= 11.0D)
      {
        lowCut = 6.9D;
        upperMidCut = 25.9D;
        highCut = 29.9D;
        lowerMidCut = 15.9D;
      }
      else if (this.age <= 13.0D)
      {
        lowCut = 6.9D;
        upperMidCut = 24.9D;
        highCut = 29.9D;
        lowerMidCut = 15.9D;
      }
      else if (this.age <= 14.0D)
      {
        lowCut = 6.9D;
        upperMidCut = 24.9D;
        highCut = 28.9D;
        lowerMidCut = 14.9D;
      }
      else if (this.age <= 15.0D)
      {
        lowCut = 7.9D;
        upperMidCut = 23.9D;
        highCut = 28.9D;
        lowerMidCut = 14.9D;
      }
      else if (this.age <= 16.0D)
      {
        lowCut = 7.9D;
        upperMidCut = 23.9D;
        highCut = 27.9D;
        lowerMidCut = 15.9D;
      }
      else if (this.age <= 17.0D)
      {
        lowCut = 8.9D;
        upperMidCut = 22.9D;
        highCut = 27.9D;
        lowerMidCut = 15.9D;
      }
      else if (this.age <= 39.0D)
      {
        lowCut = 10.9D;
        upperMidCut = 21.9D;
        highCut = 26.9D;
        lowerMidCut = 16.9D;
      }
      else if (this.age <= 59.0D)
      {
        lowCut = 11.9D;
        upperMidCut = 22.9D;
        highCut = 27.9D;
        lowerMidCut = 17.9D;
      }
      else
      {
        lowCut = 13.9D;
        upperMidCut = 24.9D;
        highCut = 29.9D;
        lowerMidCut = 19.9D;
      }
    }
    else if (this.subjectType == 1)
    {
      if (this.age <= 6.0D)
      {
        lowCut = 7.9D;
        upperMidCut = 24.9D;
        highCut = 28.9D;
        lowerMidCut = 15.9D;
      }
      else if (this.age <= 7.0D)
      {
        lowCut = 8.9D;
        upperMidCut = 24.9D;
        highCut = 29.9D;
        lowerMidCut = 16.9D;
      }
      else if (this.age <= 8.0D)
      {
        lowCut = 9.9D;
        upperMidCut = 25.9D;
        highCut = 30.9D;
        lowerMidCut = 17.9D;
      }
      else if (this.age <= 9.0D)
      {
        lowCut = 9.9D;
        upperMidCut = 27.9D;
        highCut = 31.9D;
        lowerMidCut = 18.9D;
      }
      else if (this.age <= 10.0D)
      {
        lowCut = 10.9D;
        upperMidCut = 28.9D;
        highCut = 32.9D;
        lowerMidCut = 19.9D;
      }
      else if (this.age <= 11.0D)
      {
        lowCut = 12.9D;
        upperMidCut = 30.9D;
        highCut = 34.9D;
        lowerMidCut = 21.9D;
      }
      else if (this.age <= 12.0D)
      {
        lowCut = 13.9D;
        upperMidCut = 31.9D;
        highCut = 35.9D;
        lowerMidCut = 22.9D;
      }
      else if (this.age <= 13.0D)
      {
        lowCut = 14.9D;
        upperMidCut = 33.9D;
        highCut = 37.9D;
        lowerMidCut = 24.9D;
      }
      else if (this.age <= 14.0D)
      {
        lowCut = 16.9D;
        upperMidCut = 34.9D;
        highCut = 38.9D;
        lowerMidCut = 25.9D;
      }
      else if (this.age <= 15.0D)
      {
        lowCut = 17.9D;
        upperMidCut = 35.9D;
        highCut = 39.9D;
        lowerMidCut = 26.9D;
      }
      else if (this.age <= 16.0D)
      {
        lowCut = 18.9D;
        upperMidCut = 36.9D;
        highCut = 40.9D;
        lowerMidCut = 27.9D;
      }
      else if (this.age <= 17.0D)
      {
        lowCut = 19.9D;
        upperMidCut = 36.9D;
        highCut = 40.9D;
        lowerMidCut = 27.9D;
      }
      else if (this.age <= 39.0D)
      {
        lowCut = 20.9D;
        upperMidCut = 34.9D;
        highCut = 39.9D;
        lowerMidCut = 27.9D;
      }
      else if (this.age <= 59.0D)
      {
        lowCut = 21.9D;
        upperMidCut = 35.9D;
        highCut = 40.9D;
        lowerMidCut = 28.9D;
      }
      else
      {
        lowCut = 22.9D;
        upperMidCut = 36.9D;
        highCut = 41.9D;
        lowerMidCut = 29.9D;
      }
    }
    else
    {
      // Any subjectType other than 0 or 1 yields {0, 0, 0, 0, 0, 0}.
      lowCut = 0.0D;
      upperMidCut = 0.0D;
      highCut = 0.0D;
      lowerMidCut = 0.0D;
    }

    // The order is lowCut, lowerMidCut, upperMidCut, highCut, not declaration order. This keeps
    // the bounds ascending: subjectType 0 at age 7 gives {0, 6.9, 15.9, 24.9, 29.9, 44.85}.
    return new double[] { 0.0D, lowCut, lowerMidCut, upperMidCut, highCut, highCut * 1.5D };
  }

  @Override
  protected double[] getBodyWaterRange() {
    // Reuses the muscle table as percentages of weight. subjectType 0, age 30 at 60 kg gives {0,
    // 6.54, 10.14, 13.14, 16.14, 24.21}.
    return applyPercent(getMuscleRange());
  }

  @Override
  protected double[] getBoneRange()
  {
    // Fixed by sex only. The top bound is 1.5 times the middle one: 97.5 for males and 90 for
    // females.
    if (isMale())
    {
      return new double[] { 0.0D, 55.0D, 65.0D, 97.5D };
    }

    return new double[] { 0.0D, 45.0D, 60.0D, 90.0D };
  }

  @Override
  protected double[] getProteinRange()
  {
    // Treats the bone table as percentages of weight, so a male at 70 kg gets {0, 38.5, 45.5,
    // 68.25}.
    return applyPercent(getBoneRange());
  }

  @Override
  protected double[] getSubcutaneousFatRange()
  {
    double highCut;
    double lowCut;
    if (isMale())
    {
      // Height bands end at 159 and 169 inclusive. A female 165 tall gets {0, 32.8, 37.4, 56.1}.
      if (this.height <= 159)
      {
        lowCut = 38.4D;
        highCut = 46.4D;
      }
      else if (this.height <= 169)
      {
        lowCut = 43.9D;
        highCut = 52.3D;
      }
      else
      {
        lowCut = 49.4D;
        highCut = 59.3D;
      }
    }
    else if (this.height <= 159)
    {
      lowCut = 29.0D;
      highCut = 34.6D;
    }
    else if (this.height <= 169)
    {
      lowCut = 32.8D;
      highCut = 37.4D;
    }
    else
    {
      lowCut = 36.4D;
      highCut = 42.4D;
    }

    return new double[] { 0.0D, lowCut, highCut, highCut * 1.5D };
  }

  @Override
  protected double[] getProteinMassRange()
  {
    // Unlike most tables here, the top bound is a fixed 100 rather than 1.5 times the upper cut.
    if (isMale())
    {
      return new double[] { 0.0D, 72.0D, 82.0D, 100.0D };
    }

    return new double[] { 0.0D, 65.0D, 75.0D, 100.0D };
  }

  @Override
  protected double[] getMineralRange()
  {
    // Same for everyone. The last entry is 1.5 times 17.9, about 26.85.
    return new double[] { 0.0D, 15.9D, 17.9D, 26.849999999999998D };
  }

  @Override
  protected double[] getFatMassRange()
  {
    // Takes the mineral table as percentages of weight, so at 70 kg it becomes {0, 11.13, 12.53,
    // 18.795}.
    return applyPercent(getMineralRange());
  }

  @Override
  protected double[] getWaterMassRange()
  {
    // Takes the ideal-weight table as percentages of weight, so a female at 60 kg gets {0, 24, 30,
    // 45}.
    return applyPercent(getIdealWeightRange());
  }

  @Override
  protected double[] getIdealWeightRange()
  {
    if (isMale())
    {
      return new double[] { 0.0D, 50.0D, 60.0D, 90.0D };
    }

    return new double[] { 0.0D, 40.0D, 50.0D, 75.0D };
  }

  @Override
  protected double[] getVisceralFatLevelRange()
  {
    double highCut;
    double lowCut;
    if (isMale())
    {
      // Chosen by sex and by age bands ending at 39 and 59 inclusive. A male aged 45 gets {0, 8.9,
      // 25, 37.5}.
      if (this.age <= 39.0D)
      {
        lowCut = 6.9D;
        highCut = 22.0D;
      }
      else if (this.age <= 59.0D)
      {
        lowCut = 8.9D;
        highCut = 25.0D;
      }
      else
      {
        lowCut = 10.9D;
        highCut = 26.0D;
      }
    }
    else if (this.age <= 39.0D)
    {
      lowCut = 17.9D;
      highCut = 34.0D;
    }
    else if (this.age <= 59.0D)
    {
      lowCut = 19.9D;
      highCut = 36.0D;
    }
    else
    {
      lowCut = 21.9D;
      highCut = 38.0D;
    }

    return new double[] { 0.0D, lowCut, highCut, highCut * 1.5D };
  }

  @Override
  protected double[] getBodyAgeRange()
  {
    // A fixed five-entry bound set with no 1.5 top factor; it does not depend on the measured
    // person.
    return new double[] { 0.0D, 5.0D, 10.0D, 15.0D, 60.0D };
  }

  @Override
  protected double[] getMuscleRateRange() {
    double lowCut;
    double highCut;
    double upperMidCut;
    double lowerMidCut;
    if (isMale())
    {
      // Males and females use separate age tables. The female rows start one year lower, at 6, and
      // every band includes its upper age.
      if (this.age <= 7.0D)
      {
        lowCut = 70.0D;
        highCut = 93.0D;
        upperMidCut = 84.0D;
        lowerMidCut = 75.0D;
      }
      else if (this.age <= 11.0D)
      {
        lowCut = 70.0D;
        highCut = 93.0D;
        upperMidCut = 84.0D;
        lowerMidCut = 74.0D;
      }
      else if (this.age <= 13.0D)
      {
        lowCut = 70.0D;
        highCut = 93.0D;
        upperMidCut = 84.0D;
        lowerMidCut = 75.0D;
      }
      else if (this.age <= 14.0D)
      {
        lowCut = 71.0D;
        highCut = 93.0D;
        upperMidCut = 85.0D;
        lowerMidCut = 75.0D;
      }
      else if (this.age <= 15.0D)
      {
        lowCut = 71.0D;
        highCut = 92.0D;
        upperMidCut = 84.0D;
        lowerMidCut = 76.0D;
      }
      else if (this.age <= 16.0D)
      {
        lowCut = 72.0D;
        highCut = 92.0D;
        upperMidCut = 84.0D;
        lowerMidCut = 76.0D;
      }
      else if (this.age <= 17.0D)
      {
        lowCut = 72.0D;
        highCut = 91.0D;
        upperMidCut = 84.0D;
        lowerMidCut = 77.0D;
      }
      else if (this.age <= 39.0D)
      {
        lowCut = 73.0D;
        highCut = 89.0D;
        upperMidCut = 83.0D;
        lowerMidCut = 78.0D;
      }
      else if (this.age <= 59.0D)
      {
        lowCut = 72.0D;
        highCut = 88.0D;
        upperMidCut = 82.0D;
        lowerMidCut = 77.0D;
      }
      else
      {
        lowCut = 70.0D;
        highCut = 86.0D;
        upperMidCut = 80.0D;
        lowerMidCut = 75.0D;
      }
    }
    else if (this.age <= 6.0D)
    {
      lowCut = 71.0D;
      highCut = 92.0D;
      upperMidCut = 84.0D;
      lowerMidCut = 75.0D;
    }
    else if (this.age <= 7.0D)
    {
      lowCut = 71.0D;
      highCut = 91.0D;
      upperMidCut = 83.0D;
      lowerMidCut = 75.0D;
    }
    else if (this.age <= 8.0D)
    {
      lowCut = 69.0D;
      highCut = 90.0D;
      upperMidCut = 82.0D;
      lowerMidCut = 74.0D;
    }
    else if (this.age <= 9.0D)
    {
      lowCut = 68.0D;
      highCut = 90.0D;
      upperMidCut = 81.0D;
      lowerMidCut = 72.0D;
    }
    else if (this.age <= 10.0D)
    {
      lowCut = 68.0D;
      highCut = 89.0D;
      upperMidCut = 80.0D;
      lowerMidCut = 71.0D;
    }
    else if (this.age <= 11.0D)
    {
      lowCut = 65.0D;
      highCut = 87.0D;
      upperMidCut = 78.0D;
      lowerMidCut = 69.0D;
    }
    else if (this.age <= 12.0D)
    {
      lowCut = 64.0D;
      highCut = 86.0D;
      upperMidCut = 77.0D;
      lowerMidCut = 68.0D;
    }
    else if (this.age <= 13.0D)
    {
      lowCut = 62.0D;
      highCut = 85.0D;
      upperMidCut = 75.0D;
      lowerMidCut = 66.0D;
    }
    else if (this.age <= 14.0D)
    {
      lowCut = 61.0D;
      highCut = 84.0D;
      upperMidCut = 74.0D;
      lowerMidCut = 65.0D;
    }
    else if (this.age <= 15.0D)
    {
      lowCut = 60.0D;
      highCut = 83.0D;
      upperMidCut = 73.0D;
      lowerMidCut = 64.0D;
    }
    else if (this.age <= 16.0D)
    {
      lowCut = 59.0D;
      highCut = 82.0D;
      upperMidCut = 72.0D;
      lowerMidCut = 63.0D;
    }
    else if (this.age <= 17.0D)
    {
      lowCut = 59.0D;
      highCut = 80.0D;
      upperMidCut = 72.0D;
      lowerMidCut = 63.0D;
    }
    else if (this.age <= 39.0D)
    {
      lowCut = 60.0D;
      highCut = 79.0D;
      upperMidCut = 72.0D;
      lowerMidCut = 65.0D;
    }
    else if (this.age <= 59.0D)
    {
      lowCut = 59.0D;
      highCut = 78.0D;
      upperMidCut = 71.0D;
      lowerMidCut = 65.0D;
    }
    else
    {
      lowCut = 58.0D;
      highCut = 77.0D;
      upperMidCut = 70.0D;
      lowerMidCut = 64.0D;
    }

    // The table rows are percentages of body weight and are converted to kg here, with
    // lowCut < lowerMidCut < upperMidCut < highCut. A male aged 30 at 70 kg gives {0, 51.1,
    // 54.6, 58.1, 62.3, 93.45}.
    lowCut = lowCut * this.weight / 100.0D;
    lowerMidCut = lowerMidCut * this.weight / 100.0D;
    upperMidCut = upperMidCut * this.weight / 100.0D;
    highCut = highCut * this.weight / 100.0D;

    return new double[] { 0.0D, lowCut, lowerMidCut, upperMidCut, highCut, highCut * 1.5D };
  }

  @Override
  protected double[] getBmiWeightRange()
  {
    // Reads the stored result, so a completed measure call must come first. getStandardBmi and
    // getStandardWeight return this same field.
    double standard = this.bodyResult.standardWeight;
    // Bounds sit at ±10% and ±20% of the standard weight, and the top is 1.5 times the +20% bound. A
    // value of 60 gives {0, 48, 54, 66, 72, 108}.
    double tenPercent = 0.1D * standard;
    double twentyPercent = 0.2D * standard;
    return new double[] { 0.0D, standard - twentyPercent, standard - tenPercent, tenPercent + standard, standard + twentyPercent, (standard + twentyPercent) * 1.5D };
  }

  @Override
  public double getBmi()
  {
    return this.bodyResult.bmi;
  }

  @Override
  protected int[] getScoreLevels()
  {
    // Score cut points in ascending order, from 0 up to 100.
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
    // Routes the base-typed entry point to the full calculation. measure calls the base class's
    // version directly, so this does not recurse.
    return measure(input, height, age);
  }

  @Override
  protected double getStandardWater()
  {
    // Scales the stored fatRatio by 100, so 0.22 returns 22.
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
    // Runs the base class's setup with the same arguments before anything else. Calling this
    // class's withNoMeasurement here instead of super would loop back into this method.
    super.withNoMeasurement(input, height, age);

    // When analysis is skipped, this method leaves bodyResult untouched. The getters then see the
    // previous calculation, or a null result if none has run yet.
    if (input.isAnalysisSkipped())
    {
      return this;
    }

    int gender = input.getGender();

    // The casts truncate impedance and age, so an age of 29.9 becomes 29. gender % 2 folds a
    // non-negative code to 0 or 1, turning 2 into 0 and 3 into 1.
    com.senhe.fat.BodyInput measurement = new com.senhe.fat.BodyInput(input.getWeight(), height, (int)input.getImpedance(), (int)age, gender % 2);

    // bodyResult is replaced before calculate() runs. Even a non-zero status leaves the new object in
    // place for the getters.
    int status = (this.bodyResult = new BodyResult()).calculate(measurement);
    // Logs the raw status before it is mapped.
    Logger.log("1019Calc", "execueSenhe:getError1 " + status);

    // Map the library's status to the result's error code; unknown codes leave it untouched.
    switch (status)
    {
    // Statuses 1, 2 and 4 all map to 4006; status 3 becomes 4013 and status 5 becomes 4008.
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
    // A zero status writes 0, replacing any code already set on the result.
    case 0:
      this.result.setErrorCode(0);
    }

    return this;
  }

  @Override
  protected double getFatValue()
  {
    // Returns musclePercent as stored, with no scaling.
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
    // Multiplies boneRatio by 100, unlike the nearby mass getters, which return their field as
    // stored.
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
    // The cast drops the fraction of bmr, so 1469.8 gives 1469. The two age getters below truncate
    // the same way.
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
    // visceralFatLevel is cut to an int the same way, so 9.5 gives 9.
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
    // Difference between the inherited weight and the stored standard weight. 70 kg against 65
    // gives 5, and a person below the standard weight gets a negative value.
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

    // Types 2 to 9 each select one shape, so 5 gives FIT and 9 gives WELL_BUILT.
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
    // Truncates the score, so 89.7 becomes 89.
    return (int)this.bodyResult.score;
  }

  @Override
  protected double getIdealProteinValue()
  {
    // Scales skeletalMuscleRatio by 100, so 0.4 returns 40.
    return this.bodyResult.skeletalMuscleRatio * 100.0D;
  }

  @Override
  protected double[] getStandardRange()
  {
    // Fixed bounds used for every measurement: four ascending cut points after the leading 0.
    return new double[] { 0.0D, 18.4D, 24.9D, 29.9D, 90.0D };
  }
}
