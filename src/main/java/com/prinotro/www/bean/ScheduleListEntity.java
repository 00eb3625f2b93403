/*
 * Holds one schedule entry as a serializable bean whose String fields start as empty strings and
 * whose int fields start at zero. Most getters return the field as stored, but two reads are
 * derived: the time getter cleans the stored value in place, and the name getter picks between the
 * nickname and the phone.
 */
package com.prinotro.www.bean;

import com.galverex.mytools.utils.StringUtils;

import java.io.Serializable;

public class ScheduleListEntity implements Serializable {

    private static final long serialVersionUID = 5036230151270543143L;
    private String              scheduleid         = "";
	private int                 schedulerepeat     = 0;
	private String              schedulecontent    = "";
	private String              scheduletime       = "";
	private int                 scheduleweek       = 0;
	private int                 schedulestatus     = 0;
	private String              schedulesetphone   = "";
	private String              schedulesetnikname = "";

	public String getScheduleid() {
		return scheduleid;
	}

	public void setScheduleid(String scheduleid) {
		this.scheduleid = scheduleid;
	}

	public int getSchedulerepeat() {
		return schedulerepeat;
	}

	public void setSchedulerepeat(int schedulerepeat) {
		this.schedulerepeat = schedulerepeat;
	}

	public String getSchedulecontent() {
		return schedulecontent;
	}

	public void setSchedulecontent(String schedulecontent) {
		this.schedulecontent = schedulecontent;
	}

	/**
	 * Normalizes on read and writes the result back into the field. A null becomes "" and every
	 * '+' becomes a space, so "a+b" is stored and returned as "a b". Repeated calls return the
	 * same value.
	 */
	public String getScheduletime() {
		if (scheduletime == null) scheduletime = "";
		scheduletime = scheduletime.replace("+", " ");
		return scheduletime;
	}

	public void setScheduletime(String scheduletime) {
		this.scheduletime = scheduletime;
	}

	public int getScheduleweek() {
		return scheduleweek;
	}

	public void setScheduleweek(int scheduleweek) {
		this.scheduleweek = scheduleweek;
	}

	public int getSchedulestatus() {
		return schedulestatus;
	}

	public void setSchedulestatus(int schedulestatus) {
		this.schedulestatus = schedulestatus;
	}

	/**
	 * Both week formatters hand the int to StringUtils.formatWeek. The static form takes the week
	 * value as an argument, so callers need no instance.
	 */
	public String getWeekFormatString() {
		return StringUtils.formatWeek(scheduleweek);
	}

	public static String getWeekFormatString_s(int scheduleweek) {
		return StringUtils.formatWeek(scheduleweek);
	}

	public String getSchedulesetphone() {
		return schedulesetphone;
	}

	public void setSchedulesetphone(String schedulesetphone) {
		this.schedulesetphone = schedulesetphone;
	}

	public String getSchedulesetnikname() {
		return schedulesetnikname;
	}

	public void setSchedulesetnikname(String schedulesetnikname) {
		this.schedulesetnikname = schedulesetnikname;
	}

	/**
	 * Returns the nickname unless StringUtils.isBlank reports it blank. Only then does it fall
	 * back to the stored phone, which may itself be empty.
	 */
	public String GET_NICK_NAME() {
		if (!StringUtils.isBlank(schedulesetnikname)) {
			return schedulesetnikname;
		} else {
			return schedulesetphone;
		}
	}
}
