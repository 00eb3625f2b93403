package com.galverex.wheelnew.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * This is the View-based counterpart of WheelAdapter. Items are returned as Views that may reuse
 * convertView, with a separate empty item view. Observers registered here are notified when the
 * adapter data changes.
 */
public interface WheelViewAdapter {
	
   	/**
   	 * 获取Item总数
   	 */
   	public int getItemsCount();
   	
   	/**
   	 * 获取 wheel view项目
   	 * @param index the item index
   	 * @param convertView the old view to reuse if possible
   	 * @param parent the parent that this view will eventually be attached to
   	 * @return wheel view项目
   	 */
   	public View getItem(int index, View convertView, ViewGroup parent);
   	
   	/**
   	 * 返回空Item
   	 * @param convertView the old view to reuse if possible
   	 * @param parent the parent that this view will eventually be attached to
   	 * @return the empty item
   	 */
   	public View getEmptyItem(View convertView, ViewGroup parent);
   	
   	/**
   	 * Register an observer that is called when changes happen to the data used by this adapter.
   	 * @param observer the object that gets notified when the data set changes.
   	 */
   	public void registerDataSetObserver(DataSetObserver observer);

   	/**
   	 * Unregister an observer that has previously been registered with this
   	 * adapter via registerDataSetObserver()
   	 * @param observer the object to unregister.
   	 */
   	public void unregisterDataSetObserver(DataSetObserver observer);
}
