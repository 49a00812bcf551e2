/*
 * Holds the preferences file name and the key strings both activities read and write.
 */
package com.galvedex.football.soccer.screen.unlock.constant;

public class Constant {
	public static String SETTING_ANIMATION_COUNTER;
	public static String SETTING_SOUND = "sound";
	public static String SHAREFERENCE = "sharePreference";
	public static String SERVICE = "service";		
}
