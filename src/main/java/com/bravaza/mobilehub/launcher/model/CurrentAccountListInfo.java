/*
 * Wrapper around one list of CurrentAccountModel entries, named listArray.
 */
package com.bravaza.mobilehub.launcher.model;

import java.util.List;

public class CurrentAccountListInfo {
    public List<CurrentAccountModel> listArray;
}
