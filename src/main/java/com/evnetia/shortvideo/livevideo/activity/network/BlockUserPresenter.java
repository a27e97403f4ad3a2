package com.evnetia.shortvideo.livevideo.activity.network;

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

public class BlockUserPresenter {

    private Context context;
    private BlockUserInterface signUpInterface;
    private Global global;

    public BlockUserPresenter(Context context, BlockUserInterface signUpInterface) {
        this.context = context;
        this.signUpInterface = signUpInterface;
        global = new Global(context);
    }

    public void getSignUpDetails(String blockId) {
        GetDataService getDataService = RetroFitInstance.getRetrofitInstance().create(GetDataService.class);
        Call<CommanResponseModel> call = getDataService.blockUser(global.getPrefString(AppConstant.USER_UNIQUE_ID), blockId);

        call.enqueue(new Callback<CommanResponseModel>() {
            @Override
            public void onResponse(Call<CommanResponseModel> call, Response<CommanResponseModel> response) {
                try {

                    if (response.body().getStatus() == 1) {
                        signUpInterface.onSuccessBlockUser(response.body().getMsg());

                    }
                    else {
                        signUpInterface.failBlockUser(response.body().getMsg());
                    }

                } catch (Exception e) {
                    signUpInterface.errorBlockUser("Server Error.\n Please try after some time."+ e.toString());

                }


            }

            @Override
            public void onFailure(Call<CommanResponseModel> call, Throwable t) {

                Log.e("RESULT", "" + t);
                signUpInterface.errorBlockUser("Server Error.\n Please try after some time."+ t.toString());

            }
        });
    }

    public interface BlockUserInterface {
        public void onSuccessBlockUser(String msg);

        public void errorBlockUser(String msg);

        public void failBlockUser(String msg);
    }

}
