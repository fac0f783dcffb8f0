/*
 * Performs decimal arithmetic on any Serializable whose toString is a number. Each operand is
 * built as a BigDecimal from its string form, so decimal inputs such as 0.1 are exact until the
 * result is converted to double. The division and rounding helpers round half up at a given scale.
 */
package droid.frame.utils.android;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 数学运算工具
 *
 */
public class MathUtils {
    private static final int DEF_DIV_SCALE = 10;
    private static String getValue(Serializable value) {
        // Null or blank input counts as "0", e.g. add(null, "2.5") returns 2.5. Other non-numeric
        // text makes the BigDecimal constructor throw NumberFormatException.
        return (value == null || value.toString().trim().length() == 0 ? "0" : value).toString();
    }

    public static double add(Serializable v1, Serializable v2) {
        BigDecimal b1 = new BigDecimal(getValue(v1));
        BigDecimal b2 = new BigDecimal(getValue(v2));
        return b1.add(b2).doubleValue();
    }

    public static double sub(Serializable v1, Serializable v2) {
        BigDecimal b1 = new BigDecimal(getValue(v1));
        BigDecimal b2 = new BigDecimal(getValue(v2));
        return b1.subtract(b2).doubleValue();
    }

    public static double mul(Serializable v1, Serializable v2) {
        BigDecimal b1 = new BigDecimal(getValue(v1));
        BigDecimal b2 = new BigDecimal(getValue(v2));
        return b1.multiply(b2).doubleValue();
    }

    public static double div(Serializable v1, Serializable v2) {
        // Uses 10 decimal places when no scale is given.
        return div(v1, v2, DEF_DIV_SCALE);
    }

    public static double div(Serializable v1, Serializable v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(getValue(v1));
        BigDecimal b2 = new BigDecimal(getValue(v2));
        // Rounds half up at the given scale, e.g. div(1, 3, 2) is 0.33 and div(2, 3, 2) is 0.67. A
        // zero or blank divisor makes divide throw ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double round(double v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Double.toString keeps the shortest decimal form, so 2.675 stays 2.675 and rounds to 2.68
        // at scale 2. The exact binary value of that double lies just below 2.675 and would round
        // down.
        BigDecimal b = new BigDecimal(Double.toString(v));
        BigDecimal one = new BigDecimal("1");
        // Dividing by one at a given scale is what applies the half-up rounding.
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String percent(int v1, int v2) {
        DecimalFormat decimalFormat = new DecimalFormat("##.00%");
        // Uses double division, so a v2 of 0 does not throw. The pattern gives two decimals, e.g.
        // percent(1, 3) is "33.33%".
        return decimalFormat.format(v1 * 1.0 / (v2 * 1.0));
    }

    public static void main(String[] args) {
    }
}
