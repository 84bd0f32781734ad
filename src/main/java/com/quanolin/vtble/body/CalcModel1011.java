package com.quanolin.vtble.body;

/**
 * Model type 1011: the base calculator's standards and weight-based values. It has no composition
 * formulas of its own, so parseWithImpedance leaves those values unset.
 */
public class CalcModel1011 extends BodyCalculator {
    protected static CalcModel1011 instance1011;

    public static CalcModel1011 getInstance() {
        if (instance1011 == null) {
            instance1011 = new CalcModel1011();
        }
        return instance1011;
    }
}
