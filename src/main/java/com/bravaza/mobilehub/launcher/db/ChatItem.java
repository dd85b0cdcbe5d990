package com.bravaza.mobilehub.launcher.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One message of the customer-service chat. positionType 1 is a message from the service, 2 one
 * the user sent. displayType tells how displayContent is shown ("text", "pic", "list", "theme",
 * "h5"); displayJson holds the whole display object of a rich message.
 */
@DatabaseTable
public class ChatItem {
    /**
     * Generated ids rise with insert order, so ordering by id gives the order messages were
     * stored.
     */
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String clientSeqNo;

    @DatabaseField
    public long createTime;

    @DatabaseField
    public int positionType;

    @DatabaseField
    public String displayType;

    @DatabaseField
    public String displayContent;

    @DatabaseField
    public String displayJson;

    /**
     * Index of the entry the user picked in a list message.
     */
    @DatabaseField
    public String selectPosition;

    /**
     * The message type sent to the service with a message is its display type.
     */
    public String getMsgType() {
        return displayType;
    }
}
