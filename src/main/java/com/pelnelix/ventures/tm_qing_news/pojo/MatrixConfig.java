package com.pelnelix.ventures.tm_qing_news.pojo;

import java.util.List;

/** The module's settings reply: data is a list of key and value pairs. */
public class MatrixConfig {
    private int code;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
