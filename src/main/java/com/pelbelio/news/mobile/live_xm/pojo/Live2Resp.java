package com.pelbelio.news.mobile.live_xm.pojo;

import com.pelbelio.news.mobile.base.entity.APIResult;

/** A live request's reply: code, msg and data; a page of lives also gives total, its page count. */
public class Live2Resp<T> extends APIResult<T> {
    private int total;

    public int getTotal() {
        return total;
    }
}
