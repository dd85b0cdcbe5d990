/*
 * Serializable model, loaded from preferences, that resolves one theme's modules into five named
 * buttons. getBtnModel reads a stored instance or falls back to an empty one. Each module getter
 * calls initModulesBean, which takes the queryResultArray entry at index btnThemeType - 1 and
 * assigns its modules by moduleId. The static btnThemeType is shared by all instances and must be
 * set before the lookup runs, because the lookup is skipped once a FINANCE module has been found.
 */
package com.bravaza.mobilehub.launcher.model;

import android.content.Context;

import com.bravaza.mobilehub.launcher.utils.PreferencesService;

import java.io.Serializable;
import java.util.List;

public class BtnModel implements Serializable {
    /**
     * Shared by every instance and counted from 1: initModulesBean subtracts one to index
     * queryResultArray, so 1 selects the first entry.
     */
    public static int btnThemeType = 1;//应用主题类型

    public List<HomeModel.ModuleBean> newIconArray;
    public List<QueryResultArrayBean> queryResultArray;

    private QueryResultArrayBean.ModulesBean btnHomeModel;
    private QueryResultArrayBean.ModulesBean btnFinanceModel;
    private QueryResultArrayBean.ModulesBean btnPersonalModel;
    private QueryResultArrayBean.ModulesBean btnCompanyModel;
    private QueryResultArrayBean.ModulesBean btnLifeModel;

    /**
     * Reads the instance stored under the class's simple name; when nothing comes back it returns
     * a new empty model, so the result is never null.
     */
    public static BtnModel getBtnModel(Context mContext) {

        BtnModel mBtnModel = PreferencesService.getBean(mContext, BtnModel.class, BtnModel.class.getSimpleName());
        if (null == mBtnModel) {
            mBtnModel = new BtnModel();
        }

        return mBtnModel;
    }

    /**
     * Lazily fills the five module fields from the current theme entry, and runs again on every
     * getter call until btnFinanceModel has been assigned.
     */
    private void initModulesBean() {

        // Turns the 1-based theme type into a list index, e.g. btnThemeType 2 gives index 1.
        int btnThemeTypeTemp = btnThemeType - 1;

        // Only btnFinanceModel marks the lookup as done; if the theme has no FINANCE module, the
        // scan repeats on each call and reassigns the other fields from the same list.
        if (null != btnFinanceModel) {
            return;
        }

        // The list must hold an entry for the theme index, e.g. btnThemeType 3 needs a list of at
        // least 3.
        if (null != queryResultArray && queryResultArray.size() > btnThemeTypeTemp
                && null != queryResultArray.get(btnThemeTypeTemp).modules) {

            int size = queryResultArray.get(btnThemeTypeTemp).modules.size();
            for (int i = 0; i < size; i++) {
                QueryResultArrayBean.ModulesBean tempModule = queryResultArray.get(btnThemeTypeTemp).modules.get(i);

                // Modules whose moduleId matches none of the five values are ignored; when two
                // modules share an id, the later one in the list wins.
                if ("HOME".equals(tempModule.moduleId)) {
                    btnHomeModel = tempModule;
                } else if ("FINANCE".equals(tempModule.moduleId)) {
                    btnFinanceModel = tempModule;
                } else if ("MINE".equals(tempModule.moduleId)) {
                    btnPersonalModel = tempModule;
                } else if ("COMPANYHOME".equals(tempModule.moduleId)) {
                    btnCompanyModel = tempModule;
                } else if ("LIFECIRCLE".equals(tempModule.moduleId)) {
                    btnLifeModel = tempModule;
                }
            }
        }
    }

    /**
     * Each getter runs the lazy lookup first, so it returns null when the theme entry or the
     * matching module is missing.
     */
    public QueryResultArrayBean.ModulesBean getBtnCompanyModel() {
        initModulesBean();
        return btnCompanyModel;
    }

    public QueryResultArrayBean.ModulesBean getBtnFinanceModel() {
        initModulesBean();
        return btnFinanceModel;
    }

    public QueryResultArrayBean.ModulesBean getBtnHomeModel() {
        initModulesBean();
        return btnHomeModel;
    }

    public QueryResultArrayBean.ModulesBean getBtnLifeModel() {
        initModulesBean();
        return btnLifeModel;
    }

    public QueryResultArrayBean.ModulesBean getBtnPersonalModel() {
        initModulesBean();
        return btnPersonalModel;
    }

    public static class QueryResultArrayBean implements Serializable {
        public String themeType;
        public List<ModulesBean> modules;

        public static class ModulesBean implements Serializable {
            public String moduleId;
            public String moduleName;
            public List<GroupsBean> groups;

            public static class GroupsBean implements Serializable {

                public String groupId;
                public String groupName;
                public String groupOrder;
                public List<HomeModel.ModuleBean> infos;
                public int number = 0;//距离桌面的位置。
                public boolean mTitleTag = false;//是否已经标记了标题头，默认未标记
            }
        }
    }
}
