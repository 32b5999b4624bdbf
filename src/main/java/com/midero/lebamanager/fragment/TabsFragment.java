/*
 * Hosts a four-tab bottom bar and swaps the fragment in R.id.fragment_container to match the
 * chosen tab. A choice reaches OnTabSelected from btnClick, from the selectTab3 and selectTab2
 * broadcasts handled by HideTabsReceiver, from the start-up choice in onCreateView, and from the
 * package's tab click listener classes. OnTabSelected first passes this fragment and a field name
 * to AppData.srCallModel.checkReference; the SRCallBack methods softReferencePut and
 * softReferenceGet are the only code here that assigns the four fragment fields, either creating
 * them or reading them from AppData.softReferenceMap. Each click or broadcast selection then
 * highlights one icon and label and leaves only the other three icons clickable.
 */
package com.midero.lebamanager.fragment;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.afinal.FinalActivity;
import com.norririx.Move_Android.afinal.view.ViewInject;
import com.midero.lebamanager.protocol.SRCallBack;

public class TabsFragment extends Fragment implements SRCallBack {

    /**
     * Set to the host activity in onCreateView and used to register and unregister
     * HideTabsReceiver, so it must be set before registerHideTabsReceiver runs.
     */
    private Context context;


    /**
     * The four tab contents. Each stays null until softReferencePut or softReferenceGet assigns it
     * for its own field name, and OnTabSelected hands whatever value it holds to replace.
     */
    C0_TravelFragment homeFragment;
    MakeMoneyFragment deviceFragment;
    Video_3D_Fragment guideFragment;
    G0_IntegeralFragment personalFragment;
    /**
     * Overwritten with a fresh transaction on every tab selection, so only the latest one is kept.
     */
    private FragmentTransaction localFragmentTransaction = null;
    private FragmentManager fragmentManager = null;
    @ViewInject(id = R.id.tab_game)
    TextView tab_game;
    @ViewInject(id = R.id.tab_order)
    TextView tab_order;
    @ViewInject(id = R.id.tab_travel)
    TextView tab_travel;
    @ViewInject(id = R.id.tab_nearby)
    TextView tab_nearby;
    /**
     * The click attribute names btnClick as the handler for all four toolbar icons.
     */
    @ViewInject(id = R.id.toolbar_tabone, click = "btnClick")
    ImageView tab_one;
    @ViewInject(id = R.id.toolbar_tabtwo, click = "btnClick")
    ImageView tab_two;
    @ViewInject(id = R.id.toolbar_tabthree, click = "btnClick")
    ImageView tab_three;
    @ViewInject(id = R.id.toolbar_tabfour, click = "btnClick")
    ImageView tab_four;

