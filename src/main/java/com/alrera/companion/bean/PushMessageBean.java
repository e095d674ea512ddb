/*
 * Serializable record of a push message, holding a notice title and subtitle, an account, a type,
 * and a position given as latitude and longitude strings. The coordinates stay text, so code that
 * places them on a map has to parse them into numbers first.
 */
package com.alrera.companion.bean;

import java.io.Serializable;

/**
 * 推送消息里的伙伴位置
 */
public class PushMessageBean implements Serializable {
	private String noticeTitle, noticeSmallTitle, account, type, latitude, longitude;

	public String getNoticeTitle() { return noticeTitle; }
	public void setNoticeTitle(String noticeTitle) { this.noticeTitle = noticeTitle; }
	public String getNoticeSmallTitle() { return noticeSmallTitle; }
	public void setNoticeSmallTitle(String noticeSmallTitle) { this.noticeSmallTitle = noticeSmallTitle; }
	public String getAccount() { return account; }
	public void setAccount(String account) { this.account = account; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getLatitude() { return latitude; }
	public void setLatitude(String latitude) { this.latitude = latitude; }
	public String getLongitude() { return longitude; }
	public void setLongitude(String longitude) { this.longitude = longitude; }
}
