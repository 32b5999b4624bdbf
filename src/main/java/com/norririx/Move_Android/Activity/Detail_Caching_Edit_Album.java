/*
 * Shows the cached entries of one album, identified by the "FID" intent extra, and lets the user
 * switch into an edit mode to select and delete them. onCreate reads the intent extras and sums
 * the download lengths of all FileDao file states into one formatted size. It then loads the
 * album's entries and builds the views, adapter and margins. Finally it starts an HTTP request for
 * album data and decides whether the album header is shown. The request's answer lands in
 * videoHandler, which keeps the raw JSON and the parsed image URL for later use when the header is
 * tapped. Edit mode is tracked in the static tab0Flag and flipped by editViewChange, while the
 * adapter's checkbox callbacks keep the select and delete labels in step with the selection count.
 */
package com.norririx.Move_Android.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.Adapter.CachingAlbumAdapter;
import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.Bean.Vedio_Res_Bean;
import com.norririx.Move_Android.Download.FileDao;
import com.norririx.Move_Android.Interface.OnListViewCheckBoxLinstener;
import com.norririx.Move_Android.Model.Detail_Vedio_Model;
import com.norririx.Move_Android.Model.FileState;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.CacheUitl;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.DisplayUtils;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.Util.SetLayoutMargin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑界面
 */
public class Detail_Caching_Edit_Album extends BaseUmengCountActivity {
    private int displayType;
    private LinearLayout head_rel_album;
    private ImageView negtive_iv;
    /**
     * Public and static so other classes can read the current album id; each onCreate overwrites
     * it.
     */
    public static String fid;
    private LinearLayout title_Back_Image_lin;
    private TextView title_Back_title;
    private TextView add_more_cache;//添加更多缓存
    private View v_line;//分隔线
    /**
     * Points at the most recently created instance; set in onCreate and never cleared here.
     */
    public static Detail_Caching_Edit_Album instance = null;
    /**
     * Static, so it is shared by every instance and keeps its last value after this screen
     * finishes; editViewChange reads and flips it.
     */
    public static boolean tab0Flag = false;
    public static int videoSelectFlag = 0;
    private TextView edit_tv;
    private ListView edit_listview;
    private LinearLayout select_layout;
    private TextView select_tv,delete_tv,cache_tv;
    private List<FileState> newgetFileState;
    private String formatFileSize;
    private String album_name;
    private ArrayList<Vedio_Res_Bean> downLoadingList;
    private CachingAlbumAdapter adapter;
    private List<Vedio_Res_Bean> ress;
    private String dataDirectoryAvailSize1;
    private long download;
    private String downlen;
    private List<Long> longs;
    private Vedio_Res_Bean res;
    private int isFlag;
    private String resultStr;
    private String albumImageUrl;
    private List<Vedio_Res_Bean> resInfos;
    /**
     * Starts at 0 and only grows while onCreate sums the download lengths; a second onCreate on
     * the same object would add on top.
     */
    private long downloadlen=0;
    private FileDao fileDao;
    private  DialogShow dialogShow=null;
    /**
     * Stays null until videoHandler receives a response, so a header tap before that passes a null
     * "albumImageUrl" extra.
     */
    private String imageAlnumUrl;//通过专辑id获取专辑的图片
    /* 响应 HTTP 请求的Handler */
    String resultStrMsg="";

