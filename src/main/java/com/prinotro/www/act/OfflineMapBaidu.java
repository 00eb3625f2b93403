package com.prinotro.www.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.calnolix.BELIO.R;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.prinotro.www.ActivityBase;

import java.util.ArrayList;

/**
 * 百度离线地图管理：城市列表，下载或删除城市地图
 */
public class OfflineMapBaidu extends ActivityBase implements MKOfflineMapListener {
	private MKOfflineMap mOffline;
	private QuickAdapter<MKOLSearchRecord> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline_map_baidu);
		mOffline = new MKOfflineMap();
		mOffline.init(this);

		((Button) findViewById(R.id.button_left)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new QuickAdapter<MKOLSearchRecord>(this, R.layout.offline_map_item, mOffline.getOfflineCityList()) {
			@Override
			protected void convert(BaseAdapterHelper helper, final MKOLSearchRecord record) {
				MKOLUpdateElement element = getUpdateInfo(record.cityID);
				helper.setText(R.id.textview_city, record.cityName + String.format("  %.1fMB", record.size / 1048576.0));
				helper.setText(R.id.textview_state, element == null ? getString(R.string.str_offline_not_downloaded)
						: getString(R.string.str_offline_downloaded) + element.ratio + "%");
				helper.setOnClickListener(R.id.button_download, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mOffline.start(record.cityID);
						adapter.notifyDataSetChanged();
					}
				});
				helper.setOnClickListener(R.id.button_remove, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mOffline.remove(record.cityID);
						adapter.notifyDataSetChanged();
					}
				});
			}
		};
		((ListView) findViewById(R.id.listview_city)).setAdapter(adapter);
	}

	/**
	 * 已下载（或正在下载）的城市地图，没有则为null
	 */
	private MKOLUpdateElement getUpdateInfo(int cityID) {
		ArrayList<MKOLUpdateElement> list = mOffline.getAllUpdateInfo();
		if (list != null) {
			for (MKOLUpdateElement element : list) {
				if (element.cityID == cityID) {
					return element;
				}
			}
		}
		return null;
	}

	@Override
	public void onGetOfflineMapState(int type, int state) {
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		mOffline.destroy();
		super.onDestroy();
	}
}
