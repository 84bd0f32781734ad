package com.quanolin.vtble.body;

/**
 * Model type 1006: the base calculator's standards and weight-based values. It has no composition
 * formulas of its own, so parseWithImpedance leaves those values unset.
 */
public class CalcModel1006 extends BodyCalculator {
    protected static CalcModel1006 instance1006;

    public static CalcModel1006 getInstance() {
        if (instance1006 == null) {
            instance1006 = new CalcModel1006();
        }
        return instance1006;
    }
}
