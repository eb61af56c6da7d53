package com.obvono.lib.multimedia.photopicker.entity;

import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

import java.util.ArrayList;
import java.util.List;

/**
 * One album of the photo picker: a media bucket (or "all") with its photos and cover. Two
 * directories are equal when they stand for the same bucket id.
 */
public class PhotoDirectory extends ZZGridEntity {

    public String id;
    public String name;
    public String coverPath;
    public List<Photo> photos = new ArrayList<>();

    public PhotoDirectory() {
        this.option = new ZZGridOption();
    }

    public List<String> getPhotoPaths() {
        List<String> paths = new ArrayList<>(photos.size());
        for (Photo photo : photos) {
            paths.add(photo.imageUrl);
        }
        return paths;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PhotoDirectory)) {
            return false;
        }
        PhotoDirectory other = (PhotoDirectory) o;
        return id == null ? other.id == null : id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
