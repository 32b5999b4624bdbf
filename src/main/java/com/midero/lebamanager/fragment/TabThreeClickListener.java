/*
 * Selects tab three on TabsFragment, then makes its icon unclickable and the other three
 * clickable, the same steps btnClick takes for R.id.toolbar_tabthree.
 */
package com.midero.lebamanager.fragment;

import android.view.View;

class TabThreeClickListener implements View.OnClickListener {
    final TabsFragment tabsFragment;

    TabThreeClickListener(TabsFragment tabsFragment) {
        this.tabsFragment = tabsFragment;
    }

    @Override
    public void onClick(View v) {
        tabsFragment.OnTabSelected("tab_three");
        tabsFragment.tab_four.setClickable(true);
        tabsFragment.tab_three.setClickable(false);
        tabsFragment.tab_two.setClickable(true);
        tabsFragment.tab_one.setClickable(true);
    }
}
