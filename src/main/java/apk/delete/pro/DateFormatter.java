/*
 * Formats a millisecond timestamp as month/day/year in the default locale and time zone. A new
 * SimpleDateFormat is built on every call, so no formatter instance is shared between calls.
 */
package apk.delete.pro;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

// 工具类：格式化日期。
class DateFormatter {
    static String formatDate(long timestamp) {
        DateFormat fmtDateTime = new SimpleDateFormat("MM/dd/yyyy");
        java.util.Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        java.util.Date date = cal.getTime();
        return fmtDateTime.format(date);
    }
}
