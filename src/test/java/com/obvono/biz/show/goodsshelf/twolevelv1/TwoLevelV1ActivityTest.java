package com.obvono.biz.show.goodsshelf.twolevelv1;

import static com.obvono.biz.account.AccountTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.obvono.biz.account.AccountTestSupport;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.show.R;
import com.obvono.biz.show.goodsshelf.twolevelv1.mvp.mvp.TwoLevelV1Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopbackend.ShopBackend;

/** J4: a shelf page (/v1/frames/detail/{id}) names its sort button after the first sort choice, the order its goods come in. */
@RunWith(RobolectricTestRunner.class)
public class TwoLevelV1ActivityTest {

    static {
        ShopBackend.start(0);
        ShopBackend.reset(); // the catalogue as shipped, whatever tests ran before
    }

    @Test
    public void sortButtonNamesTheFirstChoice() throws Exception {
        ZZUIBusDispatcher.gotoFilterSecondNewActivity(2, 0);
        TwoLevelV1Activity shelf = Robolectric.buildActivity(TwoLevelV1Activity.class, nextStarted()).setup().get();
        TextView sort = shelf.findViewById(R.id.biz_show_activity_twolevel_v1_filter_sort_tv);
        AccountTestSupport.await(() -> "价格从低到高".equals(sort.getText().toString()));
        assertEquals("价格从低到高", sort.getText().toString());
    }
}
