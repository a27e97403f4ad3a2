/*
 * Runs one chat conversation between the logged-in user and another user. It lets the user send,
 * receive, delete and clear messages and block or unblock that user. Pages of messages come from
 * Volley POST requests whose JSON rows fill chatUserMessageModelArrayList, which a reverse-layout
 * RecyclerView shows newest-first from the bottom. The first page is asked for with start 1, and
 * later pages use pageIndex when the load-more wrapper calls back. Send, delete, clear and block
 * go through five presenters that report back through this activity's callbacks; successful send
 * and delete reload the conversation from page 1. A local broadcast for the open user inserts a
 * row at the top and then triggers the same reload, and a long press starts a multi-select delete
 * mode.
 */
package com.evnetia.shortvideo.livevideo.inbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.PopupMenu;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.activity.network.BlockUserPresenter;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.apputils.KeyboardUtils;
import com.evnetia.shortvideo.livevideo.apputils.Tools;
import com.evnetia.shortvideo.livevideo.apputils.Utils;
import com.evnetia.shortvideo.livevideo.inbox.adapter.ChatMessageListAdapter;
import com.evnetia.shortvideo.livevideo.inbox.model.ChatUserMessageModel;
import com.evnetia.shortvideo.livevideo.inbox.network.BlockUserStatusPresenter;
import com.evnetia.shortvideo.livevideo.inbox.network.ClearUserMessagePresenter;
import com.evnetia.shortvideo.livevideo.inbox.network.DeleteUserMessagePresenter;
import com.evnetia.shortvideo.livevideo.inbox.network.SendMessageToUserPresenter;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;
import com.evnetia.shortvideo.livevideo.videomaker.MSApplication;
import com.evnetia.shortvideo.livevideo.widget.loader.ArcConfiguration;
import com.evnetia.shortvideo.livevideo.widget.loader.SimpleArcDialog;
import com.evnetia.shortvideo.livevideo.widget.loader.SimpleArcLoader;
import com.evnetia.shortvideo.livevideo.widget.loadmore.AutoLoadMoreAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for all five presenters; onCreate builds each one with this activity passed
 * twice, so every result arrives in the callback methods below.
 */
public class ChatMessageActivity extends AppCompatActivity implements SendMessageToUserPresenter.SendMessageToUserPresenterInterface, BlockUserPresenter.BlockUserInterface, BlockUserStatusPresenter.BlockUserInterface, DeleteUserMessagePresenter.DeleteUserMessageInterface, ClearUserMessagePresenter.ClearUserMessageInterface {

    /**
     * Empty-state view. It is shown, with the list hidden, when a first-page load returns no rows
     * or the chat is cleared, and hidden again when rows arrive or a message is sent.
     */
    LinearLayout lvNoRecord;

    /**
     * Input area; onSuccessBlockUserStatus shows it only when the server status is "0" and swaps
     * it with mTextViewUserBlocked otherwise.
     */
    RelativeLayout mInputBar;

    TextView mTextViewUserBlocked;

    RelativeLayout relSendMessage;

    ImageView imgCloseChat;

    ImageView imgUserOptions;

    TextView txtUserFullName;

    EditText edit_text_message;

    RecyclerView rvChatMessageDetails;

    /**
     * Inner adapter that holds the rows and the multi-selection; it is wrapped by
     * mAutoLoadMoreAdapter and never set on the list directly.
     */
    ChatMessageListAdapter chatMessageListAdapter;
    Global global;

    /**
     * Rows on screen, with position 0 the newest. It is handed to the adapter, and the code
     * follows its changes with a notify call on rvChatMessageDetails.getAdapter().
     */
    private ArrayList<ChatUserMessageModel> chatUserMessageModelArrayList = new ArrayList<>();
    /**
     * Holds one next page while it is parsed; each successful next-page response replaces it with
     * a fresh list before appending its rows to the main list.
     */
    private ArrayList<ChatUserMessageModel> chatUserMessageModelNextArrayList = new ArrayList<>();

