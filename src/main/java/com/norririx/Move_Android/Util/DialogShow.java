/*
 * Builds, fills and shows the app's custom AlertDialogs. Each public entry point inflates a
 * layout, sets the title, content and button texts and listeners, applies the stored text gravity,
 * and then shows the dialog centred, usually sized as a fraction of the screen width. The instance
 * keeps dialog references (alertWifi, alertWifi1, alertWifi2, alertRedeem) so a later call can
 * dismiss, reuse or replace an earlier dialog. The constructor sets contextType, which decides
 * whether activity or contextFra supplies the inflater, builder and screen size. Methods that take
 * a Context parameter rely on it instead. Instances built with an Activity and a receiver pass
 * download-progress broadcasts through dialogHandler into the static progress views of the
 * progress dialog; at 100 percent the handler unregisters the receiver and sends a follow-up
 * broadcast.
 */
package com.norririx.Move_Android.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.Move_Android.Activity.Detail_VedioFragment;
import com.norririx.Move_Android.Activity.MainTabhostFragment;
import com.norririx.Move_Android.Bean.ContentDataBean;
import com.norririx.Move_Android.Model.UpdateModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Service.DownloadService;
import com.norririx.Move_Android.afinal.FinalBitmap;

/**
 * One instance is meant per host screen or service: every dialog method reads and overwrites the
 * instance's dialog fields, so two dialogs of the same family on one instance replace each other.
 */
public class DialogShow {
    /**
     * Dialog shown by the simpleLayout* family. Each call dismisses the previous one and creates a
     * new one. The context-passed methods also dismiss it before showing their own dialog, so at
     * most one of those dialogs stays on screen.
     */
    private AlertDialog alertWifi = null;
    /**
     * Holds the latest points or order dialog. Each of those methods overwrites it with a new
     * dialog without dismissing the one already held.
     */
    private AlertDialog alertRedeem = null;
    /**
     * Seeded from Constant. When width is still 0, methods refill it either from Constant or from
     * getScreenInfo. Width drives dialog sizes: with width 1080, the 2/3 rule gives 720 px and the
     * 3/4 rule gives 810 px.
     */
    private int height = Constant.PHONE_SCREEN_HEIGHT, width = Constant.PHONE_SCREEN_WIDTH;
    /**
     * Only the value 1 is tested anywhere, so any other value, 3 included, takes the contextFra
     * branch in methods that branch on it.
     */
    private int contextType = 1;// 1为activity，2为fragment, 3为service
    private Activity activity;
    private FragmentActivity contextFra;
    private Service contextSer;
    /**
     * Only "center", "left" and "right" are recognised by textChangeTextGravity. Any other value
     * leaves the gravity defined by the layout.
     */
    private String textTitleGravity = "center";// 标题的内容的居中样式
    private String textContentGravity = "center";// 内容的样式 左对齐、居中、右对齐
    /**
     * Reused across calls of checkWiFiDialogOfService and checkWiFiDialogOfService22. It is
     * created once, with the Context of the first call, and keeps that Context for the life of
     * this instance.
     */
    private AlertDialog alertWifi1 = null;
    /**
     * Replaced by a new dialog on each NoSingleton or image call. Cancel and close listeners read
     * this field at click time, so they dismiss whichever dialog was built most recently.
     */
    private AlertDialog alertWifi2 = null;
    /**
     * Compared with gameId in the image dialog. Like the two ids below, it selects a branch whose
     * visible effect is the same as the other branches.
     */
    private String DE_FRUIT_EVERY_DAY_GMAE_ID = "15032312144506319bae38afed748d77";//天天消水果游戏
    private String MINNA_NO_MAH_JONG_GAME_ID = "150205150944678c921fb3e56b8672c4";//全民麻将游戏
    private String DESTROY_2015_STARS_GAME_ID = "1503270932378176bd7a15386e443ae9";//消灭星星游戏
    /**
     * Created anew on every image-dialog call with that call's Context, with game_1 as both the
     * loading and the failure image.
     */
    private FinalBitmap imageFinalBitmap = null;
    /**
     * Reset to 0 each time showConvertTimeDialog runs and written into its edit box as the
     * starting amount.
     */
    private int convertIntegral = 0;
    /**
     * Static so the progress dialog can publish its views to dialogHandler. They are assigned in
     * simpleLayoutProgressUpdateDalog and written on every progress message, so that dialog must
     * be built before progress broadcasts arrive.
     */
    public static TextView app_downloaded_size;
    public static ProgressBar updateProgressBar;
    /**
     * Message code the receiver posts and dialogHandler switches on.
     */
    private final int updateProgressMsg = 1001;
    /**
     * Shared-preferences key that the checkbox dialog reads and writes.
     */
    public static String showDialogFlag = "showDialogFlag";
    /**
     * Static, so a value set by one instance is also what any other instance forwards as the
     * "register_flag" extra when a download reaches 100 percent.
     */
    public static String tRegisterFlag = null;
    private String showDialog = "showDialog";

    /**
     * Service form: it registers no receiver and leaves activity and contextFra null. From a
     * service, only the methods that take their own Context parameter have what they need.
     */
    public DialogShow(Service context) {
        contextSer = context;
        contextType = 3;
    }

    /**
     * Registers the update receiver at once. It is later unregistered either by
     * unRegisterWifiChangeReceiver or by dialogHandler at 100 percent. Android throws
     * IllegalArgumentException when a receiver that is no longer registered is unregistered again,
     * so only one of these paths should run.
     */
    public DialogShow(Activity context) {
        activity = context;
        contextType = 1;
        registerWifiChangeReceiver();
    }

    /**
     * Same as the Activity constructor, but it also stores showFlag in the static tRegisterFlag.
     * That value is then sent with the completion broadcast.
     */
    public DialogShow(Activity context, String showFlag) {
        activity = context;
        contextType = 1;
        tRegisterFlag = showFlag;
        registerWifiChangeReceiver();
    }

    /**
     * The int argument is not read. This form binds to the activity without registering the update
     * receiver.
     */
    public DialogShow(Activity context, int i) {
        activity = context;
        contextType = 1;
    }

    /**
     * FragmentActivity form: activity stays null. Methods that read activity (progress, update,
     * points and order dialogs) therefore need one of the Activity constructors.
     */
    public DialogShow(FragmentActivity context) {
        contextFra = context;
        contextType = 2;
    }

    /**
     * Affects only dialogs built after the call; a dialog already on screen keeps its gravity.
     */
    public void setTextTitleGravity(String textTitleGravity) {
        this.textTitleGravity = textTitleGravity;
    }

    public void setTextContentGravity(String textContentGravity) {
        this.textContentGravity = textContentGravity;
    }

    /**
     * The activity passed here must be the one that registered updateReceiver in the constructor.
     */
    public void unRegisterWifiChangeReceiver(Activity activity) {
        activity.unregisterReceiver(updateReceiver);// 注销接收器
    }