    /**
     * Built on the thread that creates the activity, so handleMessage runs there too; msg.what is
     * ignored and any message with a "jsonStr" entry is parsed.
     */
    Handler videoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages without "jsonStr" leave resultStrMsg and imageAlnumUrl at their previous
            // values.
            if (msg.getData().getString("jsonStr") != null) {
                resultStrMsg = msg.getData().getString("jsonStr") ;

                LogFactory.createLog("leba").e("resultStrMsg----:"+resultStrMsg);
                ResolveData resolveData = new ResolveData();//json解析的类
                // Parsing depends on isFlag from the intent, so the same JSON can yield a
                // different model when that extra differs.
                Detail_Vedio_Model returnVedio = resolveData.returnVedio(resultStrMsg, isFlag);
                imageAlnumUrl = returnVedio.imageUrl;//获取返回json当中的图片地址
            }
        }
    };
    /**
     * 无缓存文件时隐藏编辑按钮
     */
    Handler editHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Must equal the what value posted from onResume; no other value is handled.
                case 0xff000000:
                {
                    edit_tv.setVisibility(View.GONE);
                    break;
                }

            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.detail_caching_edit_album);
        longs=new ArrayList<Long>();
        res=new Vedio_Res_Bean();
        instance=this;
        fid = getIntent().getStringExtra("FID");
        resultStr=getIntent().getStringExtra("resultStr");
        // Defaults to 0 when the caller omits "isFlag".
        isFlag=getIntent().getIntExtra("isFlag",0);
        albumImageUrl=getIntent().getStringExtra("albumImageUrl");
        LogFactory.createLog("leba").e("fid----:" + fid + "-----resultStr----:" + resultStr+"-----isFlag----:" + isFlag + "----:albumImageUrl----:" + albumImageUrl);

        dialogShow=new DialogShow(this);
        fileDao = new FileDao(getApplicationContext());


          newgetFileState = fileDao.NewgetFileState(0,1,2,4);
         for(FileState file:newgetFileState){
            // Each call reuses the previous result as its receiver; the initial new Vedio_Res_Bean
            // only exists so there is an object to call it on.
            res = res.FileState2vedio_res_bean(file);
            downlen = res.getDownlength();
            // A null or non-numeric length makes Long.parseLong throw NumberFormatException, which
            // aborts onCreate.
            download = Long.parseLong(downlen);
            longs.add(download);
        }
        // Example: lengths 300 and 700 give downloadlen 1000, which formatFileSize turns into a
        // readable size string.
        for(long down:longs){
            downloadlen += down;
        }

        formatFileSize = Formatter.formatFileSize(getApplicationContext(), downloadlen);
        // ress is the list handed to the adapter, while resInfos gets its own ArrayList holding
        // the same elements. Removing items from one list does not shrink the other.
        ress = fileDao.getDownLoadingListByFid(fid);

        resInfos =new  ArrayList<Vedio_Res_Bean>();
        for(Vedio_Res_Bean res : ress){
            resInfos.add(res);
        }

        album_name=fileDao.findAlbumNameByFid(fid);
        downLoadingList = (ArrayList<Vedio_Res_Bean>) fileDao.getDownLoadingList();
        dataDirectoryAvailSize1=CacheUitl
                .getDataDirectoryAvailSize1(getApplicationContext());
        // initView must run first: it reads formatFileSize and dataDirectoryAvailSize1 computed
        // above, and initEvent, initMargin and initData all use the views it finds.
        initView();
        initEvent();
        initMargin();
        // Asynchronous; the answer reaches videoHandler after onCreate has returned.
        dataRequest();//请求专辑数据
        initData();

    }
    /**
     * 请求专辑数据
     */
    private void dataRequest(){
        // With a null or empty fid no request is made, so resultStrMsg stays "" and imageAlnumUrl
        // stays null.
        if (fid!=null&&!"".equals(fid)){
            JSONObject jsonObject =new JSONObject();
            try {
                jsonObject.put("id", fid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogFactory.createLog("leba").e("fid----:" + fid);
            // The values 3 and 90001 are just packed into the request parameters; videoHandler
            // does not check the what value it receives.
            getAllDataAndShowUI(jsonObject, 3, 90001, "/cs/video");
        }
    }

    /**
     * 发起网络请求，结果交由videoHandler处理
     */
    private void getAllDataAndShowUI(JSONObject jsonObj, int FuncInteger, int handleMessageWhat, String urlPath) {
        // GsonUtil packs the JSON body, function code, message code and path into one JSON string,
        // which is given to AsyncTaskHttpRequest together with this activity and videoHandler.
        new AsyncTaskHttpRequest(this, videoHandler, GsonUtil.bean2json(GsonUtil
                .asyncTaskJsonObjectParameters(jsonObj, FuncInteger, handleMessageWhat, urlPath)));
    }

    /**
     * 初始化图片，判断图片是否显示
     */
    private void initData() {
        //获取显示类型
        List<Vedio_Res_Bean> ress1 = fileDao.getDownLoadingListByFid(fid);
        // The first entry's showType decides header visibility for the whole album, so the list
        // for fid is expected to hold at least one entry.
        int displayType = ress1.get(0).getShowType();
        if(displayType==0){
            head_rel_album.setVisibility(View.GONE);
        }else{
            head_rel_album.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取adapter的ress集合
     */
    public  List<Vedio_Res_Bean> getResInfos(){
        // Returns the field itself, so callers see and can change the same list.
        return resInfos;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so coming back after the last file is gone hides the edit
        // button. The message is queued and handled after onResume returns.
        boolean hasNoList = fileDao.hasNoFileList();
        if (hasNoList){
            Message message = Message.obtain();
            message.what = 0xff000000;
            editHandler1.sendMessage(message);
        }
    }

    private void initView() {
        edit_tv=(TextView) findViewById(R.id.tv_base_title_layout_right);
        edit_tv.setText(R.string.editor);
        // initView is the only shown place that makes edit_tv visible; both handlers only hide it.
        edit_tv.setVisibility(View.VISIBLE);
        title_Back_Image_lin=(LinearLayout) findViewById(R.id.ll_person_center_title_back);
        edit_listview=(ListView) findViewById(R.id.edit_listview);
        title_Back_title=(TextView) findViewById(R.id.tv_base_title_layout_title);
        select_layout=(LinearLayout) this.findViewById(R.id.select_ll);
        select_tv=(TextView) this.findViewById(R.id.select_tv);
        delete_tv=(TextView) this.findViewById(R.id.delete_tv);
        cache_tv=(TextView) this.findViewById(R.id.cache_tv);
        // Produces "已缓存<total>,剩余<free>可用空间" ("cached <total>, <free> space left"), using the two
        // sizes prepared in onCreate.
        cache_tv.setText("已缓存"+formatFileSize+",剩余"+dataDirectoryAvailSize1+"可用空间");
        head_rel_album=(LinearLayout) findViewById(R.id.head_rel_album);
        negtive_iv=(ImageView) findViewById(R.id.negtive_iv1);
        add_more_cache=(TextView) findViewById(R.id.add_more_cache);
        v_line=findViewById(R.id.cache_line);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        float scaledDensity = displayMetrics.scaledDensity;
        add_more_cache.setTextSize(DisplayUtils.px2sp(getApplicationContext(),30));
    }
    /**
     * 设置Margin
     */
    private void initMargin(){
        new SetLayoutMargin().setLinearLayout(negtive_iv,130, 130 ,20,20 ,20 ,20)
                .setHeight(cache_tv, 46)
                .setHeight(v_line, 54)
                .setHeight(select_layout, 90);

    }

    private void initEvent() {
        title_Back_Image_lin.setOnClickListener(clickListener);
        edit_tv.setOnClickListener(clickListener);
        select_tv.setOnClickListener(clickListener);
        delete_tv.setOnClickListener(clickListener);
        title_Back_title.setText(album_name);
        // The adapter gets ress, so deletions go through that list, not through resInfos.
        adapter=new CachingAlbumAdapter(this, (ArrayList<Vedio_Res_Bean>) ress,fid);
        // The listener is attached before the list is shown, so the first checkbox change already
        // updates the labels.
        adapter.setOnListViewCheckBoxListener(checkBoxLinstener);
        adapter.setIsShow(false);
        edit_listview.setAdapter(adapter);
        head_rel_album.setOnClickListener(clickListener);

    }

    /**
     * Entering edit mode shows the selection bar, hides the size line and header, and turns on
     * checkboxes. Leaving edit mode reverses this.
     */
    public void editViewChange(){
        if (tab0Flag==false) {
            tab0Flag=true;
            select_layout.setVisibility(View.VISIBLE);
            cache_tv.setVisibility(View.GONE);
            edit_tv.setText(getResources().getString(R.string.no));
            adapter.setCheckBoxSHow(true);
            adapter.notifyDataSetChanged();
            title_Back_title.setText(album_name);
            edit_tv.setTextColor(getResources().getColor(R.color.text_color_blue));
            head_rel_album.setVisibility(View.GONE);
        } else {
            tab0Flag=false;
            select_layout.setVisibility(View.GONE);
            cache_tv.setVisibility(View.VISIBLE);
            edit_tv.setText(getResources().getString(R.string.editor));
            adapter.setCheckBoxSHow(false);
            adapter.notifyDataSetChanged();
            title_Back_title.setText(album_name);
            edit_tv.setTextColor(getResources().getColor(R.color.text_color_gray_1));
            // Both branches set VISIBLE, and the showType check below then decides the final
            // visibility.
            if(downLoadingList.size()>0){

                head_rel_album.setVisibility(View.VISIBLE);
            }else{
                head_rel_album.setVisibility(View.VISIBLE);
            }
            //获取显示类型
            List<Vedio_Res_Bean> ress1 = fileDao.getDownLoadingListByFid(fid);
            int displayType = ress1.get(0).getShowType();
            if(displayType==0){
                head_rel_album.setVisibility(View.GONE);
            }else{
                head_rel_album.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Keeps select_tv's text in step with the selection: "unselect all" after checkAll, "select
     * all" otherwise. delete_tv shows the delete label followed by the count, e.g. "(3)" for three
     * checked rows.
     */
    OnListViewCheckBoxLinstener checkBoxLinstener=new OnListViewCheckBoxLinstener() {

        @Override
        public void checkNone() {
            select_tv.setText(getResources().getString(
                    R.string.selectAll));
            // Only checkNone also recolors delete_tv: color_2 when nothing is selected, color_1
            // when something is. checkAll and checkSome change only the text.
            if (adapter.getSelectNum()==0) {
                delete_tv.setText(Detail_Caching_Edit_Album.this.getString(R.string.delete));
                delete_tv.setTextColor(getResources().getColor(R.color.pb_orange_color_2));
            } else {
                delete_tv.setText(Detail_Caching_Edit_Album.this.getString(R.string.delete)+"("+adapter.getSelectNum()+")");
                delete_tv.setTextColor(getResources().getColor(R.color.pb_orange_color_1));
            }

        }

        @Override
        public void checkAll() {
            select_tv.setText(getResources().getString(
                    R.string.unselectAll));
            Message message=Message.obtain();

            if (adapter.getSelectNum()==0) {
                delete_tv.setText(Detail_Caching_Edit_Album.this.getString(R.string.delete));
            } else {
                delete_tv.setText(Detail_Caching_Edit_Album.this.getString(R.string.delete)+"("+adapter.getSelectNum()+")");
            }
        }

        @Override
        public void checkSome() {
            select_tv.setText(getResources().getString(
                    R.string.selectAll));
            if (adapter.getSelectNum()==0) {
                delete_tv.setText(Detail_Caching_Edit_Album.this.getString(R.string.delete));
            } else {
                delete_tv.setText(Detail_Caching_Edit_Album.this.getString(R.string.delete)+"("+adapter.getSelectNum()+")");
            }
        }
    };
    View.OnClickListener clickListener=new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.ll_person_center_title_back:
                    finish();
                    break;
                case R.id.tv_base_title_layout_right:
                    editViewChange();

                    break;
                case R.id.select_tv:
                    // The button's current text is the toggle state, so the callbacks above must
                    // keep that text accurate for select-all to flip correctly.
                    if (select_tv.getText().toString().equals(getResources().getString(R.string.selectAll))) {
                        adapter.setCheckAll();
                    } else {
                        adapter.setCheckNone();
                    }
                    break;
                case R.id.delete_tv:
                    // Example: 4 rows with all 4 checked queues the hide message for editHandler.
                    // With an empty ress and nothing checked, both counts are 0, so the message is
                    // sent as well as the toast below.
                    if(adapter.getSelectNum()==ress.size()){
                        Message message= Message.obtain();
                        message.what = 0xab000000;
                        editHandler.sendMessage(message);
                    }
                    int point1 = adapter.getSelectNum();
                    if (point1 == 0) {
                        Toast.makeText(getApplicationContext(),
                                "至少选一个!", Toast.LENGTH_LONG).show();
                    } else {
                        // tab0Flag is left true here, so the next tap on edit_tv takes
                        // editViewChange's leave-edit branch.
                        adapter.setDelete();
                        edit_tv.setText(getResources().getString(R.string.editor));
                        edit_tv.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                        select_layout.setVisibility(View.GONE);
                    }
                    break;
                case R.id.head_rel_album:
                    Intent intent = new Intent();
                    //跳转到专辑界面
                    intent.setClass(getApplicationContext(), TitleCacheFragment.class);
                    intent.putExtra("resourcesid",fid);
                    intent.putExtra("album_name", album_name);
                    intent.putExtra("resultStr", resultStrMsg);
                    intent.putExtra("albumImageUrl", imageAlnumUrl);
                    startActivity(intent);
                    // Requires OfflineCachingActivity.instance to be set; both screens are closed
                    // so the user lands on the new one.
                    OfflineCachingActivity.instance.finish();
                    finish();
                    break;
            }
        }
    };

    /**
     * Declared after clickListener, but clickListener only uses it at click time, when every field
     * initializer has already run.
     */
    Handler editHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0xab000000:
                {
                    edit_tv.setVisibility(View.GONE);
                    select_layout.setVisibility(View.GONE);
                    break;
                }
            }
        }

    };

}
