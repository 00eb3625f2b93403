/*
 * Shows one push message as a row with an icon. init inflates main_message_item and finds its
 * views, and setContent writes the message text, picks a text style from a trailing marker and
 * loads the sender watch's head image through PrinoTroApp.
 */
package com.prinotro.www.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnolix.BELIO.R;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.act.SlideMenuMain;
import com.prinotro.www.bean.XGPushEntity_Content_PushMsg;

public class MainActivity_FormMessage_Item extends LinearLayout{
	private String tag=MainActivity_FormMessage_Item.class.getSimpleName();
	private Context context = null; 
	private Object content=null;
	
	private ImageView imageview_icon;
	private TextView textview_content=null;
	
	public MainActivity_FormMessage_Item(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public MainActivity_FormMessage_Item(Context context,AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		init();
	}
	
	private void init(){
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.main_message_item, this);
        imageview_icon=(ImageView)findViewById(R.id.imageview_icon);
        textview_content=(TextView)findViewById(R.id.textview_content);
        
	}
	
	public Object getContent(){
		return content;
	}
	
	public void setContent(XGPushEntity_Content_PushMsg content) {
		this.content=content;
		// content must be non-null. This text stays only for unmarked messages, because the marked
		// branch below overwrites it with the trimmed version.
		textview_content.setText(content.getFormatContent());
		String tempString=content.getFormatContent();
		String headimgurl="";
		
		// a trailing '#' marks a message shown in the smaller, tinted style
		if(tempString.length()>0&&tempString.charAt(tempString.length()-1)=='#'){
			// For example, "Battery low#" is shown as "Battery low", while an empty message takes
			// the else branch.
			textview_content.setText(""+tempString.substring(0, tempString.length()-1));
			textview_content.setTextSize(16);
			textview_content.setTextColor(0xFF525552);
		}else{
			textview_content.setTextSize(18);
			textview_content.setTextColor(0xFF000000);
		}
		
		// The head image URL is looked up by watch ID only while a SlideMenuMain instance exists.
		// Otherwise the initial empty URL is passed to DisplayImage.
		if(SlideMenuMain.getInstance()!=null){
			headimgurl=SlideMenuMain.getInstance().getLocalHeadImg(""+content.getWatchId());
		}
		
		PrinoTroApp.getInstance().DisplayImage(headimgurl, imageview_icon,com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_side_main, 0);
	}
	

}
