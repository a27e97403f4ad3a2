/*
 * Builds and caches the single Retrofit object that the service interfaces run on, pointed at
 * BASE_URL. It also holds the script paths that other requests append to that same address. The
 * first getRetrofitInstance call creates the OkHttp client and a lenient Gson converter, and every
 * later call returns that same object, so its settings stay fixed for the life of the process.
 */
package com.evnetia.shortvideo.livevideo.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetroFitInstance {

    private static final String TAG = "RetrofitService";

    /**
     * The one server address for Retrofit and every Volley request: the system property
     * api.base.url when set (the start command and the tests point it at the stub server), else
     * the production server. Must end with '/'.
     */
    public static final String BASE_URL = System.getProperty("api.base.url", "https://www.server.example/api/v7/");
    /**
     * Stays null until the first getRetrofitInstance call, and nothing in this class sets it again
     * after that.
     */
    private static Retrofit retrofit = null;

    /**
     * Paths relative to BASE_URL, each with no leading slash, for requests that build their URL by
     * appending a path to BASE_URL. USER_PRIVATE_VIDEO_LIST and USER_UPLOADED_VIDEO_LIST both name
     * feed.php, the same script the feed methods of GetDataService post to.
     */
    public static String SEND_VERIFICATION_CODE = "mobile_email.php";
    public static String USER_SIGN_UP = "signup.php";
    public static String UPDATE_USER_TOKEN = "token_update.php";
    public static String ADD_BOOKMARK_VIDEO = "fav_feed.php";
    public static String USER_PROFILE_UPDATE = "profile_update.php";
    public static String USER_PROFILE_PICTURE_UPDATE = "profile_image_update.php";
    public static String USER_BOOKMARK_VIDEO = "fav_feed_list.php";
    public static String USER_BOOKMARK_AUDIO = "fav_audio_list.php";
    public static String USER_PRIVATE_VIDEO_LIST = "feed.php";
    public static String USER_UPLOADED_VIDEO_LIST = "feed.php";
    public static String USER_FAVORITE_VIDEO_LIST = "video_like.php";
    public static String USER_CHAT_USER_LIST = "chat_list.php";
    public static String SEND_CHAT_MESSAGE = "chat_msg_add.php";
    public static String USER_CHAT_MESSAGE_LIST = "chat_msg_list.php";
    public static String USER_REPOST_VIDEO_LIST = "repost_feed_list.php";
    public static String USER_NOTIFICATION_LIST = "notification.php";
    public static String LOAD_FEED_COMMENT = "comment_list.php";
    public static String ADD_FEED_COMMENT = "comment_add.php";
    public static String FOLLOWING_LIST = "following_list.php";
    public static String FOLLOWER_LIST = "follower_list.php";
    public static String ADD_FOLLOWING_USER = "following_add.php";
    public static String SEARCH_HASHTAG_USER = "showcash_search.php";
    public static String ADD_REPOST_FEED = "repost_feed.php";
    public static String ADD_REPORT_ABUSIVE = "report_abusive.php";
    public static String DELETE_FEED = "feed_delete.php";
    public static String FEED_PRIVACY_STATUS_UPDATE  = "feed_privacy_status_update.php";
    public static final String VERIFY_OTP = "otp_verify.php";

    public static Retrofit getRetrofitInstance() {

        // The first caller fixes the configuration. BASE_URL was read when the class loaded, so
        // setting api.base.url after that point does not change the address the client uses.
        if (retrofit == null) {
            // Each timeout is two minutes. With redirects off, a 3xx reply comes back as an
            // unsuccessful Response and is not followed. With retries off, a failed connection
            // fails the call at once. With no cache, every reply comes from the network.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(2, TimeUnit.MINUTES)
                    .readTimeout(2, TimeUnit.MINUTES)
                    .writeTimeout(2, TimeUnit.MINUTES)
                    .followRedirects(false)
                    .followSslRedirects(false)
                    .retryOnConnectionFailure(false)
                    .cache(null)
                    .build();

            // Lenient parsing accepts JSON that strict Gson rejects, such as unquoted names or
            // single-quoted strings.
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();

            // BASE_URL must end with '/'. Retrofit rejects a base URL without it, and service paths,
            // which have no leading slash, are appended after api/v7/.
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

        }
        // Returns the same instance on every call after the first.
        return retrofit;
    }

}
