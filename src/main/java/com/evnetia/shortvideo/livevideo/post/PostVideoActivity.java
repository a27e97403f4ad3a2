/*
 * Gathers a new post's details and sends them to UploadFeedPresenter in a single uploadFeed call.
 * onCreate empties the shared static tag list, reads the extras with missing ones as "", and saves
 * a PNG preview frame in the cache directory. onResume redraws the tagged names each time
 * SearchUserTagActivity returns. Suggestion replies refill a list whose taps rewrite the word at
 * the cursor; upload pulls hashtags from the description and dedupes tagged users by id; and the
 * ILoadCallback success path clears the tag list and moves to VideoMakerActivity.
 */
package com.evnetia.shortvideo.livevideo.post;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.post.callback.ILoadCallback;
import com.evnetia.shortvideo.livevideo.post.model.HashTagSuggestionDataModel;
import com.evnetia.shortvideo.livevideo.post.model.UserTagSearchDataModel;
import com.evnetia.shortvideo.livevideo.post.network.HashTagSuggestionPresenter;
import com.evnetia.shortvideo.livevideo.post.network.UploadFeedPresenter;
import com.evnetia.shortvideo.livevideo.post.usertag.SearchUserTagActivity;
import com.evnetia.shortvideo.livevideo.videomaker.VideoMakerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The post screen after a recording: the description with hashtag suggestions, tagged users
 * (SearchUserTagActivity hands them back in AppConstant.SET_SELECTED_USER_LIST), the privacy,
 * comment and duet flags and the sound, then the upload. Extras: video_path, audio_id,
 * music_name, music_path, duet_feed_id and get_banner_id. A posted video opens the profile tab.
 */
public class PostVideoActivity extends AppCompatActivity implements HashTagSuggestionPresenter.HashTagSugestionPresenterInterface, ILoadCallback {

    /**
     * Matches a # followed by one or more letters, digits or underscores in any script, and group
     * 1 drops the #. So "#fun_2 #été." yields fun_2 and été, while a lone # or "#-x" yields
     * nothing.
     */
    private static final Pattern HASHTAG = Pattern.compile("#([\\p{L}\\p{N}_]+)");

