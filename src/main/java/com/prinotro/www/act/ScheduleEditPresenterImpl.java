/*
 * Runs a screen for adding, editing or deleting a watch alarm, keeping the alarm's content, date
 * and time, week value, repeat flag and on/off status between the screen and the server. initData
 * must run first, because it creates the Calendar and, when editing, the entity that later calls
 * read. After that, the screen's picker callbacks (setYMDHMS, setHMS, setWeekData) change the
 * shared Calendar and fields and refresh the shown text. addSchedule, editSchedule and delSchedule
 * send the HTTP request. On a 200 response with a body, each broadcasts "action.refreshAlarmList"
 * and closes the screen.
 */
package com.prinotro.www.act;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calnolix.BELIO.R;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.galverex.mytools.utils.AppUtils;
import com.galverex.mytools.utils.WeekChoose2CompHelper;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.bean.ScheduleListEntity;
import com.prinotro.www.view.PresenterView;

import constant.Constants;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * mYear through mSecond mirror mCalendar for the pickers, but mMonth is 1-based while
 * Calendar.MONTH is 0-based, so every copy between them adds or subtracts one.
 */
public class ScheduleEditPresenterImpl {
	/**
	 * Receives every text, visibility, dialog, loading and navigation call this class makes.
	 */
	private PresenterView iView;
	/** 上下文 */
	private final Context mContext;
	/**
	 * The six patterns below serve parsing in initData, where their order matters, and output:
	 * repeating alarms send TIME_FORMAT, one-off alarms send DATE_TIME_FORMAT.
	 */
	private final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private final String DATE_TIME_FORMAT_2 = "yyyy-MM-dd HH:mm";
	private final String DATE_FORMAT = "yyyy-MM-dd";
	private final String DATE_FORMAT_2 = "MM/dd";
	private final String TIME_FORMAT = "HH:mm:ss";
	private final String TIME_FORMAT_2 = "HH:mm";
	/** 日历指针对象 */
	private Calendar mCalendar;
	/** 年 */
	private int mYear;
	/** 月 */
	private int mMonth;
	/** 日 */
	private int mDay;
	/** 时 */
	private int mHour;
	/** 分 */
	private int mMinute;
	/** 秒 */
	private int mSecond;

	/** 闹钟数据模型 */
	private ScheduleListEntity mScheduleModel;
	/** 开关 */
	private int mStatus = 1;
	/** 星期 */
	private int mWeekData = 0;
	/** 是否重复 */
	private int mRepeat = 0;

	/**
	 * The context supplies string resources and sends the refresh broadcast.
	 */
	public ScheduleEditPresenterImpl(Context context, PresenterView iView) {
		this.iView = iView;
		this.mContext = context;
	}

