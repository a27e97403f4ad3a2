/*
 * Sends the stored user id and a sound id through the shared Retrofit service and turns the
 * asynchronous reply into one of three callbacks: onSuccessBookMarkAdd for status 1,
 * failBookMarkAdd for any other status, and errorBookMarkAdd for a missing body or a failed call.
 * Success and refusal both pass the server's msg through unchanged. No dialog or state is kept
 * between calls, so overlapping toggles run independently.
 */
package com.evnetia.shortvideo.livevideo.usemusic.network;

import android.content.Context;
import android.util.Log;

import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.home.model.CommanResponseModel;
import com.evnetia.shortvideo.livevideo.retrofit.GetDataService;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Toggles the signed-in user's bookmark on a sound (fav_audio.php) and reports to
 * SetAudioBookmarInterface.
 */
public class AudioBookmarkPresenter {

    private Context context;
    private SetAudioBookmarInterface setAudioBookmarInterface;
    private Global mGlobal;

    public AudioBookmarkPresenter(Context context, SetAudioBookmarInterface setAudioBookmarInterface) {
        this.context = context;
        this.setAudioBookmarInterface = setAudioBookmarInterface;
        mGlobal = new Global(context);
    }

    public void setAudioBookMark(String audioId) {
        GetDataService getDataService = RetroFitInstance.getRetrofitInstance().create(GetDataService.class);
        // The user id is read from stored preferences on each call, so a change of signed-in user
        // takes effect on the next toggle.
        Call<CommanResponseModel> call = getDataService.getAudioBookMark(mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID), audioId);
        call.enqueue(new Callback<CommanResponseModel>() {
            @Override
            public void onResponse(Call<CommanResponseModel> call, Response<CommanResponseModel> response) {
                // A null body, as in an HTTP error reply, makes response.body().getStatus() throw,
                // and the catch turns that into errorBookMarkAdd with the exception text appended.
                // An exception thrown inside either callback is caught and reported the same way.
                try {
                    if (response.body().getStatus() == 1) {
                        setAudioBookmarInterface.onSuccessBookMarkAdd(response.body().getMsg());
                    } else {
                        setAudioBookmarInterface.failBookMarkAdd(response.body().getMsg());
                    }
                } catch (Exception e) {
                    setAudioBookmarInterface.errorBookMarkAdd("Server Error.\n Please try after some time." + e.toString());
                }
            }

            @Override
            public void onFailure(Call<CommanResponseModel> call, Throwable t) {
                Log.e("RESULT", "" + t);
                // Network or conversion failure; the throwable's text follows the fixed message.
                setAudioBookmarInterface.errorBookMarkAdd("Server Error.\n Please try after some time." + t.toString());
            }
        });
    }

    public interface SetAudioBookmarInterface {
        void onSuccessBookMarkAdd(String message);

        void errorBookMarkAdd(String error);

        void failBookMarkAdd(String error);
    }
}
