package com.prinotro.www.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.calnolix.BELIO.R;
import com.galverex.mytools.utils.StringUtils;
import com.galverex.mytools.utils.WeekChoose2CompHelper;

/**
 * The days of a repeating alarm: seven toggles, Sunday to Saturday, on the week mask that
 * StringUtils.formatWeek reads (bit 1 Sunday .. bit 7 Saturday). Every change is reported.
 */
public class WeekChooseComp implements CompoundButton.OnCheckedChangeListener {

	/**
	 * The order must stay Sunday to Saturday. Index i here is index i of getWeekSelFlag and bit i
	 * + 1 of the mask.
	 */
	private static final int[] DAY_IDS = { R.id.week_choose_sunday, R.id.week_choose_monday,
			R.id.week_choose_tuesday, R.id.week_choose_wednesday, R.id.week_choose_thursday,
			R.id.week_choose_friday, R.id.week_choose_saturday };

	private Context mContext;
	private View mView;
	private CheckBox[] mDays = new CheckBox[7];
	private int mWeekData = 0;
	private OnItemClickListener mListener = null;

	public WeekChooseComp(Context context) {
		mContext = context;
		// With a null parent the caller places getView() wherever it likes.
		mView = LayoutInflater.from(context).inflate(R.layout.week_choose_comp, null);
		for (int i = 0; i < 7; i++) {
			mDays[i] = (CheckBox) mView.findViewById(DAY_IDS[i]);
		}
	}

	/**
	 * Ticks the days of weekData; no report is sent for them.
	 */
	public void init(int weekData) {
		// The mask is kept as given, so later toggles change only the bit of the day toggled.
		mWeekData = weekData;
		boolean[] selected = StringUtils.getWeekSelFlag(weekData);
		for (int i = 0; i < 7; i++) {
			// Without removing the listener, setChecked would call onCheckedChanged, rewrite the
			// mask and report to the listener.
			mDays[i].setOnCheckedChangeListener(null);
			mDays[i].setChecked(selected[i]);
			mDays[i].setOnCheckedChangeListener(this);
		}
	}

	public View getView() {
		return mView;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		for (int i = 0; i < 7; i++) {
			// Ticking Monday (index 1, bit 2 = 4) and Wednesday (index 3, bit 4 = 16) gives a mask
			// of 20.
			if (mDays[i] == buttonView) {
				// Day index i is bit i + 1.
				if (isChecked)
					mWeekData |= 1 << (i + 1);
				else
					mWeekData &= ~(1 << (i + 1));
			}
		}
		// The report is sent on every change, including one that leaves the mask at 0.
		if (mListener != null)
			mListener.onItemClick(getDesc(), mWeekData);
	}

	/**
	 * The same words the alarm editor shows for a stored mask.
	 */
	private String getDesc() {
		// The first matching case wins: an empty mask first, then every day, then workdays, then
		// the list of day names.
		if (mWeekData == 0)
			return mContext.getString(R.string.schedule_day_tip1);
		if (WeekChoose2CompHelper.isSelectEveryday(mWeekData))
			return mContext.getString(R.string.schedule_day_tip2);
		if (WeekChoose2CompHelper.isSelectWorkday(mWeekData))
			return mContext.getString(R.string.schedule_day_tip3);
		return WeekChoose2CompHelper.getWeekDesc(mContext, mWeekData);
	}

	public interface OnItemClickListener {
		void onItemClick(String desc, int weekData);
	}
}
