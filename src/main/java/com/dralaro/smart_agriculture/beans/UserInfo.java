package com.dralaro.smart_agriculture.beans;

/**
 * The member returned by login, third-party login and register ({@code resultObject}). The API
 * classes copy the reply's {@code message} and {@code success} into it.
 */
public class UserInfo {
	private String id;
	private String loginName;
	private String name;
	private String mphone;
	/** the server message, set by the API class */
	private String message;
	/** set by the API class */
	private boolean success;

	public UserInfo() {
	}

	public String getId() {
		return id;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getName() {
		return name;
	}

	public String getMphone() {
		return mphone;
	}

	public String getMessage() {
		return message;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
