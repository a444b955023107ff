package com.pelnelix.ventures.tm_qing_news.pojo;

import java.util.List;

/**
 * The plates (blocks) of a channel page. CommonUtils.registerPlates shows each Plate with the
 * binder its templateConf.style and item count pick.
 */
public class Plates {

    public static class Plate {
        public int id;
        /** The plate's heading; lists show it above their entries when not empty. */
        public String name;
        public TemplateConf templateConf;
        /** The news items of banners, flippers, express and sliding images. */
        public List<Information> informationList;
        /** The entries of menus, grids and the TV and radio row. */
        public List<Service> serviceLists;
    }

    public static class TemplateConf {
        public String style;
    }

    /** One menu entry: a tap opens url as an external page. */
    public static class Service {
        public String title;
        public String icon;
        public String url;
    }
}
