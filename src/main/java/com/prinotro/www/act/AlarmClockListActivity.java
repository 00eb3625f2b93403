/*
 * Loads one watch's alarm schedules from the server, sorts them and shows them in a multi-select
 * list, with switches to turn each alarm on or off and a mode for deleting several at once. The
 * watch id from the starting intent goes into every request, and each successful fetch clears and
 * refills the shared list before it is handed to the adapter. Pull-to-refresh, a successful delete
 * and the refresh broadcast all fetch again. After each toggle or delete, and on the broadcast, an
 * alert image slides in, and a background timer later posts a message to a main-thread handler
 * that hides it. onCreate needs its order: the views are found before listeners are set on them,
 * and the handler and timer are made before the first request can show an alert.
 */
package com.prinotro.www.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.google.gson.JsonArray;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.galverex.mytools.utils.AppUtils;
import com.galverex.mytools.utils.WeekChoose2CompHelper;
import com.prinotro.www.ActivityBase;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.bean.ScheduleListEntity;
import com.prinotro.www.view.RoundImageView;
import com.prinotro.www.view.sortlistview.MultipleChoiceListView;

import constant.Constants;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import net.arnx.jsonic.JSON;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

public class AlarmClockListActivity extends ActivityBase {
	private static String TAG = AlarmClockListActivity.class.getSimpleName();

	private Button button_left;
	private MultipleChoiceListView alarm_list_lv;
	private LinearLayout no_schedule_layout;
	private Button add_clock_btn;
	private ImageButton toolbar_menu_del;
	private Button mToolbarMenuSureDel;
	private TextView amount_tv;

	private RoundImageView alert_img;
	private SwipeRefreshLayout mSwipeRefreshLayout;

	/**
	 * Read from the "NORMAL_OBJ" extra in initData; when it is empty, no fetch runs and the add
	 * button does nothing.
	 */
	String watchId;
	/**
	 * The only message code MyRefreshHandler acts on; it means hide the alert image.
	 */
	private final int MSG_HIDE = 0x01;
	/**
	 * The sorted schedules from the last successful fetch. Its size is checked against the cap of
	 * 20 by the add button.
	 */
	List<ScheduleListEntity> list = new ArrayList();
	/**
	 * Both are created in initData; alerts use them, so initData must run before any request
	 * completes.
	 */
	MyRefreshHandler myRefreshHandler = null;
	CountTimeThread timeThread = null;
	/**
	 * Set only inside showViewAction and hideViewAction.
	 */
	private TranslateAnimation mShowAction = null;
	private TranslateAnimation mHiddenAction = null;

	/**
	 * 设定排序规则，将大的排列在前面
	 */
	private Comparator<ScheduleListEntity> mComparator = new Comparator<ScheduleListEntity>() {
		@Override
		public int compare(ScheduleListEntity lhs, ScheduleListEntity rhs) {
			// The higher status comes first; equal statuses put the higher id first, and equal
			// statuses and ids compare as 0.
			// 根据状态
			int status_left = lhs.getSchedulestatus();
			int status_roght = rhs.getSchedulestatus();
			// Arguments are reversed to get descending order: lhs status 1 and rhs status 0 give
			// Integer.compare(0, 1) = -1, so the enabled alarm sorts first.
			int result = Integer.compare(status_roght, status_left);
			if (result == 0) {
				// 再根据Id排列
				String scheduleid_left = lhs.getScheduleid();
				String scheduleid_right = rhs.getScheduleid();
				// Ids are compared as numbers, not strings. With equal status, "12" and "7" give
				// Integer.compare(7, 12) = -1, so "12" comes first, whereas a string compare would
				// rank "7" above "12". A null or non-numeric id throws NumberFormatException out
				// of Collections.sort.
				int scheduleid_left_int = Integer.valueOf(scheduleid_left);
				int scheduleid_right_int = Integer.valueOf(scheduleid_right);
				result = Integer.compare(scheduleid_right_int, scheduleid_left_int);
			}
			return result;
		}
	};

