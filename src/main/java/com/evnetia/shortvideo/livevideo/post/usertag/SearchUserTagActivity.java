/*
 * Screen where the user types a name, sees matching users from UserTagSearchMainPresenter, and
 * marks several of them through a long-press action mode. On leaving, the marked users are
 * appended to AppConstant.SET_SELECTED_USER_LIST. Each text edit clears user_list and starts a new
 * search. Each successful reply appends to user_list and installs a fresh MultiSelectAdapter over
 * user_list and multiselect_list. Taps toggle entries in multiselect_list only while the action
 * mode is active, and refreshAdapter repoints the adapter at the current lists after each change.
 * The action mode's delete item asks for confirmation through AlertDialogHelper and then removes
 * the marked users from the shown list.
 */
package com.evnetia.shortvideo.livevideo.post.usertag;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.post.model.UserTagSearchDataModel;
import com.evnetia.shortvideo.livevideo.post.network.UserTagSearchMainPresenter;
import com.evnetia.shortvideo.livevideo.post.usertag.Utils.AlertDialogHelper;
import com.evnetia.shortvideo.livevideo.post.usertag.Utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SearchUserTagActivity extends AppCompatActivity implements AlertDialogHelper.AlertDialogListener, UserTagSearchMainPresenter.UserTagSearchInterface {

    RecyclerView recyclerView;
    ActionMode mActionMode;
    Menu context_menu;
    /**
     * True from the first long press until the action mode is destroyed; it decides whether a tap
     * toggles a row or shows a hint.
     */
    boolean isMultiSelect = false;
    FloatingActionButton fab;
    MultiSelectAdapter multiSelectAdapter;
    AlertDialogHelper alertDialogHelper;
    UserTagSearchMainPresenter userTagSearchMainPresenter;
    /**
     * Shared by reference with the adapter created in onSuccessUserTagSearch, so clearing it here
     * also empties the shown rows.
     */
    ArrayList<UserTagSearchDataModel> user_list = new ArrayList<>();
    /**
     * Replaced with a new list on long press and when the action mode ends. The adapter keeps
     * pointing at the old list until refreshAdapter runs.
     */
    ArrayList<UserTagSearchDataModel> multiselect_list = new ArrayList<>();
    LinearLayout lvNoRecord;

    private Global global;

    ImageView mImageViewBack;

    EditText edtSearchUser;

    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_multi_select, menu);
            context_menu = menu;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                // The request code 1 passed here is what onPositiveClick checks before removing
                // anything.
                case R.id.action_delete:
                    alertDialogHelper.showAlertDialog("", "Remove all selected users", "Remove", "CANCEL", 1, false);
                    return true;
            }
            return false;
        }

        // Runs however the mode ends, including after a confirmed removal. The selection is
        // dropped by swapping in an empty list, and the highlight is cleared through
        // refreshAdapter.
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            mActionMode = null;
            isMultiSelect = false;
            multiselect_list = new ArrayList<>();
            refreshAdapter();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user_tag);

        global = new Global(SearchUserTagActivity.this);

        alertDialogHelper = new AlertDialogHelper(this);

        userTagSearchMainPresenter = new UserTagSearchMainPresenter(SearchUserTagActivity.this, this);

        user_list = new ArrayList<>();
        multiselect_list = new ArrayList<>();


        lvNoRecord = (LinearLayout) findViewById(R.id.lvNoRecord);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mImageViewBack = (ImageView) findViewById(R.id.imgBack);
        edtSearchUser = (EditText) findViewById(R.id.edtSearchUser);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isMultiSelect)
                    //if multiple selection is enabled then select item on single click else show a hint.
                    multi_select(position);
                else
                    Toast.makeText(getApplicationContext(), "Long press to start select user", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Only the first long press starts a fresh selection and the action mode; later
                // long presses just toggle a row like a tap.
                if (!isMultiSelect) {
                    //when application is not in multiselect mode
                    multiselect_list = new ArrayList<>(); // initialize the multi selection list
                    isMultiSelect = true; //enable multi selection

                    if (mActionMode == null) {
                        //start action mode
                        mActionMode = startActionMode(mActionModeCallback);
                    }
                }
                multi_select(position); //perform item select.
            }
        }));


        mImageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // user_list is cleared before, during and after each edit. Results arrive later and are
        // appended in onSuccessUserTagSearch; a newer search cancels the reply to an older one.
        edtSearchUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                Log.e("beforeTextChanged", "beforeTextChanged");
                user_list.clear();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                try {
                    // count is the number of characters this edit inserted. A deletion-only edit
                    // (count == 0) hides the list instead of searching, even if text remains.
                    if (count > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        // With no network the list stays cleared and only a toast is shown.
                        if (global.isNetworkAvailable()) {
                            user_list.clear();
                            userTagSearchMainPresenter.getUserTagSearchList(charSequence.toString());
                        } else {
                            global.showToast(getString(R.string.no_internet));
                        }
                    } else {
                        user_list.clear();
                        recyclerView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Exceptions while starting a search are swallowed, leaving the list empty.
                    e.getMessage();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                user_list.clear();
                // The shown rows are this list, so the adapter is told at once that they are gone.
                if (multiSelectAdapter != null) {
                    multiSelectAdapter.notifyDataSetChanged();
                }
                Log.e("afterTextChanged", "afterTextChanged");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu has no items.
        return true;
    }

    // Passes the selected users on when leaving the screen
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // If no search has succeeded yet, multiSelectAdapter is null, the read below throws inside
        // this try, and nothing is added.
        try {
            if (multiSelectAdapter.selected_usersList != null && multiSelectAdapter.selected_usersList.size() > 0) {

                // Appends to the shared list; its earlier contents are kept.
                AppConstant.SET_SELECTED_USER_LIST.addAll(multiSelectAdapter.selected_usersList);
            }
        } catch (Exception e) {
            e.getMessage();
        }

        finish();

    }

    /**
     * Toggles membership with List.contains and remove, which use UserTagSearchDataModel's equals,
     * while the adapter highlights by name. Without an action mode a call does nothing. The title
     * shows the count, e.g. two marked users give "2", and an empty selection gives a blank title.
     */
    public void multi_select(int position) {
        if (mActionMode != null) {
            if (multiselect_list.contains(user_list.get(position)))
                multiselect_list.remove(user_list.get(position));
            else
                multiselect_list.add(user_list.get(position));

            if (multiselect_list.size() > 0)
                mActionMode.setTitle("" + multiselect_list.size());
            else
                mActionMode.setTitle("");

            refreshAdapter();
        }
    }

    public void refreshAdapter() {
        // Both assignments are needed because either list may have been replaced since the adapter
        // was built.
        multiSelectAdapter.selected_usersList = multiselect_list;
        multiSelectAdapter.usersList = user_list;
        multiSelectAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPositiveClick(int from) {

        // from is the request code given to showAlertDialog; 1 is the remove dialog.
        if (from == 1 && multiselect_list.size() > 0) {

            for (int i = 0; i < multiselect_list.size(); i++) {
                // remove(Object) deletes the first equal entry from the shown list. The selection
                // list itself is reset when the action mode ends.
                user_list.remove(multiselect_list.get(i));
            }

            multiSelectAdapter.notifyDataSetChanged();
            // Finishing the mode triggers onDestroyActionMode, which empties the selection and
            // rebinds the rows.
            if (mActionMode != null)
                mActionMode.finish();
            Toast.makeText(getApplicationContext(), "Removed all selected users", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNegativeClick(int from) {
    }

    @Override
    public void onNeutralClick(int from) {

    }

    @Override
    public void onSuccessUserTagSearch(String msg, List<UserTagSearchDataModel> UserTagSearchDataModels) {

        lvNoRecord.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // Appends rather than replaces, because the text watcher has already cleared user_list for
        // the current edit.
        user_list.addAll(UserTagSearchDataModels);

        // A new adapter is built on every successful reply and given the activity's own lists, so
        // later changes to them show up after a notify.
        multiSelectAdapter = new MultiSelectAdapter(SearchUserTagActivity.this, user_list, multiselect_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(multiSelectAdapter);
        multiSelectAdapter.notifyDataSetChanged();
    }

    @Override
    public void failUserTagSearch(String msg) {

        // Also reached when the status is 1 but the list is empty, since the presenter reports
        // that case as a failure.
        lvNoRecord.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void errorUserTagSearch(String error) {
    }
}
