/*
 * Asks the server to change a device's password. Confirming posts the logged-in user's id and the
 * watch id from the "NORMAL_OBJ" extra. A 200 reply shows a success toast and closes the screen.
 * Any other status in onSuccess shows a failure toast and keeps the screen open. A transport
 * failure only writes to the log.
 */
package com.prinotro.www.act;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.calnolix.BELIO.R;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.galverex.mytools.utils.TcLog;
import com.prinotro.www.PrinoTroApp;

import constant.Constants;

public class GetDevicePassActivity extends Activity implements View.OnClickListener {

    private String tag = GetDevicePassActivity.class.getSimpleName();

    private Button button_left;
    private Button button_right;
    private EditText edittext_find_device_password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modifydevicepass);

        initView();
    }

    private void initView() {
        button_left = (Button) findViewById(R.id.button_left);
        button_right = (Button) findViewById(R.id.button_right);
        edittext_find_device_password = (EditText) findViewById(R.id.edittext_oldpassword);

        button_left.setOnClickListener(this);
        button_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons register this activity as their listener, so clicks are told apart by view
        // id.
        switch (v.getId()) {
            case R.id.button_left:
                finish();
                break;
            case R.id.button_right:
                // The watch id is read from the launching Intent on each click, not stored when
                // the screen is created.
                DoRequestDeviceEditPwd(getIntent().getStringExtra("NORMAL_OBJ"));
                break;
            default:
                break;
        }
    }

    private View.OnClickListener mViewListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    };

    /**
     * 请求修改手表密码
     *
     * @param watchId
     */
    public void DoRequestDeviceEditPwd(String watchId) {

        RequestParams params = new RequestParams();
        // Needs a login result to be present in the app singleton; the user id comes from it.
        params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
        // The string concatenation turns a missing extra into the literal text "null" rather than
        // leaving the parameter out.
        params.add("watchId", "" + watchId);
        params.add("token", "");

        Log.d("debugtag", "TwitterRestClient.post");
        TwitterRestClient.post(Constants.SERVER_ADDRESS + "/device/editpwd.gz", "", "", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.d("debugtag", "onStart");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("debugtag", "DoRequestDeviceEditPwd success");
                // A non-200 status in the success callback still shows the failure toast, and the
                // screen stays open for another try.
                if (statusCode != 200) {
                    Toast.makeText(GetDevicePassActivity.this, getString(R.string.str_modify_psw_fail), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(GetDevicePassActivity.this, getString(R.string.str_modify_psw_succ), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A transport failure shows nothing to the user, so the screen just stays as it
                // is.
                TcLog.d(tag, "test onFailure" + responseString);
                Log.d("debugtag", "DoRequestDeviceEditPwd failure");
            }

            @Override
            public void onFinish() {
                Log.d("debugtag", "DoRequestDeviceEditPwd finish");
            }
        });
    }

}
