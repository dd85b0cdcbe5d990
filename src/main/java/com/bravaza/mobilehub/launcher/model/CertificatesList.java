/*
 * Serializable wrapper holding the list of CertificateInfo results.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;
import java.util.List;

public class CertificatesList implements Serializable {
    public List<CertificateInfo> resultList;
}
