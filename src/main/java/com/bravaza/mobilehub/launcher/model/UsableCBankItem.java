/*
 * Holds a bank name and an opening branch name as public strings.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

public class UsableCBankItem implements Serializable{
    public String BankName;
    public String OpenBranch;
}