	/**
	 * A null entity means a new alarm, starting as a one-off at the current time. For an existing
	 * alarm, setWeekData runs first to set row visibility and a repeat flag from the week value,
	 * then the stored repeat flag overwrites that flag.
	 */
	public void initData(final ScheduleListEntity scheduleModel) {
		if (scheduleModel != null) {
			mScheduleModel = scheduleModel;
			iView.setContentText(scheduleModel.getSchedulecontent());

			mStatus = scheduleModel.getSchedulestatus();

			setWeekData(scheduleModel.getScheduleweek());

			mRepeat = mScheduleModel.getSchedulerepeat();

			String scheduletime = mScheduleModel.getScheduletime();
			if (mRepeat == 1) {
				// A repeating alarm has no date. Both time rows get the raw stored string here,
				// and inflateRepeat later replaces it with HH:mm.
				iView.setNoRepeatDateText("");
				iView.setNoRepeatTimeText(scheduletime);
				iView.setRepeatTimeText(scheduletime);

				int scheduleweek = scheduleModel.getScheduleweek();
				// The label picks the every-day string first, then the workday string, and
				// otherwise the helper's list of chosen days.
				boolean selectEveryday = WeekChoose2CompHelper
						.isSelectEveryday(scheduleweek);
				if (selectEveryday) {
					iView.setRepeatText(mContext
							.getString(R.string.schedule_day_tip2));
				} else {
					boolean selectWorkday = WeekChoose2CompHelper
							.isSelectWorkday(scheduleweek);
					if (selectWorkday) {
						iView.setRepeatText(mContext
								.getString(R.string.schedule_day_tip3));
					} else {
						String weekDesc = WeekChoose2CompHelper.getWeekDesc(
								mContext, scheduleweek);
						iView.setRepeatText(weekDesc);
					}
				}

				// The stored time may carry a date or not, with or without seconds. The patterns
				// are tried in order, so "07:30" falls through to TIME_FORMAT_2. Only its hour,
				// minute and second are kept, on today's date, which a switch to a one-off alarm
				// starts from.
				try {
					Date date = DateUtils
							.parseDate(scheduletime, DATE_TIME_FORMAT,
									DATE_FORMAT, TIME_FORMAT,
									DATE_TIME_FORMAT_2, TIME_FORMAT_2);
					mCalendar = Calendar.getInstance();
					Calendar today = Calendar.getInstance();
					mCalendar.setTime(date);
					// Example: "07:30" parses with the 1970-01-01 default date; this call swaps in
					// today's year, month and day while the 07:30:00 time stays.
					mCalendar.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
					setupDateTime(mCalendar);
				} catch (Exception e) {
					// A null or unmatched time string lands here, and the alarm falls back to the
					// current moment.
					e.printStackTrace();
					mCalendar = Calendar.getInstance();
					setupDateTime(mCalendar);
				}

				inflateRepeat(mCalendar);
			} else {
				// A one-off alarm keeps the full parsed date. A time-only string would leave the
				// parser's default date in place.
				try {
					Date date = DateUtils
							.parseDate(scheduletime, DATE_TIME_FORMAT,
									DATE_FORMAT, TIME_FORMAT,
									DATE_TIME_FORMAT_2, TIME_FORMAT_2);
					mCalendar = Calendar.getInstance();
					mCalendar.setTime(date);
					setupDateTime(mCalendar);
				} catch (Exception e) {
					e.printStackTrace();
					mCalendar = Calendar.getInstance();
					setupDateTime(mCalendar);
				}

				inflateNoRepeat(mCalendar);
			}
		} else {
			// New alarm: start from now as a one-off.
			mCalendar = Calendar.getInstance();
			setupDateTime(mCalendar);

			inflateNoRepeat(mCalendar);
		}
	}

	/**
	 * <p>
	 * 绘制不重复闹钟数据
	 * </p>
	 * 
	 * @param calendar
	 *            日历指针对象
	 */
	private void inflateNoRepeat(Calendar calendar) {
		// Fills the one-off date row as month/day plus the weekday name, sets both time rows to
		// the same HH:mm so switching modes shows one time, and resets the repeat label to the
		// no-repeat string.
		Date date = calendar.getTime();
		String format = DateFormatUtils.format(date, DATE_FORMAT_2);
		String weekDesc = AppUtils.getWeekDesc(mContext, date);

		String dateStr = format + " " + weekDesc;

		iView.setNoRepeatDateText(dateStr);

		String timeStr = DateFormatUtils.format(date, TIME_FORMAT_2);
		iView.setNoRepeatTimeText(timeStr);
		iView.setRepeatTimeText(timeStr);

		iView.setRepeatText(mContext.getString(R.string.schedule_day_tip1));
	}

	/**
	 * <p>
	 * 绘制重复闹钟的时间数据
	 * </p>
	 * 
	 * @param calendar
	 *            日历指针对象
	 */
	private void inflateRepeat(Calendar calendar) {
		// Shows only hours and minutes; the seconds stay in the Calendar and are sent with the
		// request.
		Date date = calendar.getTime();
		String timeStr = DateFormatUtils.format(date, TIME_FORMAT_2);
		iView.setRepeatTimeText(timeStr);
		iView.setNoRepeatTimeText(timeStr);
	}

	/**
	 * <p>
	 * 将日历指针对象的值赋值给内部的字段变量
	 * </p>
	 * 
	 * @param calendar
	 */
	private void setupDateTime(Calendar calendar) {
		mYear = calendar.get(Calendar.YEAR);
		// Plus one turns the 0-based Calendar month into the 1-based value the date dialog
		// receives.
		mMonth = calendar.get(Calendar.MONTH) + 1;
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		mHour = calendar.get(Calendar.HOUR_OF_DAY);
		mMinute = calendar.get(Calendar.MINUTE);
		mSecond = calendar.get(Calendar.SECOND);
	}

