package com.prinotro.www;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * A form (one page) that UserManagerActivity shows inside itself.
 */
public abstract class IformBase {

	// the activity that hosts the form
	public ActivityBase mainActivity;
	public int mModuleType;
	public View mView;

	public abstract View getLayoutView();

	public abstract void createLayoutView();

	// called when the form is shown / removed
	public abstract void InitForm();

	public abstract void UnInitForm();

	public abstract void createLayoutMenu(Menu menu);

	public abstract void onMenuItemSelected(int menuId, MenuItem item);

	// true when the form handled the key
	public abstract boolean onKeyDown(int keyCode, KeyEvent event);

	public abstract void onOrientedChanged(int o);
}
