/*
 * Abstract base for Video3DInter that redeclares start, success, failed and finish, each taking a
 * code and a message, as abstract, so a subclass must implement all four.
 */
package com.midero.lebamanager.protocol;

public abstract class BaseVideo3DInter implements Video3DInter {

	@Override
	public abstract void failed(String failedCode,String failedMsg);
	@Override
	public abstract void success(String successCode,String successMsg);
	
	@Override
	public abstract void finish(String finishCode,String finishMsg);
	@Override
	public abstract void start(String startCode,String startMsg);
}
