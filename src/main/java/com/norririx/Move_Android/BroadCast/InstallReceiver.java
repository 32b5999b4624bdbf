/*
 * Reacts to package added, replaced and removed broadcasts by mapping the package name to a stored
 * CID through Dao, updating that record, and sending "install_over" broadcasts so other screens
 * refresh. Each onReceive rebuilds HttpHelp, Dao, ResolveData and the two report models from the
 * incoming context, so those fields are usable only after a broadcast has arrived. On addition the
 * record's type picks which report model is called; on replacement the leftover apk is deleted; on
 * removal state, size and percent are reset. The inner AsyncTasks rely on httpHelp, resolveData
 * and context set by onReceive.
 */
package com.norririx.Move_Android.BroadCast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.norririx.Move_Android.Dao.Dao;
import com.norririx.Move_Android.Logic.Login;
import com.norririx.Move_Android.Model.FileState;
import com.norririx.Move_Android.Util.AppConstant;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.FileHelper;
import com.norririx.Move_Android.Util.HttpHelp;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.ResolveData;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.model.GetReportAppUseModel;
import com.midero.lebamanager.model.GetReportGameUseModel;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监听安装和卸载资源的广播
 * 
 */
public class InstallReceiver extends BroadcastReceiver implements BusinessResponse {
	/**
	 * 用户所点击的CID从而拿到要安装或者删除的资源
	 */
	private String cid = "";
	/**
	 * Replaced on every onReceive and used by openApp and by the toasts in both tasks.
	 */
	private Context context;
	private Dao dao;
	private ResolveData resolveData;
	/**
	 * Raw response text written in doInBackground and read in onPostExecute of the inner tasks.
	 */
	private String getLoginStr, getTicketStr, getinstallAppStr, getsyncPointStr, errorMessageStr, packageNameStr;
	private Login login;
	private HttpHelp httpHelp = null;
	private int price;
	/**
	 * 这是一个对话框类
	 */
	private DialogShow dialogshow=null;
	
    private GetReportAppUseModel getReportAppUseModel=null;//更新后台安装情况的接口

    private GetReportGameUseModel getReportGameUseModel=null;//更新后台安装游戏情况

