/*
 * Gson model whose fields mirror the JSON keys of a registration record, read only through getters
 * since there are no setters or constructor. AddDaftarActivity reads only getValue from the
 * server's reply.
 */
package com.app.frpos.model;

import com.google.gson.annotations.SerializedName;

public class Daftar {

	@SerializedName("name")
	private String userName;

	@SerializedName("email")
	private String userEmail;

	@SerializedName("cell")
	private String userCell;

	@SerializedName("password")
	private String userPassword;


	@SerializedName("shop_name")
	private String shopName;
	@SerializedName("shop_address")
	private String shopAddress;

	/**
	 * Status string from the server; AddDaftarActivity compares it with "success", "already" and
	 * "failure".
	 */
	@SerializedName("value")
	private String value;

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

	public String getShopName() {
		return shopName;
	}

	public String getshopAddress() {
		return shopAddress;
	}

	public String getValue() {
		return value;
	}
}
