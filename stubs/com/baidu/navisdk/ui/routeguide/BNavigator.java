// Stand-in for the Baidu navigation SDK's BNavigator: holds the day/night flag that BNavigator$4 sets. No inner or anonymous classes here, so BNavigator$4.class is the project's own.
package com.baidu.navisdk.ui.routeguide;

public class BNavigator {
	private boolean mDayNightFlag;

	/** The accessor BNavigator$4 calls to set the flag. */
	static void access$5000(BNavigator navigator, boolean flag) {
		navigator.mDayNightFlag = flag;
	}

	public boolean getDayNightFlag() {
		return mDayNightFlag;
	}
}