    public static boolean isLoadFlag=false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.tabbar, container, false);
        context = getActivity();
        // Must run before init, which dereferences tab_two and tab_game, and before OnTabSelected
        // touches the injected views.
        FinalActivity.initInjectedView(this, mainView);
        // init also sets fragmentManager, which OnTabSelected needs a few lines below.
        init(mainView);
        // Registered once for each created view; onDestroyView unregisters it, so the two calls
        // stay paired.
        registerHideTabsReceiver();
        LogFactory.createLog("leba").e("tabsFragment---onCreateView");
        // Example: if isConnectLeWifi() returns true, the guide fragment opens first; if neither
        // check is true, the device fragment opens. Unlike the click paths, this start-up
        // selection leaves every icon's clickable flag as it was inflated.
        if (AppData.getCheckWIFI().isConnectYulehui() || AppData.getCheckWIFI().isConnectLeWifi()) {
            OnTabSelected("tab_three");
            LogFactory.createLog("leba").e("tab_three");
        } else {
            OnTabSelected("tab_two");
            LogFactory.createLog("leba").e("tab_one");
        }

        return mainView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 这里设为true后，Fragment横竖屏切换时就不会重新调用onCreate，onDestroy方法
        setRetainInstance(true);

    }

    public void btnClick(View v) {
        try {
            // Each case selects its tab and disables clicks only on that tab's icon, so the
            // current tab's icon stops taking taps until another tab is chosen. Ids other than the
            // four icons fall to default and are ignored.
            switch (v.getId())
            {
                case R.id.toolbar_tabone:
                    LogFactory.l().e("tab_one_start");
                    OnTabSelected("tab_one");
                    tab_four.setClickable(true);
                    tab_three.setClickable(true);
                    tab_two.setClickable(true);
                    tab_one.setClickable(false);

                    break;
                case R.id.toolbar_tabtwo:
                    LogFactory.l().e("tab_two_start");
                    OnTabSelected("tab_two");
                    tab_four.setClickable(true);
                    tab_three.setClickable(true);
                    tab_two.setClickable(false);
                    tab_one.setClickable(true);

                    break;
                case R.id.toolbar_tabthree:
                    LogFactory.l().e("tab_three_start");
                    OnTabSelected("tab_three");
                    tab_four.setClickable(true);
                    tab_three.setClickable(false);
                    tab_two.setClickable(true);
                    tab_one.setClickable(true);

                    break;
                case R.id.toolbar_tabfour:
                    LogFactory.l().e("tab_four_start");
                    OnTabSelected("tab_four");
                    tab_four.setClickable(false);
                    tab_three.setClickable(true);
                    tab_two.setClickable(true);
                    tab_one.setClickable(true);

                    break;

                default:
                    break;
            }
        } catch (Throwable e) {
            LogFactory.l().e("Throwable---" + e.getMessage());
        }

    }

    void init(View mainView) {
        // Stored for OnTabSelected. It is the manager returned by getFragmentManager, not a child
        // manager, so the tab contents are placed through it.
        fragmentManager = getFragmentManager();
        LogFactory.createLog("leba").e("init---View");
        // Sets the second icon and the tab_game label's text at start; OnTabSelected later swaps
        // that icon between tab_jfq and tab_jfq_sel.
        tab_two.setImageResource(R.drawable.tab_jfq);
        tab_game.setText(R.string.money_making_task);
    }

    private void registerHideTabsReceiver() {
        IntentFilter filter=new IntentFilter();
        // These action strings must match the ones tested in HideTabsReceiver.onReceive.
        filter.addAction("selectTab3");
        filter.addAction("selectTab2");
        context.registerReceiver(HideTabsReceiver, filter);
    }
    /**
     * Lets other components switch tabs by broadcast. It repeats btnClick's steps for tabs three
     * and two, and any other action is ignored.
     */
    private BroadcastReceiver HideTabsReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("selectTab3")){
                LogFactory.createLog("leba").e("selectTab3");
                OnTabSelected("tab_three");
                tab_four.setClickable(true);
                tab_three.setClickable(false);
                tab_two.setClickable(true);
                tab_one.setClickable(true);
            }else if(intent.getAction().equals("selectTab2")){
                LogFactory.createLog("leba").e("selectTab2");
                OnTabSelected("tab_two");
                tab_four.setClickable(true);
                tab_three.setClickable(true);
                tab_two.setClickable(false);
                tab_one.setClickable(true);
            }
        }
    };
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView. Unregistering a receiver that is not
        // registered throws IllegalArgumentException, so the two calls must stay one-to-one.
        context.unregisterReceiver(HideTabsReceiver);
        super.onDestroyView();
    }


    /**
     * Compares tabName against the four tab literals; any other value changes nothing. Each branch
     * takes the same steps: call checkReference with the field name, replace the container with
     * that field under the tab name as tag, then color the chosen icon and label.
     */
    void OnTabSelected(String tabName) {

        // Icons map to labels as tab_one to tab_travel, tab_two to tab_game, tab_three to
        // tab_nearby and tab_four to tab_order. The chosen label gets rgb(84, 153, 197) and the
        // rest get rgb(137, 141, 147).
        if (tabName == "tab_one") {
            LogFactory.createLog("leba").e("tab_one");
            // Runs before the replace because homeFragment is read right after it. The field is
            // still null unless softReferencePut or softReferenceGet has set it.
            AppData.srCallModel.checkReference(TabsFragment.this, "homeFragment");
            localFragmentTransaction = fragmentManager.beginTransaction();
            localFragmentTransaction.replace(R.id.fragment_container, homeFragment, "tab_one");
            // commitAllowingStateLoss lets the switch go ahead even after the activity has saved
            // its state, for example when a broadcast arrives in the background. The cost is that
            // the change can be lost if the activity is restored.
            localFragmentTransaction.commitAllowingStateLoss();
            tab_one.setImageResource(R.drawable.tab_travel_sel);
            tab_two.setImageResource(R.drawable.tab_jfq);
            tab_three.setImageResource(R.drawable.tab_game);
            tab_four.setImageResource(R.drawable.tab_order);
            tab_travel.setTextColor(Color.rgb(84, 153, 197));
            tab_game.setTextColor(Color.rgb(137, 141, 147));
            tab_nearby.setTextColor(Color.rgb(137, 141, 147));
            tab_order.setTextColor(Color.rgb(137, 141, 147));
        } else if (tabName == "tab_two") {
            LogFactory.createLog("leba").e("tab_two");
            AppData.srCallModel.checkReference(TabsFragment.this, "deviceFragment");
            localFragmentTransaction = fragmentManager.beginTransaction();
            localFragmentTransaction.replace(R.id.fragment_container, deviceFragment, "tab_two");
            localFragmentTransaction.commitAllowingStateLoss();
            tab_one.setImageResource(R.drawable.tab_travel);
            tab_two.setImageResource(R.drawable.tab_jfq_sel);
            tab_three.setImageResource(R.drawable.tab_game);
            tab_four.setImageResource(R.drawable.tab_order);
            tab_travel.setTextColor(Color.rgb(137, 141, 147));
            tab_game.setTextColor(Color.rgb(84, 153, 197));
            tab_nearby.setTextColor(Color.rgb(137, 141, 147));
            tab_order.setTextColor(Color.rgb(137, 141, 147));
        } else if (tabName == "tab_three") {
            LogFactory.createLog("leba").e("tab_three");
            AppData.srCallModel.checkReference(TabsFragment.this, "guideFragment");
            localFragmentTransaction = fragmentManager.beginTransaction();
            localFragmentTransaction.replace(R.id.fragment_container, guideFragment, "tab_three");
            localFragmentTransaction.commitAllowingStateLoss();
            tab_one.setImageResource(R.drawable.tab_travel);
            tab_two.setImageResource(R.drawable.tab_jfq);
            tab_three.setImageResource(R.drawable.tab_game_sel);
            tab_four.setImageResource(R.drawable.tab_order);
            tab_travel.setTextColor(Color.rgb(137, 141, 147));
            tab_game.setTextColor(Color.rgb(137, 141, 147));
            tab_nearby.setTextColor(Color.rgb(84, 153, 197));
            tab_order.setTextColor(Color.rgb(137, 141, 147));
        } else if (tabName == "tab_four") {
            LogFactory.createLog("leba").e("tab_four_first");
            AppData.srCallModel.checkReference(TabsFragment.this, "personalFragment");
            localFragmentTransaction = fragmentManager.beginTransaction();
            localFragmentTransaction.replace(R.id.fragment_container, personalFragment, "tab_four");
            localFragmentTransaction.commitAllowingStateLoss();
            tab_one.setImageResource(R.drawable.tab_travel);
            tab_two.setImageResource(R.drawable.tab_jfq);
            tab_three.setImageResource(R.drawable.tab_game);
            tab_four.setImageResource(R.drawable.tab_order_sel);
            tab_travel.setTextColor(Color.rgb(137, 141, 147));
            tab_game.setTextColor(Color.rgb(137, 141, 147));
            tab_nearby.setTextColor(Color.rgb(137, 141, 147));
            tab_order.setTextColor(Color.rgb(84, 153, 197));
            // Tab four is the only branch that logs both at its start and at its end.
            LogFactory.createLog("leba").e("tab_four_end");
        }
    }


    /**
     * Creates a new fragment for the given field name, assigns it to that field and stores it in
     * AppData.softReferenceMap under the same name. Unknown names are ignored.
     */
    @Override
    public void softReferencePut(String name) {
        switch (name) {
            case "homeFragment":
                LogFactory.l().e("soft_put_homeFragment");
                homeFragment = new C0_TravelFragment();
                AppData.softReferenceMap.put("homeFragment", homeFragment);
                break;
            case "deviceFragment":
                LogFactory.l().e("soft_put_deviceFragment");
                deviceFragment = new MakeMoneyFragment();
                AppData.softReferenceMap.put("deviceFragment", deviceFragment);
                break;
            case "guideFragment":
                LogFactory.l().e("soft_put_guideFragment");
                guideFragment = new Video_3D_Fragment();
                AppData.softReferenceMap.put("guideFragment", guideFragment);
                break;
            case "personalFragment":
                LogFactory.l().e("soft_put_personalFragment");
                personalFragment = new G0_IntegeralFragment();
                AppData.softReferenceMap.put("personalFragment", personalFragment);
                break;
            default:
                break;
        }
    }

    /**
     * Reassigns the named field from AppData.softReferenceMap with a cast to the field's type. The
     * field takes whatever the map returns for that name, and a value of another type under that
     * name makes the cast throw ClassCastException. Unknown names are ignored.
     */
    @Override
    public void softReferenceGet(String name) {
        switch (name) {
            case "homeFragment":
                LogFactory.l().e("soft_get_homeFragment");
                homeFragment = (C0_TravelFragment) AppData.softReferenceMap.get("homeFragment");
                break;
            case "deviceFragment":
                LogFactory.l().e("soft_get_deviceFragment");
                deviceFragment = (MakeMoneyFragment) AppData.softReferenceMap.get("deviceFragment");
                break;
            case "guideFragment":
                LogFactory.l().e("soft_get_guideFragment");
                guideFragment = (Video_3D_Fragment) AppData.softReferenceMap.get("guideFragment");
                break;
            case "personalFragment":
                LogFactory.l().e("soft_get_personalFragment");
                personalFragment = (G0_IntegeralFragment) AppData.softReferenceMap.get("personalFragment");
                break;
            default:
                break;
        }
    }

}
