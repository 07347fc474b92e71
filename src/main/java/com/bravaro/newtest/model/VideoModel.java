/*
 * Carries one video result's duration, id, thumbnail URL and title, filled by ResponseModel from
 * the JSON reply. It inherits DataModel's ad fields, so it can be stored wherever DataModel rows
 * are expected.
 */
package com.bravaro.newtest.model;

public class VideoModel extends DataModel {

	private int duration;
	private String id;
	private String thumbnail_360_url;
	private String title;

	public int getDuration() {
		return duration;
	}

	public String getId() {
		return id;
	}

	public String getThumbnail_360_url() {
		return thumbnail_360_url;
	}

	public String getTitle() {
		return title;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setThumbnail_360_url(String thumbnail_360_url) {
		this.thumbnail_360_url = thumbnail_360_url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