	/**
	 * Only clears fields; working objects are built in onReceive because a Context is available
	 * only there.
	 */
	public InstallReceiver() {
		packageNameStr = "";
		dao = null;
		httpHelp = null;
		dialogshow=null;
		getReportAppUseModel=null;
		getReportGameUseModel=null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		httpHelp = new HttpHelp(context);
		dao = new Dao(context);
		getReportAppUseModel=new GetReportAppUseModel(context);
		getReportGameUseModel=new GetReportGameUseModel(context);
		getReportAppUseModel.addResponseListener(this);
		getReportAppUseModel.addResponseListener(this);
		// The data URI has the form package:<name>, so the scheme-specific part is the bare name,
		// e.g. "package:com.example.app" gives "com.example.app".
		String action = intent.getData().getSchemeSpecificPart();
		// This prints the field cid, not the local cid that each branch looks up below.
		Log.e("IR", "ADDED  packageName="+action+",cid="+cid);
		resolveData = new ResolveData();
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			/**
			 * 获取到点击的CID从而得到需要打开或者删除的资源
			 */
			String packageName = intent.getData().getSchemeSpecificPart();
			// This local cid shadows the field; an empty result means the package has no stored
			// resource and the block below is skipped.
			String cid = dao.selectCIDByPN(packageName);
			/**
			 * 在调试时使用的log打印，方便调试
			 */
			Log.e("IR", "ADDED  packageName="+packageName+",cid="+cid);
			/**
			 * cid若长度为0的话则说明无需查找的资源
			 */
			if (cid.length() != 0) {
					// fileHasDownLoad is evaluated here only for the log text.
					LogFactory.createLog().e("cid = "+ cid +"  !dao.fileHasDownLoad(cid) = " +(!dao.fileHasDownLoad(cid)));
					// getFileState is called once per test; type 2 goes to the game report and
					// type 4 to the app report, and any other type reports nothing. Exceptions are
					// caught, so the state updates below still run.
					if (dao.getFileState(cid).getType() == 2) {
						try {
							LogFactory.createLog("dev").e("game_report type ACTION_PACKAGE_ADDED ");
							getReportGameUseModel.GetTravelInfoFir(cid, 2);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else if(dao.getFileState(cid).getType() == 4){
						try {
							LogFactory.createLog("dev").e("app_report type  ACTION_PACKAGE_ADDED ");
							getReportAppUseModel.GetTravelInfoFir(cid, 2);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
				/**
				 * 安装完成后需要在仓库中该资源显示安装完成，并成功安装
				 */
				dao.updateFileState(cid, 3);
				dao.updataDownLoaded(cid);
				/**
				 * 发送安装完成的广播
				 */
				Intent overIntent = new Intent();
				overIntent.setAction("install_over");
				overIntent.putExtra("cid", cid);
				context.sendBroadcast(overIntent);
				overIntent = new Intent();
				overIntent.setAction("install_over_success");
				overIntent.putExtra("cid", cid);
				context.sendBroadcast(overIntent);
			}
			
		} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
			String packageName = intent.getData().getSchemeSpecificPart();
			String cid = dao.selectCIDByPN(packageName);
			Log.e("IR", "REPLACED  packageName="+packageName+",cid="+cid);
			/**
			 * 记录mobilestation进行更新任务
			 */
			if (packageName.equals("com.norririx.MoveStation_Android") ) {
				File mark = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ File.separator
						+ "localDown"
						+ File.separator + "MoblieStation_Update.text");
				if (!mark.exists()) {
					try {
						mark.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			if (cid.length() != 0) {
				dao.updateFileState(cid, 3);
				dao.updataDownLoaded(cid);
				Intent overIntent = new Intent();
				overIntent.setAction("install_over");
				context.sendBroadcast(overIntent);
				// Runs after the state update and deletes "<name>.apk" from the save path, with
				// the name read from the stored record.
				FileHelper.deleteFile(AppConstant.NetworkConstant.savePath,
						dao.getFileState(cid).getName()
								+ ".apk");
			}
		} else if(intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)){
			String packageName = intent.getData().getSchemeSpecificPart();
			String cid = dao.selectCIDByPN(packageName);
			Log.e("IR", "REMOVED  packageName="+packageName+",cid="+cid);
			// Unlike the other branches, this runs without checking cid's length, so the updates
			// use whatever selectCIDByPN returned.
			dao.updateFileState(cid, -1);
			dao.updateFileSize(cid,"0M");
			dao.updatePercent(cid, 0);
			Intent overIntent = new Intent();
			overIntent.setAction("install_over");
			context.sendBroadcast(overIntent);
		}
	}

	/**
	 * 打开安装好的APP
	 * 
	 * @param fs
	 */
	private void openApp(FileState fs) {
		/** 打开app的时候给后台发送请求 */
		Intent intent = new Intent();
		// Queues an action log {id, type, action "2"} on AsyncInstallApp, marks the record as
		// given points, launches the app by its stored package name, and adds the record's price
		// to the cached total. Any exception shows a toast, but steps already done stay done.
		JSONObject json = new JSONObject();
		try {
			JSONObject o = new JSONObject();
			o.put("id", fs.getCID());
			o.put("type", fs.getType());
			o.put("action", "2");
			new AsyncInstallApp().execute(o);
			// 更新数据库中是否点击
			dao.updateIsGivePoint(1, fs.getCID());
			String packageNameStr = dao.selectPNByCID(fs.getCID());
			intent = new Intent();
			intent = context.getPackageManager().getLaunchIntentForPackage(
					packageNameStr);
			context.startActivity(intent);
			// 总积分的刷新
			int temp = AppData.getInfor.returnTotTotalPoints();
			/**
			 * 给用户添加积分
			 */
			price = dao.getFileState(cid).getPrice();
			temp = temp + price;
			AppData.getInfor.setTotTotalPoints(temp);
		} catch (Exception e) {

			Toast.makeText(context, "打开失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 向服务器发送请求传递信息
	 * 
	 * @clsss AsyncInstallApp
	 */
	private class AsyncInstallApp extends AsyncTask<Object, Integer, Integer> {

		@Override
		protected Integer doInBackground(Object... params) {
			// The caller must pass a JSONObject as the first argument.
			JSONObject obj = (JSONObject) params[0];
			// The response is stored in a field for onPostExecute, and the status is read right
			// after the call on the same background thread.
			getinstallAppStr = httpHelp.getPostResultsNoOsType(
					"/cs/logAction", obj);
			return httpHelp.returnStatus();
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Only HTTP 200 leads to parsing; the parsed error code is not used.
			if (result == 200) {
				resolveData.returnErrorCode(getinstallAppStr);
			} else {
				Toast.makeText(context, "网络连接异常！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private class AsyncInstallAppLogin extends
			AsyncTask<Integer, Integer, Integer> {

		public AsyncInstallAppLogin() {

		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// Runs off the UI thread because returnTicket waits on the network.
			getLoginStr = login.returnTicket();
			Log.i("getLoginStr", getLoginStr);
			return login.returnStatus();
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result == 200) {

				// An error code of 0 means the body holds a ticket, which is saved under "ticket";
				// commit writes synchronously.
				if (resolveData.returnErrorCode(getLoginStr) == 0) {
					getTicketStr = resolveData.returnTicket(getLoginStr);
					/**
					 * 将ticket值存入后进行其他的网络请求
					 * */
					AppData.sp()
					.edit()
					.putString(
									"ticket",
									getTicketStr).commit();
				}
			} else {
				Toast.makeText(context, "网络连接异常！", Toast.LENGTH_SHORT).show();
			}

		}

	}


	/**
	 * Empty callback required by BusinessResponse, so report-model responses are ignored.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
	}

}
