package com.obvono.biz.pay.common.constants;

import com.obvono.biz.resource.constants.BaseAPI;

/**
 * Request paths of the pay module are joined to the API host by the inherited getHttpApiUrl.
 */
public class PayApi extends BaseAPI {
}
