/*
 * Loads showcase user data through Retrofit and reports results to the ShowcaseUserListInterface
 * given at construction. getShowCasUserData fetches the grouped user reply and passes the whole
 * response to onSuccess; the two popular-user methods send the same request for one showcase id
 * and page and differ only in delivering the user list to onSuccessPopularUser or onSuccessNext,
 * so the receiver can tell a first page from a following one. All three calls are asynchronous,
 * treat status 1 as success, and share fail and error.
 */
package com.evnetia.shortvideo.livevideo.showcase.network;

import android.content.Context;
import android.util.Log;

import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.retrofit.GetDataService;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;
import com.evnetia.shortvideo.livevideo.showcase.model.ShowcasePopularUserModel;
import com.evnetia.shortvideo.livevideo.showcase.model.ShowcaseUserMainModel;
import com.evnetia.shortvideo.livevideo.showcase.model.ShowcaseUserModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowcaseUserMainPresenter {

    private Context context;
    private ShowcaseUserListInterface showcaseUserListInterface;
    /**
     * Used only to read the stored USER_UNIQUE_ID preference sent with popular-user requests.
     */
    private Global global;

    public ShowcaseUserMainPresenter(Context context, ShowcaseUserListInterface showcaseUserListInterface) {
        this.context = context;
        this.showcaseUserListInterface = showcaseUserListInterface;
        global = new Global(context);
    }


    /**
     * The request string goes unchanged to getShowcaseUserData; unlike the popular-user calls, no
     * stored user id is added.
     */
    public void getShowCasUserData(String request){

        GetDataService service = RetroFitInstance.getRetrofitInstance().create(GetDataService.class);
        Call<ShowcaseUserMainModel> call = service.getShowcaseUserData(request);

        call.enqueue(new Callback<ShowcaseUserMainModel>() {
            @Override
            public void onResponse(Call<ShowcaseUserMainModel> call, Response<ShowcaseUserMainModel> response) {
                try {
                    // A null body on a non-2xx reply makes this throw, and the catch turns that,
                    // or any exception from the listener, into an error call.
                    if (response.body().getStatus() == 1) {
                        showcaseUserListInterface.onSuccess(response.body().getMessage(),response);
                    } else {
                        showcaseUserListInterface.fail(response.body().getMessage());
                    }
                }
                catch (Exception e){
                    showcaseUserListInterface.error("Server Error.\n Please try after some time." + e.toString());
                }
            }

            @Override
            public void onFailure(Call<ShowcaseUserMainModel> call, Throwable t) {
                Log.e("RESULT", "" + t);
                showcaseUserListInterface.error("Server Error.\n Please try after some time." + t.toString());
            }
        });
    }


    /**
     * Fetches one page of popular users for a showcase id, such as a ShowcaseUserRootModel's
     * getShowcase_id, and passes only the body's user list, which may be null, to
     * onSuccessPopularUser.
     */
    public void getShowCasPopularUserData(long showcase_id,int pageIndex){

        GetDataService service = RetroFitInstance.getRetrofitInstance().create(GetDataService.class);
        // The user id is read from preferences at call time, so a value saved later is not seen by
        // requests already sent.
        Call<ShowcasePopularUserModel> call = service.getShowcasePopularUserData(global.getPrefString(AppConstant.USER_UNIQUE_ID),showcase_id,pageIndex);

        call.enqueue(new Callback<ShowcasePopularUserModel>() {
            @Override
            public void onResponse(Call<ShowcasePopularUserModel> call, Response<ShowcasePopularUserModel> response) {
                try {
                    if (response.body().getStatus() == 1) {
                        showcaseUserListInterface.onSuccessPopularUser(response.body().getMessage(),response.body().getUser_data());
                    } else {
                        showcaseUserListInterface.fail(response.body().getMessage());
                    }
                }
                catch (Exception e){
                    showcaseUserListInterface.error("Server Error.\n Please try after some time." + e.toString());
                }
            }

            @Override
            public void onFailure(Call<ShowcasePopularUserModel> call, Throwable t) {
                Log.e("RESULT", "" + t);
                showcaseUserListInterface.error("Server Error.\n Please try after some time." + t.toString());
            }
        });
    }


    /**
     * Identical request to getShowCasPopularUserData; only the callback differs, so the caller
     * picks this one to receive a page meant to extend the list already shown.
     */
    public void getShowCasPopularUserDataNext(long showcase_id,int pageIndex){

        GetDataService service = RetroFitInstance.getRetrofitInstance().create(GetDataService.class);
        Call<ShowcasePopularUserModel> call = service.getShowcasePopularUserData(global.getPrefString(AppConstant.USER_UNIQUE_ID),showcase_id,pageIndex);

        call.enqueue(new Callback<ShowcasePopularUserModel>() {
            @Override
            public void onResponse(Call<ShowcasePopularUserModel> call, Response<ShowcasePopularUserModel> response) {
                try {
                    if (response.body().getStatus() == 1) {
                        showcaseUserListInterface.onSuccessNext(response.body().getMessage(),response.body().getUser_data());
                    } else {
                        showcaseUserListInterface.fail(response.body().getMessage());
                    }
                }
                catch (Exception e){
                    showcaseUserListInterface.error("Server Error.\n Please try after some time." + e.toString());
                }
            }

            @Override
            public void onFailure(Call<ShowcasePopularUserModel> call, Throwable t) {
                Log.e("RESULT", "" + t);
                showcaseUserListInterface.error("Server Error.\n Please try after some time." + t.toString());
            }
        });
    }


    /**
     * fail and error are shared by all three requests and carry no request identity, so a receiver
     * with overlapping calls cannot tell which one failed.
     */
    public interface ShowcaseUserListInterface {
        void onSuccess(String message, Response<ShowcaseUserMainModel> responseData);
        void onSuccessPopularUser(String message, List<ShowcaseUserModel> showcaseUserModelList);
        void onSuccessNext(String message, List<ShowcaseUserModel> showcaseUserModelList);
        void fail(String message);
        void error(String error);
    }
}
