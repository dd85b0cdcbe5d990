/* Stand-in for mPaaS scan's request: the kind of code to scan for. */
package com.alipay.android.phone.scancode.export;

public class ScanRequest {
    public enum ScanType {
        QRCODE("qr"), BARCODE("bar");

        private final String value;

        ScanType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private ScanType scanType = ScanType.QRCODE;

    public ScanRequest setScanType(ScanType scanType) {
        this.scanType = scanType;
        return this;
    }

    public ScanType getScanType() {
        return scanType;
    }
}
