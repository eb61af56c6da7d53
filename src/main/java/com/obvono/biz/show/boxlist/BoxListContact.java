/*
 * Sets out the view and presenter contract for a tabbed box list, both built on the refresh
 * contract with BoxListWrapper items. The presenter is set up with a tab id, a byte refresh type
 * and a tag id, and it takes a second tag id and a decoration flag separately. The view receives
 * topic comments together with that flag.
 */
package com.obvono.biz.show.boxlist;

import com.obvono.biz.resource.ui.refresh.ZZRefreshContact;
import com.obvono.biz.show.boxlist.entity.BoxListWrapper;
import com.obvono.biz.show.common.entity.mainhome.HomeComment;

import java.util.List;

public interface BoxListContact
{
    interface View extends ZZRefreshContact.View<BoxListWrapper>
    {
        /**
         * @param comments
         * @param hasDecoration 是否显示装饰
         */
        void onTopicCommentData(List<HomeComment> comments, boolean hasDecoration);
    }

    interface Presenter extends ZZRefreshContact.Presenter<View>
    {
        void init(int tabId, byte refreshType, String tagId);

        /**
         * 设置是否显装饰性的View
         *
         * @param hasDecoration true 显示
         */
        void setCommentDecoration(boolean hasDecoration);

		void setSecondTagId(String secondTagId);
	}
}
