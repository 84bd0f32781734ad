/*
 * Turns one raw frame from the scale into body-composition figures. parseRawData (or withRawBytes)
 * stores every byte as an unsigned int in rawList and sets isError when byte 6 or 7 is 0xff. The
 * getters then read big-endian byte pairs at fixed offsets, mostly divided by 10, and return 0 on
 * an error frame. Derived values and ratings combine these readings with the inherited weight,
 * height, age and sex. A frame must be parsed before any getter is called, and all callers share
 * the one instance from getInstance, so each parse replaces the previous frame.
 */
package com.quanolin.vtble.body;

import com.quanolin.vtble.model.BodyAnalysisResult;
import com.quanolin.vtble.model.MeasureInput;
import com.quanolin.vtble.model.VTBodyConstant;

/**
 * 解析秤上报的原始体成分数据
 */
public class BodyDataParser extends BodyCalculator {


    /**
     * Created on the first getInstance call and returned on every later call.
     */
    protected static BodyDataParser instance6;

    /**
     * Unsigned copy of the last parsed frame, each element in 0..255, indexed by the byte offsets
     * that the getters read.
     */
    private int[] rawList;


    /**
     * Set by each parse. When true, the raw-field getters return 0 whatever the bytes hold.
     */
    private boolean isError = false;


    public static BodyDataParser getInstance() {

        if (instance6 == null) {
            instance6 = new BodyDataParser();
        }
        return instance6;
    }

    @Override
    public BodyCalculator withRawBytes(MeasureInput input, byte[] data) {
        return parseRawData(input, data);
    }

    @Override
    protected double getStandardBmi() {
        // Example: male, height 175 gives 22.8 * 175 * 175 / 10000 = 69.8. getObesityLevel and
        // getIdealMuscleValue compare weight against this value.
        return (isMale() ? 22.8f : 20) * height * height / 10000;
    }

    /**
     * 根据体脂率、体重与体表面积估算年龄
     */
    protected double calculateExceptionAge(double fatValue) {

        // The part of weight left after removing fatValue percent. For example, 20 and 70 give 56.
        double fatMass = (1 - fatValue / 100) * weight;
        double exceptionAge = 0;

        // Every branch below overwrites this starting value. The f literals widen to double with a
        // tiny error, for example 0.1f becomes about 0.1000000015.
        double ratio = 0.1f;
        double bsa = calculateBodySurfaceArea(weight, height);
        // Case 0 and case 1 use their own regression constants. Any other subjectType falls back
        // to fixed constants.
        switch (subjectType) {
            case 0:

                exceptionAge = (34.668 - fatMass / bsa) / 0.1f +
                        (fatValue - 10.74) / 0.2589;
                ratio = 0.2f;

                break;
            case 1:

                exceptionAge = (28.746 - fatMass / bsa) / 0.032f +
                        (fatValue - 21.99) / 0.097;

                ratio = 0.1f;

                break;
            default:
                exceptionAge = 0.2;
                ratio = 0.2;
                break;

        }

        // Weighted blend of real age and half the estimate. For example, ratio 0.2, age 30 and
        // estimate 40 give 0.8*30 + 0.2*40/2 = 28.
        return (1 - ratio) * age + ratio * exceptionAge / 2;
    }

    public BodyDataParser parseRawData(MeasureInput input, byte[] data) {
        // Null data throws here. Data shorter than 8 bytes throws at the 0xff check, and getters
        // that read offsets up to 16 need at least 17 bytes.
        rawList = new int[data.length];

        for (int i = 0; i < data.length; i++) {
            // Masking removes sign extension, so byte -1 becomes 255 rather than -1.
            rawList[i] = data[i] & 0xff;
        }

        // Runs the inherited handling with the same arguments after rawList is filled. Its return
        // value is dropped and this parser is returned instead.
        super.withRawBytes(input, data);

        // Either byte of the water pair at 0xff marks the whole frame as failed and records status
        // 4009. A good frame resets the status to 0.
        if (rawList[6] == 0xff || rawList[7] == 0xff) {
            isError = true;
            BodyComposition.setStatus(4009);
        } else {
            isError = false;
            BodyComposition.setStatus(0);
        }


        return this;
    }

    /**
     * 标准水分
     */
    @Override
    protected double getStandardWater() {
        // Big-endian tenths: bytes 0x01 and 0xF4 give 500, which is 50.0. The value is always
        // computed and replaced by 0 on error.
        double value = (rawList[6] * 256 + rawList[7]) / 10.0;
        return isError ? 0 : value;
    }

