/*
 * Small random helpers: a character string derived from the clock, a bounded random int, and an
 * int that mixes the time of day with a random suffix.
 */
package com.obvono.lib.utils.random;

import java.util.Calendar;
import java.util.Random;

public class RandomUtil {

    /**
     * Each character uses the current millis plus its index. In the first branch the cast applies
     * before % 9, so an int from 0 to 8 is appended as a digit. The other branches give an upper-
     * or lower-case letter.
     */
    public static String rand(int length) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            long r = System.currentTimeMillis() + i;
            if (r % 3 == 0) {
                sb.append((char) r % 9);
            } else if (r % 3 == 1) {
                sb.append((char) (r % 26 + 'A'));
            } else {
                sb.append((char) (r % 26 + 'a'));
            }
        }
        return sb.toString();
    }

    /**
     * bound must be positive, or nextInt throws.
     */
    public static int limitInt(int bound) {
        return Math.abs(new Random().nextInt(bound));
    }

    /**
     * 通过系统时间生成随机数
     *
     * @return int 随机数
     */
    public static int randByTime() {
        Calendar c = Calendar.getInstance();
        // Millis since the hour start times 10000 exceed int range and wrap, and Math.abs folds
        // negative sums back to non-negative.
        return Math.abs((c.get(Calendar.HOUR) * 3600000
                + c.get(Calendar.MINUTE) * 60000
                + c.get(Calendar.SECOND) * 1000
                + c.get(Calendar.MILLISECOND)) * 10000
                + new Random().nextInt(10000));
    }
}
