/*
 * Interprets the server response to a profile creation and exposes the created Profile.
 * requestCreate stores "code" and "data" and builds the message, and getProfileCreated then parses
 * the "profile" member of that stored data.
 */
package com.talroren.fitmacrofree.utilJson;

import android.content.Context;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.v2.Models.Profile;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class UtilProfile {
	private int code;

	private Context context;

	private int ERROR = 2000;
	private int SUCESS = 1000;

	/**
	 * Accumulates across calls on the same instance, because it is never reset.
	 */
	private String alerts = "";

	private JsonObject data = null;
	private Profile profile = null;

	public UtilProfile(Context context) {
		this.context = context;
	}

	/**
	 * Returns null on success. It returns the generic error when the code is 2000 or when "data"
	 * is absent.
	 */
	public String requestCreate(JsonObject response) {
		code = (response.has("code") ? response.get("code").getAsInt() : 0);
		data = (response.has("data") ? response.get("data").getAsJsonObject() : null);

		if (data != null) {
			if (code == ERROR) {

				alerts += this.context.getString(R.string.error_unknown)+"\n";
			}
		} else {
			alerts += this.context.getString(R.string.error_unknown)+"\n";
		}

		if (!this.alerts.equals("")) {
			return this.alerts.substring(0, this.alerts.length() - 1);
		}

		return null;
	}

	/**
	 * Returns null before requestCreate has stored a data object.
	 */
	public Profile getProfileCreated() {
		return data != null ? (new Gson().fromJson(data.getAsJsonObject("profile"), Profile.class)) : null;
	}

}
