/*
 * Shows the signed-in user's pending follower requests as a searchable, pull-to-refresh list and
 * lets the user act on each one through a dialog. onCreateView wires the views and starts
 * getDataServer, which fetches the requests through RestApiAdapter, turns them into Friend objects
 * and hands them to AdapterFriend. Tapping a row opens showDialogQuestion, whose buttons send an
 * invitation, accept, update permissions or cancel. Every action except sending an invitation
 * reloads the list through getDataServer when it succeeds. The search box filters the last loaded
 * list in memory through findFriend, without asking the server again.
 */
package com.talroren.fitmacrofree.rules.circule.find.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talroren.fitmacrofree.ApplicationFM;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.dialogs.DialogFM;
import com.talroren.fitmacrofree.talrorenApi.RestApiAdapter;
import com.talroren.fitmacrofree.models.Friend;
import com.talroren.fitmacrofree.rules.circule.find.FindFriendActivity;
import com.talroren.fitmacrofree.rules.circule.find.adapter.AdapterFriend;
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

public class FragmentListFriendPending extends Fragment {


    /**
     * The host activity, the application object and findFriendActivity are set in onCreateView, so
     * the dialog and network callbacks below rely on the view having been created first.
     */
    private Context context;
    private FindFriendActivity findFriendActivity;
    private ApplicationFM applicationFM;
    private RecyclerView recyclerView;
    private AdapterFriend adapterFriend;
    private ShimmerFrameLayout shimmerFrameLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EditText editTextFind;
    private TextView textViewFind;
    /**
     * Full list from the last load, kept unfiltered so every search filters from it rather than
     * from the current adapter contents; it may hold a single null entry when nothing was
     * returned.
     */
    private List<Friend> list;

    /**
     * Public no-argument constructor that the fragment framework uses when it recreates this
     * fragment.
     */
    public FragmentListFriendPending() {

    }

    /**
     * Builds a dialog for one request. Its buttons depend on two flags of the Friend: isFollowed
     * hides the invite button, and getDateAccept chooses between first acceptance and updating
     * permissions on an existing follower. Cancel is always available.
     */
    public void showDialogQuestion(final Friend friend) {

        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_question);

