/*
 * Holds the four strings of a link share; TMShareUtil passes them to the chosen platform as title,
 * text, imageUrl and url.
 */
package com.pelnelix.ventures.share.bean;

/** A link to share: title, description, thumbnail and url. */
public class TMLinkShare {
    private String title;
    /**
     * Sent as the share's text.
     */
    private String description;
    /**
     * The thumbnail image URL, sent as imageUrl.
     */
    private String thumb;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
