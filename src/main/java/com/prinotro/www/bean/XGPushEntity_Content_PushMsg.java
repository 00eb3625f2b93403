/*
 * Carries one push message as a serializable bean of string fields that default to "", plus a
 * record index that starts at -1. Most members just store and return values. getTime rewrites a
 * dashed timestamp for display. getContent turns the type code and the watch ID, phone, message,
 * Wi-Fi mark, title and stored formatted content into one user-facing text in the device language.
 * getContent also saves that text into formatContent, so the field holds the latest result until
 * the setter replaces it.
 */
package com.prinotro.www.bean;

import android.util.Log;

import java.io.Serializable;
import java.util.Locale;

public class XGPushEntity_Content_PushMsg implements Serializable {

	private static final long serialVersionUID = 3039468490473550773L;

	/**
	 * Log tag used by Log.d in getContent. It is a non-static, non-transient field, so it is
	 * serialized along with the message data.
	 */
	private String            TAG              = XGPushEntity_Content_PushMsg.class.getSimpleName();

	/**
	 * Starts at -1 and changes only through setDbrecord_index.
	 */
	private int               dbrecord_index   = -1;

	private String            title            = "";       // title

	private String            watchId          = "";       // Watch ID

	private String            msg              = "";       // message Content

	private String            time             = "";

	private String            type             = "";       // message type

	private String            phone            = "";       // phone number
	private String            longitude        = "";
	private String            latitude         = "";
	private String            gpsQuality       = "";
	private String            rs               = "";
	private String            mcc              = "";       // mcc
	private String            mnc              = "";       // mnc
	private String            lac              = "";       // lac
	private String            cellID           = "";       // CELL ID
	private String            calcTime         = "";
	private String            directionOffSet  = "";
	private String            directionSpeed   = "";

	private String            wlName           = "";

	/**
	 * getContent reads this for type "4" and then overwrites it with whatever text it builds.
	 */
	private String            formatContent    = "";

	private String            wifiMark         = "";

	public int getDbrecord_index() {
		return dbrecord_index;
	}

