/*
 * Runs the settings page. It shows the user's name, sex, three on/off switches and a map choice,
 * and sends edits and logout requests to the server. onCreateView inflates the layout and calls
 * InitView, which binds every view field and loads the current state from the PrinoTroApp
 * singleton, so none of the handlers can run before it. Each switch keeps its state as a 0/1 tag
 * on its view, while sex and map choice live in two boolean fields. The save and logout requests
 * copy or clear app-wide state only inside their success callbacks.
 */
package com.prinotro.www.slidemenu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.calnolix.BELIO.R;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.galverex.mytools.utils.TcLog;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.act.ModifyUserPassActivity;
import com.prinotro.www.act.OfflineMapBaidu;
import com.prinotro.www.act.SlideMenuMain;
import com.prinotro.www.act.UserManagerActivity;

import constant.Constants;

/**
 * @ClassName: FragmentSettings
 * @Description: 设置页面
 */
public class FragmentSettings extends Fragment {
    
	/**
	 * Log tag for TcLog. The click handler and saveParam declare locals of the same name that hide
	 * it.
	 */
	String tag = FragmentSettings.class.getSimpleName();
    private View parentView;
    ImageView imageview_photo;
    EditText edittext_name;
    TextView textview_man, textview_woman;
    ImageView textview_notificationmsg, textview_audio, textview_vibration;
    TextView textview_map_google, textview_map_baidu;
    Button button_save,button_logout;
    Button button_offlinemap;// 离线地图管理
    Button button_modifypass;
    /**
     * True means the first option ("0" in requests and in the login result), false means "1".
     * updateManWamanFlag is the only place besides InitView that sets it, and it also redraws the
     * two options.
     */
    boolean man_woman = true;
    /**
     * True selects the Baidu map and is written back as setup info's Map_type. updateMapFlag keeps
     * it in step with the drawables.
     */
    boolean baidu_google = true;

