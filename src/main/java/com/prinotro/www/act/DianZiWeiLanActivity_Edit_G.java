/*
 * Edits or creates a named fence on a Google map with an enter or leave reminder. onCreate fills
 * the form from a passed fence, or starts blank with a watch id, and the map opens on that fence
 * or on the last known location. Tapping confirm takes the map centre, a radius from shared
 * preferences and the form fields into the entity and passes it with the reminder flag to
 * DianZiWeiLanActivity.doRequestAddFence. The tip screen reaches this instance through getInstance
 * to set the flag and tip text, and the MapView lifecycle is forwarded in each callback.
 */
package com.prinotro.www.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnolix.BELIO.R;
import com.galverex.mytools.utils.StringUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.prinotro.www.ActivityBase;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.bean.DianZiWeiLanEntity;
import com.prinotro.www.bean.FenceListEntity;

/**
 * Editor for a fence placed on a Google map, the counterpart of DianZiWeiLanActivity_Edit. The
 * fence centre is the middle of the map (the camera target) when the user confirms.
 */
public class DianZiWeiLanActivity_Edit_G extends ActivityBase implements OnMapReadyCallback {

	/**
	 * Suffix for the shared-preferences key; the full key is the watch id followed by this text.
	 */
	private final String FENCEDISTANCE = "fencedistance";

	Button button_left, button_right;
	EditText edittext_weilan;
	ImageView imageview_weilandel;
	TextView textview_tixing, textview_weilantip;
	LinearLayout linearlayout_tixing;
	MapView mMapView;
	GoogleMap mMap;

	DianZiWeiLanEntity dianZiWeiLanEntity = null;
	private String watchid = "";
	/** 0 reminds on entering, 1 on leaving; DianZiWeiLanActivity_Edit_Tip sets it with the tip text. */
	private int flag = 0;
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance gives null outside that span.
	 */
	private static DianZiWeiLanActivity_Edit_G instance = null;

	public static DianZiWeiLanActivity_Edit_G getInstance() {
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.dianziweilan_edit_g);

		button_left = (Button) findViewById(R.id.button_left);
		button_right = (Button) findViewById(R.id.button_right);
		edittext_weilan = (EditText) findViewById(R.id.edittext_weilan);
		imageview_weilandel = (ImageView) findViewById(R.id.imageview_weilandel);
		linearlayout_tixing = (LinearLayout) findViewById(R.id.linearlayout_tixing);
		textview_tixing = (TextView) findViewById(R.id.textview_tixing);
		textview_weilantip = (TextView) findViewById(R.id.textview_weilantip);
		button_left.setOnClickListener(mClickListener);
		button_right.setOnClickListener(mClickListener);
		imageview_weilandel.setOnClickListener(mClickListener);
		linearlayout_tixing.setOnClickListener(mClickListener);
		textview_tixing.setOnClickListener(mClickListener);
		textview_weilantip.setOnClickListener(mClickListener);

		// The list hands a listed fence to edit, or the watch id for a new one.
		dianZiWeiLanEntity = (DianZiWeiLanEntity) getIntent().getSerializableExtra("NORMAL_OBJ");
		// Used only when creating a new fence; an edited fence keeps its own watch id.
		watchid = getIntent().getStringExtra("watchid");
		if (dianZiWeiLanEntity == null) {
			textview_weilantip.setText(getString(R.string.str_enter_remind));
		} else {
			edittext_weilan.setText("" + dianZiWeiLanEntity.getName());
			// Shows the stored tip text, which a FenceListEntity then replaces with the text for
			// its flag.
			textview_weilantip.setText("" + dianZiWeiLanEntity.getTiptype());
			if (dianZiWeiLanEntity instanceof FenceListEntity) {
				// a listed fence holds its reminder type as the flag alone
				flag = ((FenceListEntity) dianZiWeiLanEntity).getFlag();
				textview_weilantip.setText(getString(flag == 0 ? R.string.str_enter_remind : R.string.str_exit_remind));
			}
		}

		mMapView = (MapView) findViewById(R.id.gmapView);
		// The MapView must receive onCreate with the saved state before getMapAsync.
		mMapView.onCreate(savedInstanceState);
		mMapView.getMapAsync(this);
	}

	/** The map starts on the edited fence, or where the phone was last seen for a new one. */
	@Override
	public void onMapReady(GoogleMap map) {
		mMap = map;
		LatLng start = dianZiWeiLanEntity == null
				? new LatLng(PrinoTroApp.getInstance().getPreLatitude(), PrinoTroApp.getInstance().getPreLongitude())
				: new LatLng(dianZiWeiLanEntity.getLatitude(), dianZiWeiLanEntity.getLongitude());
		// Zoom 14 at the start point; the camera is not moved again by this class.
		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(start, 14.0f));
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == button_left) {
				finish();
			} else if (v == button_right) {
				finishWeiLanSetup();
			} else if (v == imageview_weilandel) {
				edittext_weilan.setText("");
			} else {
				Intent myIntent = new Intent(DianZiWeiLanActivity_Edit_G.this, DianZiWeiLanActivity_Edit_Tip.class);
				myIntent.putExtra("NORMAL_OBJ", "" + textview_weilantip.getText());
				startActivity(myIntent);
			}
		}
	};

	public void setTextviewWeiLanTip(String tip) {
		textview_weilantip.setText(tip);
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	/** Fills the fence as the Baidu editor does and sends it with the one add_fence request. */
	private void finishWeiLanSetup() {
		hideSoftInput(edittext_weilan);
		// A blank name stops here with a toast; nothing is created or sent.
		if (StringUtils.isBlank(edittext_weilan.getText().toString())) {
			showToast(getString(R.string.str_enter_fence_name));
			return;
		}
		// A new entity is created only now, so cancelling never builds one.
		if (dianZiWeiLanEntity == null) {
			dianZiWeiLanEntity = new DianZiWeiLanEntity();
			dianZiWeiLanEntity.setWatchId(watchid);
		}
		// Falls back to 0 when nothing is stored for this watch.
		int distance = getSharedPreferences("SP", MODE_PRIVATE).getInt(dianZiWeiLanEntity.getWatchId() + FENCEDISTANCE, 0);
		// The centre of the map at confirm time becomes the fence centre.
		LatLng pt = mMap.getCameraPosition().target;
		dianZiWeiLanEntity.setName(edittext_weilan.getText().toString());
		dianZiWeiLanEntity.setTiptype("" + textview_weilantip.getText());
		// Stored distance plus 2, so a missing entry gives a radius of 2.
		dianZiWeiLanEntity.setRadius(distance + 2);
		dianZiWeiLanEntity.setLatitude(pt.latitude);
		dianZiWeiLanEntity.setLongitude(pt.longitude);
		// This method neither finishes the screen nor shows a result; both are left to the request
		// call.
		DianZiWeiLanActivity.doRequestAddFence(this, dianZiWeiLanEntity, flag);
	}

	@Override
	protected void onPause() {
		// Paused before super and resumed after it, so the map stops first and starts last.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		// Cleared before super.onDestroy, which also removes this screen from PrinoTroApp's set.
		instance = null;
		super.onDestroy();
	}
}
