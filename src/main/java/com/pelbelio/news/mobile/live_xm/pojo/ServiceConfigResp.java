package com.pelbelio.news.mobile.live_xm.pojo;

/** The live tab's json_parameter: {"plantId":"1"}. */
public class ServiceConfigResp {
    public String plantId;
}
