/*
 * Rounds a double to a whole-number BigDecimal by way of its decimal string, with halves rounded
 * away from zero, so 2.5 gives 3.
 */
package com.lansatec.dafenba.helper;

import java.math.BigDecimal;

/**
 * <p/>
 * 1.2 -> 1 1.5 -> 2 1.0 -> 1
 */
public class DecimalHelper
{
    public static BigDecimal getInt(double value)
    {
        BigDecimal b = new BigDecimal(String.valueOf(value));
        return b.setScale(0, BigDecimal.ROUND_HALF_UP);
    }

}
