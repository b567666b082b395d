/*
 * Gson model for a user record filled only by deserialization, since it has getters but no setters
 * or constructor. It shares the name, email, cell and password keys with Daftar and adds id,
 * user_type and a value status field.
 */
package com.app.frpos.model;

import com.google.gson.annotations.SerializedName;

public class User {
	@SerializedName("id")
	private String userId;

	@SerializedName("name")
	private String userName;

	@SerializedName("email")
	private String userEmail;

	@SerializedName("cell")
	private String userCell;

	@SerializedName("password")
	private String userPassword;

	@SerializedName("user_type")
	private String userType;

	@SerializedName("value")
	private String value;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public String getUserCell() {
		return userCell;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public String getUserType() {
		return userType;
	}

	public String getValue() {
		return value;
	}
}
