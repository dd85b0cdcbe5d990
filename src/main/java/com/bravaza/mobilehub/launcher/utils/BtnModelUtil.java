package com.bravaza.mobilehub.launcher.utils;

import android.content.Context;

import com.bravaza.mobilehub.launcher.model.BtnClickModel;

import java.util.ArrayList;

/**
 * Keeps which "new" app buttons the user has already clicked, so their badge stays hidden.
 */
public class BtnModelUtil {

    /**
     * Never returns null and the name list is never null. A missing saved model gives an empty one
     * that is not saved until the first click.
     */
    public static BtnClickModel getNewBtnHaveClickList(Context context) {
        BtnClickModel model = PreferencesService.getBean(context, BtnClickModel.class, BtnClickModel.class.getSimpleName());
        if (model == null) {
            model = new BtnClickModel();
        }
        if (model.mClickBtnNameList == null) {
            model.mClickBtnNameList = new ArrayList<>();
        }
        return model;
    }

    public static boolean isNewBtnHaveClick(String name, Context context) {
        return getNewBtnHaveClickList(context).mClickBtnNameList.contains(name);
    }

    public static void setNewBtnClickList(String name, Context context) {
        BtnClickModel model = getNewBtnHaveClickList(context);
        // A name already in the list is ignored; the model is saved only when a new name is added.
        if (!model.mClickBtnNameList.contains(name)) {
            model.mClickBtnNameList.add(name);
            PreferencesService.saveBean(context, model, BtnClickModel.class.getSimpleName());
        }
    }
}
