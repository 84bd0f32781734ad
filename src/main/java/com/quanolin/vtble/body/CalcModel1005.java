package com.quanolin.vtble.body;

/**
 * Model type 1005: the base calculator's standards and weight-based values. It has no composition
 * formulas of its own, so parseWithImpedance leaves those values unset.
 */
public class CalcModel1005 extends BodyCalculator {
    protected static CalcModel1005 instance1005;

    public static CalcModel1005 getInstance() {
        if (instance1005 == null) {
            instance1005 = new CalcModel1005();
        }
        return instance1005;
    }
}
