/*
 * Static helpers that turn floats into display strings and parse entered text back into floats.
 */
package com.talroren.fitmacrofree.v2.Utils;

import java.util.Locale;

public class CFormat {


    public static String formatNumber(float valueNumber) {
        // Locale.ENGLISH keeps a dot separator; 3.14159 gives "3.1".
        String formattedNumber = String.format(Locale.ENGLISH, "%.1f",valueNumber);
        return formattedNumber;
    }

    public static String formatInteger(float valueNumber) {
        // The cast truncates toward zero, so 7.9 gives "7".
        String formattedNumber = "" + (int)valueNumber;
        return formattedNumber;
    }
    public static float valueStringToFloat(String valueString) {

        // Empty text gives 0; non-numeric text makes Float.valueOf throw NumberFormatException.
        if (valueString.isEmpty()) {
            return 0;
        } else {
            return Float.valueOf(valueString).floatValue();
        }
    }
}
