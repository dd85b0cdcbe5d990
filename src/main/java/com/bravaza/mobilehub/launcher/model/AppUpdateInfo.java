/*
 * Gson-mapped response carrying a list of dictionary entries. Each entry has a default flag, a
 * description, a value and display text, and is read through plain getters and setters.
 */
package com.bravaza.mobilehub.launcher.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppUpdateInfo {

    /**
     * Gson fills this from the "dictList" key. It is null when the key is absent, and the getter
     * returns it as is.
     */
    @SerializedName("dictList")
    private List<DictListDTO> dictList;

    public List<DictListDTO> getDictList() {
        return dictList;
    }

    public void setDictList(List<DictListDTO> dictList) {
        this.dictList = dictList;
    }

    /**
     * Static so Gson can build entries without an outer instance.
     */
    public static class DictListDTO {
        /**
         * Boxed Integer, so an absent defaultFlag stays null and unboxing it would throw.
         */
        @SerializedName("defaultFlag")
        private Integer defaultFlag;
        @SerializedName("dictDesc")
        private String dictDesc;
        @SerializedName("dictValue")
        private String dictValue;
        @SerializedName("text")
        private String text;

        public Integer getDefaultFlag() {
            return defaultFlag;
        }

        public void setDefaultFlag(Integer defaultFlag) {
            this.defaultFlag = defaultFlag;
        }

        public String getDictDesc() {
            return dictDesc;
        }

        public void setDictDesc(String dictDesc) {
            this.dictDesc = dictDesc;
        }

        public String getDictValue() {
            return dictValue;
        }

        public void setDictValue(String dictValue) {
            this.dictValue = dictValue;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
