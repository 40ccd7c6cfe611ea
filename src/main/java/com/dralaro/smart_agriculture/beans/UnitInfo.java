package com.dralaro.smart_agriculture.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One stop of a trip route ({@code routes[].units[]} of the trip API), with up to three
 * alternatives in {@code recommend}. Gson fills the fields by name. The trip card swaps the shown
 * stop with an alternative through the 19-argument constructor and {@link #setUnitInfo}, whose
 * parameters come in the order below. Serializable because it is passed through an Intent extra
 * and saved inside GuideInfo.
 */
public class UnitInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String scope;
	private String android;
	private String source_id;
	private String thumb_url;
	private String unit_id;
	private String saygood;
	private String file_name;
	private String type_code;
	private String author;
	private String created;
	private String address;
	private String comment_num;
	private String unit_type;
	private String longitude;
	private String latitude;
	private String rating;
	private String unit_name;
	private String brief;
	/** the alternatives; an empty list when the server sends none */
	private List<UnitInfo> recommend = new ArrayList<UnitInfo>();

	public UnitInfo() {
	}

	public UnitInfo(String scope,
			String android,
			String source_id,
			String thumb_url,
			String unit_id,
			String saygood,
			String file_name,
			String type_code,
			String author,
			String created,
			String address,
			String comment_num,
			String unit_type,
			String longitude,
			String latitude,
			String rating,
			String unit_name,
			String brief,
			List<UnitInfo> recommend) {
		setUnitInfo(scope, android, source_id, thumb_url, unit_id, saygood, file_name, type_code, author,
				created, address, comment_num, unit_type, longitude, latitude, rating, unit_name, brief,
				recommend);
	}

	/** Replaces every field, in the constructor's parameter order. */
	public void setUnitInfo(String scope,
			String android,
			String source_id,
			String thumb_url,
			String unit_id,
			String saygood,
			String file_name,
			String type_code,
			String author,
			String created,
			String address,
			String comment_num,
			String unit_type,
			String longitude,
			String latitude,
			String rating,
			String unit_name,
			String brief,
			List<UnitInfo> recommend) {
		this.scope = scope;
		this.android = android;
		this.source_id = source_id;
		this.thumb_url = thumb_url;
		this.unit_id = unit_id;
		this.saygood = saygood;
		this.file_name = file_name;
		this.type_code = type_code;
		this.author = author;
		this.created = created;
		this.address = address;
		this.comment_num = comment_num;
		this.unit_type = unit_type;
		this.longitude = longitude;
		this.latitude = latitude;
		this.rating = rating;
		this.unit_name = unit_name;
		this.brief = brief;
		this.recommend = recommend;
	}

	public String getScope() {
		return scope;
	}

	public String getAndroid() {
		return android;
	}

	public String getSource_id() {
		return source_id;
	}

	public String getThumb_url() {
		return thumb_url;
	}

	public String getUnit_id() {
		return unit_id;
	}

	public String getSaygood() {
		return saygood;
	}

	public String getFile_name() {
		return file_name;
	}

	public String getType_code() {
		return type_code;
	}

	public String getAuthor() {
		return author;
	}

	public String getCreated() {
		return created;
	}

	public String getAddress() {
		return address;
	}

	public String getComment_num() {
		return comment_num;
	}

	public String getUnit_type() {
		return unit_type;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getRating() {
		return rating;
	}

	public String getUnit_name() {
		return unit_name;
	}

	public String getBrief() {
		return brief;
	}

	public List<UnitInfo> getRecommend() {
		return recommend;
	}

	public void setRecommend(List<UnitInfo> recommend) {
		this.recommend = recommend;
	}
}
