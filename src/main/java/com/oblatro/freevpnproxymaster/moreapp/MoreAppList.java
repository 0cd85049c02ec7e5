/*
 * Gson maps the more-apps JSON onto these fields through the SerializedName keys. The answer's
 * DATA array becomes the list of DATum entries; MoreApp_Act shows each entry by name and links it
 * by package.
 */
package com.oblatro.freevpnproxymaster.moreapp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The more-apps server's answer: the maker's apps.
 */
public class MoreAppList {

    @SerializedName("DATA")
    private List<DATum> dATA;

    /**
     * Null when the JSON has no DATA key, because Gson leaves unmatched fields at their default.
     */
    public List<DATum> getDATA() {
        return dATA;
    }

    public static class DATum {

        @SerializedName("id")
        private String iD;
        @SerializedName("name")
        private String name;
        /**
         * The package_name value is what MoreApp_Act appends to the store link.
         */
        @SerializedName("package_name")
        private String packageName;
        @SerializedName("icon")
        private String icon;

        public String getID() {
            return iD;
        }

        public void setID(String iD) {
            this.iD = iD;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
