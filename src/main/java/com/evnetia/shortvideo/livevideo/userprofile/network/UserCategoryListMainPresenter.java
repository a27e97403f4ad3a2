/*
 * Fetches the user category list and turns it into display strings for a listener. The reply's
 * data becomes a list that starts with the fixed prompt "Select Identity", followed by each
 * category name in server order. Status 1 with a non-empty list goes to onSuccessUserCategory.
 * Status 1 with a null or empty list, and any other status, go to failUserCategory with the server
 * message. Exceptions and transport failures go to errorUserCategory.
 */
package com.evnetia.shortvideo.livevideo.userprofile.network;

import android.content.Context;
import android.util.Log;

import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.retrofit.GetDataService;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;
import com.evnetia.shortvideo.livevideo.userprofile.model.UserCategoryDataModel;
import com.evnetia.shortvideo.livevideo.userprofile.model.UserCategoryListResponseModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserCategoryListMainPresenter {

    private Global global;

    private Context context;
    private UserCategoryInterface userCategoryInterface;

    public UserCategoryListMainPresenter(Context context, UserCategoryInterface userCategoryInterface) {
        this.context = context;
        this.userCategoryInterface = userCategoryInterface;
        global = new Global(this.context);
    }

    /**
     * Only the stored user identifier from Global is sent with this request.
     */
    public void getUserCategoryList() {
        RetroFitInstance.getRetrofitInstance().create(GetDataService.class).getUserCategoryList(global.getPrefString(AppConstant.USER_UNIQUE_ID)).enqueue(new Callback<UserCategoryListResponseModel>() {
            @Override
            public void onResponse(Call<UserCategoryListResponseModel> call, Response<UserCategoryListResponseModel> response) {
                try {
                    if (response.body().getStatus() == 1) {
                        List<UserCategoryDataModel> categoryDataModel = response.body().getData();
                        // A null or empty list counts as failure, so a success callback always
                        // carries at least two entries: the prompt and one category.
                        if (categoryDataModel != null && categoryDataModel.size() > 0) {
                            List<String> category_list = new ArrayList<>();
                            // The prompt takes index 0, so category i of the reply sits at index i
                            // + 1; a reply with two categories gives a list of three strings.
                            // Duplicate names are kept as received.
                            category_list.add("Select Identity");
                            for (UserCategoryDataModel userCategoryDataModel : categoryDataModel) {
                                category_list.add(userCategoryDataModel.getCategory());
                            }
                            userCategoryInterface.onSuccessUserCategory(response.body().getMessage(), category_list);
                        } else {
                            userCategoryInterface.failUserCategory(response.body().getMessage());
                        }
                    } else {
                        userCategoryInterface.failUserCategory(response.body().getMessage());
                    }
                } catch (Exception e) {
                    userCategoryInterface.errorUserCategory("Server Error.\n" + " Please try after some time." + e.toString());
                }
            }

            @Override
            public void onFailure(Call<UserCategoryListResponseModel> call, Throwable t) {
                Log.e("RESULT", "" + t);
                userCategoryInterface.errorUserCategory("Server Error.\n" + " Please try after some time." + t.toString());
            }
        });
    }


    public interface UserCategoryInterface {
        void onSuccessUserCategory(String msg, List<String> category_list);

        void failUserCategory(String msg);

        void errorUserCategory(String msg);

    }

}
