/*
 * Parallel per-table arrays of names, column names, column types and seed rows; index i describes
 * one table.
 */
package com.norririx.Move_Android.Dao;

class DB {

    public static final String[] TB_NAMES = new String[]{"Product"};

    public static final String[][] FIELD_NAMES = {ProductTB.FIELD_NAMES};

    public static final String[][] FIELD_TYPES = {ProductTB.FIELD_TYPES};

    //初始化数据
    public static final String[][] FIELD_VALUES = {null};


}
