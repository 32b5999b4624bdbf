/*
 * Holds a resource id, type, score and action, set only by the constructor. The class has no
 * getters or setters.
 */
package com.norririx.Move_Android.Model;

@SuppressWarnings("unused")
public class DetailCommentGame{
	private String  id;//资源id
	private int type;
	private String  score;
	private int action;
	public DetailCommentGame(String id,int type,String score,int action){
		this.id = id;
		this.type = type;
		this.score = score;
		this.action = action;
		
	}
}
