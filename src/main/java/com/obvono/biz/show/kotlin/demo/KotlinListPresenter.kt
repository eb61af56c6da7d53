/*
 * Supplies the refresh presenter base with a list URL and with a reformer that turns responses
 * into KotlinListWrapper rows.
 */
package com.obvono.biz.show.kotlin.demo

import com.obvono.biz.resource.constants.BaseAPI
import com.obvono.biz.resource.ui.refresh.ZZBaseRefreshPresenter
import com.obvono.lib.network.entity.ZZNetErrorType
import com.obvono.lib.network.entity.ZZRefreshType

/**
 * KotlinList Presenter
 */
class KotlinListPresenter : ZZBaseRefreshPresenter<KotlinListWrapper, KotlinListReformer, KotlinListContact.View>(), KotlinListContact.Presenter {
    /**
     * A new reformer is made on every call, whatever the refresh type or error type.
     */
    override fun getDataReformer(refreshType: ZZRefreshType, errorType: ZZNetErrorType): KotlinListReformer = KotlinListReformer()

    override fun initData() {
    }

    override fun onGetData() {

    }

    override fun getListUrl(): String = BaseAPI.getHttpApiUrl("/show/app/me")

}
