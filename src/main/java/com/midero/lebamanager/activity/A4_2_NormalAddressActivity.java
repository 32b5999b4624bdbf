/*
 * Lists the user's saved addresses and adds new ones from a name, phone and address form; the name
 * and phone can be prefilled from a picked phone contact. onCreate requests the list through
 * GetAddressesModel with the phone and token from AppData.sp. Each add response requests the list
 * again, and each list response clears the form and shows the result through a fresh adapter.
 * OnMessageResponse routes both models' responses by comparing their URL with the two path fields.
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
import com.midero.lebamanager.adapter.A4_2_NormalAddress_ListAdapter;
import com.midero.lebamanager.model.AddAddressModel;
import com.midero.lebamanager.model.GetAddressesModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class A4_2_NormalAddressActivity extends BaseUmengCountActivity implements View.OnClickListener,BusinessResponse{
	
	private ImageButton img_btn_phonebook;
	private ListView listview_address;
	private View view_no_info;
	private A4_2_NormalAddress_ListAdapter listadapter;

	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	
	private GetAddressesModel getAddressesModel = null;
	private AddAddressModel addAddressModel = null;
	private Context context = null;
	
	/**
	 * Exact-match keys that OnMessageResponse uses to separate list results from add results.
	 */
	private String getAddressPath = "http://server.example/user/getAddresses";
	private String addAddressPath = "http://service.example/user/addAddress";

	private EditText a4_1TvName = null;
	private EditText a4_1TvTel = null;
	private EditText a4_1TvAddress = null;
	
	private IdentityVerify identityVerify = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a4_2_normaladdress);

		context = this;
		identityVerify = new IdentityVerify();
		
		getAddressesModel = new GetAddressesModel(context);
		getAddressesModel.addResponseListener(this);
		getAddressesModel.GetAddresses(AppData.sp.getString("phone", ""), AppData.sp.getString("token", ""));

		addAddressModel = new AddAddressModel(context);
		addAddressModel.addResponseListener(this);
		initView();
	}

	private void initView() {
		
		TextView title_Tv = (TextView) findViewById(R.id.a10_tv_title);
		title_Tv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/lanting.TTF"));
		view_no_info = findViewById(R.id.a4_2_no_info);
		findViewById(R.id.add_btn_address).setOnClickListener(this);
		// The empty-state view starts hidden, and nothing in this class shows it again.
		view_no_info.setVisibility(View.GONE);
		listview_address = (ListView) findViewById(R.id.a4_2_listview_normaladdress);

		View footview = LayoutInflater.from(this).inflate(R.layout.a_listview_bottom_transparent_view, null);
		// The footer is attached before any adapter is set, because ListView before API 19 accepts
		// footers only ahead of setAdapter.
		listview_address.addFooterView(footview);
		
		a4_1TvName = (EditText) findViewById(R.id.a4_1_tv_name);
		a4_1TvTel = (EditText) findViewById(R.id.a4_1_tv_tel);
		a4_1TvAddress = (EditText) findViewById(R.id.a4_1_tv_address);
		
		img_btn_phonebook = (ImageButton) findViewById(R.id.a4_1_img_btn_phonebook);
		img_btn_phonebook.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.a4_1_img_btn_phonebook:
			
			intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setData(ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, 100);
			break;
		case R.id.add_btn_address:
			// Shows the incomplete toast when the name or address is empty or the phone field
			// reads exactly "+16". Otherwise the name must pass CommonUtils.vds and the phone must
			// pass isMobileNO before AddAddress is sent; no ID-card check applies here.
			if (a4_1TvName.getText().toString().equals("") || a4_1TvTel.getText().toString().equals("+16") || a4_1TvAddress.getText().toString().equals("")) {
				
				ToastUtil.showToast(context, getResources().getString(R.string.message_is_not_complete));
				
			}else{
				if (!CommonUtils.vds(a4_1TvName.getText().toString())){
					ToastUtil.showToast(getApplicationContext(), R.string.please_input_correct_name);
				}else {
					if (!IdentityVerify.isMobileNO(a4_1TvTel.getText().toString())) {
						ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.c03_phone_number_error));
					}else {
						// The address is passed before the contact phone, the reverse of the order
						// of the form's fields.
						addAddressModel.AddAddress(AppData.sp.getString("phone", ""), AppData.sp.getString("token", ""), a4_1TvName
								.getText().toString(), a4_1TvAddress.getText().toString(), a4_1TvTel.getText().toString());
					}
				}
				
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only the result of the contact pick started with request code 100, and only when
		// the user confirmed a contact.
		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Uri uri = data.getData();
					String[] contacts = getPhoneContacts(uri);
					if (contacts != null) {
						a4_1TvName.setText(contacts[0]);
						// Strips a leading +86 or 86 country code, so "+8612345" and "8612345"
						// both become "12345"; any other number is kept as it is.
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
	 * Returns the picked contact's display name and its first phone number, or an empty string for
	 * a contact without a number. It returns null only when the contact query yields no cursor,
	 * and it closes both cursors before returning.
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

	/**
	 * Has the public View-parameter form that a layout's onClick attribute needs; it only shows a
	 * fixed toast and adds nothing.
	 */
	public void onAdd(View v) {
		ToastUtil.showToast(this, "添加");
	}

	/**
	 * Same layout-bound form; closes the screen without saving the form.
	 */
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
		// The form clearing here also runs after each add response, because an add response
		// triggers a new list request.
		if (url.equals(getAddressPath)) {
			
			a4_1TvName.setText("");
			a4_1TvTel.setText("");
			a4_1TvAddress.setText("");
				// The address list is read from the model's passanger_list field and kept in list
				// before a new adapter wraps it.
				list = getAddressesModel.addresses.passanger_list;
				listadapter = new A4_2_NormalAddress_ListAdapter(list, this, this);
				listadapter.notifyDataSetChanged();
				listview_address.setAdapter(listadapter);
				
			
		}else if(url.equals(addAddressPath)){
			//添加成功后刷新列表
				getAddressesModel.GetAddresses(AppData.sp.getString("phone", ""), AppData.sp.getString("token", ""));
		}
	}
}
