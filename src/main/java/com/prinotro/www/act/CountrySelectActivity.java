/*
 * Lists countries with their dial codes from a string-array resource and returns the tapped
 * country to the caller as an activity result.
 */
package com.prinotro.www.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calnolix.BELIO.R;
import com.prinotro.www.ActivityBase;

/**
 * The countries with their dial codes; the one picked goes back as result 20 with
 * "country" (its name) and "code" (the dial code without "+").
 */
public class CountrySelectActivity extends ActivityBase {

	private String[][] countries;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.country_select);

		// entries are "ISO|Name|code"
		String[] entries = getResources().getStringArray(R.array.country_codes);
		countries = new String[entries.length][];
		String[] rows = new String[entries.length];
		for (int i = 0; i < entries.length; i++) {
			// split takes a regex, so the pipe is escaped; each entry needs at least three parts
			// or the lookups below fail.
			countries[i] = entries[i].split("\\|");
			// e.g. "XX|Name|12" shows as "Name  +12".
			rows[i] = countries[i][1] + "  +" + countries[i][2];
		}
		ListView list = (ListView) findViewById(R.id.listview_country);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// position indexes countries directly because rows was built in the same order.
				data.putExtra("country", countries[position][1]);
				data.putExtra("code", countries[position][2]);
				// Result code 20 is what the caller must test for; pressing back leaves the
				// default result with no extras.
				setResult(20, data);
				finish();
			}
		});
	}
}
