package com.galratix.games.api.mobile.model;

import com.google.gson.annotations.SerializedName;

/**
 * Fields every mobile API answer has: its code and, when the code is not OK, the error.
 */
public class MobileApiModel {

	public enum Code {
		OK,
		ERROR
	}

	@SerializedName("code")
	private Code code;

	@SerializedName("errorNumber")
	private int errorNumber;

	@SerializedName("errorMessage")
	private String errorMessage;

	/**
	 * @return the code, or null when the answer named none or an unknown one
	 */
	public Code getCode() {
		return code;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public int getErrorNumber() {
		return errorNumber;
	}
}
