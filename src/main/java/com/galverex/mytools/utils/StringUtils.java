/*
 * Static helpers for validating and normalising strings, converting dates to and from the
 * "dd/MM/yyyy HH:mm:ss" pattern, mapping numeric error codes to fixed message strings, counting
 * CJK characters, and decoding a weekday bitmask. The only shared state is the static Resources
 * field, which formatWeek reads to fetch localized day names. DateToString and StringToDate use
 * the same pattern, so text produced by one parses back with the other.
 */
package com.galverex.mytools.utils;

import android.content.res.Resources;

import com.calnolix.BELIO.R;
import com.prinotro.www.PrinoTroApp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String operation tools
 */
public class StringUtils {
	/**
	 * Resolved once at class load, so PrinoTroApp must already have an instance before any
	 * StringUtils member is touched, or class initialisation fails.
	 */
	private static Resources rs = PrinoTroApp.getInstance().getApplicationContext().getResources();

	/**
	 * Judge whether email format is correct
	 * 
	 * @param strEmail
	 * @return boolean
	 */
	public static boolean isEmailAddress(String strEmail) {

		/**
		 * Email regular expression
		 */
		String checkemail = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";

		Pattern regexemail = Pattern.compile(checkemail);

		Matcher matcheremail = regexemail.matcher(strEmail);

		boolean isMatchedEmail = matcheremail.matches();

		// Each check also prints its result to standard output.
		System.out.println(isMatchedEmail);
		return isMatchedEmail;
	}

	/**
	 * Judge whether phone number is correct (11 digits)
	 * 
	 * @param strPhone
	 * @return boolean
	 */
	public static boolean isTelphone(String strPhone) {

		boolean isValid = true;
		// strPhone must be non-null. Only the length and the digits are checked, so "1380013800"
		// (10 digits) is rejected.
		if (strPhone.length() != 11) {
			isValid = false;
		} else {
			// matches() requires the whole string to be digits, and the length test above already
			// excludes the empty string that "*" would accept.
			Pattern pattern = Pattern.compile("[0-9]*");
			isValid = pattern.matcher(strPhone).matches();
		}

		return isValid;
	}
	
	/**
	 * Judge whether it is a empty string or all characters are blank.
	 */
	public static boolean isBlank(String str) {
		// Whitespace-only input such as "  " counts as blank.
		return (str == null || (str != null && (str.trim()).equals("")));
	}
	
	public static String getStringValue(String str) {
		String strTmp = str;
		// Null, blank, and exactly "null" or "NULL" all become "". Mixed case like "Null" and
		// padded text such as " a " are returned unchanged and untrimmed.
		if (strTmp == null || (strTmp != null && (strTmp.trim()).equals(""))) {
			strTmp = "";
		} else {
			if (("null").compareTo(strTmp)==0) {
				strTmp = "";
			} else if (("NULL").compareTo(strTmp)==0) {
				strTmp = "";
			}
		}
		return strTmp;
	}
	public static float getWeightValue(String str) {
		float weight;
		try {
			// Only integer text parses. For "2.5" or null, parseInt throws NumberFormatException,
			// a subclass of IllegalArgumentException, so the weight falls back to 1.
			weight = Integer.parseInt(str);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			weight = 1;
		}
		return weight;
	}

	 
	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	 
	public static boolean isNullPointer(String str) {
		return str == null;
	}

