package com.evnetia.shortvideo.livevideo.post.network;

import android.content.Context;
import android.util.Log;

import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.post.model.UserTagSearchDataModel;
import com.evnetia.shortvideo.livevideo.post.model.UserTagSearchResponseModel;
import com.evnetia.shortvideo.livevideo.retrofit.GetDataService;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Searches users for tagging and reports through UserTagSearchInterface. Unlike the hashtag
 * presenter, it shows no dialog.
 */
public class UserTagSearchMainPresenter {

    private Context context;
    private UserTagSearchInterface userTagSearchInterface;
    private Global global;
    private Call<UserTagSearchResponseModel> lastCall;

    public UserTagSearchMainPresenter(Context context, UserTagSearchInterface userTagSearchInterface) {
        this.context = context;
        this.userTagSearchInterface = userTagSearchInterface;
        global = new Global(context);
    }

    public void getUserTagSearchList(String searchText) {

        GetDataService getDataService = RetroFitInstance.getRetrofitInstance().create(GetDataService.class);
        // The first argument is the stored USER_UNIQUE_ID preference, the second the search text.
        Call<UserTagSearchResponseModel> call = getDataService.searchUserTag(global.getPrefString(AppConstant.USER_UNIQUE_ID), searchText);
        // Only the newest search may answer: the older one in flight is cancelled and so reaches
        // onFailure instead of adding results for older text.
        if (lastCall != null) {
            lastCall.cancel();
        }
        lastCall = call;

        call.enqueue(new Callback<UserTagSearchResponseModel>() {
            @Override
            public void onResponse(Call<UserTagSearchResponseModel> call, Response<UserTagSearchResponseModel> response) {
                // A null body throws here and is reported through errorUserTagSearch.
                try {
                    if (response.body().getStatus() == 1) {
                        List<UserTagSearchDataModel> UserTagSearchDataModels = response.body().getUserTagSearchDataModels();
                        // A status-1 response with a null or empty list still counts as a failure.
                        // onSuccessUserTagSearch therefore always gets at least one user.
                        if (UserTagSearchDataModels != null && UserTagSearchDataModels.size() > 0) {
                            userTagSearchInterface.onSuccessUserTagSearch(response.body().getMsg(), UserTagSearchDataModels);
                        } else {

                            userTagSearchInterface.failUserTagSearch(response.body().getMsg());
                        }
                    } else {
                        userTagSearchInterface.failUserTagSearch(response.body().getMsg());
                    }
                } catch (Exception e) {
                    userTagSearchInterface.errorUserTagSearch("Server Error.\n Please try after some time." + e.toString());
                }
            }

            @Override
            public void onFailure(Call<UserTagSearchResponseModel> call, Throwable t) {

                Log.e("RESULT", "" + t);
                userTagSearchInterface.errorUserTagSearch("Server Error.\n Please try after some time." + t.toString());
            }
        });
    }

    public interface UserTagSearchInterface {

        void onSuccessUserTagSearch(String msg, List<UserTagSearchDataModel> UserTagSearchDataModels);

        void failUserTagSearch(String msg);

        void errorUserTagSearch(String msg);
    }
}
