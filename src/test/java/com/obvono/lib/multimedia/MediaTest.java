/*
 * Checks the image viewer, the video preview and the photo picker. Viewer tests open the viewer
 * through the dispatcher with three images and a start index, then read the pager and its
 * "position / count" title, including after the activity is recreated. The picker reads the
 * device's photos from Media, a content provider registered under the MediaStore authority whose
 * rows each test sets first. Helpers open the picker over two photos in two albums and pick the
 * second one. Because the picker loads its albums off the main thread, the tests poll with
 * AccountTestSupport.await before they read any list.
 */
package com.obvono.lib.multimedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.lib.multimedia.image.ImageViewerActivity;
import com.obvono.lib.multimedia.photopicker.PhotoPickerActivity;
import com.obvono.lib.multimedia.photopicker.entity.Photo;
import com.obvono.lib.multimedia.video.VideoPlayerNewActivity;
import com.obvono.lib.multimedia.video.ZZJCVideoPreviewPlayerStandard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

/** The image viewer shows the images handed to it; the photo picker lists the device's photos and hands back the picked ones. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    @Test
    public void viewerShowsTheHandedImagesFromTheTappedOne() throws Exception {
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Index 1 is the tapped image, so the viewer opens on the second of three.
        ZZUIBusDispatcher.gotoImageViewActivity(host, Arrays.asList(new BaseImg(300, 200, "a1"), new BaseImg(300, 200, "b2"),
                new BaseImg(300, 200, "c3")), 1, false);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        // Drains work the viewer posted to the main looper while setting up its pager.
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = viewer.findViewById(R.id.lib_multimedia_image_viewer_vp);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The title is the one-based position over the count: index 1 of 3 shows as "2 / 3".
        assertEquals("2 / 3", ((TextView) viewer.findViewById(R.id.lib_multimedia_image_viewer_title_tv)).getText().toString());
    }

    @Test
    public void viewerKeepsTheSwipedImageWhenTurned() throws Exception {
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ZZUIBusDispatcher.gotoImageViewActivity(host, Arrays.asList(new BaseImg(300, 200, "a1"), new BaseImg(300, 200, "b2"),
                new BaseImg(300, 200, "c3")), 0, false);
        ActivityController<ImageViewerActivity> controller = Robolectric.buildActivity(ImageViewerActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) controller.get().findViewById(R.id.lib_multimedia_image_viewer_vp)).setCurrentItem(2, false);

        // Recreating rebuilds the activity from its saved state. The pager should come back at
        // index 2, shown as "3 / 3", not at the start index 0 from the intent.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ImageViewerActivity viewer = controller.get();
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.lib_multimedia_image_viewer_vp)).getCurrentItem());
        assertEquals("3 / 3", ((TextView) viewer.findViewById(R.id.lib_multimedia_image_viewer_title_tv)).getText().toString());
    }

    @Test
    public void videoPreviewKeepsItsTopBarWhenTheControlsHide() throws Exception {
        VideoPlayerNewActivity page = Robolectric.buildActivity(VideoPlayerNewActivity.class,
                new Intent().putExtra("videoUrl", "http://127.0.0.1/v.mp4")).setup().get();
        ZZJCVideoPreviewPlayerStandard player = page.findViewById(R.id.lib_multimedia_video_view_jc_video_player);
        // The control timer only hides controls while the player is playing, so the state is set
        // to playing first.
        player.currentState = JCVideoPlayer.CURRENT_STATE_PLAYING;
        player.startDismissControlViewTimer();

        // Waits until the timer has hidden the start button. The short sleep and the idle then let
        // any later hiding work posted to the main thread run before the top bar is checked.
        AccountTestSupport.await(() -> player.startButton.getVisibility() != View.VISIBLE);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, player.topContainer.getVisibility());
    }

    /** The device's media store: two photos in two albums. */
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself. Each test sets the rows before
         * registering it. A row is an id, a file path, an album id and an album name.
         */
        static String[][] rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                // The last four values are the same in every row. MatrixCursor rejects a row whose
                // length differs from its column count, so the query works only when the picker
                // asks for eight columns, and values line up by their position in the projection.
                cursor.addRow(new Object[]{row[0], row[1], row[2], row[3], 1000, 40, 30, 0});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickerListsTheAlbumsAndHandsBackThePickedPhoto() throws Exception {
        // A real file, so the picker's file checks succeed for the photo handed back.
        File second = File.createTempFile("photo", ".jpg");
        PhotoPickerActivity picker = openPicker(second).get();
        RecyclerView albums = picker.findViewById(R.id.lib_multimedia_photodirectory_rv);
        // Three rows: "all photos" and one row for each of the two albums.
        AccountTestSupport.await(() -> albums.getChildCount() == 3);
        // "all photos" first, then each album
        assertEquals(3, albums.getChildCount());
        // The album name is followed by its photo count in full-width parentheses.
        assertEquals("Camera（1）", ((TextView) albums.getChildAt(1).findViewById(R.id.lib_multimedia_photodirectory_name_tv)).getText().toString());

        pickTheSecond(picker);
        // The action button finishes the picker with the picked photos as its result.
        picker.findViewById(R.id.lib_multimedia_photogrid_action_tv).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<Photo> photos = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("photos");
        assertEquals(1, photos.size());
        // The picked photo is the one at the second file's path, matching the second row of the
        // media store.
        assertEquals(second.getPath(), photos.get(0).imageUrl);
    }

    @Test
    public void pickerKeepsThePickedPhotoWhenTurned() throws Exception {
        File second = File.createTempFile("photo", ".jpg");
        ActivityController<PhotoPickerActivity> controller = openPicker(second);
        pickTheSecond(controller.get());

        // After recreation the picker should still hold the photo picked before, so the action
        // button returns it.
        controller.recreate();
        PhotoPickerActivity picker = controller.get();
        picker.findViewById(R.id.lib_multimedia_photogrid_action_tv).performClick();

        assertTrue(picker.isFinishing());
        ArrayList<Photo> photos = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("photos");
        assertEquals(1, photos.size());
        assertEquals(second.getPath(), photos.get(0).imageUrl);
    }

    /** A picker of up to two photos over a Camera photo and, second, {@code second} in Screenshots. */
    private static ActivityController<PhotoPickerActivity> openPicker(File second) throws Exception {
        // The first photo, listed in Camera; the second one goes to Screenshots.
        File first = File.createTempFile("photo", ".jpg");
        Media.rows = new String[][]{{"1", first.getPath(), "b1", "Camera"}, {"2", second.getPath(), "b2", "Screenshots"}};
        // Registered under the MediaStore authority, so the picker's media queries reach Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // maxCount 2 lets the picker accept up to two photos.
        return Robolectric.buildActivity(PhotoPickerActivity.class, new Intent().putExtra("maxCount", 2)).setup();
    }

    /** Opens "all photos" and picks its second photo. */
    private static void pickTheSecond(PhotoPickerActivity picker) throws Exception {
        RecyclerView albums = picker.findViewById(R.id.lib_multimedia_photodirectory_rv);
        AccountTestSupport.await(() -> albums.getChildCount() == 3);
        // Row 0 is "all photos", which opens a grid of every photo.
        albums.getChildAt(0).performClick();
        AccountTestSupport.await(() -> picker.findViewById(R.id.lib_multimedia_photogrid_rv) != null);
        RecyclerView grid = picker.findViewById(R.id.lib_multimedia_photogrid_rv);
        // The grid lists the photos in row order, so child 1 is the second file.
        AccountTestSupport.await(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).findViewById(R.id.lib_multimedia_photogrid_select_iv).performClick();
    }

    @Test
    public void pickerShowsTheAlbumsFoundOnRetry() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        // With no rows the album load finds nothing and the picker shows its error view.
        Media.rows = new String[0][];
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, new Intent()).setup().get();
        View error = picker.findViewById(R.id.lib_multimedia_photodirectory_errorview);
        AccountTestSupport.await(() -> error.getVisibility() == View.VISIBLE);

        // The rows change before the error view is tapped, so the retry's query finds one photo.
        Media.rows = new String[][]{{"1", photo.getPath(), "b1", "Camera"}};
        error.performClick();
        RecyclerView albums = picker.findViewById(R.id.lib_multimedia_photodirectory_rv);
        // Two rows, "all photos" and Camera, and the error view is hidden again.
        AccountTestSupport.await(() -> albums.getChildCount() == 2);
        assertEquals(View.GONE, error.getVisibility());
    }
}
