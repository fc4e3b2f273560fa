package com.akiniyalocts.imgur_api.model;

/**
 * Stand-in for imgur-api's uploaded image (see ImgurClient): its link.
 */
public class Image {

    private final String link;

    public Image(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }
}