    /**
     * 水重
     */
    @Override
    protected double getWaterMass() {
        // Percent of weight. For example, 70 and 55.0 give 38.5, and an error frame gives 0.
        return (weight * getStandardWater() / 100);
    }

    /**
     * 根据重量身高计算体表面积 = Math.pow(weight,0.444) * Math.pow(height,0.663) * 88.83 / 10000
     *
     * @param weight 重量
     * @param height 身高
     */
    protected double calculateBodySurfaceArea(double weight, double height) {
        // For weight 70 and height 175 the powers are about 6.60 and 30.7, giving about 1.80.
        double pow1 = Math.pow(weight, 0.444);
        double pow2 = Math.pow(height, 0.663);
        double bsa = pow1 * pow2 * 88.83 / 10000;
        return bsa;
    }

    @Override
    protected double getMuscleValue() {
        // Bytes 8 and 9, read in tenths.
        double value = (rawList[8] * 256 + rawList[9]) / 10.0;
        return isError ? 0 : value;
    }


    @Override
    protected double getBoneValue() {
        // Takes weight times the percent from getMuscleValue. For example, 70 and 40.0 give 28.0.
        return weight * getMuscleValue() / 100;
    }

    @Override
    protected double getProteinValue() {
        // Bytes 10 and 11, read in tenths.
        double value = (rawList[10] * 256 + rawList[11]) / 10.0;
        return isError ? 0 : value;
    }

    @Override
    protected double getFatValue() {
        // Bytes 12 and 13, read in tenths. getFatMass, getIdealFatValue, getIdealWaterValue and
        // getBodyShape all depend on this value.
        double value = (rawList[12] * 256 + rawList[13]) / 10.0;
        return isError ? 0 : value;
    }

    @Override
    protected double getFatMass() {
        // For example, weight 70 and 20.0 percent give 14.0, and an error frame gives 0.
        return weight * getFatValue() / 100;
    }

    @Override
    protected double getVisceralFatValue() {
        // Reads the same bytes 12 and 13 as getFatValue, then scales by 0.625, so 25.0 becomes
        // 15.625.
        double value = (rawList[12] * 256 + rawList[13]) / 10.0;
        value *= 0.625;
        return isError ? 0 : value;
    }

    @Override
    protected double getMineralValue() {
        //错误码-10000
        return -10000;
    }

    @Override
    protected int getBodyAgeValue() {
        // Bytes 15 and 16 are taken as a whole number, with no division by 10.
        int value = rawList[15] * 256 + rawList[16];
        return isError ? 0 : value;
    }

    //代谢年龄
    @Override
    protected int getMetabolicAgeValue() {
        // The early return skips calculateExceptionAge, so an error frame never reaches the
        // surface-area maths.
        if (isError) {
            return 0;
        }
        // The standard-water reading is passed as the fatValue argument. The cast truncates toward
        // zero, so 28.9 becomes 28.
        return (int) calculateExceptionAge(getStandardWater());
    }


    @Override
    protected int getSkeletalAgeValue() {
        // Single byte 14, with no scaling.
        int value = rawList[14];
        value = isError ? 0 : value;
        // Values below 1 are raised to 1, so an error frame yields 1, not 0.
        return value < 1 ? 1 : value;
    }


    @Override
    protected BodyAnalysisResult.ObesityLevel getObesityLevel() {

        // Percent deviation from getStandardBmi(). Example: weight 80 against 69.8 gives about
        // +14.6, which is normal. With height 0 the base is 0: a positive weight gives Infinity
        // (severe), and weight 0 gives NaN, which fails every comparison and reaches invalid.
        double offset = (weight - getStandardBmi()) / getStandardBmi() * 100;
        // Each band includes its upper bound. For example, an offset of exactly 15 is normal and
        // 15.1 is overweight.
        if (offset < -15) {
            return VTBodyConstant.ObesityConstant.VT_OBESITY_LEVEL_LIGHT;
        } else if (offset <= 15) {
            return VTBodyConstant.ObesityConstant.VT_OBESITY_LEVEL_NORMAL;
        } else if (offset <= 32) {
            return VTBodyConstant.ObesityConstant.VT_OBESITY_LEVEL_OVERWEIGHT;
        } else if (offset <= 52) {
            return VTBodyConstant.ObesityConstant.VT_OBESITY_LEVEL_MILD;
        } else if (offset <= 74) {
            return VTBodyConstant.ObesityConstant.VT_OBESITY_LEVEL_MODERATE;
        } else if (offset > 74) {
            return VTBodyConstant.ObesityConstant.VT_OBESITY_LEVEL_SEVERE;
        } else {
            return VTBodyConstant.ObesityConstant.VT_OBESITY_LEVEL_INVALID;
        }
    }


