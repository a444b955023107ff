/*
 * Gson fills this model of one live from the plate replies. Fields are named after the JSON keys,
 * so renaming one breaks its mapping. A key missing from the reply leaves 0 or null. It has
 * getters only, so it stays as parsed.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

/** One live: status 1 to come (reservable), 2 live now, else a replay. */
public class Live2Details {
    private int id;
    private String name;
    private String live_cover;
    private int status;
    private int open_countdown;
    /** "yyyy-MM-dd HH:mm:ss" */
    private String start_time;
    /**
     * Counts missing from the reply read as 0.
     */
    private int view_count;
    private int comment_count;
    private String share_url;
    private String preview_address;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLive_cover() {
        return live_cover;
    }

    public int getStatus() {
        return status;
    }

    public int getOpen_countdown() {
        return open_countdown;
    }

    public String getStart_time() {
        return start_time;
    }

    public int getView_count() {
        return view_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getPreview_address() {
        return preview_address;
    }
}
