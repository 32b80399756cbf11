package com.pz.socket;

public class Const {
	/**
	 * These are not final, so they can be set at runtime.
	 */
	public static String SOCKET_SERVER = "";
	public static int SOCKET_PORT = 0;
	public static final int SOCKET_HEART_SECOND = 3;// 心跳间隔
	public static final int SOCKET_TIMOUT = 1000 * 60;// 连接超时时间
	public static final int SOCKET_SLEEP_SECOND = 3;// 如果掉线 重新连接的时间
	public static final String BC = "BC";// 关注 评论和点赞的 传送条件
	/**
	 * The value is in milliseconds, so a blocked read returns after one second.
	 */
	public static final int SOCKET_READ_TIMOUT = 1000;// 读取信息超时 为了不至于一直阻塞 你可以修改它的时间单位
}
