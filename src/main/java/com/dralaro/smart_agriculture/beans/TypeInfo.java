package com.dralaro.smart_agriculture.beans;

/**
 * A local filter or category entry (never read from JSON): an id (a column or type code, may be
 * null for "all"), a display name, and two int flags: typeTag (0/1, picks the row look in the
 * type adapters) and bgTag.
 */
public class TypeInfo {
	private String id;
	private String name;
	private int typeTag;
	private int bgTag;

	public TypeInfo() {
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getTypeTag() {
		return typeTag;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTypeTag(int typeTag) {
		this.typeTag = typeTag;
	}

	public void setBgTag(int bgTag) {
		this.bgTag = bgTag;
	}
}
