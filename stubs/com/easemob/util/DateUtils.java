// Stand-in for the Easemob IM SDK 2.x util: the short time stamp shown in chat lists
// ("HH:mm" today, "昨天 HH:mm" yesterday, "M月d日 HH:mm" this year, else "yyyy年M月d日 HH:mm").
package com.easemob.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String getTimestampString(Date date) {
        Calendar now = Calendar.getInstance(), then = Calendar.getInstance();
        then.setTime(date);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy年M月d日 HH:mm";
        } else {
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            pattern = days == 0 ? "HH:mm" : days == 1 ? "昨天 HH:mm" : "M月d日 HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