    @Override
    protected double getBodyScoreValue() {
        // Water reading minus raw byte 14, the same byte as skeletal age. For example, 50.0 and 30
        // give 20.0.
        double value = getStandardWater() - rawList[14];
        return isError ? 0 : value;
    }


    @Override
    protected double getIdealBmiValue() {
        // The share of weight outside the water percent. For example, 70 and 55.0 give 31.5.
        double value = (1 - getStandardWater() / 100) * weight;
        return isError ? 0 : value;
    }

    @Override
    protected double getIdealFatValue() {
        // 0.71f widens to about 0.70999998. For example, a fat mass of 14 gives about 9.94.
        return 0.71f * getFatMass();
    }

    @Override
    protected double getIdealMuscleValue() {
        // This is negative when weight is below getStandardBmi. For example, 65 - 69.8 gives -4.8.
        return weight - getStandardBmi();
    }

    @Override
    protected double getIdealBoneValue() {
        double standardScale;

        // Ages below 10 fail every range check and fall to the last branch, 19.4 for males or 24.4
        // for females.
        if (isMale()) {
            if (age >= 10 && age <= 17) {
                standardScale = 17;
            } else if (age > 17 && age <= 30) {
                standardScale = 18;
            } else if (age > 30 && age <= 40) {
                standardScale = 18.4f;
            } else if (age > 40 && age <= 60) {
                standardScale = 19;
            } else {
                standardScale = 19.4f;
            }
        } else {
            if (age >= 10 && age <= 17) {
                standardScale = 22;
            } else if (age > 17 && age <= 30) {
                standardScale = 23;
            } else if (age > 30 && age <= 40) {
                standardScale = 23.4f;
            } else if (age > 40 && age <= 60) {
                standardScale = 24;
            } else {
                standardScale = 24.4f;
            }
        }

        double standardWeight = standardScale * weight / 100;
        double boneStandardWeight = getWaterMass() - standardWeight;
        // For example, a male aged 25 weighing 70 with water 55.0 gives 38.5 - 12.6 = 25.9. Any
        // negative result is clamped to 0.
        return (boneStandardWeight < 0) ? 0 : boneStandardWeight;
    }

    @Override
    protected double getIdealWaterValue() {

        double minValue = 0f;

        // The floor is a share of weight, chosen by sex and by whether age is under 18.
        if (isMale()) {
            if (age < 18) {
                minValue = weight * 0.3f;
            } else {
                minValue = weight * 0.25f;
            }
        } else {
            if (age < 18) {
                minValue = weight * 0.25f;
            } else {
                minValue = weight * 0.2f;
            }
        }
        // Returns the negative shortfall below the floor, or 0 otherwise. For example, a woman of
        // 60 kg with 15.0 percent fat has 9 against a floor of 12, giving about -3.
        return getFatMass() < minValue ? getFatMass() - minValue : 0;
    }

