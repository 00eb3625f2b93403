// Stand-in for the Baidu map SDK's MKOLUpdateElement: a downloaded city map.
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
	public static final int FINISHED = 4;

	public int cityID;
	public String cityName;
	/** percent downloaded */
	public int ratio;
	public int status;
}
