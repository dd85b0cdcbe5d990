/*
 * Serializable wrapper holding the list of BankItem entries under bankList.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;
import java.util.List;

public class BankList implements Serializable {
    public List<BankItem> bankList;
}
