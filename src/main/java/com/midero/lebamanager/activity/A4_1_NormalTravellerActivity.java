/*
 * Lists the user's saved travellers and adds new ones from a name, phone and ID-card form that can
 * be prefilled from a picked phone contact. onCreate requests the list through GetPassangersModel,
 * using the phone and token stored in AppData.sp. Each add response triggers the same request
 * again, and each list response clears the form and rebuilds the adapter. Both models report to
 * OnMessageResponse, which tells them apart by their request URL.
 */
package com.midero.lebamanager.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.CommonUtils;
import com.norririx.Move_Android.Util.IdentityVerify;
import com.norririx.Move_Android.Util.ToastUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.adapter.A4_1_NormalTraveller_ListAdapter;
import com.midero.lebamanager.model.AddPassangerModel;
import com.midero.lebamanager.model.GetPassangersModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class A4_1_NormalTravellerActivity extends BaseUmengCountActivity implements View.OnClickListener,BusinessResponse{

	private ImageButton img_btn_phonebook;
	private ListView listview_traveller;
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	
	private A4_1_NormalTraveller_ListAdapter listadapter;
	
	private GetPassangersModel getPassangersModel = null;
	private AddPassangerModel addPassangerModel = null;
	private Context context = null;
	
	/**
	 * Compared by exact string against the url given to OnMessageResponse to route list responses;
	 * addPassangerPath does the same for add responses.
	 */
	private String getPassangersPath = "http://manager.busnet.example/user/getPassengers";
	private String addPassangerPath = "http://service.example/user/addPassenger";
	
	private EditText a4_1TvName = null;
	private EditText a4_1TvTel = null;
	private EditText a4_1TvUseridcard = null;
	
	private IdentityVerify identityVerify = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a4_1_normaltraveller);

		context = this;
		identityVerify = new IdentityVerify();
		
		getPassangersModel = new GetPassangersModel(context);
		getPassangersModel.addResponseListener(this);
		// The stored phone and token default to empty strings when absent, and the request is
		// still sent with them.
		getPassangersModel.GetPassangers(AppData.sp.getString("phone", ""), AppData.sp.getString("token", ""));

		addPassangerModel = new AddPassangerModel(context);
		addPassangerModel.addResponseListener(this);
		
		// initView runs after the request is started; the response handler relies on the form
		// fields and list view bound there.
		initView();
	}
	
	private void initView() {
		img_btn_phonebook = (ImageButton) findViewById(R.id.a4_1_img_btn_phonebook);
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		// createFromAsset throws if the font asset is missing, so the file name must match the
		// assets folder.
		title_tv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/lanting.TTF"));
		img_btn_phonebook.setOnClickListener(this);
		a4_1TvName = (EditText) findViewById(R.id.a4_1_tv_name);
		a4_1TvTel = (EditText) findViewById(R.id.a4_1_tv_tel);
		a4_1TvUseridcard = (EditText) findViewById(R.id.a4_1_tv_userid);
		findViewById(R.id.add_btn).setOnClickListener(this);

		listview_traveller = (ListView) findViewById(R.id.a4_1_listview_normaltraveller);
		View footview = LayoutInflater.from(this).inflate(R.layout.a_listview_bottom_transparent_view, null);
		// The footer is attached here, before any adapter exists, because ListView before API 19
		// accepts footers only ahead of setAdapter; the adapter is set later in OnMessageResponse.
		listview_traveller.addFooterView(footview);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.add_btn:
			
			// Checks run in order: all three fields filled, name accepted by CommonUtils.vds, ID
			// number by checkIDCard, then mobile number by isMobileNO. The first failure shows its
			// toast and stops, and AddPassanger is sent only when every check passes.
			if (a4_1TvName.getText().toString().equals("") || a4_1TvTel.getText().toString().equals("") || a4_1TvUseridcard.getText().toString().equals("")) {
				
				ToastUtil.showToast(context, getResources().getString(R.string.message_is_not_complete));
				
			}else{

				if (!CommonUtils.vds(a4_1TvName.getText().toString())){
					ToastUtil.showToast(getApplicationContext(), R.string.please_input_correct_name);
				}else {

					if (!IdentityVerify.checkIDCard(a4_1TvUseridcard.getText().toString())) {
						ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.c03_idcard_error));
					}else {

						if (!IdentityVerify.isMobileNO(a4_1TvTel.getText().toString())) {
							ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.c03_phone_number_error));
						}else {
							addPassangerModel.AddPassanger(AppData.sp.getString("phone", ""), AppData.sp.getString("token", ""), a4_1TvName
									.getText().toString(), a4_1TvUseridcard.getText().toString(), a4_1TvTel.getText().toString());	
						}
					}
				}
			}
			
			break;
			
			case R.id.a4_1_img_btn_phonebook:
				
				intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setData(ContactsContract.Contacts.CONTENT_URI);
				// Request code 100 ties this contact pick to the branch in onActivityResult.
				startActivityForResult(intent, 100);
				break;
	
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Uri uri = data.getData();
					String[] contacts = getPhoneContacts(uri);
					if (contacts != null) {
						a4_1TvName.setText(contacts[0]);
						// A leading country code is removed: "+8612345" becomes "12345" through
						// substring(3), and "8612345" becomes "12345" through substring(2); other
						// numbers are copied unchanged.
						if (contacts[1].startsWith("+86")) {
							a4_1TvTel.setText(contacts[1].substring(3,contacts[1].length()));
						}else if (contacts[1].startsWith("86")) {
							a4_1TvTel.setText(contacts[1].substring(2,contacts[1].length()));
						}else {
							a4_1TvTel.setText(contacts[1]);
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the picked contact's display name at index 0 and its first phone number at index 1,
	 * or an empty string there when the contact has no number; it returns null only when the
	 * contact query yields no cursor.
	 */
	private String[] getPhoneContacts(Uri uri) {
		String[] contact = new String[2];
		ContentResolver cr = getContentResolver();
		Cursor cursor = cr.query(uri, null, null, null, null);
		if (cursor == null) {
			return null;
		}
		cursor.moveToFirst();
		int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
		contact[0] = cursor.getString(nameFieldColumnIndex);
		String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
		// Phone numbers sit in a separate table, so they are looked up by the contact's _ID
		// through CONTACT_ID; both cursors are closed before returning.
		Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[] { String.valueOf(ContactId) }, null);
		if (phone != null) {
			contact[1] = phone.moveToFirst() ? phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)) : "";
			phone.close();
		} else {
			contact[1] = "";
		}
		cursor.close();
		return contact;
	}
	
	public void onBack(View v) {
		finish();
	}
	
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (jo==null) {
			return;
		}	
		if (url.equals(getPassangersPath)) {
			
				// Clearing the form on every list response also resets it after each add response,
				// since that response leads to a fresh list request.
				a4_1TvName.setText("");
				a4_1TvTel.setText("");
				a4_1TvUseridcard.setText("");
				
				// A new adapter is built over the model's passanger_list on each response rather
				// than updating the previous one.
				listadapter = new A4_1_NormalTraveller_ListAdapter(getPassangersModel.passangers.passanger_list, this, this);
				listadapter.notifyDataSetChanged();
				listview_traveller.setAdapter(listadapter);
				
			
		}else if(url.equals(addPassangerPath)){
			//添加成功后刷新列表
				getPassangersModel.GetPassangers(AppData.sp.getString("phone", ""), AppData.sp.getString("token", ""));
		}
	}
}
