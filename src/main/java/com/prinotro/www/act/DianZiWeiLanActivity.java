/*
 * Shows the fences of one watch, taken from the NORMAL_OBJ extra, as a list fetched from the
 * get_fence endpoint and decoded into FenceListEntity rows. A tap opens the fence in one of two
 * editor screens chosen by the setup's map type. A long press confirms and posts a delete, and the
 * right button opens an editor with no fence so that one can be created. Editors save through the
 * static doRequestAddFence, which broadcasts com.fenlist.update.action on success. This screen's
 * receiver, registered in initView and unregistered in onDestroy, answers that broadcast by
 * fetching the list again.
 */
package com.prinotro.www.act;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calnolix.BELIO.R;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.galverex.mytools.utils.StringUtils;
import com.galverex.mytools.utils.TcLog;
import com.prinotro.www.ActivityBase;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.bean.DianZiWeiLanEntity;
import com.prinotro.www.bean.FenceListEntity;
import com.prinotro.www.bean.WatchListEntity;
import com.prinotro.www.item.DianZiWeiLanActivity_Item;

import constant.Constants;

import java.util.ArrayList;
import java.util.List;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONException;

public class DianZiWeiLanActivity extends ActivityBase {
	private static DianZiWeiLanActivity instance = null;
	private String tag = DianZiWeiLanActivity.class.getSimpleName();
	ListView mListView;
	Button button_left, button_right;
	View head;
	MyAdapter adapter = null;
	/**
	 * The watch whose fences are shown, read from the NORMAL_OBJ extra in initView; watchId copies
	 * its id for the get and delete requests.
	 */
	WatchListEntity watchListEntity = null;
	String watchId;
	private LinearLayout no_fence_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dianziweilan);

		instance = this;

		// Order matters: bindData creates mListView and adapter, which setListeners attaches to.
		// The fence request fired in bindData answers asynchronously after onCreate has returned,
		// so the adapter exists by the time rows arrive.
		initView();
		bindData();
		setListeners();
	}

	private void initView() {
		watchListEntity = (WatchListEntity) getIntent().getSerializableExtra("NORMAL_OBJ");
		if (watchListEntity != null) {
			watchId = watchListEntity.getWatchId();
		}

		no_fence_layout = (LinearLayout) findViewById(R.id.no_fence_layout);

		button_left = (Button) findViewById(R.id.button_left);
		button_right = (Button) findViewById(R.id.button_right);

		button_left.setOnClickListener(mViewListener);
		button_right.setOnClickListener(mViewListener);

		// 注册相关的广播接收器对象mBroadcastReceiver
		mBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.fenlist.update.action");
		registerReceiver(mBroadcastReceiver, intentFilter);

	}

	private void setListeners() {
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				final FenceListEntity obj = adapter.getItem(position);
				if (obj != null) {
					// The positive button carries the cancel text and only closes the dialog; the
					// negative button, labelled OK, is the one that deletes.
					new AlertDialog.Builder(DianZiWeiLanActivity.this)
							.setTitle(DianZiWeiLanActivity.this.getString(R.string.str_prompt))
							.setMessage(DianZiWeiLanActivity.this.getString(R.string.str_delete_fence))
							.setPositiveButton(DianZiWeiLanActivity.this.getString(R.string.str_cancel),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
										}
									})
							.setNegativeButton(DianZiWeiLanActivity.this.getString(R.string.str_ok),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int whichButton) {
											doRequestDeleteFence(watchId, obj);
										}
									}).show();
				}
				// Returning true consumes the long press, so the short-click handler below does
				// not also open the editor.
				return true;
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent myIntent;
				FenceListEntity obj = adapter.getItem(position);
				if (obj != null) {
					// The setup's map type picks the editor class; the fence goes under
					// NORMAL_OBJ, which DianZiWeiLanActivity_Edit treats as edit mode.
					if (PrinoTroApp.getInstance().getSetupInfo().isMap_type()) {
						myIntent = new Intent(DianZiWeiLanActivity.this, DianZiWeiLanActivity_Edit.class);
					} else {
						myIntent = new Intent(DianZiWeiLanActivity.this, DianZiWeiLanActivity_Edit_G.class);
					}
					Log.d("devlog", "dianZiWeiLanEntity obj watchid:" + obj.getWatchId());
					Bundle bundle = new Bundle();
					bundle.putSerializable("NORMAL_OBJ", obj);
					myIntent.putExtras(bundle);
					startActivity(myIntent);
				}
			}

		});
	}

	private void bindData() {
		doRequestGetFences(watchId);

		mListView = (ListView) findViewById(R.id.mylistview);
		adapter = new MyAdapter(this);
		mListView.setAdapter(adapter);
	}

	/**
	 * Rebuilds the rows from a decoded server array. It clears the list, appends each non-null
	 * entry in order, and shows the empty-state layout only when the array has length zero. For
	 * example, an array of two fences gives two rows with the layout gone, and an empty array
	 * gives no rows with the layout visible.
	 */
	private void loadFenceListEntity(FenceListEntity[] fenceListEntities) {

		adapter.clearAllData();
		adapter.notifyDataSetChanged();
		for (int i = 0; i < fenceListEntities.length; i++) {
			if (null != fenceListEntities[i]) {
				adapter.addItem(fenceListEntities[i]);
			}
		}
		if (fenceListEntities.length == 0) {
			no_fence_layout.setVisibility(View.VISIBLE);
		} else {
			no_fence_layout.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}

	private View.OnClickListener mViewListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (button_left == v) {
				finish();
			} else if (button_right == v) {
				Intent myIntent;
				if (PrinoTroApp.getInstance().getSetupInfo().isMap_type()) {
					myIntent = new Intent(DianZiWeiLanActivity.this, DianZiWeiLanActivity_Edit.class);
				} else {
					myIntent = new Intent(DianZiWeiLanActivity.this, DianZiWeiLanActivity_Edit_G.class);
				}
				Bundle bundle = new Bundle();
				// A null NORMAL_OBJ plus the watch id under watchid opens the editor in create
				// mode. This reads watchListEntity directly, so it relies on the NORMAL_OBJ extra
				// having been given to this screen.
				bundle.putSerializable("NORMAL_OBJ", null);
				bundle.putString("watchid", watchListEntity.getWatchId());
				myIntent.putExtras(bundle);
				startActivity(myIntent);
			}
		}
	};

	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			doRequestGetFences(watchId);
		}
	}

	MyBroadcastReceiver mBroadcastReceiver;

	/**
	 * Holds rows in arrival order and uses positions as item ids. delItem removes the first
	 * element equal to the given fence, so it is meant to receive the same object that was handed
	 * to the delete request.
	 */
	public class MyAdapter extends BaseAdapter {
		private Context context = null;
		private List<FenceListEntity> list = new ArrayList<>();

		public MyAdapter(Context context) {
			this.context = context;
		}

		@Override
		public final int getCount() {
			return list.size();
		}

		@Override
		public final FenceListEntity getItem(int position) {
			return list.get(position);
		}

		public void delItem(FenceListEntity obj) {
			list.remove(obj);
		}

		public void addItem(FenceListEntity obj) {
			list.add(obj);
		}

		public void clearAllData() {
			list.clear();
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused as DianZiWeiLanActivity_Item, the only view type this
			// adapter creates, and are refilled for the new position.
			if (convertView == null) {
				convertView = new DianZiWeiLanActivity_Item(context);
			}

			DianZiWeiLanActivity_Item item = (DianZiWeiLanActivity_Item) convertView;
			item.setContent(list.get(position));

			return item;
		}
	}

	/**
	 * 执行请求获取围栏数据
	 */
	private void doRequestGetFences(String watchId) {
		// The progress dialog opens in onStart and closes in onFinish, which runs after either
		// success or failure. Only a 200 with a non-blank body that decodes as a FenceListEntity
		// array replaces the rows; a decode error or a blank body leaves the current list
		// untouched.
		RequestParams params = new RequestParams();
		params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
		params.add("watchId", watchId);
		params.add("token", "");

		TwitterRestClient.post(Constants.SERVER_ADDRESS + "/user/get_fence.gz", "", "", params,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						TcLog.d(tag, "getFence onFailure" + (responseString == null ? "" : responseString));
					}

					@Override
					public void onStart() {
						startProgressDialog("");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						if (statusCode == 200) {
							if (!StringUtils.isBlank(responseString)) {
								FenceListEntity[] fenceListEntity = null;
								try {
									fenceListEntity = JSON.decode(responseString, FenceListEntity[].class);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								if (fenceListEntity != null) {
									loadFenceListEntity(fenceListEntity);
								}
							}
						}
					}

					@Override
					public void onFinish() {
						stopProgressDialog();
					}

				});
	}

	private void doRequestDeleteFence(String watchId, final FenceListEntity obj) {
		// On a 200 the row is removed locally without refetching the list; any other outcome only
		// logs and leaves the row in place.
		RequestParams params = new RequestParams();
		params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
		params.add("watchId", watchId);
		params.add("token", "");
		params.add("id", "" + obj.getFenceId());

		TwitterRestClient.post(Constants.SERVER_ADDRESS + "/user/delete_fence.gz", "", "", params,
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						startProgressDialog("");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						if (statusCode == 200) {
							adapter.delItem(obj);
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						TcLog.d(tag, "delete Fence onFailure" + (responseString == null ? "" : responseString));
					}

					@Override
					public void onFinish() {
						stopProgressDialog();
					}

				});
	}

	/**
	 * 添加围栏: the one add_fence request of both fence editors. A listed fence is sent with its id,
	 * so the server replaces it. On success the list reloads through its broadcast and the editor
	 * closes.
	 */
	static void doRequestAddFence(final ActivityBase editor, DianZiWeiLanEntity fence, int flag) {
		// Static and given the calling editor, so the progress dialog, the broadcast and finish
		// all act on that activity rather than on a list screen instance.
		RequestParams params = new RequestParams();
		params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
		params.add("watchId", fence.getWatchId());
		params.add("token", "");
		if (fence instanceof FenceListEntity) {
			params.add("id", "" + ((FenceListEntity) fence).getFenceId());
		}
		params.add("fname", fence.getName());
		params.add("flag", "" + flag);
		params.add("fradius", "" + fence.getRadius());
		params.add("latitude", "" + fence.getLatitude());
		params.add("longitude", "" + fence.getLongitude());

		TwitterRestClient.post(Constants.SERVER_ADDRESS + Constants.add_fence, "", "", params,
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						editor.startProgressDialog("");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						if (statusCode == 200) {
							// The broadcast reaches the list screen's receiver while it is
							// registered and starts a refetch; finishing the editor then returns
							// to that list.
							editor.sendBroadcast(new Intent("com.fenlist.update.action"));
							editor.finish();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						// The tag is written out because a static method cannot reach the instance
						// tag field.
						TcLog.d("DianZiWeiLanActivity", "add Fence onFailure" + (responseString == null ? "" : responseString));
					}

					@Override
					public void onFinish() {
						editor.stopProgressDialog();
					}

				});
	}

	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
		// This pairs with the registerReceiver in initView, so refetch broadcasts stop reaching
		// this screen once it is destroyed.
		unregisterReceiver(mBroadcastReceiver);

	}
}
