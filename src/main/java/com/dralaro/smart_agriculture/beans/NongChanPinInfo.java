package com.dralaro.smart_agriculture.beans;

import java.io.Serializable;

/**
 * A farm product article from the portal ({@code result[]} of the product calls). Gson fills the
 * fields by name. {@code juli} (distance in km) and {@code tag} ("loading more" placeholder row)
 * are set locally. Serializable because screens pass it through Intent extras.
 */
public class NongChanPinInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	/** article key */
	private String key;
	private String columnId;
	private String title;
	/** relative to the portal base */
	private String titleImageUrl;
	private String shortTitle;
	private String address;
	/** decimal degrees as text, may be null */
	private String latitude;
	/** decimal degrees as text, may be null */
	private String longitude;
	/** like count as integer text */
	private String supported;
	/** integer text "0".."5" */
	private String favorRate;
	/** contains Wugonghai/Lvse/Youji/Dilibiaozhi */
	private String sanpyb;
	/** contains Spring/Summer/Autumn/Winter */
	private String season;
	private String price;
	private String model;
	/** comma-separated phone numbers */
	private String contactWay;
	private String weburl;
	/** producer (supplier) name */
	private String sourceId;
	private String sourceKey;
	private String infosummary;
	/** HTML */
	private String content;
	/** local: distance in km from the current position */
	private double juli;
	/** local: the "loading more" placeholder row */
	private boolean tag;

	public NongChanPinInfo() {
	}

	public String getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public String getColumnId() {
		return columnId;
	}

	public String getTitle() {
		return title;
	}

	public String getTitleImageUrl() {
		return titleImageUrl;
	}

	public String getShortTitle() {
		return shortTitle;
	}

	public String getAddress() {
		return address;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getSupported() {
		return supported;
	}

	public String getFavorRate() {
		return favorRate;
	}

	public String getSanpyb() {
		return sanpyb;
	}

	public String getSeason() {
		return season;
	}

	public String getPrice() {
		return price;
	}

	public String getModel() {
		return model;
	}

	public String getContactWay() {
		return contactWay;
	}

	public String getWeburl() {
		return weburl;
	}

	public String getSourceId() {
		return sourceId;
	}

	public String getSourceKey() {
		return sourceKey;
	}

	public String getInfosummary() {
		return infosummary;
	}

	public String getContent() {
		return content;
	}

	public boolean isTag() {
		return tag;
	}

	public void setSupported(String supported) {
		this.supported = supported;
	}

	public void setJuli(double juli) {
		this.juli = juli;
	}

	public void setTag(boolean tag) {
		this.tag = tag;
	}
}
