/*
 * Turns server JSON responses for login, password reset and signup into localized error text,
 * using string resources from the held Context. Each request method first stores the response's
 * "code" and "data" into fields. It maps known server messages to resources only when code is
 * 2000, and it uses the generic unknown-error text whenever "data" is missing. Login and reset
 * append to the shared alerts string, which is never cleared, so a reused instance keeps text from
 * earlier calls. getUserLogined reads the data stored by the most recent request call.
 */
package com.talroren.fitmacrofree.utilJson;

import android.content.Context;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.models.User;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UtilLogin {

	/**
	 * Response code from the last request. A missing "code" is stored as 0, which never matches
	 * ERROR, so no field messages are produced for it.
	 */
	private int code;
	private String usernameText;
	private String passwordText;
	private String emailText;

	private Context context;

	/**
	 * Only this value triggers the per-field message mapping in the request methods.
	 */
	private int ERROR = 2000;
	private int SUCESS = 1000;

	/**
	 * Newline-separated messages from login and reset. Each message is appended with a trailing
	 * "\n" that is removed on return.
	 */
	private String alerts = "";

	/**
	 * Keys for the signup result map and the codeSignup list. INTERNET marks a null response, and
	 * SERVER marks a response without "data".
	 */
	public static Integer EMAIL = 1;
	public static Integer USERNAME = 2;
	public static Integer PASSWORD = 3;
	public static Integer INTERNET = 4;
	public static Integer SERVER = 5;
	/**
	 * Created anew on each requestSignup call, so signup results never carry over between calls.
	 */
	private Map<Integer, String> listAlerts = null;

	/**
	 * The "data" object of the last response. getUserLogined reads its "user" member, so it is
	 * null until a request has stored one.
	 */
	private JsonObject data = null;
	private User user = null;
	/**
	 * Lists the keys put into listAlerts, in the order email, username, password, limited to the
	 * fields the server reported.
	 */
	private List<Integer> codeSignup = null;
	public List<Integer> getCodeSignup() {
		return codeSignup;
	}
	public void setCodeSignup(List<Integer> codeSignup) {
		this.codeSignup = codeSignup;
	}

	public UtilLogin(Context context) {
		this.context = context;
	}

	/**
	 * Returns the joined messages, or null when nothing was collected. A response with data but a
	 * code other than 2000 returns null unless earlier calls already filled alerts.
	 */
	public String requestLoginByEmailPassword(JsonObject data) {
		this.code = (data.has("code") ? data.get("code").getAsInt() : 0);
		this.data = (data.has("data") ? data.get("data").getAsJsonObject() : null);

		if (this.data != null) {
			this.usernameText = (this.data.has("username") ? this.data.get("username").getAsString() : null);
			this.passwordText = (this.data.has("password") ? this.data.get("password").getAsString() : null);

			if (this.code == ERROR) {

				if (usernameText != null) {
					// The null check above is needed because switching on a null String throws
					// NullPointerException. Only these exact server texts map to specific
					// resources; any other text falls to unknown.
					switch (usernameText) {
						case "Username cannot be blank.":
							alerts += this.context.getString(R.string.error_user_empty)+"\n";
							break;
						default:
							alerts += this.context.getString(R.string.error_unknown)+"\n";
							break;
					}
				}

				if (passwordText != null) {
					switch (passwordText) {
						case "Incorrect username or password.":
							alerts += this.context.getString(R.string.incorrect_user_or_password)+"\n";
							break;
						case "Password cannot be blank.":
							alerts += this.context.getString(R.string.error_password_empty)+"\n";
							break;
						default:
							alerts += this.context.getString(R.string.error_unknown)+"\n";
							break;
					}
				}
			}
		} else {
			alerts += this.context.getString(R.string.error_unknown)+"\n";
		}

		if (!this.alerts.equals("")) {
			// Drops the final newline. For example, "A\nB\n" becomes "A\nB".
			return this.alerts.substring(0, this.alerts.length() - 1);
		}

		return null;
	}

	/**
	 * Parses the "user" object from the data stored by the last request call, so a request method
	 * must be called first.
	 */
	public User getUserLogined() {
		return data != null ? (new Gson().fromJson(data.getAsJsonObject("user"), User.class)) : null;
	}

	/* requestResetPassword */

	/**
	 * Resquest to reset password from email, and manage the errors
	 */
	public String requestResetPassword(JsonObject data) {
		this.code = (data.has("code") ? data.get("code").getAsInt() : 0);
		this.data = (data.has("data") ? data.get("data").getAsJsonObject() : null);

		if (this.data != null) {
			// Only the "email" member is examined. A reset response with data but no email yields
			// null, unless earlier calls filled alerts.
			this.emailText = (this.data.has("email") ? this.data.get("email").getAsString() : null);

			if (this.code == ERROR) {
				if (emailText != null) {
					switch (emailText) {
						case "There is no user with this email address.":
							alerts += this.context.getString(R.string.error_email_not_exist)+"\n";
							break;
						case "Email is not a valid email address.":
							alerts += this.context.getString(R.string.error_email_invaid)+"\n";
							break;
						default:
							alerts += this.context.getString(R.string.error_unknown)+"\n";
							break;
					}
				}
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
	 * Returns a map from field key to message, with the same keys recorded in codeSignup. For
	 * example, code 2000 with data {email:"Email cannot be blank.", password:"x"} gives codeSignup
	 * [1, 3], with key 1 mapped to the email-empty text and key 3 to the unknown-error text.
	 */
	public Map<Integer, String> requestSignup(JsonObject response) {
		codeSignup = new ArrayList<Integer>();
		listAlerts = new HashMap<Integer, String>();

		// A null response is treated as a connectivity failure and reported under INTERNET.
		if (response != null) {
			this.code = (response.has("code") ? response.get("code").getAsInt() : 0);
			this.data = (response.has("data") ? response.get("data").getAsJsonObject() : null);

			if (this.data != null) {
				this.emailText = (this.data.has("email") ? this.data.get("email").getAsString() : null);
				this.usernameText = (this.data.has("username") ? this.data.get("username").getAsString() : null);
				this.passwordText = (this.data.has("password") ? this.data.get("password").getAsString() : null);

				if (this.code == ERROR) {
					if (emailText != null) {
						// The key is recorded even when the text is unrecognized, and that case
						// gets the unknown-error message.
						codeSignup.add(EMAIL);

						switch (emailText) {
							case "Email cannot be blank.":
								listAlerts.put(EMAIL, this.context.getString(R.string.error_email_empty));
								break;
							case "Email is not a valid email address.":
								listAlerts.put(EMAIL, this.context.getString(R.string.error_email_invaid));
								break;
							case "This email address has already been taken.":
								listAlerts.put(EMAIL, this.context.getString(R.string.error_email_already_used));
								break;
							default:
								listAlerts.put(EMAIL, this.context.getString(R.string.error_unknown));
								break;
						}
					}

					if (usernameText != null) {
						codeSignup.add(USERNAME);

						switch (usernameText) {
							case "Username cannot be blank.":
								listAlerts.put(USERNAME, this.context.getString(R.string.error_user_empty));
								break;
							case "This username has already been taken.":
								listAlerts.put(USERNAME, this.context.getString(R.string.error_username_already_used));
								break;
							default:
								listAlerts.put(USERNAME, this.context.getString(R.string.error_unknown));
								break;
						}
					}

					if (passwordText != null) {
						codeSignup.add(PASSWORD);

						switch (passwordText) {
							case "Password cannot be blank.":
								listAlerts.put(PASSWORD, this.context.getString(R.string.error_password_empty));
								break;
							case "Password should contain at least 6 characters.":
								listAlerts.put(PASSWORD, this.context.getString(R.string.password_six_characters));
								break;
							default:
								listAlerts.put(PASSWORD, this.context.getString(R.string.error_unknown));
								break;
						}
					}
				}
			} else {
				// A response that lacks "data" is reported under SERVER with the generic message.
				codeSignup.add(SERVER);
				listAlerts.put(SERVER, this.context.getString(R.string.error_unknown));
			}
		} else {
			codeSignup.add(INTERNET);
			listAlerts.put(INTERNET, this.context.getString(R.string.error_unknown));
		}

		return listAlerts;
	}
}