	public void setDbrecord_index(int rc_index) {
		this.dbrecord_index = rc_index;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getWatchId() {
		return watchId;
	}

	public void setWatchId(String watchId) {
		this.watchId = watchId;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Any value containing a dash is treated as "yyyy-MM-dd" plus an optional tail. Characters
	 * 8-9, 5-6 and 0-3 are joined with slashes and everything from index 10 on is kept, so
	 * "yyyy-MM-dd HH:mm" becomes "dd/MM/yyyy HH:mm". A dashed value needs at least 10 characters
	 * or substring throws. A null time throws at contains. Values without a dash pass through
	 * unchanged.
	 */
	public String getTime() {
		String formattedTime = time;
		// reorder "yyyy-MM-dd..." into "dd/MM/yyyy..."
		if (time.contains("-")) {
			formattedTime = time.substring(8, 10) + "/" + time.substring(5, 7) + "/" + time.substring(0, 4) + time.substring(10, time.length());
		}
		return formattedTime;

	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getGpsQuality() {
		return gpsQuality;
	}

	public void setGpsQuality(String gpsQuality) {
		this.gpsQuality = gpsQuality;
	}

	public String getRs() {
		return rs;
	}

	public void setRs(String rs) {
		this.rs = rs;
	}

	public String getMcc() {
		return mcc;
	}

	public void setMcc(String mcc) {
		this.mcc = mcc;
	}

	public String getMnc() {
		return mnc;
	}

	public void setMnc(String mnc) {
		this.mnc = mnc;
	}

	public String getLac() {
		return lac;
	}

	public void setLac(String lac) {
		this.lac = lac;
	}

	public String getCellID() {
		return cellID;
	}

	public void setCellID(String cellID) {
		this.cellID = cellID;
	}

	public String getCalcTime() {
		return calcTime;
	}

	public void setCalcTime(String calcTime) {
		this.calcTime = calcTime;
	}

	public String getDirectionOffSet() {
		return directionOffSet;
	}

	public void setDirectionOffSet(String directionOffSet) {
		this.directionOffSet = directionOffSet;
	}

	public String getDirectionSpeed() {
		return directionSpeed;
	}

	public void setDirectionSpeed(String directionSpeed) {
		this.directionSpeed = directionSpeed;
	}

	public String getWlName() {
		return wlName;
	}

	public void setWlName(String wlName) {
		this.wlName = wlName;
	}

	public String getWifiMark() {
		return wifiMark;
	}

	public void setWifiMark(String wifiMark) {
		this.wifiMark = wifiMark;
	}

	public void setFormatContent(String formatContent) {
		this.formatContent = formatContent;
	}

	public String getFormatContent() {
		return formatContent;
	}

	/**
	 * Picks the language branch from Locale.getDefault().getLanguage(): "zh", "nl" and "de" have
	 * their own texts, and every other language gets English. Inside each branch the type is
	 * matched by compareTo returning 0, which means string equality, so a null type throws. An
	 * unknown type leaves info as "", which is still stored and returned.
	 */
	public String getContent() {
		String info = "";
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		Log.d(TAG, "locale = " + language);
		if (language.equals("zh")) {
			// Type "3" is tested in its own if, outside the chain that follows. Since "3" matches
			// none of the chain's codes, its low-battery text is never overwritten. The same
			// layout repeats in every language branch.
			if ("3".compareTo(getType()) == 0) {
				info = "BELIO  " + getWatchId() + " 电量过低，请及时充电！(" + getTime() + ")";
			}
			if ("4".compareTo(getType()) == 0) {
				// Uses the current formatContent, so it must be set before calling. Because this
				// method ends by overwriting that field, a second call for type "4" embeds the
				// first call's whole text.
				info = "系统通知  时间：" + getTime() + "\r\n标题: " + getTitle() + "\r\n内容: " + getFormatContent();
			} else if ("5".compareTo(getType()) == 0) {
				info = "BELIO  " + getWatchId() + "进入了围栏  " + getMsg() + "(" + getTime() + ")";
			} else if ("6".compareTo(getType()) == 0) {
				info = "BELIO  " + getWatchId() + "离开了围栏  " + getMsg() + "(" + getTime() + ")";
			} else if ("8".compareTo(getType()) == 0) {
				info = "BELIO  " + getWatchId() + "进入了 " + getWifiMark() + "(" + getTime() + ")";
			} else if ("9".compareTo(getType()) == 0) {
				info = "BELIO  " + getWatchId() + "离开了  " + getWifiMark() + "(" + getTime() + ")";
			} else if ("0".compareTo(getType()) == 0) {
				// Type "0" puts the sender phone and the message text on separate lines, each
				// ending with CRLF.
				info = "BELIO  " + getWatchId() + " 在" + getTime() + "收到一条短消息\r\n";
				info += "短信发送号码:" + getPhone() + "\r\n";
				info += "短信内容:" + getMsg() + "\r\n";
			} else if ("1".compareTo(getType()) == 0) {
				info = "BELIO  " + getWatchId() + " 在" + getTime() + "紧急拨打了电话\r\n";
				info += "电话号码:" + getPhone() + "\r\n";
				// For type "1" the msg field acts as a flag. Exactly "1" selects the connected
				// wording, and any other value, including "", selects the not-connected one. A
				// null msg throws.
				if ("1".compareTo(getMsg()) == 0) {
					info += "已接通";
				}
				else {
					info += "未接通";
				}
			}

		} else if (language.equals("nl")) {
			// The Dutch branch mixes Dutch and English wording for some codes but keeps the same
			// type codes and fields as the other branches.
			if ("3".compareTo(getType()) == 0) {
				info = "BELIO  " + getWatchId() + " Batterijspanning laag, nu opladen!(" + getTime() + ")";
			}
			if ("4".compareTo(getType()) == 0) {
				info = "The system notification  time:" + getTime() + "\r\ntitle: " + getTitle() + "\r\ncontent: " + getFormatContent();
			} else if ("5".compareTo(getType()) == 0) {
				info = "BELIO  " + getWatchId() + "enter the fence  " + getMsg() + "(" + getTime() + ")";
			} else if ("6".compareTo(getType()) == 0) {
				info = "BELIO  " + getWatchId() + "exit the fence  " + getMsg() + "(" + getTime() + ")";
			} else if ("8".compareTo(getType()) == 0) {
				info = "BELIO  " + getWatchId() + "heeft  Wifi ontvangst " + getWifiMark() + "(" + getTime() + ")";
			} else if ("9".compareTo(getType()) == 0) {
				info = "BELIO  " + getWatchId() + "heeft geen Wifi ontvangst  " + getWifiMark() + "(" + getTime() + ")";
			} else if ("0".compareTo(getType()) == 0) {
				info = "Een nieuw bericht van BELIO\r\n";
				info += "BELIO horloge:" + getWatchId() + "\r\n";
				info += "message from:" + getPhone() + "\r\n";
				info += "message content:" + getMsg() + "\r\n";
			} else if ("1".compareTo(getType()) == 0) {
				info = "BELIO   at" + getTime() + "Dit nummer heeft gebeld:" + getWatchId() + "\r\n";
				info += "Phone number:" + getPhone() + "\r\n";
				if ("1".compareTo(getMsg()) == 0) {
					info += "Dit nummer is gebeld";
				}
				else {
					info += "Niet gebeld";
				}
			}

		} else if (language.equals("de")) {
			// The German branch uses the same type codes and field choices as the others; only the
			// wording differs.
			if ("3".compareTo(getType()) == 0) {
				info = "BELIO  " + getWatchId() + " Akku leer, bitte aufladen!(" + getTime() + ")";
			}
			if ("4".compareTo(getType()) == 0) {
				info = "Systemnachricht  Zeit:" + getTime() + "\r\nName: " + getTitle() + "\r\nInhalt: " + getFormatContent();
			} else if ("5".compareTo(getType()) == 0) {
				info = "BELIO  " + getWatchId() + "hat das Gebiet betreten  " + getMsg() + "(" + getTime() + ")";
			} else if ("6".compareTo(getType()) == 0) {
				info = "BELIO  " + getWatchId() + "hat das Gebiet verlassen  " + getMsg() + "(" + getTime() + ")";
			} else if ("8".compareTo(getType()) == 0) {
				info = "BELIO  " + getWatchId() + "betreten " + getWifiMark() + "(" + getTime() + ")";
			} else if ("9".compareTo(getType()) == 0) {
				info = "BELIO  " + getWatchId() + "verlassen  " + getWifiMark() + "(" + getTime() + ")";
			} else if ("0".compareTo(getType()) == 0) {
				info = "Nachricht erhalten\r\n";
				info += ":" + getWatchId() + "\r\n";
				info += "Nachricht von:" + getPhone() + "\r\n";
				info += "Nachricht Inhalt:" + getMsg() + "\r\n";
			} else if ("1".compareTo(getType()) == 0) {
				info = "BELIO   um" + getTime() + "Hat SOS Nummern angerufen:" + getWatchId() + "\r\n";
				info += "Telefonnummer:" + getPhone() + "\r\n";
				if ("1".compareTo(getMsg()) == 0) {
					info += "Verbunden";
				}
				else {
					info += "nicht verbunden";
				}
			}

		} else {

			// Fallback for any language not matched above, including an empty language code,
			// produces the English texts.
			if ("3".compareTo(getType()) == 0) {
				info = "BELIO  " + getWatchId() + " Battery Power is low, Please Charge!(" + getTime() + ")";
			}
			if ("4".compareTo(getType()) == 0) {
				info = "The system notification  time：" + getTime() + "\r\ntitle: " + getTitle() + "\r\ncontent: " + getFormatContent();
			} else if ("5".compareTo(getType()) == 0) {
				info = "BELIO  " + getWatchId() + "enter the fence  " + getMsg() + "(" + getTime() + ")";
			} else if ("6".compareTo(getType()) == 0) {
				info = "BELIO  " + getWatchId() + "exit the fence  " + getMsg() + "(" + getTime() + ")";
			} else if ("8".compareTo(getType()) == 0) {
				info = "BELIO  " + getWatchId() + "has entered WiFi Network " + getWifiMark() + "(" + getTime() + ")";
			} else if ("9".compareTo(getType()) == 0) {
				info = "BELIO  " + getWatchId() + "has exited WiFi Network  " + getWifiMark() + "(" + getTime() + ")";
			} else if ("0".compareTo(getType()) == 0) {
				info = "A New Message From BELIO\r\n";
				info += "Watch:" + getWatchId() + "\r\n";
				info += "message from:" + getPhone() + "\r\n";
				info += "message content:" + getMsg() + "\r\n";
			} else if ("1".compareTo(getType()) == 0) {
				info = "BELIO   at" + getTime() + "SOS from Watch:" + getWatchId() + "\r\n";
				info += "Phone number:" + getPhone() + "\r\n";
				if ("1".compareTo(getMsg()) == 0) {
					info += "Outgoing Call";
				}
				else {
					info += "Call Failed";
				}
			}
		}
		// Stores the built text so getFormatContent returns it afterwards. This replaces any value
		// set through setFormatContent, including the one just read for type "4".
		formatContent = info;
		return formatContent;
	}

}
