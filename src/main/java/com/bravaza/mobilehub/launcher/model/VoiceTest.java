/*
 * Maps a response with code, msg and a data block. The data block mirrors ThemeData's shape: the
 * same five member names (dataset, flowset, order, pageset, ruleset), each with its own nested
 * bean type. Every nested class is static, so a parser can build each one without an enclosing
 * instance, unlike SubMsgOrg in SubMsgOrgNum. All values except autoId and defaultFlag are strings
 * or lists, so any numeric or boolean meaning must be parsed by the reader.
 */
package com.bravaza.mobilehub.launcher.model;

import java.util.List;

public class VoiceTest {
    public String code;
    public String msg;
    public DataBean data;

    /**
     * Payload root; each of its five parts stays null when absent.
     */
    public static class DataBean {
        public DatasetBean dataset;
        public List<FlowsetBean> flowset;
        public OrderBean order;
        public List<PagesetBean> pageset;
        public RulesetBean ruleset;

        /**
         * Pairs one flat bean with a list of dictionaries.
         */
        public static class DatasetBean {
            public BeanBean bean;
            public List<DictBean> dict;
            /**
             * Typed as Object, so whatever structure is assigned must be cast or inspected by the
             * caller.
             */
            public Object user;

            /**
             * A flat set of string values for one transaction context, including device and
             * network details; amounts are text too.
             */
            public static class BeanBean {
                public String availableAmount;
                public String userid;
                public String clientSeqNo;
                public String payee;
                public String payer;

                public String  payerAccount;
                public String payeeAccount;
                public String payeeBank;
                public String bankId;
                public String transferAmount;
                public String token;
                public String network;
                public String deviceId;
                public String deviceType;
                public String imei;
                public String imsi;
                public String wifiName;
                public String version;
                public String themeId;
                public String address;
                public String ip;
                public String bankSystemType;
            }

            /**
             * One dictionary: a type name plus its value and text entries.
             */
            public static class DictBean {
                public String dictType;
                public List<ListBean> list;

                /**
                 * defaultFlag is an int, so it defaults to 0 when unset.
                 */
                public static class ListBean {
                    public String dictValue;
                    public String text;
                    public int defaultFlag;
                }
            }
        }

        /**
         * Page rules and the rule list, each null when absent.
         */
        public static class RulesetBean {
            public List<PageruleBean> pagerule;
            public List<RulelistBean> rulelist;

            /**
             * Links a page to rules through the ruleIds string; splitting that string is up to the
             * caller.
             */
            public static class PageruleBean {
                public String pageId;
                public String action;
                public String ruleIds;
                public String actionFlag;
                public String ruleLogic;
                public String actionContent;
            }

            /**
             * One rule definition; autoId defaults to 0 and every other field is text.
             */
            public static class RulelistBean {
                public int autoId;
                public String ruleId;
                public String ruleName;
                public String ruleFields;
                public String operator;
                public String conditionValue;
                public String rangeType;
                public String rangeValue;
                public String createDate;
                public String updateDate;
                public String remark;
            }
        }

        /**
         * Order header; its fields match those read elsewhere, with autoId as the only int.
         */
        public static class OrderBean {
            public int autoId;
            public String orderId;
            public String orderName;
            public String orderDesc;
            public String path;
            public String createDate;
            public String updateDate;
            public String remark;
        }

        /**
         * One step in a flow, naming the page it shows and how.
         */
        public static class FlowsetBean {
            public String flowId;
            public String flowName;
            public String flowNode;
            public String pageId;
            public String showStyle;
            public String pageName;
            public String pageRouter;
            public String pageComplete;
        }

        /**
         * Has the same fields as ThemePage, so the two can be copied member by member.
         */
        public static class PagesetBean {
            public int autoId;
            public String orderId;
            public String pageId;
            public String pageName;
            public String pageRouter;
            public String pageComplete;
            public String pageDesc;
            public String createDate;
            public String updateDate;
            public String remark;
        }
    }
}
