/*
 * Defines the integer codes that identify each licensed module and a lookup table from those codes
 * to the names used for them, filled once when the class loads. Codes go in Module and names come
 * from mModuleName.
 */
package com.mpaas.control.api;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-control-license")
public class Constant {
    public static final String TAG = "mpaas_license";
    /**
     * A plain HashMap that callers can read or change; a code with no entry, such as -1, gives
     * null from get.
     */
    public static Map<Integer, String> mModuleName = new HashMap<>();

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-control-license")
    public static class Module {
        /**
         * This code has no name in the table below.
         */
        public static final int Not_Support = -1;
        public static final int SafeKeyboard = 0;
        public static final int OCR = 1;
        public static final int OCR_CardLicense = 2;
        public static final int OCR_PassPort = 3;
        public static final int OCR_VinCode = 4;
        public static final int OCR_DriverLicense_Front = 5;
        public static final int OCR_DriverLicense_Back = 6;
        public static final int OCR_DrivingLicense_Front = 7;
        public static final int OCR_DrivingLicense_Back = 8;
        public static final int OCR_GasMeter = 9;
        public static final int OCR_Bank = 10;
        public static final int OCR_IdCard_RenXiang = 11;
        public static final int OCR_IdCard_GuoHui = 12;
        /**
         * The frame codes are declared out of numeric order, with the bank frame at 15 and the two
         * ID-card frames at 13 and 14.
         */
        public static final int OCR_BANK_Frame = 15;
        public static final int OCR_IdCard_RenXiang_Frame = 13;
        public static final int OCR_IdCard_GuoHui_Frame = 14;
        public static final int GM_SSL = 16;
        public static final int THIRD_SSL = 17;

    }

    static {
        mModuleName.put(0, "SafeKeyboard");
        mModuleName.put(1, "OCR");
        mModuleName.put(2, "CarLicense");
        mModuleName.put(3, "PassPort");
        mModuleName.put(4, "VinCode");
        // Front and back variants share one name, and codes 10 through 15 all map to "OCR", so a
        // name does not identify a single code.
        mModuleName.put(5, "DriverLicense");
        mModuleName.put(6, "DriverLicense");
        mModuleName.put(7, "DrivingLicense");
        mModuleName.put(8, "DrivingLicense");
        mModuleName.put(9, "GasMeter");
        mModuleName.put(10, "OCR");
        mModuleName.put(11, "OCR");
        mModuleName.put(12, "OCR");
        mModuleName.put(14, "OCR");
        mModuleName.put(13, "OCR");
        mModuleName.put(15, "OCR");
        mModuleName.put(16, "gm_ssl");
        mModuleName.put(17, "THIRD_SSL");
    }

}
