package com.pelbelio.news.mobile.live_xm.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video (or audio/album) as the video servers send it. is_follow 1 means its matrix is
 * followed; is_praise 1 means the user praised it. Passed between screens as a Parcelable.
 */
public class VideoItem implements Parcelable {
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
    private String matrix_logo;

    public VideoItem() {
    }

    protected VideoItem(Parcel in) {
        video_id = in.readInt();
        plate_id = in.readInt();
        plate_video_id = in.readInt();
        matrix_id = in.readInt();
        type = in.readInt();
        themeId = in.readInt();
        informationCount = in.readInt();
        thumbs_up_num = in.readInt();
        comment_num = in.readInt();
        is_follow = in.readInt();
        is_praise = in.readInt();
        scan_num = in.readInt();
        video_title = in.readString();
        thumbnail = in.readString();
        video_url = in.readString();
        time = in.readString();
        video_time = in.readString();
        matrix_name = in.readString();
        matrix_logo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(video_id);
        dest.writeInt(plate_id);
        dest.writeInt(plate_video_id);
        dest.writeInt(matrix_id);
        dest.writeInt(type);
        dest.writeInt(themeId);
        dest.writeInt(informationCount);
        dest.writeInt(thumbs_up_num);
        dest.writeInt(comment_num);
        dest.writeInt(is_follow);
        dest.writeInt(is_praise);
        dest.writeInt(scan_num);
        dest.writeString(video_title);
        dest.writeString(thumbnail);
        dest.writeString(video_url);
        dest.writeString(time);
        dest.writeString(video_time);
        dest.writeString(matrix_name);
        dest.writeString(matrix_logo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoItem> CREATOR = new Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel in) {
            return new VideoItem(in);
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public int getPlate_id() {
        return plate_id;
    }

    public void setPlate_id(int plate_id) {
        this.plate_id = plate_id;
    }

    public int getPlate_video_id() {
        return plate_video_id;
    }

    public void setPlate_video_id(int plate_video_id) {
        this.plate_video_id = plate_video_id;
    }

    public int getMatrix_id() {
        return matrix_id;
    }

    public void setMatrix_id(int matrix_id) {
        this.matrix_id = matrix_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public int getInformationCount() {
        return informationCount;
    }

    public void setInformationCount(int informationCount) {
        this.informationCount = informationCount;
    }

    public int getThumbs_up_num() {
        return thumbs_up_num;
    }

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

    public void setScan_num(int scan_num) {
        this.scan_num = scan_num;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public String getMatrix_name() {
        return matrix_name;
    }

    public void setMatrix_name(String matrix_name) {
        this.matrix_name = matrix_name;
    }

    public String getMatrix_logo() {
        return matrix_logo;
    }

    public void setMatrix_logo(String matrix_logo) {
        this.matrix_logo = matrix_logo;
    }
}
