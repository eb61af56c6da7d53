/*
 * Event that carries a selected SKU position together with a uuid and a fragment uuid.
 */
package com.obvono.biz.show.common.event;

public class SkuSelectEvent {


    public long uuid = 0l;
    public long fragmentUuid = 0l;//用于唯一标识fragment
    /**
     * Starts at -1, but the only constructor always overwrites it with the value passed in.
     */
    public int selctSkuPos = -1;

    public SkuSelectEvent(long uuid, long fragmentUuid, int selctSkuPos) {

        this.uuid = uuid;
        this.fragmentUuid = fragmentUuid;
        this.selctSkuPos = selctSkuPos;
    }

}
