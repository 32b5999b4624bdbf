/*
 * Hosts two tabs whose content is a separate activity each, started by an Intent, with custom
 * indicator views for their labels and background images. A right-hand title button toggles an
 * edit mode for whichever tab is current. Each tab's mode is kept in a public static flag, and the
 * button is also a public static field. After every toggle a broadcast with no extras is sent, so
 * the new state lives only in those flags. onResume and the tab-change listener repaint the
 * indicators and the button from the current tab index and that tab's flag.
 */
package com.norririx.Move_Android.Activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.SetLayoutMargin;

public class GameAndAppTabActivity extends TabActivity {
	private Context context;
	private LinearLayout title_Back_Image_lin;
	/**
	 * Header button found in findById; it reads the editor string in gray while the current tab's
	 * flag is off and the no string in blue while it is on.
	 */
	public static TextView showDelectBtn;
	private TabHost mTabHost;
	
	private ImageView tab_iv_1,tab_iv_2;
	private TextView tab1Text, tab2Text;
	private TextView title_Back_title;
	/**
	 * Edit mode of the first and second tab; static, so the values outlive this activity instance
	 * and are flipped only by the header button's listener here.
	 */
	public static boolean tab1Flag = false;
	public static boolean tab2Flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_game_and_app_layout);
		context = this;
		// findById must run before findTabView and initEvent, because both use showDelectBtn and
		// would fail on a null field otherwise.
		findById();
		findTabView();
		initEvent();
	}

	private void initEvent() {
		showDelectBtn.setVisibility(View.VISIBLE);
		title_Back_title.setText(getResources().getString(R.string.gameAndApp));
		title_Back_title.setTypeface(Typeface.createFromAsset(
				getAssets(), "fonts/lanting.TTF"));
		title_Back_Image_lin.setOnClickListener(clickListener);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Same repaint as the tab-change listener, so the header matches the flags whenever the
		// activity returns. For example, with tab 1 current and tab2Flag true, the second label
		// gets the selected color, the right image gets the selected background and the button
		// reads no in blue.
		if(mTabHost.getCurrentTab()==0){
			tab1Text.setTextColor(getResources().getColor(R.color.tab_sel_color));
			tab2Text.setTextColor(getResources().getColor(R.color.tab_color));
			tab_iv_1.setImageDrawable(getResources().getDrawable(R.drawable.tab_top_left_sel_bg));
			tab_iv_2.setImageDrawable(getResources().getDrawable(R.drawable.tab_top_right_bg));
			if (tab1Flag) {
				showDelectBtn.setText(getResources().getString(R.string.no));
				showDelectBtn.setTextColor(getResources().getColor(R.color.text_color_blue));
			}else {
				showDelectBtn.setText(getResources().getString(R.string.editor));
				showDelectBtn.setTextColor(getResources().getColor(R.color.text_color_gray_1));
			}
			
		}else if(mTabHost.getCurrentTab()==1){
			tab2Text.setTextColor(getResources().getColor(R.color.tab_sel_color));
			tab1Text.setTextColor(getResources().getColor(R.color.tab_color));
			tab_iv_1.setImageDrawable(getResources().getDrawable(R.drawable.tab_top_left_bg));
			tab_iv_2.setImageDrawable(getResources().getDrawable(R.drawable.tab_top_right_sel_bg));
			if (tab2Flag) {
				showDelectBtn.setText(getResources().getString(R.string.no));
				showDelectBtn.setTextColor(getResources().getColor(R.color.text_color_blue));
			}else {
				showDelectBtn.setText(getResources().getString(R.string.editor));
				showDelectBtn.setTextColor(getResources().getColor(R.color.text_color_gray_1));
			}
			
		}
	}

	/**
	 * Only the back container is wired to this listener; finish closes the activity, so the tab
	 * activities close with it.
	 */
	OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_person_center_title_back:
				finish();
				break;

			default:
				break;
			}

		}
	};

	private void findById() {
		title_Back_Image_lin = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
		showDelectBtn=(TextView)findViewById(R.id.tv_base_title_layout_right);
		// Default label only; onResume overwrites it from the current tab's flag before the screen
		// is shown.
		showDelectBtn.setText(this.getResources().getString(R.string.editor));
		showDelectBtn.setTextColor(getResources().getColor(R.color.text_color_gray_1));
		title_Back_title = (TextView) findViewById(R.id.tv_base_title_layout_title);
	}

	private void findTabView() {
		mTabHost = getTabHost();
		//我的游戏
		View tab1 = View.inflate(this,R.layout.my_sample_tab_indicator_left, null);
		tab1Text=(TextView)tab1.findViewById(R.id.tabText);
		tab_iv_1=(ImageView)tab1.findViewById(R.id.tab_iv);
		tab1Text.setText(R.string.game_tab_text);
		TabSpec tabSpec = mTabHost.newTabSpec("Download_Game")
				.setIndicator(tab1)
				.setContent(
						new Intent(this, Download_GameFragment.class));
		mTabHost.addTab(tabSpec);
		
		//我的软件
		View tab2 = View.inflate(this,R.layout.my_sample_tab_indicator_right, null);
		tab2Text=(TextView)tab2.findViewById(R.id.tabText);
		tab_iv_2=(ImageView)tab2.findViewById(R.id.tab_iv);
		tab2Text.setText(R.string.app_tab_text);
		TabSpec tabSpec2 = mTabHost.newTabSpec("Download_App")
				.setIndicator(tab2)
				.setContent(
						new Intent(this, Download_AppFragment.class));
		mTabHost.addTab(tabSpec2);
		
		// Only the text colors are set here; the indicator images are first set by onResume or the
		// change listener.
		tab1Text.setTextColor(getResources().getColor(R.color.tab_sel_color));
		tab2Text.setTextColor(getResources().getColor(R.color.tab_color));
		
		// Both indicators get a fixed height of 80 and each image a right margin of 20, applied
		// through the SetLayoutMargin chain.
		new SetLayoutMargin()
		.setHeight(tab1, 80)
		.setHeight(tab2, 80)
		.setLinearLayoutMargin(tab_iv_1, 0, 0, 20, 0)
		.setLinearLayoutMargin(tab_iv_2, 0, 0, 20, 0)
		;
		mTabHost.setOnTabChangedListener(new OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// Only indexes 0 and 1 exist; any other index leaves the header untouched.
				if(mTabHost.getCurrentTab()==0){
					tab1Text.setTextColor(getResources().getColor(R.color.tab_sel_color));
					tab2Text.setTextColor(getResources().getColor(R.color.tab_color));
					tab_iv_1.setImageDrawable(getResources().getDrawable(R.drawable.tab_top_left_sel_bg));
					tab_iv_2.setImageDrawable(getResources().getDrawable(R.drawable.tab_top_right_bg));
					if (tab1Flag) {
						showDelectBtn.setText(getResources().getString(R.string.no));
						showDelectBtn.setTextColor(getResources().getColor(R.color.text_color_blue));
					}else {
						showDelectBtn.setText(getResources().getString(R.string.editor));
						showDelectBtn.setTextColor(getResources().getColor(R.color.text_color_gray_1));
					}
					
				}else if(mTabHost.getCurrentTab()==1){
					tab2Text.setTextColor(getResources().getColor(R.color.tab_sel_color));
					tab1Text.setTextColor(getResources().getColor(R.color.tab_color));
					tab_iv_1.setImageDrawable(getResources().getDrawable(R.drawable.tab_top_left_bg));
					tab_iv_2.setImageDrawable(getResources().getDrawable(R.drawable.tab_top_right_sel_bg));
					if (tab2Flag) {
						showDelectBtn.setText(getResources().getString(R.string.no));
						showDelectBtn.setTextColor(getResources().getColor(R.color.text_color_blue));
					}else {
						showDelectBtn.setText(getResources().getString(R.string.editor));
						showDelectBtn.setTextColor(getResources().getColor(R.color.text_color_gray_1));
					}
					
				}
				
			}
			
		}); 

		mTabHost.setCurrentTab(0);
		showDelectBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Only the current tab's flag flips. The other tab keeps its mode and shows it
				// again when it is selected.
				switch (mTabHost.getCurrentTab()) {
				case 0:
					if (tab1Flag) {
						tab1Flag=false;
						showDelectBtn.setText(getResources().getString(R.string.editor));
						showDelectBtn.setTextColor(getResources().getColor(R.color.text_color_gray_1));
					}else {
						tab1Flag=true;
						showDelectBtn.setText(getResources().getString(R.string.no));
						showDelectBtn.setTextColor(getResources().getColor(R.color.text_color_blue));
					}
					
					break;
				case 1:
					if (tab2Flag) {
						tab2Flag=false;
						showDelectBtn.setText(getResources().getString(R.string.editor));
						showDelectBtn.setTextColor(getResources().getColor(R.color.text_color_gray_1));
					}else {
						tab2Flag=true;
						showDelectBtn.setText(getResources().getString(R.string.no));
						showDelectBtn.setTextColor(getResources().getColor(R.color.text_color_blue));
						
					}
					break;

				default:
					break;
				}
				// Sent after every press, including an unexpected tab index where nothing was
				// toggled.
				Intent showDeIntent = new Intent();
				showDeIntent.setAction("com.norririx.MoveStation_Android.showDeBtn");
				sendBroadcast(showDeIntent);
			}
		});
	}

}
