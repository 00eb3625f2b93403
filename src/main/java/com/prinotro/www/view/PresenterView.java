/*
 * Declares the calls through which the alarm editor's presenter drives its screen: the content,
 * date, time and repeat texts, which of the three time fields are visible, the time or date-time
 * pickers, loading, toasts, the error image and closing.
 */
package com.prinotro.www.view;

/**
 * What ScheduleEditPresenterImpl shows on its alarm editor screen.
 */
public interface PresenterView {

	void setContentText(String text);

	void setNoRepeatDateText(String text);

	void setNoRepeatTimeText(String text);

	void setRepeatTimeText(String text);

	void setRepeatText(String text);

	void setNoRepeatDateVisible(boolean flag);

	void setNoRepeatTimeVisible(boolean flag);

	void setRepeatTimeVisible(boolean flag);

	void showTimeDialog(int hour, int minute, int second);

	void showDateTimeDialog(int year, int month, int day, int hour, int minute, int second);

	void finishActivity();

	void showLoading();

	void hideLoading();

	void showToast(int resId);

	void showErrorImg();
}
