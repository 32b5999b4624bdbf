package com.midero.lebamanager.protocol;

/**
 * 车站筛选的一项：站名和是否选中。
 */
public class AllStationModel {
    private String name;
    private boolean iSelected;

    public AllStationModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isiSelected() {
        return iSelected;
    }

    public void setiSelected(boolean iSelected) {
        this.iSelected = iSelected;
    }
}
