/*
 * Lets the user search for other users by typed text and send them a follow request. onCreateView
 * looks up the views and the host activity, then runs initComponentsTypeface and
 * initComponentsAction, so the host must be a FindFriendActivity and the fields must be set before
 * either method runs. A search goes through RestApiAdapter's findFriend call, and its reply builds
 * a new AdapterUser for the list. A tap on a result's button sends invitateFriend and, on success,
 * marks that User, updates its row and asks the activity to refresh its list. The activity's
 * progress dialog is shown before the search and closed when each reply or failure arrives.
 */
package com.talroren.fitmacrofree.rules.circule.find.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talroren.fitmacrofree.ApplicationFM;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.dialogs.DialogFM;
import com.talroren.fitmacrofree.talrorenApi.RestApiAdapter;
import com.talroren.fitmacrofree.models.User;
import com.talroren.fitmacrofree.rules.circule.find.FindFriendActivity;
import com.talroren.fitmacrofree.rules.circule.find.adapter.AdapterUser;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentFriend extends Fragment {

    /**
     * The host activity, cast once; it shows and closes the progress dialog and refreshes the list
     * after an invitation.
     */
    private FindFriendActivity friendActivity;
    private ApplicationFM applicationFM;
    /**
     * The host activity as a Context, kept for the network callbacks, which build adapters, read
     * strings and show dialogs with it.
     */
    private Context context;

    /**
     * Replaced by a new adapter on every search reply that reaches list handling; the previous one
     * is dropped.
     */
    private AdapterUser adapterUser;
    private RecyclerView recyclerView;

    private TextView textViewLabel;
    private EditText editTextValue;
    private Button buttonFind;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_find_friend, container, false);
        // These fields must be set before initComponentsTypeface and initComponentsAction run
        // below, since both read them.
        context = getActivity();
        applicationFM = (ApplicationFM) getActivity().getApplication();
        friendActivity = (FindFriendActivity) getActivity();
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity().getBaseContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);
        textViewLabel = (TextView) v.findViewById(R.id.textViewLabel);
        editTextValue = (EditText) v.findViewById(R.id.editTextValue);
        buttonFind = (Button) v.findViewById(R.id.buttonFind);
        initComponentsTypeface();
        initComponentsAction();
        return v;
    }

    /* Init componets activity
     * -------------------------------------------------------------------------------------------
     * */

    public void initComponentsTypeface(){
        textViewLabel.setTypeface(applicationFM.getOpenSansLight());
        editTextValue.setTypeface(applicationFM.getOpenSansRegular());
        buttonFind.setTypeface(applicationFM.getOpenSansRegular());
    }

    /**
     * Only wires the search button; the result list stays empty until the first search reply.
     */
    public void initComponentsAction(){
        buttonFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least five characters are required: "abcd" is refused with the complete-data
                // message, while "abcde" starts a search.
                if(editTextValue.getText().toString().length() > 4){
                    // Shown here and closed in both callbacks of the search call.
                    friendActivity.showDialog();
                    RestApiAdapter restApiAdapter = new RestApiAdapter();
                    Call<JsonObject> call = restApiAdapter.getClientService(context).findFriend(editTextValue.getText().toString());
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            JsonObject result = response.body();
                            JsonObject jsonData = null;
                            // A reply with no body or no "data" leaves jsonData null, which skips
                            // all list handling below; the keyboard is still hidden and the dialog
                            // closed.
                            if(result != null && result.has("data"))
                                jsonData = result.get("data").getAsJsonObject();
                            if(jsonData != null){
                                // 1000 is the only code treated as success; any other code shows
                                // the unknown-error message.
                                if(result.get("code").getAsInt() == 1000){
                                    // When "find" is true, each element of "users" is turned into
                                    // a User by Gson and shown as one result row.
                                    if(jsonData.get("find").getAsBoolean()){
                                        JsonArray usersJson = jsonData.getAsJsonArray("users");
                                        List<User> users = new ArrayList<User>();
                                        for(JsonElement userElement : usersJson)
                                            users.add(new Gson().fromJson(userElement.getAsJsonObject(), User.class));
                                        // A new adapter over this fresh list; the list is shared,
                                        // so setFriend on one of its users shows on that row's
                                        // next bind.
                                        adapterUser = new AdapterUser(users, context);
                                        adapterUser.SetOnItemClickListener(new AdapterUser.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(final View view, User data) {
                                                RestApiAdapter restApiAdapter = new RestApiAdapter();
                                                // The invitation sends the user's id and the current
                                                // time; H, m and s are not zero-padded, so 9:05:03
                                                // is written as 9:5:3.
                                                Call<JsonObject> call = restApiAdapter.getClientService(context).invitateFriend(data.getId(), new SimpleDateFormat("yyyy-MM-dd H:m:s").format(new Date()));
                                                call.enqueue(new Callback<JsonObject>() {
                                                    @Override
                                                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                                        JsonObject result = response.body();
                                                        JsonObject jsonData = null;
                                                        // Every path that lacks a body with a "data" object,
                                                        // code 1000 and a "friend" key ends in the
                                                        // unknown-error message.
                                                        if(result != null){
                                                            if(result.has("data"))
                                                                jsonData = result.get("data").getAsJsonObject();
                                                            if(jsonData != null){
                                                                if(result.get("code").getAsInt() == 1000){
                                                                    if(jsonData.has("friend")){
                                                                        // Marked only once sent, so a later rebind shows the
                                                                        // status label instead of the button.
                                                                        data.setFriend(true);
                                                                        DialogFM.initDialogNotify(context, R.string.sended_request);
                                                                        editTextValue.setText("");
                                                                        // The row is updated directly through the view the
                                                                        // adapter passed in, so it changes at once without
                                                                        // waiting for a rebind.
                                                                        view.findViewById(R.id.status).setVisibility(View.VISIBLE);
                                                                        view.findViewById(R.id.buttonAction).setVisibility(View.GONE);
                                                                        ((FindFriendActivity) context).refreshList();
                                                                    }else
                                                                        DialogFM.initDialogNotify(context, R.string.error_unknown);
                                                                }else
                                                                    DialogFM.initDialogNotify(context, R.string.error_unknown);
                                                            }else
                                                                DialogFM.initDialogNotify(context, R.string.error_unknown);
                                                        }else
                                                            DialogFM.initDialogNotify(context, R.string.error_unknown);
                                                        // Closes the dialog after every reply, success or
                                                        // error.
                                                        friendActivity.closeDialog();
                                                    }

                                                    @Override
                                                    public void onFailure(Call<JsonObject> call, Throwable t) {
                                                        friendActivity.closeDialog();
                                                        DialogFM.initDialogNotify(context, R.string.error_unknown);
                                                    }
                                                });
                                            }
                                        });
                                        recyclerView.setAdapter(adapterUser);
                                    }else{
                                        // When nothing is found, a one-entry list holding null
                                        // makes the adapter draw its "nothing found" row; the
                                        // listener does nothing, because that row has no button.
                                        List<User> users = new ArrayList<User>();
                                        users.add(null);
                                        adapterUser = new AdapterUser(users, context);
                                        adapterUser.SetOnItemClickListener(new AdapterUser.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(View view, User data) {

                                            }
                                        });
                                        recyclerView.setAdapter(adapterUser);
                                    }
                                }else
                                    DialogFM.initDialogNotify(context, R.string.error_unknown);
                            }
                            // Runs for every reply, including ones with no data or a failing code,
                            // but not when the call itself fails.
                            hideKeyboard(getActivity());
                            friendActivity.closeDialog();
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // A network or parse failure shows the unknown-error message; the
                            // keyboard stays as it was.
                            friendActivity.closeDialog();
                            DialogFM.initDialogNotify(context, R.string.error_unknown);
                        }
                    });
                }else
                    DialogFM.initDialogNotify(getContext(), R.string.complete_date);
            }
        });
    }

    /**
     * Does nothing when there is no activity, no input method manager or no focused view, since
     * the window token comes from the focused view.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (activity.getCurrentFocus() == null || imm == null) {
                return;
            }
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            imm.showSoftInputFromInputMethod(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
