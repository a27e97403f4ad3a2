/*
 * Asks the server, in the background, whether a block exists between the user id stored under
 * USER_UNIQUE_ID and another user. It reports back through exactly one of the three
 * BlockUserInterface callbacks. The caller builds the presenter with a listener and then calls
 * getBlockUser. The result never comes back as a return value; it arrives later in onResponse or
 * onFailure.
 */
package com.evnetia.shortvideo.livevideo.inbox.network;

import android.content.Context;
import android.util.Log;

import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.inbox.model.BlockUserStatusResponseModel;
import com.evnetia.shortvideo.livevideo.retrofit.GetDataService;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;

import retrofit2.Call;
import retrofit2.Callback;

public class BlockUserStatusPresenter {
    private BlockUserInterface blockUserStatusInterface;
    private Context context;
    private Global global;

    public interface BlockUserInterface {
        void onSuccessBlockUserStatus(String msg, String status);

        void failBlockUserStatus(String msg);

        void errorBlockUserStatus(String msg);
    }

    public BlockUserStatusPresenter(Context context, BlockUserInterface blockUserStatusInterface) {
        this.context = context;
        this.blockUserStatusInterface = blockUserStatusInterface;
        global = new Global(context);
    }

    public void getBlockUser(String other_user_id) {

        GetDataService service = RetroFitInstance.getRetrofitInstance().create(GetDataService.class);
        // The own id is read from preferences on each call, so a changed stored id takes effect
        // without building a new presenter.
        Call<BlockUserStatusResponseModel> call = service.get_user_block_status(global.getPrefString(AppConstant.USER_UNIQUE_ID), other_user_id);
        call.enqueue(new Callback<BlockUserStatusResponseModel>() {
            @Override
            public void onResponse(Call<BlockUserStatusResponseModel> call,  retrofit2.Response<BlockUserStatusResponseModel> response) {
                try {
                    // Only status 1 counts as success, with the message and block status passed
                    // on; any other status, for example 0, goes to failBlockUserStatus. A non-2xx
                    // HTTP reply has a null body, so body() throws here and the catch reports it
                    // as an error.
                    if (response.body().getStatus() == 1) {
                        blockUserStatusInterface.onSuccessBlockUserStatus(response.body().getMsg(), response.body().getBlock_status());
                    } else {
                        blockUserStatusInterface.failBlockUserStatus(response.body().getMsg());
                    }
                } catch (Exception e) {
                    blockUserStatusInterface.errorBlockUserStatus("Server Error.\n Please try after some time." + e.toString());
                }
            }

            @Override
            public void onFailure(Call<BlockUserStatusResponseModel> call, Throwable t) {
                // Retrofit calls onFailure for transport errors and for replies it cannot convert;
                // the throwable text is appended to the user-facing message.
                Log.e("RESULT", "" + t);
                blockUserStatusInterface.errorBlockUserStatus("Server Error.\n Please try after some time." + t.toString());
            }
        });
    }
}
