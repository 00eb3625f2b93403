// Stand-in for the Baidu map SDK's MKOLUpdateElement: a downloaded city map.
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
	public int cityID;
	public String cityName;
	/** percent downloaded */
	public int ratio;
}
