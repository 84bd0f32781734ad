package com.quanolin.vtble.body;

/**
 * Model type 1001: the base calculator's standards and weight-based values. It has no composition
 * formulas of its own, so parseWithImpedance leaves those values unset.
 */
public class CalcModel1001 extends BodyCalculator {
    protected static CalcModel1001 instance1001;

    public static CalcModel1001 getInstance() {
        if (instance1001 == null) {
            instance1001 = new CalcModel1001();
        }
        return instance1001;
    }
}
