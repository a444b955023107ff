package com.pelbelio.news.mobile.live_xm.video.pojo;

/** A plate's title row in a list: its name, id and top image. */
public class VideoTitle {
    private final String name;
    private final int id;
    private final String topImg;
    /** 2: the row is drawn on white. */
    private int bg;
    /** The kind of list the plate belongs to, e.g. "live2". */
    private String type;

    public VideoTitle(String name, int id, String topImg) {
        this.name = name;
        this.id = id;
        this.topImg = topImg;
    }

    public String getName() {
        return name;
    }

    public int getBg() {
        return bg;
    }

    public void setBg(int bg) {
        this.bg = bg;
    }

    public void setType(String type) {
        this.type = type;
    }
}
