/*
 * Selects tab four on TabsFragment, then makes its icon unclickable and the other three clickable,
 * the same steps btnClick takes for R.id.toolbar_tabfour.
 */
package com.midero.lebamanager.fragment;

import android.view.View;

class TabFourClickListener implements View.OnClickListener {
    final TabsFragment tabsFragment;

    TabFourClickListener(TabsFragment tabsFragment) {
        this.tabsFragment = tabsFragment;
    }

    @Override
    public void onClick(View v) {
        tabsFragment.OnTabSelected("tab_four");
        tabsFragment.tab_four.setClickable(false);
        tabsFragment.tab_three.setClickable(true);
        tabsFragment.tab_two.setClickable(true);
        tabsFragment.tab_one.setClickable(true);
    }
}
