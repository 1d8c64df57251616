/*
 * Holds a track's name, path, size and duration as strings, all set by the one constructor.
 */
package com.example.model;

public class MusicModel {
    public String name;
    public String path;
    public String size;
    public String duration;

    public MusicModel(String name,String path, String size,String duration) {
        this.name=name;
        this.path = path;
        this.size = size;
        this.duration = duration;
    }
}
