/*
 * Groups six lists of KeyValue entries into one Serializable object, each list reached through its
 * own getter and setter pair. The setters store the given list reference as is, and every list is
 * null until it is set.
 */
package com.dralaro.smart_agriculture.beans;

import com.dralaro.smart_agriculture.values.KeyValue;

import java.io.Serializable;
import java.util.List;

public class DictInfo implements Serializable {
	/**
	 * Fixed at 1 so serialized copies stay readable while the class shape is unchanged;
	 * serializing works only if each stored list and its KeyValue elements are themselves
	 * serializable.
	 */
	private static final long serialVersionUID = 1L;
	private List<KeyValue> region;
	private List<KeyValue> caizaifenlei;
	private List<KeyValue> season;
	private List<KeyValue> sourceid;
	private List<KeyValue> sanpyb;
	private List<KeyValue> pageKeys;
    
	public List<KeyValue> getRegion() {
		return region;
	}

	public void setRegion(List<KeyValue> region) {
		this.region = region;
	}

	public List<KeyValue> getCaizaifenlei() {
		return caizaifenlei;
	}

	public void setCaizaifenlei(List<KeyValue> caizaifenlei) {
		this.caizaifenlei = caizaifenlei;
	}

	public List<KeyValue> getSeason() {
		return season;
	}

	public void setSeason(List<KeyValue> season) {
		this.season = season;
	}

	public List<KeyValue> getSourceid() {
		return sourceid;
	}

	public void setSourceid(List<KeyValue> sourceid) {
		this.sourceid = sourceid;
	}

	public List<KeyValue> getSanpyb() {
		return sanpyb;
	}

	public void setSanpyb(List<KeyValue> sanpyb) {
		this.sanpyb = sanpyb;
	}

	public List<KeyValue> getPageKeys() {
		return pageKeys;
	}

	public void setPageKeys(List<KeyValue> pageKeys) {
		this.pageKeys = pageKeys;
	}
	
	
}
