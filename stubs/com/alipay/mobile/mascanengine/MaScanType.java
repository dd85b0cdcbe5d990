/* Stand-in for mPaaS scan's code types. */
package com.alipay.mobile.mascanengine;

public enum MaScanType {
    PRODUCT, MEDICINE, EXPRESS, QR, TB_ANTI_FAKE, DM, PDF417
}
