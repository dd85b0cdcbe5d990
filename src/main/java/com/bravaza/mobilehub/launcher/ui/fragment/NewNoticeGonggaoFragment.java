package com.bravaza.mobilehub.launcher.ui.fragment;

/**
 * 消息中心的"公告"页签：与消息、待办页签相同的分组列表，大类为 "3"。
 */
public class NewNoticeGonggaoFragment extends NewNoticeFragment {

    public NewNoticeGonggaoFragment() {
        // Set in the constructor, before onCreateView. A "type" argument would still replace it.
        type = "3";
    }
}
