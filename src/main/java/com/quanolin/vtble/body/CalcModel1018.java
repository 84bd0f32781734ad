package com.quanolin.vtble.body;

/**
 * Model type 1018: the base calculator's standards and weight-based values. It has no composition
 * formulas of its own, so parseWithImpedance leaves those values unset.
 */
public class CalcModel1018 extends BodyCalculator {
    protected static CalcModel1018 instance1018;

    public static CalcModel1018 getInstance() {
        if (instance1018 == null) {
            instance1018 = new CalcModel1018();
        }
        return instance1018;
    }
}
