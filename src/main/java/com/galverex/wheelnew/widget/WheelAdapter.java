package com.galverex.wheelnew.widget;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {

    /**
     * 从适配器中获取项目
     * @param index the item index
     * @return the wheel item text or null
     */
    public String getItem(int index);
    
    
    /**
     * 获取Item总数
     * @return the items count
     */
    public int getItemsCount();
    
    
    /**
     * 
     * @return the maximum length of item text
     */
    public int getMaximumLength();
}
