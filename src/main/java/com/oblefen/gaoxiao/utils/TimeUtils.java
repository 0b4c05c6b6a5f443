/*
 * Formats the current time or given instants with SimpleDateFormat patterns and turns the gap
 * between two instants into short Chinese relative-time text. Each method builds a fresh formatter
 * per call, so no formatter is shared between threads. The two getDistanceTime overloads use the
 * same day, hour, minute and second breakdown and the same thresholds, but word the hour case
 * differently.
 */
package com.oblefen.gaoxiao.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

  public static String getDate() {
    // This pattern puts two spaces between date and time, while getDistanceTime(String, String)
    // parses with a single space.
    return new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(new Date(System.currentTimeMillis()));
  }

  public static String getDayTime() {
    return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
  }

  public static String getUpLoadDate() {
    return new SimpleDateFormat("yyyy-MM-dd-HH").format(new Date(System.currentTimeMillis()));
  }

  public static String getCurrentTime(long time) {
    return new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(new Date(time));
  }

  /**
   * 将当前日期格式化为月日年(MMddyy)的字串
   */
  public static String getMDYTime() {
    return new SimpleDateFormat("MMddyy").format(new Date(System.currentTimeMillis()));
  }

  /**
   * 时间差
   */
  public static String disparityTime(Date d1, Date d2) {
    String mdate = "";
    long days = 0, hours = 0, minutes = 0;
    // A null date throws inside the try, and the method then returns the empty string.
    try {
      // Positive only when d1 is later than d2; if d1 is earlier, each part comes out negative.
      // Example: 90,061,000 ms gives 1 day, 1 hour and 1 minute, "1天1小时1分".
      long diff = d1.getTime() - d2.getTime();// 这样得到的差值是毫秒级别
      days = diff / (1000 * 60 * 60 * 24);// 计算时长时间差
      hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
      minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60))
              / (1000 * 60);
      mdate = days + "天" + hours + "小时" + minutes + "分";
    } catch (Exception e) {

    }
    return mdate;
  }

  /**
   * 获得指定的时间差
   */
  public static String getDistanceTime(String upTime, String currentTime) {
    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date one;
    Date two;
    long day = 0;
    long hour = 0;
    long min = 0;
    long sec = 0;
    try {
      // If either string fails to parse, every part stays zero and the method ends by returning
      // the empty string.
      one = df.parse(upTime);
      two = df.parse(currentTime);
      long time1 = one.getTime();
      long time2 = two.getTime();
      long diff;
      // Argument order does not matter; only the absolute difference is used.
      if (time1 < time2) {
        diff = time2 - time1;
      } else {
        diff = time1 - time2;
      }
      day = diff / (24 * 60 * 60 * 1000);
      hour = (diff / (60 * 60 * 1000) - day * 24);
      min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
      sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    // Checked from the largest unit down: 90 days or more, then whole days, then hours with
    // minutes (2 h 5 min reads "2小时5分前"), then minutes, then seconds; a zero difference returns
    // the empty string.
    if (day >= 90) {
      return "3个月前";
    } else if (day >= 1) {
      return day + "天前";
    } else if (hour >= 1 && day < 1) {
      return hour + "小时" + min + "分前";
    } else if (min >= 1 && hour < 1) {
      return min + "分前";
    } else if (min < 1) {
      if (sec > 0) {
        return sec + "秒前";
      }
    }
    return "";
  }

  /**
   * 获得指定的时间差
   */
  public static String getDistanceTime(long time1, long time2) {

    long diff;
    if (time1 < time2) {
      diff = time2 - time1;
    } else {
      diff = time1 - time2;
    }

    long day = diff / (24 * 60 * 60 * 1000);
    long hour = (diff / (60 * 60 * 1000) - day * 24);
    long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
    long sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);

    if (day >= 90) {
      return "3个月前";
    } else if (day >= 1) {
      return day + "天前";
    } else if (hour >= 1 && day < 1) {
      // Unlike the string overload, hours are shown without the minute remainder, and a zero
      // difference yields "0秒前".
      return hour + "小时前";
    } else if (min >= 1 && hour < 1) {
      return min + "分前";
    } else if (min < 1) {
      return sec + "秒前";
    }
    DebugUtils.e(day + "天" + hour + "小时" + min + "分" + sec + "秒");
    return "";
  }

  /**
   * 时间戳转字串
   */
  public static String longToStrData(long time) {
    // The input is in seconds, and the date is rendered in the device's default time zone.
    Date date = new Date(time * 1000L); // 秒转毫秒
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    return formatter.format(date);
  }

  /**
   * 将视频播放时间长度转成00:00:00的格式
   */
  public static String formatVideoTimeLength(long sec) {
    String formatLength = "";
    // Under an hour gives MM:SS and from an hour on HH:MM:SS, each part padded to two digits: 45
    // gives "00:45", 75 gives "01:15" and 3725 gives "01:02:05".
    if (sec == 0) {
      formatLength = "00:00";
    } else if (sec < 60) {
      formatLength = "00:" + (sec < 10 ? ("0" + sec) : sec);
    } else if (sec < 60 * 60) {
      long second = sec % 60;
      long minite = sec / 60;
      formatLength = (minite < 10 ? "0" + minite : String.valueOf(minite))
              + ":" + (second < 10 ? "0" + second : String.valueOf(second));
    } else {
      long hour = (sec / 3600);
      long minite = (sec % 3600) / 60;
      long second = (sec % 3600) % 60;
      formatLength = (hour < 10 ? "0" + hour : String.valueOf(hour)) + ":"
              + (minite < 10 ? "0" + minite : String.valueOf(minite)) + ":"
              + (second < 10 ? "0" + second : String.valueOf(second));
    }
    return formatLength;
  }
}
