package com.bravaza.mobilehub.launcher.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One showing of an ad (adId = AdDao.autoId) at showTime (epoch milliseconds), counted against
 * the ad's openCount and frequency.
 */
@DatabaseTable
public class AdShowRecordDao {
    /**
     * Each showing is its own row, so counting rows with an adId gives how often that ad was
     * shown.
     */
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public int adId;
    @DatabaseField
    public long showTime;
}
