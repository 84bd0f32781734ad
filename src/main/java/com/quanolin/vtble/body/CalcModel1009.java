package com.quanolin.vtble.body;

/**
 * Model type 1009: the base calculator's standards and weight-based values. It has no composition
 * formulas of its own, so parseWithImpedance leaves those values unset.
 */
public class CalcModel1009 extends BodyCalculator {
    protected static CalcModel1009 instance1009;

    public static CalcModel1009 getInstance() {
        if (instance1009 == null) {
            instance1009 = new CalcModel1009();
        }
        return instance1009;
    }
}
