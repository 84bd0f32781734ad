package com.quanolin.vtble.body;

/**
 * Model type 1000: BodyComposition, given the three values it derives the rest from, estimated
 * from impedance. As BodyComposition reads them, getStandardWater is the fat percent,
 * getMuscleValue the water percent and getProteinValue the bone mass in kg.
 */
public class CalcModel1000 extends BodyComposition {
    protected static CalcModel1000 instance1;

    public static CalcModel1000 getInstance() {
        if (instance1 == null) {
            instance1 = new CalcModel1000();
        }
        return instance1;
    }

    /**
     * Fat-free mass after Kyle et al. (2001), with a typical reactance of 50 ohms folded into the
     * constant: 70 kg, 175 cm and 500 ohms give about 54.5 kg for a male.
     */
    private double getFatFreeMass() {
        return 0.518 * height * height / impedance + 0.231 * weight + (isMale() ? 4.229 : 0.0) + 2.4;
    }

    @Override
    protected double getStandardWater() {
        return (weight - getFatFreeMass()) * 100.0 / weight;
    }

    /**
     * Water is 73.2 % of the fat-free mass.
     */
    @Override
    protected double getMuscleValue() {
        return getFatFreeMass() * 0.732 * 100.0 / weight;
    }

    /**
     * Bone is 5.5 % of the fat-free mass.
     */
    @Override
    protected double getProteinValue() {
        return getFatFreeMass() * 0.055;
    }
}
