/*
 * Bundles the paging and filter parameters of one waterfall-flow resource request. The fields are
 * private and have no getters or setters, so their values are fixed once by the constructor.
 */
package com.norririx.Move_Android.Model;

/** 瀑布流模块控制数据格式 */
public class ModelOfWaterfallFlowRequest {
    private String  categoryIds;      //category.id列表，用逗号分隔	universal.vr.resources.vr:703001,universal.vr.resources.type.vr:703002
    private String  orderBy;          //	"RATING"二选一必填	RATING:评分从高到低，HOT下载数从高到低，HOT	RATING
    private int     index;                 //分页，表示开始位置，index值不为空默认为1，表示第一页	1
    private int     fetchSize;            //表示一页数据的条数，默认为9	 9
    private String displayType;        // 资源分为显示形式，三变显1， 一变显2 1,2
    /**
     * The arguments are stored without checks; for example, ("703001", "HOT", 1, 9, "1") asks for
     * the first page of nine items sorted by download count.
     */
    public ModelOfWaterfallFlowRequest(String categoryIds, String orderBy,
                                       int index, int fetchSize, String displayType) {
        this.categoryIds = categoryIds;
        this.orderBy = orderBy;
        this.index = index;
        this.fetchSize = fetchSize;
        this.displayType = displayType;
    }

}
