package com.pelbelio.news.mobile.live_xm.pojo;

import java.util.ArrayList;
import java.util.List;

/** The video plates a video/audio screen shows. */
public class VideoPlateResult {

    /** One plate: the items shown together in one row. */
    public static class VideoPlate {
        public List<VideoItem> videoItemList = new ArrayList<>();
    }
}
