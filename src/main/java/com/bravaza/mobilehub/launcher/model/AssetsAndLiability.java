/*
 * Serializable holder for an asset breakdown (zc) and a debt breakdown (fz). Each breakdown keeps
 * amounts and percentages as strings. Its percent getters turn fractional strings into whole
 * percentages, and its sum getters pass the total through Utils.getBalanceComma for display.
 */
package com.bravaza.mobilehub.launcher.model;

import com.bravaza.mobilehub.launcher.utils.Utils;

import java.io.Serializable;
import java.math.BigDecimal;

public class AssetsAndLiability implements Serializable{

    public AssetsInfo zc;

    public DebtInfo fz;

    /**
     * An inner, non-static class, so each instance holds a reference to its AssetsAndLiability.
     * That outer object is serialized along with it.
     */
    public class AssetsInfo implements Serializable{
        public String lcPercent;

        public String cxPercent;

        public String zcSum;

        public String lcTotal;

        public String cxTotal;

        public int getCxPercent() {

            if (cxPercent != null && !cxPercent.equals("")){
                // Moves the decimal two places and truncates. Example: "0.256" gives 25.6, then
                // 25. Null or empty gives 0, while non-numeric text throws NumberFormatException.
                return BigDecimal.valueOf(Double.parseDouble(cxPercent)).movePointRight(2).intValue();
            }
            return 0;
        }

        public int getLcPercent() {
            if (lcPercent != null && !lcPercent.equals("")){
                return BigDecimal.valueOf(Double.parseDouble(lcPercent)).movePointRight(2).intValue();
            }
            return 0;
        }

        public String getZcSum() {
            // Returns the formatted total rather than the raw zcSum string.
            return Utils.getBalanceComma(zcSum);
        }
    }

    /**
     * Mirrors AssetsInfo for debts, with the same percent conversion and sum formatting.
     */
    public class DebtInfo implements Serializable{
        public String dkPercent;

        public String xyPercent;

        public String fzSum;

        public String dkTotal;

        public String xyTotal;

        public int getDkPercent() {
            if (dkPercent != null && !dkPercent.equals("")){
                return BigDecimal.valueOf(Double.parseDouble(dkPercent)).movePointRight(2).intValue();
            }
            return 0;
        }

        public int getXyPercent() {
            // Same conversion as the other percents: "0.5" gives 50.
            if (xyPercent != null && !xyPercent.equals("")){
                return BigDecimal.valueOf(Double.parseDouble(xyPercent)).movePointRight(2).intValue();
            }
            return 0;
        }

        public String getFzSum() {
            return Utils.getBalanceComma(fzSum);
        }
    }
}
