/*
 * Runs video downloads as an Android started service: each start intent carries a "flag" extra
 * that onStart dispatches to continue, restart, restart-all, pause, delete or pause-all handling.
 * Tasks live in the static downloaders map keyed by CID, and recordTaskArr keeps their order. When
 * a task succeeds, fails or is paused, startNextTask uses that order to launch the following task,
 * or wraps round to the first task still waiting. State changes are written through FileDao: 0
 * downloading, 1 finished, 2 paused, 4 waiting, 100 on delete. Each change is announced with an
 * "updateUI" broadcast carrying progress extras. The continue and restart paths stop every running
 * task first, then reassembleDownLoaderTask starts the chosen task and marks the others waiting.
 */
package com.norririx.Move_Android.Service;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.norririx.Move_Android.Download.FileDao;
import com.norririx.Move_Android.Model.DownloadersAI;
import com.norririx.Move_Android.Model.FileState;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppConstant;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.CacheUitl;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.FileHelper;
import com.norririx.Move_Android.Util.GetInfor;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.HttpHelp;
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.afinal.FinalHttp;
import com.norririx.Move_Android.afinal.http.AjaxCallBack;
import com.norririx.Move_Android.afinal.http.HttpHandler;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class DownloadServiceOfVedio extends Service {
	/**
	 * Shared by every instance of the service in the process because it is static, which is why
	 * onDestroy and stopDownLoaderTask clear it. A task stays here from reassembly until it
	 * finishes, fails, is paused or is deleted.
	 */
	public static Map<String, LodingObject> downloaders = new HashMap<String, LodingObject>();// 下载器
	public DownloadersAI downloadersAI;
	private ResolveData resolveData;
	public FileDao dao = null;
	public GetInfor getInfo = null;
	public FinalHttp finalhttp = new FinalHttp();
	private int ifSyncpotintOrLogaction = 0;
	private AlertDialog alert = null;
	private HttpHelp httpHelp = null;
	private Context context = null;
	private long sdCardSize;// 储存卡剩余空间
	/**
	 * CIDs in queue order, used by startNextTask and getNextTaskPoisiton; it stays null until
	 * reassembleDownLoaderTask first runs.
	 */
	private ArrayList<String> recordTaskArr=null;
	/**
	 * Returning null means clients cannot bind; all control comes through start intents handled in
	 * onStart.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * Sets up the save directory and helpers; if the stored "ErrorFlag" preference is true, the
	 * service stops itself right after creation.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		File dir = new File(AppConstant.NetworkConstant.savePath);
		if (!dir.exists())
			if (dir.mkdirs()) {
				System.out.println("mkdirs success.");
			} ;
		this.context = this;
		this.httpHelp = new HttpHelp(context);
		this.dao = new FileDao(this);
		this.getInfo = new GetInfor(this);
		this.downloadersAI = new DownloadersAI(this, dao);
		boolean errorFlag = AppData.sp().getBoolean("ErrorFlag", false);
		resolveData = new ResolveData();
		if (errorFlag) {
			stopSelf();
		}
	}

	/**
	 * 停止所有下载
	 */
	public void stopDownLoaderTask() {
		// Tasks whose stored state is 0 (downloading) are collected so they can be set back to 4
		// (waiting), not left looking active after their handlers are cancelled.
		Iterator<Map.Entry<String, LodingObject>> iter = downloaders.entrySet().iterator();
		ArrayList<String> strArr = new ArrayList<String>();
		while (iter.hasNext()) {
			Map.Entry<String, LodingObject> entry = iter.next();
			Object key = entry.getKey();
			int state = dao.selectState(key.toString());
			if (state == 0) {
				strArr.add(key.toString());
			}
			if ((downloaders.size() > 0) && (downloaders.get(key.toString()).handler != null)) {
				downloaders.get(key.toString()).handler.stop();
				downloaders.get(key.toString()).handler.cancel(true);
			}
		}
		if (strArr.size() > 0) {
			dao.updateFileStateArr(strArr, 4);
		}
		// Every handler has been stopped by now, so emptying the map leaves no running task
		// behind.
		downloaders.clear();
	}

	/**
	 * 重新组装所有下载
	 */
	public void reassembleDownLoaderTask(ArrayList<FileState> fileStateList, String lastCid) {
		ArrayList<String> strArr = new ArrayList<String>();
		// Rebuilt from scratch in list order, so positions match fileStateList indexes for
		// startNextTask.
		recordTaskArr=new ArrayList<String>();
		for (int i = 0; i < fileStateList.size(); i++) {
			LodingObject lodingObject = new LodingObject(fileStateList.get(i));
			// With no remembered CID, only the first task starts. For example, for [A, B, C] and
			// lastCid "", A starts, and B and C reach the else branch below and are queued as
			// waiting.
			if ("".equals(lastCid) && i == 0) {
				lodingObject.StartDownload();
				downloaders.put(fileStateList.get(i).getCID(), lodingObject);
				String cidStr=fileStateList.get(i).getCID();
				recordTaskArr.add(cidStr);
				continue;
			}
			// A remembered CID that is found picks that index to start; one that is not found
			// falls back to index 0. For [A, B, C] and lastCid "B", B starts and A and C become
			// waiting.
			int selectResults = selectLastTaskInCurrentList(lastCid, fileStateList);
			if ((-1 == selectResults) && (i == 0)) {
				lodingObject.StartDownload();
				downloaders.put(fileStateList.get(i).getCID(), lodingObject);
				String cidStr=fileStateList.get(i).getCID();
			} else if ((-1 != selectResults) && (i == selectResults)) {
				lodingObject.StartDownload();
				downloaders.put(fileStateList.get(i).getCID(), lodingObject);
				String cidStr=fileStateList.get(i).getCID();
			} else {
				// Non-started tasks are still put in the map so startNextTask can find and start
				// them later.
				strArr.add(fileStateList.get(i).getCID());
				downloaders.put(fileStateList.get(i).getCID(), lodingObject);
			}
			String cidStr=fileStateList.get(i).getCID();
			recordTaskArr.add(cidStr);
		}
		if (strArr.size() > 0) {
			dao.updateFileStateArr(strArr, 4);
		}
	}

	/**
	 * 查询最近保存的最近一条任务id
	 */
	private int selectLastTaskInCurrentList(String lastCid, ArrayList<FileState> fileStateList) {
		// Keeps scanning after a match, so a CID that appears twice yields its last index; -1
		// means it is absent.
		int indexInt = -1;
		for (int i = 0; i < fileStateList.size(); i++) {
			FileState fsObj = fileStateList.get(i);
			if (lastCid.equals(fsObj.getCID())) {
				indexInt = i;
			}
		}
		return indexInt;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		try {
			String flag;
			// A missing flag becomes "", which matches none of the branches below, so such an
			// intent does nothing.
			if (intent.getStringExtra("flag") == null) {
				flag = "";
			} else {
				flag = intent.getStringExtra("flag");
			}
			FileState fileState = intent.getParcelableExtra("fileState");
			sdCardSize = intent.getLongExtra("sdcardSpace", 0);
			ArrayList<String> deleteArr = intent.getStringArrayListExtra("deleteArrByID");
			// Resumes from the CID that the callback's onStart last saved under "lastTaskCid" in
			// preferences.
			if (flag.equals("continueDownload")) {
				try {
					stopDownLoaderTask();// 停止所有任务
					ArrayList<FileState> fileStateList = downloadersAI.getFileStatesListVeidoHistory(fileState);
					String lastCid = AppData.sp().getString("lastTaskCid", "");
					reassembleDownLoaderTask(fileStateList, lastCid);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (flag.equals("restartDownload")) {
				try {
					// The chosen task is marked waiting, then passed as lastCid so the rebuilt
					// queue starts from it.
					dao.updateFileState(fileState.getCID(), 4);
					stopDownLoaderTask();// 停止所有任务
					ArrayList<FileState> fileStateList = downloadersAI.getFileStatesListVeidoHistory(fileState);
					reassembleDownLoaderTask(fileStateList, fileState.getCID());
					Intent i = new Intent();
					i.setAction("updateUI");
					i.putExtra("dataUpdate", true);
					sendBroadcast(i);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (flag.equals("restartAllDownload")) {// 重新下载所有
				try {
					stopDownLoaderTask();// 停止所有任务
					// Same as continueDownload except that the task list comes from
					// getFileStatesListVeido rather than the history variant.
					ArrayList<FileState> fileStateList = downloadersAI.getFileStatesListVeido(fileState);
					String lastCid = AppData.sp().getString("lastTaskCid", "");
					reassembleDownLoaderTask(fileStateList, lastCid);
					Intent i = new Intent();
					i.setAction("updateUI");
					i.putExtra("dataUpdate", true);
					sendBroadcast(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (flag.equals("pauseDownload")) {
				// Only an existing record (state not -1) is set to paused.
				if (dao.selectState(fileState.getCID()) != -1) {
					dao.updateFileState(fileState.getCID(), 2);
				}
				// With an empty map, the queue is rebuilt first so the paused task has a
				// LodingObject and recordTaskArr is filled.
				if (downloaders.size() <= 0) {
					ArrayList<FileState> fileStateList = downloadersAI.getFileStatesListVeidoHistory(fileState);
					reassembleDownLoaderTask(fileStateList, fileState.getCID());
				}
				if ((downloaders.get(fileState.getCID()) != null) && (downloaders.get(fileState.getCID()).handler != null)) {
					downloaders.get(fileState.getCID()).handler.stop();
					downloaders.get(fileState.getCID()).handler.cancel(true);
					// startNextTask must run before the CID is taken out of recordTaskArr, because
					// it looks up the paused task's position to find its successor.
					if (dao.hasQueryTask(4) == false) {// 是true就是有任务
						startNextTask(fileState.getCID());
					}
					int ispoision=getNextTaskPoisiton(fileState.getCID());
					if(-1!=ispoision){
						recordTaskArr.remove(ispoision);
					}
					downloaders.remove(fileState.getCID());
				}
				Intent i = new Intent();
				i.setAction("updateUI");
				i.putExtra("dataUpdate", true);
				sendBroadcast(i);
			} else if (flag.equals("deleteDownload")) {
				if (deleteArr != null && deleteArr.size() > 0) {
					// Entries are removed through the iterator so the map can be changed during
					// the walk without a ConcurrentModificationException.
					Iterator<Map.Entry<String, LodingObject>> iter = downloaders.entrySet().iterator();
					ArrayList<String> strArr = new ArrayList<String>();
					while (iter.hasNext()) {
						Map.Entry<String, LodingObject> entry = iter.next();
						Object key = entry.getKey();
						for (int i = 0; i < deleteArr.size(); i++) {
							if (deleteArr.get(i).equals(key.toString())) {
								strArr.add(deleteArr.get(i));
								if (downloaders.get(deleteArr.get(i)).handler != null) {
									downloaders.get(deleteArr.get(i)).handler.stop();
									downloaders.get(deleteArr.get(i)).handler.cancel(true);
								}
								iter.remove();
								break;
							}
						}
					}
					if (strArr.size() > 0) {
						// Deleted tasks are stored with state 100; tasks not in the map are not
						// updated here.
						dao.updateFileStateArr(strArr, 100);
					}
					Intent i = new Intent();
					i.setAction("updateUI");
					i.putExtra("dataUpdate", true);
					sendBroadcast(i);
				}
			} else if (flag.equals("pauseDownloadAll")) {
				// Every task in the history list is marked paused, including ones that were only
				// waiting and had no handler.
				ArrayList<FileState> fileStateList = downloadersAI.getFileStatesListVeidoHistory(fileState);
				ArrayList<String> strArr = new ArrayList<String>();
				for (int i = 0; i < fileStateList.size(); i++) {
					strArr.add(fileStateList.get(i).getCID());
				}
				Iterator<Map.Entry<String, LodingObject>> iter = downloaders.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, LodingObject> entry = iter.next();
					Object key = entry.getKey();
					if ((downloaders.size() > 0) && (downloaders.get(key.toString()).handler != null)) {
						downloaders.get(key.toString()).handler.stop();
						downloaders.get(key.toString()).handler.cancel(true);
					}
				}
				downloaders.clear();
				if (strArr.size() > 0) {
					dao.updateFileStateArr(strArr, 2);
				}
				Intent i = new Intent();
				i.setAction("updateUI");
				i.putExtra("dataUpdate", true);
				sendBroadcast(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The base onStartCommand calls onStart, where the work happens; START_REDELIVER_INTENT
		// makes the system resend the last intent if the process is killed.
		super.onStartCommand(intent, flags, startId);
		return START_REDELIVER_INTENT;
	}

	/**
	 * Holds one task's download handler, callback and progress figures, and drives the DAO updates
	 * and broadcasts for that task.
	 */
	public class LodingObject {

		public HttpHandler<File> handler;
		public Intent intents;
		public String FileName;
		public String FileSize = "0M";
		public long FileSizeLong = 0;
		public int Percent = 0;
		public long CurrentSize = 0;
		public boolean isFirst = true;
		public int FlasePercent = 0;
		public String FalseCurrentSize = "0M";
		public FileState fileState;
		public AjaxCallBack<File> callback;
		/**
		 * Receives the replies of getAllDataAndShowUI; every message falls to the default case and
		 * is ignored.
		 */
		Handler dHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					default: {
						break;
					}
				}
			};
		};

		/**
		 * Seeds both percent fields from the stored percent so a resumed task does not report 0
		 * before its first progress callback.
		 */
		public LodingObject(FileState filestate) {
			this.fileState = filestate;
			FlasePercent=fileState.getPercent();
			Percent=fileState.getPercent();
		}

		public void StartDownload() {
			try {
				// When findSubsetExist is true, the download action is reported only if the stored
				// state is none of 0, 2 or 1, and the record is then stored as downloading.
				// Otherwise the task is set to waiting. In both cases the download below still
				// starts.
				if (dao.findSubsetExist(fileState.getCID())) {
					int stateInt = dao.selectState(fileState.getCID());// 1是下载完成，2是下载暂停，0下载中
					if (stateInt == 0 || stateInt == 2 || stateInt == 1) {
					} else {
						downloadAction(fileState);
					}
					fileState.setState(0);
					dao.add(fileState);
				} else {// 更新成等待下载
					dao.updateFileState(fileState.getCID(), 4);
				}
				// The same content_name.mp4 pattern is rebuilt in onFailure to measure the local
				// file, so the two must stay in step.
				FileName = fileState.getContent() + "_" + fileState.getName() + ".mp4";
				callback = new AjaxCallBack() {

					@Override
					public boolean isProgress() {
						return super.isProgress();
					}

					@Override
					public int getRate() {
						return super.getRate();
					}

					@Override
					public AjaxCallBack progress(boolean progress, int rate) {
						return super.progress(progress, rate);
					}

					@Override
					public void onStart() {
						// Saving the CID here is what lets a later continueDownload resume from
						// the task that last started.
						AppData.sp().edit().putString("lastTaskCid", fileState.getCID()).commit();
						dao.updateFileState(fileState.getCID(), 0);
						super.onStart();
					}

					@Override
					public void onLoading(long count, long current) {
						// For example, current 25 and count 200 give 12.5, truncated to 12.
						Percent = (int) (((double) current / (double) count) * 100);
						CurrentSize = current;
						long isSize = 0;
						// The free-space check only happens on the first callback, because isSize
						// stays 0 on later calls and the test below then fails.
						if (isFirst) {
							FileSize = FileHelper.setFileSize(count);
							FileSizeLong = count;
							dao.updateFileTotalSize(fileState.getCID(), count);
							isFirst = false;
							String localpath = fileState.getLocalPath();
							if (localpath.indexOf("/localDown/") > -1) {
								localpath = localpath.replace("/localDown/", "");
							}
							isSize = CacheUitl.getDataDirectoryAvailSize(context, localpath);
						}
						Intent intent = new Intent();
						intent.setAction("updateUI");
						dao.updateCurrent(fileState.getCID(), CurrentSize);
						intent.putExtra("fileState", fileState);
						intent.putExtra("current", CurrentSize);
						intent.putExtra("count", FileSizeLong);
						intent.putExtra("cid", fileState.getCID());
						intent.putExtra("downlength", FileHelper.setFileSize(count));
						// For example, with 50 MB free and a count of 80 MB, the task is paused
						// and failure 400 is broadcast with the failureMessage401 text. A free
						// size of 0 skips the check.
						if (isSize > 0L && isSize < count) {
							intent.putExtra("failureCode", 400);
							intent.putExtra("failureMessage", getResources().getString(R.string.failureMessage401));
							intent.putExtra("dataUpdate", true);// 有些以防万一来管理更新boolean
							intent.putExtra("state", 2);
							dao.updateFileState(fileState.getCID(), 2);
							handler.stop();
						} else {
							intent.putExtra("dataUpdate", false);
							intent.putExtra("state", 0);
						}
						sendBroadcast(intent);
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						Log.e("Current", "onSuccess()" + t.toString() + ",Name=" + fileState.getName());
						// The next task is started before this CID leaves recordTaskArr, since
						// startNextTask needs its position.
						handler.stop();
						startNextTask(fileState.getCID());
						int ispoision=getNextTaskPoisiton(fileState.getCID());
						if(-1!=ispoision){
							recordTaskArr.remove(ispoision);
						}
						// Only an exact 100 counts as finished; for example, 999 of 1000 bytes
						// truncates to 99 and the task is stored as paused.
						if (Percent == 100) {
							dao.updateFileState(fileState.getCID(), 1);
							dao.updateCurrent(fileState.getCID(), CurrentSize);
							downloaders.remove(fileState.getCID());
							Intent intent = new Intent();
							intent.setAction("updateUI");
							intent.putExtra("fileState", fileState);
							intent.putExtra("current", CurrentSize);
							intent.putExtra("count", FileSizeLong);
							intent.putExtra("cid", fileState.getCID());
							intent.putExtra("state", 1);
							intent.putExtra("dataUpdate", true);
							dao.updateFileState(fileState.getCID(), 1);
							sendBroadcast(intent);
						} else {
							dao.updateFileState(fileState.getCID(), 2);
							downloaders.remove(fileState.getCID());
							Intent intent = new Intent();
							intent.setAction("updateUI");
							intent.putExtra("current", CurrentSize);
							intent.putExtra("count", FileSizeLong);
							intent.putExtra("fileState", fileState);
							intent.putExtra("cid", fileState.getCID());
							intent.putExtra("state", 2);
							intent.putExtra("dataUpdate", true);
							dao.updateFileState(fileState.getCID(), 2);
							sendBroadcast(intent);
						}
						super.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						Log.i("Current", "onFailure(),Name=" + fileState.getName() + ",Throwable=" + t.toString() + ",errorNo=" + errorNo
								+ ",strMsg=" + strMsg);
						handler.stop();
						// HTTP 416 (Range Not Satisfiable) is treated as finished: the total and
						// current sizes are both set from the file already on disk.
						if(errorNo==416){
							Percent=100;
							dao.updateFileState(fileState.getCID(),1);
							try{
								String localFileStr=fileState.getLocalPath()+fileState.getContent() + "_" + fileState.getName() + ".mp4";
								File localFile=new File(localFileStr);
								long localFileSize=FileHelper.getFileSizes(localFile);
								dao.updateFileTotalAndCurrentSize(fileState.getCID(), localFileSize);
							}catch(Exception e){
								e.printStackTrace();
							}
							Intent intent = new Intent();
							intent.setAction("updateUI");
							intent.putExtra("fileState", fileState);
							intent.putExtra("current", CurrentSize);
							intent.putExtra("count", FileSizeLong);
							intent.putExtra("cid", fileState.getCID());
							intent.putExtra("state", 1);
							intent.putExtra("failureCode", 416);
							intent.putExtra("failureMessage", getResources().getString(R.string.failureMessage416));
							sendBroadcast(intent);
							dao.updateFileState(fileState.getCID(),1);
						}else{
							// Any other error pauses the task if its record exists and broadcasts
							// failure 400.
							if (dao.selectState(fileState.getCID())!= -1) {
								dao.updateFileState(fileState.getCID(), 2);
							}
							Intent intent = new Intent();
							intent.setAction("updateUI");
							intent.putExtra("fileState", fileState);
							intent.putExtra("current", CurrentSize);
							intent.putExtra("count", FileSizeLong);
							intent.putExtra("cid", fileState.getCID());
							intent.putExtra("state", 2);
							intent.putExtra("failureCode", 400);
							intent.putExtra("failureMessage", getResources().getString(R.string.failureMessage400));
							sendBroadcast(intent);
							dao.updateFileState(fileState.getCID(), 2);
						}
						// After either outcome, the queue moves on exactly as in onSuccess.
						startNextTask(fileState.getCID());
						int ispoision=getNextTaskPoisiton(fileState.getCID());
						if(-1!=ispoision){
							recordTaskArr.remove(ispoision);
						}
						super.onFailure(t, errorNo, strMsg);
					}
				};


				finalhttp.configCharset("UTF-8");
				// A relative URL is prefixed with HOST_PIC and encoded, then ":" and "/" are
				// restored and "+" becomes "%20". For example, "a b/c" encodes to "a+b%2Fc" and
				// ends as "a%20b/c".
				int urlIsIndexOf = fileState.getUrl().indexOf(Constant.HOST_PIC);
				String urlIsIndexOfStr = fileState.getUrl();
				if (urlIsIndexOf < 0) {
					urlIsIndexOfStr = URLEncoder.encode(Constant.HOST_PIC + fileState.getUrl(), "UTF-8").replaceAll("\\+", "%20")
							.replaceAll("%3A", ":").replaceAll("%2F", "/");
				}
				  String localPath=fileState.getLocalPath();
				  File localFile=new File(localPath);
				  // mkdir creates only the last directory level, so the parent path must already
				  // exist.
				  if(!localFile.isDirectory()){
					  localFile.mkdir();
				  }
				// The handler is assigned only here, so stop and cancel calls elsewhere must check
				// for null on tasks that never started.
				handler = finalhttp.download(urlIsIndexOfStr, fileState.getLocalPath() + FileName, true, callback);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 上报下载行为
		 * @param filestate
		 */

		@SuppressWarnings("unused")
		private void downloadAction(FileState filestate) {
			try {
				// Builds the report body from the task's FID with type 3 and action "1", sent to
				// "/cs/logAction".
				JSONObject isObj = new JSONObject();
				isObj.put("id", filestate.getFID());
				isObj.put("type", 3);
				isObj.put("action", "1");
				getAllDataAndShowUI(isObj, 4, 90002, "/cs/logAction");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * 发送异步请求，结果交给dHandler
		 * @param FuncInteger
		 * @param handleMessageWhat
		 * @param urlPath
		 */

		@SuppressWarnings("unused")
		private void getAllDataAndShowUI(JSONObject jsonObj, int FuncInteger, int handleMessageWhat, String urlPath) {
			// Wraps the JSON with the function number, message code and path into a parameter
			// object, serializes it with GsonUtil and hands it to AsyncTaskHttpRequest with
			// dHandler.
			new AsyncTaskHttpRequest(DownloadServiceOfVedio.this, dHandler, GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObj,
					FuncInteger, handleMessageWhat, urlPath)));

		}
	}

	/**
	 * 下载下一个任务
	 * @param iscid
	 */
	private void startNextTask(String iscid) {
		// For [A, B, C], finishing B starts C. Finishing C scans A, B, C from the start and starts
		// the first one whose stored state is 4. An empty or unknown CID starts nothing.
		if(!"".equals(iscid)){
			int poision=getNextTaskPoisiton(iscid);
			if(((-1!=poision)&&(poision!=(recordTaskArr.size()-1)))){
				LodingObject nextObj = downloaders.get(recordTaskArr.get(poision + 1));
				if (nextObj != null) {
					nextObj.StartDownload();
				}
			}else if((-1!=poision)&&(poision==(recordTaskArr.size()-1))) {
				// 已是最后一个，从头找第一个等待中的任务
				for(int i=0;i<recordTaskArr.size();i++){
					// The scan reads states from the DAO, not the map, so it relies on DAO state 4
					// being set only for tasks that are still in downloaders.
					int stateInt = dao.selectState(recordTaskArr.get(i));
					if(4==stateInt){
						downloaders.get(recordTaskArr.get(i)).StartDownload();
						return;
					}
				}
			}
		}
	}
	/**
	 * 获取任务在记录列表中的位置
	 * @param isid
	 */
	private int getNextTaskPoisiton(String isid){
		// Returns the last index holding isid, or -1; callers use this both to find a successor
		// and to remove the entry.
		int poision=-1;
	    for(int i=0;i<recordTaskArr.size();i++){
	    	if(isid.equals(recordTaskArr.get(i))){
	    		poision=i;
	    	}
	    }
	     return poision;
	}

	@Override
	public void onDestroy() {
		// Each remaining task's handler is stopped and cancelled so no transfer keeps running
		// after the service is gone.
		Iterator<Map.Entry<String, LodingObject>> iter = downloaders.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, LodingObject> entry = iter.next();
			Object key = entry.getKey();
			// Every task is stored as paused, so a later continueDownload can resume it. The map
			// is cleared after this loop.
			dao.updateFileState(key.toString(), 2);// 更新状态
			Log.i("onDestroy", String.valueOf(downloaders.get(key.toString()).FileName));
			if (downloaders.get(key.toString()).handler != null) {
				downloaders.get(key.toString()).handler.stop();
				downloaders.get(key.toString()).handler.cancel(true);// 取消任务,release connection
			}
		}
		// The map is static, so clearing it keeps a later instance of the service from finding
		// stale tasks.
		downloaders.clear();
		super.onDestroy();
		stopSelf();
	}
}
