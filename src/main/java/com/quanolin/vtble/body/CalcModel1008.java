package com.quanolin.vtble.body;

/**
 * Model type 1008: the base calculator's standards and weight-based values. It has no composition
 * formulas of its own, so parseWithImpedance leaves those values unset.
 */
public class CalcModel1008 extends BodyCalculator {
    protected static CalcModel1008 instance1008;

    public static CalcModel1008 getInstance() {
        if (instance1008 == null) {
            instance1008 = new CalcModel1008();
        }
        return instance1008;
    }
}
