package com.dralaro.smart_agriculture.beans.select;

/**
 * One filter choice of the {@code nongcpColumn / xiuxylColum} lists of the searchDictInfo reply (and the
 * base of the other lists' choices): {@code key} is the
 * query-parameter name, {@code value} the code, {@code name} the text on the grid button.
 * {@code tag} is a local flag that starts true, meaning "not chosen: the next tap chooses it". The
 * filter grids set it to false when a tap chooses the entry and back to true when a tap clears it.
 */
public class ColumnIdInfo {
	private String key;
	private String value;
	private String name;
	/** local: true = not chosen yet */
	private boolean tag = true;

	public ColumnIdInfo() {
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public boolean isTag() {
		return tag;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTag(boolean tag) {
		this.tag = tag;
	}
}
