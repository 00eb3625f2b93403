package com.prinotro.www.act;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.calnolix.BELIO.R;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.galverex.mytools.utils.AvatarUploadUtils;
import com.galverex.mytools.utils.StringUtils;
import com.galverex.mytools.utils.TcLog;
import com.prinotro.www.ActivityBase;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.bean.WatchListEntity;
import com.prinotro.www.item.MainActivity_FormDeviceMgr_Item;
import com.prinotro.www.item.MainActivity_FormDevice_Item;
import com.prinotro.www.slidemenu.FragmentMessage;
import com.prinotro.www.slidemenu.FragmentSettings;
import com.prinotro.www.view.SelectPicPopupWindow;
import com.yalantis.ucrop.UCrop;

import constant.Constants;

import java.util.ArrayList;
import java.util.List;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONException;

/**
 * 主界面：我的手表、电子围栏、消息、设置
 */
public class SlideMenuMain extends ActivityBase {
	private static SlideMenuMain instance = null;
	/** JPush的注册ID */
	public static String jpushToken = "";
	private String tag = SlideMenuMain.class.getSimpleName();
	private Button button_watches, button_status, button_fences, button_messages, button_settings;
	private ListView listview_watches;
	private View layout_fragment;
	private WatchAdapter adapter;
	private SharedPreferences mHeadImgs;

	public static SlideMenuMain getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (PrinoTroApp.getInstance().getLoginResult() == null) {
			// 未登录时(如退出后点通知)回到启动页
			startActivity(new Intent(this, Appstart.class));
			finish();
			return;
		}
		setContentView(R.layout.slide_menu_main);
		instance = this;
		mHeadImgs = getSharedPreferences("local_head_img", Context.MODE_PRIVATE);

		button_watches = (Button) findViewById(R.id.button_watches);
		button_status = (Button) findViewById(R.id.button_status);
		button_fences = (Button) findViewById(R.id.button_fences);
		button_messages = (Button) findViewById(R.id.button_messages);
		button_settings = (Button) findViewById(R.id.button_settings);
		listview_watches = (ListView) findViewById(R.id.listview_watches);
		layout_fragment = findViewById(R.id.layout_fragment);
		button_watches.setOnClickListener(mViewListener);
		button_status.setOnClickListener(mViewListener);
		button_fences.setOnClickListener(mViewListener);
		button_messages.setOnClickListener(mViewListener);
		button_settings.setOnClickListener(mViewListener);

