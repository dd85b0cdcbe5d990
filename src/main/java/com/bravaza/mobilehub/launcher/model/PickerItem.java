package com.bravaza.mobilehub.launcher.model;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * One option of a picker: its code and the text shown.
 */
public class PickerItem implements IPickerViewData {
    public int id;
    public String name;

    public PickerItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
