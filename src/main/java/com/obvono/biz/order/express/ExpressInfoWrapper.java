/*
 * Holds the remark and acceptTime strings that ExpressItem shows as one row's content and date.
 */
package com.obvono.biz.order.express;

import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;

public class ExpressInfoWrapper extends ZZGridEntity {
    public String remark;
    public String acceptTime;
}