		adapter = new WatchAdapter();
		listview_watches.setAdapter(adapter);
		listview_watches.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				WatchListEntity obj = adapter.getItem(position);
				Intent myIntent = new Intent(SlideMenuMain.this, DeviceInfoEditActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("NORMAL_OBJ", obj);
				bundle.putString("BIND_AUTHORITY", obj.getOwner());
				myIntent.putExtras(bundle);
				startActivity(myIntent);
			}
		});

		// 本机的推送ID, 设置页开关通知时登记到服务器
		jpushToken = JPushInterface.getRegistrationID(getApplicationContext());
		DoRequestGetwatchList(true);
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	private View.OnClickListener mViewListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == button_watches || v == button_status) {
				layout_fragment.setVisibility(View.GONE);
				listview_watches.setVisibility(View.VISIBLE);
				adapter.setStatusRows(v == button_status);
			} else if (v == button_fences) {
				WatchListEntity watch = PrinoTroApp.getInstance().getDefaultWatch();
				if (watch == null) {
					showToast(getString(R.string.str_main_no_watch));
					return;
				}
				Intent myIntent = new Intent(SlideMenuMain.this, DianZiWeiLanActivity.class);
				myIntent.putExtra("NORMAL_OBJ", watch);
				startActivity(myIntent);
			} else if (v == button_messages) {
				showFragment(new FragmentMessage());
			} else if (v == button_settings) {
				showFragment(new FragmentSettings());
			}
		}
	};

	private void showFragment(Fragment fragment) {
		listview_watches.setVisibility(View.GONE);
		layout_fragment.setVisibility(View.VISIBLE);
		getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment, fragment).commit();
	}

	/**
	 * 获取手表列表
	 * @param showProgress 是否显示进度框
	 */
	public void DoRequestGetwatchList(final boolean showProgress) {
		RequestParams params = new RequestParams();
		params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
		params.add("token", "");

		TwitterRestClient.post(Constants.SERVER_ADDRESS + Constants.getwatchlist, "", "", params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						if (showProgress) {
							startProgressDialog("");
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						if (statusCode != 200 || StringUtils.isBlank(responseString)) {
							return;
						}
						WatchListEntity[] watches = null;
						try {
							watches = JSON.decode(responseString, WatchListEntity[].class);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (watches == null) {
							return;
						}
						List<WatchListEntity> list = new ArrayList<WatchListEntity>();
						// 默认手表: 已保存且仍在列表中的那只, 否则第一只, 没有手表时为空
						WatchListEntity stored = PrinoTroApp.getInstance().getDefaultWatch(), chosen = null;
						for (WatchListEntity watch : watches) {
							// 本地更换过的头像优先
							String headImg = getLocalHeadImg(watch.getWatchId());
							if (headImg != null) {
								watch.setHeadImage(headImg);
							}
							list.add(watch);
							if (stored != null && watch.getWatchId().equals(stored.getWatchId())) {
								chosen = watch;
							}
						}
						if (chosen == null && !list.isEmpty()) {
							chosen = list.get(0);
						}
						PrinoTroApp.getInstance().setDefaultWatch(chosen);
						adapter.setList(list);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						TcLog.d(tag, "getwatchlist onFailure" + responseString);
						showToast(getString(R.string.str_please_check_network));
					}

					@Override
					public void onFinish() {
						if (showProgress) {
							stopProgressDialog();
						}
					}
				});
	}

	/**
	 * 向服务器登记推送ID及是否接收推送
	 * @param token JPush的注册ID
	 * @param status 1开启通知，0关闭通知
	 */
	public void DoRequestSetdevidentity(String token, int status) {
		RequestParams params = new RequestParams();
		params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
		params.add("devtoken", token);
		params.add("status", "" + status);
		params.add("token", "");

		TwitterRestClient.post(Constants.SERVER_ADDRESS + Constants.setdevidentity, "", "", params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						TcLog.d(tag, "setdevidentity " + statusCode);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						TcLog.d(tag, "setdevidentity onFailure" + responseString);
					}
				});
	}

	/**
	 * 本地保存的头像路径
	 * @param key 手表ID或用户名
	 */
	public String getLocalHeadImg(String key) {
		return mHeadImgs.getString(key, null);
	}

	public void setLocalHeadImg(String key, String path) {
		mHeadImgs.edit().putString(key, path).commit();
	}

	/**
	 * 选择用户头像：拍照或相册
	 */
	public void showPicSelDialog(View v, WatchListEntity content) {
		final SelectPicPopupWindow menuWindow = new SelectPicPopupWindow(this, 0, content);
		menuWindow.setMyOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuWindow.dismiss();
				if (v.getId() == R.id.selectpic_popupmenu_button_take_photo) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(AvatarUploadUtils.getPortraitFile(getApplicationContext())));
					startActivityForResult(intent, 1);
				} else if (v.getId() == R.id.selectpic_popupmenu_button_pick_photo) {
					startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 4);
				}
			}
		});
		menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				startCrop(Uri.fromFile(AvatarUploadUtils.getPortraitFile(getApplicationContext())));
			} else if (requestCode == 4) {
				startCrop(data.getData());
			} else if (requestCode == UCrop.REQUEST_CROP) {
				String filePath = AvatarUploadUtils.saveMyBitmap(getApplicationContext(), UCrop.getOutput(data));
				if (filePath != null) {
					setLocalHeadImg(PrinoTroApp.getInstance().getSetupInfo().getUserName(), filePath);
					Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
					if (fragment instanceof FragmentSettings) {
						((FragmentSettings) fragment).updateHeadImage(filePath);
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void startCrop(Uri sourceUri) {
		UCrop.of(sourceUri, Uri.fromFile(AvatarUploadUtils.getPortraitFile(getApplicationContext())))
				.withAspectRatio(16, 16)
				.withMaxResultSize(300, 300)
				.start(this);
	}

	private class WatchAdapter extends BaseAdapter {
		private List<WatchListEntity> list = new ArrayList<WatchListEntity>();
		/** true: 状态行(电量、定位时间和地点), false: 管理行(名称和权限) */
		private boolean statusRows;

		public void setList(List<WatchListEntity> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		public void setStatusRows(boolean statusRows) {
			this.statusRows = statusRows;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public WatchListEntity getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (statusRows) {
				if (!(convertView instanceof MainActivity_FormDevice_Item)) {
					convertView = new MainActivity_FormDevice_Item(SlideMenuMain.this);
				}
				((MainActivity_FormDevice_Item) convertView).setContent(list.get(position));
				return convertView;
			}
			if (!(convertView instanceof MainActivity_FormDeviceMgr_Item)) {
				convertView = new MainActivity_FormDeviceMgr_Item(SlideMenuMain.this);
			}
			((MainActivity_FormDeviceMgr_Item) convertView).setContent(list.get(position));
			return convertView;
		}
	}
}
