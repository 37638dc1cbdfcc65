/*
 * Performs the login network calls and turns each outcome into presenter callbacks. Password login
 * goes from initLogin to loginCurrent; Facebook login goes from initLoginFacebook through a Graph
 * me-request to initLoginFacebookCurrent. Both enqueue Retrofit calls whose callbacks run later
 * and map server field errors to localized messages. A non-error response stores its data object
 * in dataG and calls refresPercentInit, and initTask later hands dataG to Utils.JSON.saveData and
 * calls gotoSplash, so it only has an effect after such a response. countLogin is shared across
 * password attempts on the same instance.
 */
package com.talroren.fitmacrofree.login.main.repository;

import android.os.Bundle;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.Utils;
import com.talroren.fitmacrofree.talrorenApi.RestApiAdapter;
import com.talroren.fitmacrofree.login.main.presenter.LoginPresenter;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginRepositoryImpl implements LoginRepository {
    private LoginPresenter loginPresenter;
    /**
     * Compared against the response's code field; only ERROR is checked, so any other code counts
     * as success when a data object is present.
     */
    private int ERROR = 2000, SUCESS = 1000;
    /**
     * Counts consecutive password-login responses that produced an error message; it resets
     * whenever a response produces none.
     */
    private int countLogin = 0;
    /**
     * Holds the data object from the last non-error login response; it stays null until then and
     * is what initTask saves.
     */
    private JsonObject dataG;
    private DataBase dataBase;

    public LoginRepositoryImpl(LoginPresenter loginPresenter) {
        this.loginPresenter = loginPresenter;
        this.dataBase = new DataBase(loginPresenter.getContext());
    }

    /**
     * Progress must already be showing, since every path through both callbacks ends in
     * hideProgress.
     */
    public void loginCurrent(String user, final String password) {
        Call<JsonObject> dataLogin = new RestApiAdapter().getClientService(loginPresenter.getContext()).login(user, password);
        dataLogin.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Retrofit leaves body() null for unsuccessful HTTP statuses, which falls through
                // to the unknown-error message below.
                JsonObject dataJson = response.body();
                // code defaults to 0 when absent, which is not ERROR, so a reply with a data
                // object but no code is treated as success.
                Integer code = 0;
                JsonObject data = null;
                String errorPassword = null;
                String errorUser = null;
                String error = "";
                if (dataJson != null) {
                    if (dataJson.has("code")) {
                        code = dataJson.get("code").getAsInt();
                    }
                    if (dataJson.has("data")) {
                        data = dataJson.get("data").getAsJsonObject();
                    }
                    if (data != null) {
                        if (data.has("username")) {
                            errorUser = data.get("username").getAsString();
                        }
                        if (data.has("password")) {
                            errorPassword = data.get("password").getAsString();
                        }
                        // Each field error appends one line, so a reply with both username and
                        // password errors yields two lines; unrecognized texts map to the generic
                        // unknown error.
                        if (code == ERROR) {
                            if (errorUser != null) {
                                switch (errorUser) {
                                    case "Username cannot be blank.":
                                        error += loginPresenter.getContext().getString(R.string.error_user_empty) + "\n";
                                        break;
                                    default:
                                        error += loginPresenter.getContext().getString(R.string.error_unknown) + "\n";
                                        break;
                                }
                            }
                            // If code is ERROR but data has neither field, error stays empty:
                            // nothing is shown, dataG is not set and countLogin resets.
                            if (errorPassword != null) {
                                switch (errorPassword) {
                                    case "Password cannot be blank.":
                                        error += loginPresenter.getContext().getString(R.string.error_password_empty) + "\n";
                                        break;
                                    case "Incorrect username or password.":
                                        error += loginPresenter.getContext().getString(R.string.incorrect_user_or_password) + "\n";
                                        break;
                                    default:
                                        error += loginPresenter.getContext().getString(R.string.error_unknown) + "\n";
                                        break;
                                }
                            }
                        } else {
                            // Success path: keep the data for initTask and tell the view to start
                            // its percent display; no message is produced, so countLogin resets
                            // below.
                            dataG = data;
                            loginPresenter.refresPercentInit();
                        }
                    } else {
                        error += loginPresenter.getContext().getString(R.string.error_unknown) + "\n";
                    }
                } else {
                    error += loginPresenter.getContext().getString(R.string.error_unknown) + "\n";
                }

                String message = null;
                if (!error.equals("")) {
                    // Drops only the newline appended after the last error line, so two errors
                    // give two lines with no trailing break.
                    message = error.substring(0, error.length() - 1);
                }

                if (message != null) {
                    // Worked count: error replies one to three show their own message; the fourth
                    // consecutive one makes countLogin 4 and switches to the check_spaces message,
                    // which repeats until a reply without an error resets the count to 0.
                    countLogin++;
                } else {
                    countLogin = 0;
                }
                if (countLogin > 3) {
                    loginPresenter.showMessageError(loginPresenter.getContext().getString(R.string.check_spaces));
                } else {
                    if (message != null) {
                        loginPresenter.showMessageError(message);
                    }
                }
                loginPresenter.hideProgress();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport failures show the server-error message and leave countLogin unchanged.
                loginPresenter.showMessageErrorServer(loginPresenter.getContext().getString(R.string.error_server));
                loginPresenter.hideProgress();
            }
        });
    }

    @Override
    public void initLogin(String user, String password) {
        // Progress goes up before the call so that the hideProgress in every callback path has
        // something to close.
        loginPresenter.showProgress();
        loginCurrent(user, password);
    }


    /**
     * Facebook variant of loginCurrent: it builds the birth date, sends the profile fields to the
     * API and parses the reply the same way but without the attempt counter; progress is expected
     * to be showing already.
     */
    public void initLoginFacebookCurrent(String email, final String id, final String name, String gender, final String dateOfBirth) {
        String dateResult = null;
        if (dateOfBirth != null) {
            // Reorders the slash-separated birthday into a year-first, dash-separated date
            String[] datedivided = dateOfBirth.split("\\/");
            // Expects at least three slash-separated parts; e.g. 04/21/1990 gives 1990-04-21,
            // taking part 2, then 0, then 1. A null birthday sends a null date.
            dateResult = datedivided[2] + "-" + datedivided[0] + "-" + datedivided[1];
        }
        Call<JsonObject> dataLogin = new RestApiAdapter().getClientService(loginPresenter.getContext()).loginFacebook(name, id, email, gender, dateResult);
        dataLogin.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Unlike loginCurrent, both a null response and a null body are handled here with
                // the unknown-error message.
                if (response != null && response.body() != null) {
                    JsonObject dataJson = response.body();
                    Integer code = 0;
                    JsonObject data = null;
                    String errorPassword = null;
                    String errorUser = null;
                    String error = "";
                    if (dataJson.has("code")) {
                        code = dataJson.get("code").getAsInt();
                    }
                    if (dataJson.has("data")) {
                        data = dataJson.get("data").getAsJsonObject();
                    }
                    if (data != null) {
                        if (data.has("username")) {
                            errorUser = data.get("username").getAsString();
                        }
                        if (data.has("password")) {
                            errorPassword = data.get("password").getAsString();
                        }
                        if (code == ERROR) {
                            if (errorUser != null) {
                                switch (errorUser) {
                                    case "Username cannot be blank.":
                                        error += loginPresenter.getContext().getString(R.string.error_user_empty) + "\n";
                                        break;
                                    default:
                                        error += loginPresenter.getContext().getString(R.string.error_unknown) + "\n";
                                        break;
                                }
                            }
                            if (errorPassword != null) {
                                switch (errorPassword) {
                                    case "Password cannot be blank.":
                                        error += loginPresenter.getContext().getString(R.string.error_password_empty) + "\n";
                                        break;
                                    case "Incorrect username or password.":
                                        error += loginPresenter.getContext().getString(R.string.incorrect_user_or_password) + "\n";
                                        break;
                                    default:
                                        error += loginPresenter.getContext().getString(R.string.error_unknown) + "\n";
                                        break;
                                }
                            }
                            // Here hideProgress runs inside each branch rather than once at the
                            // end, so every response path still closes the progress exactly once.
                            loginPresenter.hideProgress();
                        } else {
                            dataG = data;
                            loginPresenter.hideProgress();
                            // Progress is hidden before refresPercentInit here, whereas the
                            // password path calls refresPercentInit first and hides afterwards.
                            loginPresenter.refresPercentInit();
                        }
                    } else {
                        error += loginPresenter.getContext().getString(R.string.error_unknown) + "\n";
                        loginPresenter.hideProgress();
                    }
                    String message = null;
                    if (!error.equals("")) {
                        message = error.substring(0, error.length() - 1);
                    }
                    if (message != null) {
                        // No counter here: every error reply shows its own message, with no
                        // check_spaces fallback.
                        loginPresenter.showMessageError(message);
                    }
                } else {
                    loginPresenter.showMessageError(loginPresenter.getContext().getString(R.string.error_unknown));
                    loginPresenter.hideProgress();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loginPresenter.showMessageErrorServer(loginPresenter.getContext().getString(R.string.error_server));
                loginPresenter.hideProgress();
            }
        });
    }

    @Override
    public void initLoginFacebook(LoginResult loginResult) {
        // Asks the Graph API for the logged-in user's profile with the SDK access token; the
        // callback runs after executeAsync below.
        GraphRequest request =
                GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {

                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        JSONObject jsonObject = null;
                        try {
                            // Re-parses the response JSON through its string form; a JSONException
                            // from here or from any getString is only printed, so no progress is
                            // shown and no server login is sent.
                            jsonObject = new JSONObject(String.valueOf(response.getJSONObject()));
                            String idFacebook = null;
                            if (jsonObject.has("id")) {
                                idFacebook = jsonObject.getString("id");
                            }
                            String nombre = null;
                            if (jsonObject.has("name")) {
                                nombre = jsonObject.getString("name");
                            }
                            String email = null;
                            if (jsonObject.has("email")) {
                                email = jsonObject.getString("email");
                            }
                            String gender = null;
                            if (jsonObject.has("gender")) {
                                gender = jsonObject.getString("gender");
                                // Any value other than exactly male maps to F; an absent gender
                                // stays null.
                                if (gender.equals("male")) {
                                    gender = "M";
                                } else {
                                    gender = "F";
                                }
                            }
                            String dateOfBirthText = null;
                            if (jsonObject.has("birthday")) {
                                dateOfBirthText = jsonObject.getString("birthday");
                            }
                            // Progress is shown here, not in initLoginFacebook, because the server
                            // call starts only once the profile has arrived.
                            loginPresenter.showProgress();
                            initLoginFacebookCurrent(email, idFacebook, nombre, gender, dateOfBirthText);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        Bundle facebookParameters = new Bundle();
        // Limits the me-request to the fields read in the callback above.
        facebookParameters.putString("fields", "id, name, email, birthday,gender");
        request.setParameters(facebookParameters);
        request.executeAsync();
    }

    @Override
    public void initTask() {
        // Does nothing until a non-error login response has filled dataG. The data is handed to
        // Utils.JSON.saveData before gotoSplash, and dataG is kept, so a second call saves and
        // navigates again.
        if (dataG != null) {
            Utils.JSON.saveData(dataG, loginPresenter.getContext());
            loginPresenter.gotoSplash();
        }
    }
}
