/*
 * A Serializable list item with content id, title, thumbnail and published text. ConsultNewsItem
 * extends it, and published is the only field with a setter, so it alone can be rewritten after
 * loading.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class NewItem implements Serializable {
    private String contentid;
    private String title;
    private String thumb;
    private String published;

    public String getContentid() {
        return contentid;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }
}
