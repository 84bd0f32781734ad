package com.quanolin.vtble.body;

/**
 * Model type 1016: the base calculator's standards and weight-based values. It has no composition
 * formulas of its own, so parseWithImpedance leaves those values unset.
 */
public class CalcModel1016 extends BodyCalculator {
    protected static CalcModel1016 instance1016;

    public static CalcModel1016 getInstance() {
        if (instance1016 == null) {
            instance1016 = new CalcModel1016();
        }
        return instance1016;
    }
}
