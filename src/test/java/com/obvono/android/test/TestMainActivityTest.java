/*
 * A Robolectric test of the developer menu. The dispatcher's debug route starts the menu activity,
 * and the test builds it from that intent and taps grid cells by their labels. Each tap's started
 * intent is read from the application's shadow to check which screen the cell opens. The image
 * viewer is also built and its title checked.
 */
package com.obvono.android.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.obvono.android.R;
import com.obvono.biz.order.cartlist.CartlistActivity;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.lib.arch.databinding.DataBindingTestActivity;
import com.obvono.lib.multimedia.image.ImageViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The developer menu that the main screen's debug button opens, and the screens its cells open. */
@RunWith(RobolectricTestRunner.class)
public class TestMainActivityTest {

    @Test
    public void debugRouteOpensTheMenuAndItsCellsOpenTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        // Calls the route directly, standing in for the main screen's debug button.
        ZZUIBusDispatcher.gotoTestActivity();
        Intent menuIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(TestMainActivity.class.getName(), menuIntent.getComponent().getClassName());
        TestMainActivity menu = Robolectric.buildActivity(TestMainActivity.class, menuIntent).setup().get();
        GridView grid = menu.findViewById(R.id.app_test2_lv);

        // tap clicks the cell whose adapter item equals the label; if no cell has that label it
        // throws AssertionError rather than clicking something else.
        tap(grid, "DataBindingTestActivity");
        Intent demoIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(DataBindingTestActivity.class.getName(), demoIntent.getComponent().getClassName());

        // the image viewer opens on the last of the menu's eight images
        tap(grid, "查看大图");
        // The viewer is built from the intent the menu cell started, and idling lets it fill in
        // its title.
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The title reads position over count, so "8 / 8" means image 8 of 8.
        assertEquals("8 / 8", ((TextView) viewer.findViewById(R.id.lib_multimedia_image_viewer_title_tv)).getText().toString());

        // each label opens the route at its own index
        tap(grid, "购物车");
        assertEquals(CartlistActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Scans the adapter rather than the visible children, so cells off screen are found too. It
     * passes a newly made cell view, the position, and the position again as the id to
     * performItemClick, which calls the grid's item listener.
     */
    private static void tap(GridView grid, String label) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (label.equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                return;
            }
        }
        throw new AssertionError("no cell " + label);
    }
}
