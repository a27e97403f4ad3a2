/*
 * Declares the AWS credentials request, which adds a user-key header to the access_key form field.
 */
package com.evnetia.shortvideo.livevideo.retrofit;

import com.evnetia.shortvideo.livevideo.activity.model.AwsResponseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface GetAwsDataService {

    /**
     * The header value goes out exactly as passed.
     */
    @FormUrlEncoded
    @POST("credentials.php")
    Call<AwsResponseModel> getAwsDetail(@Field("access_key") String access_key, @Header("user-key") String userKey);

}
