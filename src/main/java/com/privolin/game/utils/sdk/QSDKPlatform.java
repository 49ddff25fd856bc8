/*
 * Fixed integer codes for login platforms; the values are not contiguous.
 */
package com.privolin.game.utils.sdk;

public class QSDKPlatform {

	public static final int ePlatform_Facebook = 10;
	public static final int ePlatform_Gamecenter = 11;
	public static final int ePlatform_YLT = 12;
	public static final int ePlatform_CM51 = 15;

	public static final int ePlatform_QTZ_PHONE = 23;			//手机版登录
	public static final int ePlatform_QTZ_DANGLE = 29;			//当乐
}