    /**
     * One shared listener that dispatches on view id. InitView registers it on all twelve
     * clickable views, so adding a control means adding both a case here and a registration there.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
	            // 选择头像
	            case R.id.imageview_photo: {
	            	((SlideMenuMain)getActivity()).showPicSelDialog(v, null);
	            }break;
	            // 修改用户登录密码
	            case R.id.button_modifypass: {
	            	gotoModifyUserPassAct();
	            }break; 
	            // 选择性别 --- 男
	            case R.id.textview_man: {
	            	updateManWamanFlag(true);
	            }break;            	
	         	// 选择性别 --- 女
	            case R.id.textview_woman: {
	            	updateManWamanFlag(false);
	            }break;
	            // 消息通知
	            case R.id.textview_notificationmsg: {
	            	// The tag is an Integer 0 or 1 set in InitView. Concatenating it with "" gives
	            	// "0" or "1" for parseInt. If a click arrived before InitView set the tag, the
	            	// string would be "null" and parsing would throw.
	            	int tag = Integer.parseInt("" + textview_notificationmsg.getTag());
	            	// Unlike audio and vibration, this switch also reports its new state (1 or 0)
	            	// to the server at once through the main activity, when that instance exists.
	            	// The local setup info still changes only after a successful save.
	            	if (tag == 0) {
	            		textview_notificationmsg.setTag(1);
	            		textview_notificationmsg.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_selector);
	            		// 开启消息通知
	            		if (SlideMenuMain.getInstance() != null) {
	            			// 开启通知，设置状态码为1
	            			SlideMenuMain.getInstance().DoRequestSetdevidentity(SlideMenuMain.jpushToken, 1);
	            		}
	            	} else {
	            		textview_notificationmsg.setTag(0);
	            		textview_notificationmsg.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_pressed_night);
	            		// 关闭消息通知
	            		if (SlideMenuMain.getInstance() != null) {
	            			// 关闭通知，设置状态码为0
		            		SlideMenuMain.getInstance().DoRequestSetdevidentity(SlideMenuMain.jpushToken, 0);
	            		}
	            	}
	            }break;
	            // 声音
	            case R.id.textview_audio: {
	            	int tag = Integer.parseInt("" + textview_audio.getTag());
	            	if (tag == 0) {
	            		textview_audio.setTag(1);
	            		textview_audio.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_selector);
	            	} else {
	            		textview_audio.setTag(0);
	            		textview_audio.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_pressed_night);
	            	}
	            }break;
	            // 震动
	            case R.id.textview_vibration: {
	            	int tag = Integer.parseInt("" + textview_vibration.getTag());
	            	if (tag == 0) {
	            		textview_vibration.setTag(1);
	            		textview_vibration.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_selector);
	            	} else {
	            		textview_vibration.setTag(0);
	            		textview_vibration.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_pressed_night);
	            	}
	            }break; 
	            // 切换地图类型 --- google地图
	            case R.id.textview_map_google: {
	            	// Returns a status code. Anything other than SUCCESS means the device cannot
	            	// show Google maps.
	            	int success = GooglePlayServicesUtil
							.isGooglePlayServicesAvailable(getActivity());
					if (success != ConnectionResult.SUCCESS) {
						// Forces the selection back to Baidu before showing the toast. The return
						// leaves onClick, which ends the switch just as the later break would.
						updateMapFlag(true);
						Toast.makeText(getActivity(),getString(R.string.str_not_support_google_map), Toast.LENGTH_SHORT).show();
						return;
					}
					updateMapFlag(false);
	            }break;
	            // 切换地图类型 --- 百度地图
	            case R.id.textview_map_baidu: {
	            	updateMapFlag(true);
	            }break;
	            // 离线地图管理
	            case R.id.button_offlinemap: {
	            	gotoOfflineMapManager();
	            }break; 
	            // 保存设置信息
	            case R.id.button_save: {
	            	DoRequestUserEdit();
	            }break; 
	            // 退出登录
	            case R.id.button_logout: {
	            	// Logout runs only after the user confirms. Cancel does nothing beyond closing
	            	// the dialog.
	            	new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.str_is_exit_login))// 标题
					.setIcon(android.R.drawable.ic_dialog_info)// 提示的icon 
					.setPositiveButton(getString(R.string.str_ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							DoRequestLogout();							
						}
					}).setNegativeButton(getString(R.string.str_cancel),// 提示的取消按钮
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// nothing
						}
					}).show();// 显示出来									
	            }break;           
            default:
                break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        parentView = inflater.inflate(R.layout.reside_settings, container, false); 
        // Must follow the inflate, since InitView looks up every view through parentView.
        InitView();
        return parentView;
    }
    
    /**
     * 初始化视图
     */
    public void InitView() {
    	imageview_photo = (ImageView) parentView.findViewById(R.id.imageview_photo);
    	edittext_name = (EditText) parentView.findViewById(R.id.edittext_name);
    	textview_man = (TextView) parentView.findViewById(R.id.textview_man);
    	textview_woman = (TextView) parentView.findViewById(R.id.textview_woman);
    	textview_notificationmsg = (ImageView) parentView.findViewById(R.id.textview_notificationmsg);
    	textview_audio = (ImageView) parentView.findViewById(R.id.textview_audio);
    	textview_vibration = (ImageView) parentView.findViewById(R.id.textview_vibration);
    	textview_map_google = (TextView) parentView.findViewById(R.id.textview_map_google);
    	textview_map_baidu = (TextView) parentView.findViewById(R.id.textview_map_baidu);
    	button_offlinemap = (Button) parentView.findViewById(R.id.button_offlinemap);
    	button_save = (Button) parentView.findViewById(R.id.button_save);
    	button_modifypass = (Button) parentView.findViewById(R.id.button_modifypass);
    	button_logout = (Button) parentView.findViewById(R.id.button_logout);
     
    	
		imageview_photo.setOnClickListener(mClickListener);
		textview_man.setOnClickListener(mClickListener);
		textview_woman.setOnClickListener(mClickListener);
		textview_notificationmsg.setOnClickListener(mClickListener);	
		textview_audio.setOnClickListener(mClickListener);	
		textview_vibration.setOnClickListener(mClickListener);	
		textview_map_google.setOnClickListener(mClickListener);
		textview_map_baidu.setOnClickListener(mClickListener);		
    	button_offlinemap.setOnClickListener(mClickListener);
		button_save.setOnClickListener(mClickListener);
		button_modifypass.setOnClickListener(mClickListener);
		button_logout.setOnClickListener(mClickListener);	
		
		// 默认三个开关都是关闭
		textview_notificationmsg.setTag(0);
		textview_audio.setTag(0);
		textview_vibration.setTag(0);
		// 检测三个状态
		if (PrinoTroApp.getInstance().getSetupInfo().isNotificationmsg()) {
			textview_notificationmsg.setTag(1);
        	textview_notificationmsg.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_selector);
		}
		if (PrinoTroApp.getInstance().getSetupInfo().isAudio()) {
			textview_audio.setTag(1);
			textview_audio.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_selector);
		}
		if (PrinoTroApp.getInstance().getSetupInfo().isVibration()) {
			textview_vibration.setTag(1);
			textview_vibration.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_selector);
		}
		// 检测性别
		if ("0".compareTo(PrinoTroApp.getInstance().getLoginResult().getUserSex()) == 0) { 
			man_woman = true;
		} else {
			man_woman = false;
		}
		// 检测地图类型
		if (PrinoTroApp.getInstance().getSetupInfo().isMap_type()) {
			baidu_google = true;
		} else {
			baidu_google = false;
		}
		
		// 填充默认值
		edittext_name.setText("" + PrinoTroApp.getInstance().getLoginResult().getUserName());
		// Both calls draw the options from the booleans just read, and reassign those same
		// booleans as they do so.
		updateManWamanFlag(man_woman);
		updateMapFlag(baidu_google);
		
		// These null checks guard only the head image. The lines above already used
		// PrinoTroApp.getInstance() without any check.
		if (getActivity() == null) {
			TcLog.d(tag, "((MainActivity)getActivity()) == null");
		} else if (PrinoTroApp.getInstance() == null) {
			TcLog.d(tag, "PrinoTroApp.getInstance() == null");
		} else if (PrinoTroApp.getInstance().getSetupInfo() == null) {
			TcLog.d(tag, "PrinoTroApp.getInstance().getSetupInfo() == null");
		} else {
			// The local head image path is looked up by the user name stored in the setup info,
			// not the one in the login result.
			String imgUrl = ((SlideMenuMain) getActivity()).getLocalHeadImg(PrinoTroApp.getInstance().getSetupInfo().getUserName());
			updateHeadImage(imgUrl);
		}
			
    }
    
    /**
     * 更新头像
     * @param imgUrl 本地图像的路径
     */
    public void updateHeadImage(String imgUrl) {
    	// A null path becomes the string "null" before it reaches DisplayImage.
    	PrinoTroApp.getInstance().DisplayImage("" + imgUrl, imageview_photo, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_side_main, 0);
    }
    
    /**
     * 切换男和女的标志
     * @param man
     */
    private void updateManWamanFlag(boolean man) {
    	// The chosen option always gets the turn_right_s drawable and the other option gets
    	// turn_right_front_s. updateMapFlag follows the same pairing.
    	Drawable d;
    	if (man) {    		
    		d = getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_right_s);
    		// setCompoundDrawables draws nothing unless the drawable has bounds, so each drawable
    		// is sized to its minimum width and height first.
    		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight()); 
    		textview_man.setCompoundDrawables(d, null, null, null);
    		d = getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_right_front_s);
    		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight()); 
    		textview_woman.setCompoundDrawables(d, null, null, null);
    		
			man_woman = true;
    	} else {
    		d = getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_right_front_s);
    		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight()); 
    		textview_man.setCompoundDrawables(d, null, null, null);
    		d = getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_right_s);
    		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight()); 
    		textview_woman.setCompoundDrawables(d, null, null, null);
    		
			man_woman = false;
    	}
    }
    
    /**
     * 切换地图类型的标志
     * @param baidu
     */
    private void updateMapFlag(boolean baidu) {
    	Drawable d;
    	if (baidu) {    		
    		// With baidu true, Google gets the unselected drawable and Baidu the selected one. The
    		// else branch is the mirror image.
    		d = getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_right_front_s);
    		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight()); 
    		textview_map_google.setCompoundDrawables(d, null, null, null);
    		d = getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_right_s);
    		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight()); 
    		textview_map_baidu.setCompoundDrawables(d, null, null, null);
    		baidu_google = true;
    	} else {
    		d = getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_right_s);
    		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight()); 
    		textview_map_google.setCompoundDrawables(d, null, null, null);
    		d = getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_right_front_s);
    		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight()); 
    		textview_map_baidu.setCompoundDrawables(d, null, null, null);
    		baidu_google = false;
    	}
    }
	
    /**
     * 打开修改用户登录密码窗口
     */
    private void gotoModifyUserPassAct() {
		Intent myIntent = new Intent(getActivity(), ModifyUserPassActivity.class);
		// The bundle is empty, so the password activity starts without any extras.
		Bundle bundle = new Bundle();
		myIntent.putExtras(bundle);
		startActivity(myIntent);
    }
    
    /**
     * 请求修改用户信息
     */
    private void DoRequestUserEdit() {
    	// 发起请求
    	RequestParams params = new RequestParams();
    	// The request carries the edited name, the current sex choice, and the birth year and user
    	// id unchanged from the login result. The switches and map choice are not sent.
    	params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
    	params.add("userName", "" + edittext_name.getText().toString());
    	if (man_woman) {
    		params.add("userSex", "0");
    	} else {
    		params.add("userSex", "1");
    	}
    	params.add("birth", "" + PrinoTroApp.getInstance().getLoginResult().getBirthYear());
		params.add("token", "");
		
   		// Posts to the server's /user/edit.gz path. The progress dialog is started in onStart and
   		// stopped in onFinish.
   		TwitterRestClient.post(Constants.SERVER_ADDRESS + "/user/edit.gz", "", "", params,
			new TextHttpResponseHandler() {
			// 请求开始
			public void onStart() {		
	    		((SlideMenuMain) getActivity()).startProgressDialog("");
			}
			// 200 成功
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// Any status other than 200 reaching onSuccess counts as failure, and nothing
				// local is changed. The toasts are skipped once the page has been left.
				if (statusCode != 200) {
					if (getActivity() != null) Toast.makeText(getActivity(), getString(R.string.str_edit_user_info_fail),	Toast.LENGTH_SHORT).show();
					return;
				}			
				if (getActivity() != null) Toast.makeText(getActivity(), getString(R.string.str_edit_user_info_succ), Toast.LENGTH_SHORT).show();
				// Local state is changed only on success: the name, all switch and map settings
				// through saveParam, and then the sex as "0" or "1". After a failed save, the
				// screen keeps showing choices the app has not stored.
				PrinoTroApp.getInstance().getLoginResult().setUserName("" + edittext_name.getText().toString());
				// 保存参数
				saveParam();
				if (man_woman) {
					PrinoTroApp.getInstance().getLoginResult().setUserSex("0");
				} else {
					PrinoTroApp.getInstance().getLoginResult().setUserSex("1");
				}
			}
			// 错误回调
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				TcLog.d(tag, "test onFailure" + responseString);
				if (getActivity() != null) Toast.makeText(getActivity(), getString(R.string.str_edit_user_info_fail), Toast.LENGTH_SHORT).show();
			 }
			// 请求完成
			public void onFinish() {
				// The fragment may be detached by the time the request finishes, so the activity
				// is checked before the dialog is stopped, as before each toast. onStart has no such
				// check.
				if (getActivity() != null) {
					((SlideMenuMain) getActivity()).stopProgressDialog();
				} 
			}
		});
    }
    
    /**
	 * Save data
	 */
	private void saveParam() {
		// A tag of 0 stores false and any other value stores true. For example, a tag of 1 on the
		// audio switch calls setAudio(true).
		int tag = Integer.parseInt("" + textview_notificationmsg.getTag());
		if (tag == 0) {
			PrinoTroApp.getInstance().getSetupInfo().setNotificationmsg(false);
		} else {
			PrinoTroApp.getInstance().getSetupInfo().setNotificationmsg(true);
		}
		tag = Integer.parseInt("" + textview_audio.getTag());
		if (tag == 0) {
			PrinoTroApp.getInstance().getSetupInfo().setAudio(false);
		} else {
			PrinoTroApp.getInstance().getSetupInfo().setAudio(true);
		}
		tag = Integer.parseInt("" + textview_vibration.getTag());
		if (tag == 0) {
			PrinoTroApp.getInstance().getSetupInfo().setVibration(false);
		} else {
			PrinoTroApp.getInstance().getSetupInfo().setVibration(true);
		}
		// The map boolean is stored directly, so true keeps Baidu as the map type.
		PrinoTroApp.getInstance().getSetupInfo().setMap_type(baidu_google);
				
		// Called last so that it sees all four values updated above.
		PrinoTroApp.getInstance().setSetupParam();
	}
	
    /**
	 * 请求退出
	 */
	public void DoRequestLogout() {
		// 发起请求
		RequestParams params = new RequestParams();
		// Only the user id is sent, with an empty token.
		params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());  //用户ID
		params.add("token", "");

		// Posts to the server's /user/logout.gz path. The success path ends the whole session.
		TwitterRestClient.post(Constants.SERVER_ADDRESS + "/user/logout.gz", "", "", params,
				new TextHttpResponseHandler() {
					// 请求开始
					public void onStart() {		
			    		((SlideMenuMain) getActivity()).startProgressDialog("");
					}
					// 200 成功
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						// A status other than 200 counts as a failed logout, and no local state is
						// cleared.
						if (statusCode != 200) {
							Toast.makeText(getActivity(), getString(R.string.str_logout_fail), Toast.LENGTH_SHORT).show();
							return;
						}
						
						Toast.makeText(getActivity(), getString(R.string.str_logout_succ), Toast.LENGTH_SHORT).show();
						
						// 清除缓存信息
						PrinoTroApp.getInstance().clearSetupParam();
						
						// The setup cache and login result are cleared before UserManagerActivity
						// starts, so it begins with no logged-in user. LOGIN_FLAG is passed as
						// true.
						PrinoTroApp.getInstance().setLoginResult(null);
						Intent myIntent = new Intent(getActivity(), UserManagerActivity.class);
						Bundle bundle = new Bundle();
						bundle.putBoolean("LOGIN_FLAG", true);
						myIntent.putExtras(bundle);
						myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						
						// Starts the new activity while this fragment's activity is still
						// available, and only then finishes all activities through the app.
						getActivity().startActivity(myIntent);
						// finish all activity
						PrinoTroApp.getInstance().finishAllActivity();
					}
					// 错误回调
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						TcLog.d(tag, "test onFailure" + responseString);
						Toast.makeText(getActivity(), getString(R.string.str_logout_fail), Toast.LENGTH_SHORT).show();
					 }
					// 请求完成
					public void onFinish() {
						// Logs with "test onFinish" as the tag and an empty message.
						TcLog.d("test onFinish", "");
						if (getActivity() != null) {
							((SlideMenuMain) getActivity()).stopProgressDialog();
						}
					}
				});
	}
	
	/**
     * 打开离线地图管理窗口
     */
	private void gotoOfflineMapManager() {
		// Offline map management opens only while Baidu is selected. With Google selected, it
		// shows a toast and stops.
		if (!baidu_google) {
			Toast.makeText(getActivity(), getString(R.string.str_notsupport_google), Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(getActivity(), OfflineMapBaidu.class);
		// 启动intent对应的Activity
		startActivity(intent);  
	}
}
