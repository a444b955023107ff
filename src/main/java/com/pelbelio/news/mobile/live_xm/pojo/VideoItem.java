/*
 * Holds one media item decoded from the servers' JSON. Most fields only have getters. Praise,
 * follow and the two counters have setters, so screens can update an item in place after a
 * request, as the praise request does with is_praise and thumbs_up_num. Parcelling writes the
 * whole object as one Gson JSON string and reads it back the same way, so the field names are both
 * the server keys and the parcel format.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * One video (or audio/album: type 1, 2, 3) as the servers send it. is_follow 1: its matrix is
 * followed; is_praise 1: the user praised it. It travels in a Parcel as its JSON.
 */
public class VideoItem implements Parcelable {
    /**
     * Gson maps fields by name, so these names must match the JSON keys exactly; renaming one
     * breaks both decoding and the parcel round trip.
     */
    private int video_id;
    private int plate_id;
    private int plate_video_id;
    private int matrix_id;
    private int type;
    private int themeId;
    private int informationCount;
    private int thumbs_up_num;
    private int comment_num;
    private int is_follow;
    private int is_praise;
    private int scan_num;
    private String video_title;
    private String thumbnail;
    private String video_url;
    private String time;
    private String video_time;
    private String matrix_name;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson writes every non-static, non-transient field, so the static CREATOR stays out and
        // any new field travels in the parcel with no change here.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        // Only a string is written, with no file descriptors, so there are no special contents to
        // report.
        return 0;
    }

    public static final Creator<VideoItem> CREATOR = new Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel in) {
            // Reads back the one string written above; a key absent from it leaves its field at
            // the default constructor's value, 0 or null.
            return new Gson().fromJson(in.readString(), VideoItem.class);
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };

    public int getVideo_id() {
        return video_id;
    }

    public int getPlate_id() {
        return plate_id;
    }

    public int getPlate_video_id() {
        return plate_video_id;
    }

    public int getMatrix_id() {
        return matrix_id;
    }

    public int getType() {
        return type;
    }

    public int getThemeId() {
        return themeId;
    }

    public int getInformationCount() {
        return informationCount;
    }

    public int getThumbs_up_num() {
        return thumbs_up_num;
    }

    /**
     * The praise request sets this from the count in the server's reply rather than adding or
     * subtracting one locally.
     */
    public void setThumbs_up_num(int thumbs_up_num) {
        this.thumbs_up_num = thumbs_up_num;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(int is_praise) {
        this.is_praise = is_praise;
    }

    public int getScan_num() {
        return scan_num;
    }

    public String getVideo_title() {
        return video_title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getTime() {
        return time;
    }

    public String getVideo_time() {
        return video_time;
    }

    public String getMatrix_name() {
        return matrix_name;
    }
}