    private SendMessageToUserPresenter sendMessageToUserPresenter;
    private DeleteUserMessagePresenter deleteUserMessagePresenter;
    private ClearUserMessagePresenter clearUserMessagePresenter;
    private BlockUserPresenter blockUserPresenter;
    private BlockUserStatusPresenter blockUserStatusPresenter;
    private ActionModeCallback actionModeCallback;
    /**
     * Null while no selection is active; enableActionMode sets it and onDestroyActionMode puts it
     * back to null.
     */
    private ActionMode actionMode;
    /**
     * Wrapper set on the RecyclerView, so getAdapter() elsewhere returns this object; it asks for
     * more rows through the listener set in initComponents.
     */
    private AutoLoadMoreAdapter mAutoLoadMoreAdapter;

    /**
     * The other user's id from the "user_id" extra; it is sent as "user_id" in each request and
     * compared with incoming broadcasts.
     */
    String selecteduserId = "";
    String selecteduserName = "";
    /**
     * Text of the last send, captured from the input before the field is cleared.
     */
    String strEnteredMessage = "";
    String strReceivedMessage = "";
    /**
     * Block state as a string: "0" is treated as not blocked. The server status sets it, and the
     * popup's block item flips it locally.
     */
    String mGetUserBlockStatus = "0";
    String mBlockStatus = "0";

    /**
     * Loader shown only around the first-page load; it is built in initComponents, so no load may
     * start before that method has run.
     */
    private SimpleArcDialog mDialog;
    /**
     * Value sent as "start" by chatUserMessageNextList. A first-page load that returns rows moves
     * it from 1 to 2, each non-empty next page adds one, and reloads reset it to 1.
     */
    private int pageIndex = 1;
    private IntentFilter intentFilter;

