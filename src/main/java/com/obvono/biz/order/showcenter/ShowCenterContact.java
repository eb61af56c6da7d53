/*
 * Declares the view contract, which receives ShowCenterWrapper rows, and the presenter contract,
 * which adds getData.
 */
package com.obvono.biz.order.showcenter;

import com.obvono.biz.order.showcenter.entity.ShowCenterWrapper;
import com.obvono.biz.resource.ui.refresh.ZZRefreshContact;

public class ShowCenterContact {
    interface View extends ZZRefreshContact.View<ShowCenterWrapper> {
    }

    interface Presenter extends ZZRefreshContact.Presenter<ShowCenterContact.View> {
        void getData();
    }
}