    /**
     * The action added here must match the one onReceive compares against; otherwise the progress
     * broadcasts are filtered out before they reach the receiver.
     */
    private void registerWifiChangeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.norririx.MoveStation_Android.Update");// 该action为自定义广播的action
        activity.registerReceiver(updateReceiver, filter);
    }

    /**
     * Turns each update broadcast into a Message for dialogHandler, so the view changes run on the
     * handler's thread and not inside onReceive.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.norririx.MoveStation_Android.Update".equals(intent.getAction())) {
                Message updateMessage = new Message();
                updateMessage.what = updateProgressMsg;
                // Missing extras default to 0. The size arrives as a long and is narrowed to int
                // to fit in arg2.
                updateMessage.arg1 = intent.getIntExtra("updatePercent", 0);
                updateMessage.arg2 = (int) intent.getLongExtra("updateSize", 0);
                dialogHandler.sendMessage(updateMessage);
            }
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this DialogShow,
     * so the progress views are updated on that thread.
     */
    Handler dialogHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case updateProgressMsg:
                    // arg1 is treated as a percentage. The completion steps run only when it is
                    // exactly 100: a sequence 40, 98, 100 triggers them once, on the last message.
                    updateProgressBar.setProgress(msg.arg1);
                    // The size is shown exactly as sent, followed by "MB". For example, arg2 12
                    // displays "12MB".
                    app_downloaded_size.setText(msg.arg2 + "MB");
                    if (msg.arg1 == 100) {
                        // Unregistering first stops any further progress messages for this dialog.
                        // The DIALOG broadcast that follows carries tRegisterFlag, which may be
                        // null if the two-argument constructor was never used.
                        activity.unregisterReceiver(updateReceiver);// 注销接收器
                        Intent updateIntent = new Intent();
                        updateIntent.setAction("com.norririx.MoveStation_Android.DIALOG");
                        updateIntent.putExtra("register_flag", tRegisterFlag);
                        activity.sendBroadcast(updateIntent);
                    }
                    break;
            }
        };
    };

    /**
     * Two-button dialog built through simpleLayoutDalog. Confirm dismisses alertWifi and opens a
     * system settings screen, using contextFra when contextType is not 1.
     */
    public AlertDialog checkWiFiDialog(String title, String content) {
        return existTitleConfirmStyleDailog1(title, content, new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                alertWifi.dismiss();
                // SDK 15 and above opens the general settings screen. SDK 14 and below opens the
                // wireless settings screen.
                if (Build.VERSION.SDK_INT > 14) {// API level 高于 14 时打开设置页，否则打开无线设置页
                    if (1 == contextType) {
                        activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
                    } else {
                        contextFra.startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
                } else {
                    if (1 == contextType) {
                        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    } else {
                        contextFra.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                }
            }
        });
    }

    /**
     * Confirm-only form: ifCancel false hides the cancel button and its divider. A null cancelName
     * falls back to the cancel string.
     */
    public AlertDialog ServiceHaveTitleContentConfirmNoCancel(Context context, String titles, String content, String confirmName, OnClickListener onclicklistener) {
        return checkWiFiDialogOfService(context, titles, content, confirmName, null, onclicklistener, false);
    }

    /**
     * Passes null for both button names, so the texts come from string resources, and shows the
     * cancel button.
     */
    public AlertDialog ServiceHaveTitleContentConfirmCancel(Context context, String titles, String content, OnClickListener onclicklistener) {
        return checkWiFiDialogOfService(context, titles, content, null, null, onclicklistener, true);
    }

    /**
     * Same arguments as ServiceHaveTitleContentConfirmCancel, so it builds an identical dialog.
     */
    public AlertDialog ServiceHaveTitleContentConfirmCancel22(Context context, String titles, String content, OnClickListener onclicklistener) {
        return checkWiFiDialogOfService(context, titles, content, null, null, onclicklistener, true);
    }

    /**
     * Builds the dialog from the caller's Context, so it can run where no Activity is bound. The
     * result is shown in the shared alertWifi1 dialog, and each call replaces that dialog's
     * content view.
     */
    public AlertDialog checkWiFiDialogOfService(Context context, String titles, String content, String confirmName, String cancelName, OnClickListener onclicklistener, boolean ifCancel) {
        try {
            // Falls back to Constant here because getScreenInfo reads activity or contextFra, and
            // a service instance has neither.
            if (width == 0) {
                width = Constant.PHONE_SCREEN_WIDTH;
                height = Constant.PHONE_SCREEN_HEIGHT;
            }
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.select_image_layout2, null);
            LinearLayout title_lin = (LinearLayout) view.findViewById(R.id.select_image_layout2_title_lin);
            TextView title_txt = (TextView) view.findViewById(R.id.select_image_layout2_title);
            TextView content_txt = (TextView) view.findViewById(R.id.select_image_layout2_content);
            TextView confirm_btn = (TextView) view.findViewById(R.id.confirm_btn);
            View views = view.findViewById(R.id.bottom_view);
            TextView cancle_btn = (TextView) view.findViewById(R.id.cancle_btn);

            textChangeTextGravity(title_txt, textTitleGravity);
            textChangeTextGravity(content_txt, textContentGravity);

            // Only an exact empty string hides the title row. A null title keeps the row visible
            // with blank text.
            if ("".equals(titles)) {
                title_lin.setVisibility(View.GONE);
            } else {
                title_txt.setText(titles);
                title_lin.setVisibility(View.VISIBLE);
            }

            // The divider and the cancel button are shown or hidden together, so the confirm
            // button has no stray separator when it stands alone.
            if (ifCancel) {
                views.setVisibility(View.VISIBLE);
                cancle_btn.setVisibility(View.VISIBLE);
            } else {
                views.setVisibility(View.GONE);
                cancle_btn.setVisibility(View.GONE);
            }

            if (confirmName != null) {
                confirm_btn.setText(confirmName);
            } else {
                cancle_btn.setText(context.getResources().getString(R.string.yes));
            }

            // Runs after the confirmName branch, so it decides the cancel button's final text:
            // cancelName if given, otherwise the cancel string.
            if (cancelName != null) {
                cancle_btn.setText(cancelName);
            } else {
                cancle_btn.setText(context.getResources().getString(R.string.cancel));
            }
            confirm_btn.setOnClickListener(onclicklistener);
            // Besides dismissing, it sets the static AsyncTaskHttpRequest.dialogFlag to true,
            // which is visible to any code reading that flag.
            cancle_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertWifi1.dismiss();
                    AsyncTaskHttpRequest.dialogFlag = true;
                }
            });

            content_txt.setText(content);

            // The activity-family dialog is dismissed first, so it is not left under this one.
            if (alertWifi != null) {
                alertWifi.dismiss();
            }
            // Created only on the first call. Later calls reuse the same dialog and its original
            // Context and swap only the content view.
            if (alertWifi1 == null) {
                alertWifi1 = new AlertDialog.Builder(context).create();
            }

            // Not cancelable: Back and outside touches do nothing, so only the buttons close it.
            alertWifi1.setCancelable(false);
            Window dialogWindow = alertWifi1.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            dialogWindow.setAttributes(lp);
            // AlertDialog installs its own content in its window on the first show, so the custom
            // view and size are applied after show to replace that default. For example, width 720
            // gives a 480 px wide dialog.
            alertWifi1.show();
            alertWifi1.getWindow().setLayout(width * 2 / 3, LayoutParams.WRAP_CONTENT);
            alertWifi1.getWindow().setContentView(view);
            view.requestFocus();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        // On a first call that fails before the dialog is created, this returns null.
        return alertWifi1;
    }

    /**
     * Same flow as checkWiFiDialogOfService, but it uses the select_image_layout22 layout and logs
     * at its start and end. Cancel-button visibility is never changed here, so it stays as the
     * layout defines it.
     */
    public AlertDialog checkWiFiDialogOfService22(Context context, String titles, String content, String confirmName, String cancelName, OnClickListener onclicklistener, boolean ifCancel) {
        try {
            if (width == 0) {
                width = Constant.PHONE_SCREEN_WIDTH;
                height = Constant.PHONE_SCREEN_HEIGHT;
            }
            // Paired with the "alert_end" log below; if only the start entry appears, the dialog
            // failed somewhere in between.
            LogFactory.createLog().e("alert_start");
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.select_image_layout22, null);
            LinearLayout title_lin = (LinearLayout) view.findViewById(R.id.select_image_layout2_title_lin);
            TextView title_txt = (TextView) view.findViewById(R.id.select_image_layout2_title);
            TextView content_txt = (TextView) view.findViewById(R.id.select_image_layout2_content);
            TextView confirm_btn = (TextView) view.findViewById(R.id.confirm_btn);
            TextView cancle_btn = (TextView) view.findViewById(R.id.cancle_btn);

            textChangeTextGravity(title_txt, textTitleGravity);
            textChangeTextGravity(content_txt, textContentGravity);

            if ("".equals(titles)) {
                title_lin.setVisibility(View.GONE);
            } else {
                title_txt.setText(titles);
                title_lin.setVisibility(View.VISIBLE);
            }

            if (confirmName != null) {
                confirm_btn.setText(confirmName);
            } else {
                cancle_btn.setText(context.getResources().getString(R.string.yes));
            }

            if (confirmName != null) {
                cancle_btn.setText(cancelName);
            } else {
                cancle_btn.setText(context.getResources().getString(R.string.cancel));
            }
            confirm_btn.setOnClickListener(onclicklistener);
            cancle_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertWifi1.dismiss();
                    AsyncTaskHttpRequest.dialogFlag = true;
                }
            });

            // The content is plain text; unlike the NoSingleton variants, HTML is not interpreted.
            content_txt.setText(content);

            if (alertWifi != null) {
                alertWifi.dismiss();
            }
            if (alertWifi1 == null) {
                alertWifi1 = new AlertDialog.Builder(context).create();
            }
            alertWifi1.setCancelable(false);
            Window dialogWindow = alertWifi1.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            dialogWindow.setAttributes(lp);
            alertWifi1.show();
            alertWifi1.getWindow().setLayout(width * 2 / 3, LayoutParams.WRAP_CONTENT);
            alertWifi1.getWindow().setContentView(view);
            view.requestFocus();
            LogFactory.createLog().e("alert_end");
        } catch (OutOfMemoryError e) {
            LogFactory.createLog().e("OutOfMemoryError");
            e.printStackTrace();
        }

        return alertWifi1;
    }

    /**
     * Passes cancelName null and ifCancel true. Clicks on the cancel button go to the caller's
     * listener rather than to a built-in dismiss.
     */
    public AlertDialog ServiceHaveTitleContentConfirmYesCancelNoSingletonHaveCheckBox(Context context, String titles, ContentDataBean content, String confirmName, OnClickListener onclicklistener, OnClickListener onCancelClickListener) {
        return checkWiFiDialogOfServiceNoSingletonCheckBox(context, titles, content, confirmName, null, onclicklistener, onCancelClickListener, true);
    }

    /**
     * Builds a new dialog in alertWifi2 on each call. The message is assembled from the bean's
     * fields, and a checkbox mirrors the showDialogFlag preference. The caller's listeners decide
     * what both buttons do, and confirm can find its dialog through the tag.
     */
    public AlertDialog checkWiFiDialogOfServiceNoSingletonCheckBox(Context context, String titles,
                                                                   final ContentDataBean content, String confirmName, String cancelName,
                                                                   final OnClickListener onclicklistener, OnClickListener cancelClickListener,
                                                                   boolean ifCancel) {
        try {
            if (width == 0) {
                width = Constant.PHONE_SCREEN_WIDTH;
                height = Constant.PHONE_SCREEN_HEIGHT;
            }
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.select_image_layout4, null);
            LinearLayout title_lin = (LinearLayout) view.findViewById(R.id.select_image_layout2_title_lin);
            TextView title_txt = (TextView) view.findViewById(R.id.select_image_layout2_title);
            TextView content_txt = (TextView) view.findViewById(R.id.select_image_layout2_content);
            TextView confirm_btn = (TextView) view.findViewById(R.id.confirm_btn);
            final CheckBox checkBox = (CheckBox) view.findViewById(R.id.show_dialog_flag);
            View views = view.findViewById(R.id.bottom_view);
            TextView cancle_btn = (TextView) view.findViewById(R.id.cancle_btn);

            textChangeTextGravity(title_txt, textTitleGravity);
            textChangeTextGravity(content_txt, textContentGravity);

            if ("".equals(titles)) {
                title_lin.setVisibility(View.GONE);
            } else {
                title_txt.setText(titles);
                title_lin.setVisibility(View.VISIBLE);
            }

            if (ifCancel) {
                views.setVisibility(View.VISIBLE);
                cancle_btn.setVisibility(View.VISIBLE);
            } else {
                views.setVisibility(View.GONE);
                cancle_btn.setVisibility(View.GONE);
            }

            // Only an exact empty string falls back to the "yes" string; null is passed to
            // setText.
            if (!"".equals(confirmName)) {
                confirm_btn.setText(confirmName);
            } else {
                confirm_btn.setText(context.getResources().getString(R.string.yes));
            }

            if (cancelName != null) {
                cancle_btn.setText(cancelName);
            } else {
                cancle_btn.setText(context.getResources().getString(R.string.cancel));
            }

            // The flag is written as false before it is read, so the read that follows returns
            // false and the box starts checked on every build.
            AppData.sp().edit().putBoolean(showDialogFlag, false).commit();
            if (!AppData.sp().getBoolean(showDialogFlag, true)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            confirm_btn.setOnClickListener(onclicklistener);
            cancle_btn.setOnClickListener(cancelClickListener);
            // The listener ignores isChecked and works from the stored flag, so the preference
            // ends up as the inverse of the box. Trace: the box starts checked with false stored;
            // a tap unchecks it, the false branch re-sets an already unchecked box (no second
            // callback) and stores true.
            checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (!AppData.sp().getBoolean(showDialogFlag, true)) {
                        checkBox.setChecked(false);
                        AppData.sp().edit().putBoolean(showDialogFlag, true).commit();
                    } else {
                        checkBox.setChecked(true);
                        AppData.sp().edit().putBoolean(showDialogFlag, false).commit();
                    }
                }
            });
            // Java string concatenation turns a null field into the text "null" in the message.
            content_txt.setText(content.getContent1() + content.getData1() + content.getContent2() + content.getData2() + content.getContent3());

            if (alertWifi != null) {
                alertWifi.dismiss();
            }
            // Device models whose name starts with "MI" use MainTabhostFragment.myActivity as the
            // builder context; all other models use the Context passed in.
            String phonexh = android.os.Build.MODEL;
            LogFactory.createLog("dc").e("phonexh " + phonexh);
            if (phonexh.startsWith("MI")) {// 小米手机
                LogFactory.createLog("dc").e("phonexh " + phonexh);
                alertWifi2 = new AlertDialog.Builder(MainTabhostFragment.myActivity).create();
            } else {
                alertWifi2 = new AlertDialog.Builder(context).create();
                LogFactory.createLog("dc").e("phonexh " + phonexh);
            }

            // Non-cancelable, so the dialog closes only through the caller's listeners or the
            // confirm button's tag.
            alertWifi2.setCancelable(false);
            alertWifi2.show();// 这两行代码一定要写在下面进行设置的代码上方
            Window dialogWindow = alertWifi2.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            dialogWindow.setAttributes(lp);
            // Applied after show, for the same reason as in the other dialogs: width 1080 gives
            // 720 px wide, with height following the content.
            dialogWindow.setLayout(width * 2 / 3, LayoutParams.WRAP_CONTENT);
            alertWifi2.getWindow().setContentView(view);// 此处一定要放下面
            view.requestFocus();

            // The confirm listener receives the button as its View, so it can call getTag to reach
            // this dialog and dismiss it.
            confirm_btn.setTag(alertWifi2);// 将alertWifi2作为tag封装到confirm_btn中
            LogFactory.createLog("dc").e("phonexh " + phonexh);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return alertWifi2;
    }

    /**
     * Passes an empty cancelName and ifCancel false, so the cancel button is hidden and only
     * confirm is shown.
     */
    public AlertDialog ServiceHaveTitleContentConfirmNoCancelNoSingleton(Context context, String titles, String content, String confirmName, OnClickListener onclicklistener) {
        return checkWiFiDialogOfServiceNoSingleton(context, titles, content, confirmName, "", onclicklistener, false);
    }

    /**
     * Adds gameId and imageUrl, which routes to the full-screen image dialog overload.
     */
    public AlertDialog ServiceHaveTitleContentConfirmNoCancelNoSingleton(Context context, String titles, String content, String confirmName, OnClickListener onclicklistener, String gameId, String imageUrl) {
        return checkWiFiDialogOfServiceNoSingleton(context, titles, content, confirmName, "", onclicklistener, false, gameId, imageUrl);
    }

    /**
     * Same window handling as the checkbox variant, but the message is HTML and the built-in
     * cancel button dismisses the current alertWifi2.
     */
    public AlertDialog checkWiFiDialogOfServiceNoSingleton(Context context, String titles, String content, String confirmName, String cancelName, OnClickListener onclicklistener, boolean ifCancel) {
        try {
            if (width == 0) {
                width = Constant.PHONE_SCREEN_WIDTH;
                height = Constant.PHONE_SCREEN_HEIGHT;
            }
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.select_image_layout2, null);
            LinearLayout title_lin = (LinearLayout) view.findViewById(R.id.select_image_layout2_title_lin);
            TextView title_txt = (TextView) view.findViewById(R.id.select_image_layout2_title);
            TextView content_txt = (TextView) view.findViewById(R.id.select_image_layout2_content);
            TextView confirm_btn = (TextView) view.findViewById(R.id.confirm_btn);
            View views = view.findViewById(R.id.bottom_view);
            TextView cancle_btn = (TextView) view.findViewById(R.id.cancle_btn);

            textChangeTextGravity(title_txt, textTitleGravity);
            textChangeTextGravity(content_txt, textContentGravity);

            if ("".equals(titles)) {
                title_lin.setVisibility(View.GONE);
            } else {
                title_txt.setText(titles);
                title_lin.setVisibility(View.VISIBLE);
            }

            if (ifCancel) {
                views.setVisibility(View.VISIBLE);
                cancle_btn.setVisibility(View.VISIBLE);
            } else {
                views.setVisibility(View.GONE);
                cancle_btn.setVisibility(View.GONE);
            }

            if (confirmName != null) {
                confirm_btn.setText(confirmName);
            } else {
                cancle_btn.setText(context.getResources().getString(R.string.yes));
            }

            if (confirmName != null) {
                cancle_btn.setText(cancelName);
            } else {
                cancle_btn.setText(context.getResources().getString(R.string.cancel));
            }
            confirm_btn.setOnClickListener(onclicklistener);
            cancle_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertWifi2.dismiss();
                    AsyncTaskHttpRequest.dialogFlag = true;
                }
            });
            // Html.fromHtml renders tags in the content; plain text passes through as typed.
            content_txt.setText(Html.fromHtml(content));

            if (alertWifi != null) {
                alertWifi.dismiss();
            }
            String phonexh = android.os.Build.MODEL;
            LogFactory.createLog("dc").e("phonexh " + phonexh);
            // Same model check as in the checkbox variant, choosing between myActivity and the
            // given Context.
            if (phonexh.startsWith("MI")) {// 小米手机
                LogFactory.createLog("dc").e("phonexh " + phonexh);
                alertWifi2 = new AlertDialog.Builder(MainTabhostFragment.myActivity).create();
            } else {
                alertWifi2 = new AlertDialog.Builder(context).create();
                LogFactory.createLog("dc").e("phonexh " + phonexh);
            }

            alertWifi2.setCancelable(false);
            alertWifi2.show();// 这两行代码一定要写在下面进行设置的代码上方
            Window dialogWindow = alertWifi2.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            dialogWindow.setAttributes(lp);
            dialogWindow.setLayout(width * 2 / 3, LayoutParams.WRAP_CONTENT);
            alertWifi2.getWindow().setContentView(view);// 此处一定要放下面
            view.requestFocus();

            confirm_btn.setTag(alertWifi2);// 将alertWifi2作为tag封装到confirm_btn中
            LogFactory.createLog("dc").e("phonexh " + phonexh);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return alertWifi2;
    }

    /**
     * Shows a remote image as the clickable confirm area and hides every text part. The window is
     * sized to full width at a 720:1280 ratio. The builder context is always
     * MainTabhostFragment.myActivity, whatever Context is passed.
     */
    public AlertDialog checkWiFiDialogOfServiceNoSingleton(Context context, String titles, String content, String confirmName, String cancelName, OnClickListener onclicklistener, boolean ifCancel, String gameId, String imageUrl) {
        LogFactory.createLog("ds1").e("imageUrl " + imageUrl);
        try {
            if (width == 0) {
                width = Constant.PHONE_SCREEN_WIDTH;
                height = Constant.PHONE_SCREEN_HEIGHT;
            }

            // Images load asynchronously into confirm_btn. game_1 stays visible while loading and
            // after a failure.
            imageFinalBitmap = FinalBitmap.create(context);
            imageFinalBitmap.configLoadingImage(R.drawable.game_1);
            imageFinalBitmap.configLoadfailImage(R.drawable.game_1);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.select_image_layout33, null);
            RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.dialog_bg);
            View upDownLine = view.findViewById(R.id.up_down_line);
            LinearLayout title_lin = (LinearLayout) view.findViewById(R.id.select_image_layout2_title_lin);
            TextView title_txt = (TextView) view.findViewById(R.id.select_image_layout2_title);
            TextView content_txt = (TextView) view.findViewById(R.id.select_image_layout2_content);
            ImageView confirm_btn = (ImageView) view.findViewById(R.id.confirm_btn);
            View views = view.findViewById(R.id.bottom_view);
            TextView cancle_btn = (TextView) view.findViewById(R.id.cancle_btn);
            Button close_btn = (Button) view.findViewById(R.id.close_btn);

            // Only the cancel button's text changes here, and the cancel button is hidden further
            // down in every case.
            if (confirmName == null) {
                cancle_btn.setText(context.getResources().getString(R.string.yes));
            }

            if (confirmName != null) {
                cancle_btn.setText(cancelName);
            } else {
                cancle_btn.setText(context.getResources().getString(R.string.cancel));
            }

            LogFactory.createLog("ds").e("游戏或者应用  id " + gameId);
            textChangeTextGravity(title_txt, textTitleGravity);
            textChangeTextGravity(content_txt, textContentGravity);

            if ("".equals(titles)) {
                title_lin.setVisibility(View.GONE);
            } else {
                title_txt.setText(titles);
                title_lin.setVisibility(View.VISIBLE);
            }

            if (ifCancel) {
                views.setVisibility(View.VISIBLE);
                cancle_btn.setVisibility(View.VISIBLE);
            } else {
                views.setVisibility(View.GONE);
                cancle_btn.setVisibility(View.GONE);
            }

            // The close button is the only visible way out besides confirm. It dismisses the
            // dialog and sets the static DownloadService.ifjmazDialog to true.
            close_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertWifi2.dismiss();
                    DownloadService.ifjmazDialog = true;
                }
            });

            cancle_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertWifi2.dismiss();
                    AsyncTaskHttpRequest.dialogFlag = true;
                }
            });

            content_txt.setText(Html.fromHtml(content));

            if (alertWifi != null) {
                alertWifi.dismiss();
            }

            // Built from MainTabhostFragment.myActivity with no device check, so that activity
            // must exist when this runs.
            alertWifi2 = new AlertDialog.Builder(MainTabhostFragment.myActivity).create();
            alertWifi2.setCancelable(false);
            alertWifi2.show();// 这两行代码一定要写在下面进行设置的代码上方
            Window dialogWindow = alertWifi2.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            dialogWindow.setAttributes(lp);
            // Height is derived from width in the 720:1280 ratio. For example, width 720 gives
            // 720×1280 and width 1080 gives 1080×1920.
            dialogWindow.setLayout(width, width * 1280 / 720);// 这个宽度设置是用来进行全屏设置。

            LogFactory.createLog("jl").e("setLayout");
            // All three id branches and the else branch show the image, hide the same views and
            // attach onclicklistener, so the visible result does not depend on gameId. A null
            // gameId throws here and is caught below.
            if (gameId.equals(DE_FRUIT_EVERY_DAY_GMAE_ID)) {// 表示为 天天消水果游戏
                imageFinalBitmap.display(confirm_btn, imageUrl);
                upDownLine.setVisibility(View.GONE);
                title_lin.setVisibility(View.GONE);
                title_txt.setVisibility(View.GONE);
                content_txt.setVisibility(View.GONE);
                views.setVisibility(View.GONE);
                cancle_btn.setVisibility(View.GONE);
                LogFactory.createLog("ds").e("天天消水果 id " + DE_FRUIT_EVERY_DAY_GMAE_ID);
                confirm_btn.setOnClickListener(onclicklistener);
            } else if (gameId.equals(MINNA_NO_MAH_JONG_GAME_ID)) {//表示为 全民麻将游戏
                imageFinalBitmap.display(confirm_btn, imageUrl);
                upDownLine.setVisibility(View.GONE);
                title_lin.setVisibility(View.GONE);
                title_txt.setVisibility(View.GONE);
                content_txt.setVisibility(View.GONE);
                views.setVisibility(View.GONE);
                cancle_btn.setVisibility(View.GONE);
                LogFactory.createLog("ds").e("全民麻将 id " + DE_FRUIT_EVERY_DAY_GMAE_ID);
                confirm_btn.setOnClickListener(onclicklistener);
            } else if (gameId.equals(DESTROY_2015_STARS_GAME_ID)) {//表示为 消灭星星游戏
                imageFinalBitmap.display(confirm_btn, imageUrl);
                upDownLine.setVisibility(View.GONE);
                title_lin.setVisibility(View.GONE);
                title_txt.setVisibility(View.GONE);
                content_txt.setVisibility(View.GONE);
                views.setVisibility(View.GONE);
                cancle_btn.setVisibility(View.GONE);
                confirm_btn.setOnClickListener(onclicklistener);
                LogFactory.createLog("ds").e("消灭星星2015 id " + DE_FRUIT_EVERY_DAY_GMAE_ID);
            } else {
                imageFinalBitmap.display(confirm_btn, imageUrl);
                LogFactory.createLog("lnj").e("imageUrl " + imageUrl);
                upDownLine.setVisibility(View.GONE);
                title_lin.setVisibility(View.GONE);
                title_txt.setVisibility(View.GONE);
                content_txt.setVisibility(View.GONE);
                views.setVisibility(View.GONE);
                cancle_btn.setVisibility(View.GONE);
                LogFactory.createLog("ds").e("天天消水果 id " + DE_FRUIT_EVERY_DAY_GMAE_ID);
                confirm_btn.setOnClickListener(onclicklistener);
            }

            // Set after the branches so the view is attached with its visibility changes already
            // made.
            alertWifi2.getWindow().setContentView(view);// 此处一定要放下面
            view.requestFocus();

            // The confirm listener can call getTag on the clicked ImageView to reach this dialog.
            confirm_btn.setTag(alertWifi2);// 将alertWifi2作为tag封装到confirm_btn中
            LogFactory.createLog("dc").e("phonexh ");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return alertWifi2;
    }

    /**
     * Title shown, single confirm button that just dismisses, non-cancelable.
     */
    public AlertDialog existTitleMessageStyleDailog(String titles, String content) {
        return simpleLayoutDalog(titles, content, true, true, null, null);
    }

    /**
     * Update dialog with both buttons and cancelable. The default cancel dismisses the dialog and
     * sets Detail_VedioFragment.showDialogFlag.
     */
    public AlertDialog existTitleConfirmStyleDailog(String titles, UpdateModel updateModel, OnClickListener onclicklistener) {
        return simpleLayoutUpdateDalog(titles, updateModel, true, false, onclicklistener, null);
    }

    /**
     * Two-button dialog with title; the default cancel applies.
     */
    public AlertDialog existTitleConfirmStyleDailog1(String titles, String content, OnClickListener onclicklistener) {
        return simpleLayoutDalog(titles, content, true, false, onclicklistener, null);
    }

    /**
     * Progress dialog. Note the listener order: the cancel listener comes before the confirm
     * listener, matching simpleLayoutProgressUpdateDalog.
     */
    public AlertDialog existTitleProgressConfirmStyleDailog(int size, String titles, String content, boolean existTitle, boolean existMessage, OnClickListener onCancelListener, OnClickListener onclicklistener) {
        return simpleLayoutProgressUpdateDalog(size, titles, content, existTitle, existMessage, onCancelListener, onclicklistener);
    }

    /**
     * Single confirm button with title and the caller's listener; the dialog is non-cancelable.
     */
    public AlertDialog existTitleConfirmStyleDailogOneButton(String titles, String content, OnClickListener onclicklistener) {
        return simpleLayoutDalog(titles, content, true, true, onclicklistener, null);
    }

    /**
     * Update dialog with a single confirm button; it is non-cancelable.
     */
    public AlertDialog existTitleConfirmStyleUpdateDailogOneButton(String titles, UpdateModel updateModel, OnClickListener onclicklistener) {
        return simpleLayoutUpdateDalog(titles, updateModel, true, true, onclicklistener, null);
    }

    /**
     * No title, single dismissing button. noTitleMessageStyleDailogOneButton passes the same
     * arguments.
     */
    public AlertDialog noTitleMessageStyleDailog(String content) {
        return simpleLayoutDalog("", content, false, true, null, null);
    }

    public AlertDialog noTitleMessageStyleDailogOneButton(String content) {
        return simpleLayoutDalog("", content, false, true, null, null);
    }

    /**
     * No title, two buttons; the default cancel applies.
     */
    public AlertDialog noTitleConfirmStyleDailog(String content, OnClickListener onclicklistener) {
        return simpleLayoutDalog("", content, false, false, onclicklistener, null);
    }

    /**
     * No title, two buttons, and the caller decides what cancel does.
     */
    public AlertDialog noTitleConfirmStyleDailogs(String content, OnClickListener onclicklistener, OnClickListener onCancleClicklistener) {
        return simpleLayoutDalog("", content, false, false, onclicklistener, onCancleClicklistener);
    }

    /**
     * Routes to the overload with custom button texts. existMessage false gives two buttons, and
     * there cancel always just dismisses.
     */
    public AlertDialog noTitleConfirmStyleDailog(String title, String content, String sureText, String cancleText, OnClickListener onclicklistener, OnClickListener onclicklistenerCancle) {
        return simpleLayoutDalog(title, content, sureText, cancleText, false, false, onclicklistener, onclicklistenerCancle);
    }

    /**
     * Each call dismisses the previous alertWifi and creates a new one from the activity or the
     * fragment activity, so only the latest dialog in this family stays open. existMessage true
     * gives a single non-cancelable button; false gives two buttons and a cancelable dialog.
     */
    public AlertDialog simpleLayoutDalog(String titles, String content, boolean existTitle, boolean existMessage,
                                         OnClickListener onclicklistener, OnClickListener onCancleClicklistener) {
        try {
            if (width == 0)
                getScreenInfo();

            if (alertWifi != null) {
                alertWifi.dismiss();
            }

            LayoutInflater inflater = null;

            if (1 == contextType) {
                inflater = activity.getLayoutInflater();
                // An activity hosted inside another activity has a parent. The builder then uses
                // the parent as its context, so the dialog attaches to the host's window.
                if (activity.getParent() != null)
                    alertWifi = new AlertDialog.Builder(activity.getParent()).create();
                else
                    alertWifi = new AlertDialog.Builder(activity).create();
            } else {
                inflater = contextFra.getLayoutInflater();
                alertWifi = new AlertDialog.Builder(contextFra).create();
            }
            View view = inflater.inflate(R.layout.select_image_layout2, null);

            LinearLayout title_lin = (LinearLayout) view.findViewById(R.id.select_image_layout2_title_lin);
            TextView title_txt = (TextView) view.findViewById(R.id.select_image_layout2_title);
            TextView content_txt = (TextView) view.findViewById(R.id.select_image_layout2_content);
            TextView confirm_btn = (TextView) view.findViewById(R.id.confirm_btn);
            View vl_bottom = view.findViewById(R.id.bottom_view);
            TextView cancle_btn = (TextView) view.findViewById(R.id.cancle_btn);

            textChangeTextGravity(title_txt, textTitleGravity);
            textChangeTextGravity(content_txt, textContentGravity);

            if (existTitle) {
                title_lin.setVisibility(View.VISIBLE);
                title_txt.setText(titles);
            } else {
                title_lin.setVisibility(View.GONE);
            }

            // Single-button mode: the divider and cancel are hidden. With no listener, confirm
            // just dismisses.
            if (existMessage) {
                vl_bottom.setVisibility(View.GONE);
                cancle_btn.setVisibility(View.GONE);
                alertWifi.setCancelable(false);
                if (onclicklistener == null)
                    confirm_btn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            alertWifi.dismiss();
                        }
                    });
                else
                    confirm_btn.setOnClickListener(onclicklistener);

            } else {
                vl_bottom.setVisibility(View.VISIBLE);
                cancle_btn.setVisibility(View.VISIBLE);
                alertWifi.setCancelable(true);

                // A null listener here leaves confirm doing nothing when tapped, while the cancel
                // button still works.
                confirm_btn.setOnClickListener(onclicklistener);
                if (onCancleClicklistener == null) {
                    // Default cancel: it dismisses and sets the static
                    // Detail_VedioFragment.showDialogFlag to true, which any screen reading that
                    // flag will see.
                    cancle_btn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            alertWifi.dismiss();
                            Detail_VedioFragment.showDialogFlag = true;
                        }
                    });
                } else {
                    cancle_btn.setOnClickListener(onCancleClicklistener);
                }
            }

            content_txt.setText(content);
            Window dialogWindow = alertWifi.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            dialogWindow.setAttributes(lp);
            alertWifi.show();// 这两行代码一定要写在下面进行设置的代码上方
            // Two thirds of the screen width: with width 1080 the dialog is 720 px wide.
            alertWifi.getWindow().setLayout(width * 2 / 3, LayoutParams.WRAP_CONTENT);
            alertWifi.getWindow().setContentView(view);
            view.requestFocus();

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return alertWifi;
    }

    /**
     * Download-progress dialog. It publishes its progress bar and downloaded-size text through the
     * static fields that dialogHandler updates. existMessage works in reverse here: false hides
     * both buttons, true shows them. The dialog is non-cancelable either way. The total-size text
     * uses activity resources, so this needs an Activity constructor.
     */
    private AlertDialog simpleLayoutProgressUpdateDalog(int size, String titles, String content, boolean existTitle, boolean existMessage,
                                                        OnClickListener onCancleClicklistener, OnClickListener onclicklistener) {
        try {
            if (width == 0)
                getScreenInfo();

            if (alertWifi != null) {
                alertWifi.dismiss();
            }

            LayoutInflater inflater = null;

            if (1 == contextType) {
                inflater = activity.getLayoutInflater();
                if (activity.getParent() != null)
                    alertWifi = new AlertDialog.Builder(activity.getParent()).create();
                else
                    alertWifi = new AlertDialog.Builder(activity).create();
            } else {
                inflater = contextFra.getLayoutInflater();
                alertWifi = new AlertDialog.Builder(contextFra).create();
            }
            View view = inflater.inflate(R.layout.select_image_layout6, null);

            LinearLayout title_lin = (LinearLayout) view.findViewById(R.id.select_image_layout2_title_lin);
            TextView title_txt = (TextView) view.findViewById(R.id.select_image_layout2_title);
            TextView content_txt = (TextView) view.findViewById(R.id.select_image_layout2_content);
            // Replaces any earlier dialog's views in the static fields, so progress messages only
            // reach the most recently built progress dialog.
            app_downloaded_size = (TextView) view.findViewById(R.id.app_downloaded_size);
            TextView app_total_size = (TextView) view.findViewById(R.id.app_total_size);
            TextView confirm_btn = (TextView) view.findViewById(R.id.confirm_btn);
            TextView cancle_btn = (TextView) view.findViewById(R.id.cancle_btn);

            updateProgressBar = (ProgressBar) view.findViewById(R.id.update_progress);
            // Starts at 0 so the bar does not show an earlier download's value before the first
            // message.
            updateProgressBar.setProgress(0);
            // Overwritten below with the labelled form; this line only fills the view in the
            // meantime.
            app_total_size.setText(size + "");

            textChangeTextGravity(title_txt, textTitleGravity);
            textChangeTextGravity(content_txt, textContentGravity);

            if (existTitle) {
                title_lin.setVisibility(View.VISIBLE);
                title_txt.setText(titles);
            } else {
                title_lin.setVisibility(View.GONE);
            }

            // With both buttons hidden, the confirm listener set here cannot be clicked. The
            // dialog then stays up until it is dismissed in code.
            if (!existMessage) {
                cancle_btn.setVisibility(View.GONE);
                confirm_btn.setVisibility(View.GONE);
                alertWifi.setCancelable(false);
                if (onclicklistener == null)
                    confirm_btn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            alertWifi.dismiss();
                        }
                    });
                else
                    confirm_btn.setOnClickListener(onclicklistener);

            } else {
                cancle_btn.setVisibility(View.VISIBLE);
                confirm_btn.setVisibility(View.VISIBLE);
                alertWifi.setCancelable(false);

                confirm_btn.setOnClickListener(onclicklistener);
                if (onCancleClicklistener == null) {
                    cancle_btn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            alertWifi.dismiss();
                            Detail_VedioFragment.showDialogFlag = true;
                        }
                    });
                } else {
                    cancle_btn.setOnClickListener(onCancleClicklistener);
                }
            }

            content_txt.setText(content);
            // Total size with label and unit. For example, size 25 shows the "total" string
            // followed by "25MB".
            app_total_size.setText(activity.getResources().getString(R.string.total) + size + "MB");
            Window dialogWindow = alertWifi.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            dialogWindow.setAttributes(lp);
            alertWifi.show();// 这两行代码一定要写在下面进行设置的代码上方
            alertWifi.getWindow().setLayout(width * 2 / 3, LayoutParams.WRAP_CONTENT);
            alertWifi.getWindow().setContentView(view);
            view.requestFocus();

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return alertWifi;
    }

    /**
     * Update-prompt dialog filled from the UpdateModel: change log, version and size, a downloaded
     * state, and a warning shown when not on Wi-Fi. Unlike the other activity dialogs, it does not
     * call setLayout, so the window keeps its default width. Resources come from activity, so this
     * needs an Activity constructor.
     */
    private AlertDialog simpleLayoutUpdateDalog(String titles, UpdateModel updateModel, boolean existTitle, boolean existMessage,
                                                OnClickListener onclicklistener, OnClickListener onCancleClicklistener) {
        try {
            if (width == 0)
                getScreenInfo();

            if (alertWifi != null) {
                alertWifi.dismiss();
            }

            LayoutInflater inflater = null;

            if (1 == contextType) {
                inflater = activity.getLayoutInflater();
                if (activity.getParent() != null)
                    alertWifi = new AlertDialog.Builder(activity.getParent()).create();
                else
                    alertWifi = new AlertDialog.Builder(activity).create();
            } else {
                inflater = contextFra.getLayoutInflater();
                alertWifi = new AlertDialog.Builder(contextFra).create();
            }
            View view = inflater.inflate(R.layout.select_image_layout5, null);

            LinearLayout title_lin = (LinearLayout) view.findViewById(R.id.select_image_layout2_title_lin);
            TextView title_txt = (TextView) view.findViewById(R.id.select_image_layout2_title);
            TextView content_txt = (TextView) view.findViewById(R.id.select_image_layout2_content);
            TextView app_version = (TextView) view.findViewById(R.id.app_version);
            TextView app_size = (TextView) view.findViewById(R.id.app_size);
            TextView is_wifi_state = (TextView) view.findViewById(R.id.is_wifi_state);
            TextView confirm_btn = (TextView) view.findViewById(R.id.confirm_btn);
            TextView cancle_btn = (TextView) view.findViewById(R.id.cancle_btn);

            textChangeTextGravity(title_txt, textTitleGravity);
            textChangeTextGravity(content_txt, textContentGravity);

            if (existTitle) {
                title_lin.setVisibility(View.VISIBLE);
                title_txt.setText(titles);
            } else {
                title_lin.setVisibility(View.GONE);
            }

            // Single-button mode: cancel hidden and non-cancelable. With no listener, confirm only
            // dismisses.
            if (existMessage) {
                cancle_btn.setVisibility(View.GONE);
                alertWifi.setCancelable(false);
                if (onclicklistener == null)
                    confirm_btn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            alertWifi.dismiss();
                        }
                    });
                else
                    confirm_btn.setOnClickListener(onclicklistener);

            } else {
                cancle_btn.setVisibility(View.VISIBLE);
                alertWifi.setCancelable(true);

                confirm_btn.setOnClickListener(onclicklistener);
                if (onCancleClicklistener == null) {
                    cancle_btn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            alertWifi.dismiss();
                            Detail_VedioFragment.showDialogFlag = true;
                        }
                    });
                } else {
                    cancle_btn.setOnClickListener(onCancleClicklistener);
                }
            }

            content_txt.setText(updateModel.getChangeLog());
            app_version.setText(activity.getResources().getString(R.string.app_version) + updateModel.getVersion());
            app_size.setText(activity.getResources().getString(R.string.app_size) + updateModel.getSize() + "MB");
            is_wifi_state.setText(activity.getResources().getString(R.string.is_wifi_state));
            // The value 1 marks an already downloaded package. The size line is replaced by the
            // downloaded label in color_ff6c00, and confirm becomes the install text.
            if (updateModel.getIsDownloaded() == 1) {
                app_size.setText(activity.getResources().getString(R.string.downloaded));
                app_size.setTextColor(activity.getResources().getColor(R.color.color_ff6c00));
                confirm_btn.setText(activity.getResources().getString(R.string.immedially_install));
            }
            // The not-on-Wi-Fi notice shows only when AppData reports no Wi-Fi connection.
            if (AppData.getCheckWIFI().isConnectWifi()) {
                is_wifi_state.setVisibility(View.GONE);
            } else {
                is_wifi_state.setVisibility(View.VISIBLE);
            }

            Window dialogWindow = alertWifi.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            dialogWindow.setAttributes(lp);
            alertWifi.show();// 这两行代码一定要写在下面进行设置的代码上方
            // Without a setLayout call, the width comes from the window defaults rather than from
            // the screen width.
            alertWifi.getWindow().setContentView(view);
            view.requestFocus();

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return alertWifi;
    }

    /**
     * Variant with caller-supplied texts. TextUtils.isEmpty is true for both null and "", so any
     * empty text keeps the layout's default. The title text is set even when existTitle hides the
     * row. Cancelable is never set here, so the Dialog default (cancelable) applies.
     */
    private AlertDialog simpleLayoutDalog(String title, String content, String sureText, String cancleText, boolean existTitle,
                                          boolean existMessage, OnClickListener onclicklistener, OnClickListener cancleonclicklistener) {
        try {
            if (width == 0)
                getScreenInfo();

            if (alertWifi != null) {
                alertWifi.dismiss();
            }

            LayoutInflater inflater = null;

            if (1 == contextType) {
                inflater = activity.getLayoutInflater();
                if (activity.getParent() != null)
                    alertWifi = new AlertDialog.Builder(activity.getParent()).create();
                else
                    alertWifi = new AlertDialog.Builder(activity).create();
            } else {
                inflater = contextFra.getLayoutInflater();
                alertWifi = new AlertDialog.Builder(contextFra).create();
            }
            View view = inflater.inflate(R.layout.select_image_layout2, null);

            LinearLayout title_lin = (LinearLayout) view.findViewById(R.id.select_image_layout2_title_lin);
            TextView title_txt = (TextView) view.findViewById(R.id.select_image_layout2_title);
            TextView content_txt = (TextView) view.findViewById(R.id.select_image_layout2_content);
            TextView confirm_btn = (TextView) view.findViewById(R.id.confirm_btn);
            View vl_bottom = view.findViewById(R.id.bottom_view);
            TextView cancle_btn = (TextView) view.findViewById(R.id.cancle_btn);

            textChangeTextGravity(title_txt, textTitleGravity);
            textChangeTextGravity(content_txt, textContentGravity);

            if (existTitle) {
                title_lin.setVisibility(View.VISIBLE);
            } else {
                title_lin.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(title)) {
                title_txt.setText(title);
            }
            if (!TextUtils.isEmpty(content)) {
                content_txt.setText(content);
            }
            if (!TextUtils.isEmpty(sureText)) {
                confirm_btn.setText(sureText);
            }
            if (!TextUtils.isEmpty(cancleText)) {
                cancle_btn.setText(cancleText);
            }

            // Single-button mode: confirm always just dismisses. The onclicklistener argument is
            // ignored on this path.
            if (existMessage) {
                vl_bottom.setVisibility(View.GONE);
                cancle_btn.setVisibility(View.GONE);

                confirm_btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        alertWifi.dismiss();
                    }
                });

            } else {
                vl_bottom.setVisibility(View.VISIBLE);
                cancle_btn.setVisibility(View.VISIBLE);

                confirm_btn.setOnClickListener(onclicklistener);
                // In two-button mode, cancel always just dismisses; cancleonclicklistener is not
                // attached.
                cancle_btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        alertWifi.dismiss();
                    }
                });
            }

            Window dialogWindow = alertWifi.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            dialogWindow.setAttributes(lp);
            alertWifi.show();// 这两行代码一定要写在下面进行设置的代码上方
            alertWifi.getWindow().setLayout(width * 2 / 3, LayoutParams.WRAP_CONTENT);
            alertWifi.getWindow().setContentView(view);
            view.requestFocus();

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return alertWifi;
    }

    // 设置标题内容的居中样式
    private void textChangeTextGravity(TextView tv, String gravity) {
        if ("center".equals(gravity))
            tv.setGravity(Gravity.CENTER);
        else if ("left".equals(gravity))
            tv.setGravity(Gravity.LEFT);
        else if ("right".equals(gravity))
            tv.setGravity(Gravity.RIGHT);
    }

    /**
     * Points-conversion dialog. It shows remaining points as total minus consumed and a rate line
     * of 60 divided by iConvertRatio. All four buttons come from the caller, who reads and changes
     * the edit box through their own views. Integer division applies: a ratio of 7 shows 8. A
     * ratio of 0 throws ArithmeticException, which the catch below swallows.
     */
    public AlertDialog showConvertTimeDialog(GetInfor getInfo, int iConvertRatio, OnClickListener add, OnClickListener reduce, OnClickListener define, OnClickListener cancle) {
        try {
            if (width == 0)
                getScreenInfo();
            LayoutInflater inflater = activity.getLayoutInflater();
            View view = inflater.inflate(R.layout.integral_convert_surf_dialog, null);
            Button cancelBtn = (Button) view.findViewById(R.id.close);
            Button trueBtn = (Button) view.findViewById(R.id.yes);
            Button addBtn = (Button) view.findViewById(R.id.add_btn);
            Button reduceBtn = (Button) view.findViewById(R.id.reduce_btn);
            TextView editFlag = (TextView) view.findViewById(R.id.edit_flag);
            TextView leftIntegral = (TextView) view.findViewById(R.id.left_integral);
            // Remaining points: for example, 500 total and 120 consumed show 380 after the surplus
            // label.
            leftIntegral.setText(activity.getResources().getString(R.string.surplus_integral) + (getInfo.returnTotTotalPoints() - getInfo.returnTotalConsumePoints()));
            editFlag.setText(activity.getResources().getString(R.string.flag1) + 60 / iConvertRatio + activity.getResources().getString(R.string.flag2));
            final EditText editConvertIntegral = (EditText) view.findViewById(R.id.convert_time_edit);
            convertIntegral = 0;
            editConvertIntegral.setText(convertIntegral + "");
            // Overwrites alertRedeem without dismissing a dialog it may already hold.
            alertRedeem = new AlertDialog.Builder(activity).create();

            Window dialogWindow = alertRedeem.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            dialogWindow.setAttributes(lp);

            // This second inflation is only set as the builder view before show. The
            // setContentView after show replaces it with view, whose buttons are the ones wired
            // below.
            View v = inflater.inflate(R.layout.integral_convert_surf_dialog, null);
            alertRedeem.setView(v);
            alertRedeem.show();// 这两行代码一定要写在下面进行设置的代码上方

            alertRedeem.getWindow().setLayout(width * 3 / 4, LayoutParams.WRAP_CONTENT);
            alertRedeem.getWindow().setContentView(view);// 此处一定要放下面
            view.requestFocus();
            // Wired after show; that is fine, because these buttons belong to view, which is now
            // the window content.
            cancelBtn.setOnClickListener(cancle);
            trueBtn.setOnClickListener(define);
            addBtn.setOnClickListener(add);
            reduceBtn.setOnClickListener(reduce);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return alertRedeem;
    }

    /**
     * Time-over dialog with two caller-defined buttons. It is non-cancelable, so one of those
     * listeners must dismiss it.
     */
    public AlertDialog showTimeOverDialog(OnClickListener define, OnClickListener cancle) {
        try {
            if (width == 0)
                getScreenInfo();
            LayoutInflater inflater = activity.getLayoutInflater();
            View view = inflater.inflate(R.layout.time_out_layout, null);
            Button btn_time_rent_glass = (Button) view.findViewById(R.id.btn_time_rent_glass);
            Button btn_time_ignore = (Button) view.findViewById(R.id.btn_time_ignore);
            alertRedeem = new AlertDialog.Builder(activity).create();

            Window dialogWindow = alertRedeem.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            dialogWindow.setAttributes(lp);

            View v = inflater.inflate(R.layout.time_out_layout, null);
            alertRedeem.setView(v);
            alertRedeem.setCancelable(false);
            alertRedeem.show();// 这两行代码一定要写在下面进行设置的代码上方

            // Uses Constant.PHONE_SCREEN_WIDTH directly rather than the width field. For example,
            // 1080 gives 810 px.
            alertRedeem.getWindow().setLayout(Constant.PHONE_SCREEN_WIDTH * 3 / 4, LayoutParams.WRAP_CONTENT);
            LogFactory.createLog("leba").e("width---" + Constant.PHONE_SCREEN_WIDTH + "---heigt---" + height);
            alertRedeem.getWindow().setContentView(view);// 此处一定要放下面
            view.requestFocus();
            btn_time_ignore.setOnClickListener(cancle);
            btn_time_rent_glass.setOnClickListener(define);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return alertRedeem;
    }

    /**
     * Order-success dialog. It shows a device code taken from the phone argument, the lease time
     * and count, and the amount converted to yuan. Only the caller's single button can close it.
     */
    public AlertDialog showOrdersuccessDialog(int paytype, int amount, int buyNumber, String leaseTime, String phone, OnClickListener cancle) {
        try {
            if (width == 0)
                getScreenInfo();
            alertRedeem = new AlertDialog.Builder(activity).create();
            String devicePhone = "0000";
            LayoutInflater inflater = activity.getLayoutInflater();
            View view = inflater.inflate(R.layout.order_success_layout, null);

            Button btn_order_scucess_glass = (Button) view.findViewById(R.id.btn_order_scucess_glass);
            TextView tv_order_scucess_content = (TextView) view.findViewById(R.id.tv_order_scucess_content);
            TextView tv_order_scucess_price = (TextView) view.findViewById(R.id.tv_order_scucess_price);
            TextView tv_order_scucess__time = (TextView) view.findViewById(R.id.tv_order_scucess__time);

            // Strings longer than 7 characters show everything after the first 7: "ABCDEFG1234"
            // gives "1234". Shorter strings show "0000". A null phone throws, and the catch below
            // swallows it.
            if (phone.length() > 7) {
                devicePhone = phone.substring(7);
                tv_order_scucess_content.setText(activity.getResources().getString(R.string.Order_success_rent_glass) + devicePhone + activity.getResources().getString(R.string.Order_success_rent_glass1));
            } else {
                tv_order_scucess_content.setText(activity.getResources().getString(R.string.Order_success_rent_glass) + devicePhone + activity.getResources().getString(R.string.Order_success_rent_glass1));
            }
            tv_order_scucess__time.setText(activity.getResources().getString(R.string.Order_success_rent_time) + leaseTime + activity.getResources().getString(R.string.hour_once) + buyNumber + activity.getResources().getString(R.string.hour_once1) + ",");
            // Integer division drops the remainder: an amount of 1999 displays as 19.
            tv_order_scucess_price.setText(activity.getResources().getString(R.string.Order_success_price) + amount / 100 + activity.getResources().getString(R.string.c04_yuan));
            Window dialogWindow = alertRedeem.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            dialogWindow.setAttributes(lp);

            View v = inflater.inflate(R.layout.order_success_layout, null);
            alertRedeem.setView(v);
            alertRedeem.setCancelable(false);
            alertRedeem.show();// 这两行代码一定要写在下面进行设置的代码上方

            alertRedeem.getWindow().setLayout(width * 3 / 4, LayoutParams.WRAP_CONTENT);
            alertRedeem.getWindow().setContentView(view);// 此处一定要放下面
            view.requestFocus();
            btn_order_scucess_glass.setOnClickListener(cancle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return alertRedeem;
    }

    /**
     * Wi-Fi order result dialog. success chooses between the success and the cancel/fail texts. It
     * is non-cancelable and closes only through the caller's button.
     */
    public AlertDialog showWifiOrdersuccessDialog(boolean success, OnClickListener cancle) {
        try {
            if (width == 0)
                getScreenInfo();
            alertRedeem = new AlertDialog.Builder(activity).create();
            LayoutInflater inflater = activity.getLayoutInflater();
            View view = inflater.inflate(R.layout.wifi_order_success, null);

            Button btn_wifi_order_scucess_glass = (Button) view.findViewById(R.id.btn_wifi_order_scucess_glass);
            TextView tv_wifi_order = (TextView) view.findViewById(R.id.tv_wifi_order);
            TextView tv_wifi_order_scucess_title = (TextView) view.findViewById(R.id.tv_wifi_order_scucess_title);
            if (success) {
                tv_wifi_order_scucess_title.setText(activity.getResources().getString(R.string.Order_success));
                tv_wifi_order.setText(activity.getResources().getString(R.string.wifi_Order_success_get_glass));
            } else {
                tv_wifi_order_scucess_title.setText(activity.getResources().getString(R.string.wifi_Order_cancel));
                tv_wifi_order.setText(activity.getResources().getString(R.string.wifi_Order_fail));
            }
            Window dialogWindow = alertRedeem.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            dialogWindow.setAttributes(lp);

            // A placeholder set before show. The setContentView after show replaces it with view,
            // which holds the wired button.
            View v = inflater.inflate(R.layout.order_success_layout, null);
            alertRedeem.setView(v);
            alertRedeem.setCancelable(false);
            alertRedeem.show();// 这两行代码一定要写在下面进行设置的代码上方

            alertRedeem.getWindow().setLayout(width * 3 / 4, LayoutParams.WRAP_CONTENT);
            alertRedeem.getWindow().setContentView(view);// 此处一定要放下面
            view.requestFocus();
            btn_wifi_order_scucess_glass.setOnClickListener(cancle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alertRedeem;
    }

    /**
     * Fills width and height from the default display of the bound activity, or of contextFra when
     * contextType is not 1. Display.getWidth and getHeight return the size in pixels.
     */
    private void getScreenInfo() {
        Display display;
        if (1 == contextType) {
            display = activity.getWindowManager().getDefaultDisplay();
        } else {
            display = contextFra.getWindowManager().getDefaultDisplay();
        }

        height = display.getHeight();
        width = display.getWidth();
    }

    private void getServiceScreenInfo() {
    }
}
