/*
 * Gson fills the four id lists from the firstBoot, boot, signup and spend keys. Each getter passes
 * its list through orEmpty, so callers of the interface never see null.
 */
package com.galratix.games.sdk.setting.json;

import com.google.gson.annotations.SerializedName;
import com.galratix.games.marketing.AiADSdkEventId;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson target of the setting's marketingEventIds. A missing list gives a new empty list.
 */
public class DmmGamesSdkJsonEventId implements AiADSdkEventId {

	@SerializedName("firstBoot")
	private List<Long> firstBootEventIds;

	@SerializedName("boot")
	private List<Long> bootEventIds;

	@SerializedName("signup")
	private List<Long> signupEventIds;

	@SerializedName("spend")
	private List<Long> spendEventIds;

	@Override
	public List<Long> getFirstBootEventIds() {
		return orEmpty(firstBootEventIds);
	}

	@Override
	public List<Long> getBootEventIds() {
		return orEmpty(bootEventIds);
	}

	@Override
	public List<Long> getSignupEventIds() {
		return orEmpty(signupEventIds);
	}

	@Override
	public List<Long> getSpendEventIds() {
		return orEmpty(spendEventIds);
	}

	/**
	 * A fresh ArrayList is made on each call, so a caller's changes to an empty result are not
	 * seen by the next call. A present list is returned as Gson built it, not copied.
	 */
	private static List<Long> orEmpty(List<Long> ids) {
		return ids == null ? new ArrayList<>() : ids;
	}
}
