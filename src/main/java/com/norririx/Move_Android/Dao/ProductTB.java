package com.norririx.Move_Android.Dao;

/**
 * Product表（特权产品）的字段名和字段类型，由DB汇总给DBHelper建表。
 */
class ProductTB {

    public static final String[] FIELD_NAMES = new String[]{"_id", "ServiceId", "Name", "Money", "Num",
            "Validity", "Remark", "Status"};

    public static final String[] FIELD_TYPES = new String[]{"INTEGER PRIMARY KEY AUTOINCREMENT", "text", "text",
            "REAL", "text", "text", "text", "INTEGER"};

}
