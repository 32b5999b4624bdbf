/*
 * Shows the signed-in user's details (registration time, ID, app version, points, saved traffic,
 * browse time) and counts down internet time bought with points. On create it fetches the points
 * rate from the server; when a rate arrives, message 104 renews the lease right away if the
 * network check passes. The conversion dialog picks a number of minutes, and confirming posts a
 * lease renewal. The returned millisecond duration starts a one-minute Timer countdown and
 * restarts the timing service. Background tasks hand results back through shared fields such as
 * statusInt and the response strings, and timer and task code reach the views only through
 * mHandler message codes 101 to 104. A long press on the user ID joins an activity, logging in
 * again on error 10003.
 */
package com.norririx.Move_Android.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.Logic.Login;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Service.FirstUseOpenIntentService;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.HttpHelp;
import com.norririx.Move_Android.Util.ResolveData;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Download_UserFragment extends BaseUmengCountActivity
{
	private TextView RegistTime,
					 UserID,
					 SystemVersion, 		//系统版本
					 keyongjifen,			//可用积分
					 leijijifen,			//累积积分
					 surf_time, 			//上网时间
					 cutFlowMeter,          //节省流量
					 loiterNetTime; 		//逛网时间
	private Button videoBtn,
				   gameBtn, 
				   appBtn,
				   deleteBtn, 
				   integralConvertSurfBtn;
	private ListView videoListView; //HyperThreadVideo
	private GridView appAndgameGridView; //AppAndGame
	private Timer timer;
	/**
	 * Remaining surf time in minutes; the countdown timer thread lowers it once a minute and
	 * message 101 redraws it as hours and minutes.
	 */
	private int surfTime = 0;   //显示的定时器时间
	private Context context;
	private String getLoginStr, 			//Login返回值
				   getTicketStr, 			//返回的Ticket字符串
				   getParticipateActivitiesStr, //参与活动返回值
				   getIntegralConvertStr = "",    //积分兑换网络时间返回值
				   surfHourStr, 			// 上网的小时
				   surfMinuteStr; 			// 上网的分钟
	private int surfHours, 					//上网时间（小时）
				surfMinutes; 				//上网时间（分钟）
	
	private ProgressDialog mProgressDialogDownload;
	private Login login; //登陆   
	private ResolveData resolveData; //解析数据
	private AlertDialog alert;
	/**
	 * Minutes bought per point: the cost of N minutes is N / iConvertRatio, truncated. It stays 10
	 * until AsyncIntegralConvert replaces it with the server's rate.
	 */
	private int iConvertRatio = 10; //积分兑换网络时间比率
	/**
	 * Keeps a second conversion dialog from opening; the button clears it when it opens one, and
	 * the cancel button or message 103 sets it again.
	 */
	private boolean dialogFlag = true;
	private HttpHelp httpHelp = null;
	private DialogShow dialogShow = null;
	/**
	 * Minutes chosen in the conversion dialog; sent to the server as the lease period and charged
	 * as convertIntegral / iConvertRatio points.
	 */
	private int convertIntegral = 0;
	private Button trueBtn = null;
	private TextView leftIntegral = null;
	/**
	 * HTTP status of the latest request made by the three request helpers, or -1 when it threw;
	 * each task's doInBackground returns it right after its request.
	 */
	private int statusInt = 0;
	private String resultStr = "";
	private String resultStr1 = "";
	private String getIntegralConvertTimeStr = "";
	/**
	 * When false, AsyncIntegralConvertTime keeps the current convertIntegral instead of reading
	 * the dialog field, and skips charging points, the result toasts and closing the progress
	 * dialog.
	 */
	private boolean flag = false;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
		setContentView(R.layout.download_user_layout);
		// The rate fetch starts before the views are found, but its onPostExecute is posted to the
		// main thread, so it runs only after onCreate has set up the views and context.
		new AsyncIntegralConvert().execute(0);
		findViewById();
		// The hosting parent activity is the context for HttpHelp, the progress dialog, Login and
		// resource lookups.
		context = this.getParent();
		
		httpHelp = new HttpHelp(context);
		
		mProgressDialogDownload = new ProgressDialog(context);
		mProgressDialogDownload.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		
		resolveData = new ResolveData();
		
		dialogShow = new DialogShow(Download_UserFragment.this);
		setViewText(); 
		setViewClickListener();
	}
	
	private void findViewById()
	{
		RegistTime = (TextView) findViewById(R.id.RegistTime);
		UserID = (TextView) findViewById(R.id.UserID);
		SystemVersion = (TextView) findViewById(R.id.SystemVersion);
		keyongjifen = (TextView) findViewById(R.id.keyongjifen);
		leijijifen = (TextView) findViewById(R.id.leijijifen);
		surf_time = (TextView) findViewById(R.id.surplus_time);
		cutFlowMeter = (TextView) findViewById(R.id.cut_flow_meter);
		loiterNetTime = (TextView) findViewById(R.id.loiter_net_time);
		
		videoBtn = (Button) findViewById(R.id.video_btn);
		gameBtn = (Button) findViewById(R.id.game_btn);
		appBtn = (Button) findViewById(R.id.app_btn);
		deleteBtn = (Button) findViewById(R.id.delete_btn);
		integralConvertSurfBtn = (Button) findViewById(R.id.integral_convert_surf_btn);
		
		videoListView = (ListView) findViewById(R.id.video_listview);
		appAndgameGridView = (GridView) findViewById(R.id.app_game_listview);
	}
	//设置界面数据显示
	private void setViewText()
	{
		Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/font1.TTF");
		surf_time.setTypeface(fontFace);
		// With surfTime 0 both parts are 0, so the field starts as " 00:00", with the same leading
		// space that message 101 uses.
		surfHours = surfTime / 60;
		surfMinutes = surfTime % 60;
		if (surfHours < 10)
		{
			surfHourStr = " " + "0"+surfHours;
		}
		if (surfMinutes < 10)
		{
			surfMinuteStr = "0" + surfMinutes;
		}
		surf_time.setText(surfHourStr + ":" + surfMinuteStr);
		RegistTime.setText(AppData.sp().getString("RegistraTime", ""));
		try
		{
			SystemVersion.setText(getVersionName());
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		UserID.setText(AppData.getInfor.returnUUID());
		// IsGreen is saved when joining the activity succeeds, so the green ID is kept on the next
		// start.
		if (AppData.sp().getBoolean("IsGreen", false))
			UserID.setTextColor(context.getResources().getColor(R.color.green));
		cutFlowMeter.setText(AppData.sp().getInt("cutflow", 0)+"");
		loiterNetTime.setText(AppData.sp().getInt("loiternet", 0)+"");
	}
	private void setViewClickListener()
	{
		integralConvertSurfBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (dialogFlag)
				{
					dialogFlag = false;
					//显示积分兑换网络时间Dialog视图
					showConvertTimeDialog();
				}
			}
		});
		// A long press on the user ID joins the activity; returning false leaves the event marked
		// as not consumed.
		UserID.setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				//参与活动
				new AsyncParticipateActivities().execute(0);
				return false;
			}
		});
		// The three tab buttons act as one group: the pressed one gets the down background and the
		// other two the up one.
		videoBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
                videoBtn.setBackgroundResource(R.drawable.btn_down_bg);
                gameBtn.setBackgroundResource(R.drawable.btn_up_bg);
                appBtn.setBackgroundResource(R.drawable.btn_up_bg);
			}
		});

		gameBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
                videoBtn.setBackgroundResource(R.drawable.btn_up_bg);
                gameBtn.setBackgroundResource(R.drawable.btn_down_bg);
                appBtn.setBackgroundResource(R.drawable.btn_up_bg);
			}
		});

		appBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
                videoBtn.setBackgroundResource(R.drawable.btn_up_bg);
                gameBtn.setBackgroundResource(R.drawable.btn_up_bg);
                appBtn.setBackgroundResource(R.drawable.btn_down_bg);
			}
		});
		deleteBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});
	}
	private String getCurrentTime()
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate);
	}
	
	@Override
	protected void onResume()
	{
		// Available points are total minus consumed, grouped by thousands; e.g. 12345 total and
		// 345 consumed show " 12,000". This runs on every resume.
		keyongjifen.setText(" " + new DecimalFormat(",###").format(AppData.getInfor.returnTotTotalPoints() - AppData.getInfor.returnTotalConsumePoints()));
		leijijifen.setText(" " + new DecimalFormat(",###").format(AppData.getInfor.returnTotTotalPoints()));
		
		super.onResume();
	}
	
	/**
	 * Reads this app's own versionName; flag 0 asks for no extra package data. A failure is caught
	 * in setViewText, leaving the field as it was.
	 */
	private String getVersionName() throws Exception
	{
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		return packInfo.versionName;
	}

    /**
     * 显示积分兑换Dialog
     */
	private void showConvertTimeDialog()
	{
		// DialogShow builds the dialog from the user info and rate and takes four listeners:
		// increase, decrease, confirm and cancel.
		alert = dialogShow.showConvertTimeDialog(AppData.getInfor, iConvertRatio, new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				convertIntegral = Integer.parseInt(editConvertIntegral.getText().toString());
				// A step up is allowed only if available points cover the new count at the rate.
				// With rate 10 and 3 points, counts up to 39 pass (39/10 = 3), but going to 40
				// needs 4 points and shows the toast.
				if ((AppData.getInfor.returnTotTotalPoints()
						- AppData.getInfor.returnTotalConsumePoints()) >= ((convertIntegral + 1) / iConvertRatio))
				{
					convertIntegral = convertIntegral + 1;
					// The remaining line is available points minus the truncated cost of the new
					// count.
					leftIntegral.setText(context.getResources().getString(R.string.surplus_integral)
							+ (AppData.getInfor.returnTotTotalPoints() 
							- AppData.getInfor.returnTotalConsumePoints() 
							- convertIntegral/iConvertRatio));
				}
				else
				{
					Toast.makeText(getApplicationContext(), "积分不够,请下载游戏或应用赚取积分", Toast.LENGTH_SHORT).show();
				}
				editConvertIntegral.setText(convertIntegral + "");
			}
		},
		new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				convertIntegral = Integer.parseInt(editConvertIntegral.getText().toString());
				// The count does not go below 0; at 0 the remaining line is just refreshed.
				if (convertIntegral > 0) 
				{
					convertIntegral = convertIntegral - 1; 
					leftIntegral.setText(context.getResources().getString(R.string.surplus_integral) 
							+ (AppData.getInfor.returnTotTotalPoints() 
							- AppData.getInfor.returnTotalConsumePoints() 
							- convertIntegral/iConvertRatio));
				}
				else
				{
					convertIntegral = 0;
					leftIntegral.setText(context.getResources().getString(R.string.surplus_integral) 
							+ (AppData.getInfor.returnTotTotalPoints() 
							- AppData.getInfor.returnTotalConsumePoints() 
							- convertIntegral/iConvertRatio));
				}
				editConvertIntegral.setText(convertIntegral + "");
			}
		},
		new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Log.d("liu", "iConvertRatio "+iConvertRatio);
				mHandler.sendEmptyMessage(102);
				//确定兑换网络时间
				if (iConvertRatio != 0)
				{
					// The cost check runs again on convertIntegral, the count left by the last
					// plus or minus press.
					if (convertIntegral/iConvertRatio <= (AppData.getInfor.returnTotTotalPoints() 
							- AppData.getInfor.returnTotalConsumePoints()))
					{
						mProgressDialogDownload.setMessage("正在兑换...请稍后！");
						mProgressDialogDownload.setCancelable(false);
						// The spinner cannot be cancelled and covers the screen while the lease
						// request runs.
						mProgressDialogDownload.show();
						new AsyncIntegralConvertTime().execute(0);
					}
					else
					{
						Toast.makeText(getApplicationContext(), "积分不够,请下载游戏或应用赚取积分", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(getApplicationContext(), R.string.convert_fail, Toast.LENGTH_SHORT).show();
				}
			}
		},
		new OnClickListener()
		{	// 取消按钮点击事件
			@Override
			public void onClick(View v)
			{
				alert.dismiss();
				dialogFlag = true;
			}
		});
		// The listeners and message 102 work on the shown dialog's count field, points line and
		// confirm button; alert is null when no dialog could be built.
		if (alert != null) {
			editConvertIntegral = (EditText) alert.findViewById(R.id.convert_time_edit);
			leftIntegral = (TextView) alert.findViewById(R.id.left_integral);
			trueBtn = (Button) alert.findViewById(R.id.yes);
		}
	}
    /**
     * Count field of the open conversion dialog, looked up after the dialog is built.
     */
    EditText editConvertIntegral;
	/**
	 * The activity is created on the main thread, so this handler runs there too. Timer and task
	 * code post codes to it: 101 redraws surf time, 102 and 103 handle the confirm button and
	 * dialog, and 104 renews the lease.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 101:
				surfHours = surfTime / 60;
				surfMinutes = surfTime % 60;
				
				Log.d("liu", "surfHours "+surfHours);
				Log.d("liu", "surfMinutes "+surfMinutes);
				// Hours below 10 get " 0" and minutes below 10 get "0"; e.g. 125 minutes shows "
				// 02:05" and 600 shows "10:00".
				if (surfHours < 10)
				{
					surfHourStr = " 0" + surfHours;
				}
				else
				{
					surfHourStr = "" + surfHours;
				}
				if (surfMinutes < 10)
				{
					surfMinuteStr = "0" + surfMinutes;
				}
				else
				{
					surfMinuteStr = "" + surfMinutes;
				}
				surf_time.setText(surfHourStr + ":" + surfMinuteStr);
				break;
			case 102:
				trueBtn.setBackgroundResource(R.drawable.sign_down_button11);
				trueBtn.setEnabled(false);
			// Closes the dialog, allows a new one to open, restores the confirm button and redraws
			// available points after a conversion.
			case 103:
				dialogFlag = true;
				alert.dismiss();
				trueBtn.setBackgroundResource(R.drawable.sign_in_button11);
				trueBtn.setEnabled(true);
				keyongjifen.setText(" " + new DecimalFormat(",###").format(AppData.getInfor.returnTotTotalPoints() - AppData.getInfor.returnTotalConsumePoints()));
				break;
			// Sent once the rate arrives; it renews the lease only when the network check passes.
			case 104:
				if(AppData.getCheckWIFI().isConnectYulehui()){
					new AsyncIntegralConvertTime().execute(0);
				}
				break;
			default:
				break;
			}
		}
	};
    //从服务器上获取当前的积分兑换比率
    private class AsyncIntegralConvert extends AsyncTask<Integer, Integer, Integer>
	{
		@Override
		protected Integer doInBackground(Integer... params)
		{
			getIntegralConvertStr = getIntegralConvertStr();
     		Log.d("liu", "getIntegralConvertStr "+getIntegralConvertStr);
     		return statusInt;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			// Only a 200 reply whose JSON errorCode is 0 replaces the rate; any other reply keeps
			// the default of 10.
			if (result == 200)
			{
				//判断返回值
				int errorCode = returnErrorCode(getIntegralConvertStr);
				Log.d("liu", "errorCode "+errorCode);
				if (errorCode == 0)
				{
					JSONObject jsonObject = null;
					try
					{
						jsonObject = new JSONObject(getIntegralConvertStr);
						Log.d("liu", "jsonObject "+jsonObject.toString());
						String sConvertRatio = jsonObject.getString("result");
						iConvertRatio = Integer.parseInt(sConvertRatio);
						// A rate of -1 still replaces the default but does not start the lease
						// renewal.
						if(iConvertRatio!=-1){
							mHandler.sendEmptyMessage(104);
						}
						Log.d("liu", "iConvertRatio "+iConvertRatio);
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}
    //从服务器获取积分兑换网络时间
    private class AsyncIntegralConvertTime extends AsyncTask<Integer, Integer, Integer>
	{
		@Override
		protected Integer doInBackground(Integer... params)
		{
			// With flag false the count stays as it is: 0 for the request sent by message 104,
			// unless a plus or minus press has changed it.
			if(flag){
				convertIntegral = Integer.parseInt(editConvertIntegral.getText().toString());
			}
			Log.d("liu", "convertIntegral "+convertIntegral);
			// Runs on the background thread and writes statusInt, which is returned next.
			getIntegralConvertTimeStr = getOpenIntenetStr();
     		Log.d("liu", "getIntegralConvertTimeStr "+getIntegralConvertTimeStr);
     		return statusInt;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			Log.d("liu", "result " +result);
			if (result == 200)
			{
				//判断返回值
				int errorCode = returnErrorCode(getIntegralConvertTimeStr);
				Log.d("liu", "errorCodeliu "+errorCode);
				if (errorCode == 0)
				{
					JSONObject jsonObject = null;
					try
					{
						jsonObject = new JSONObject(getIntegralConvertTimeStr);
						String sConvertTime = jsonObject.getString("result");
						
						// The server returns the granted time in milliseconds; e.g. "1800000"
						// becomes 30 minutes. Any remainder under a minute is dropped.
						int convertMinutes = (int) (Long.parseLong(sConvertTime) / 60 / 1000);
						Log.d("liu", "convertMinutes "+convertMinutes);
						if (convertMinutes > 0)
						{
							// An older countdown is cancelled first so it does not keep lowering
							// surfTime alongside the new one.
							if (timer != null)
								timer.cancel();
							timer = new Timer();
							Toast.makeText(getApplicationContext(), R.string.opened_surf , Toast.LENGTH_LONG).show();
							
							surfTime = convertMinutes;
							mHandler.sendEmptyMessage(101);
							
							// The TimerTask runs on the Timer's own thread, so it only changes
							// surfTime and posts 101 for the redraw. The first tick comes one
							// minute after start and then every minute; at 0 the timer cancels
							// itself.
							timer.schedule(new TimerTask()
							{
								@Override
								public void run()
								{
									if (surfTime > 0)
										surfTime--;
									if (surfTime == 0)
									{
										surfTime = 0;
										timer.cancel();
									}
									mHandler.sendEmptyMessage(101);
								}	
							},1000 * 60, 1000 * 60);
							Log.d("liu", "sConvertTime "+sConvertTime);
							Log.d("liu", "convertIntegral "+convertIntegral);
							//重启上网计时的service
							Intent startIntent = new Intent(Download_UserFragment.this,FirstUseOpenIntentService.class);
							stopService(startIntent);
							Intent intent = new Intent(Download_UserFragment.this,FirstUseOpenIntentService.class);
							intent.putExtra("surfTime", sConvertTime);
							startService(intent);
							if(flag){
								// Points are charged only after the server grants time: the cost
								// convertIntegral / iConvertRatio is added to the consumed total,
								// then 103 closes the dialog.
								AppData.getInfor.setTotalConsumePoints(AppData.getInfor.returnTotalConsumePoints() + convertIntegral / iConvertRatio);
								mHandler.sendEmptyMessage(103);
								Toast.makeText(getApplicationContext(), R.string.convert_success, Toast.LENGTH_SHORT).show();
							}
						}
						else
						{
							if(flag)
								Toast.makeText(getApplicationContext(), R.string.convert_fail, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
					if(flag)
						mProgressDialogDownload.dismiss();
				}
				else if (errorCode == 10008)
				{
					// Error 10008 from the server is reported as a failed conversion.
					if(flag)
					{
						Toast.makeText(getApplicationContext(), R.string.convert_fail, Toast.LENGTH_SHORT).show();//兑换失败
						mProgressDialogDownload.dismiss();
					}
				}
			}
			else 
				if(flag)
			{
				Toast.makeText(getApplicationContext(), R.string.convert_fail, Toast.LENGTH_SHORT).show();
				mProgressDialogDownload.dismiss();
			}
		}
	}
	private class AsyncParticipateActivities extends AsyncTask<Integer, Integer, Integer>
	{
		@Override
		protected Integer doInBackground(Integer... params)
		{
			// The request body is {"activities":"1"}; the status comes from HttpHelp rather than
			// statusInt.
			JSONObject jsonObject = new JSONObject();
			try
			{
				jsonObject.put("activities", "1");
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			getParticipateActivitiesStr = httpHelp.getPostResults("/mc/participateActivities", jsonObject);
			return httpHelp.returnStatus();
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			if (result == 200)
			{
				//判断参与活动返回值
				int errorCode = resolveData.returnErrorCode(getParticipateActivitiesStr);
				// On success the ID turns green and IsGreen is saved for setViewText.
				if (errorCode == 0)
				{
					UserID.setTextColor(context.getResources().getColor(R.color.green));
					AppData.sp().edit().putBoolean("IsGreen", true).commit();
				}
				else if (errorCode == 10003)
				{
					//当返回值为10003时，重新登陆
					AppData.sp().getString("ip", "");
					// Error 10003 starts a new login; the login task repeats this request once it
					// has a ticket.
					login = new Login(context);
					new AsyncParticipateActivitiesLogin().execute(0);
				}
			}
			else
			{
				// A failed request shows a plain network toast when the network check passes,
				// otherwise the WiFi exception dialog.
				if(AppData.getCheckWIFI().isConnectYulehui()){
					Toast.makeText(context, "网络连接异常！", Toast.LENGTH_SHORT).show();
				}else{
					dialog();
				}
			}
		}
	}
	private class AsyncParticipateActivitiesLogin extends AsyncTask<Integer, Integer, Integer>
	{
		@Override
		protected Integer doInBackground(Integer... params)
		{
			// Gets the login response off the main thread; onPostExecute acts on the returned
			// status.
			getLoginStr = login.returnTicket();
			Log.i("getLoginStr", "login response received");
			return login.returnStatus();//根据返回值判断成功或者失败
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			// On 200 with errorCode 0 the ticket is saved under "ticket" and participation is
			// tried again; other error codes end the chain without a message.
			if (result == 200)
			{
				//判断登陆返回值
				if (resolveData.returnErrorCode(getLoginStr) == 0)
				{
					//获取返回的Ticket字符串
					getTicketStr = resolveData.returnTicket(getLoginStr);
					//保存Ticket字符串
					AppData.sp().edit().putString("ticket", getTicketStr).commit();
					//登陆成功后继续参与活动
					new AsyncParticipateActivities().execute(0);
				}
			}
			else
			{
				if(AppData.getCheckWIFI().isConnectYulehui()){
					Toast.makeText(context, "网络连接异常！", Toast.LENGTH_SHORT).show();
				}else{
					dialog();
				}
			}
		}
	}
	/**
	 * Returns the errorCode field of a JSON reply, or -1 when the text is not JSON or has no such
	 * field, as with the fixed error text set for a non-200 reply.
	 */
	private int returnErrorCode(String dataStr)
	{
		int ecode = -1;
		try
		{
			JSONObject jsonObject = new JSONObject(dataStr);
			ecode = jsonObject.getInt("errorCode");
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return ecode;
	}
	/**
	 * Fetches the rate with GET and 5-second connect and read timeouts. statusInt takes the HTTP
	 * code, or -1 if the call throws. After an IOException resultStr keeps whatever the last
	 * request left in it, so callers check the status first.
	 */
	private String getIntegralConvertStr()
	{
		String httpUrl = Constant.HOST_PIC+"/im/getRate";
		HttpGet httpRequest = new HttpGet(httpUrl);
		try
		{
			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 5000);
			httpclient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			statusInt = httpResponse.getStatusLine().getStatusCode();
			if (statusInt == HttpStatus.SC_OK)
			{
				resultStr= EntityUtils.toString(httpResponse.getEntity());
			}
			else
			{
				resultStr= "请求错误!";
			}
		}
		catch (ClientProtocolException e)
		{
			resultStr= e.getMessage() != null ? e.getMessage() : "";
			statusInt = -1;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			statusInt = -1;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			statusInt = -1;
		}
		return resultStr;
	}
	/**
	 * Renews the lease by POSTing the period with the ticket and guid headers and 10-second
	 * timeouts. Its result goes to resultStr1, apart from the resultStr used by the rate and close
	 * requests.
	 */
	private String getOpenIntenetStr()
	{
		String httpUrl = Constant.HOST_PIC+"/im/renewLease";
		String ticketStr = AppData.getInfor.returnTicket();
		String guidStr = AppData.getInfor.returnUUID();
		HttpPost httpRequest = new HttpPost(httpUrl);
		httpRequest.setHeader("ticket", ticketStr);
		httpRequest.setHeader("guid", guidStr);
		try
		{
			// 设置参数
			Log.d("liu", "send_to_server11");
			JSONObject jsonObject = new JSONObject();
			// Minutes to milliseconds: 30 minutes gives 1,800,000.
			jsonObject.put("period", (long)(convertIntegral*60*1000));
			ByteArrayEntity entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
			entity.setContentType("application/json");
			httpRequest.setEntity(entity);
			Log.i("Login", jsonObject.toString());
			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 10000);
			httpclient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
    		Log.d("liu", "send_to_server");
			statusInt = httpResponse.getStatusLine().getStatusCode();
			if (statusInt == HttpStatus.SC_OK)
			{
				resultStr1= EntityUtils.toString(httpResponse.getEntity());
			}
			else
			{
				resultStr1= "请求错误!";
			}
		}
		catch (ClientProtocolException e)
		{
			resultStr1= e.getMessage() != null ? e.getMessage() : "";
			statusInt = -1;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			statusInt = -1;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			statusInt = -1;
		}
		return resultStr1;
	}
	/**
	 * POSTs to the close endpoint with no body or headers and reports through statusInt and
	 * resultStr, like the rate request.
	 */
	private String getCloseIntenetStr()
	{
		String httpUrl = Constant.HOST_PIC+"/im/close";
		HttpPost httpRequest = new HttpPost(httpUrl);
		try
		{
			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 10000);
			httpclient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			statusInt = httpResponse.getStatusLine().getStatusCode();
			if (statusInt == HttpStatus.SC_OK)
			{
				resultStr= EntityUtils.toString(httpResponse.getEntity());
			}
			else
			{
				resultStr= "请求错误!";
			}
		}
		catch (ClientProtocolException e)
		{
			resultStr= e.getMessage() != null ? e.getMessage() : "";
			statusInt = -1;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			statusInt = -1;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			statusInt = -1;
		}
		return resultStr;
	}
	private String getCloseIntenetStr = "";
	/**
	 * On 200 with errorCode 0 it shows that the surf channel was closed and logs the returned
	 * result.
	 */
	private class AsyncCloseIntenet extends AsyncTask<Integer, Integer, Integer>
	{
		@Override
		protected Integer doInBackground(Integer... params)
		{
			getCloseIntenetStr = getCloseIntenetStr();
			return statusInt;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			if (result == 200)
			{
				//判断返回值
				int errorCode = returnErrorCode(getCloseIntenetStr);
				Log.d("qt", "errorCode "+errorCode);
				if (errorCode == 0)
				{
					Toast.makeText(getApplicationContext(), "上网通道已关闭", Toast.LENGTH_SHORT).show();
					JSONObject jsonObject = null;
					try
					{
						jsonObject = new JSONObject(getCloseIntenetStr);
						String sConvertTime = jsonObject.getString("result");
						Log.d("liu", "sConvertTime "+sConvertTime);
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}
    /**
     * Shows the WiFi exception dialog used when a request fails and the network check does not
     * pass.
     */
    private void dialog()
    {
    	dialogShow.checkWiFiDialog(getResources().getString(R.string.wifi_connect_exception), getResources().getString(R.string.dialog_hint));
    }
}
