/*
 * Wraps a list of bank entries under the key bankList.
 */
package com.bravaza.mobilehub.enterprisebundle.model;

import java.io.Serializable;
import java.util.List;

public class BankList implements Serializable {

    public List<BankItem> bankList;
}
