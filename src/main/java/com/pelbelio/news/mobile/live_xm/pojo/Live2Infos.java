package com.pelbelio.news.mobile.live_xm.pojo;

import java.util.List;

/** One plate of the live plate index: its template and its first page of lives. */
public class Live2Infos {
    public Template template;
    public List<Live2Details> details;

    public static class Template {
        public int id;
        /** 1 shows the plate's title row above its lives. */
        public int showTop;
        public String name;
        public String topImg;
        public TemplateConf templateConf;
    }

    public static class TemplateConf {
        /** The page size for loading more, as text. */
        public String limit;
        public String style;
    }
}
