/*
 * Loads a profile's liked videos from the server and forwards them to a HomeCallList listener.
 * Both public methods queue the same getProfileLikedVideo request with the profile id, the stored
 * user identifier from Global and a position id. The first reports success through onSuccess and
 * drops status -1 without any callback. The second reports success through onSuccessNext and sends
 * every status other than 1 to fail. In both, thrown exceptions (a null body among them) and
 * transport failures reach error with the exception text appended.
 */
package com.evnetia.shortvideo.livevideo.userprofile.network;

import android.content.Context;
import android.util.Log;

import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.home.model.HomeFeedModel;
import com.evnetia.shortvideo.livevideo.retrofit.GetDataService;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;
import com.evnetia.shortvideo.livevideo.userprofile.model.ProfileLikeMainModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileVideoPresenter {

    private Context context;
    private HomeCallList homeCallList;

    private Global mGlobal;

    public ProfileVideoPresenter(Context context, HomeCallList homeCallList) {
        this.context = context;
        this. homeCallList = homeCallList;
        mGlobal = new Global(this.context);
    }

    /**
     * position_id goes unchanged into the request as its third argument, after the stored user
     * identifier.
     */
    public void getProfileLikedVideo(String profile_user_id,String position_id) {
        RetroFitInstance.getRetrofitInstance().create(GetDataService.class).getProfileLikedVideo(profile_user_id,mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID),position_id).enqueue(new Callback<ProfileLikeMainModel>() {

            @Override
            public void onResponse(Call<ProfileLikeMainModel> call, Response<ProfileLikeMainModel> response) {
                try{
                    if (response.body().getStatus() == 1) {

                        List<HomeFeedModel> profileLikedVideoModel = response.body().getData();
                        homeCallList.onSuccess(response.body().getMessage(), profileLikedVideoModel);
                    }else{
                        // With status -1 none of the listener's methods is called for this
                        // request; any other non-1 status goes to fail.
                        if (response.body().getStatus() == -1){
                            // status -1 is silently ignored
                        }else {
                            homeCallList.fail(response.body().getMessage());
                        }
                    }
                }catch (Exception e){
                    homeCallList.error("Server Error.\n"+ " Please try after some time."+e.toString());

                }
            }

            @Override
            public void onFailure(Call<ProfileLikeMainModel> call, Throwable t) {
                Log.e("RESULT", "" + t);
                homeCallList.error("Server Error.\n"+ " Please try after some time."+t.toString());


            }
        });
    }

    /**
     * Sends the same request as getProfileLikedVideo; the listener can tell the two replies apart
     * only by whether onSuccessNext or onSuccess fires.
     */
    public void getProfileLikedVideoNext(String profile_user_id,String position_id) {
        RetroFitInstance.getRetrofitInstance().create(GetDataService.class).getProfileLikedVideo(profile_user_id,mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID),position_id).enqueue(new Callback<ProfileLikeMainModel>() {

            @Override
            public void onResponse(Call<ProfileLikeMainModel> call, Response<ProfileLikeMainModel> response) {

                try{
                    if (response.body().getStatus() == 1) {
                        List<HomeFeedModel> profileMediafeedModel = response.body().getData();
                        homeCallList.onSuccessNext(response.body().getMessage(),profileMediafeedModel);
                    }else{
                        // Unlike getProfileLikedVideo, status -1 also lands here and is reported
                        // through fail.
                        homeCallList.fail(response.body().getMessage());
                    }
                }catch (Exception e){
                    homeCallList.error("Server Error.\n"+ " Please try after some time."+e.toString());
                }
            }

            @Override
            public void onFailure(Call<ProfileLikeMainModel> call, Throwable t) {
                Log.e("RESULT", "" + t);
                homeCallList.error("Server Error.\n"+ " Please try after some time."+t.toString());


            }
        });
    }

    public interface HomeCallList{
        void onSuccess(String msg, List<HomeFeedModel> data);

        void onSuccessNext(String msg,List<HomeFeedModel> data);

        void fail(String msg);

        void error(String msg);

    }
}
