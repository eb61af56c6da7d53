/*
 * Groups the view and presenter contracts of the Kotlin list screen, both built on the refresh
 * contract.
 */
package com.obvono.biz.show.kotlin.demo

import com.obvono.biz.resource.ui.refresh.ZZRefreshContact

class KotlinListContact {
    interface View : ZZRefreshContact.View<KotlinListWrapper> {
        fun onCallbakSucc(name: String)
    }

    interface Presenter : ZZRefreshContact.Presenter<View> {
        fun onGetData()
    }

}
