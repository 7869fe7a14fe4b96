package com.melrivan.mobile.util;

import com.melrivan.mobile.LqtEnum;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class LqtCommonUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/**
	 * 11位手机号, 1开头。
	 */
	public static boolean isMobile(String s) {
		return s != null && s.matches("1[3-9]\\d{9}");
	}

	/**
	 * 32位小写十六进制 MD5。
	 */
	public static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 空串或非数字得 null。
	 */
	public static Long str2Long(String s) {
		try {
			return isEmpty(s) ? null : Long.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * "1"(YESORNO.YES) 为 true。
	 */
	public static boolean str2boolean(String s) {
		return LqtEnum.YESORNO.YES.getCode().equals(s);
	}

	public static String boolean2Str(boolean b) {
		return b ? LqtEnum.YESORNO.YES.getCode() : LqtEnum.YESORNO.NO.getCode();
	}

	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * date 为 null 取当前时间, pattern 为 null 用 yyyy-MM-dd HH:mm:ss。
	 */
	public static String formatData(Date date, String pattern) {
		return new SimpleDateFormat(pattern == null ? "yyyy-MM-dd HH:mm:ss" : pattern)
				.format(date == null ? new Date() : date);
	}

	/**
	 * d1 与 d2 相差的日历天数 (d1 - d2), 同一天为 0。
	 */
	public static long daySub(Date d1, Date d2) {
		return Math.round((dayStart(d1) - dayStart(d2)) / (24 * 3600 * 1000.0));
	}

	private static long dayStart(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/**
	 * 例: 8, 10 得 "80.00%"; total 为 0 得 "0%"。
	 */
	public static String getPercent(double num, double total) {
		return total == 0 ? "0%" : new DecimalFormat("0.00%").format(num / total);
	}

	/**
	 * 由出生日期得年龄: 满一岁 "N岁", 否则 "N月", 不足一月 "N天"; null 得 ""。
	 */
	public static String getAgeStr(Date birth) {
		if (birth == null) {
			return "";
		}
		Calendar b = Calendar.getInstance();
		b.setTime(birth);
		Calendar now = Calendar.getInstance();
		int months = (now.get(Calendar.YEAR) - b.get(Calendar.YEAR)) * 12
				+ now.get(Calendar.MONTH) - b.get(Calendar.MONTH);
		if (now.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH)) {
			months--;
		}
		if (months >= 12) {
			return months / 12 + "岁";
		}
		if (months >= 1) {
			return months + "月";
		}
		return daySub(now.getTime(), birth) + "天";
	}

	/**
	 * 会话时间: 当天 "HH:mm", 当年 "MM-dd", 更早 "yyyy-MM-dd"; null 得 ""。
	 */
	public static String showFormateMsgDate(Date date) {
		if (date == null) {
			return "";
		}
		if (daySub(new Date(), date) == 0) {
			return formatData(date, "HH:mm");
		}
		boolean sameYear = formatData(date, "yyyy").equals(formatData(null, "yyyy"));
		return formatData(date, sameYear ? "MM-dd" : "yyyy-MM-dd");
	}
}
