/*
 * Shows the user's friends and pending requests in a RecyclerView loaded from the server's
 * getFriends call, with a text box that filters by username and a pull-to-refresh that reloads.
 * onCreateView wires the views, starts the shimmer placeholder and requests the data. The reply is
 * parsed into Friend objects by initData and handed to initAdapter, which installs a fresh
 * AdapterFriend. The unfiltered result is kept in the list field so findFriend can filter it as
 * the user types, and the filtered list reaches the adapter through swap. Tapping an accepted
 * friend opens CirculeActivity, tapping any other entry offers to cancel the request, and a
 * successful cancel reloads the list.
 */
package com.talroren.fitmacrofree.rules.circule.find.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talroren.fitmacrofree.ApplicationFM;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.dialogs.DialogFM;
import com.talroren.fitmacrofree.talrorenApi.RestApiAdapter;
import com.talroren.fitmacrofree.models.Friend;
import com.talroren.fitmacrofree.rules.circule.find.FindFriendActivity;
import com.talroren.fitmacrofree.rules.circule.find.adapter.AdapterFriend;
import com.talroren.fitmacrofree.rules.circule.friend.CirculeActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentListFriend extends Fragment {

    /**
     * Rebuilt on every load by initAdapter; it stays null until the first reply arrives, which the
     * text watcher checks before filtering.
     */
    private AdapterFriend adapterFriend;
    private ApplicationFM applicationFM;
    private Context context;
    private TextView textViewFind;
    private EditText editTextFind;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Host activity, cast in onCreateView; it owns the progress dialog shown while a request is
     * being cancelled.
     */
    private FindFriendActivity findFriendActivity;
    private ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Last list handed to initAdapter, unfiltered; findFriend reads it as the source for every
     * search.
     */
    private List<Friend> list;

    /**
     * Converts each element of the users array into a Friend with Gson, keeping the server's
     * order.
     */
    private void initData(JsonArray users){
        List<Friend> list = new ArrayList<>();
        for (JsonElement element : users){
            Friend friend = new Gson().fromJson(element.getAsJsonObject(),Friend.class);
            list.add(friend);
        }
        // An empty result becomes a one-element list holding null, so the adapter never receives
        // an empty list; findFriend skips that null entry.
        if(list.size() == 0) list.add(null);
        initAdapter(list);
    }

    /**
     * Builds the getFriends call on a new thread and enqueues it; the callback parses the reply,
     * closes the refresh spinner if it is still turning and hides the shimmer.
     */
    public void initDataServer(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                RestApiAdapter restApiAdapter = new RestApiAdapter();
                Call<JsonObject> obj =
                        restApiAdapter.
                                getClientService(context).getFriends();
                obj.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // The fragment may have been detached before the reply arrives; with no
                        // activity there is nothing to update, and the getActivity() calls below
                        // would return null.
                        if(getActivity() == null) return;
                        JsonObject jsonObject = response.body();
                        if(jsonObject != null){
                            JsonObject data = null ;
                            if(jsonObject.has("data"))
                                data = jsonObject.get("data").getAsJsonObject();

                            if(data != null){
                                // Only a reply whose code is 1000 is read as a list; with "have"
                                // false the list is built from an empty array, which initData
                                // turns into the single null entry.
                                if(jsonObject.get("code").getAsInt() == 1000){
                                    if(data.get("have").getAsBoolean()){
                                        JsonArray jsonArray = data.getAsJsonArray("users");
                                        initData(jsonArray);
                                    }
                                    else{
                                        JsonArray jsonArray = new JsonArray();
                                        initData(jsonArray);
                                    }
                                }else {
                                    DialogFM.initDialogNotify(context,R.string.error_unknown);
                                }
                            }

                        }else {
                            DialogFM.initDialogNotify(context,R.string.error_unknown);
                        }
                        // This step and the hideWait step below run for every reply while an
                        // activity is attached, whether or not the reply held a list; both are
                        // posted to the UI thread because they touch views.
                        if(swipeRefreshLayout.isRefreshing())
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            });
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideWait();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // A failed call gets the same cleanup as a reply, plus an error notice.
                        if(getActivity() == null) return;
                        if(swipeRefreshLayout.isRefreshing())
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            });
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFM.initDialogNotify(context,R.string.error_unknown);
                                hideWait();
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Asks whether to cancel the request to the given friend; Accept sends cancelRequest2 with the
     * friend's getCveUserFollowed value, and Cancel only closes the dialog.
     */
    public void showDialogQuestion(final Friend friend){
        final Dialog dialog = new Dialog(getActivity(),R.style.Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_cancel_request);

        TextView textViewTittle = (TextView) dialog.findViewById(R.id.textViewTittle);
        TextView textViewTittleP = (TextView) dialog.findViewById(R.id.textViewTittleP);
        Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);
        Button buttonAccept = (Button) dialog.findViewById(R.id.buttonAccept);

        textViewTittle.setTypeface(applicationFM.getOpenSansLight());
        textViewTittleP.setTypeface(applicationFM.getOpenSansBold());
        buttonCancel.setTypeface(applicationFM.getOpenSansRegular());
        buttonAccept.setTypeface(applicationFM.getOpenSansRegular());

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity's progress dialog covers the request; closeDialog is called on
                // every callback path, so it is hidden whatever the outcome.
                findFriendActivity.showDialog();
                RestApiAdapter restApiAdapter = new RestApiAdapter();

                Call<JsonObject> obj =
                        restApiAdapter.
                                getClientService(context).
                                cancelRequest2(friend.getCveUserFollowed());
                obj.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        JsonObject jsonObject = response.body();
                        if(jsonObject != null){
                            JsonObject data = null ;
                            if(jsonObject.has("data"))
                                data = jsonObject.get("data").getAsJsonObject();

                            if(data != null){
                                if(jsonObject.get("code").getAsInt() == 1000){
                                    findFriendActivity.closeDialog();
                                    // A successful cancel reloads the whole list from the server,
                                    // so the cancelled entry drops out without editing the adapter
                                    // by hand.
                                    initDataServer();
                                }else {
                                    DialogFM.initDialogNotify(context,R.string.error_unknown);
                                }
                            }

                        }else {
                            DialogFM.initDialogNotify(context,R.string.error_unknown);
                        }
                        findFriendActivity.closeDialog();
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        findFriendActivity.closeDialog();
                        DialogFM.initDialogNotify(context,R.string.error_unknown);
                    }
                });
                // The question dialog closes as soon as the call is queued, not when the reply
                // arrives.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Stores the list as the filter source and replaces the adapter. It can be called from the
     * network callback, so the adapter is set on the UI thread.
     */
    public void initAdapter(List<Friend> list){
        this.list = list;
        adapterFriend = new AdapterFriend(list,getActivity(),false);
        adapterFriend.SetOnItemClickListener(new AdapterFriend.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Friend friend) {
                // A non-null accept date marks a confirmed friend, whose profile opens in
                // CirculeActivity with the Friend passed as an extra keyed by its class name; any
                // other entry is treated as a pending request.
                if(friend.getDateAccept() != null){
                    Intent intent = new Intent(context, CirculeActivity.class);
                    intent.putExtra(Friend.class.getName(),friend);
                    startActivity(intent);
                }else{
                    showDialogQuestion(friend);
                }
            }
        });
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recyclerView.setAdapter(adapterFriend);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_friends, container, false);

        //Declaro variables
        context = getActivity();
        // Context, application and host activity are cached before any request, since the
        // callbacks and dialogs read these fields.
        applicationFM = (ApplicationFM) getActivity().getApplication();
        findFriendActivity = (FindFriendActivity) getActivity();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        //Declaro layout manager y lo añado al recyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        //Establezco que es de tamaño fijo
        recyclerView.setHasFixedSize(true);

        shimmerFrameLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_view_container);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);

        textViewFind = (TextView) view.findViewById(R.id.textViewFind);
        editTextFind = (EditText) view.findViewById(R.id.editTextFind);

        textViewFind.setText(getString(R.string.find_fitmacrer));

        textViewFind.setTypeface(applicationFM.getOpenSansLight());
        editTextFind.setTypeface(applicationFM.getOpenSansRegular());

        // Order matters: the views must be found before showWait and initDataServer touch the
        // shimmer and the refresh layout, and initActions attaches listeners to the views found
        // above.
        showWait();
        initDataServer();
        initActions();
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The shimmer animation is stopped when the fragment leaves the screen.
        if(shimmerFrameLayout != null)
            shimmerFrameLayout.stopShimmerAnimation();
    }

    /**
     * Shows the shimmer placeholder while the list loads; hideWait reverses this once a reply or a
     * failure arrives.
     */
    public void showWait(){
        if(shimmerFrameLayout != null){
            shimmerFrameLayout.startShimmerAnimation();
            shimmerFrameLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideWait(){
        shimmerFrameLayout.stopShimmerAnimation();
        shimmerFrameLayout.setVisibility(View.GONE);
    }

    /**
     * For an empty filter it returns the stored list itself. Otherwise it returns a new list of
     * the friends whose username contains the filter, ignoring case: for example, "An" keeps
     * "anna" and "Juan" but not "Bob". Null entries and friends without a username are dropped.
     */
    public List<Friend> findFriend(String filter){
        if(filter.isEmpty()){
            return list;
        }else {
            List<Friend> list = new ArrayList<>();
            for (Friend friend : this.list){
                if(friend != null && friend.getUsername() != null)
                if(friend.getUsername().toLowerCase().contains(filter.toLowerCase())){
                    list.add(friend);
                }
            }
            return list;
        }
    }

    public void initActions(){
        editTextFind.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke. Before the first load there is no adapter, so typing
                // does nothing, and a later load installs the unfiltered list whatever text is in
                // the box.
                if(adapterFriend != null)
                    adapterFriend.swap(findFriend(s+""));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads from the server. The spinner is turned off here straight away,
                // and the callback turns it off only if it is still refreshing.
                initDataServer();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

}
