package com.prinotro.www.threading;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.calnolix.BELIO.R;

/**
 * Writes the dial code of the phone's country ("+" and the code) into a view.
 */
public class RequestCountryAsync extends AsyncTask<Void, Void, String> {

	private Context context;
	private TextView view;

	public RequestCountryAsync(Context context, TextView view) {
		this.context = context;
		this.view = view;
	}

	@Override
	protected String doInBackground(Void... params) {
		// the network's country, else the SIM's, else the locale's
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// An empty ISO falls through to the next source. The locale may still give "", which
		// matches no entry.
		String iso = tm == null ? null : tm.getNetworkCountryIso();
		if ((iso == null || iso.length() == 0) && tm != null) {
			iso = tm.getSimCountryIso();
		}
		if (iso == null || iso.length() == 0) {
			iso = context.getResources().getConfiguration().locale.getCountry();
		}
		// entries are "ISO|Name|code"
		for (String entry : context.getResources().getStringArray(R.array.country_codes)) {
			String[] parts = entry.split("\\|");
			// Case is ignored because telephony returns lower-case ISO codes. For example,
			// "DE|Germany|49" returns "49", which is shown as "+49".
			if (parts[0].equalsIgnoreCase(iso)) {
				return parts[2];
			}
		}
		// When nothing matches, the view keeps its text.
		return null;
	}

	@Override
	protected void onPostExecute(String code) {
		if (code != null) {
			view.setText("+" + code);
		}
	}
}
