/*
 * Holds the app configuration payload that Gson fills from JSON, with @SerializedName mapping wire
 * keys onto differently named fields; for example, "urls" lands in result and "mac_registered"
 * lands in success. Two nested types carry the advert entries and the theme entries. The class and
 * its nested types are Serializable, so the whole object can be passed between components. The
 * language and theme getters return an empty list when their key was absent, while the other list
 * getters can return null.
 */
package com.zalvanor.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppInfoModel implements Serializable {
    @SerializedName("urls")
    private List<String> result;

    @SerializedName("epg_urls")
    private List<String> epg_urls = new ArrayList<>();

    @SerializedName("adverts")
    private List<SliderEntity> slider;

    @SerializedName("expire_date")
    private String expiredDate;

    @SerializedName("languages")
    private List<LanguageModel> languageModels;

    @SerializedName("themes")
    private List<ThemeList> themeLists;

    @SerializedName("is_trial")
    private int is_trial;

    @SerializedName("test_url")
    private String test_url;

    @SerializedName("mac_registered")
    private boolean success;

    public List<String> getEpg_urls() {
        return epg_urls;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public int getIs_trial() {
        return is_trial;
    }

    public List<LanguageModel> getLanguageModels() {
        // When the languages key was absent, each call returns a new empty list, so items added to
        // it are not stored back into this object.
        return languageModels == null ? new ArrayList<>() : languageModels;
    }

    public List<String> getResult() {
        return result;
    }

    public List<SliderEntity> getSlider() {
        return slider;
    }

    public boolean getSuccess() {
        return success;
    }

    public String getTest_url() {
        return test_url;
    }

    public List<ThemeList> getThemeLists() {
        // Uses the same fallback as getLanguageModels: a new empty list on each call while
        // themeLists is null.
        return themeLists == null ? new ArrayList<>() : themeLists;
    }

    public void setLanguageModels(List<LanguageModel> languageModels) {
        this.languageModels = languageModels;
    }

    public void setSlider(List<SliderEntity> slider) {
        this.slider = slider;
    }

    public void setThemeLists(List<ThemeList> themeLists) {
        this.themeLists = themeLists;
    }


    /**
     * One advert entry; the JSON keys title, description and url are stored in header, body and
     * imageurl.
     */
    public static class SliderEntity implements Serializable {

        @SerializedName("title")
        private String header;
        @SerializedName("description")
        private String body;
        @SerializedName("url")
        private String imageurl;

        public String getBody() {
            return body;
        }

        public String getHeader() {
            return header;
        }

        public String getImageurl() {
            return imageurl;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public void setImageurl(String imageurl) {
            this.imageurl = imageurl;
        }
    }


    /**
     * A theme entry that pairs a name with a url, both read directly from the JSON keys of the
     * same names.
     */
    public static class ThemeList implements Serializable {

        @SerializedName("name")
        private String name;
        @SerializedName("url")
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
