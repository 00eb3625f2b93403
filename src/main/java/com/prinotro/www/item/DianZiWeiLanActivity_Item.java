/*
 * Binds one fence record to a row view. The constructor inflates the dianziweilan_item layout into
 * this LinearLayout and caches its three text views, and setContent then fills them from a
 * FenceListEntity.
 */
package com.prinotro.www.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnolix.BELIO.R;
import com.prinotro.www.bean.FenceListEntity;

public class DianZiWeiLanActivity_Item extends LinearLayout{
	private String tag=DianZiWeiLanActivity_Item.class.getSimpleName();
	private Context context = null; 
	private FenceListEntity content=null;
	private TextView textview_des1=null;
	private TextView textview_des2=null;
	private TextView fence_radius_tv=null;
	
	public DianZiWeiLanActivity_Item(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public DianZiWeiLanActivity_Item(Context context,AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		init();
	}
	
	private void init(){
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dianziweilan_item, this);
        textview_des1=(TextView)findViewById(R.id.textview_des1);
        textview_des2=(TextView)findViewById(R.id.textview_des2);
        fence_radius_tv=(TextView)findViewById(R.id.fence_radius_tv);
        
	}
	
	public Object getContent(){
		return content;
	}
	
	/**
	 * cnt must be non-null, since its fields are read directly. The second line shows string_68
	 * when getFlag() is 0 and string_69 for any other value. The radius gets the str_meters text
	 * appended, so a radius of 50 becomes 50 followed by that text.
	 */
	public void setContent(FenceListEntity cnt) {
		this.content=cnt;
		
		textview_des1.setText(content.getFname());
		textview_des2.setText(content.getFlag()==0?context.getString(R.string.string_68):context.getString(R.string.string_69));
		fence_radius_tv.setText(content.getFradius()+context.getString(R.string.str_meters));
		
	}
	

}
