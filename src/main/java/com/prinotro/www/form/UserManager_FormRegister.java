/*
 * Builds a sign-up screen that collects phone, name, sex, password, birthday and area code, checks
 * them, and posts them to the server's registration endpoint. The constructor inflates the layout
 * and attaches one shared click listener to the back button, the submit button, and the sex,
 * birthday and area-code labels. The sex and date popups report back through the two listener
 * interfaces this class implements. They write the user's choices into labels that the submit path
 * later reads. After a successful post, the phone with its area code and the password are handed
 * to the main form, and this screen is popped.
 */
package com.prinotro.www.form;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calnolix.BELIO.R;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.galverex.mytools.utils.MD5;
import com.galverex.mytools.utils.StringUtils;
import com.galverex.mytools.utils.TcLog;
import com.prinotro.www.ActivityBase;
import com.prinotro.www.IformBase;
import com.prinotro.www.act.CountrySelectActivity;
import com.prinotro.www.act.UserManagerActivity;
import com.prinotro.www.threading.RequestCountryAsync;
import com.prinotro.www.view.DatePopupWindow;
import com.prinotro.www.view.SexPopupWindow;

import constant.Constants;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserManager_FormRegister extends IformBase implements SexPopupWindow.OnSexPopupWindowClickListener, DatePopupWindow.OnDatePopupWindowClickListener{
	
	 private String tag = UserManager_FormRegister.class.getSimpleName();
	 Button button_left;
	 Button button_rigister;	 
	 EditText edittext_name;
	 EditText edittext_password;
	 EditText edittext_password_1;
	 EditText edittext_phone;
	 TextView textview_sex;
	 TextView textview_birthday;
	 /**
	  * Static, so every instance shares it, and it holds the label of the most recently created
	  * form.
	  */
	 public static  TextView area_code_tv;
	 
	 /**
	  * May be null; the success callback checks for null before passing login details to it.
	  */
	 UserManager_FormMain formMain;
	 
	 public UserManager_FormRegister(ActivityBase active, int moduleType,UserManager_FormMain formMain) {	    
		 
		    Log.d("alexchen", "UserManager_FormRegister 11111111");
			mainActivity	= active;
			mModuleType		= moduleType;
			this.formMain=formMain;
			// Must run after mainActivity is assigned, because inflating the layout uses
			// mainActivity as its context.
			createLayoutView();
	 }
	 
	 
	@Override
	public View getLayoutView() {	
		return mView;
	}
	 	
	
	/**
	 * A single listener for all clickable views, which picks the branch by comparing the clicked
	 * view's identity with each field. The keyboard is closed from all four text fields before the
	 * request starts or a popup is shown.
	 */
	private View.OnClickListener mViewListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if ( v == button_left ) {
				((UserManagerActivity) mainActivity).PopView();
			}else if ( v == button_rigister ) {
				mainActivity.hideSoftInput(edittext_name);
				mainActivity.hideSoftInput(edittext_phone);
				mainActivity.hideSoftInput(edittext_password);
				mainActivity.hideSoftInput(edittext_password_1);
				DoRequestRegister();
			}else if(v == textview_sex){
				mainActivity.hideSoftInput(edittext_name);
				mainActivity.hideSoftInput(edittext_phone);
				mainActivity.hideSoftInput(edittext_password);
				mainActivity.hideSoftInput(edittext_password_1);
				showSexPopupWindow(v);
			}else if(v == textview_birthday){
				mainActivity.hideSoftInput(edittext_name);
				mainActivity.hideSoftInput(edittext_phone);
				mainActivity.hideSoftInput(edittext_password);
				mainActivity.hideSoftInput(edittext_password_1);
				showDatePopupWindow(v);
			}else if (v == area_code_tv) {
                // pick the country / area code
                Intent myIntent = new Intent(mainActivity, CountrySelectActivity.class);
                // The chosen country comes back with request code 101 through mainActivity's
                // onActivityResult, not through this form.
                mainActivity.startActivityForResult(myIntent, 101);
            }
		}	
      };
	 
      protected void showSexPopupWindow(View view) {
			SexPopupWindow menuWindow = new SexPopupWindow(mainActivity);
			menuWindow.setOnSexPopupWindowClickListener(this);
			menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);
       }
      
      @Override
      public void onSexClick(int sex){
    	  // A value of 1 shows the male label and 0 shows the female label; any other value leaves
    	  // the label unchanged.
    	  if(sex == 1){
    		 textview_sex.setText(mainActivity.getBaseContext().getString(R.string.str_male));
    	  }else if(sex == 0){
      	     textview_sex.setText(mainActivity.getBaseContext().getString(R.string.str_female));
      	  }
       }
      
      protected void showDatePopupWindow(View view) {
	       // Each call opens a new popup seeded with 1980, 5, 15, so an earlier pick is not shown
	       // as the starting value.
	       DatePopupWindow menuWindow = new DatePopupWindow(mainActivity,1980,5,15);
	       menuWindow.setOnDatePopupWindowClickListener(this);
	       menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);
       }
      
      @Override
      public void onDateClick(Date date){
    	  TcLog.d(tag, "\u93c3\u30e6\u6e61\u95ab\u590b\u5ae8: " + date.getTime());
    	  // A date of 3 March 1990 is shown as "03/03/1990", and this text is what gets sent as
    	  // the birth field.
    	  SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
    	  textview_birthday.setText(format.format(date));
    	  // The tag keeps the Date object, while the submit path reads only the formatted text.
    	  textview_birthday.setTag(date);
      }
      
	@Override
	public void InitForm() {
	}


	@Override
	public void createLayoutMenu(Menu menu) {
	}


	@Override
	public void createLayoutView() {
		mView=LayoutInflater.from(mainActivity).inflate(R.layout.usermanager_formregister, null);	

		button_left=(Button)mView.findViewById(R.id.button_left);		
		button_rigister=(Button)mView.findViewById(R.id.button_rigister);		
		edittext_name=(EditText)mView.findViewById(R.id.edittext_account);		
		edittext_password=(EditText)mView.findViewById(R.id.edittext_password);	
		edittext_password_1=(EditText)mView.findViewById(R.id.edittext_password_1);	
		textview_sex=(TextView)mView.findViewById(R.id.textview_sex);	
		textview_birthday=(TextView)mView.findViewById(R.id.textview_birthday);	
		edittext_phone=(EditText)mView.findViewById(R.id.edittext_phone);	
		area_code_tv = (TextView) mView.findViewById(R.id.area_code_tv);

		button_left.setOnClickListener(mViewListener);
		button_rigister.setOnClickListener(mViewListener);	
		textview_sex.setOnClickListener(mViewListener);	
		textview_birthday.setOnClickListener(mViewListener);	
		area_code_tv.setOnClickListener(mViewListener);

		// Started on each layout creation and given the area-code label.
		new RequestCountryAsync(mainActivity, area_code_tv).execute();
	}
	
	/**
	 * The checks run in a fixed order: phone, name, sex, password, password match, birthday, area
	 * code. The first one that fails shows its message and stops, so nothing is sent.
	 */
	private void DoRequestRegister(){
		
		
		if(StringUtils.isBlank(edittext_phone.getText().toString())){  
			mainActivity.showToast(mainActivity.getBaseContext().getString(R.string.str_input_phone_number));
			return;
				
	     }
		
		if(StringUtils.isBlank(edittext_name.getText().toString())){
			mainActivity.showToast(mainActivity.getBaseContext().getString(R.string.str_input_user_name));
			return;
		}
		
		if(StringUtils.isBlank(textview_sex.getText().toString())){
			mainActivity.showToast(mainActivity.getBaseContext().getString(R.string.str_choice_sex)); 
			return;
		}
		
		if(StringUtils.isBlank(edittext_password.getText().toString())){
			mainActivity.showToast(mainActivity.getBaseContext().getString(R.string.str_input_login_psw));
			return;
			
	     }
		
		// An exact, case-sensitive comparison. A filled password with an empty confirmation fails
		// here, and both fields are cleared so the user types them again.
		if(edittext_password.getText().toString().compareTo(edittext_password_1.getText().toString()) != 0){
			mainActivity.showToast(mainActivity.getBaseContext().getString(R.string.str_psw_not_match));
			edittext_password.setText("");
			edittext_password_1.setText("");
			return;
		}
		
		if(StringUtils.isBlank(textview_birthday.getText().toString())){  
			mainActivity.showToast(mainActivity.getBaseContext().getString(R.string.str_choice_birthday));     
			return;
			
	     }
		
		// A blank area code stops the request without showing any message.
		if(StringUtils.isBlank(area_code_tv.getText().toString())){
		    return;

		}

				String phone =edittext_phone.getText().toString();
			    String newphone = phone.trim();
				// The trimmed phone and the untrimmed password are each limited to fewer than 50
				// characters; longer input returns silently.
				if((newphone.length()>=50)||(edittext_password.getText().toString().length()>=50)){
					return;
				}
				Log.d(tag, "newphone"+newphone);
				RequestParams params = new RequestParams();
				// The area-code text is joined directly to the trimmed number, so "+44" and " 7700
				// " give "+447700".
				params.add("phone", area_code_tv.getText().toString()+newphone);
				params.add("pwd", edittext_password.getText().toString() );
				params.add("userName", edittext_name.getText().toString() );
				
				// The male label sends "0"; any other label text, including the female label,
				// sends "1".
				if(mainActivity.getBaseContext().getString(R.string.str_male).compareTo(textview_sex.getText().toString()) == 0){
					params.add("userSex", "0" );
				 }else{
					params.add("userSex", "1" );
				 }
				
				 params.add("birth", textview_birthday.getText().toString() );
				 // The token uses the raw phone text, untrimmed and without the area code,
				 // followed by the password: phone "555" and password "abc" hash "555abc".
				 String md5 = (edittext_phone.getText().toString() + edittext_password.getText().toString());											
				 md5 = MD5.GetMD5Code(md5);
				 params.add("token", md5);
				 // The progress dialog opens in onStart and closes in onFinish, which runs after
				 // either outcome.
				 TwitterRestClient.post(Constants.SERVER_ADDRESS+"/user/regist.gz", "", "", params, new TextHttpResponseHandler() {
				 @Override public void onStart() {
					 // called before request is started
					 mainActivity.startProgressDialog("");
				  }
				 @Override public void onSuccess(int statusCode, Header[] headers, String responseString) {
					 // Counts as a failure only when the status is not 200 and the body is
					 // non-blank. A 200 status, or a non-200 status with an empty body, takes the
					 // success branch.
					 if ((statusCode != 200)&&(!StringUtils.isBlank(responseString))) {
						 mainActivity.showToast(mainActivity.getBaseContext().getString(R.string.str_register_fail));
						 Log.d("alexchen", "str_register_fail xxxxxxxxx  responseString,"+responseString);
						
				     } else{
					    System.out.println("onSuccess statusCode == 200");
						mainActivity.showToast(mainActivity.getBaseContext().getString(R.string.str_register_succ));
						if (formMain != null){
							// Passes the same area-code-plus-trimmed-phone string that was sent,
							// so the main form receives the registered login.
							formMain.setLoginInfo(area_code_tv.getText().toString() + newphone,
									edittext_password.getText().toString());
						}
						((UserManagerActivity) mainActivity).PopView();
					  }
				   }
				 @Override public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					  TcLog.d(tag, "test onFailure"+responseString);
					  Context mcontext= mainActivity.getBaseContext();
					  // A null body gets the network message. A body containing "User EXIST" gets
					  // the already-exists message, and any other body also gets the network
					  // message.
					  if(responseString==null){
						  mainActivity.showToast(mcontext.getString(R.string.str_register_fail) + mcontext.getString(R.string.str_please_check_network));
					  }else if(responseString.contains("User EXIST")){
						  mainActivity.showToast(mcontext.getString(R.string.str_register_fail) + mcontext.getString(R.string.str_ueser_already_exist));
					  }else{
					     mainActivity.showToast(mcontext.getString(R.string.str_register_fail) + mcontext.getString(R.string.str_please_check_network));
					  }
					  Log.d("alexchen", "str_register_fail yyyyyyyyyy  responseString,"+responseString);
				   }

				 @Override
				 public void onFinish() {
					mainActivity.stopProgressDialog();	
				   }
				});		
	}
	

	/**
	 * Left empty; this form handles its clicks through mViewListener instead.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,long id){
		
	}


	public void onClick(View v) {
		
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		// Returns false, so no key event is reported as handled by this form.
		return false;
	}


	@Override
	public void onOrientedChanged(int o) {
		
	}


	@Override
	public void UnInitForm() {
		
	}


	@Override
	public void onMenuItemSelected(int menuId, MenuItem item) {
		
	}	
}
