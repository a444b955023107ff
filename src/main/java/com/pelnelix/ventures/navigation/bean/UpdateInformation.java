/*
 * One shared instance carries the update check's result from whoever calls these setters to the
 * navigation screen's dialog. Until it is set, status is 0 and the strings are null, so no dialog
 * appears.
 */
package com.pelnelix.ventures.navigation.bean;

/** What the update check found: status 1 optional, 2 forced, 0 nothing to show. */
public class UpdateInformation {
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final UpdateInformation sInstance = new UpdateInformation();
    private int status;
    private String title;
    private String content;
    private String updateUrl;

    public static UpdateInformation getInstance() {
        return sInstance;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }
}
