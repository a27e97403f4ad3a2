/*
 * Requests one profile's details and hands the outcome to a UserProfileDetails listener. The
 * request carries the two given ids and the stored user identifier from Global. Status 1 passes
 * the server message and the whole Retrofit Response to onSuccess, and any other status passes the
 * message to fail. Exceptions and transport failures go to error with their text appended.
 */
package com.evnetia.shortvideo.livevideo.userprofile.network;

import android.content.Context;
import android.util.Log;

import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.retrofit.GetDataService;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserProfileMainPresenter {

    private Global global;

    private Context context;
    private UserProfileDetails userProfileDetails;

    public UserProfileMainPresenter(Context context, UserProfileDetails userProfileDetails) {
        this.context = context;
        this.userProfileDetails = userProfileDetails;
        global = new Global(this.context);
    }

    public void getUserProfileDetails(String profile_user_id,String otherusersid) {
        RetroFitInstance.getRetrofitInstance().create(GetDataService.class).getUserProfileDetails(profile_user_id,otherusersid,global.getPrefString(AppConstant.USER_UNIQUE_ID)).enqueue(new Callback<UserProfileMainModel>() {
            @Override
            public void onResponse(Call<UserProfileMainModel> call, Response<UserProfileMainModel> response) {
                try{
                    if (response.body().getStatus() == 1) {
                        // The listener gets the raw Response rather than the parsed body, so it
                        // reads the profile data from response.body() itself.
                        userProfileDetails.onSuccess(response.body().getMessage() ,response);
                    }else{
                        userProfileDetails.fail(response.body().getMessage());
                    }
                }catch (Exception e){
                    // A null body makes getStatus throw, so that case ends up here rather than in
                    // fail.
                    userProfileDetails.error("Server Error.\n"+ " Please try after some time."+e.toString());
                }
            }

            @Override
            public void onFailure(Call<UserProfileMainModel> call, Throwable t) {
                Log.e("RESULT", "" + t);
                userProfileDetails.error("Server Error.\n"+ " Please try after some time."+t.toString());


            }
        });
    }

    public interface UserProfileDetails{
        void onSuccess(String msg, Response<UserProfileMainModel> response);

        void fail(String msg);

        void error(String msg);

    }
}
