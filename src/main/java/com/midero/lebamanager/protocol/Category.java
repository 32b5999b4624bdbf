package com.midero.lebamanager.protocol;

import android.widget.Adapter;

/**
 * 分组列表的一组：标题和这一组的 Adapter。
 */
public class Category {
    private String title;
    private Adapter adapter;

    public Category(String title, Adapter adapter) {
        this.title = title;
        this.adapter = adapter;
    }

    public String getTitle() {
        return title;
    }

    public Adapter getAdapter() {
        return adapter;
    }
}
