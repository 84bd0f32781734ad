package com.quanolin.vtble.body;

/**
 * Model type 1015: the base calculator's standards and weight-based values. It has no composition
 * formulas of its own, so parseWithImpedance leaves those values unset.
 */
public class CalcModel1015 extends BodyCalculator {
    protected static CalcModel1015 instance1015;

    public static CalcModel1015 getInstance() {
        if (instance1015 == null) {
            instance1015 = new CalcModel1015();
        }
        return instance1015;
    }
}
