package com.bravaza.mobilehub.launcher.scan.widget;

/**
 * What the scanner looks for; SCAN_MA is QR and bar codes.
 */
public enum ScanType {
    /**
     * The only scan kind this package defines.
     */
    SCAN_MA
}
