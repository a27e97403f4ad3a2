/*
 * Asks the server to delete one comment on an item for the signed-in user and reports the outcome
 * through the listener given at construction. The user id is not a parameter: it is read from
 * stored preferences through Global each time the request is sent. The call runs asynchronously
 * through Retrofit's enqueue, and the response and failure handlers pass the server message or an
 * error text to one of the three listener methods.
 */
package com.evnetia.shortvideo.livevideo.home.network;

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

public class DeleteUserCommentPresenter
{
    private DeleteUserCommentInterface deleteUserCommentInterface;
    private Context                  context;
    private Global global;

    public DeleteUserCommentPresenter(Context context,DeleteUserCommentInterface deleteUserCommentInterface)
    {
        this.context = context;
        this.deleteUserCommentInterface = deleteUserCommentInterface;
        global = new Global(context);
    }

    public void deleteUserComment(String comment_id,String item_id)
    {
        // This is read at request time, so a stored id that changes between calls is picked up by
        // the next request.
        String user_id=global.getPrefString(AppConstant.USER_UNIQUE_ID);

        GetDataService getDataService = RetroFitInstance.getRetrofitInstance().create(GetDataService.class);
        // The service takes user, item, comment in that order, unlike this method's
        // comment-then-item parameters, so changing either signature means checking that the ids
        // still line up.
        Call<CommanResponseModel> call = getDataService.deleteUserComment( user_id,item_id,comment_id);
        call.enqueue(new Callback<CommanResponseModel>()
        {
            @Override
            public void onResponse(Call<CommanResponseModel> call, Response<CommanResponseModel> response)
            {
                try
                {
                    // Only status 1 counts as success; 0, -1 or any other value is passed to the
                    // fail method with the server's message.
                    if (response.body().getStatus() == 1)
                    {
                        deleteUserCommentInterface.onSuccessDeleteUserComment(response.body().getMsg());
                    }
                    else
                    {
                        deleteUserCommentInterface.failDeleteUserComment(response.body().getMsg());
                    }
                }
                catch (Exception e)
                {
                    // A null body lands here, and so does an exception thrown by the success or
                    // fail listener methods, because they run inside the try.
                    deleteUserCommentInterface.errorDeleteUserComment("Server Error.\n Please try after some time."+e.toString());
                }
            }

            @Override
            public void onFailure(Call<CommanResponseModel> call, Throwable t)
            {
                Log.e("RESULT", "" + t);
                // A network error or a body that cannot be parsed arrives here, and the
                // throwable's text is appended to the message.
                deleteUserCommentInterface.errorDeleteUserComment("Server Error.\n Please try after some time."+t.toString());
            }
        });
    }

    public interface DeleteUserCommentInterface
    {
        void onSuccessDeleteUserComment(String msg);

        void failDeleteUserComment(String msg);

        void errorDeleteUserComment(String msg);
    }
}
