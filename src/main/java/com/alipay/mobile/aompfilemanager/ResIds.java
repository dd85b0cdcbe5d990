/*
 * Holds fixed integer resource ids for layouts, view ids and error codes, grouped into nested
 * classes.
 */
package com.alipay.mobile.aompfilemanager;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The local  resources Ids
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-aompfilemanager")
public final class ResIds {

    /**
     * Define the layout resources
     *
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-aompfilemanager")
    public static final class Layout {
    	/**
    	 * Within each group the values share their upper 16 bits and count up by one from zero in
    	 * the lower 16 bits; the decimal form in each trailing comment is the same value. A new
    	 * entry needs the next unused value in its own group so it does not collide with another
    	 * id.
    	 */
    	public static final int activity_page_list = 0x3aa20000/*983695360*/;
    	public static final int item_page_image = 0x3aa20001/*983695361*/;
    }
    
    /**
     * Define the id resources
     *
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-aompfilemanager")
    public static final class Id {
    	/**
    	 * View ids use their own upper-16-bit prefix, separate from the layout and error-code
    	 * groups.
    	 */
    	public static final int title_bar = 0x3aa40000/*983826432*/;
    	public static final int list = 0x3aa40001/*983826433*/;
    	public static final int page = 0x3aa40002/*983826434*/;
    	public static final int page_index = 0x3aa40003/*983826435*/;
    }

    /**
     * Define the error code resources
     *
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-aompfilemanager")
    public static final class ErrorCodes {
        /**
         * Error codes follow the same numbering scheme under a third prefix.
         */
        public static final int h5_upload_file = 0x3aa30000/*983760896*/;
        public static final int invalidparam = 0x3aa30001/*983760897*/;
        public static final int networkbusi = 0x3aa30002/*983760898*/;
    }
}
