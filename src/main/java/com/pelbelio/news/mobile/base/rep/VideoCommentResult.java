package com.pelbelio.news.mobile.base.rep;

import java.util.List;

/** One page of a video's comments. */
public class VideoCommentResult {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /** A comment: pid 0 for a top-level comment, else the comment it answers; child_count its replies. */
    public static class ListBean {
        private int comment_id;
        private int video_id;
        private int member_id;
        private int child_count;
        private String nickname;
        private String content;

        public int getComment_id() {
            return comment_id;
        }

        public int getVideo_id() {
            return video_id;
        }

        public int getMember_id() {
            return member_id;
        }

        public int getChild_count() {
            return child_count;
        }

        public void setChild_count(int child_count) {
            this.child_count = child_count;
        }

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }
    }
}
