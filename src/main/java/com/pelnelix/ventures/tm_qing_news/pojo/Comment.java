package com.pelnelix.ventures.tm_qing_news.pojo;

/** One comment of a detail screen's comment list. */
public class Comment {
    public String nickname;
    public String content;
    public String commentTime;
    /** Number of replies. */
    public int childCount;
    public String headPic;
    public int likeCount;
    /** Non-zero when the signed-in user has liked the comment. */
    public int likeId;
    /** The author. */
    public int memberId;
}
