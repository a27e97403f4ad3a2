/*
 * Fetches the list of video languages and posts a chosen language to the server, both through
 * Retrofit calls that are queued and answered later in callbacks. One constructor wires the fetch
 * listener and the other the update listener, so an instance serves one of the two operations and
 * the other listener field stays null. getVideoLanguage shows a modal loader before queuing, and
 * each of its callback paths closes the loader, if it is still showing, before notifying the
 * listener; setVideoLanguage shows no loader. Both requests also send the string Global returns
 * for AppConstant.USER_UNIQUE_ID. Both map status 1 to success, any other status to the fail
 * method, and any thrown exception or transport failure to the error method.
 */
package com.evnetia.shortvideo.livevideo.userprofile.network;

import android.content.Context;
import android.util.Log;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.home.model.CommanResponseModel;
import com.evnetia.shortvideo.livevideo.retrofit.GetDataService;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;
import com.evnetia.shortvideo.livevideo.userprofile.model.ChangeVideoLanguageModel;
import com.evnetia.shortvideo.livevideo.userprofile.model.VideoLanguageModel;
import com.evnetia.shortvideo.livevideo.widget.loader.ArcConfiguration;
import com.evnetia.shortvideo.livevideo.widget.loader.SimpleArcDialog;
import com.evnetia.shortvideo.livevideo.widget.loader.SimpleArcLoader;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter for listing video languages and saving the user's choice of them. Each instance calls
 * only the listener given to its constructor.
 */
public class ChangeVideoLanguagePresenter{

    /**
     * Built from the constructor's context; both requests read the stored user identifier through
     * it.
     */
    private Global global;

    private ChangeVideoLanguageInterface changeVideoLanguageInterface;
    private UpdateVideoLanguageInterface updateVideoLanguageInterface;

    private Context context;
    /**
     * Holds only the loader from the latest getVideoLanguage call. Each call's callbacks close the
     * loader that call showed.
     */
    SimpleArcDialog mDialog;

    public ChangeVideoLanguagePresenter(Context context, ChangeVideoLanguageInterface changeVideoLanguageInterface){
        this.context = context;
        this.changeVideoLanguageInterface = changeVideoLanguageInterface;
        global = new Global(this.context);
    }

    /**
     * Leaves changeVideoLanguageInterface null, so an instance built here is for setVideoLanguage
     * only.
     */
    public ChangeVideoLanguagePresenter(Context context, UpdateVideoLanguageInterface updateVideoLanguageInterface){
        this.context = context;
        this.updateVideoLanguageInterface = updateVideoLanguageInterface;
        global = new Global(this.context);
    }

    public void getVideoLanguage(){
        // The anonymous callback captures this local final copy rather than the field, so a later
        // call that reassigns the field does not change which loader this response closes.
        final SimpleArcDialog mDialog = this.mDialog = new SimpleArcDialog(context);
        ArcConfiguration configuration = new ArcConfiguration(context);
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.COMPLETE_ARC);
        configuration.setText(context.getString(R.string.loader_wait));
        mDialog.setConfiguration(configuration);
        // The user cannot cancel the loader, so only the callbacks below close it.
        mDialog.setCancelable(false);
        mDialog.show();
        RetroFitInstance.getRetrofitInstance().create(GetDataService.class).getVideoLanguage(global.getPrefString(AppConstant.USER_UNIQUE_ID)).enqueue(new Callback<VideoLanguageModel>() {
            @Override
            public void onResponse(Call<VideoLanguageModel> call, Response<VideoLanguageModel> response) {
                // A null body makes getStatus throw. Control then falls to the catch, which closes
                // the loader and reports through error rather than fail.
                try{
                    if (response.body().getStatus() == 1) {
                        // The isShowing check skips the dismiss when the dialog is already gone.
                        if (mDialog.isShowing()){
                            mDialog.dismiss();
                        }
                        List<ChangeVideoLanguageModel> changeVideoLanguageModel = response.body().getData();
                        changeVideoLanguageInterface.onSuccessVideoLanguage(response.body().getMessage(),changeVideoLanguageModel);
                    }else{
                        if (mDialog.isShowing()){
                            mDialog.dismiss();
                        }
                        changeVideoLanguageInterface.fail(response.body().getMessage());
                    }
                }catch (Exception e){
                    if (mDialog.isShowing()){
                        mDialog.dismiss();
                    }
                    // The exception text is appended straight after the period, so a null body
                    // gives a message ending in "time.java.lang.NullPointerException".
                    changeVideoLanguageInterface.error("Server Error.\n"+" Please try after some time."+e.toString());
                }
            }

            @Override
            public void onFailure(Call<VideoLanguageModel> call, Throwable t) {
                Log.e("RESULT", "" + t);
                try{
                    if (mDialog.isShowing()){
                        mDialog.dismiss();
                    }
                }catch (IllegalArgumentException e){
                    e.printStackTrace();
                }
                changeVideoLanguageInterface.error("Server Error.\n"+ " Please try after some time."+t.toString());
            }
        });
    }

    /**
     * Sends lang, device_id and token as given, plus the stored user identifier. No loader is
     * shown, so any progress display is left to the listener.
     */
    public void setVideoLanguage(String lang,String device_id,String token){
        RetroFitInstance.getRetrofitInstance().create(GetDataService.class).setVideoLanguage(lang,device_id,token,global.getPrefString(AppConstant.USER_UNIQUE_ID)).enqueue(new Callback<CommanResponseModel>() {
            @Override
            public void onResponse(Call<CommanResponseModel> call, Response<CommanResponseModel> response) {
                try{
                    // Reads getMsg here, while the language list reads getMessage, because the two
                    // replies are different model types.
                    if (response.body().getStatus() == 1) {
                        updateVideoLanguageInterface.onSuccessUpdateVideoLanguage(response.body().getMsg());
                    }else{
                        updateVideoLanguageInterface.failUpdateVideoLanguage(response.body().getMsg());
                    }
                }catch (Exception e){
                    updateVideoLanguageInterface.errorUpdateVideoLanguage("Server Error.\n"+" Please try after some time."+e.toString());
                }
            }

            @Override
            public void onFailure(Call<CommanResponseModel> call, Throwable t) {
                Log.e("RESULT", "" + t);
                updateVideoLanguageInterface.errorUpdateVideoLanguage("Server Error.\n"+" Please try after some time."+t.toString());
            }
        });
    }

    public interface ChangeVideoLanguageInterface{
        void onSuccessVideoLanguage(String msg, List<ChangeVideoLanguageModel> data);

        void fail(String msg);

        void error(String msg);
    }

    public interface UpdateVideoLanguageInterface{
        void onSuccessUpdateVideoLanguage(String msg);

        void failUpdateVideoLanguage(String msg);

        void errorUpdateVideoLanguage(String msg);
    }


}
