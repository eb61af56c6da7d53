/*
 * Checks how OneLevelTagListNewReformer turns an /app/apponetaglist answer into level wrappers,
 * and how it reports the md5 fields. When md5Flag is true, tags are built, the first is selected
 * and an "all" child is added where showTotal is set. When md5Flag is false, no tags are built and
 * only the md5 is kept.
 */
package com.obvono.biz.show.goodsshelf.onelevelnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvono.biz.show.goodsshelf.onelevel.entity.LevelTag;
import com.obvono.biz.show.goodsshelf.onelevel.entity.OneLevelTagWrapper;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.proxy.impl.CoreProxyImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The category shelf's levels come from the /app/apponetaglist answer. */
@RunWith(RobolectricTestRunner.class)
public class OneLevelTagListNewReformerTest {

    /**
     * Runs before each test, so every test finds the core proxy registered with the Robolectric
     * application as its context.
     */
    @Before
    public void registerProxy() {
        ProxyFactory.registerProxy(CoreProxyImpl.class);
        ProxyFactory.getProxy().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void buildsOneLevelTagsWithTheirSecondLevel() {
        // Two tags: Sofas with showTotal and two children, and Lamps with one child and no
        // showTotal.
        String answer = "{\"md5Flag\":true,\"jsonMd5\":\"m1\",\"tags\":["
                + "{\"tagId\":\"10\",\"showName\":\"Sofas\",\"showTotal\":true,"
                + "\"twoLevelTags\":[{\"tagId\":\"11\",\"showName\":\"Small\"},{\"tagId\":\"12\",\"showName\":\"Large\"}]},"
                + "{\"tagId\":\"20\",\"showName\":\"Lamps\",\"twoLevelTags\":[{\"tagId\":\"21\",\"showName\":\"Desk\"}]}]}";
        OneLevelTagListNewReformer reformer = new OneLevelTagListNewReformer();
        List<OneLevelTagWrapper> levels = reformer.reformData(answer);

        assertEquals(2, levels.size());
        // md5Flag true means the data should be notified, and jsonMd5 is kept as given.
        assertTrue(reformer.isNotifyData());
        assertEquals("m1", reformer.getNotifyMd5());
        LevelTag sofas = levels.get(0).getLevelTag();
        // Only the first top-level tag starts selected.
        assertTrue(sofas.selected);
        assertFalse(levels.get(1).getLevelTag().selected);
        // showTotal puts an "all" entry first; every second-level tag points back at its parent
        assertEquals(3, sofas.twoLevelTags.size());
        assertEquals(LevelTag.TAGID_ALL, sofas.twoLevelTags.get(0).tagId);
        for (LevelTag child : sofas.twoLevelTags) {
            assertEquals("10", child.oneLevelTagId);
        }
        // Lamps has no showTotal, so its one child stays alone.
        assertEquals(1, levels.get(1).getLevelTag().twoLevelTags.size());
    }

    @Test
    public void unchangedAnswerGivesNoLevelsButKeepsTheMd5() {
        OneLevelTagListNewReformer reformer = new OneLevelTagListNewReformer();
        // An answer with md5Flag false and no tags gives an empty list, yet still records the md5.
        List<OneLevelTagWrapper> levels = reformer.reformData("{\"md5Flag\":false,\"jsonMd5\":\"m1\"}");
        assertTrue(levels.isEmpty());
        assertFalse(reformer.isNotifyData());
        assertEquals("m1", reformer.getNotifyMd5());
    }
}
