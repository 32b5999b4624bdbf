package com.norririx.Move_Android.Bean;

/**
 * 上传到 /cs/logAction 的日志记录：资源id、类型、动作、积分。
 * 由 GsonUtil.bean2jsonObject 转成 JSON，字段名即上传的键。
 */
public class LogBean {

	private String id;
	private int type;
	private int action;
	private int score;

	public void setId(String id) {
		this.id = id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public void setScore(int score) {
		this.score = score;
	}

}