    /**
     * Order matters here: the extras are read before initComponents because it writes
     * selecteduserName into the title, and the requests start after it because their handlers use
     * mDialog and the views it finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.darkenStatusBar(this, android.R.color.transparent);
        // The window feature has to be requested before setContentView; Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chatmessage);

        // Action of the in-app broadcast that carries new chat messages; mMessageReceiver is
        // registered with it at the end of onCreate.
        intentFilter = new IntentFilter("com.evnetia.shortvideo.inbox.receiver.MESSAGE_RECEIVED");
        Tools.systemBarColor(this);
        global = new Global(this);

        sendMessageToUserPresenter = new SendMessageToUserPresenter(this,this);
        blockUserPresenter = new BlockUserPresenter(this,this);
        blockUserStatusPresenter = new BlockUserStatusPresenter(this,this);
        deleteUserMessagePresenter = new DeleteUserMessagePresenter(this,this);
        clearUserMessagePresenter = new ClearUserMessagePresenter(this,this);

        // Bundle.getString gives null for a missing key, so any absent extra leaves its field null
        // rather than the empty default.
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            selecteduserId = bundle.getString("user_id");
            selecteduserName = bundle.getString("selecteduserName");
            strReceivedMessage = bundle.getString("message");
            mBlockStatus = bundle.getString("block_status");
        }

        initComponents();
        // Without a network, neither the block status nor the messages are requested, and the
        // screen keeps its initial layout state.
        if (global.isNetworkAvailable()) {
            blockUserStatusPresenter.getBlockUser(selecteduserId);
            chatUserMessageList();
        } else
            global.showToast(getString(R.string.no_internet));


        imgCloseChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        relSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is skipped; text made of spaces still has a positive length
                // and is sent.
                strEnteredMessage = edit_text_message.getText().toString();
                if (strEnteredMessage.length() > 0) {
                    if (global.isNetworkAvailable()) {
                        // The list is made visible again in case the empty-state view was showing,
                        // as it is after a clear or an empty first load.
                        lvNoRecord.setVisibility(View.GONE);
                        rvChatMessageDetails.setVisibility(View.VISIBLE);

                        ChatUserMessageModel chatUserMessageModel = new ChatUserMessageModel();
                        chatUserMessageModel.setChat_id("");
                        chatUserMessageModel.setMsg(strEnteredMessage);
                        chatUserMessageModel.setStatus("0");
                        // The local row takes the sender's name and picture from preferences; no
                        // user_id is set on it.
                        chatUserMessageModel.setName(global.getPrefString(AppConstant.USER_FIRST_NAME));
                        chatUserMessageModel.setProfile(global.getPrefString(AppConstant.USER_PROFILE_PICTURE));
                        // The sent message is shown at once, before the server answers. Its
                        // chat_id is empty and its status is "0" until onSuccess loads it again.
                        // A selection is closed first: its positions would name other messages
                        // once the new row moves them up.
                        if (actionMode != null) {
                            actionMode.finish();
                        }
                        chatUserMessageModelArrayList.add(0, chatUserMessageModel);
                        rvChatMessageDetails.getAdapter().notifyItemInserted(0);
                        rvChatMessageDetails.scrollToPosition(0);
                        // The field is cleared only after the text was copied into
                        // strEnteredMessage, which is what the presenter receives.
                        edit_text_message.setText("");
                        sendMessageToUserPresenter.sendMessageToUser(selecteduserId, strEnteredMessage);
                    } else
                        global.showToast(getString(R.string.no_internet));
                }
            }
        });

        // On each keyboard opening, the list jumps back to the newest message.
        KeyboardUtils.addKeyboardToggleListener(this, new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
                if (isVisible) {
                    Log.e("isVisible", "true");
                    if (chatUserMessageModelArrayList.size() > 0) {
                        // With the reverse layout, position 0 is the newest message, next to
                        // the input bar. The size check skips the scroll when there are none.
                        rvChatMessageDetails.scrollToPosition(0);
                    }
                } else {
                    Log.e("isVisible", "false");
                }
            }
        });


        // Broadcast receiver for incoming chat messages
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                intentFilter);
    }

    /**
     * Builds the loader dialog, finds the views, sets up the reverse list with its two adapters,
     * and attaches the row, load-more and options listeners.
     */
    private void initComponents() {
        actionModeCallback = new ActionModeCallback();
        global = new Global(this);
        mDialog = new SimpleArcDialog(this);
        ArcConfiguration arcConfiguration = new ArcConfiguration(this);
        arcConfiguration.setLoaderStyle(SimpleArcLoader.STYLE.COMPLETE_ARC);
        arcConfiguration.setText(getString(R.string.loader_wait));
        mDialog.setConfiguration(arcConfiguration);
        // The dialog can't be dismissed by the user; only the first-page response and error
        // handlers close it.
        mDialog.setCancelable(false);

        lvNoRecord = findViewById(R.id.lvNoRecord);
        mInputBar = findViewById(R.id.input_bar);
        mTextViewUserBlocked = findViewById(R.id.textViewUserBlocked);
        relSendMessage = findViewById(R.id.relSendMessage);
        imgCloseChat = findViewById(R.id.imgCloseChat);
        imgUserOptions = findViewById(R.id.imgUserOptions);
        txtUserFullName = findViewById(R.id.txtUserFullName);
        txtUserFullName.setTypeface(null, Typeface.BOLD);

        lvNoRecord = findViewById(R.id.lvNoRecord);
        rvChatMessageDetails = findViewById(R.id.rvChatMessageDetails);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // With the reverse layout, position 0 is drawn at the bottom and higher positions stack
        // above it, so rows appended by later pages appear above the current ones.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        rvChatMessageDetails.setLayoutManager(linearLayoutManager);
        // Tells the RecyclerView that content changes don't change its own size, so inserts and
        // reloads don't trigger a new measurement of it.
        rvChatMessageDetails.setHasFixedSize(true);

        chatMessageListAdapter = new ChatMessageListAdapter(this, chatUserMessageModelArrayList);
        // The wrapper adds the load-more row around chatMessageListAdapter and becomes the list's
        // adapter.
        mAutoLoadMoreAdapter = new AutoLoadMoreAdapter(this, chatMessageListAdapter);
        rvChatMessageDetails.setAdapter(mAutoLoadMoreAdapter);
        txtUserFullName.setText(selecteduserName);

        edit_text_message = findViewById(R.id.edit_text_message);

        // A tap only toggles a row while a selection is already active; a long press starts the
        // selection.
        chatMessageListAdapter.setOnClickListener(new ChatMessageListAdapter.OnClickListener() {
            @Override
            public void onItemClick(View view, ChatUserMessageModel obj, int pos) {
                if (chatMessageListAdapter.getSelectedItemCount() > 0) {
                    enableActionMode(pos);
                } else {
                    chatMessageListAdapter.getItem(pos);
                }
            }

            @Override
            public void onItemLongClick(View view, ChatUserMessageModel obj, int pos) {
                enableActionMode(pos);
            }
        });

        // Both a retry and a normal load-more fetch the page at the current pageIndex.
        mAutoLoadMoreAdapter.setOnLoadListener(new AutoLoadMoreAdapter.OnLoadListener() {
            @Override
            public void onRetry() {
                chatUserMessageNextList();
            }

            @Override
            public void onLoadMore() {
                chatUserMessageNextList();
            }
        });

        imgUserOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built fresh on each click, so the first item's title always
                // reflects mGetUserBlockStatus at that moment.
                PopupMenu popup = new PopupMenu(ChatMessageActivity.this, imgUserOptions);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.chat_option, popup.getMenu());

