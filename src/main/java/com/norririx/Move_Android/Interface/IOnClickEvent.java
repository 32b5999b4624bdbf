package com.norririx.Move_Android.Interface;

import android.view.View;

/**
 * Callback receiving the clicked view; implementers handle each view themselves.
 */
public interface IOnClickEvent {
	public void ClikcEventDeal(View v);
}
