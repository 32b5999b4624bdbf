package com.norririx.Move_Android.Dao;

/**
 * Product 表的字段名和字段类型（DBHelper.creadTable 建表用，第一列为自增主键）。
 */
class ProductTB {

    public static final String[] FIELD_NAMES = {"_id", "serviceId", "name", "money", "num", "remark", "validity"};

    public static final String[] FIELD_TYPES = {"INTEGER PRIMARY KEY AUTOINCREMENT", "INTEGER", "TEXT", "REAL", "TEXT", "TEXT", "TEXT"};

}
