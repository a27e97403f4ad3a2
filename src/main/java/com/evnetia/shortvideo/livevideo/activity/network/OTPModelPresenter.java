/*
 * Sends a one-time code for a username and checks a code the user enters, showing a blocking
 * SimpleArcDialog while each request runs. Each constructor stores only one callback: the
 * OTPInterface one serves sendOTP and the OTPVerifyInterface one serves verifyOTP, so a presenter
 * must be built with the callback matching the method it will call. Both methods configure and
 * show the shared dialog, then enqueue a Retrofit call. Every response and failure path dismisses
 * the dialog, then reports status 1 as success, other statuses as failure, and exceptions or
 * network failures as errors.
 */
package com.evnetia.shortvideo.livevideo.activity.network;

import android.content.Context;
import android.util.Log;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.activity.model.OTPMainModel;
import com.evnetia.shortvideo.livevideo.home.model.CommanResponseModel;
import com.evnetia.shortvideo.livevideo.retrofit.GetDataService;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;
import com.evnetia.shortvideo.livevideo.widget.loader.ArcConfiguration;
import com.evnetia.shortvideo.livevideo.widget.loader.SimpleArcDialog;
import com.evnetia.shortvideo.livevideo.widget.loader.SimpleArcLoader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTPModelPresenter {

    private Context context;
    /**
     * Shared by both methods. Each call gives it a fresh ArcConfiguration before showing it.
     */
    private SimpleArcDialog mDialog;
    private OTPInterface otpInterface;



    private OTPVerifyInterface otpVerifyInterface;

    /**
     * For sending codes only; otpVerifyInterface stays null.
     */
    public OTPModelPresenter(Context context, OTPInterface otpInterface) {
        this.context = context;
        this.otpInterface = otpInterface;
        mDialog = new SimpleArcDialog(context);


    }


    /**
     * For verifying codes only; otpInterface stays null.
     */
    public OTPModelPresenter(Context context, OTPVerifyInterface otpVerifyInterface) {
        this.context = context;
        this.otpVerifyInterface = otpVerifyInterface;
        mDialog = new SimpleArcDialog(context);


    }


    public void sendOTP(String userId, String type, String username) {


        ArcConfiguration configuration = new ArcConfiguration(context);
        // Full-arc loader style with the "please wait" string as its label.
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.COMPLETE_ARC);
        configuration.setText(context.getString(R.string.loader_wait));
        mDialog.setConfiguration(configuration);
        mDialog.setConfiguration(configuration);
        // Not cancelable, so the loader stays up until one of the callbacks below dismisses it.
        mDialog.setCancelable(false);
        mDialog.show();



        GetDataService getDataService = RetroFitInstance.getRetrofitInstance().create(GetDataService.class);
        // Only type and username reach the server.
        Call<OTPMainModel> call = getDataService.sendOTP(type, username);

        call.enqueue(new Callback<OTPMainModel>() {
            @Override
            public void onResponse(Call<OTPMainModel> call, Response<OTPMainModel> response) {
                try {

                    // Status 0 and any other value other than 1 both end in failOTP with the
                    // server's message. Only 1 means the code was sent.
                    if (response.body().getStatus() == 1) {


                        // The dialog is dismissed before the listener runs in every branch, so the
                        // loader is gone when the listener updates the screen.
                        mDialog.dismiss();
                        otpInterface.onOTPSuccess(response.body().getMsg());

                    }

                    else if (response.body().getStatus() == 0) {
                        mDialog.dismiss();
                        otpInterface.failOTP(response.body().getMsg());

                    }
                    else {
                        mDialog.dismiss();
                        otpInterface.failOTP(response.body().getMsg());

                    }

                } catch (Exception e) {
                    // Reached on a null body from a non-2xx reply or an exception while handling
                    // the reply. The error text ends with e.toString().
                    mDialog.dismiss();
                    otpInterface.errorOTP("Server Error.\n Please try after some time."+ e.toString());

                }


            }

            @Override
            public void onFailure(Call<OTPMainModel> call, Throwable t) {

                // Network or conversion failure: logged, then reported through the same errorOTP
                // path as a caught exception.
                Log.e("RESULT", "" + t);
                mDialog.dismiss();
                otpInterface.errorOTP("Server Error.\n Please try after some time."+ t.toString());

            }
        });
    }


    public void verifyOTP(String userId, String mobileNumber, String otp) {


        ArcConfiguration configuration = new ArcConfiguration(context);
        // Only the arc colour is set, to colorPrimary. Unlike sendOTP, no loader style or text is
        // set here.
        configuration.setColors(new int[]{context.getResources().getColor(R.color.colorPrimary)});
        mDialog.setConfiguration(configuration);
        mDialog.setCancelable(false);
        mDialog.show();



        GetDataService getDataService = RetroFitInstance.getRetrofitInstance().create(GetDataService.class);
        // Only the mobile number and the entered code are sent.
        Call<CommanResponseModel> call = getDataService.verifyOTP(mobileNumber, otp);

        call.enqueue(new Callback<CommanResponseModel>() {
            @Override
            public void onResponse(Call<CommanResponseModel> call, Response<CommanResponseModel> response) {
                try {

                    // Only status 1 counts as a verified code. Any other status goes to
                    // failVerifyOTP with the server's message.
                    if (response.body().getStatus() == 1) {
                        mDialog.dismiss();
                        otpVerifyInterface.onOTPVerifySuccess(response.body().getMsg());

                    }
                    else {
                        mDialog.dismiss();
                        otpVerifyInterface.failVerifyOTP(response.body().getMsg());

                    }

                } catch (Exception e) {
                    // A null body or a thrown exception ends here, with the dialog dismissed
                    // before the error is reported.
                    mDialog.dismiss();
                    otpVerifyInterface.errorVerifyOTP("Server Error.\n Please try after some time."+ e.toString());

                }


            }

            @Override
            public void onFailure(Call<CommanResponseModel> call, Throwable t) {

                Log.e("RESULT", "" + t);
                // Dismissed here as well, so a failed network call never leaves the non-cancelable
                // loader on screen.
                mDialog.dismiss();
                otpVerifyInterface.errorVerifyOTP("Server Error.\n Please try after some time."+ t.toString());

            }
        });
    }



    /**
     * Receives the outcome of verifyOTP: success and failure carry the server's message, and error
     * carries fixed text plus the exception.
     */
    public interface OTPVerifyInterface {
        public void onOTPVerifySuccess(String msg);

        public void errorVerifyOTP(String msg);

        public void failVerifyOTP(String msg);
    }


    /**
     * Receives the outcome of sendOTP, with the same success, failure and error split as the
     * verify callbacks.
     */
    public interface OTPInterface {
        public void onOTPSuccess(String msg);

        public void errorOTP(String msg);

        public void failOTP(String msg);
    }

}
