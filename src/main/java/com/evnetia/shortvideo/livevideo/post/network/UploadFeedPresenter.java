/*
 * Builds a multipart upload from the caller's files and strings plus the stored user id and
 * location, and sends it asynchronously through the shared Retrofit service while a loader dialog
 * stays up. The text and file helpers turn each argument into a RequestBody, or null when there is
 * nothing to send. Both Retrofit callbacks dismiss the dialog before reporting to the
 * ILoadCallback given at construction.
 */
package com.evnetia.shortvideo.livevideo.post.network;

import android.content.Context;
import android.util.Log;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.home.model.CommanResponseModel;
import com.evnetia.shortvideo.livevideo.post.callback.ILoadCallback;
import com.evnetia.shortvideo.livevideo.retrofit.GetDataService;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;
import com.evnetia.shortvideo.livevideo.widget.loader.ArcConfiguration;
import com.evnetia.shortvideo.livevideo.widget.loader.SimpleArcDialog;
import com.evnetia.shortvideo.livevideo.widget.loader.SimpleArcLoader;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uploads a new video with its details (feed_add.php) for the signed-in user behind a wait
 * dialog. Success goes to ILoadCallback.onSuccess; a refusal or a failed call to onFailure, with
 * the server's message as the exception's.
 */
public class UploadFeedPresenter {

    private Context context;
    private ILoadCallback callback;
    /**
     * Reads stored preferences: the user id, latitude and longitude that every upload carries.
     */
    private Global mGlobal;

    public UploadFeedPresenter(Context context, ILoadCallback callback) {
        this.context = context;
        this.callback = callback;
        mGlobal = new Global(context);
    }

    /** Flags are "1" for on (private, comments off, duet off); a null file is left out. */
    public void uploadFeed(File video, File thumb, File audio, String privacy, String comment, String duet,
                           String hashtag, String usertag, String description, String audioId,
                           String audioName, String duetFeedId, String bannerId) {
        final SimpleArcDialog mDialog = new SimpleArcDialog(context);
        ArcConfiguration configuration = new ArcConfiguration(context);
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.COMPLETE_ARC);
        configuration.setText(context.getString(R.string.loader_wait));
        mDialog.setConfiguration(configuration);
        // Not cancelable, so the loader can't be dismissed while the request is in flight; only
        // the two callbacks below close it.
        mDialog.setCancelable(false);
        mDialog.show();

        GetDataService getDataService = RetroFitInstance.getRetrofitInstance().create(GetDataService.class);
        // Arguments are positional and must follow the parameter order of
        // GetDataService.uploadFeedData; the null slots and the two literal "0" values are the
        // same for every upload made here.
        Call<CommanResponseModel> call = getDataService.uploadFeedData(file(video, "video/mp4"), file(thumb, "image/png"),
                file(audio, "audio/mp4"), null, text(mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID)), text(privacy),
                text(mGlobal.getPrefString(AppConstant.USER_LATITUDE)), text(mGlobal.getPrefString(AppConstant.USER_LONGITUDE)),
                text(comment), text(duet), text("0"), text(hashtag), text(usertag), text(description),
                text(audioId), text(audioName), null, null, null, text("0"), text(duetFeedId), text(bannerId));
        call.enqueue(new Callback<CommanResponseModel>() {
            @Override
            public void onResponse(Call<CommanResponseModel> call, Response<CommanResponseModel> response) {
                mDialog.dismiss();
                // Success needs a parsed body with status 1; status 0 with msg "Too long" becomes
                // onFailure(new Exception("Too long")), and a reply with no body uses the
                // something_went_wrong string instead.
                if (response.body() != null && response.body().getStatus() == 1) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(new Exception(response.body() != null ? response.body().getMsg()
                            : context.getString(R.string.something_went_wrong)));
                }
            }

            @Override
            public void onFailure(Call<CommanResponseModel> call, Throwable t) {
                mDialog.dismiss();
                Log.e("RESULT", "" + t);
                // Network or conversion errors end here; the throwable's text is appended to the
                // fixed message.
                callback.onFailure(new Exception("Server Error.\n Please try after some time." + t.toString()));
            }
        });
    }

    private static RequestBody text(String value) {
        // A null value gives a null part, not an empty text body.
        return value == null ? null : RequestBody.create(MediaType.parse("text/plain"), value);
    }

    private static RequestBody file(File f, String type) {
        // A missing path or a directory also gives null, so the call goes out without that part
        // instead of failing to read it.
        return f == null || !f.isFile() ? null : RequestBody.create(MediaType.parse(type), f);
    }
}
