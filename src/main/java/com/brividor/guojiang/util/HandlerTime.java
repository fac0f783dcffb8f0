/*
 * Formats timestamps and dates as strings: relative "time ago" labels, fixed date and time
 * patterns, two-hour time ranges and Chinese month names. Most methods build a new
 * SimpleDateFormat on each call. getBeforeTimeString instead shares the instance field dateFormat.
 */
package com.brividor.guojiang.util;

import android.annotation.SuppressLint;

import droid.frame.utils.lang.Str;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The suppression silences the lint warning about formatters built without an explicit Locale.
 */
@SuppressLint("SimpleDateFormat")
public class HandlerTime {

	public static final long MIN = 1000L * 60;

	public static final long HOUR = 1000L * 60 * 60;

	public static final long DAY = 1000L * 60 * 60 * 24;

	public static final long MONTH_HARF = DAY * 15;

	public Date obtainCurrentTime() {

		return new Date(System.currentTimeMillis());
	}

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Example: for 90 minutes ago, time is 5,400,000 ms. That is above HOUR and within DAY, so the
	 * result is 5,400,000 / 3,600,000 = 1 → "1小时前". A pTime in the future gives a negative time
	 * and yields "刚刚". Anything older than 15 days is shown as yyyy-MM-dd.
	 */
	public String getBeforeTimeString(long pTime) {
		long time = System.currentTimeMillis() - pTime;
		String resultGo = "";
		if (time <= MIN) {
			resultGo = "刚刚";
		} else if (time <= HOUR) {
			resultGo = (int) (time / MIN) + "分钟前";
		} else if (time <= DAY) {
			resultGo = (int) (time / HOUR) + "小时前";
		} else if (time <= MONTH_HARF) {
			resultGo = (int) (time / DAY) + "天前";
		} else {
			resultGo = dateFormat.format(new Date(pTime));
		}
		return resultGo;
	}

	/**
	 * 时间戳转换为 yyyy.MM.dd，非正数返回 "0"
	 * 
	 * @param orderEndTime2
	 *            结束时间
	 */
	public String conversion(long orderEndTime2) {
		if (orderEndTime2 == 0 || orderEndTime2 < 0) {
			return "0";
		}
		Date d1 = new Date(orderEndTime2);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");

		return simpleDateFormat.format(d1);
	}

	/**
	 * 当前日期
	 * 
	 * @return yyyy.MM.dd
	 */
	public String circleCurrentTime() {
		obtainCurrentTime();
		Date ad = obtainCurrentTime();

		return new SimpleDateFormat("yyyy.MM.dd").format(ad);
	}

	public String obtainSignTime() {
		Date ad = obtainCurrentTime();

		return new SimpleDateFormat("yyMMddHHmmss").format(ad);
	}

	/**
	 * 当前小时
	 * 
	 * @return
	 */
	public int obtainCurrentHours(Date ad) {
		String h = new SimpleDateFormat("HH").format(ad);
		try {
			return Integer.valueOf(h);
		} catch (Exception e) {
			return 8;
		}
	}

	/**
	 * 格式HH:mm
	 * 
	 * @return
	 */
	public String obtainCurrentHHMM() {
		Date ad = obtainCurrentTime();

		return new SimpleDateFormat("HH:mm").format(ad);
	}

	/**
	 * 当前小时
	 * 
	 * @return
	 */
	public int obtainCurrentHours(String time) {

		// If parsing fails, ad stays null and the format call that follows throws. The outer catch
		// then returns 8.
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date ad = null;
			try {
				ad = formatter.parse(time);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			String h = new SimpleDateFormat("HH").format(ad);

			return Integer.valueOf(h);
		} catch (Exception e) {
			return 8;
		}
	}

	/**
	 * 转换成
	 * 
	 * @return yyyy-MM-dd HH:mm:ss
	 */
	public String obtainCurrentYMDHMS(Date ad) {

		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(ad);
	}

	
	/**
	 * Appends a time two hours later, wrapping past midnight. Example: 23:30 → (23 + 2) % 24 = 1 →
	 * "23:30-01:30".
	 */
	public static String getTime(long time){
		String outPut = "";
		SimpleDateFormat  dateFormat = new SimpleDateFormat("HH:mm");
		
		if(dateFormat != null){
			String str = dateFormat.format(new Date(time));
			
			String[] timeTemp = str.split(":");
			if(timeTemp.length > 1){
				String hour = timeTemp[0];
				String min = timeTemp[1];
				
				String end = "";
				int hourInt = (Integer.parseInt(hour) + 2) % 24;
				end = (hourInt < 10 ? "0" : "") + hourInt + ":" + min;
				return str + "-" + end;
			}
		}
		
		return outPut;
	}
	
	public static String getTime(long startTime, long endTime){
		String outPut = "";
		SimpleDateFormat  dateFormat = new SimpleDateFormat("HH:mm");
		String start = dateFormat.format(new Date(startTime));
		String end = dateFormat.format(new Date(endTime));
		outPut = start + "-" + end;
		
		return outPut;
	}
	
	/**
	 * Indexed by month number minus one.
	 */
	private static String[] monthStr = new String[]{"一月","二月","三月","四月","五月","六月","七月",
			"八月","九月","十月","十一月","十二月"};

	/**
	 * 
	 * @param month 月份数字，例如 ： 01 , 1
	 * @return
	 */
	public static String monthStr(String month) {
		if (Str.isEmpty(month)) {
			return "";
		}
		try {
			String monthStr = "";
			if (month.startsWith("0")) {
				int monthInt = Integer.parseInt(month.substring(1));
				monthStr = HandlerTime.monthStr[monthInt - 1];
			} else {
				int monthInt = Integer.parseInt(month);
				monthStr = HandlerTime.monthStr[monthInt - 1];
			}
			return monthStr;
		} catch (Exception e) {
		}
		return "";
	}
	
}
