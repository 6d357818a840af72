/*
 * Static money helpers that parse decimal strings into BigDecimal, compute exactly, then round,
 * truncate or format the result. They convert between fen and yuan (×100 and ×0.01) and scale cash
 * by a configured rate. Each method parses its own inputs, so a non-numeric string throws
 * NumberFormatException.
 */
package com.lorletec.ywtx.hx.chat.utils;

import android.text.TextUtils;

import com.lorletec.ywtx.utils.PHPAgent;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class SumUtils {
    public static String getBigNum(Object num) {
        // "0.00" always gives two decimals: 5 formats as "5.00" and 0.5 as "0.50".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(num);
    }

    // 乘法
    public static double multiplyT(String one, String two, int dotBehind) {
        BigDecimal oneBig = new BigDecimal(one);
        NumberFormat nf = NumberFormat.getCurrencyInstance();
        nf.setMaximumFractionDigits(dotBehind);
        BigDecimal twoBig = new BigDecimal(two);
        BigDecimal interest = oneBig.multiply(twoBig);
        // The currency formatter rounds to dotBehind digits. It formats the absolute value so no
        // minus sign appears, and substring(1) drops a leading currency symbol, taken to be one
        // character. The sign is restored on return.
        String temp = nf.format(interest.abs()).substring(1);
        // Grouping separators such as "1,234.5" would make parseDouble fail.
        if (temp.contains(",")) {
            temp = temp.replaceAll(",", "");
        }
        return interest.signum() < 0 ? -Double.parseDouble(temp) : Double.parseDouble(temp);
    }

    public static int calFen(String d1) {
        BigDecimal b1 = new BigDecimal(d1);
        BigDecimal b2 = new BigDecimal("100");
        // intValue truncates toward zero: "12.345" becomes 1234.5, then 1234.
        return b1.multiply(b2).intValue();
    }

    public static long calGISInfo(double temp) {
        BigDecimal b1 = new BigDecimal(temp);
        BigDecimal b2 = new BigDecimal("1000000");
        // The double's exact binary value is scaled, then truncated: 1.5 becomes 1500000.
        return b1.multiply(b2).longValue();
    }

    public static String calYuan(String d1) {
        BigDecimal b1 = new BigDecimal(d1);
        BigDecimal b2 = new BigDecimal("0.01");
        // Truncates to whole yuan: "1234" becomes 12.34, then "12".
        return b1.multiply(b2).intValue() + "";
    }

    /** Fen to yuan with two decimals: "1234" gives "12.34". */
    public static String setCalYuan(String d1) {
        return getBigNum(new BigDecimal(d1).multiply(new BigDecimal("0.01")));
    }

    public static String calNeedYouwoMoney(String gameMoney, int type) {
        BigDecimal b1 = new BigDecimal(gameMoney);
        BigDecimal b2 = null;
        // A type other than 1 or 2 leaves b2 null, and the multiply throws NullPointerException.
        if (type == 1) {
            b2 = new BigDecimal("0.01");
        } else if (type == 2) {
            b2 = new BigDecimal("0.1");
        }
        return b1.multiply(b2).doubleValue() + "";
    }

    // 加法
    public static double addT(String one, String two, int dotBehind) {
        BigDecimal oneBig = new BigDecimal(one);
        NumberFormat nf = NumberFormat.getCurrencyInstance();
        nf.setMaximumFractionDigits(dotBehind);
        BigDecimal twoBig = new BigDecimal(two);
        BigDecimal interest = oneBig.add(twoBig);
        // Strips the "￥" sign as well, after the first character is removed.
        double value = Double.parseDouble(nf.format(interest.abs()).substring(1).replaceAll(",", "").replaceAll("￥", ""));
        return interest.signum() < 0 ? -value : value;
    }

    public static double subtractT(String one, String two) {
        BigDecimal oneBig = new BigDecimal(one);
        BigDecimal twoBig = new BigDecimal(two);
        BigDecimal tempBig = oneBig.subtract(twoBig);
        Double valTemp = tempBig.doubleValue();
        return valTemp;
    }

    public static int compare(String one, String two) {
        BigDecimal oneBig = new BigDecimal(one);
        BigDecimal twoBig = new BigDecimal(two);
        BigDecimal tempBig = oneBig.subtract(twoBig);
        // signum is already -1, 0 or 1, so the branches map it unchanged.
        int valTemp = tempBig.signum();
        int result;
        if (valTemp > 0) {
            result = 1;
        } else if (valTemp == 0) {
            result = 0;
        } else {
            result = -1;
        }
        return result;
    }

    public static int calDiamond(String cash) {
        String exchangeRate = PHPAgent.getConfigParams("exchageRate");
        int rate = 100;
        BigDecimal b1 = new BigDecimal(cash);
        // A null, empty, negative or decimal rate keeps the default 100. For example, cash "2.5"
        // then gives 250.
        if (!TextUtils.isEmpty(exchangeRate) && TextUtils.isDigitsOnly(exchangeRate)) {
            rate = Integer.parseInt(exchangeRate);
        }
        BigDecimal b2 = new BigDecimal(rate);
        return b1.multiply(b2).intValue();
    }

    // 除法
    public static double divideT(String one, String two, int dotBehind) {
        BigDecimal b1 = new BigDecimal(one);
        BigDecimal b2 = new BigDecimal(two);
        // Rounds half up to dotBehind places: "1"/"3" with 2 gives 0.33. A zero divisor throws
        // ArithmeticException.
        return b1.divide(b2, dotBehind, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

}
