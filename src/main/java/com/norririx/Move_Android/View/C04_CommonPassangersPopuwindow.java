package com.norririx.Move_Android.View;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.midero.lebamanager.adapter.C4_1_NormalTraveller_ListAdapter;
import com.midero.lebamanager.model.GetPassangersModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.UIHelper;
import com.seltalio.BeeFramework.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订票页底部弹出的常用乘客列表：打开时取登录用户的常用乘客，点一位填进订票页第mode位乘客
 */
public class C04_CommonPassangersPopuwindow extends PopupWindow implements BusinessResponse {

	private Activity myActivity;
	private int mode;
	private ListView passangersList;
	private TextView emptyText;
	private GetPassangersModel getPassangersModel;

	/**
	 * @param height 弹出窗口的高度
	 * @param mode   第几位乘客（0、1、2）
	 */
	public C04_CommonPassangersPopuwindow(Activity context, int height, int mode) {
		super(context);
		this.myActivity = context;
		this.mode = mode;
		View view = LayoutInflater.from(context).inflate(R.layout.c04_common_passangers_popuwindow, null);
		passangersList = (ListView) view.findViewById(R.id.c04_common_passangers_list);
		emptyText = (TextView) view.findViewById(R.id.c04_common_passangers_empty);
		passangersList.setEmptyView(emptyText);
		view.findViewById(R.id.c04_common_passangers_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(height);
		setFocusable(true);
		setOutsideTouchable(true);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				UIHelper.setWindowAttributes(myActivity, 0f, 1f);
			}
		});

		getPassangersModel = new GetPassangersModel(context);
		getPassangersModel.addResponseListener(this);
		getPassangersModel.GetPassangers(AppData.sp.getString("phone", ""), AppData.sp.getString("token", ""));
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (jo != null && url.equals(getPassangersModel.getPassangersPath)) {
			passangersList.setAdapter(new C4_1_NormalTraveller_ListAdapter(this,
					getPassangersModel.passangers.passanger_list, myActivity, mode));
		}
	}
}
