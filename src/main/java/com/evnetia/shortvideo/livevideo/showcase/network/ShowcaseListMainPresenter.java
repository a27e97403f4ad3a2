/*
 * Fetches the showcase feed through Retrofit and reports it to the ShowcaseListInterface given at
 * construction. getShowCaseData returns at once after enqueueing; the reply later goes to
 * onSuccess when status is 1, to fail with the server message otherwise, and to error on a
 * transport failure or an exception.
 */
package com.evnetia.shortvideo.livevideo.showcase.network;

import android.content.Context;
import android.util.Log;

import com.evnetia.shortvideo.livevideo.retrofit.GetDataService;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowcaseListMainPresenter {

    private Context context;
    private ShowcaseListInterface showcaseListInterface;

    public ShowcaseListMainPresenter(Context context, ShowcaseListInterface showcaseListInterface) {
        this.context = context;
        this.showcaseListInterface = showcaseListInterface;
    }


    /**
     * A new service proxy is created on every call; the request string is passed unchanged to
     * getShowcaseFeedData.
     */
    public void getShowCaseData(String request){

        GetDataService service = RetroFitInstance.getRetrofitInstance().create(GetDataService.class);
        Call<ShowcaseFeedMainModel> call = service.getShowcaseFeedData(request);

        call.enqueue(new Callback<ShowcaseFeedMainModel>() {
            @Override
            public void onResponse(Call<ShowcaseFeedMainModel> call, Response<ShowcaseFeedMainModel> response) {
                try {
                    // A non-2xx reply has a null body, so this line throws and the catch reports
                    // it through error; an exception thrown inside onSuccess or fail is caught the
                    // same way, so error can follow them.
                    if (response.body().getStatus() == 1) {
                        showcaseListInterface.onSuccess(response.body().getMessage(),response);
                    } else {
                        showcaseListInterface.fail(response.body().getMessage());
                    }
                }
                catch (Exception e){
                    showcaseListInterface.error("Server Error.\n Please try after some time." + e.toString());
                }
            }

            @Override
            public void onFailure(Call<ShowcaseFeedMainModel> call, Throwable t) {
                // Reached when no reply is obtained, such as a network or conversion failure.
                Log.e("RESULT", "" + t);
                showcaseListInterface.error("Server Error.\n Please try after some time." + t.toString());
            }
        });
    }


    public interface ShowcaseListInterface {
        void onSuccess(String message, Response<ShowcaseFeedMainModel> responseData);
        void fail(String message);
        void error(String error);
    }
}
