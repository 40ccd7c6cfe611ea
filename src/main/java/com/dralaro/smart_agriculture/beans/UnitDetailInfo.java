package com.dralaro.smart_agriculture.beans;

import java.io.Serializable;

/**
 * A tour "unit" (leisure farm, picking garden, supply entry...) as the tour API sends it in
 * {@code units[]} and {@code promoteList[]}. Gson fills the fields by name; {@code tag} is a local
 * flag only: true marks the trailing "loading more" row of a list.
 * Serializable because screens pass it (and lists of it) through Intent extras.
 */
public class UnitDetailInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String unit_id;
	private String unit_name;
	/** "30".."35": picks the map marker */
	private String unit_type;
	/** portal column, sent as columnId */
	private String type_code;
	/** portal article key */
	private String source_id;
	private String vendorName;
	private String address;
	/** decimal degrees as text, may be null */
	private String latitude;
	/** decimal degrees as text, may be null */
	private String longitude;
	/** absolute image URL */
	private String thumb_url;
	/** like count as integer text */
	private String saygood;
	/** integer text "0".."5" */
	private String rating;
	private String brief;
	/** HTML */
	private String introduction;
	/** comma-separated phone numbers */
	private String contact_info;
	private String price_average;
	private String open_time;
	private String webUrl;
	private String key;
	private String title;
	/** relative to the portal base */
	private String titleImageUrl;
	/** local: the "loading more" placeholder row */
	private boolean tag;

	public UnitDetailInfo() {
	}

	public String getUnit_id() {
		return unit_id;
	}

	public String getUnit_name() {
		return unit_name;
	}

	public String getUnit_type() {
		return unit_type;
	}

	public String getType_code() {
		return type_code;
	}

	public String getSource_id() {
		return source_id;
	}

	public String getVendorName() {
		return vendorName;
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

	public String getThumb_url() {
		return thumb_url;
	}

	public String getSaygood() {
		return saygood;
	}

	public String getRating() {
		return rating;
	}

	public String getBrief() {
		return brief;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getContact_info() {
		return contact_info;
	}

	public String getPrice_average() {
		return price_average;
	}

	public String getOpen_time() {
		return open_time;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public String getKey() {
		return key;
	}

	public String getTitle() {
		return title;
	}

	public String getTitleImageUrl() {
		return titleImageUrl;
	}

	public boolean isTag() {
		return tag;
	}

	public void setSaygood(String saygood) {
		this.saygood = saygood;
	}

	public void setTag(boolean tag) {
		this.tag = tag;
	}
}
