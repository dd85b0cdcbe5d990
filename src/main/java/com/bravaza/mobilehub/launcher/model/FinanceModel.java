/*
 * Groups FinanceFuncModel entries under a section title; the no-argument and title-only
 * constructors leave list null, so it must be assigned before iterating.
 */
package com.bravaza.mobilehub.launcher.model;

import java.util.List;

public class FinanceModel {

    public String title;
    public List<FinanceFuncModel> list;

    public FinanceModel() {
    }

    public FinanceModel(String title) {
        this.title = title;
    }

    public FinanceModel(String title, List<FinanceFuncModel> list) {
        this.title = title;
        this.list = list;
    }
}
