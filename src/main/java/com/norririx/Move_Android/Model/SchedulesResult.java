/*
 * Wraps a list of schedule items. The list starts empty, and the getter returns the live list, so
 * edits made through it reach this result.
 */
package com.norririx.Move_Android.Model;

import java.util.ArrayList;

public class SchedulesResult {
	private ArrayList<SchedulesItemModel> data = new ArrayList<SchedulesItemModel>();

	public ArrayList<SchedulesItemModel> getSchedulesList() {
		return data;
	}

	public void setSchedulesList(ArrayList<SchedulesItemModel> schedulesList) {
		this.data = schedulesList;
	}

		

}