    private Global mGlobal;
    private String mVideoPath, mAudioId, mMusicName, mMusicPath, mDuetFeedId, mBannerId;
    private File mThumbFile;
    private EditText mEdtDescription;
    private TextView mTextTaggedUsers;
    private SwitchCompat mSwitchPrivate, mSwitchComment, mSwitchDuet;
    private ListView mListHashtag;
    private final List<String> mSuggestions = new ArrayList<>();
    private ArrayAdapter<String> mSuggestionAdapter;
    private HashTagSuggestionPresenter hashTagSuggestionPresenter;
    private UploadFeedPresenter uploadFeedPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_video);
        mGlobal = new Global(this);
        hashTagSuggestionPresenter = new HashTagSuggestionPresenter(this, this);
        uploadFeedPresenter = new UploadFeedPresenter(this, this);
        // A new post starts with no tagged users.
        AppConstant.SET_SELECTED_USER_LIST.clear();

        mVideoPath = extra("video_path");
        mAudioId = extra("audio_id");
        mMusicName = extra("music_name");
        mMusicPath = extra("music_path");
        mDuetFeedId = extra("duet_feed_id");
        mBannerId = extra("get_banner_id");

        mEdtDescription = findViewById(R.id.edt_description);
        mTextTaggedUsers = findViewById(R.id.text_tagged_users);
        mSwitchPrivate = findViewById(R.id.switch_private);
        mSwitchComment = findViewById(R.id.switch_comment);
        mSwitchDuet = findViewById(R.id.switch_duet);
        mListHashtag = findViewById(R.id.list_hashtag);
        TextView textSound = findViewById(R.id.text_sound);
        textSound.setText(TextUtils.isEmpty(mMusicName) ? getString(R.string.post_original_sound) : mMusicName);

        // Takes a frame from the video file path; createVideoThumbnail returns null when it cannot
        // read one, which skips both the preview and the cache file.
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(mVideoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (thumb != null) {
            ((ImageView) findViewById(R.id.imageview_thumb)).setImageBitmap(thumb);
            mThumbFile = new File(getCacheDir(), "thumb_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(mThumbFile)) {
                thumb.compress(Bitmap.CompressFormat.PNG, 90, out);
            } catch (Exception e) {
                // Dropping the reference on any write error keeps a partly written file from being
                // passed to the upload as the thumbnail.
                mThumbFile = null;
            }
        }

        mSuggestionAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mSuggestions);
        mListHashtag.setAdapter(mSuggestionAdapter);
        mListHashtag.setOnItemClickListener((parent, view, position, id) -> insertHashtag(mSuggestions.get(position)));

        findViewById(R.id.image_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.text_hashtag).setOnClickListener(v -> {
            if (mGlobal.isNetworkAvailable()) {
                // Asks for suggestions for the word at the cursor; when that word is not a
                // hashtag, the request goes out with "".
                hashTagSuggestionPresenter.getHashTagSuggestion(currentTag());
            } else {
                mGlobal.showToast(getString(R.string.no_internet));
            }
        });
        findViewById(R.id.text_tag_user).setOnClickListener(v -> startActivity(new Intent(this, SearchUserTagActivity.class)));
        findViewById(R.id.text_post).setOnClickListener(v -> upload());
    }

    private String extra(String key) {
        String value = getIntent().getStringExtra(key);
        // new File(null) throws NullPointerException while new File("") does not, and
        // TextUtils.isEmpty checks stay uniform, so missing extras become "".
        return value == null ? "" : value;
    }

    @Override
    protected void onResume() {
        super.onResume();
        StringBuilder names = new StringBuilder();
        // Rebuilt on every resume, so names added in SearchUserTagActivity show when it returns;
        // for example, users A and B give "@A @B".
        for (UserTagSearchDataModel user : taggedUsers().values()) {
            names.append(names.length() > 0 ? " @" : "@").append(user.getName());
        }
        mTextTaggedUsers.setText(names);
    }

    /** The tagged users by id: SearchUserTagActivity appends each time, so a user may repeat. */
    private Map<String, UserTagSearchDataModel> taggedUsers() {
        // LinkedHashMap keeps first-seen order, and a later put with the same id replaces that
        // entry, so ids [5, 9, 5] give keys 5 and 9, holding the last model seen for 5.
        Map<String, UserTagSearchDataModel> users = new LinkedHashMap<>();
        for (UserTagSearchDataModel user : AppConstant.SET_SELECTED_USER_LIST) {
            users.put(user.getUser_id(), user);
        }
        return users;
    }

    /** The hashtag being typed at the cursor, without '#', or "" when the word is no hashtag. */
    private String currentTag() {
        String word = typedWord();
        return word.startsWith("#") ? word.substring(1) : "";
    }

    /** The word from the last space up to the cursor. */
    private String typedWord() {
        // getSelectionStart is -1 when there is no selection; Math.max clamps it so that
        // substring(0, 0) yields "".
        String before = mEdtDescription.getText().toString().substring(0, Math.max(0, mEdtDescription.getSelectionStart()));
        // lastIndexOf returns -1 when there is no space, so adding 1 starts at 0 and the whole
        // prefix is the word; "hi #fu" with the cursor at the end gives "#fu".
        return before.substring(before.lastIndexOf(' ') + 1);
    }

    /** Puts #tag in place of the hashtag being typed, or adds it at the cursor. */
    private void insertHashtag(String tag) {
        int end = Math.max(0, mEdtDescription.getSelectionStart());
        String word = typedWord();
        // Backs up over the typed word only when it is a hashtag. For "hi #fu" with end 6, the
        // word is 3 long, so positions 3 to 6 are replaced; otherwise nothing is removed and the
        // tag is inserted at the cursor.
        int start = word.startsWith("#") ? end - word.length() : end;
        String insert = "#" + tag + " ";
        // Adds a leading space when the insert would stick to the previous character; with the
        // cursor right after "hi", the result is "hi #fun ".
        if (start > 0 && !Character.isWhitespace(mEdtDescription.getText().charAt(start - 1))) {
            insert = " " + insert;
        }
        mEdtDescription.getText().replace(start, end, insert);
        mListHashtag.setVisibility(View.GONE);
    }

    private void upload() {
        if (!mGlobal.isNetworkAvailable()) {
            mGlobal.showToast(getString(R.string.no_internet));
            return;
        }
        String description = mEdtDescription.getText().toString().trim();
        List<String> tags = new ArrayList<>();
        Matcher m = HASHTAG.matcher(description);
        // Every match is kept, so a repeated tag is sent twice: "#fun #fun" sends "fun,fun".
        while (m.find()) {
            tags.add(m.group(1));
        }
        // With no music path the presenter receives null rather than a File built from "".
        File audio = TextUtils.isEmpty(mMusicPath) ? null : new File(mMusicPath);
        // Private sends "1" when its switch is on, while comment and duet send "0" when theirs are
        // on and "1" when off; the tagged ids come from the deduped map in first-seen order.
        uploadFeedPresenter.uploadFeed(new File(mVideoPath), mThumbFile, audio,
                mSwitchPrivate.isChecked() ? "1" : "0",
                mSwitchComment.isChecked() ? "0" : "1",
                mSwitchDuet.isChecked() ? "0" : "1",
                TextUtils.join(",", tags), TextUtils.join(",", taggedUsers().keySet()), description,
                mAudioId, mMusicName, mDuetFeedId, mBannerId);
    }

    @Override
    public void onSuccessHashTag(String msg, List<HashTagSuggestionDataModel> hashTagSuggestionDataModels) {
        mSuggestions.clear();
        for (HashTagSuggestionDataModel model : hashTagSuggestionDataModels) {
            mSuggestions.add(model.getHashtag());
        }
        mSuggestionAdapter.notifyDataSetChanged();
        // An empty reply hides the list rather than showing a blank area.
        mListHashtag.setVisibility(mSuggestions.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void failHashTag(String msg) {
        mListHashtag.setVisibility(View.GONE);
        mGlobal.showToast(msg);
    }

    @Override
    public void errorHashTag(String msg) {
        mGlobal.showToast(msg);
    }

    @Override
    public void onSuccess() {
        mGlobal.showToast(getString(R.string.post_uploaded));
        AppConstant.SET_SELECTED_USER_LIST.clear();
        Intent intent = new Intent(this, VideoMakerActivity.class);
        intent.putExtra("from", "video");
        // CLEAR_TOP finishes the activities above an existing VideoMakerActivity in the task, and
        // the "from" extra carries "video" to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onFailure(Exception e) {
        // Shows the exception's message and leaves the screen open with its inputs, so the post
        // can be sent again.
        mGlobal.showToast(e.getMessage());
    }
}
