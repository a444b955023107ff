package com.pelnelix.ventures.tm_qing_news.pojo;

/** A matrix (an account that publishes) as the matrix requests return it; follow is 1 when followed. */
public class MatrixListInfo {
    private int matrix_id;
    private String matrix_name;
    private String matrix_logo;
    private int scan_num;
    private int follow;

    public int getMatrix_id() {
        return matrix_id;
    }

    public String getMatrix_name() {
        return matrix_name;
    }

    public String getMatrix_logo() {
        return matrix_logo;
    }

    public int getScan_num() {
        return scan_num;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }
}
