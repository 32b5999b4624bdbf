/*
 * Counts viewing time in seconds and uploads it through GetUserManagerLookTimeModel. Uploads that
 * fail are kept in the local database and resent later. A single lazily created instance owns
 * timeHandler. Its self-rescheduling messages 101 and 102 add one to the app and page counters
 * each second, and message 103 walks the stored records one every five seconds.
 * saveAppBrowerExistTime writes the counters to shared preferences so that
 * reportAppBrowerExistTime can send them on a later run.
 */
package com.midero.lebamanager.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.CallBack;
import com.norririx.Move_Android.Util.LogFactory;
import com.midero.lebamanager.model.UserManagerLookTimeModel;
import com.midero.lebamanager.volley_model.GetUserManagerLookTimeModel;

import java.util.List;

import org.json.JSONException;

public class UserManagerLookTimeReport  implements CallBack {
	/**
	 * Static, so the Context passed to the first getInstance call is the one kept for the life of
	 * the process.
	 */
	private static UserManagerLookTimeReport userManagerLookTimeReport = null;
	private Context context = null;
	/**
	 * Holds whole seconds: each message 102 adds one and reschedules itself one second later.
	 */
	private int browerPageTimeMills = 0;
	private int browerAppTimeMills = 0;
	public GetUserManagerLookTimeModel getUserManagerLookTimeModel = null; 
	private UserManagerLookTimeModel userManagerLookTimeModel = null;
	/**
	 * Index of the next stored record for message 103 to resend; only message 103 changes it, by
	 * adding one.
	 */
	private int reportIndex = 0;
	private List<UserManagerLookTimeModel> userManagerLookTimeModelList = null;
	
	private UserManagerLookTimeReport(Context context) {
		super();
		this.context = context;
		getUserManagerLookTimeModel = new GetUserManagerLookTimeModel(context,this);
		
    }
	/**
	 * getInstance checks without the lock and this synchronized method checks again, so two racing
	 * threads still build only one instance.
	 */
	private synchronized static void  synchron(Context context){ 
		if(userManagerLookTimeReport == null)  {
			userManagerLookTimeReport = new UserManagerLookTimeReport(context);
		}		
	}
 
	public static UserManagerLookTimeReport getInstance(Context context){
		if(userManagerLookTimeReport == null) {
			synchron(context);
		} 		
		return userManagerLookTimeReport;
	}

	
	/**
	 * 开始各大模式统计时间
	 */
	public void startBrowerAppCountTime() {
		browerAppTimeMills = 0;
		LogFactory.l().e("timeHandler.hasMessages  " + timeHandler.hasMessages(101));
		// Removing a pending 101 before sending a new one keeps a single tick chain; otherwise
		// each call would add a chain, and the counter would grow by two or more per second.
		if(timeHandler.hasMessages(101)){
			LogFactory.l().e("removeMessages--101");
			timeHandler.removeMessages(101);
		}
		timeHandler.sendEmptyMessage(101);
	}
	
	/**
	 * 开始各小页面统计时间
	 */
	public void startBrowerPageCountTime(int pageType) {
		// The page type is persisted so that reportAppBrowerExistTime can send it after a restart.
		AppData.sp.edit().putInt("pageType", pageType).commit();	
		browerPageTimeMills = 0;
		LogFactory.l().e("timeHandler.hasMessages  " + timeHandler.hasMessages(102));
		if(timeHandler.hasMessages(102)){
			LogFactory.l().e("removeMessages--102");
			timeHandler.removeMessages(102);
		}
		timeHandler.sendEmptyMessage(102);
	}
	