        TextView textViewTittle = (TextView) dialog.findViewById(R.id.textViewTittle);
        Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);
        Button buttonAccept = (Button) dialog.findViewById(R.id.buttonAccept);
        Button buttonClose = (Button) dialog.findViewById(R.id.buttonClose);
        Button buttonSendInvitation = (Button) dialog.findViewById(R.id.buttonSendInvitation);
        final Switch swithFood = (Switch) dialog.findViewById(R.id.swithFood);
        final Switch swithRecipes = (Switch) dialog.findViewById(R.id.swithRecipes);
        final Switch swithDays = (Switch) dialog.findViewById(R.id.swithDays);
        final Switch swithWeight = (Switch) dialog.findViewById(R.id.swithWeight);

        // The invite button shows only while the user does not follow this person back, and its
        // listener is attached only in that case.
        if(friend.isFollowed()){
            buttonSendInvitation.setVisibility(View.GONE);
        }else{
            buttonSendInvitation.setVisibility(View.VISIBLE);
            buttonSendInvitation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each request opens the activity's progress dialog here, and every response
                    // or failure path below closes it through closeDialog.
                    findFriendActivity.showDialog();
                    RestApiAdapter restApiAdapter = new RestApiAdapter();
                    // Unpadded hour, minute and second fields, so 09:05:07 is sent as 9:5:7 after
                    // the zero-padded date part.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd H:m:s");
                    Call<JsonObject> accept = restApiAdapter.getClientService(context).invitateFriend(friend.getCveUserFollower(), simpleDateFormat.format(new Date()));
                    accept.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            JsonObject body = response.body();
                            // Each level must be present before reading the next: a body, then a
                            // data object, then code 1000. Any other outcome shows the generic
                            // error notice.
                            if (body != null) {
                                JsonObject data = body.has("data") ?
                                        body.get("data").getAsJsonObject()
                                        : null;
                                if (data != null) {
                                    int code = body.get("code").getAsInt();
                                    if (code == 1000) {

                                        // The invite counts as sent only when data also carries a
                                        // friend entry; code 1000 without it is still reported as
                                        // an error.
                                        if (data.has("friend")) {
                                            DialogFM.initDialogNotify(context, R.string.sended_request);
                                            // The local Friend is marked followed before the
                                            // activity's list refresh, so a reopened dialog for
                                            // this entry hides the invite button.
                                            friend.setFollowed(true);
                                            ((FindFriendActivity)context).refreshList();
                                           // Unlike cancel and accept, this dialog closes only on
                                           // a confirmed invite, so the user can retry from it
                                           // after an error.
                                           dialog.dismiss();

                                        } else {
                                            DialogFM.initDialogNotify(context, R.string.error_unknown);
                                        }
                                    } else {
                                        DialogFM.initDialogNotify(context, R.string.error_unknown);
                                    }
                                } else {
                                    DialogFM.initDialogNotify(context, R.string.error_unknown);
                                }
                            } else {
                                DialogFM.initDialogNotify(context, R.string.error_unknown);
                            }
                            // Runs after every branch above, including the error ones, so the
                            // progress dialog never stays open after a response.
                            findFriendActivity.closeDialog();
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            findFriendActivity.closeDialog();
                            DialogFM.initDialogNotify(context, R.string.error_unknown);
                        }
                    });
                }
            });
        }

        swithFood.setTypeface(applicationFM.getOpenSansLight());
        swithRecipes.setTypeface(applicationFM.getOpenSansLight());
        swithDays.setTypeface(applicationFM.getOpenSansLight());
        swithWeight.setTypeface(applicationFM.getOpenSansLight());
        textViewTittle.setTypeface(applicationFM.getOpenSansBold());
        buttonCancel.setTypeface(applicationFM.getOpenSansRegular());
        buttonAccept.setTypeface(applicationFM.getOpenSansRegular());
        buttonClose.setTypeface(applicationFM.getOpenSansRegular());
        buttonSendInvitation.setTypeface(applicationFM.getOpenSansRegular());

        // Cancel serves both as rejecting a pending request and, once relabelled further down, as
        // removing an accepted follower; both use cancelRequest with the same user key.
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findFriendActivity.showDialog();
                swithFood.setTypeface(applicationFM.getOpenSansLight());
                swithRecipes.setTypeface(applicationFM.getOpenSansLight());
                swithDays.setTypeface(applicationFM.getOpenSansLight());

                RestApiAdapter restApiAdapter = new RestApiAdapter();
                final Call<JsonObject> accept = restApiAdapter.getClientService(context).cancelRequest(friend.getCveUserFollower());
                accept.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        JsonObject body = response.body();
                        if (body != null) {
                            JsonObject data = body.has("data") ?
                                    body.get("data").getAsJsonObject()
                                    : null;
                            if (data != null) {
                                int code = body.get("code").getAsInt();
                                if (code == 1000) {
                                    // A successful cancel reloads the whole list from the server
                                    // rather than removing the row locally.
                                    getDataServer();
                                } else {
                                    DialogFM.initDialogNotify(context, R.string.error_unknown);
                                }
                            }
                        } else {
                            DialogFM.initDialogNotify(context, R.string.error_unknown);
                        }
                        findFriendActivity.closeDialog();
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        findFriendActivity.closeDialog();
                        DialogFM.initDialogNotify(context, R.string.error_unknown);
                    }
                });
                // The dialog closes as soon as the call is queued, not when it returns; results
                // are shown through DialogFM notices and the reload.
                dialog.dismiss();
            }
        });


        // A null accept date means the request was never accepted, so Accept performs the first
        // acceptance. Otherwise the dialog becomes an editor for the permissions already granted.
        if(friend.getDateAccept() == null ){
            buttonAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    findFriendActivity.showDialog();
                    // Permissions are a string of digit flags in fixed order: food 1, days 2,
                    // recipes 3, weight 4. For example, food and recipes checked gives "13", and
                    // nothing checked gives an empty string.
                    String permissions = "";
                    permissions += swithFood.isChecked() ? "1" : "";
                    permissions += swithDays.isChecked() ? "2" : "";
                    permissions += swithRecipes.isChecked() ? "3" : "";
                    permissions += swithWeight.isChecked() ? "4" : "";

                    RestApiAdapter restApiAdapter = new RestApiAdapter();
                    SimpleDateFormat simpleDateFormat  = new SimpleDateFormat("yyyy-MM-dd H:m:s");
                    // The acceptance sends the follower key, the current time in the format above
                    // and the permission string built just before.
                    final Call<JsonObject> accept = restApiAdapter.getClientService(context).acceptRequest(friend.getCveUserFollower(), simpleDateFormat.format(new Date()),permissions);
                    accept.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            JsonObject body = response.body();
                            if (body != null) {
                                JsonObject data = body.has("data") ?
                                        body.get("data").getAsJsonObject()
                                        : null;
                                if (data != null) {
                                    int code = body.get("code").getAsInt();
                                    if (code == 1000) {
                                        getDataServer();
                                    } else {
                                        DialogFM.initDialogNotify(context, R.string.error_unknown);
                                    }
                                }
                            } else {
                                DialogFM.initDialogNotify(context, R.string.error_unknown);
                            }
                            findFriendActivity.closeDialog();

                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            findFriendActivity.closeDialog();
                            DialogFM.initDialogNotify(context, R.string.error_unknown);
                        }
                    });

                    dialog.dismiss();

                }
            });
        }else{
            // The switches start from the stored access string, one contains check per digit; for
            // access "24", only days and weight start checked.
            swithFood.setChecked(friend.getAccess().contains("1"));
            swithDays.setChecked(friend.getAccess().contains("2"));
            swithRecipes.setChecked(friend.getAccess().contains("3"));
            swithWeight.setChecked(friend.getAccess().contains("4"));

            // Existing followers get relabelled buttons, while cancel keeps the same listener and
            // request.
            buttonCancel.setText(context.getString(R.string.cancel_follower));
            buttonAccept.setText(context.getString(R.string.update_options));
            buttonAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    findFriendActivity.showDialog();
                    String permissions = "";
                    permissions += swithFood.isChecked() ? "1" : "";
                    permissions += swithDays.isChecked() ? "2" : "";
                    permissions += swithRecipes.isChecked() ? "3" : "";
                    permissions += swithWeight.isChecked() ? "4" : "";

                    RestApiAdapter restApiAdapter = new RestApiAdapter();
                    // Sends only the new permission string; no timestamp is included, unlike
                    // acceptance.
                    final Call<JsonObject> accept = restApiAdapter.getClientService(context).updatePermisFriend(friend.getCveUserFollower(),permissions);
                    accept.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            JsonObject body = response.body();
                            if (body != null) {
                                JsonObject data = body.has("data") ?
                                        body.get("data").getAsJsonObject()
                                        : null;
                                if (data != null) {
                                    int code = body.get("code").getAsInt();
                                    if (code == 1000) {
                                        getDataServer();
                                    } else {
                                        DialogFM.initDialogNotify(context, R.string.error_unknown);
                                    }
                                }
                            } else {
                                DialogFM.initDialogNotify(context, R.string.error_unknown);
                            }
                            findFriendActivity.closeDialog();

                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            findFriendActivity.closeDialog();
                            DialogFM.initDialogNotify(context, R.string.error_unknown);
                        }
                    });

                    dialog.dismiss();
                }
            });
        }

        // Close only dismisses the dialog and sends nothing, whatever mode it is in.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });



        dialog.show();
    }

    /**
     * Converts the server's users array into Friend objects one element at a time and installs
     * them as a fresh adapter.
     */
    private void initData(JsonArray arrayUsers) {
        List<Friend> list = new ArrayList<>();
        for (JsonElement element : arrayUsers) {
            // Each element must be a JSON object, because getAsJsonObject throws on any other kind
            // of element.
            Friend friend = new Gson().fromJson(element.getAsJsonObject(), Friend.class);
            list.add(friend);
        }

        // An empty result becomes a one-item list holding null, so the adapter always receives at
        // least one row; findFriend skips that null when searching.
        if(list.size() ==0){
            list.add(null);
        }
        initAdapter(list);
    }

    /**
     * Replaces both the stored full list and the adapter instead of updating the old adapter, so
     * any filtered view is dropped on reload. Row taps open showDialogQuestion for that Friend.
     */
    public  void initAdapter(List<Friend> list){
        this.list = list;
        adapterFriend = new AdapterFriend(list, getActivity(),true);
        adapterFriend.SetOnItemClickListener(new AdapterFriend.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Friend friend) {
                showDialogQuestion(friend);
            }
        });
        recyclerView.setAdapter(adapterFriend);
    }

    /**
     * Case-insensitive substring search over usernames of the full list; for example "an" matches
     * "Dana" and "ANDRE".
     */
    public List<Friend> findFriend(String text){
        // An empty query returns the stored list itself, including a null placeholder if present,
        // rather than a copy.
        if(text.isEmpty()){
            return  this.list;
        }

        List<Friend> list= new ArrayList<>();
        for (Friend friend : this.list){
            // Null entries are skipped because the empty-result placeholder has no username to
            // read.
            if(friend != null){
                if(friend.getUsername().toLowerCase().contains(text.toLowerCase())){
                    list.add(friend);
                }
            }
        }

        return  list;
    }
    /**
     * Registers the search and pull-to-refresh listeners; onCreateView calls it once after the
     * first load has been queued.
     */
    public void initActions(){
        editTextFind.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Converts the CharSequence to a String for findFriend.
                String text = s+"";
                // The adapter exists only after the first load finishes, so typing earlier is
                // ignored until data arrives.
                if(adapterFriend != null)
                    adapterFriend.swap(findFriend(text));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A pull reloads from the server, and the spinner is switched off right away rather than
        // waiting for the response; the shimmer is not shown again for this reload.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDataServer();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
       // Views and host references are looked up here before any loading starts, because the
       // network callbacks and dialog use them.
       View view = inflater.inflate(R.layout.fragment_list_friends, container, false);
        context = getActivity();
        applicationFM = (ApplicationFM) getActivity().getApplication();
        // The host must be a FindFriendActivity, since its showDialog, closeDialog and refreshList
        // are called directly and this cast throws for any other activity.
        findFriendActivity = (FindFriendActivity) getActivity();

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity().getBaseContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);
        shimmerFrameLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_view_container);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        textViewFind = (TextView) view.findViewById(R.id.textViewFind);
        editTextFind = (EditText) view.findViewById(R.id.editTextFind);

        textViewFind.setText(getString(R.string.find_follower));


        textViewFind.setTypeface(applicationFM.getOpenSansLight());
        editTextFind.setTypeface(applicationFM.getOpenSansRegular());

        // The shimmer starts before the first request so that hideWait in the callbacks has
        // something to stop; the listeners are attached after the load is queued.
        showWait();
        getDataServer();
        initActions();

        return view;
    }

    /**
     * Stops the shimmer animation when the fragment is no longer visible; the null check covers a
     * stop before onCreateView has set the view.
     */
    @Override
    public void onStop() {
        super.onStop();
        if(shimmerFrameLayout != null) {
            shimmerFrameLayout.stopShimmerAnimation();
        }
    }

    /**
     * Shows the loading placeholder and starts its animation; it does nothing if the view has not
     * been created yet.
     */
    public void showWait(){
        if(shimmerFrameLayout != null) {
            shimmerFrameLayout.startShimmerAnimation();
            shimmerFrameLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the loading placeholder once a load has finished, whether it succeeded or failed.
     */
    public void hideWait(){
        shimmerFrameLayout.stopShimmerAnimation();
        shimmerFrameLayout.setVisibility(View.GONE);
    }
    /**
     * The request is queued from a short-lived background thread. UI updates in the callbacks are
     * posted with runOnUiThread. Both success and failure, while the fragment is still attached to its
     * activity, end by hiding the shimmer placeholder.
     */
    public void getDataServer() {

        // The thread only builds and queues the call, then ends; the response arrives later
        // through the callback object.
        new Thread(new Runnable() {
            public void run() {

                RestApiAdapter restApiAdapter = new RestApiAdapter();
                final Call<JsonObject> accept = restApiAdapter.getClientService(context).getRequest();
                accept.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Returns early if the fragment has been detached by the time the response
                        // arrives, since the code below needs getActivity for its UI work.
                        if (getActivity() == null) {
                            return;
                        }
                        JsonObject body = response.body();
                        if (body != null) {
                            JsonObject data = body.has("data") ?
                                    body.get("data").getAsJsonObject()
                                    : null;
                            if (data != null) {
                                int code = body.get("code").getAsInt();
                                if (code == 1000) {
                                    // The server reports through have whether any users exist;
                                    // when it is false, an empty array goes through initData so
                                    // the list still shows its single empty placeholder row.
                                    boolean have =data.get("have").getAsBoolean();
                                    if(have) {
                                        JsonArray arrayUsers = data.getAsJsonArray("users");
                                        initData(arrayUsers);
                                    }else{
                                        JsonArray arrayUsers = new JsonArray();
                                        initData(arrayUsers);
                                    }
                                } else {
                                    DialogFM.initDialogNotify(context, R.string.error_unknown);
                                }
                            }
                        } else {
                            DialogFM.initDialogNotify(context, R.string.error_unknown);
                        }
                        // The spinner is switched off only if it is still showing, and that UI
                        // change is posted to the activity's main thread.
                        if(swipeRefreshLayout.isRefreshing()) {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            });
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                hideWait();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (getActivity() == null) {
                            return;
                        }
                        if(swipeRefreshLayout.isRefreshing()) {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            });
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                DialogFM.initDialogNotify(context, R.string.error_unknown);
                                hideWait();
                            }
                        });
                    }
                });
            }
        }).start();

    }
}