    @Override
    protected BodyAnalysisResult.BodyShape getBodyShape() {
        double water = getStandardWater();
        double fat = getFatValue();
        boolean isMale = isMale();

        // Level 1 is below the lower bound and level 2 is up to and including the upper bound. The
        // youngest band includes age 18, unlike getIdealWaterValue, which uses age under 18.
        int waterLevel;
        if (isMale) {
            if (age <= 18) {
                if (water < 9) {
                    waterLevel = 1;
                } else if (water <= 21) {
                    waterLevel = 2;
                } else {
                    waterLevel = 3;
                }
            } else if (age <= 40) {
                if (water < 10) {
                    waterLevel = 1;
                } else if (water <= 21) {
                    waterLevel = 2;
                } else {
                    waterLevel = 3;
                }
            } else if (age <= 60) {
                if (water < 11) {
                    waterLevel = 1;
                } else if (water <= 22) {
                    waterLevel = 2;
                } else {
                    waterLevel = 3;
                }

            } else {
                if (water < 13) {
                    waterLevel = 1;
                } else if (water <= 24) {
                    waterLevel = 2;
                } else {
                    waterLevel = 3;
                }
            }

        } else {
            if (age <= 18) {
                if (water < 19) {
                    waterLevel = 1;
                } else if (water <= 33) {
                    waterLevel = 2;
                } else {
                    waterLevel = 3;
                }
            } else if (age <= 40) {
                if (water < 20) {
                    waterLevel = 1;
                } else if (water <= 34) {
                    waterLevel = 2;
                } else {
                    waterLevel = 3;
                }
            } else if (age <= 60) {
                if (water < 21) {
                    waterLevel = 1;
                } else if (water <= 35) {
                    waterLevel = 2;
                } else {
                    waterLevel = 3;
                }
            } else {
                if (water < 22) {
                    waterLevel = 1;
                } else if (water <= 36) {
                    waterLevel = 2;
                } else {
                    waterLevel = 3;
                }
            }

        }

        // Uses the same three-level scheme, with two age bands per sex.
        int fatLevel;
        if (isMale) {
            if (age <= 18) {
                if (fat < 30) {
                    fatLevel = 1;
                } else if (fat <= 75) {
                    fatLevel = 2;
                } else {
                    fatLevel = 3;
                }
            } else {
                if (fat < 25) {
                    fatLevel = 1;
                } else if (fat <= 55) {
                    fatLevel = 2;
                } else {
                    fatLevel = 3;
                }
            }
        } else {
            if (age <= 18) {
                if (fat < 25) {
                    fatLevel = 1;
                } else if (fat <= 65) {
                    fatLevel = 2;
                } else {
                    fatLevel = 3;
                }
            } else {
                if (fat < 20) {
                    fatLevel = 1;
                } else if (fat <= 55) {
                    fatLevel = 2;
                } else {
                    fatLevel = 3;
                }
            }
        }

        // Water level and fat level are matched pairwise to one of nine shapes.
        if (waterLevel == 1 && fatLevel == 1) {
            return VTBodyConstant.BodyShape.VT_BODY_SHAPE_SLENDER; // 修长
        } else if (waterLevel == 1 && fatLevel == 2) {
            return VTBodyConstant.BodyShape.VT_BODY_SHAPE_LEAN; //偏瘦
        } else if (waterLevel == 1 && fatLevel == 3) {
            return VTBodyConstant.BodyShape.VT_BODY_SHAPE_WELL_BUILT;  //健壮
        } else if (waterLevel == 2 && fatLevel == 1) {
            return VTBodyConstant.BodyShape.VT_BODY_SHAPE_SLIM;  //苗条
        } else if (waterLevel == 2 && fatLevel == 2) {
            return VTBodyConstant.BodyShape.VT_BODY_SHAPE_FIT;  //合适
        } else if (waterLevel == 2 && fatLevel == 3) {
            return VTBodyConstant.BodyShape.VT_BODY_SHAPE_ATHLETIC;  //健壮
        } else if (waterLevel == 3 && fatLevel == 1) {
            return VTBodyConstant.BodyShape.VT_BODY_SHAPE_HIDDEN_FAT;  //隐藏肥胖
        } else if (waterLevel == 3 && fatLevel == 2) {
            return VTBodyConstant.BodyShape.VT_BODY_SHAPE_CHUBBY;  //偏胖
        } else if (waterLevel == 3 && fatLevel == 3) {
            return VTBodyConstant.BodyShape.VT_BODY_SHAPE_BEEFY;  //肥胖
        } else {
            return VTBodyConstant.BodyShape.VT_BODY_SHAPE_ERROR;
        }
    }

    @Override
    protected BodyAnalysisResult.NutritionState getNutritionValue() {


        double value = getBmi();

        // Bands include their upper bound. For example, a BMI of 24.0 is normal and 24.01 is
        // overnutrition.
        if (value <= 16) {
            return VTBodyConstant.NutritionConstant.VT_NUTRITRUE_STATE_SEVERELY_MALNUTRITION;
        } else if (value <= 17.5) {
            return VTBodyConstant.NutritionConstant.VT_NUTRITRUE_STATE_MODERATE_MALNUTRITION;
        } else if (value <= 18.5) {
            return VTBodyConstant.NutritionConstant.VT_NUTRITRUE_STATE_MALNUTRITION;
        } else if (value <= 24) {
            return VTBodyConstant.NutritionConstant.VT_NUTRITRUE_STATE_NORMAL;
        } else if (value <= 28) {
            return VTBodyConstant.NutritionConstant.VT_NUTRITRUE_STATE_OVERNUTRITION;
        } else {
            return VTBodyConstant.NutritionConstant.VT_NUTRITRUE_STATE_SEVERLY_OVERNUTRITION;
        }

    }

