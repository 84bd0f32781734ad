package com.quanolin.vtble.body;

/**
 * Model type 1003: the base calculator's standards and weight-based values. It has no composition
 * formulas of its own, so parseWithImpedance leaves those values unset.
 */
public class CalcModel1003 extends BodyCalculator {
    protected static CalcModel1003 instance1003;

    public static CalcModel1003 getInstance() {
        if (instance1003 == null) {
            instance1003 = new CalcModel1003();
        }
        return instance1003;
    }
}
