/*
 * Gives the layout parameter classes two shared string helpers: hex colour parsing, and splitting
 * a string into single-character titles.
 */
package com.lorvatix.mobile.sipkeyboard.layout;

import java.math.BigInteger;

public abstract class ParamParser {

    /**
     * Skips the first character and reads the rest as hex, adding "FF" in front when six digits
     * remain, so "#336699" becomes 0xFF336699. Strings shorter than seven characters return -1
     * (all bits set), and non-hex digits throw NumberFormatException.
     */
    protected int parseColor(String colorString) {
        int color = -1;
        if(colorString == null || colorString.length() < 7)
            return color;
        else {
            String hexString = colorString.substring(1, colorString.length());
            if(hexString.length() == 6) {
                hexString = "FF" + hexString;
            }
            BigInteger bigInteger = new BigInteger(hexString, 16);
            color = bigInteger.intValue();
        }
        return color;
    }

    /**
     * Works per char, so "abc" gives {"a","b","c"}, and a character outside the Basic Multilingual
     * Plane is split into its two surrogate halves.
     */
    protected String[] splitChars(String chars){
        if(chars == null)
            return null;
        String[] charsArr = new String[chars.length()];
        for(int i=0; i<chars.length(); i++){
            charsArr[i] = String.valueOf(chars.charAt(i));
        }
        return charsArr;
    }
}