	/**
	 * Judge whether it is num or letter
	 * 
	 * @param str
	 * @return boolean
	 */
	public static boolean isLetterOrDigit(String str) {
		// An empty string has no characters to reject, so it returns true.
		char[] chars = str.toCharArray();
		for (char c : chars) {
			if (!Character.isLetterOrDigit(c)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Cut off the string which length is more than the given length and
	 * append "..." after the cut.
	 * 
	 * @param str
	 * @param length
	 * @return String
	 */
	public static String cutStr(String str, int length) {
		String strTemp = str;
		// Length counts UTF-16 chars, and the result can be three chars longer than length, e.g.
		// cutStr("abcdef", 3) gives "abc...".
		if (str.length() > length) {
			strTemp = str.substring(0, length);
			strTemp = strTemp + "...";
		}
		return strTemp;
	}
	
	public static String DateToString(Date date) {
		if (null == date) {
			// A null date is replaced by the current time.
			date = new Date();
		}
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");    // 使用Java的国际化类SimpleDateFormat指定日期时间格式
        long t = date.getTime();
        String fromdate = sdf.format(t);       // 将日期时间转换成指定的格式
        return fromdate;
	}
	
	public static Date StringToDate(String strDate) {
		SimpleDateFormat simpleDateFormat   =   new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");  
        Date date = null;         
        try {  
            // On a parse failure the current time is returned, so callers cannot tell bad input
            // from a real "now".
            date = simpleDateFormat.parse(strDate);
        } catch(ParseException px) { 
        	px.printStackTrace();
        	date = new Date();
        }
        return date;
	}
	
	public static String getErrorInfo(int errCode) {
		String strErrInfo = "未知错误";
		// Any code not listed, including 0, keeps the default message.
		switch (errCode) {
		case -401:
			strErrInfo = "SESSION超时";
			break;
		case -402:
			strErrInfo = "内存出错";
			break;
		case -403:
			strErrInfo = "网络错误";
			break;
		case -404:
			strErrInfo = "网络发送错误";
			break;
		case -405:
			strErrInfo = "请求错误";
			break;
		case -408:
			strErrInfo = "等待获取本地数据超时";
			break;
		case -409:
			strErrInfo = "手机号已经使用";
			break;
		case -410:
			strErrInfo = "设备不存在";
			break;
		case -411:
			strErrInfo = "设备已经被绑定";
			break;
		case -400:
			strErrInfo = "未授权";
			break;	
		case -1:
			strErrInfo = "错误";
			break;	
	
		default:
			break;
		}
		
		return strErrInfo;
	}
	
	 private static boolean isChinese(char c) {   
	        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);   
	        // Punctuation and full-width form blocks are included, so a full-width comma counts as
	        // well as ideographs.
	        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS   
	                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS   
	                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A   
	                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B   
	                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION   
	                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS   
	                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION) {   
	            return true;   
	        }   
	        return false;   
	    }   
	 
	 /**
	  * Returns at the first matching char, and an empty string gives false.
	  */
	 public static boolean isChinese(String strName) {   
	        char[] ch = strName.toCharArray();   
	        for (int i = 0; i < ch.length; i++) {   
	            char c = ch[i];   
	            if (isChinese(c)) {   
	                return true;   
	            }   
	        }   
	        return false;   
	    }   
	 /**
	  * Counts only chars in the blocks isChinese accepts, not total length, so "ab中" gives 1.
	  */
	 public static long lenWithChinese(String str) {
        long count = 0; // 中文字符个数
        char[] ch = str.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            char c = ch[i];
            if (isChinese(c)) {
                count++;
            }

        }
        return count;
    }
	 /**
	  * Bits 1..7 of scheduleWeek stand for Sunday..Saturday; bit 0 is ignored.
	  */
	 public static String formatWeek(int scheduleWeek) {
		String temp = "";
		// Each day name is followed by the separator, including the last one. For example, 6
		// (binary 110) sets bits 1 and 2 and yields Sunday、Monday、, while 0 yields "".
		if (scheduleWeek != 0) {
			int m = 0;
			for (int i = 0; i < 8; i++) {
				m = (scheduleWeek >> i)&1;
				if ((m != 0) && (i == 1))	{
					temp += (rs.getString(R.string.lc_str_sunday) + "、");// 星期日
				} else if ((m != 0) && (i == 2)) {
					temp += (rs.getString(R.string.lc_str_monday) + "、");// 星期一
				} else if ((m != 0) && (i == 3)) {
					temp += (rs.getString(R.string.lc_str_tuesday) + "、");// 星期二
				} else if ((m != 0) && (i == 4)) {
					temp += (rs.getString(R.string.lc_str_wednesday) + "、");// 星期三
				} else if ((m != 0) && (i == 5)) {
					temp += (rs.getString(R.string.lc_str_thursday) + "、");// 星期四
				} else if ((m != 0) && (i == 6)) {
					temp += (rs.getString(R.string.lc_str_friday) + "、");// 星期五
				} else if ((m != 0) && (i == 7)) {
					temp += (rs.getString(R.string.lc_str_saturday) + "、");// 星期六
				}
			}
		}
		
		return temp;
	}
	 
	 public static boolean[] getWeekSelFlag(int scheduleWeek) {
		// Index 0 is Sunday through index 6 Saturday, read from bits 1..7 as in formatWeek, so 6
		// gives true at indexes 0 and 1.
		boolean[] weekSelFlag = new boolean[7];
		int m = 0;		
		
		for (int i = 0; i < 7; i++) {		
			weekSelFlag[i] = false;
		}
		
		for (int i = 0; i < 8; i++) {
			m = (scheduleWeek >> i)&1;
			
			if ((m != 0) && (i == 1))	{
				weekSelFlag[0] = true; 
			} else if ((m != 0) && (i == 2)) {
				weekSelFlag[1] = true;
			} else if ((m != 0) && (i == 3)) {
				weekSelFlag[2] = true;
			} else if ((m != 0) && (i == 4)) {
				weekSelFlag[3] = true;
			} else if ((m != 0) && (i == 5)) {
				weekSelFlag[4] = true;
			} else if ((m != 0) && (i == 6)) {
				weekSelFlag[5] = true;
			} else if ((m != 0) && (i == 7)) {
				weekSelFlag[6] = true;
			}
		}
			
		return weekSelFlag;
	}
	
	public static String getWeek(Date date){
        // "EEEE" gives the full weekday name in the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        String week = sdf.format(date);
        return week;
    }
}
