/*
 * Renders one watch as a device-management row. init inflates main_devicemgr_item into this
 * LinearLayout and finds its icon and name views, and setContent turns a WatchListEntity into a
 * two-line label plus a head image loaded through PrinoTroApp.
 */
package com.prinotro.www.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnolix.BELIO.R;
import com.galverex.mytools.utils.StringUtils;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.bean.WatchListEntity;

public class MainActivity_FormDeviceMgr_Item extends LinearLayout{
	private String tag=MainActivity_FormDeviceMgr_Item.class.getSimpleName();
	private Context context = null; 
	private WatchListEntity content=null;
	
	private ImageView imageview_icon;
	private TextView textview_name;
	
	public MainActivity_FormDeviceMgr_Item(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public MainActivity_FormDeviceMgr_Item(Context context,AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		init();
	}
	
	private void init(){
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.main_devicemgr_item, this);
        
        imageview_icon=(ImageView)findViewById(R.id.imageview_icon);
        textview_name=(TextView)findViewById(R.id.textview_name);
        
	}
	
	public Object getContent(){
		return content;
	}
	
	public void setContent(WatchListEntity cnt) {
		this.content=cnt;
		
		// A null entity is stored, but the views keep whatever they showed before.
		if(content!=null){
			String tempString="";
			// The first line is the watch ID when the nickname is blank, otherwise str_nick_name
			// followed by the nickname. For example, a blank name and watch ID 123 give "ID:123"
			// followed by a CRLF.
			if(StringUtils.isBlank(content.getDevname())){
				tempString="ID:"+content.getWatchId()+"\r\n";
			}else{
				tempString=context.getString(R.string.str_nick_name) + content.getDevname() +"\r\n";
			}
			// Only an owner value of exactly "0" selects str_permissions_view, and any other
			// string selects str_permissions_modify. A null owner makes compareTo throw.
			if("0".compareTo(content.getOwner()) == 0){
				tempString+=context.getString(R.string.str_permissions_view);
			}else{
				tempString+=context.getString(R.string.str_permissions_modify);
			}
			
			textview_name.setText(tempString);
			
			
			PrinoTroApp.getInstance().DisplayImage(""+content.getHeadImage(), imageview_icon,com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_side_main, 0);
		}
	}
	

}
