/* Stand-in for the AOMP file manager's office document types: the type word that ends a local file path. */
package com.alipay.mobile.aompfilemanager;

public enum OfficeFileType {
    Pdf("pdf"),
    Doc("doc"),
    Docx("docx"),
    Xls("xls"),
    Xlsx("xlsx"),
    PPt("ppt"),
    PPtx("pptx");

    private final String fileType;

    OfficeFileType(String fileType) {
        this.fileType = fileType;
    }

    public String fileType() {
        return fileType;
    }
}