    @Override
    protected int getIdealScore() {

        double bmi = getBmi();
        int score = 0;

        double bmiScore = 0, waterScore = 0;

        double bmiInner = 0, bmiResult = 0, bmiMin = 0;
        double resultScoreMin = 0, resultScoreMax = 0;
        // BMI maps linearly to a score range inside each band. For example, 20 gives 1 - 2/3.5 =
        // 0.43 and a score of 84 + 16*0.43 = 90.9, while 22 gives 100. A BMI above 50 drives the
        // result below 30.
        if (bmi <= 18.5) {
            bmiMin = 0;
            bmiInner = 18.5;
            resultScoreMin = 50;
            resultScoreMax = 84;
        } else if (bmi < 25) {
            bmiMin = 18.5;
            bmiInner = 22;
            resultScoreMin = 84;
            resultScoreMax = 100;
        } else {
            bmiMin = 0;
            bmiInner = 25;
            resultScoreMin = 30;
            resultScoreMax = 84;
        }

        bmiResult = 1- (Math.abs(bmiInner - bmi) / Math.abs(bmiInner - bmiMin));
        bmiScore = resultScoreMin + (resultScoreMax - resultScoreMin) * bmiResult;

        // resultScoreMin and resultScoreMax from the BMI part are overwritten in every water
        // branch below.
        double waterMin = 0;
        double waterInner = 0, waterResult = 0;


        // An error frame gives 0 here, which lands in the lowest band: 1 - 12.5/12.5 = 0, so the
        // water score is 50 when age is 18 to 30.
        double water = getStandardWater();

        // Ages below 10 skip this branch and are scored in the next one, which covers age up to
        // 30.
        if (age >= 10 && age <= 17) {

            if (water <= 12.1) {
                waterMin = 0;
                waterInner = 12.1f;
                resultScoreMin = 50;
                resultScoreMax = 84;
            } else if (water < 17) {
                waterMin = 17;
                waterInner = 14.5;
                resultScoreMin = 84;
                resultScoreMax = 100;
            } else {
                waterMin = 0;
                waterInner = 17;
                resultScoreMin = 30;
                resultScoreMax = 84;
            }

        } else if (age <= 30) {

            if (water <= 12.5) {
                waterMin = 0;
                waterInner = 12.5;
                resultScoreMin = 50;
                resultScoreMax = 84;
            } else if (water < 18) {
                // In the middle band, waterMin holds the upper bound and waterInner the midpoint.
                // For example, water 13 gives 1 - 2/3 = 0.33 and a score of 89.3.
                waterMin = 18;
                waterInner = 15;
                resultScoreMin = 84;
                resultScoreMax = 100;
            } else {
                waterMin = 0;
                waterInner = 18;
                resultScoreMin = 30;
                resultScoreMax = 84;
            }
        } else if (age <= 40) {
            if (water <= 13.1) {
                waterMin = 0;
                waterInner = 13.1f;
                resultScoreMin = 50;
                resultScoreMax = 84;
            } else if (water < 18.4) {
                waterMin = 18.4f;
                waterInner = 15.5;
                resultScoreMin = 84;
                resultScoreMax = 100;
            } else {
                waterMin = 0;
                waterInner = 18.4f;
                resultScoreMin = 30;
                resultScoreMax = 84;
            }
        } else if (age <= 60) {
            if (water <= 13.5) {
                waterMin = 0;
                waterInner = 13.5;
                resultScoreMin = 50;
                resultScoreMax = 84;
            } else if (water < 19) {
                waterMin = 19;
                waterInner = 16;
                resultScoreMin = 84;
                resultScoreMax = 100;
            } else {
                waterMin = 0;
                waterInner = 19;
                resultScoreMin = 30;
                resultScoreMax = 84;
            }
        } else {
            if (water <= 14.1) {
                waterMin = 0;
                waterInner = 14.1f;
                resultScoreMin = 50;
                resultScoreMax = 84;
            } else if (water < 19.4) {
                waterMin = 19.4f;
                waterInner = 16.5;
                resultScoreMin = 84;
                resultScoreMax = 100;
            } else {
                waterMin = 0;
                waterInner = 19.4f;
                resultScoreMin = 30;
                resultScoreMax = 84;
            }
        }

        waterResult = 1 - (Math.abs(waterInner - water) / Math.abs(waterInner - waterMin));
        waterScore = resultScoreMin + (resultScoreMax - resultScoreMin) * waterResult;

        // Equal halves, clamped to 10..100, then truncated by the int cast. For example, 90.9 and
        // 89.3 average to 90.1, which becomes 90.
        double total = 0.5 * (bmiScore) + 0.5 * (waterScore);
        if (total > 100) {
            total = 100;
        }
        if (total < 10) {
            total = 10;
        }
        score = (int) total;

        return score;
    }

}
