/*
 * Queries the device's external image store for JPEG and PNG rows, plus GIF rows when isGif is
 * true, and groups them into directories by bucket. query builds the selection, arguments and
 * newest-first sort order, runs the content resolver query, hands a non-empty cursor to
 * queryFromCursor and closes the cursor afterwards. queryFromCursor skips rows with no size or
 * with a missing file, and swaps width and height for rotated images. It adds each photo both to
 * its bucket's directory and to a combined directory placed at index zero.
 */
package com.obvono.lib.multimedia.photopicker.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.obvono.lib.multimedia.R;
import com.obvono.lib.multimedia.photopicker.entity.Photo;
import com.obvono.lib.multimedia.photopicker.entity.PhotoDirectory;
import com.obvono.lib.utils.log.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 从本地获取图片列表
 */

public class PhotoDirectoryLoader {

    /**
     * Position of the combined all-photos directory in the returned list whenever that list holds
     * at least one bucket.
     */
    public static final int INDEX_ALL_PHOTOS = 0;

    /**
     * Returns null when the resolver gives no cursor, when the cursor has no rows, or when any
     * exception is thrown. Otherwise it returns the grouped list, which is empty if every row is
     * filtered out.
     */
    public static List<PhotoDirectory> query(Context context, boolean isGif) {
        Cursor cursor = null;

        String[] IMAGE_PROJECTION = {
                MediaStore.Images.Media._ID,
                MediaStore.MediaColumns.DATA,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.MediaColumns.SIZE,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.ORIENTATION
        };
        Uri QUERY_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        StringBuilder selection = new StringBuilder();
        // The number of placeholders must match selectionArgs. There are three MIME clauses, and a
        // fourth only when isGif is true, so the GIF clause and the "image/gif" argument are added
        // or left out together.
        selection.append(MediaStore.MediaColumns.MIME_TYPE).append("=?").append(" or ")
                .append(MediaStore.MediaColumns.MIME_TYPE).append("=?").append(" or ")
                .append(MediaStore.MediaColumns.MIME_TYPE).append("=? ").append(isGif ? "or " + MediaStore.MediaColumns.MIME_TYPE + "=?" : "");

        StringBuilder sb = new StringBuilder();
        String[] selectionArgs = isGif ? new String[]{"image/jpeg", "image/png", "image/jpg", "image/gif"} : new String[]{"image/jpeg", "image/png", "image/jpg"};
        // Newest date taken comes first, so the first photo added to each directory is its newest
        // one and becomes its cover.
        sb.append(MediaStore.Images.Media.DATE_TAKEN).append(" DESC");
        String sortOrder = sb.toString();
        sb.setLength(0);

        List<PhotoDirectory> directories = null;
        try {
            cursor = context.getContentResolver().query(QUERY_URI, IMAGE_PROJECTION, selection.toString(), selectionArgs, sortOrder);
            if (cursor == null) {
                return directories;
            }
            if (!cursor.moveToFirst()) {
                return directories;
            }
            directories = queryFromCursor(context, cursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early returns and a caught exception, so the
            // cursor is always closed.
            if (null != cursor) {
                cursor.close();
            }
        }

        return directories;
    }

    /**
     * Builds one directory per bucket in cursor order. An existing directory is found again
     * through contains and indexOf, so PhotoDirectory.equals decides whether two rows share a
     * directory.
     */
    private static List<PhotoDirectory> queryFromCursor(Context context, Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        List<PhotoDirectory> directories = new ArrayList<>();
        PhotoDirectory photoDirectoryAll = new PhotoDirectory();
        photoDirectoryAll.name = context.getString(R.string.lib_multimedia_photopicker_all_image);
        photoDirectoryAll.id = "ALL";

        // 从第一行开始遍历，避免跳过最新的图片
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {


            int size = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
            // Rows reporting a size of zero or less are skipped before any other column is read.
            if (size < 1) continue;

            int imageId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
            String bucketId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
            String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            int imageWidth = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH));
            int imageHeight = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT));

            // Rows whose path no longer exists on disk are dropped, and they are logged only in
            // debug builds.
            File file = new File(path);
            if (!file.exists()) {
                if (LogUtils.DEBUG) {
                    LogUtils.w("过滤db中存在实际不存在的图片:" + path);
                }
                continue;
            }

            // A new directory object is built for every row to look up a match; it is kept only
            // when no equal directory is in the list yet.
            PhotoDirectory photoDirectory = new PhotoDirectory();
            photoDirectory.id = bucketId;
            photoDirectory.name = name;


            int orientation = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION));
            Photo photo;
            // A 90 or 270 degree orientation swaps the stored sizes, so a row of width 4000 and
            // height 3000 with orientation 90 becomes a 3000 by 4000 photo.
            if (orientation == 90 || orientation == 270) {
                photo = new Photo(imageId, path, imageHeight, imageWidth);
            } else {
                photo = new Photo(imageId, path, imageWidth, imageHeight);
            }
            photo.orientation = orientation;
            // The first photo seen for a new bucket also sets its cover path. Later photos are
            // appended to the directory already in the list.
            if (!directories.contains(photoDirectory)) {
                photoDirectory.coverPath = path;
                photoDirectory.photos.add(photo);
                directories.add(photoDirectory);
            } else {
                directories.get(directories.indexOf(photoDirectory)).photos.add(photo);
            }

            // Every kept photo also goes into the combined directory, so its count is the sum of
            // all bucket counts.
            photoDirectoryAll.photos.add(photo);
        }

        // The combined cover is the first entry of getPhotoPaths. The combined directory is
        // inserted only when at least one bucket was found, so a fully filtered cursor yields an
        // empty list.
        if (photoDirectoryAll.getPhotoPaths().size() > 0) {
            photoDirectoryAll.coverPath = photoDirectoryAll.getPhotoPaths().get(0);
        }
        if (directories.size() > 0) {
            directories.add(INDEX_ALL_PHOTOS, photoDirectoryAll);
        }

        return directories;
    }

}
