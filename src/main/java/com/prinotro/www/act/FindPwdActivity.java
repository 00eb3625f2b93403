/*
 * Starts password recovery by phone number. The country label starts from the device locale, and
 * RequestCountryAsync is given the area-code view when the screen opens. Tapping the country opens
 * CountrySelectActivity, whose reply (request 100, result 20) replaces both labels. The right
 * button asks for confirmation, then posts the area code plus number to the verification-code
 * endpoint. Only a 200 reply with a body opens ResetPasswordActivity with the same number and
 * closes this screen.
 */
package com.prinotro.www.act;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calnolix.BELIO.R;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.galverex.mytools.utils.KeyBoardUtils;
import com.galverex.mytools.utils.StringUtils;
import com.galverex.mytools.utils.TcLog;
import com.prinotro.www.ActivityBase;
import com.prinotro.www.threading.RequestCountryAsync;
import com.prinotro.www.view.CustomDialog;

import constant.Constants;

public class FindPwdActivity extends ActivityBase {

    private String tag = FindPwdActivity.class.getSimpleName();
    private TextView country_tv;
    private TextView area_code_tv;
    private EditText mobile_num_et;
    private Button button_right;
    private Button button_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_find_password);

        initView();
        setListeners();
    }


    private void initView() {
        country_tv = (TextView) findViewById(R.id.country_tv);
        area_code_tv = (TextView) findViewById(R.id.area_code_tv);
        mobile_num_et = (EditText) findViewById(R.id.mobile_num_et);
        button_right = (Button) findViewById(R.id.button_right);
        button_left = (Button) findViewById(R.id.button_left);

        //请求国家和区号
        String locCountry = getResources().getConfiguration().locale.getDisplayCountry();
        country_tv.setText(locCountry);
        new RequestCountryAsync(FindPwdActivity.this, area_code_tv).execute();
    }


    private void setListeners() {
        country_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FindPwdActivity.this, CountrySelectActivity.class);
                // Request code 100 is the one value onActivityResult handles.
                startActivityForResult(intent, 100);
            }
        });

        button_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty number stops here with a toast, before any dialog or request.
                if (StringUtils.isBlank(mobile_num_et.getText().toString())) {
                    Toast.makeText(FindPwdActivity.this, getString(R.string.str_mobile_num_not_null), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The dialog shows the area code and trimmed number joined with no separator, for
                // example "+44" and "7700900123" become "+447700900123". This is the same string
                // that is sent in the request.
                CustomDialog.showSelectDialog(FindPwdActivity.this,
                        getString(R.string.str_phone_no_confirm),
                        getString(R.string.str_send_code_to_number_msg)+area_code_tv.getText().toString()+mobile_num_et.getText().toString().trim(),
                        getString(R.string.str_cancel), getString(R.string.str_ok),
                        new CustomDialog.DialogClickListener() {
                            @Override
                            public void confirm() {
                                requestGetVerfyCode();
                            }

                            @Override
                            public void cancel() {
                            }
                        });
            }
        });

        button_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindPwdActivity.this.finish();
            }
        });

    }


    /**
     * 请求获取验证码 的接口
     *
     */
    public void requestGetVerfyCode() {
        KeyBoardUtils.closeKeybord(mobile_num_et, FindPwdActivity.this);

        RequestParams params = new RequestParams();
        // The phone value is built from the current view text each time. The same expression is
        // used again in onSuccess, so the reset screen gets the number the code was sent to.
        params.add("phone",area_code_tv.getText().toString()+ mobile_num_et.getText().toString().trim());
        params.add("token","");
        TwitterRestClient.post(Constants.SERVER_ADDRESS + "/user/getverfycode.gz", "", "",params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                // The progress dialog opened here is closed in both onFailure and onSuccess.
                startProgressDialog("");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                stopProgressDialog();
                TcLog.d(tag, "test onFailure" + (responseString==null?"":responseString)+"statusCode:"+statusCode);
                // A failure body containing "User Not EXIST" gets its own toast. A null body or
                // any other failure shows the generic send-failed message.
                if(responseString!=null &&responseString.contains("User Not EXIST")){
                    Toast.makeText(FindPwdActivity.this,  "User Not EXIST", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(FindPwdActivity.this, getString(R.string.str_verification_code_send_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                stopProgressDialog();
                // Only status 200 with a non-null body moves on. Any other success callback just
                // removes the progress dialog and leaves the user here.
                if (statusCode == 200 && responseString!=null) {
                    Log.d(tag, "responseString Sucess:" + (responseString==null?"":responseString));
                    Intent it = new Intent(FindPwdActivity.this,ResetPasswordActivity.class);
                    it.putExtra("phone", area_code_tv.getText().toString()+ mobile_num_et.getText().toString().trim());
                    startActivity(it);

                    // Finishing removes this screen from the back stack, so leaving the reset
                    // screen does not return here.
                    finish();
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request 100 with result 20 is handled. A null data Intent returns early, before
        // super.onActivityResult runs.
        if(requestCode == 100) {
            switch (resultCode) {
                case  20: {
                    if(data==null)return ;
                    Bundle b = data.getExtras();
                    String countryStr = b.getString("country");
                    String codeStr = b.getString("code");
                    country_tv.setText(countryStr);
                    // The returned code has a "+" put in front of it, for example "44" becomes
                    // "+44". Later requests use this label as the prefix.
                    area_code_tv.setText("+"+codeStr);

                    break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
