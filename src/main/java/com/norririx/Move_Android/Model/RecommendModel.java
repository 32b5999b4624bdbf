package com.norririx.Move_Android.Model;

/**
 * Recommendation entry whose fields are filled directly. actionInt decides whether linkTypeInt and
 * linkUriStr matter; they are used only when it is 1.
 */
public class RecommendModel {
    public String   id;                 //	"推荐ID"	universal.vr.conf:22002
    public String   nameStr;            //	"推荐内容名称"	视频推荐:QQ影音
    public String   phraseStr;          //	"推荐内容短语"	QQ影音一站拥有200W资源
    public String   imageUriStr;        //	"图片地址"
    public int      actionInt;          //	"推荐类型，0会跳转到内容，1会跳转到第三方商店"	0
    public int      resTypeInt;         //	"内容类型，如果有值表示是库的内容推荐"	视频101002,App102001,游戏102101
    public String   resIdStr;           //	"内容ID"	video:63d7ab9c3814a98cc16eddd1aaa642fefddfeab4:360:001
    public int      linkTypeInt;        //	"第三方商店，其中，PCONLINE=1,APPSTORE=2,91ANDROID=3"	1
    public String   linkUriStr;         //	"第三方的商店地址"	pconlinesdmc://details?gameId=489602

}
