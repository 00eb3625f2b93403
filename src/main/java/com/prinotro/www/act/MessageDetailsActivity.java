/*
 * Shows one push message passed as the serializable "NORMAL_OBJ" extra. Messages that do not end
 * in "#" are marked read through the app's SQLite tools, and FragmentMessage.listUpdate is set to
 * 1. Messages ending in "#" are shown without that last character and are not written back.
 */
package com.prinotro.www.act;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calnolix.BELIO.R;
import com.prinotro.www.ActivityBase;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.bean.XGPushEntity_Content_PushMsg;
import com.prinotro.www.slidemenu.FragmentMessage;

/**
 * 消息详情
 */
public class MessageDetailsActivity extends ActivityBase {

    private String tag = MessageDetailsActivity.class.getSimpleName();
    private Button button_return;
    private TextView textview_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_details);

        button_return = (Button) findViewById(R.id.button_left);
        textview_content = (TextView) findViewById(R.id.textview_content);
        button_return.setOnClickListener(mViewListener);

        // A missing or wrongly typed-null extra skips everything below, leaving the content view
        // empty.
        XGPushEntity_Content_PushMsg obj = ((XGPushEntity_Content_PushMsg) getIntent().getSerializableExtra("NORMAL_OBJ"));
        if (obj != null) {
            textview_content.setText(obj.getFormatContent());
            Log.d("debugtag", obj.getFormatContent() + "update before");
            //修改此条推送为已读
            String content = obj.getFormatContent();
            // Reads the last character, so content must be non-empty here. For example, "Hello#"
            // is shown as "Hello" and the database is left unchanged.
            if (content.charAt(content.length() - 1) != '#')//以“#”结尾的消息无需更改数据库
            {
                PrinoTroApp.getInstance().getSqliteTools().updateMessageEntity(obj);
                // Setting this static field is how FragmentMessage is told that a message's read
                // state changed.
                FragmentMessage.listUpdate = 1;
            } else  //去除“#”
            {
                textview_content.setText(content.substring(0, content.length() - 1));
            }
        }
    }


    private View.OnClickListener mViewListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (button_return == v) {
                finish();
            }
        }
    };
}
