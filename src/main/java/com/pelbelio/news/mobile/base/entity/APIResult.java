package com.pelbelio.news.mobile.base.entity;

/** A server reply: code (200 for success), msg and the data of type T. */
public class APIResult<T> {
    public int code;
    public String msg;
    private T data;

    public T getData() {
        return data;
    }
}
