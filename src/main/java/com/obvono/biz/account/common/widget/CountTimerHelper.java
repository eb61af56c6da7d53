/*
 * Static process-wide countdown state: a current phone, a seconds value and remaining seconds kept
 * per phone.
 */
package com.obvono.biz.account.common.widget;

import java.util.HashMap;
import java.util.Map;

public class CountTimerHelper {

    public static String phone;
    //key:phone ,value:second
    public static Map<String, Integer> phoneSecondMap = new HashMap<>();

    public static int second;


}