	/**
	 * <p>
	 * 编辑闹钟
	 * </p>
	 * 
	 * @param content
	 * @param watchid
	 */
	public void editSchedule(String content, String watchid) {
		// Needs mCalendar and mScheduleModel from initData with a non-null entity. Repeating
		// alarms send only HH:mm:ss, one-off alarms a full date and time.
		Date date = mCalendar.getTime();
		String dateTimeStr = null;
		if (mRepeat == 1) {
			dateTimeStr = com.galverex.mytools.utils.DateUtils.getDate2Str(
					date, TIME_FORMAT);
		} else {
			dateTimeStr = com.galverex.mytools.utils.DateUtils.getDate2Str(
					date, DATE_TIME_FORMAT);
		}

		// An empty or null content shows a toast and sends nothing.
		if (TextUtils.isEmpty(content)) {
			iView.showToast(R.string.schedule_add_tip_1);
		} else if (TextUtils.isEmpty(dateTimeStr)) {
		} else {
			// The held entity is changed before the request goes out, whether or not the request
			// succeeds.
			mScheduleModel.setSchedulerepeat(mRepeat);
			mScheduleModel.setSchedulecontent(content);
			mScheduleModel.setScheduletime(dateTimeStr);
			mScheduleModel.setScheduleweek(mWeekData);
			mScheduleModel.setSchedulestatus(mStatus);

			RequestParams params = new RequestParams();
			params.add("userid", PrinoTroApp.getInstance().getLoginResult()
					.getUserid());
			params.add("watchId", "" + watchid);
			params.add("scheduleid", "" + mScheduleModel.getScheduleid());
			params.add("token", "");
			params.add("schedulerepeat", ""
					+ mScheduleModel.getSchedulerepeat());
			params.add("schedulecontent", "" + content);
			params.add("scheduletime", "" + mScheduleModel.getScheduletime());
			params.add("scheduleweek", "" + mScheduleModel.getScheduleweek());
			params.add("schedulestatus", ""
					+ mScheduleModel.getSchedulestatus());

			// onStart shows loading; onFailure hides it and shows the error image; onSuccess hides
			// it and acts only on a 200 with a body.
			TwitterRestClient.post(Constants.SERVER_ADDRESS
					+ "/device/editchedule.gz", "", "", params,
					new TextHttpResponseHandler() {

						@Override
						public void onStart() {
							iView.showLoading();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString,  Throwable throwable) {
							iView.hideLoading();

							iView.showErrorImg();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							iView.hideLoading();
							// A 200 with a null body leaves the screen open with loading hidden.
							if (statusCode == 200 && responseString != null) {
								Intent intent = new Intent();
								intent.setAction("action.refreshAlarmList");
								mContext.sendBroadcast(intent);
								iView.finishActivity();
							}
						}
					});
		}
	}

	/**
	 * 删除闹钟
	 * 
	 * @param watchid
	 */
	public void delSchedule(String watchid) {
		// Needs the entity from initData, since its id selects the alarm; this request goes as a
		// GET.
		RequestParams params = new RequestParams();
		params.add("userid", PrinoTroApp.getInstance().getLoginResult()
				.getUserid());
		params.add("watchId", "" + watchid);
		params.add("scheduleid", "" + mScheduleModel.getScheduleid());
		params.add("token", "");

		TwitterRestClient.get(Constants.SERVER_ADDRESS
				+ "/device/delschedule.gz", "", "", params,
				new TextHttpResponseHandler() {
					
					
					@Override
					public void onStart() {
						iView.showLoading();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString,  Throwable throwable) {
						iView.hideLoading();

						iView.showErrorImg();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						iView.hideLoading();
						if (statusCode == 200 && responseString != null) {
							Intent intent = new Intent();
							intent.setAction("action.refreshAlarmList");
							mContext.sendBroadcast(intent);
							iView.finishActivity();
						}
					}
				});
	}

