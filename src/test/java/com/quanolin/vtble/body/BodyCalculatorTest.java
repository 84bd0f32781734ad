/*
 * Robolectric tests of the body-composition calculators, mostly through the model that
 * forType(1007) installs. That model is given one fixed scale packet through withRawBytes before
 * parseWithImpedance. The tests check the computed composition and its standard ranges, how sex
 * changes the standards, and that baby and child subjects get only BMI-based values with -10000
 * elsewhere. They also check the error codes for out-of-range input. forType keeps the selected
 * model in static state, so each helper call selects its model again, and reset clears that state.
 */
package com.quanolin.vtble.body;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quanolin.vtble.model.BodyAnalysisResult;
import com.quanolin.vtble.model.BodyAnalysisResult.BodyShape;
import com.quanolin.vtble.model.BodyAnalysisResult.NutritionState;
import com.quanolin.vtble.model.MeasureInput;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The calculators call android.util.Log and TextUtils, hence Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public class BodyCalculatorTest {
    /**
     * The tolerance for every double comparison below.
     */
    private static final double DELTA = 0.01;

    /**
     * A scale packet as BodyDataParser reads it: bytes 6-7, 8-9, 10-11 and 12-13 are tenths (15.0,
     * 55.0, 2.9, 40.0), byte 14 is 7 and bytes 15-16 are 1600.
     */
    private static final byte[] PACKET = {(byte) 0xAC, 0x01, 0, 0, 0, 0, 0x00, (byte) 0x96, 0x02, 0x26, 0x00, 0x1D,
            0x01, (byte) 0x90, 0x07, 0x06, 0x40};

    /**
     * The adult reference subject: 30 years, 175 cm, 70 kg, impedance 500. The woman case in
     * sexSelectsTheStandards differs only in its first two arguments.
     */
    private static final MeasureInput MAN = new MeasureInput(0, 0, 30, 175, 70, 500);

    private static BodyAnalysisResult parsePacket(MeasureInput input, byte[] packet) {
        // The model is selected on every call because other tests leave a different one installed.
        BodyCalculator calculator = BodyCalculator.forType(1007);
        calculator.withRawBytes(input, packet);
        return calculator.parseWithImpedance(input, input.getWeight(), input.getImpedance(), 0, "fat12");
    }

    @Test
    public void scaleReadingGivesBodyComposition() {
        BodyAnalysisResult r = parsePacket(MAN, PACKET);

        assertEquals(0, r.getResultCode());
        // 70 / 1.75² = 22.857, which rounds to 22.86.
        assertEquals(22.86, r.bmi, DELTA);
        // The packet's values land in the fields BodyDataParser maps them to
        assertEquals(15.0, r.waterRate, DELTA);
        assertEquals(10.5, r.waterMass, DELTA);
        assertEquals(55.0, r.muscle, DELTA);
        assertEquals(2.9, r.protein, DELTA);
        assertEquals(40.0, r.fat, DELTA);
        assertEquals(25.0, r.visceralFat, DELTA);
        assertEquals(7, r.skeletalAge);
        assertEquals(1600, r.bodyAge);
        // Computed from age, water and body surface area, and from BMI and water
        assertEquals(27, r.metabolicAge);
        assertEquals(98, r.score);
        assertEquals(69.83, r.standardWeight, DELTA);
        assertEquals(BodyShape.VT_BODY_SHAPE_FIT.value, r.bodyShape);
        assertEquals(NutritionState.VT_NUTRITRUE_STATE_NORMAL.value, r.nutritionState);
        // The last entry of each range is 1.5 times the one before it: 42 = 1.5 × 28, and 2341.5 =
        // 1.5 × 1561 in the BMR row.
        assertArrayEquals(new double[]{0, 18.5, 24, 28, 42}, r.bmiStandards, DELTA);
        // These are the BMI bounds times 1.75²: for example, 24 × 3.0625 = 73.5. The top value is
        // about 1.5 × 73.5.
        assertArrayEquals(new double[]{0, 56.7, 73.5, 110.3}, r.weightStandards, DELTA);
        assertArrayEquals(new double[]{0, 1561, 2341.5}, r.bmrStandards, DELTA);
        assertArrayEquals(new double[]{0, 10, 21, 26, 39}, r.muscleStandards, DELTA);
        assertArrayEquals(new int[]{0, 60, 70, 80, 90, 100}, r.scoreStandards);
        assertEquals(114, r.rangeBounds.first());
    }

    @Test
    public void forTypeInstallsEachModelsSingleton() {
        assertTrue(BodyCalculator.forType(1000) instanceof BodyComposition);
        assertSame(CalcModel1001.getInstance(), BodyCalculator.forType(1001));
        assertSame(BodyMetricsCalculator.getInstance(), BodyCalculator.forType(1002));
        assertSame(BodyDataParser.getInstance(), BodyCalculator.forType(1007));
        assertSame(BodyMetrics.getInstance(), BodyCalculator.forType(1012));
        assertSame(BodyMetricsCalculator2.getInstance(), BodyCalculator.forType(1014));
        assertSame(BodyCalculator2.getInstance(), BodyCalculator.forType(1019));
        assertSame(BiasBodyMetrics.getInstance(), BodyCalculator.forType(1020));
        // An unknown type keeps the model selected last; after reset it gets a plain calculator
        assertSame(BiasBodyMetrics.getInstance(), BodyCalculator.forType(1017));
        BodyCalculator.reset();
        assertSame(BodyCalculator.class, BodyCalculator.forType(1017).getClass());
    }

    @Test
    public void modelsWithTheirOwnFormulasFillTheComposition() {
        // Only an instanceof check is made here, so this model need not be a shared singleton.
        BodyCalculator bodyComposition = BodyCalculator.forType(1000);
        BodyCalculator senhe = BodyCalculator.forType(1019);
        // Models 1019 and 1020 are primed with these calls. The loop then parses all three models
        // with identical arguments.
        senhe.withNoMeasurement(MAN, 175, 30);
        BodyCalculator chipsea = BodyCalculator.forType(1020);
        chipsea.withNoImpedance(MAN, 70, 500);

        for (BodyCalculator calculator : new BodyCalculator[]{bodyComposition, senhe, chipsea}) {
            BodyAnalysisResult r = calculator.parseWithImpedance(MAN, 70, 500, 0, "fat12");
            assertEquals(0, r.getResultCode());
            // As in every model: waterRate is the fat percent, waterMass its kg, idealBmi the lean mass
            assertTrue(r.waterRate > 5 && r.waterRate < 40);
            // With a 70 kg weight, waterMass must be waterRate × 0.7.
            assertEquals(r.waterRate * 70 / 100, r.waterMass, DELTA);
            assertEquals(70 - r.waterMass, r.idealBmi, DELTA);
            assertTrue(r.score >= 80 && r.score <= 100);
        }
    }

    @Test
    public void sexSelectsTheStandards() {
        BodyAnalysisResult man = parsePacket(MAN, PACKET);
        BodyAnalysisResult woman = parsePacket(new MeasureInput(1, 1, 30, 175, 70, 500), PACKET);

        // The woman's BMR standard, against 1561 for the man.
        assertEquals(1302, woman.bmrStandards[1], DELTA);
        assertArrayEquals(new double[]{0, 20, 34, 39, 58.5}, woman.muscleStandards, DELTA);
        // 20 × 1.75² = 61.25.
        assertEquals(61.25, woman.standardWeight, DELTA);
        // 15.0 in the water field is inside the male band (10 to 21) but below the female one (20 to 34)
        assertEquals(BodyShape.VT_BODY_SHAPE_FIT.value, man.bodyShape);
        assertEquals(BodyShape.VT_BODY_SHAPE_LEAN.value, woman.bodyShape);
    }

    @Test
    public void babyAndChildGetOnlyBmiBasedValues() {
        BodyAnalysisResult baby = parsePacket(new MeasureInput(4, 0, 0.25, 60, 6, 500), PACKET);
        assertEquals(0, baby.getResultCode());
        assertEquals(15.0, baby.bmi, DELTA);
        // Row 25 of the boys' curve, its first entry 0 and the last scaled by 1.5; weights at 60 cm
        assertArrayEquals(new double[]{0, 13.8, 17.3, 18.8, 30.75}, baby.bmiStandards, DELTA);
        // Each weight is the BMI bound times 0.6²: for example, 13.8 × 0.36 = 4.97.
        assertArrayEquals(new double[]{0, 4.97, 6.23, 6.77, 11.07}, baby.weightStandards, DELTA);
        // -10000 marks values that are not computed for this subject type.
        assertEquals(-10000, baby.nutritionState);
        assertEquals(-10000, baby.waterRate, DELTA);

        BodyAnalysisResult child = parsePacket(new MeasureInput(0, 0, 8, 130, 28, 500), PACKET);
        assertEquals(0, child.getResultCode());
        // 28 / 1.3² = 16.57.
        assertEquals(16.57, child.bmi, DELTA);
        assertEquals(NutritionState.VT_NUTRITRUE_STATE_MODERATE_MALNUTRITION.value, child.nutritionState);
        assertEquals(-10000, child.waterRate, DELTA);
        // A child gets no score either.
        assertEquals(-10000, child.score);
    }

    @Test
    public void ageMustSuitTheSubjectType() {
        // An adult age under the baby type, and a baby's age under the adult type, are both
        // rejected with 4006.
        assertEquals(4006, parsePacket(new MeasureInput(4, 0, 30, 175, 70, 500), PACKET).getResultCode());
        assertEquals(4006, parsePacket(new MeasureInput(0, 0, 0.25, 60, 6, 500), PACKET).getResultCode());
    }

    @Test
    public void outOfRangeReadingsSetErrorCodes() {
        // Weight alone, height alone, the weight-height pair and a zero impedance each give their
        // own code. Height 250 shares 4006 with the age checks.
        assertEquals(4013, parsePacket(new MeasureInput(0, 0, 30, 175, 200, 500), PACKET).getResultCode());
        assertEquals(4006, parsePacket(new MeasureInput(0, 0, 30, 250, 70, 500), PACKET).getResultCode());
        assertEquals(4007, parsePacket(new MeasureInput(0, 0, 30, 200, 30, 500), PACKET).getResultCode());
        assertEquals(4008, parsePacket(new MeasureInput(0, 0, 30, 175, 70, 0), PACKET).getResultCode());

        byte[] failed = PACKET.clone();
        // Overwriting the high byte of the first tenths field must make the reading count as
        // failed.
        failed[6] = (byte) 0xff;
        assertEquals(4009, parsePacket(MAN, failed).getResultCode());

        BodyCalculator calculator = BodyCalculator.forType(1007);
        calculator.withRawBytes(null, PACKET);
        // A null input is reported in inputState, not in the result code.
        assertEquals(4004, calculator.parseWithImpedance(null, 70, 500, 0, "fat12").inputState);
    }
}
