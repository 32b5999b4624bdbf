/*
 * Endpoint constants; most are full URLs, while the last two hold only a path.
 */
package com.midero.lebamanager.protocol;

public class ApiInterface
{
	
	public final static String RESET_PASSWORD = "https://user.busapp.example/user/resetPassword";
	
	public final static String LOGIN_OUT = "https://www.busapp.example/user/logout";
	
	public final static String REGISTER = "https://www.busapp.example/user/register";
	
	public final static String GET_POINTHISTORY = "https://www.busapp.example/user/getPointHistory";
	
	public final static String GET_MESSAGES = "https://www.busapp.example/user/getMessages";
	
	public final static String SET_PASSANGER = "https://www.busapp.example/user/setPassanger";
	
	public final static String SET_ADDRESS = "https://www.busapp.example/user/setAddress";
	
	
	
	
	
	/**
	 * oldLoginModel passes this path to its callback as the URL exactly as it stands.
	 */
	public final static String USER_LOGIN = "/user/login";
	/**
	 * Carries fixed query parameters in the constant itself.
	 */
	public final static String USER_UPDATE = "/yypclient/revlist?platform=2&project=4&identifier=1";
	   

}
