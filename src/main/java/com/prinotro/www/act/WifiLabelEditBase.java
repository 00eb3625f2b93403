package com.prinotro.www.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calnolix.BELIO.R;
import com.galverex.mytools.utils.StringUtils;
import com.prinotro.www.ActivityBase;

/**
 * What the two WiFi label editors share apart from their map: the hotspot chosen in
 * DeviceInfoEditActivity (extras "wifilist", "wifimac" and "wifichoice"), the label name typed for
 * it, and the result handed back there, which sends it with DoRequestDeviceSetWifiMark. The label
 * is placed at the middle of the subclass's map.
 */
public abstract class WifiLabelEditBase extends ActivityBase implements View.OnClickListener {

	private Button button_left, button_right;
	private EditText edittext_label;
	private String wifiName, wifiMac;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayout());
		String[] wifilist = (String[]) getIntent().getSerializableExtra("wifilist");
		String[] wifimac = (String[]) getIntent().getSerializableExtra("wifimac");
		int choice = getIntent().getIntExtra("wifichoice", 0);
		wifiName = wifilist[choice];
		wifiMac = wifimac[choice];

		button_left = (Button) findViewById(R.id.button_left);
		button_right = (Button) findViewById(R.id.button_right);
		edittext_label = (EditText) findViewById(R.id.edittext_label);
		((TextView) findViewById(R.id.textview_wifi_name)).setText(wifiName + "\r\n" + wifiMac);
		button_left.setOnClickListener(this);
		button_right.setOnClickListener(this);
	}

	/** The layout with the form and the subclass's map. */
	protected abstract int getLayout();

	/** Latitude and longitude under the middle of the map. */
	protected abstract double[] getMapCentre();

	@Override
	public void onClick(View v) {
		if (v == button_left) {
			finish();
		} else if (v == button_right) {
			String name = edittext_label.getText().toString();
			if (StringUtils.isBlank(name)) {
				showToast(getString(R.string.watch_enter_label_name));
				return;
			}
			double[] centre = getMapCentre();
			Intent result = new Intent();
			result.putExtra("wifi_mark_name", name);
			result.putExtra("latitude", "" + centre[0]);
			result.putExtra("longitude", "" + centre[1]);
			result.putExtra("wifi_name", wifiName);
			result.putExtra("wifi_mac", wifiMac);
			setResult(RESULT_OK, result);
			finish();
		}
	}
}
