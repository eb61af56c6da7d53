/*
 * Integer gcd and lcm, also folded over the first entries of a list, plus formatting of double
 * prices as text. Prices can carry the Locale.CHINA currency symbol or a 元 suffix, and 起 marks a
 * starting price. Lenient parsing returns -1 on failure.
 */
package com.obvono.lib.utils.number;

import com.obvono.lib.utils.text.StringUtils;

import java.util.Currency;
import java.util.List;
import java.util.Locale;

public class NumberUtils {

    /**
     * Folds lcm from the end over the first length entries; length must be between 1 and the list
     * size. E.g. [2, 3, 4] with length 3 gives lcm(4, lcm(3, 2)) = 12. Results beyond int range
     * wrap silently.
     */
    public static int nlcm(List<Integer> args, int length) {
        if (length == 1) {
            return args.get(0);
        } else {
            return lcm(args.get(length - 1), nlcm(args, length - 1));
        }
    }

    /**
     * lcm(0, 0) throws ArithmeticException because gcd returns 0 as the divisor.
     */
    public static int lcm(int a, int b) {
        // E.g. lcm(4, 6) = 4 / 2 * 6 = 12.
        return a / gcd(a, b) * b;
    }

    /**
     * Same recursive fold as nlcm, using gcd, e.g. [12, 18] with length 2 gives 6.
     */
    public static int ngcd(List<Integer> args, int length) {
        if (length == 1) {
            return args.get(0);
        } else {
            return gcd(args.get(length - 1), ngcd(args, length - 1));
        }
    }

    /**
     * Euclid's algorithm. The add/subtract swap orders the pair so a >= b without a temporary.
     * E.g. gcd(4, 6) swaps to gcd(6, 4), then gcd(4, 2), then gcd(2, 0) = 2.
     */
    public static int gcd(int a, int b) {
        if (a < b) {
            a = a + b;
            b = a - b;
            a = a - b;
        }
        if (b == 0) {
            return a;
        } else {
            return gcd(b, a % b);
        }
    }

    /**
     * A negative price puts the minus before the symbol, e.g. -12.5 gives "-" + symbol + "12.5". A
     * false flag appends 起. Currency.getSymbol uses the default display locale, so the symbol text
     * can differ between devices.
     */
    public static String getPriceWithYuanSigin(double price, boolean salePriceNullOrNot) {
        String str = "";
        if (salePriceNullOrNot) {
            if (price < 0) {
                str = String.format(StringUtils.append("-", getChinaSymbol(), "%s"), getPrice(-price));
            } else {
                str = String.format(StringUtils.append(getChinaSymbol(), "%s"), getPrice(price));
            }
        } else {
            if (price < 0) {
                str = String.format(StringUtils.append("-", getChinaSymbol(), "%s起"), getPrice(-price));
            } else {
                str = String.format(StringUtils.append(getChinaSymbol(), "%s起"), getPrice(price));
            }
        }

        return str;
    }

    private static String getChinaSymbol() {
        final Locale locale = Locale.CHINA;

        final Currency currency = Currency.getInstance(locale);

        final String currencySymbol = currency.getSymbol();
        return currencySymbol;
    }

    /**
     * No sign handling here: -5.0 becomes "-5元".
     */
    public static String getPriceEndWithYuanSigin(double price, boolean saleNullOrNot) {
        String singleStr = "";
        if (saleNullOrNot) {
            singleStr = String.format("%s元", getPrice(price));
        } else {
            singleStr = String.format("%s起元", getPrice(price));
        }

        return (singleStr);
    }

    /**
     * Trims only a trailing ".0": 12.0 gives "12", while 12.5 stays. Large values keep
     * String.valueOf's exponent form, e.g. "1.0E7".
     */
    public static String getPrice(double price) {
        String priceStr = String.valueOf(price);
        if (priceStr.endsWith(".0")) {
            priceStr = priceStr.substring(0, priceStr.length() - 2);
        }
        return priceStr;
    }

    /**
     * Rounds to one decimal using the default locale, so the decimal separator can be a comma.
     */
    public static String getPrice2(double price) {
        String priceStr = String.format("%.1f", price);
        return priceStr;
    }

    public static double getInstallMentPrice(double price) {
        //如果 价格小于 500  那么分期金额会显示 0
        double result = 0;
        if (price < 500) {
            return result;
        }
        // Sixty instalments rounded up, e.g. 601 / 60 = 10.02 becomes 11.
        result = Math.ceil(price / 60);
        return result;
    }

    /**
     * A failed parse, including null input, returns -1, which cannot be told apart from a real
     * "-1".
     */
    public static double toDouble(String val) {
        double result = -1;
        try {
            result = Double.parseDouble(val);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static int toInt(String val) {
        int result = -1;
        try {
            result = Integer.parseInt(val);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