	/**
	 * 上报各大模式浏览统计时间
	 */
	public void reportBrowerAppCountTime(int page) {
		try {
			// Page 4 reports the app counter alone, with 0 as the last argument; any other page
			// reports the page counter plus the app counter. A counter of zero sends nothing.
			if(page == 4) {
				LogFactory.l().e("browerAppTimeMills " + browerAppTimeMills + "--- page " + page);
				if(browerAppTimeMills > 0)
					getUserManagerLookTimeModel.postRequest(browerAppTimeMills,page, (int)System.currentTimeMillis(),0);
			}else {
				LogFactory.l().e("browerPageTimeMills " + browerPageTimeMills + "--- page " + page + "  browerAppTimieMills " + browerAppTimeMills);
				if(browerPageTimeMills > 0)
					getUserManagerLookTimeModel.postRequest(browerPageTimeMills,page, (int)System.currentTimeMillis(),browerAppTimeMills);
			}
			// Runs after either branch, so the app counter restarts from 0 even when nothing was
			// sent, unless postRequest threw.
			startBrowerAppCountTime();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * 重新上报之前上报失败、本地存储的统计时间
	 */
	public void findReportTimeFailed() {
		// Sends the counters saved by saveAppBrowerExistTime before the stored records are resent.
		this.reportAppBrowerExistTime();
		// Loads every stored record; if there is at least one, the first resend is scheduled five
		// seconds later as message 103.
		userManagerLookTimeModelList = AppData.finalDb.findAll(UserManagerLookTimeModel.class);
		LogFactory.l().e("UserManager--userManagerLookTimeModelList  size" + userManagerLookTimeModelList.size());
	    if(userManagerLookTimeModelList.size()>0)
	    	timeHandler.sendEmptyMessageDelayed(103, 5000);
	}
	/**
	 * 统计时间计时器
	 */
	public Handler timeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 101:			
				browerAppTimeMills++;
				// Rescheduling every second keeps the count running until removeMessages(101)
				// stops it; e.g. 90 ticks leave browerAppTimeMills at 90.
				timeHandler.sendEmptyMessageDelayed(101, 1000);          
				break;
			case 102:
				browerPageTimeMills++;
				timeHandler.sendEmptyMessageDelayed(102, 1000);          
				break;
			case 103:
				try {
					// Sends one record per five seconds; with three stored records and reportIndex
					// at 0, sends happen 5, 10 and 15 seconds after findReportTimeFailed, and then
					// no further 103 is scheduled.
					userManagerLookTimeModel = userManagerLookTimeModelList.get(reportIndex);
					getUserManagerLookTimeModel.postRequest(userManagerLookTimeModel.getDuration(),userManagerLookTimeModel.getPage(),userManagerLookTimeModel.getId(),userManagerLookTimeModel.getAppTime());
				    LogFactory.l().e("---------userManagerLookTimeModelList  " + "MobileId：" +
				    		 userManagerLookTimeModel.getMobileId() + "devId : " + userManagerLookTimeModel.getDevId() + "  startTime  : " +
				    		 userManagerLookTimeModel.getStartTime() + "  duration :" + userManagerLookTimeModel.getDuration() + "   id  " + userManagerLookTimeModel.getId());
				    
				    reportIndex ++;
				    if(reportIndex < userManagerLookTimeModelList.size()) {
				    	timeHandler.sendEmptyMessageDelayed(103, 5000);
				    }				 				
				} catch(Exception e){
					// Any exception, such as an index past the list, is logged and ends the chain,
					// because no further 103 is scheduled.
					LogFactory.l().e("Exception ---" + e.getMessage());
				}
				
				break;				
			}
		}
	};

	@Override
	public void start(String url) {		
	}

	@Override
	public void success(String url, String content) {
		LogFactory.l().e("report browerMills success!");
	}

	@Override
	public void failed(String url, String content) {
		LogFactory.l().e("report browerMills failed! id=" + getUserManagerLookTimeModel.userManagerLookTimeModel.getId());
		try{
			LogFactory.l().e("report browerMills failed " 
		    		 + AppData.finalDb.findAllByWhere(UserManagerLookTimeModel.class, "id=" + 
		    				getUserManagerLookTimeModel.userManagerLookTimeModel.getId()).size());
		    
		    // Saving only when no stored record has this id keeps one copy per id, even when the
		    // same upload fails repeatedly.
		    if(AppData.finalDb.findAllByWhere(UserManagerLookTimeModel.class, "id=" + 
		    		getUserManagerLookTimeModel.userManagerLookTimeModel.getId()).size() == 0){
		    	AppData.finalDb.save(getUserManagerLookTimeModel.userManagerLookTimeModel);
		    }	    
		    
		} catch (Exception e) {
			LogFactory.l().e("Exception " + e.getMessage());
		}
	}

	@Override
	public void finished(String url) {
	}
	/**
	 * 保存APP使用状态-
	 */
	public void saveAppBrowerExistTime() {
		 // Lets the counters outlive the process; StartTime records when they were saved.
		 AppData.editor = AppData.sp.edit();
		 AppData.editor.putInt("AppTime", browerAppTimeMills);
		 AppData.editor.putLong("StartTime", System.currentTimeMillis());
	     AppData.editor.putInt("PageTime", browerPageTimeMills);
		 AppData.editor.commit();	 		
		 LogFactory.l().e("UserManager--AppTime  " + AppData.sp.getInt("AppTime", 0) + 
				 "StartTime   " +  AppData.sp.getLong("StartTime", 0));
	}
	/**
	 * 上传APP使用状态-
	 */
	public void reportAppBrowerExistTime() {
		try {
			// Nothing is sent when no page time was saved.
			if(AppData.sp.getInt("PageTime", 0) > 0){
				LogFactory.l().e("UserManager--PageTime " + AppData.sp.getInt("AppTime", 0));
				getUserManagerLookTimeModel.postRequest(AppData.sp.getInt("PageTime", 0), 
						AppData.sp.getLong("StartTime", 0),AppData.sp.getInt("pageType", 0),
						(int)System.currentTimeMillis(),AppData.sp.getInt("AppTime", 0));
			}			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}	
	

}
