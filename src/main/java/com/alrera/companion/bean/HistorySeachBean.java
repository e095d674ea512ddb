/*
 * Serializable record of one search-history entry: an int id plus name, adcode and district
 * strings. Being Serializable, it can be put in an Intent extra.
 */
package com.alrera.companion.bean;

import java.io.Serializable;

/**
 * 一条搜索历史
 */
public class HistorySeachBean implements Serializable {
	private int id;
	private String name, adcode, district;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getAdcode() { return adcode; }
	public void setAdcode(String adcode) { this.adcode = adcode; }
	public String getDistrict() { return district; }
	public void setDistrict(String district) { this.district = district; }
}