	private QuickAdapter<ScheduleListEntity> mDataAdapter;
	/**
	 * Lets other screens ask this list to reload by sending "action.refreshAlarmList"; registered
	 * in onCreate and removed in onDestroy.
	 */
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("action.refreshAlarmList")) {
				DoRequestGetAlarmList(watchId);
				Animation loadAnimation_slide_in = AnimationUtils.loadAnimation(AlarmClockListActivity.this, R.anim.nsdk_anim_rg_slide_in_top);
				alert_img.startAnimation(loadAnimation_slide_in);
				alert_img.setVisibility(View.VISIBLE);

				alert_img.setImageResource(R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_normal);
				// Runs the shared 3 s timer, which later hides the image it just showed.
				new Thread(timeThread).start();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.calnolix.BELIO.R.layout.activity_alarm_clock_list);

		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("action.refreshAlarmList");
		// Must stay paired with the unregisterReceiver call in onDestroy.
		registerReceiver(mRefreshBroadcastReceiver, mIntentFilter);

		initView();
		setListeners();

		initData();
	}

	private void initView() {
		button_left = (Button) findViewById(com.calnolix.BELIO.R.id.button_left);
		add_clock_btn = (Button) findViewById(com.calnolix.BELIO.R.id.add_clock_btn);
		alarm_list_lv = (MultipleChoiceListView) findViewById(com.calnolix.BELIO.R.id.alarm_list);
		no_schedule_layout = (LinearLayout) findViewById(com.calnolix.BELIO.R.id.no_schedule_layout);
		toolbar_menu_del = (ImageButton) findViewById(com.calnolix.BELIO.R.id.toolbar_menu_del);
		mToolbarMenuSureDel = (Button) findViewById(com.calnolix.BELIO.R.id.toolbar_menu_sure_del);
		amount_tv = (TextView) findViewById(com.calnolix.BELIO.R.id.amount_tv);
		alert_img = (RoundImageView) findViewById(com.calnolix.BELIO.R.id.alert_img);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(com.calnolix.BELIO.R.id.swipe_refresh_layout);
		mSwipeRefreshLayout.setColorSchemeResources(com.calnolix.BELIO.R.color.hbx_swipe_refresh_layout_color);
	}

	private void initData() {
		myRefreshHandler = new MyRefreshHandler(this);
		// The 3 becomes maxVisibleTime = 3000 ms for the alert image.
		timeThread = new CountTimeThread(3); // 计时器

		// The same key is used by startEditScheduleActivty for a serialized entity when it opens
		// the edit screen.
		watchId = this.getIntent().getStringExtra("NORMAL_OBJ");
		if (!TextUtils.isEmpty(watchId)) {
			DoRequestGetAlarmList(watchId);
		}
	}

	private void setListeners() {
		button_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		add_clock_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (TextUtils.isEmpty(watchId)) {
					return;
				}

				// The cap is 20 schedules: with 20 loaded, a toast is shown instead of opening the
				// editor.
				if (list != null && list.size() < 20) {
					Intent intent = new Intent(AlarmClockListActivity.this, AlarmEditActivity.class);
					Bundle mBundleObj = new Bundle();
					mBundleObj.putString("watchId", watchId);
					intent.putExtras(mBundleObj);
					startActivity(intent);
				} else {
					com.galverex.mytools.utils.T.showToast(AlarmClockListActivity.this,
							getString(com.calnolix.BELIO.R.string.hbx_schedule_so_much));
				}
			}
		});

		alarm_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The entity is found by its position in the adapter, so positions must match the
				// adapter's current data.
				ScheduleListEntity obj = mDataAdapter.getItem(position);
				if (obj != null) {
					startEditScheduleActivty(obj);
				}
			}
		});

		alarm_list_lv.setOnMultipleChangeListener(new MultipleChoiceListView.OnMultipleChangeListener() {
			@Override
			public void onMultipleModeChange(boolean isMultipleMode) {
				// 模式切换状态
			}

			@Override
			public void onMultipleItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 非多选模式下listview点击时回调
			}

			@Override
			public void onMultipleItemChanged(boolean isSelected, int position, int selectCount) {
				// 多选模式下项目选择改变回调
				StringBuilder stringBuilder = new StringBuilder();
				// Shows the count in brackets, e.g. 3 selected gives "(3)".
				stringBuilder.append("(").append(selectCount).append(")");
				amount_tv.setText(stringBuilder.toString());
			}
		});

		toolbar_menu_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selection mode can only be toggled while the adapter holds at least one row.
				if (mDataAdapter == null || mDataAdapter.getCount() == 0) {
					return;
				}

				if (alarm_list_lv.getMultipleMode()) {
					setMultiple(false);
				} else {
					setMultiple(true);
				}
			}
		});

		mToolbarMenuSureDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delBatch();
			}
		});

		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (!TextUtils.isEmpty(watchId)) {
					DoRequestGetAlarmList(watchId);
				}
			}
		});
	}

	/**
	 * Switches the list between normal and selection mode and swaps the toolbar icon. It shows the
	 * confirm button and count only in selection mode; leaving it resets the count to "(0)".
	 */
	private void setMultiple(boolean isMultipleMode) {
		if (isMultipleMode) {
			alarm_list_lv.setMultipleMode(true);
			toolbar_menu_del.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_satellite_gray);
			mToolbarMenuSureDel.setVisibility(View.VISIBLE);
			amount_tv.setVisibility(View.VISIBLE);
		} else {
			alarm_list_lv.setMultipleMode(false);
			toolbar_menu_del.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_get_return);
			mToolbarMenuSureDel.setVisibility(View.GONE);
			amount_tv.setVisibility(View.GONE);
			amount_tv.setText("(0)");
		}
	}

	/**
	 * 批量删除
	 */
	private void delBatch() {
		// Selected positions are turned into adapter items before the request, because the list
		// may change once the delete finishes.
		List<Integer> listSelect = alarm_list_lv.getPositionsSelectedMultiple();
		if (listSelect != null && !listSelect.isEmpty()) {
			List<ScheduleListEntity> beanList = new ArrayList<>();
			for (int position : listSelect) {
				ScheduleListEntity scheduleModel = mDataAdapter.getItem(position);
				beanList.add(scheduleModel);
			}
			delBatchScheduleList(watchId, beanList);
		}
		// 关闭多选
		setMultiple(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mRefreshBroadcastReceiver);
	}

	private void startEditScheduleActivty(ScheduleListEntity obj) {
		Intent myIntent = new Intent(AlarmClockListActivity.this, AlarmEditActivity.class);
		Bundle mBundleObj = new Bundle();
		mBundleObj.putSerializable("NORMAL_OBJ", obj);
		mBundleObj.putString("watchId", watchId);
		myIntent.putExtras(mBundleObj);
		startActivity(myIntent);
	}

	public String getWatchId() {
		return watchId;
	}

	/**
	 * A GET with userid, watchid and an empty token. The refresh spinner doubles as the loading
	 * indicator. Only a 200 response with a body rebuilds the list.
	 */
	public void DoRequestGetAlarmList(String watchid) {
		RequestParams params = new RequestParams();
		params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
		params.add("watchid", watchid);
		params.add("token", "");

		final String urlString = Constants.SERVER_ADDRESS + "/device/getschedule.gz";
		TwitterRestClient.get(urlString, "", "", params, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				showLoading();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				hideLoading();
				Log.d(TAG, "DoRequestGetAlarmList:" + (responseString == null ? "" : responseString + "statusCode:" + statusCode));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				if (statusCode == 200 && responseString != null) {
					hideLoading();
					Log.d(TAG, "DoRequestGetAlarmList:" + responseString);
					ScheduleListEntity[] schedule = null;
					try {
						// A parse failure leaves schedule null and falls through to the empty case
						// below.
						schedule = JSON.decode(responseString, ScheduleListEntity[].class);
					} catch (Exception e) {
						e.printStackTrace();
					}

					List<ScheduleListEntity> entities = null;
					if (schedule != null && schedule.length > 0) {
						entities = Arrays.asList(schedule);
					}
					// The list is cleared even when decoding failed or returned no items, so those
					// cases show the empty-state layout.
					list.clear();
					if (entities != null) {
						list.addAll(entities);
						// 对数据进行排序
						Collections.sort(list, mComparator);
					}
					// The field itself is passed, so inflateListView gets the freshly sorted data.
					inflateListView(list);
				}
			}
		});
	}

	/**
	 * 批量删除
	 *
	 * @param watchid
	 * @param beanList
	 */
	public void delBatchScheduleList(String watchid, List<ScheduleListEntity> beanList) {
		// Nothing is sent without a watch id and at least one entity.
		if (TextUtils.isEmpty(watchid) || beanList == null || beanList.isEmpty()) {
			return;
		}

		JsonArray jsonArray = new JsonArray();
		for (ScheduleListEntity scheduleModel : beanList) {
			String scheduleid = scheduleModel.getScheduleid();
			try {
				// Each id is added as a number, so ids "5" and "9" serialize as [5,9]; an id that
				// does not parse as a long is skipped.
				long scheduleidLong = Long.parseLong(scheduleid); // 强制转换为Long型
				jsonArray.add(scheduleidLong);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		String scheduleIds = jsonArray.toString();
		if (TextUtils.isEmpty(scheduleIds)) {
			return;
		}

		RequestParams params = new RequestParams();
		params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
		// This request names the parameter "watchId", while the fetch sends "watchid".
		params.add("watchId", "" + watchid);
		// The whole id array goes as one JSON text parameter.
		params.add("scheduleid", scheduleIds);
		params.add("token", "");

		final String urlString = Constants.SERVER_ADDRESS + "/device/delschedule.gz";
		TwitterRestClient.get(urlString, "", "", params, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				showLoading();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				hideLoading();
				showErrorImg();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				hideLoading();
				if (statusCode == 200 && responseString != null) {
					showSucessImg();
					if (!TextUtils.isEmpty(watchid)) {
						// A successful delete reloads the list from the server, so removed rows
						// disappear only after that fetch.
						DoRequestGetAlarmList(watchid);
					}
				}
			}
		});
	}

	public void updateItem_status(ScheduleListEntity obj) {
	}

	/**
	 * 显示列表
	 *
	 * @param scheduleModels
	 */
	public void inflateListView(List<ScheduleListEntity> scheduleModels) {
		// Guards calls made before initView has found the views.
		if (alarm_list_lv == null || no_schedule_layout == null) {
			return;
		}

		if (scheduleModels == null || scheduleModels.isEmpty()) {
			no_schedule_layout.setVisibility(View.VISIBLE);
			alarm_list_lv.setVisibility(View.GONE);
		} else {
			no_schedule_layout.setVisibility(View.GONE);
			alarm_list_lv.setVisibility(View.VISIBLE);
		}

		if (mDataAdapter == null) {
			// 只有第一次的时候才创建
			if (scheduleModels != null) {
				mDataAdapter = new QuickAdapter<ScheduleListEntity>(this, com.calnolix.BELIO.R.layout.schedule_list_item, scheduleModels) {
					@Override
					protected void convert(BaseAdapterHelper helper, ScheduleListEntity scheduleModel) {
						CheckBox multiCheckView = helper.getView(com.calnolix.BELIO.R.id.muti_check_view);
						final ImageView enableTb = helper.getView(com.calnolix.BELIO.R.id.enable_tb);
						// Kept final so the checkbox listener below reports the position this row
						// was bound to.
						final int position = helper.getPosition();

						// 判断当前多选模式，是否隐藏checkbox
						boolean isMultipleMode = alarm_list_lv.getMultipleMode();
						if (!isMultipleMode) {
							// 非多选
							multiCheckView.setVisibility(View.GONE);
							enableTb.setVisibility(View.VISIBLE);
						} else {
							// 多选
							multiCheckView.setVisibility(View.VISIBLE);
							enableTb.setVisibility(View.GONE);
						}

						// 判断当前item的选中状态，以显示checkbox状态
						boolean isPositionSelected = alarm_list_lv.isPositionSelectedMultiple(position);
						multiCheckView.setChecked(isPositionSelected);
						multiCheckView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 设置当前item的选中状态
								boolean isChecked = multiCheckView.isChecked();
								// A CheckBox toggles itself before onClick runs, so isChecked
								// already holds the new state that is passed to the list view.
								alarm_list_lv.selectPositionMultiple(position, isChecked);
							}
						});

						// 时间
						String scheduletime = scheduleModel.getScheduletime();
						// Repeat 0 marks a one-off alarm whose time carries a full date; any other
						// value is a repeating alarm with a time only.
						if (scheduleModel.getSchedulerepeat() == 0) {
							// 单次
							helper.setVisible(com.calnolix.BELIO.R.id.date_tv, true);
							String date = "";
							String time = "";
							String week = "";
							try {
								// Either pattern is accepted, with or without seconds; if both
								// fail, the date, time and weekday are all left blank.
								Date dateObj = DateUtils.parseDate(scheduletime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
								date = DateFormatUtils.format(dateObj, "yyyy/MM/dd");
								time = DateFormatUtils.format(dateObj, "HH:mm");
								week = AppUtils.getWeekDesc(AlarmClockListActivity.this, dateObj);
							} catch (ParseException e) {
								e.printStackTrace();
								date = "";
								time = "";
								week = "";
							}
							helper.setText(com.calnolix.BELIO.R.id.date_tv, date);
							helper.setText(com.calnolix.BELIO.R.id.time_tv, time);
							helper.setText(com.calnolix.BELIO.R.id.circle_week_desc_view, week);
							// A one-off alarm shows the same weekday text in both week views.
							helper.setText(com.calnolix.BELIO.R.id.week_tv, week);
						} else {
							// 循环
							helper.setVisible(com.calnolix.BELIO.R.id.date_tv, false);
							String time = "";
							try {
								// Only the clock part is parsed, so "07:30:00" and "07:30" both
								// display as "07:30".
								Date dateObj = DateUtils.parseDate(scheduletime, "HH:mm:ss", "HH:mm");
								time = DateFormatUtils.format(dateObj, "HH:mm");
							} catch (ParseException e) {
								e.printStackTrace();
							}
							helper.setText(com.calnolix.BELIO.R.id.time_tv, time);
							helper.setText(com.calnolix.BELIO.R.id.circle_week_desc_view, getString(com.calnolix.BELIO.R.string.schedule_muti_tip));

							// The checks run in order, so a week mask that counts as every day
							// never falls through to the workday or per-day text.
							if (WeekChoose2CompHelper.isSelectEveryday(scheduleModel.getScheduleweek())) {
								helper.setText(com.calnolix.BELIO.R.id.week_tv, getString(com.calnolix.BELIO.R.string.schedule_day_tip2));
							} else if (WeekChoose2CompHelper.isSelectWorkday(scheduleModel.getScheduleweek())) {
								helper.setText(com.calnolix.BELIO.R.id.week_tv, getString(com.calnolix.BELIO.R.string.schedule_day_tip3));
							} else {
								String week = WeekChoose2CompHelper.getWeekDesc(AlarmClockListActivity.this, scheduleModel.getScheduleweek());
								helper.setText(com.calnolix.BELIO.R.id.week_tv, week);
							}
						}

						// 开/关
						final int schedulestatus = scheduleModel.getSchedulestatus();
						if (schedulestatus == 1) {
							enableTb.setImageResource(R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_selector);
						} else {
							enableTb.setImageResource(R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_pressed_night);
						}

						// 内容
						helper.setText(com.calnolix.BELIO.R.id.content_tv, scheduleModel.getSchedulecontent());
						enableTb.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								DoRequestOperateSchedule(scheduleModel, schedulestatus, enableTb);
							}
						});
					}
				};
				alarm_list_lv.setAdapter(mDataAdapter);
			}
		} else {
			mDataAdapter.clear();
			if (scheduleModels != null) {
				mDataAdapter.addAll(scheduleModels);
			}
		}
	}


	/**
	 * Flips the entity's status, sends the new value, and on success redraws the icon and rebinds
	 * the rows. Example: status 1 becomes 0 and "0" is sent; if the request fails, the entity is
	 * set back to 1.
	 */
	private void DoRequestOperateSchedule(ScheduleListEntity scheduleModel, int schedulestatus, final ImageView imageView) {
		if (scheduleModel != null) {
			// The entity is changed before the request is sent. On failure the old status is put
			// back, so the row keeps showing the state the server has.
			if (schedulestatus == 0) {
				scheduleModel.setSchedulestatus(1);
			} else {
				scheduleModel.setSchedulestatus(0);
			}

			RequestParams params = new RequestParams();

			params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
			params.add("watchId", "" + this.watchId);
			params.add("scheduleid", "" + scheduleModel.getScheduleid());
			params.add("token", "");
			// Sent after the flip, so the server receives the new state, not the bound one.
			params.add("schedulestatus", "" + scheduleModel.getSchedulestatus());

			final String urlString = Constants.SERVER_ADDRESS + "/device/operatechedule.gz";
			TwitterRestClient.get(urlString, "", "", params, new TextHttpResponseHandler() {

				@Override
				public void onStart() {
					showLoading();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					hideLoading();
					scheduleModel.setSchedulestatus(schedulestatus);
					showErrorImg();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					hideLoading();
					if (responseString != null && statusCode == 200) {
						showSucessImg();
						updateOperaScheduleFlag(imageView, scheduleModel);
						// Rebinding makes each row's listener capture the updated status, so the
						// next tap sends the opposite value. The list is not sorted again here;
						// order changes only on the next fetch.
						notifyListView();
					}
				}
			});
		}
	}

	public void notifyListView() {
		if (mDataAdapter != null) {
			mDataAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Uses the same icon mapping as the row binding, so the image set here matches what a later
	 * rebind draws.
	 */
	private void updateOperaScheduleFlag(ImageView imageView, ScheduleListEntity scheduleModel) {
		if (scheduleModel.getSchedulestatus() == 1) {
			imageView.setImageResource(R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_selector);
		} else {
			imageView.setImageResource(R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_pressed_night);
		}
	}

	/**
	 * A plain BaseAdapter over its own list, separate from the activity's list field; getView
	 * returns the recycled view unchanged and getItemId returns the position.
	 */
	public class MyAlarmAdapter extends BaseAdapter {

		private Context context = null;
		private List<ScheduleListEntity> list = new ArrayList();

		public MyAlarmAdapter(Context context) {
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return convertView;
		}

		@Override
		public final int getCount() {
			return list.size();
		}

		public final void clearAllData() {
			list.clear();
		}

		public final void addItem(ScheduleListEntity obj) {
			list.add(obj);
		}

		@Override
		public final ScheduleListEntity getItem(int position) {
			return list.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		/**
		 * Matches by reference (==), not by equals, and removes only the first match.
		 */
		public final void delItem(ScheduleListEntity obj) {
			for (int i = 0; i < list.size(); i++) {
				if (obj == list.get(i)) {
					list.remove(i);
					break;
				}
			}
		}

		/**
		 * Matches entries by equal schedule id text and copies the given status to every match; a
		 * null entity or id does nothing.
		 */
		public final void updateItem_status(ScheduleListEntity obj) {
			if (obj == null || obj.getScheduleid() == null) {
				return;
			}
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) != null && list.get(i).getScheduleid() != null && list.get(i).getScheduleid().compareTo(obj.getScheduleid()) == 0) {
					list.get(i).setSchedulestatus(obj.getSchedulestatus());
				}
			}
		}

	}

	/**
	 * Both helpers check for null so they can be called before initView has found the layout.
	 */
	public void showLoading() {
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(true);
		}
	}

	public void hideLoading() {
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(false);
		}
	}

	/**
	 * The success image slides in from the top and stays visible until the timer's hide message
	 * arrives.
	 */
	public void showSucessImg() {
		Animation loadAnimation_slide_in = AnimationUtils.loadAnimation(this, R.anim.nsdk_anim_rg_slide_in_top);
		alert_img.startAnimation(loadAnimation_slide_in);
		alert_img.setImageResource(R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_normal);
		alert_img.setVisibility(View.VISIBLE);
		// Each call starts another thread running the shared timer Runnable; each thread ends
		// after its one hide message.
		new Thread(timeThread).start();
	}

	/**
	 * Same flow as showSucessImg with a different image.
	 */
	public void showErrorImg() {
		Animation loadAnimation_slide_in = AnimationUtils.loadAnimation(this, R.anim.nsdk_anim_rg_slide_in_top);
		alert_img.startAnimation(loadAnimation_slide_in);
		alert_img.setImageResource(R.drawable.nsdk_drawable_rg_bg_space_search_catalog_prj_pressed_night);
		alert_img.setVisibility(View.VISIBLE);
		new Thread(timeThread).start();
	}

	/**
	 * A Runnable, not a Thread; every alert wraps the one shared instance in a new Thread. It
	 * checks the clock about once a second, so the hide message comes about 3 to 4 s after the
	 * start.
	 */
	class CountTimeThread implements Runnable {
		private volatile long startVisibleTime;
		private final long maxVisibleTime;

		public CountTimeThread(int second) {
			// Multiplying by a long literal keeps the product a long: 3 becomes 3000 ms.
			maxVisibleTime = second * 1000L;
		}

		@Override
		public void run() {
			startVisibleTime = System.currentTimeMillis();
			while (true) {
				// Strictly greater: the check passes only once more than maxVisibleTime has gone
				// by since the last start.
				if (startVisibleTime + maxVisibleTime < System.currentTimeMillis()) {
					Message msg = Message.obtain();
					msg.what = MSG_HIDE;
					myRefreshHandler.sendMessage(msg);
					// One hide message per alert: the thread ends here. A later alert resets the
					// shared start time, so every running thread waits for the newest alert.
					break;
				}

				try {
					// An interrupt is swallowed and the loop keeps polling until the time is up.
					Thread.sleep(1000);
				} catch (Exception ex) {

				}
			}
		}
	}

	/**
	 * Made in initData on the main thread, so the no-argument Handler uses the main looper and
	 * handleMessage may touch views even though the message is sent from the timer thread.
	 */
	class MyRefreshHandler extends Handler {
		// 弱引用，当引用指向的对象没有被其他引用时，可以被GC回收
		private WeakReference<AlarmClockListActivity> weakRef = null;

		public MyRefreshHandler(AlarmClockListActivity activity) {
			weakRef = new WeakReference<AlarmClockListActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Once the activity has been collected, the message is ignored.
			AlarmClockListActivity curActivity = weakRef.get();
			if (curActivity != null) {
				switch (msg.what) {
					case MSG_HIDE:
						Animation loadAnimation_slide_out = AnimationUtils.loadAnimation(AlarmClockListActivity.this, R.anim.nsdk_anim_rg_slide_out_top);
						alert_img.startAnimation(loadAnimation_slide_out);

						// Visibility is set to GONE right after the slide-out animation starts.
						alert_img.setVisibility(View.GONE);
						break;
					default:
						break;
				}
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Slides the view in from one full height above its place to where it rests, over 500 ms.
	 */
	private TranslateAnimation showViewAction() {
		mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f,
				Animation.RELATIVE_TO_SELF, 0);
		mShowAction.setDuration(500);
		return mShowAction;
	}

	/**
	 * The reverse of showViewAction: moves the view up by its own height over 500 ms.
	 */
	private TranslateAnimation hideViewAction() {
		mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1f);
		mHiddenAction.setDuration(500);
		return mHiddenAction;
	}

}