	/**
	 * <p>
	 * 添加闹钟
	 * </p>
	 * 
	 * @param content
	 * @param watchid
	 */
	public void addSchedule(String content, String watchid) {
		// Formats the time the same way as editSchedule and builds a fresh entity with id "0"
		// whose values feed the parameters.
		Date date = mCalendar.getTime();
		String dateTimeStr = null;
		if (mRepeat == 1) {
			dateTimeStr = com.galverex.mytools.utils.DateUtils.getDate2Str(
					date, TIME_FORMAT);
		} else {
			dateTimeStr = com.galverex.mytools.utils.DateUtils.getDate2Str(
					date, DATE_TIME_FORMAT);
		}

		if (TextUtils.isEmpty(content)) {
			iView.showToast(R.string.schedule_add_tip_1);
		} else if (TextUtils.isEmpty(dateTimeStr)) {
		} else {
			ScheduleListEntity scheduleModel = new ScheduleListEntity();
			scheduleModel.setScheduleid("0");
			scheduleModel.setSchedulerepeat(mRepeat);
			scheduleModel.setSchedulecontent(content);
			scheduleModel.setScheduletime(dateTimeStr);
			scheduleModel.setScheduleweek(mWeekData);
			scheduleModel.setSchedulestatus(mStatus);

			// 封装请求参数
			RequestParams params = new RequestParams();
			// No scheduleid or schedulestatus parameter is added here, unlike the edit request.
			params.put("userid", PrinoTroApp.getInstance().getLoginResult()
					.getUserid());
			params.put("watchId", "" + watchid);
			params.put("token", "");
			params.put("schedulerepeat", "" + scheduleModel.getSchedulerepeat());
			params.put("schedulecontent", "" + content);
			params.put("scheduletime", "" + scheduleModel.getScheduletime());
			params.put("scheduleweek", "" + scheduleModel.getScheduleweek());

			// 发送post请求
			TwitterRestClient.post(Constants.SERVER_ADDRESS
					+ "/device/addchedule.gz", "", "", params,
					new TextHttpResponseHandler() {
						
						@Override
						public void onStart() {
							iView.showLoading();
						}
						
						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString,  Throwable throwable) {
							iView.hideLoading();

							iView.showErrorImg();
						}
						
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							iView.hideLoading();
							if (statusCode == 200 && responseString != null) {
								Intent intent = new Intent();
								intent.setAction("action.refreshAlarmList");
								mContext.sendBroadcast(intent);
								iView.finishActivity();
							}
						}
					});
		}
	}

	/**
	 * <p>
	 * 用于设置当前时间
	 * </p>
	 * 
	 * @param year
	 *            年
	 * @param month
	 *            月
	 * @param day
	 *            日
	 * @param hour
	 *            时
	 * @param minute
	 *            分
	 * @param second
	 *            秒
	 */
	public void setYMDHMS(int year, int month, int day, int hour, int minute,
			int second) {
		// month is 1-based and converted below. Calendar's default lenient mode rolls overflow
		// forward, so day 31 in a 30-day month becomes the 1st of the next month.
		mYear = year;
		mMonth = month;
		mDay = day;
		mHour = hour;
		mMinute = minute;
		mSecond = second;

		mCalendar.set(Calendar.YEAR, mYear);
		mCalendar.set(Calendar.MONTH, mMonth - 1);
		mCalendar.set(Calendar.DAY_OF_MONTH, mDay);
		mCalendar.set(Calendar.HOUR_OF_DAY, mHour);
		mCalendar.set(Calendar.MINUTE, mMinute);
		mCalendar.set(Calendar.SECOND, mSecond);

		// Only the one-off rows are refreshed; the repeat label returns to the no-repeat string.
		inflateNoRepeat(mCalendar);
	}

	/**
	 * <p>
	 * 用于设置重复闹钟的时、分、秒
	 * </p>
	 * 
	 * @param hour
	 *            时
	 * @param minute
	 *            分
	 * @param second
	 *            秒
	 */
	public void setHMS(int hour, int minute, int second) {
		// Changes only the time of day; the Calendar's date is left as is.
		mHour = hour;
		mMinute = minute;
		mSecond = second;

		mCalendar.set(Calendar.HOUR_OF_DAY, mHour);
		mCalendar.set(Calendar.MINUTE, mMinute);
		mCalendar.set(Calendar.SECOND, mSecond);

		inflateRepeat(mCalendar);
	}

	/**
	 * <p>
	 * 用于设置是否重复
	 * </p>
	 * 
	 * @param repeat
	 *            是否重复
	 */
	public void setRepeat(int repeat) {
		// Sets only the flag. Row visibility is handled by setWeekData, which calls this.
		mRepeat = repeat;
	}

	/**
	 * 0 means no chosen days: repeat 0 with date and time rows shown. Any other value means repeat
	 * 1, with only the repeat time row shown. The labels are not refreshed here.
	 */
	public void setWeekData(int weekData) {
		mWeekData = weekData;
		if (weekData == 0) {
			setRepeat(0);
			iView.setNoRepeatDateVisible(true);
			iView.setNoRepeatTimeVisible(true);
			iView.setRepeatTimeVisible(false);
		} else {
			setRepeat(1);
			iView.setNoRepeatDateVisible(false);
			iView.setNoRepeatTimeVisible(false);
			iView.setRepeatTimeVisible(true);
		}
	}

	public int getWeekData() {
		return mWeekData;
	}

	public void clickChooseDateTimeLayout() {
		// Repeating alarms get a time-only dialog; one-off alarms get a date-and-time dialog with
		// a 1-based month.
		if (mRepeat == 1) {
			iView.showTimeDialog(mHour, mMinute, mSecond);
		} else {
			iView.showDateTimeDialog(mYear, mMonth, mDay, mHour, mMinute,
					mSecond);
		}
	}

}
