/*
 * Opens each Kotlin demo route through ZZUIBus and counts the rows its list shows against the stub
 * catalogue. The helper rowsOf checks that the route starts the expected activity class, builds it
 * and polls until its list is non-empty. One test signs in for the user-specific list and logs out
 * at the end. Another stops the backend to make a next-page fetch fail, restarts it on the same
 * port, and checks that scrolling asks for that page again.
 */
package com.obvono.biz.show.kotlin;

import static com.obvono.biz.show.ShowTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.show.kotlin.boxcover.KotlinBoxCoverActivity;
import com.obvono.biz.show.kotlin.cat.KotlinCatActivity;
import com.obvono.biz.show.kotlin.custom.KotlinCustomListActivity;
import com.obvono.biz.show.kotlin.demo.KotlinListActivity;
import com.obvono.biz.show.kotlin.search.KotlinSearchListActivity;
import com.obvono.biz.show.kotlin.waterflow.KotlinWaterflowActivity;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.bus.uibus.ZZUIBus;

import cat.tiki.tikirefresh.TikiBaseRefreshActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopbackend.ShopBackend;

/**
 * The kotlin_boxcover and kotlin_customlist routes open their lists of the subject's box covers (/app/subject); kotlin_searchlist
 * lists what /app/search/v1 finds, kotlin_waterflow the subject's shows, kotlin_cat the signed-in user's shows (/show/app/me).
 */
@RunWith(RobolectricTestRunner.class)
public class KotlinRoutesTest {

    static {
        // Starts the stub backend once per class load on any free port.
        ShopBackend.start(0);
        ShopBackend.reset(); // the catalogue as shipped, whatever tests ran before
    }

    @Test
    public void bothRoutesListTheSubjectsThreeBoxes() throws Exception {
        assertEquals(3, rowsOf("activity://biz_show/kotlin_boxcover", KotlinBoxCoverActivity.class));
        assertEquals(3, rowsOf("activity://biz_show/kotlin_customlist", KotlinCustomListActivity.class));
    }

    @Test
    public void searchShowsAndMyShowsRoutesListTheirRows() throws Exception {
        assertEquals(2, rowsOf("activity://biz_show/kotlin_searchlist", KotlinSearchListActivity.class)); // the two sofas
        assertEquals(5, rowsOf("activity://biz_show/kotlin_waterflow", KotlinWaterflowActivity.class)); // every show
        // Account support is set up before signing in with the seed user.
        AccountTestSupport.setUp();
        AccountTestSupport.signIn("13800000001", "pass1234");
        assertEquals(1, rowsOf("activity://biz_show/kotlin_cat", KotlinCatActivity.class)); // the seed user's share
        // the list demo reads the same shows as KotlinModel(avatar, simpleAddress), both required
        ZZUIBus.getRoute("activity://biz_show/kotlin_list").open();
        Activity page = Robolectric.buildActivity(KotlinListActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        RecyclerView list = page.findViewById(com.obvono.biz.show.R.id.lib_widget_refresh_rcv);
        // await returns the row count once it is positive, and null before that, which keeps it
        // polling.
        assertEquals(1, (int) await(() -> list.getAdapter().getItemCount() > 0 ? list.getAdapter().getItemCount() : null));
        // Logs out so later tests do not run as the seed user.
        ProxyFactory.getAccountManager().logout();
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() throws Exception {
        ZZUIBus.getRoute("activity://biz_show/kotlin_boxcover").open();
        KotlinBoxCoverActivity page = Robolectric.buildActivity(KotlinBoxCoverActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Waits for page 1 to load before the backend is taken down.
        await(() -> page.recyclerView.getAdapter().getItemCount() > 0 ? page : null);
        // The port reported here is kept so the backend can be restarted on the same one.
        int port = ShopBackend.start(0);
        ShopBackend.stop(); // page 2 cannot be fetched
        try {
            // A large scroll reaches the end of the list and triggers the next-page request, which
            // fails while the backend is down.
            page.recyclerView.scrollBy(0, 100000);
            // The failure shows as a toast; waiting for it ensures the request has failed before
            // the restart.
            await(() -> ShadowToast.getLatestToast());
        } finally {
            // Restarts the backend even when the wait fails.
            ShopBackend.start(port); // the same port: later tests' hosts still point at it
        }
        // Scrolls back a little and then to the end again, so the list triggers the next-page load
        // once more.
        page.recyclerView.scrollBy(0, -100);
        page.recyclerView.scrollBy(0, 100000);
        // The page stays at 2, so the failed page is requested again rather than skipped.
        assertEquals(2, (int) page.getViewModel().getPage().getValue());
    }

    /**
     * Opens a route, checks that it started the expected activity, builds it and returns its row
     * count once the list is non-empty.
     */
    private static int rowsOf(String route, Class<? extends Activity> type) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ZZUIBus.getRoute(route).open();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The cast to TikiBaseRefreshActivity gives access to its recyclerView field; the caller
        // must pass a type that extends it.
        TikiBaseRefreshActivity<?, ?> page = (TikiBaseRefreshActivity<?, ?>) Robolectric.buildActivity(type, intent).setup().get();
        RecyclerView list = page.recyclerView;
        await(() -> list.getAdapter().getItemCount() > 0 ? list : null);
        return list.getAdapter().getItemCount();
    }
}
