package com.pelbelio.news.mobile.live_xm.pojo;

/** A live request's reply: code, msg and data; a page of lives also gives total, its page count. */
public class Live2Resp<T> {
    public int code;
    public String msg;
    private T data;
    private int total;

    public T getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }
}
