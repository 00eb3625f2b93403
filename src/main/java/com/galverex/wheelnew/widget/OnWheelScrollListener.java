package com.galverex.wheelnew.widget;

/**
 * Wheel scrolled listener interface.
 * 滚轮滚动监听器接口
 * <p>The onScrollingStarted() and onScrollingFinished() method are called 
 * when wheel scrolling started/finished.
 */
public interface OnWheelScrollListener {
	

    /**
     * 滚动开始回调
     * @param wheel the wheel view
     */
    void onScrollingStarted(WheelView wheel);
    
    
    /**
     * Called when wheel scrolling has finished, paired with onScrollingStarted.
     */
    void onScrollingFinished(WheelView wheel);

}
