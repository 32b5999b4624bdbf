package com.norririx.Move_Android.View;

import android.widget.PopupWindow;

/**
 * 订票页的车票明细弹出窗口（布局c04_ticket_detail_popuwindow_layout），由PriceDetailPopuwindow实现
 */
public class C04_TicketDetailPopuwindow extends PopupWindow {
}
