package com.dralaro.smart_agriculture.tolls;

/**
 * Checks for server text that may be missing: null, empty, or the word "null" (what
 * JSONObject.getString gives for a JSON null).
 */
public class Cai_Null {

	private Cai_Null() {
	}

	/**
	 * True when the text is usable, i.e. not null, not blank and not "null".
	 * Callers parse coordinates only when this is true.
	 */
	public static boolean hasText(String text) {
		return text != null && text.trim().length() != 0 && !"null".equals(text.trim());
	}

	/** The text itself, or "" for null or "null"; never null. */
	public static String setText(String text) {
		if (text == null || "null".equals(text.trim())) {
			return "";
		}
		return text;
	}
}
