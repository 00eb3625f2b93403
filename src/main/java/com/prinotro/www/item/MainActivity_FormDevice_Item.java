/*
 * Shows one watch's status row: name, ID, battery icon, last fix time and address, with the
 * address optionally refreshed later by a reverse geocode. init inflates main_device_item, caches
 * the views and creates a Baidu GeoCoder that reports back to this view. setContent must run
 * before any address callback, because those callbacks write into the stored entity. Addresses
 * arrive either through reverseGeoCode, which goes on to onGetReverseGeoCodeResult and
 * onGetAddrResult, or through DoRequestGoogleReverse, which parses an HTTP text response; finalize
 * destroys the GeoCoder.
 */
package com.prinotro.www.item;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.calnolix.BELIO.R;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.galverex.mytools.utils.GeocodingLanUtils;
import com.galverex.mytools.utils.StringUtils;
import com.galverex.mytools.utils.TcLog;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.bean.WatchListEntity;

import constant.Constants;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MainActivity_FormDevice_Item extends LinearLayout implements OnGetGeoCoderResultListener{
	private String tag=MainActivity_FormDevice_Item.class.getSimpleName();
	private Context context = null; 
	private WatchListEntity content=null;
	
	private ImageView imageview_icon;
	private TextView textview_name;
	private TextView textview_deviceid;
	private ImageView imageview_dianlaing;
	private TextView textview_dingweishijian;
	private TextView textview_dingweididian;
	/**
	 * Created once per view in init, with this view as its result listener, and released in
	 * finalize.
	 */
	private GeoCoder mSearch=null;
	
	public MainActivity_FormDevice_Item(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public MainActivity_FormDevice_Item(Context context,AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		init();
	}
	
	private void init(){
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.main_device_item, this);
        imageview_icon=(ImageView)findViewById(R.id.imageview_icon);
        textview_name=(TextView)findViewById(R.id.textview_name);
        textview_deviceid=(TextView)findViewById(R.id.textview_deviceid);
        imageview_dianlaing=(ImageView)findViewById(R.id.imageview_dianlaing);
        textview_dingweishijian=(TextView)findViewById(R.id.textview_dingweishijian);
        textview_dingweididian=(TextView)findViewById(R.id.textview_dingweididian);
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        
	}
	
	public Object getContent(){
		return content;
	}
	
	public void setContent(WatchListEntity cnt) {
		this.content=cnt;
		
		if(content!=null){
			// Concatenating with "" turns a null name into the text "null", so only an empty name
			// falls back to str_hubaoxing.
			String tempString=""+content.getDevname();
			if(tempString.length()<=0){
				tempString=context.getString(R.string.str_hubaoxing);
			}
			textview_name.setText(tempString);
			
			textview_deviceid.setText("ID:"+content.getWatchId());
			
			// An electricity value that fails to parse leaves the level at 0 and so selects the
			// lowest icon band. This includes null, which becomes the text "null".
			int iCurDianLiang=0;
			try {
				iCurDianLiang=Integer.parseInt(""+content.getElectricity());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// The bands are 5 and below, 6–15, 16–30, 31–70 and 71–100, so a level of 42 picks the
			// fourth icon. A level above 100 matches no branch and leaves the icon as it was.
			if(iCurDianLiang<=5){
				imageview_dianlaing.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_locate_car_point_night);
			}else if(iCurDianLiang>5&&iCurDianLiang<=15){
				imageview_dianlaing.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_locate_loading);
			}else if(iCurDianLiang>15&&iCurDianLiang<=30){
				imageview_dianlaing.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_more);
			}else if(iCurDianLiang>30&&iCurDianLiang<=70){
				imageview_dianlaing.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_more_night);
			}else if(iCurDianLiang>70&&iCurDianLiang<=100){
				imageview_dianlaing.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_navi_white);
			}
			
	        SimpleDateFormat sdf =   new SimpleDateFormat( "dd/MM/yyyy HH:mm:ss" );   
	        Log.d("devlog","content.getCalcTime():"+content.getCalcTime());
	        long lcc_time1;
	        // CalcTime is Unix seconds. When it is empty, "now" is used. A non-numeric value makes
	        // Long.valueOf throw.
	        if("".equals(content.getCalcTime())){
	        	Calendar calendar = Calendar.getInstance();
	        	long unixTime = calendar.getTimeInMillis();
	            lcc_time1 = unixTime / 1000;
	            Log.d("devlog","lcc_time1 aaa:"+lcc_time1);
	        } else{
	        	lcc_time1 = Long.valueOf(content.getCalcTime());
	        	Log.d("devlog","lcc_time1 bbb:"+lcc_time1);
	        }
	        // Seconds are scaled to milliseconds with a long multiplier before the date is built,
	        // then shown day/month/year with a 24-hour clock.
	        textview_dingweishijian.setText(""+sdf.format(new Date(lcc_time1*1000L)));
	        
	        textview_dingweididian.setText(""+content.getAddr());
	        
			PrinoTroApp.getInstance().DisplayImage(""+content.getHeadImage(), imageview_icon,com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_side_main, 0);
		}
	}
	
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		String strInfo="";
		if (getResources().getConfiguration().locale.getCountry().equals("CN")||
		    getResources().getConfiguration().locale.getCountry().equals("TW")) {
			strInfo=String.format("纬度：%f 经度：%f",result.getLocation().latitude, result.getLocation().longitude);
		} else {
			strInfo=String.format("Latitude：%f Longitude：%f",result.getLocation().latitude, result.getLocation().longitude);
		}
	}
	



	/**
	 * Called by the GeoCoder after reverseGeoCode. A missing result or any error code is dropped
	 * without touching the view.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		onGetAddrResult(result);
	}
	
	/**
	 * Updates both the entity's address and the address view, but only when the result has a
	 * location and a non-blank address. Otherwise the current text stays.
	 */
	public void onGetAddrResult(ReverseGeoCodeResult res){
		if(res==null||res.getLocation()==null||StringUtils.isBlank(res.getAddress())){
		}else{
			content.setAddr(res.getAddress());
			textview_dingweididian.setText(""+content.getAddr());
		}
	}
	
	public void reverseGeoCode(ReverseGeoCodeOption option){
		mSearch.reverseGeoCode(option);
	}

	@Override
	protected void finalize()throws Throwable {
		if (mSearch != null) {
			mSearch.destroy();
		}
		super.finalize();
	}
	
	/**
	 * Asks the endpoint in Constants.googleapis for the address of a latlng string, with the
	 * language taken from the device locale. The reply is handled asynchronously and, like
	 * onGetAddrResult, writes into the entity set by setContent.
	 */
	public void DoRequestGoogleReverse(String latlng){
		RequestParams params = new RequestParams();
		params.add("latlng", latlng);
		params.add("sensor", "false");
		params.add("language", GeocodingLanUtils.GetLanFromLocale(context));
		TwitterRestClient.get(Constants.googleapis, "", "", params, new TextHttpResponseHandler() {
		    @Override
		    public void onStart() {
		    }   
		    @Override
		    public void onFinish() {
		    }
		    @Override
		    public void onSuccess(int statusCode, Header[] headers, String responseString) {
		    	if(!StringUtils.isBlank(responseString)){
		    		// The address is cut out of the raw text rather than parsed as JSON. It takes
		    		// everything from the first formatted_address key up to the first occurrence
		    		// of geometry, and returns if either marker is absent.
		    		String key = "formatted_address\"";
		    		int start = responseString.indexOf(key);
		    		int end = responseString.indexOf("geometry");
		    		Log.d("devlog",responseString);
		    		Log.d("devlog", "start:%d"+start); 
		    		Log.d("devlog", "end:%d"+end); 
		    		if(start > responseString.length() || start < 0 || end > responseString.length() || end < 0) return;
		    		String address = responseString.substring(start+key.length(), end);
		    		if(null != address)
		    		{
		    			// Take the fragment "formatted_address" : "Main St 1, Town", "geometry".
		    			// The slice runs from the colon to the quote opening geometry. The steps
		    			// remove the first colon and first quote, then cut at the last quote, then
		    			// at the last comma (the one after Town"), then at the last quote again.
		    			// That leaves Main St 1, Town with its leading spaces, keeping commas
		    			// inside the address.
		    			address = address.replaceFirst(":", "");
		    			address = address.replaceFirst("\"", "");
		    			int iEndPos=address.lastIndexOf("\"");
		    			address = address.substring(0, iEndPos);
		    			iEndPos=address.lastIndexOf(",");
		    			address = address.substring(0, iEndPos);	    			
		    			iEndPos=address.lastIndexOf("\"");
		    			address = address.substring(0, iEndPos);	    			
		    			content.setAddr(address);
		    			textview_dingweididian.setText(""+address);
		    		}
		    	}
		    }   
		    // A failed request is only logged, and the shown address is left unchanged.
		    @Override
		    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		    	TcLog.d(tag, "test onFailure" + responseString);
		    }
		});
	}
}
