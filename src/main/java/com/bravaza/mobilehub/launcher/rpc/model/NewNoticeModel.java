/*
 * Notice list with a separate string count; nothing keeps countNum in step with the list.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

import java.util.List;

public class NewNoticeModel {

    public String countNum;
    public List<NewNotice> messageList;
}
