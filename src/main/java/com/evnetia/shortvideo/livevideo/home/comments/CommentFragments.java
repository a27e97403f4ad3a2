/*
 * Lists, adds and deletes the comments of one video, and keeps a shown count in step with its
 * host. onCreateView reads the feed and owner ids from the arguments, wires the two presenters and
 * the adapter, then fetches the list with a Volley POST, while the presenters answer through the
 * callbacks below. Adding a comment takes the server's new count and refetches the whole list;
 * deleting removes the row locally and lowers the count by one. Both paths go through
 * setTotalComments, so the label and the host receive the same number.
 */
package com.evnetia.shortvideo.livevideo.home.comments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.home.Fragment_Data_Send;
import com.evnetia.shortvideo.livevideo.home.adapter.CommentListAdapter;
import com.evnetia.shortvideo.livevideo.home.model.CommentListModel;
import com.evnetia.shortvideo.livevideo.home.network.DeleteUserCommentPresenter;
import com.evnetia.shortvideo.livevideo.home.network.SendCommentToUserPresenter;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;
import com.evnetia.shortvideo.livevideo.videomaker.MSApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The comment panel of a video: lists its comments (comment_list.php), adds one and deletes one's
 * own. Arguments: feed_id, from and user_id (the video's owner). Every change of the count is handed
 * to the Fragment_Data_Send given to the constructor, as the count in a string.
 */
public class CommentFragments extends Fragment implements SendCommentToUserPresenter.SendCommentToUserPresenterInterface,
        DeleteUserCommentPresenter.DeleteUserCommentInterface {

    /**
     * Count shown in the header. It starts at the constructor's value, is replaced by the server's
     * count after an add and lowered after a delete; it is never recounted from the fetched list.
     */
    private int mTotalComments;
    /**
     * Receiver of every new count; null when the no-argument constructor was used, which
     * setTotalComments checks before calling it.
     */
    private Fragment_Data_Send fragment_data_send;
    /**
     * Both stay empty when no arguments were set. mFeedId goes to the list request and the add
     * call; mFeedUserId goes to the adapter.
     */
    private String mFeedId = "", mFeedUserId = "";
    private Global mGlobal;
    /**
     * Final because the adapter is built on this same list object, so it is cleared and refilled
     * in place rather than replaced.
     */
    private final ArrayList<CommentListModel> mCommentList = new ArrayList<>();
    private CommentListAdapter mCommentListAdapter;
    private TextView txtTotalComments;
    private EditText edtComment;
    private SendCommentToUserPresenter sendCommentToUserPresenter;
    private DeleteUserCommentPresenter deleteUserCommentPresenter;
    /**
     * Row picked for deletion, kept until the delete answer arrives; -1 means none.
     */
    private int mDeletePosition = -1;

    public CommentFragments() {
    }

    /**
     * The count is only a starting value. HomeVideoTestFragment passes itself as
     * fragment_data_send.
     */
    public CommentFragments(int total_comments, Fragment_Data_Send fragment_data_send) {
        this.mTotalComments = total_comments;
        this.fragment_data_send = fragment_data_send;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment, container, false);
        mGlobal = new Global(getActivity());
        if (getArguments() != null) {
            mFeedId = getArguments().getString("feed_id", "");
            mFeedUserId = getArguments().getString("user_id", "");
        }
        sendCommentToUserPresenter = new SendCommentToUserPresenter(getActivity(), this);
        deleteUserCommentPresenter = new DeleteUserCommentPresenter(getActivity(), this);

        txtTotalComments = view.findViewById(R.id.txtTotalComments);
        edtComment = view.findViewById(R.id.edtComment);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewComments);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // mFeedUserId must be read from the arguments before this line, because the adapter
        // receives the owner id when it is built.
        mCommentListAdapter = new CommentListAdapter(getActivity(), mCommentList, mFeedUserId);
        mCommentListAdapter.setOnItemClickListener(new CommentListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int postion, View v, int itemType, String comment_id, String feed_id) {
                // Only itemType 1 is acted on. The position is stored before the request so the
                // success callback knows which row to drop.
                if (itemType == 1 && mGlobal.isNetworkAvailable()) {
                    mDeletePosition = postion;
                    deleteUserCommentPresenter.deleteUserComment(comment_id, feed_id);
                } else if (itemType == 1) {
                    mGlobal.showToast(getString(R.string.no_internet));
                }
            }
        });
        recyclerView.setAdapter(mCommentListAdapter);
        // Shows the constructor's count at once, before any reply arrives.
        showTotalComments();

        // Close goes through the activity's back handling, which lets the host close the panel.
        view.findViewById(R.id.imgCloseComment).setOnClickListener(v -> requireActivity().onBackPressed());
        view.findViewById(R.id.imgSendComment).setOnClickListener(v -> {
            // Trimming makes a comment of only spaces count as empty.
            String comment = edtComment.getText().toString().trim();
            // An empty comment is not sent.
            if (TextUtils.isEmpty(comment)) {
                return;
            }
            if (mGlobal.isNetworkAvailable()) {
                sendCommentToUserPresenter.sendMessageToUser(mFeedId, comment);
            } else {
                mGlobal.showToast(getString(R.string.no_internet));
            }
        });

        // With no network the list is not fetched for this view, and the toast is the only sign.
        if (mGlobal.isNetworkAvailable()) {
            getCommentList();
        } else {
            mGlobal.showToast(getString(R.string.no_internet));
        }
        return view;
    }

    private void showTotalComments() {
        // For example, a count of 12 shows as "12 " followed by the label string.
        txtTotalComments.setText(mTotalComments + " " + getString(R.string.comment_count_label));
    }

    /** Shows the new count and hands it back to the host. */
    private void setTotalComments(int count) {
        mTotalComments = count;
        showTotalComments();
        if (fragment_data_send != null) {
            fragment_data_send.onDataSent(String.valueOf(count));
        }
    }

    private void getCommentList() {
        // The request is a form POST whose fields come from getParams below; the reply is parsed
        // on the main thread.
        StringRequest request = new StringRequest(Request.Method.POST, RetroFitInstance.BASE_URL + RetroFitInstance.LOAD_FEED_COMMENT, response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // The list is cleared before the status check, so any status other than 1 leaves
                // an empty list.
                mCommentList.clear();
                if (jsonObject.getInt("status") == 1) {
                    List<CommentListModel> list = new Gson().fromJson(jsonObject.getJSONArray("data").toString(),
                            new TypeToken<List<CommentListModel>>() {
                            }.getType());
                    mCommentList.addAll(list);
                }
                // The adapter is notified in both cases, so the cleared list is drawn too.
                mCommentListAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                // A malformed reply is only logged; no toast is shown.
                e.printStackTrace();
            }
        }, error -> mGlobal.showToast(getString(R.string.something_went_wrong))) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("feed_id", mFeedId);
                // user_id here is the viewer's id from preferences, not the video owner's id held
                // in mFeedUserId.
                params.put("user_id", mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID));
                return params;
            }
        };
        // Uses the application-wide request queue, not one owned by this fragment.
        MSApplication.getInstance(getActivity()).getRequestQueue().add(request);
    }

    @Override
    public void onSuccessSendComment(String messageResponse, int comment_count) {
        // After the input is cleared, the server's count is taken as is and the list is fetched
        // again so the new comment appears.
        edtComment.setText("");
        setTotalComments(comment_count);
        getCommentList();
    }

    @Override
    public void failSendComment(String message) {
        mGlobal.showToast(message);
    }

    @Override
    public void errorSendComment(String e) {
        // The error text is dropped; the user sees a generic message.
        mGlobal.showToast(getString(R.string.something_went_wrong));
    }

    @Override
    public void onSuccessDeleteUserComment(String msg) {
        // The bounds check skips the removal when the stored position no longer fits the list, for
        // example after a refetch shrank it.
        if (mDeletePosition >= 0 && mDeletePosition < mCommentList.size()) {
            mCommentList.remove(mDeletePosition);
            mCommentListAdapter.notifyDataSetChanged();
        }
        // The count drops even when no row was removed, and never below zero: 5 becomes 4, while 0
        // stays 0.
        setTotalComments(Math.max(mTotalComments - 1, 0));
    }

    @Override
    public void failDeleteUserComment(String msg) {
        mGlobal.showToast(msg);
    }

    @Override
    public void errorDeleteUserComment(String msg) {
        // The error text is dropped; the user sees a generic message.
        mGlobal.showToast(getString(R.string.something_went_wrong));
    }
}
