/*
 * Formats and parses dates with SimpleDateFormat set to the China locale and the Asia/Shanghai
 * zone, so formatted text does not follow the device zone. Timestamps are in milliseconds. toDate
 * round-trips a timestamp through a pattern, which drops any fields the pattern lacks, and
 * formatTimestamp and daysFromToday build on it. Each call creates its own formatter, so none is
 * shared between calls.
 */
package com.android.star.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 日期解析类
 */
object DateUtils {

    /**
     * Returns this same object, so DateUtils.instance.x and DateUtils.x are the same call.
     */
    val instance: DateUtils get() = this

    //服务器运行时为中国时间，因此都采用标准格式。(例：yyyy-MM-dd  HH:mm:ss)
    /**
     * 按标准格式格式化日期
     *
     * @param dtDate 需要格式化的日期
     * @return 格式化后的标准格式字符串
     */
    fun formatDate(dtDate: Any?, formatType: String): String {
        //yyyy-MM-dd HH:mm:ss EEE 全部 完整日期，时间，星期
        //yyyy-MM-dd 全部 完整日期
        val localFormat =
            SimpleDateFormat(formatType, Locale.CHINA)
        localFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai")) // 设置时区
        // dtDate goes to DateFormat.format, which takes a Date or a Number of milliseconds and
        // throws IllegalArgumentException for anything else, including null.
        return localFormat.format(dtDate)
    }

    /**
     * 格式化时间戳
     *
     * @param l 需要格式化的时间戳
     * @return 格式化后的标准格式字符串
     */
    fun formatTimestamp(l: Long, formatType: String): String {
        // Formats a value already truncated by toDate; with yyyy-MM-dd the output is the Shanghai
        // calendar date of l.
        return formatDate(toDate(l, formatType), formatType)
    }

    /**
     * 将字符创按照格式化解析成Date类型
     *
     * @param strTime 需要解析的日期字符串
     * @param formatType
     * @return 返回解析后的Date类型
     */
    fun parseDate(strTime: String, formatType: String): Date {
        val formatter =
            SimpleDateFormat(formatType, Locale.CHINA)
        formatter.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai")) //设置时区
        // Throws ParseException when strTime does not match formatType.
        return formatter.parse(strTime)
    }

    /**
     * 将时间戳格式化为日期型
     *
     * @param Time 时间戳
     * @return 返回Date类型
     */
    fun toDate(Time: Long, formatType: String): Date {
        // Formatting and then parsing with the same pattern drops missing fields: with yyyy-MM-dd
        // a timestamp becomes midnight of its Shanghai date.
        return parseDate(
            formatDate(
                Date(
                    Time
                ), formatType
            ), formatType
        )
    }

    /**
     * 根据日期取的毫秒数
     *
     * @param date
     * @return
     */
    fun getTimeMillis(date: Date): Long {
        return date.time
    }

    fun formatSeconds(strTime: String?, formatType: String?): String {
        var formatType: String? = formatType
        var time = ""
        // strTime is a millisecond count in text form; null, empty or the literal null give an
        // empty result, and other non-numeric text throws NumberFormatException from toLong.
        if (strTime == null || strTime.length == 0 || strTime == "null") return time
        var format = "yyyy-MM-dd HH:mm:ss"
        // Falls back to yyyy-MM-dd HH:mm:ss when no pattern is given.
        if (formatType != null && !formatType.isEmpty()) {
            format = formatType
        }
        val formatter = SimpleDateFormat(format, Locale.CHINA)
        formatter.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai")) // 设置时区
        time = formatter.format(Date(strTime.toLong()))
        return time
    }

    /**
     * 将毫秒数换算成天数
     *
     * @param Time 时间戳
     * @return 天数
     */
    fun toDays(Time: Long): String {
        // Integer division truncates: 129,600,000 ms, which is 1.5 days, gives 1.
        return (Time / (24 * 60 * 60 * 1000)).toString()
    }

    private var weekDayNames =
        arrayOf("Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday")
    private val dayCount = weekDayNames.size

    /**
     * 获取所给指定的Date的星期几，然后去weekdayNames获取星期名称
     *
     * @param date 指定需要获取的时间
     * @return 返回所指定的星期几
     */
    fun getWeekDay(date: Date): String? {
        val cal = Calendar.getInstance()
        cal.time = date
        // Calendar numbers Sunday as 1 through Saturday as 7, hence the minus one into
        // weekDayNames; this calendar uses the device default zone, not Asia/Shanghai.
        val intDayOfWeek = cal[Calendar.DAY_OF_WEEK]
        //若指定的日期是星期几，然后返回所指定的星期几
        return if (intDayOfWeek in 1..dayCount) {
            weekDayNames[intDayOfWeek - 1]
        } else {
            null
        }
    }

    /**
     * 获取与今天的相差天数
     *
     * @param Time 时间戳
     * @return 天数
     */
    fun daysFromToday(Time: Long, pattern: String): Int {
        // 求与今天差几天是几天
        val c = Calendar.getInstance()
        // Day of year and year of the truncated target date, read in the device default zone.
        c.time = toDate(Time, pattern)
        val today = c[Calendar.DAY_OF_YEAR]
        val year = c[Calendar.YEAR]
        c.time = Date()
        // Starts from the raw day-of-year difference, then corrects it per year boundary. Target
        // on day 365 of a 365-day year, today on day 2 of the next: 2 - 365 = -363, and one step
        // back adds 365, giving 2. A positive result means the target is in the past.
        var days = c[Calendar.DAY_OF_YEAR] - today
        while (c[Calendar.YEAR] > year) {
            c.add(Calendar.YEAR, -1)
            days += c.getActualMaximum(Calendar.DAY_OF_YEAR)
        }
        // For a target in a later year, subtract the current year's length, then move forward.
        // Today on day 364 of a 365-day year and target on day 1 of the next: 363 - 365 = -2.
        while (c[Calendar.YEAR] < year) {
            days -= c.getActualMaximum(Calendar.DAY_OF_YEAR)
            c.add(Calendar.YEAR, 1)
        }
        return days
    }
}