                if (mGetUserBlockStatus.equalsIgnoreCase("0"))
                    popup.getMenu().getItem(0).setTitle(getString(R.string.block_user));
                else
                    popup.getMenu().getItem(0).setTitle(R.string.unblock_user);

                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Clearing needs a network; success is handled by
                        // onSuccessClearUserMessage, which empties the list.
                        switch (item.getItemId()) {
                            case R.id.menuClearChat:
                                if (global.isNetworkAvailable()) {
                                    clearUserMessagePresenter.getClearUserMessage(selecteduserId);
                                } else
                                    global.showToast(getString(R.string.no_internet));
                                break;

                            case R.id.menuBlockUser:

                                if (global.isNetworkAvailable()) {

                                    // The local status flips before the request is made, and
                                    // blockUser receives only the user id, not the new status.
                                    if (mGetUserBlockStatus.equalsIgnoreCase("0")) {
                                        mGetUserBlockStatus = "1";
                                        popup.getMenu().getItem(0).setTitle(getString(R.string.block_user));
                                    } else {
                                        mGetUserBlockStatus = "0";
                                        popup.getMenu().getItem(0).setTitle(R.string.unblock_user);
                                    }
                                    blockUserPresenter.blockUser(selecteduserId);
                                } else
                                    global.showToast(getString(R.string.no_internet));

                                break;
                        }
                        // Returning true marks any item click as handled.
                        return true;
                    }
                });

                popup.show();
            }
        });

    }


    /**
     * Empties the list before the request starts, so callers that notify right after it show an
     * empty list under the loader until the response refills it. The handler copies each row in
     * server order and sets the load-more and empty-state views. A status other than 1 leaves the
     * list empty and the views as they were.
     */
    private void chatUserMessageList() {
        chatUserMessageModelArrayList.clear();
        mDialog.show();
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                RetroFitInstance.BASE_URL + RetroFitInstance.USER_CHAT_MESSAGE_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.getInt("status") == 1) {
                                JSONArray jsonArray = jsonObject.getJSONArray("chat_data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ChatUserMessageModel chatUserMessageModel = new ChatUserMessageModel();
                                    JSONObject mJsonObjectChat = jsonArray.getJSONObject(i);

                                    // isNull is true for both a missing key and a JSON null, so
                                    // such fields keep the model's defaults.
                                    if (!mJsonObjectChat.isNull("chat_id"))
                                        chatUserMessageModel.setChat_id(mJsonObjectChat.getString("chat_id"));
                                    if (!mJsonObjectChat.isNull("user_id"))
                                        chatUserMessageModel.setUser_id(mJsonObjectChat.getString("user_id"));
                                    if (!mJsonObjectChat.isNull("msg"))
                                        chatUserMessageModel.setMsg(mJsonObjectChat.getString("msg"));
                                    if (!mJsonObjectChat.isNull("status"))
                                        chatUserMessageModel.setStatus(mJsonObjectChat.getString("status"));
                                    if (!mJsonObjectChat.isNull("name"))
                                        chatUserMessageModel.setName(mJsonObjectChat.getString("name"));
                                    if (!mJsonObjectChat.isNull("profile"))
                                        chatUserMessageModel.setProfile(mJsonObjectChat.getString("profile"));
                                    if (!mJsonObjectChat.isNull("created_date"))
                                        chatUserMessageModel.setCreated_date(mJsonObjectChat.getString("created_date"));

                                    chatUserMessageModelArrayList.add(chatUserMessageModel);
                                }

                                // A page of 10 or more rows lets the wrapper ask for more.
                                // Example: 10 rows call finishLoading and pageIndex becomes 2; 4
                                // rows call showLoadComplete and pageIndex also becomes 2; 0 rows
                                // call showLoadComplete, show the empty state and leave pageIndex
                                // at 1.
                                if (chatUserMessageModelArrayList.size() >= 10) {
                                    // more pages may follow
                                    mAutoLoadMoreAdapter.finishLoading();
                                } else {//确认全部加载 show Complete view
                                    mAutoLoadMoreAdapter.showLoadComplete();
                                }

                                if (chatUserMessageModelArrayList.size() > 0) {
                                    pageIndex++;
                                    lvNoRecord.setVisibility(View.GONE);
                                    rvChatMessageDetails.setVisibility(View.VISIBLE);
                                    rvChatMessageDetails.getAdapter().notifyDataSetChanged();
                                    // Position 0, the newest message, sits at the bottom.
                                    rvChatMessageDetails.scrollToPosition(0);
                                } else {
                                    lvNoRecord.setVisibility(View.VISIBLE);
                                    rvChatMessageDetails.setVisibility(View.GONE);
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Placed after the try/catch so the loader also closes when the response
                        // can't be parsed.
                        mDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id_login", global.getPrefString(AppConstant.USER_UNIQUE_ID));
                params.put("user_id", selecteduserId);
                params.put("start", "1");
                return params;
            }

            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        // Volley runs the request in the background and delivers both listeners on the main
        // thread, where the views are changed.
        MSApplication.getInstance(this).getRequestQueue().add(stringRequest);

    }


    /**
     * Fetches the page at pageIndex without the loader and without clearing anything; new rows go
     * after the existing ones, so they show above them in the reverse layout.
     */
    private void chatUserMessageNextList() {

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                RetroFitInstance.BASE_URL + RetroFitInstance.USER_CHAT_MESSAGE_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("status") == 1) {
                                chatUserMessageModelNextArrayList = new ArrayList<>();
                                JSONArray jsonArray = jsonObject.getJSONArray("chat_data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ChatUserMessageModel chatUserMessageModel = new ChatUserMessageModel();
                                    JSONObject mJsonObjectChat = jsonArray.getJSONObject(i);

                                    if (!mJsonObjectChat.isNull("chat_id"))
                                        chatUserMessageModel.setChat_id(mJsonObjectChat.getString("chat_id"));
                                    if (!mJsonObjectChat.isNull("user_id"))
                                        chatUserMessageModel.setUser_id(mJsonObjectChat.getString("user_id"));
                                    if (!mJsonObjectChat.isNull("msg"))
                                        chatUserMessageModel.setMsg(mJsonObjectChat.getString("msg"));
                                    if (!mJsonObjectChat.isNull("status"))
                                        chatUserMessageModel.setStatus(mJsonObjectChat.getString("status"));
                                    if (!mJsonObjectChat.isNull("name"))
                                        chatUserMessageModel.setName(mJsonObjectChat.getString("name"));
                                    if (!mJsonObjectChat.isNull("profile"))
                                        chatUserMessageModel.setProfile(mJsonObjectChat.getString("profile"));
                                    if (!mJsonObjectChat.isNull("created_date"))
                                        chatUserMessageModel.setCreated_date(mJsonObjectChat.getString("created_date"));

                                    chatUserMessageModelNextArrayList.add(chatUserMessageModel);
                                }

                                // The same 10-row threshold applies to this page alone. Example:
                                // 10 rows keep load-more active; 3 rows show the complete view.
                                if (chatUserMessageModelNextArrayList.size() >= 10) {
                                    // more pages may follow
                                    mAutoLoadMoreAdapter.finishLoading();
                                } else {//确认全部加载 show Complete view
                                    mAutoLoadMoreAdapter.showLoadComplete();
                                }

                                // An empty page leaves pageIndex unchanged, so a later load or
                                // retry asks for the same page again.
                                if (chatUserMessageModelNextArrayList.size() > 0) {
                                    pageIndex++;
                                    chatUserMessageModelArrayList.addAll(chatUserMessageModelNextArrayList);//加到原来的数据源中
                                    rvChatMessageDetails.getAdapter().notifyDataSetChanged();
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    // A failed request changes no state here; pageIndex stays and the wrapper gets
                    // no call.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id_login", global.getPrefString(AppConstant.USER_UNIQUE_ID));
                params.put("user_id", selecteduserId);
                // Example: after a first load that returned rows, this sends "2"; after one more
                // non-empty page, "3".
                params.put("start", String.valueOf(pageIndex));
                return params;
            }

            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        MSApplication.getInstance(this).getRequestQueue().add(stringRequest);

    }


    /**
     * Posts strEnteredMessage with both user ids to the send endpoint; the response status is
     * read, but its value changes nothing.
     */
    private void sendMessageToUser() {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                RetroFitInstance.BASE_URL + RetroFitInstance.SEND_CHAT_MESSAGE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            jsonObject.getInt("status");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id_login", global.getPrefString(AppConstant.USER_UNIQUE_ID));
                params.put("user_id", selecteduserId);
                params.put("msg", strEnteredMessage);
                return params;
            }

            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        MSApplication.getInstance(this).getRequestQueue().add(stringRequest);

    }


    /**
     * Called by SendMessageToUserPresenter after a send.
     */
    @Override
    public void onSuccess(String data) {
        // The sent row takes the server's chat_id: the conversation is loaded again from page 1.
        pageIndex = 1;
        chatUserMessageList();
        // This notify runs right after chatUserMessageList has cleared the list, so the empty list
        // is drawn until the response refills it.
        rvChatMessageDetails.getAdapter().notifyDataSetChanged();
    }

    /**
     * A failed send leaves the locally added row as it is, with an empty chat_id and status "0".
     */
    @Override
    public void fail(String data) {

    }

    @Override
    public void error(String data) {

    }


    //blockUserInterface
    @Override
    public void onSuccessBlockUser(String string) {

    }

    @Override
    public void errorBlockUser(String string) {

    }

    @Override
    public void failBlockUser(String string) {

    }

    @Override
    public void onSuccessDeleteUserMessage(String string) {
        // The deleted rows go: the conversation is loaded again from the first page.
        pageIndex = 1;
        chatUserMessageList();
        // As in onSuccess, this draws the just-cleared list until the reload response arrives.
        rvChatMessageDetails.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void errorDeleteUserMessage(String string) {

    }

    @Override
    public void failDeleteUserMessage(String string) {

    }

    /**
     * Closing the selection first keeps its positions from pointing into an empty list; then the
     * empty-state view replaces the list. pageIndex is left as it was.
     */
    @Override
    public void onSuccessClearUserMessage(String string) {
        if (actionMode != null) {
            actionMode.finish();
        }

        chatUserMessageModelArrayList.clear();
        rvChatMessageDetails.getAdapter().notifyDataSetChanged();
        lvNoRecord.setVisibility(View.VISIBLE);
        rvChatMessageDetails.setVisibility(View.GONE);

    }

    @Override
    public void errorClearUserMessage(String string) {

    }

    @Override
    public void failClearUserMessage(String string) {

    }

    /**
     * "0" shows the input bar; any other value, such as "1", shows the blocked notice instead. The
     * value is also stored so the options popup picks the matching title.
     */
    @Override
    public void onSuccessBlockUserStatus(String string, String strBlockStatus) {
        mGetUserBlockStatus = strBlockStatus;
        if (strBlockStatus.equalsIgnoreCase("0")) {
            mInputBar.setVisibility(View.VISIBLE);
            mTextViewUserBlocked.setVisibility(View.GONE);
        } else {
            mInputBar.setVisibility(View.GONE);
            mTextViewUserBlocked.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void errorBlockUserStatus(String string) {

    }

    @Override
    public void failBlockUserStatus(String string) {

    }


    /**
     * Plays a slide-out transition when leaving the chat.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Undoes the registration made in onCreate; without it the receiver would keep getting
     * broadcasts and touching this activity's views after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }


    /**
     * Rejects a whole insertion if any of its characters is a surrogate (half of a character
     * outside the Basic Multilingual Plane, as most emoji are) or an OTHER_SYMBOL. Returning ""
     * drops the inserted text and null keeps it. Example: pasting "ok☺" inserts nothing, because ☺
     * is an OTHER_SYMBOL.
     */
    private class EmojiExcludeFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int index = start; index < end; index++) {
                int type = Character.getType(source.charAt(index));
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    return "";
                }
            }
            return null;
        }
    }


    /**
     * Drives the multi-select mode: it tints the system bar, offers delete, and clears the
     * selection when the mode ends.
     */
    private class ActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            Global.setSystemBarColor(ChatMessageActivity.this, R.color.color_fx_select);
            mode.getMenuInflater().inflate(R.menu.menu_multi_select_message, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // False signals that the menu didn't change; toggleSelection's invalidate call lands
            // here.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // The adapter returns the selected messages as one string, sent with the logged-in
            // user's id; an empty string means nothing is sent. The mode is finished right away,
            // before the server answers, and onSuccessDeleteUserMessage reloads the list
            // afterwards.
            if (item.getItemId() == R.id.action_delete) {
                if (global.isNetworkAvailable()) {

                    String selectedItems = chatMessageListAdapter.getSelectedItems();
                    if (!TextUtils.isEmpty(selectedItems))
                        deleteUserMessagePresenter.getDeleteChatUser(global.getPrefString(AppConstant.USER_UNIQUE_ID), selectedItems);
                    else
                        mode.finish();
                } else {
                    global.showToast(getString(R.string.no_internet));
                }
                mode.finish();
                return true;
            }

            // Other menu items aren't handled, so the mode stays open.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing the selection and nulling actionMode lets the next long press start a fresh
            // mode; the notify redraws rows without their selected state.
            chatMessageListAdapter.clearSelections();
            actionMode = null;
            Global.setSystemBarColor(ChatMessageActivity.this, R.color.colorPrimary);
            rvChatMessageDetails.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Starts the action mode only once; toggleSelection depends on actionMode being non-null.
     */
    private void enableActionMode(int position) {

        if (actionMode == null) {
            actionMode = startSupportActionMode(actionModeCallback);
        }
        toggleSelection(position);
    }

    /**
     * Example: with two rows selected, the title reads "2". Deselecting both gives a count of 0,
     * which finishes the mode and, through onDestroyActionMode, sets actionMode back to null.
     */
    private void toggleSelection(int position) {
        chatMessageListAdapter.toggleSelection(position);
        int count = chatMessageListAdapter.getSelectedItemCount();

        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }

    /**
     * Handles in-app broadcasts for the action set up in onCreate. It reads the sender, name,
     * picture, text and date from the intent extras and adds a row only for the open conversation.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract data included in the Intent
            String dbData = intent.getStringExtra("message");
            String userId = intent.getStringExtra("user_id");
            String userName = intent.getStringExtra("selecteduserName");
            String userProfile = intent.getStringExtra("feed_thumb");
            String userSendData = intent.getStringExtra("created_date");

            // Logs each received message text under the "receiver" tag.
            Log.d("receiver", "Got message: " + dbData);

            // Broadcasts for other users are ignored here. getStringExtra returns null when
            // "user_id" is absent from the intent. An empty conversation (new or just cleared)
            // takes the message too.
            if (userId.equalsIgnoreCase(selecteduserId))
                if (chatUserMessageModelArrayList != null) {
                    // A selection is closed first: its positions would name other messages once
                    // the new row moves them up.
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                    ChatUserMessageModel chatUserMessageModel = new ChatUserMessageModel();
                    // Until the conversation is loaded again below, which gives the new row the
                    // server's chat_id, it takes the chat_id of the element at the end of the list
                    // (none in an empty conversation).
                    chatUserMessageModel.setChat_id(chatUserMessageModelArrayList.isEmpty() ? "" : chatUserMessageModelArrayList.get(chatUserMessageModelArrayList.size() - 1).getChat_id());
                    chatUserMessageModel.setUser_id(userId);
                    chatUserMessageModel.setName(userName);
                    chatUserMessageModel.setProfile(userProfile);
                    chatUserMessageModel.setStatus("0");
                    chatUserMessageModel.setMsg(dbData);
                    chatUserMessageModel.setCreated_date(userSendData);
                    chatUserMessageModelArrayList.add(0, chatUserMessageModel);
                    rvChatMessageDetails.getAdapter().notifyItemInserted(0);
                    rvChatMessageDetails.scrollToPosition(0);
                    // The reload right after the insert clears the list again, so the inserted row
                    // is visible only until the cleared list is drawn; the page-1 response then
                    // fills the list with the server's rows.
                    pageIndex = 1;
                    chatUserMessageList();
                    // Runs after chatUserMessageList has emptied the list, so the list is drawn
                    // empty until that response arrives.
                    rvChatMessageDetails.getAdapter().notifyDataSetChanged();
                }
        }
    };
}
