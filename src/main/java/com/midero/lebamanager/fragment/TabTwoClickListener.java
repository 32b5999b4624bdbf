/*
 * Selects tab two on TabsFragment, then makes its icon unclickable and the other three clickable,
 * the same steps btnClick takes for R.id.toolbar_tabtwo.
 */
package com.midero.lebamanager.fragment;

import android.view.View;

class TabTwoClickListener implements View.OnClickListener {
    final TabsFragment tabsFragment;

    TabTwoClickListener(TabsFragment tabsFragment) {
        this.tabsFragment = tabsFragment;
    }

    @Override
    public void onClick(View v) {
        tabsFragment.OnTabSelected("tab_two");
        tabsFragment.tab_four.setClickable(true);
        tabsFragment.tab_three.setClickable(true);
        tabsFragment.tab_two.setClickable(false);
        tabsFragment.tab_one.setClickable(true);
    }
}
