/*
 * Holds one slider entry's banner, link and title as strings with a getter and setter each;
 * nothing is checked, so unset fields read null.
 */
package com.app.simplymoney.model;

public class Slider {

    private String banner;
    private String link;
    private String title;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
