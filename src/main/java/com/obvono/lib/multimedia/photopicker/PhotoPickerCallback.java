/*
 * Lets the directory screen pass a folder's title and photos to its host.
 */
package com.obvono.lib.multimedia.photopicker;

import com.obvono.lib.multimedia.photopicker.entity.Photo;

import java.util.List;

public interface PhotoPickerCallback {
    void gotoPhotoGridFragment(String title, List<Photo> photos);
}
