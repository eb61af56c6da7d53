/*
 * Holds two plain public int counters, recommendCount and talkCount.
 */
package com.obvono.biz.show.preselldetail;

public class PresellDetailCommentCount {

    public int recommendCount;

    public int talkCount;
}
