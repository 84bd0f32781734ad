package com.quanolin.vtble.body;

/**
 * Model type 1013: the base calculator's standards and weight-based values. It has no composition
 * formulas of its own, so parseWithImpedance leaves those values unset.
 */
public class CalcModel1013 extends BodyCalculator {
    protected static CalcModel1013 instance1013;

    public static CalcModel1013 getInstance() {
        if (instance1013 == null) {
            instance1013 = new CalcModel1013();
        }
        return instance1013;
    }
}
