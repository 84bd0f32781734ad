package com.quanolin.vtble.body;

/**
 * Model type 1004: the base calculator's standards and weight-based values. It has no composition
 * formulas of its own, so parseWithImpedance leaves those values unset.
 */
public class CalcModel1004 extends BodyCalculator {
    protected static CalcModel1004 instance1004;

    public static CalcModel1004 getInstance() {
        if (instance1004 == null) {
            instance1004 = new CalcModel1004();
        }
        return instance1004;
    }
}
