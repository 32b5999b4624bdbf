package com.midero.lebamanager.calemdar;

import java.io.Serializable;

/**
 * 日历中的一天，选中后作为 Intent 的 extra("itemDate") 传回
 */
public class DateEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public int year;
	/** 月份，1-12 */
	public int month;
	public int day;
	/** 星期，0 为星期日 */
	public int week;
}
