package com.quanolin.vtble;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;

public final class NumberUtil {

    private NumberUtil() {
    }

    /**
     * Rounds half up to the given number of decimals, as the decimal value reads: 53.465 to one
     * decimal gives 53.5. NaN and infinities come back unchanged.
     */
    public static double round(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * A copy of values with one entry replaced; values itself is left as it is, so a shared table
     * can be passed in.
     */
    public static double[] withValue(double[] values, int index, double value) {
        double[] copy = Arrays.copyOf(values, values.length);
        copy[index] = value;
        return copy;
    }
}
