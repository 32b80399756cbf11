/*
 * Holds the strings now_watch, all_watch, msg_info and video_type plus a list of PlayListEntity,
 * as a mutable bean with no logic.
 */
package com.pz.entity;

import java.util.ArrayList;
import java.util.List;

public class ZhuBo_guankan {
	private String now_watch;
	private String all_watch;
	/**
	 * Starts as an empty ArrayList, so the no-argument constructor yields a non-null list; the
	 * three-argument constructor and setList can replace it with null.
	 */
	private List<PlayListEntity> list = new ArrayList<PlayListEntity>();
	private String msg_info;
	private String video_type;

	
	public String getVideo_type() {
		return video_type;
	}
	public void setVideo_type(String video_type) {
		this.video_type = video_type;
	}
	public String getMsg_info() {
		return msg_info;
	}
	public void setMsg_info(String msg_info) {
		this.msg_info = msg_info;
	}
	public ZhuBo_guankan() {
		super();
	}
	
	/**
	 * Sets only three fields; msg_info and video_type stay null.
	 */
	public ZhuBo_guankan(String now_watch, String all_watch,
			List<PlayListEntity> list) {
		super();
		this.now_watch = now_watch;
		this.all_watch = all_watch;
		this.list = list;
	}
	public String getNow_watch() {
		return now_watch;
	}
	public void setNow_watch(String now_watch) {
		this.now_watch = now_watch;
	}
	public String getAll_watch() {
		return all_watch;
	}
	public void setAll_watch(String all_watch) {
		this.all_watch = all_watch;
	}
	public List<PlayListEntity> getList() {
		return list;
	}
	public void setList(List<PlayListEntity> list) {
		this.list = list;
	}
	
	
}
