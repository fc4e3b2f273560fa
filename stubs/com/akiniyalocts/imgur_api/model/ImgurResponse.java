package com.akiniyalocts.imgur_api.model;

/**
 * Stand-in for imgur-api's response wrapper (see ImgurClient): the uploaded item.
 */
public class ImgurResponse<T> {

    public final T data;

    public ImgurResponse(T data) {
        this.data = data;
    }
}
