/*
 * Static checks on input text: a mobile number format and a name that is not blank.
 */
package com.Dallarex.DriverAppInternational.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TextChecker {
    private TextChecker() {
    }

    public static boolean isMobileValid(String mobileNumber) {
        Pattern pattern;
        // matches() needs the whole string to fit, either 05 plus 8 digits or 966 plus 9 digits;
        // 0512345678 passes and +966512345678 fails.
        String mobilePattern = "((05\\d{8})|966\\d{9})";
        pattern = Pattern.compile(mobilePattern);
        return pattern.matcher(mobileNumber).matches();


    }

    /**
     * @param incomingString to check if its valid name
     * @return true if string is valid name, false otherwise
     */
    public static boolean isValidName(String incomingString) {
        boolean status = false;

        // A null input gives false; otherwise find() stops at the first non-whitespace character,
        // so "  " gives false and " a " gives true.
        if (incomingString == null) status = false;
        else {
            Pattern pattern = Pattern.compile("\\S");
            Matcher matchewer = pattern.matcher(incomingString);

            if (matchewer.find()) {
                status = true;
            }
        }
        return status;

    }
}
