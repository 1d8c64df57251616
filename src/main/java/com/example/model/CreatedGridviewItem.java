package com.example.model;

/**
 * A saved video: its title, content Uri and file path.
 */
public class CreatedGridviewItem {
    public String title;
    /**
     * path is what the adapter thumbnails and plays; uri is kept as text.
     */
    public String uri;
    public String path;

    public CreatedGridviewItem(String title, String uri, String path) {
        this.title = title;
        this.uri = uri;
        this.path = path;
    }
}
