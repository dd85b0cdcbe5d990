package com.bravaza.mobilehub.launcher.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One ad as the server sends it (parsed with fastjson) and as it is stored. advertisementType
 * "1" is the splash ad, "2" a pop-up, "3" a top notice; the numeric settings are strings as the
 * server sends them, the dates epoch milliseconds.
 */
@DatabaseTable
public class AdDao {
    /**
     * The server's id is the key and is not generated here, so two ads with the same autoId are
     * one row.
     */
    @DatabaseField(id = true)
    public int autoId;
    @DatabaseField
    public String advertisementName;
    @DatabaseField
    public String advertisementContent;
    @DatabaseField
    public String advertisementType;
    /**
     * The counts are kept as strings, so code that counts with them must parse them and deal with
     * empty or non-numeric values.
     */
    @DatabaseField
    public String openCount;
    @DatabaseField
    public String openActivityName;
    @DatabaseField
    public String isShowCountDown;
    @DatabaseField
    public String clickArea;
    @DatabaseField
    public String canPass;
    @DatabaseField
    public String canAutoClose;
    @DatabaseField
    public String androidVersion;
    @DatabaseField
    public String androidVersionEnd;
    /**
     * Field names are both the JSON keys fastjson matches and the column names. Renaming one
     * breaks parsing and the stored column.
     */
    @DatabaseField
    public String startDate_time;
    @DatabaseField
    public String expirartionDate_time;
    @DatabaseField
    public String enableVersion;
    @DatabaseField
    public String frequency;
    @DatabaseField
    public String isAll;
    @DatabaseField
    public String ext1;
    @DatabaseField
    public String ext2;
    @DatabaseField
    public String ext3;
    @DatabaseField
    public String ext4;
    @DatabaseField
    public String ext5;
    /**
     * Whether the ad's image has been downloaded to local storage.
     */
    @DatabaseField
    public boolean hasDownload;
}
