package com.midero.lebamanager.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.ToastUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.Utils.CommonUtils;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.model.GetUserinfoModel;
import com.midero.lebamanager.model.SetAddressModel;
import com.midero.lebamanager.model.SetAgeModel;
import com.midero.lebamanager.model.SetGenderModel;
import com.midero.lebamanager.model.SetMemberIconModel;
import com.midero.lebamanager.model.SetNickNameModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料：头像、昵称、性别、年龄、地址，以及常用旅客、常用地址、修改密码的入口。
 */
public class A4_PersonalInfoActivity extends BaseUmengCountActivity implements View.OnClickListener, BusinessResponse {

	private static final int PICK_AVATAR = 200;
	/** 头像上传前缩放到的边长 */
	private static final int AVATAR_SIZE = 120;

	private ImageView img_avatar;
	private TextView tv_nickname, tv_gender, tv_age, tv_address, tv_phone;
	private Bitmap avatar;

	private GetUserinfoModel getUserinfoModel;
	private SetNickNameModel setNickNameModel;
	private SetGenderModel setGenderModel;
	private SetAgeModel setAgeModel;
	private SetAddressModel setAddressModel;
	private SetMemberIconModel setMemberIconModel;

	private String getUserInfoPath = "http://api.service.example/user/getBaseInfo";
	private String setNickNamePath = "http://manager.appservice.example/user/setName";
	private String setGenderPath = "http://manager.appservice.example/user/setGender";
	private String setAgePath = "https://manager.reward-service.example/user/setAge";
	private String setAddressPath = "https://www.account-service.example/user/setAddress";
	private String setHeadImgPath = "http://manager.appservice.example/user/setHeadImg";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a4_personalinfo);

		getUserinfoModel = new GetUserinfoModel(this);
		getUserinfoModel.addResponseListener(this);
		setNickNameModel = new SetNickNameModel(this);
		setNickNameModel.addResponseListener(this);
		setGenderModel = new SetGenderModel(this);
		setGenderModel.addResponseListener(this);
		setAgeModel = new SetAgeModel(this);
		setAgeModel.addResponseListener(this);
		setAddressModel = new SetAddressModel(this);
		setAddressModel.addResponseListener(this);
		setMemberIconModel = new SetMemberIconModel(this);
		setMemberIconModel.addResponseListener(this);

		initView();
		getUserinfoModel.getUserinfo(phone(), token());
	}

	private String phone() {
		return AppData.sp().getString("phone", "");
	}

	private String token() {
		return AppData.sp().getString("token", "");
	}

	private void initView() {
		// 字体为蓝亭体
		TextView title_TV = (TextView) findViewById(R.id.title_tv);
		title_TV.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/lanting.TTF"));
		img_avatar = (ImageView) findViewById(R.id.a4_img_avatar);
		tv_nickname = (TextView) findViewById(R.id.a4_tv_nickname);
		tv_gender = (TextView) findViewById(R.id.a4_tv_gender);
		tv_age = (TextView) findViewById(R.id.a4_tv_age);
		tv_address = (TextView) findViewById(R.id.a4_tv_address);
		tv_phone = (TextView) findViewById(R.id.a4_tv_phone);
		findViewById(R.id.a4_RL_avatar).setOnClickListener(this);
		findViewById(R.id.a4_RL_nickname).setOnClickListener(this);
		findViewById(R.id.a4_RL_gender).setOnClickListener(this);
		findViewById(R.id.a4_RL_age).setOnClickListener(this);
		findViewById(R.id.a4_RL_address).setOnClickListener(this);
		findViewById(R.id.a4_RL_traveller).setOnClickListener(this);
		findViewById(R.id.a4_RL_normaladdress).setOnClickListener(this);
		findViewById(R.id.a4_RL_password).setOnClickListener(this);
		updateView();
	}

	/** 用 AppData.userInfo 刷新界面 */
	private void updateView() {
		String notSet = getResources().getString(R.string.a4_not_set);
		tv_phone.setText(phone());
		tv_nickname.setText(isEmpty(AppData.userInfo.name) ? notSet : AppData.userInfo.name);
		if (AppData.userInfo.gender == 1) {
			tv_gender.setText(R.string.a4_male);
		} else if (AppData.userInfo.gender == 2) {
			tv_gender.setText(R.string.a4_female);
		} else {
			tv_gender.setText(notSet);
		}
		tv_age.setText(AppData.userInfo.age > 0 ? "" + AppData.userInfo.age : notSet);
		tv_address.setText(isEmpty(AppData.userInfo.address) ? notSet : AppData.userInfo.address);
	}

	private static boolean isEmpty(String s) {
		return s == null || s.equals("");
	}

	@Override
	public void onClick(View v) {
		if (CommonUtils.isFastDoubleClick()) {
			return;
		}
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.a4_RL_avatar:
			i.setAction(Intent.ACTION_PICK);
			i.setType("image/*");
			startActivityForResult(i, PICK_AVATAR);
			break;
		case R.id.a4_RL_nickname:
			showInputDialog(R.string.a4_input_nickname, AppData.userInfo.name, InputType.TYPE_CLASS_TEXT, new InputListener() {
				@Override
				public void onInput(String text) {
					if (text.equals("")) {
						ToastUtil.showToast(A4_PersonalInfoActivity.this, R.string.a4_input_nickname);
					} else {
						setNickNameModel.SetNickName(phone(), token(), text);
					}
				}
			});
			break;
		case R.id.a4_RL_gender:
			String[] genders = new String[] { getResources().getString(R.string.a4_male), getResources().getString(R.string.a4_female) };
			new AlertDialog.Builder(this).setTitle(R.string.a4_gender).setItems(genders, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 1 男，2 女
					setGenderModel.SetGender(phone(), token(), which + 1);
				}
			}).show();
			break;
		case R.id.a4_RL_age:
			showInputDialog(R.string.a4_input_age, AppData.userInfo.age > 0 ? "" + AppData.userInfo.age : "", InputType.TYPE_CLASS_NUMBER, new InputListener() {
				@Override
				public void onInput(String text) {
					int age;
					try {
						age = Integer.parseInt(text);
					} catch (NumberFormatException e) {
						age = 0;
					}
					if (age <= 0) {
						ToastUtil.showToast(A4_PersonalInfoActivity.this, R.string.a4_age_error);
					} else {
						setAgeModel.SetAge(phone(), token(), age);
					}
				}
			});
			break;
		case R.id.a4_RL_address:
			showInputDialog(R.string.a4_input_address, AppData.userInfo.address, InputType.TYPE_CLASS_TEXT, new InputListener() {
				@Override
				public void onInput(String text) {
					if (text.equals("")) {
						ToastUtil.showToast(A4_PersonalInfoActivity.this, R.string.a4_input_address);
					} else {
						setAddressModel.SetAddress(phone(), token(), text);
					}
				}
			});
			break;
		case R.id.a4_RL_traveller:
			i.setClass(this, A4_1_NormalTravellerActivity.class);
			startActivity(i);
			break;
		case R.id.a4_RL_normaladdress:
			i.setClass(this, A4_2_NormalAddressActivity.class);
			startActivity(i);
			break;
		case R.id.a4_RL_password:
			i.setClass(this, A4_3_ChangePasswordActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}
	}

	interface InputListener {
		void onInput(String text);
	}

	private void showInputDialog(int titleId, String text, int inputType, final InputListener listener) {
		final EditText editText = new EditText(this);
		editText.setInputType(inputType);
		editText.setText(text == null ? "" : text);
		new AlertDialog.Builder(this).setTitle(titleId).setView(editText)
				.setPositiveButton(R.string.a4_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onInput(editText.getText().toString().trim());
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_AVATAR && resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				Bitmap picked = BitmapFactory.decodeStream(in);
				in.close();
				if (picked == null) {
					return;
				}
				avatar = Bitmap.createScaledBitmap(picked, AVATAR_SIZE, AVATAR_SIZE, true);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				avatar.compress(Bitmap.CompressFormat.JPEG, 80, out);
				setMemberIconModel.SetAddress(phone(), token(), Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void onBack(View v) {
		finish();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (jo == null) {
			return;
		}
		int errorCode = jo.optInt("errorCode");
		if (errorCode != 0) {
			ToastUtil.showToast(this, jo.optString("errorMessage"));
			return;
		}
		if (url.equals(getUserInfoPath)) {
			updateView();
		} else if (url.equals(setHeadImgPath)) {
			img_avatar.setImageBitmap(avatar);
			ToastUtil.showToast(this, R.string.a4_save_success);
		} else if (url.equals(setNickNamePath) || url.equals(setGenderPath) || url.equals(setAgePath)
				|| url.equals(setAddressPath)) {
			updateView();
			ToastUtil.showToast(this, R.string.a4_save_success);
		}
	}
}
