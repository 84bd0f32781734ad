/**
 * Stand-in for Android-PickerView 3.x (not served): only the divider style enum that the pickers'
 * builders take. The stand-in pickers draw their wheels with Android's NumberPicker.
 */
package com.bigkoo.pickerview.lib;

public class WheelView {
    private WheelView() {
    }

    public enum DividerType {
        FILL, WRAP
    }
}
