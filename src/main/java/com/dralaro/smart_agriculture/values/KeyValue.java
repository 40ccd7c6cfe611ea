package com.dralaro.smart_agriculture.values;

import java.io.Serializable;

/**
 * One query filter: the parameter name ({@code key}) and its value, sent as {@code &key=value}. The
 * value may be null (the "all" choice). Serializable because SelectInfo, which holds these, travels
 * in Intent extras.
 */
public class KeyValue implements Serializable {
	private static final long serialVersionUID = 1L;

	private String key;
	private String value;

	public KeyValue(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
