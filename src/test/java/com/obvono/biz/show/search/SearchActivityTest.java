package com.obvono.biz.show.search;

import static com.obvono.biz.show.ShowTestSupport.await;
import static com.obvono.biz.show.ShowTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.show.ShowTestSupport;
import com.obvono.biz.show.R;
import com.obvono.biz.show.search.fragment.SearchResultFragment;
import com.obvono.biz.show.search.fragment.SearchWrapper;
import com.obvono.lib.list.item.ZZBaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import shopbackend.ShopBackend;

/** A word typed into the search screen shows its hints; searched, it shows the goods that /app/search/v1 finds, which the price tab sorts either way; an empty search stays; a tapped hint is searched. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    static {
        ShopBackend.start(0);
        ShopBackend.reset(); // the catalogue as shipped, whatever tests ran before
    }

    @Test
    public void searchingAWordShowsTheGoodsFound() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = input(search);
        // while typing: the hints of /app/search/hint, the typed word first
        SearchHintLayout hints = type(search, "台灯");
        ArrayList<View> found = new ArrayList<>();
        await(() -> {
            hints.findViewsWithText(found, "折臂台灯", View.FIND_VIEWS_WITH_TEXT);
            return found.isEmpty() ? null : found;
        });
        assertEquals(1, found.size());

        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        SearchResultFragment result = await(() -> (SearchResultFragment) search.getSupportFragmentManager().findFragmentByTag("search_fragment"));
        RecyclerView list = await(() -> result.getView() == null ? null : view(result.getView(), RecyclerView.class));
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? list : null);
        // the catalogue's two desk lamps, one row of two
        ZZBaseAdapter<SearchWrapper> adapter = (ZZBaseAdapter<SearchWrapper>) list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        for (int i = 0; i < 2; i++) {
            Box box = adapter.getItem(i).getBox();
            assertTrue(box.name, box.name.contains("台灯"));
        }
        assertNotNull(list.findViewHolderForAdapterPosition(1));

        // the price tab: the first tap (its arrow "dearest first") sorts the dearest first, the second the cheapest
        View price = result.getView().findViewById(R.id.biz_show_search_navbar_filter_price_tv);
        price.performClick();
        assertNotNull(await(() -> "陶瓷台灯".equals(adapter.getItem(0).getBox().name) ? adapter : null));
        price.performClick();
        assertNotNull(await(() -> "折臂台灯".equals(adapter.getItem(0).getBox().name) ? adapter : null));
    }

    @Test
    public void aWordTypedWithATrailingSpaceShowsItsHints() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // the hint request goes out trimmed ("台灯"), its answer meets the field's "台灯 "
        View hints = type(search, "台灯 ");
        assertNotNull(hints);
        assertNotNull(await(() -> AccountTestSupport.findText(hints, "陶瓷台灯")));
    }

    @Test
    public void emptySearchStaysAndATappedHintIsSearched() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = input(search);
        // nothing typed: the search key searches nothing (the field's hint is the placeholder)
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(search.getSupportFragmentManager().findFragmentByTag("search_fragment"));

        // a hint row, tapped, is searched
        View hints = type(search, "台灯");
        TextView lamp = await(() -> AccountTestSupport.findText(hints, "陶瓷台灯"));
        ShowTestSupport.tap(lamp);
        SearchResultFragment result = await(() -> (SearchResultFragment) search.getSupportFragmentManager().findFragmentByTag("search_fragment"));
        assertNotNull(result);
        EditText resultInput = await(() -> result.getView() == null ? null : (EditText) result.getView().findViewById(R.id.biz_show_search_navbar_input_edit));
        assertEquals("陶瓷台灯", resultInput.getText().toString());
    }

    private static EditText input(SearchActivity search) {
        return search.findViewById(R.id.biz_show_search_top__bittom_line_navbar_view)
                .findViewById(R.id.biz_show_search_navbar_input_edit);
    }

    /** Types the word into the search field and returns the hint list that shows while typing. */
    private static SearchHintLayout type(SearchActivity search, String word) throws Exception {
        input(search).setText(word);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return await(() -> view(search.findViewById(R.id.biz_show_search_root_layout), SearchHintLayout.class));
    }
}
