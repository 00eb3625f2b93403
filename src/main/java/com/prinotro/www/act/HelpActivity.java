package com.prinotro.www.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calnolix.BELIO.R;
import com.galverex.mytools.utils.MACRO;
import com.prinotro.www.ActivityBase;
import com.prinotro.www.PrinoTroApp;

/**
 * The first-run guide: a few pages, then the login.
 */
public class HelpActivity extends ActivityBase {

	private String[] pages;
	private int page = 0;
	private TextView textview_page;
	private Button button_next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		pages = getResources().getStringArray(R.array.help_pages);
		textview_page = (TextView) findViewById(R.id.textview_page);
		button_next = (Button) findViewById(R.id.button_next);
		button_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (page < pages.length - 1) {
					page++;
					showPage();
				} else {
					start();
				}
			}
		});
		showPage();
	}

	private void showPage() {
		textview_page.setText(pages[page]);
		button_next.setText(page < pages.length - 1 ? R.string.lbl_next : R.string.str_guide_start);
	}

	// the guide is seen: later starts go straight to the login
	private void start() {
		PrinoTroApp.getInstance().getSetupInfo().setFirstRun(false);
		PrinoTroApp.getInstance().setSetupParam();
		Intent myIntent = new Intent(this, UserManagerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt(MACRO.USER_MANAGER_DEFAULT_MODULE, UserManagerActivity.MODULE_LOGIN);
		myIntent.putExtras(bundle);
		startActivity(myIntent);
		finish();
	}
}
