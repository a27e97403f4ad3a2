/*
 * Fetches hashtag suggestions for a tag name from the server through Retrofit and reports the
 * outcome to the caller's HashTagSugestionPresenterInterface. While the request runs, a loading
 * dialog that cannot be cancelled covers the screen. Each call to getHashTagSuggestion builds and
 * shows a new dialog, then enqueues the request. Every callback path dismisses the dialog before
 * it invokes exactly one interface method. A status of 1 delivers the suggestion list, any other
 * status delivers the server message, and transport failures or exceptions while reading the body
 * deliver a prefixed error text.
 */
package com.evnetia.shortvideo.livevideo.post.network;

import android.content.Context;
import android.util.Log;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.post.model.HashTagSuggestionDataModel;
import com.evnetia.shortvideo.livevideo.post.model.HashTagSuggestionResponseModel;
import com.evnetia.shortvideo.livevideo.retrofit.GetDataService;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;
import com.evnetia.shortvideo.livevideo.widget.loader.ArcConfiguration;
import com.evnetia.shortvideo.livevideo.widget.loader.SimpleArcDialog;
import com.evnetia.shortvideo.livevideo.widget.loader.SimpleArcLoader;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HashTagSuggestionPresenter {
    private HashTagSugestionPresenterInterface hashTagSugestionPresenterInterface;
    private Context context;
    /**
     * Reassigned on every call. The callbacks read this field rather than a local, so they dismiss
     * whichever dialog was shown last.
     */
    private SimpleArcDialog mDialog;
    private Global mGlobal;

    public HashTagSuggestionPresenter(Context context, HashTagSugestionPresenterInterface hashTagSugestionPresenterInterface) {
        this.context = context;
        this.hashTagSugestionPresenterInterface = hashTagSugestionPresenterInterface;
        mGlobal = new Global(context);
    }

    public void getHashTagSuggestion(final String tagname) {

        mDialog = new SimpleArcDialog(context);
        ArcConfiguration configuration = new ArcConfiguration(context);
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.COMPLETE_ARC);
        configuration.setText(context.getString(R.string.loader_wait));
        mDialog.setConfiguration(configuration);
        // Not cancelable, so a back press cannot close the loader; only the callbacks below close
        // it.
        mDialog.setCancelable(false);
        mDialog.show();


        GetDataService getDataService = RetroFitInstance.getRetrofitInstance().create(GetDataService.class);
        Call<HashTagSuggestionResponseModel> call = getDataService.getHashTagSuggestion(tagname);
        call.enqueue(new Callback<HashTagSuggestionResponseModel>() {
            @Override
            public void onResponse(Call<HashTagSuggestionResponseModel> call, Response<HashTagSuggestionResponseModel> response) {

                try {
                    // Retrofit leaves body() null for unsuccessful replies, so getStatus() throws
                    // and the catch reports errorHashTag instead.
                    if (response.body().getStatus() == 1) {

                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }

                        List<HashTagSuggestionDataModel> hashTagSuggestionDataModels = response.body().getHashTagSuggestionDataModels();
                        hashTagSugestionPresenterInterface.onSuccessHashTag(response.body().getMsg(), hashTagSuggestionDataModels);
                    } else if (response.body().getStatus() == -1) {

                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }

                        hashTagSugestionPresenterInterface.failHashTag(response.body().getMsg());
                    } else {

                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }

                        hashTagSugestionPresenterInterface.failHashTag(response.body().getMsg());
                    }
                } catch (Exception e) {

                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }

                    // The exception text is appended directly after the fixed message, with no
                    // separator.
                    hashTagSugestionPresenterInterface.errorHashTag("Server Error.\n Please try after some time." + e.toString());
                }
            }

            @Override
            public void onFailure(Call<HashTagSuggestionResponseModel> call, Throwable t) {

                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                Log.e("RESULT", "" + t);
                hashTagSugestionPresenterInterface.errorHashTag("Server Error.\n Please try after some time." + t.toString());
            }
        });
    }

    /**
     * Three outcomes, one per request: onSuccessHashTag for status 1, failHashTag for any other
     * status with the server message, and errorHashTag for transport failures or exceptions while
     * handling the reply.
     */
    public interface HashTagSugestionPresenterInterface {

        void onSuccessHashTag(String msg, List<HashTagSuggestionDataModel> hashTagSuggestionDataModels);

        void failHashTag(String msg);

        void errorHashTag(String msg);
    }
}
