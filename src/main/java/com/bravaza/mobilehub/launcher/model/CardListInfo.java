/*
 * Serializable wrapper around a single list of BankCardModel results.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;
import java.util.List;

public class CardListInfo implements Serializable {
    public List<BankCardModel> queryResult;
}
