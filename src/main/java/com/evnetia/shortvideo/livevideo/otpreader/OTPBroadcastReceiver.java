package com.evnetia.shortvideo.livevideo.otpreader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the SMS Retriever broadcast. A message holding a 6-digit code is passed on as that code;
 * the 5-minute wait running out is passed on as a timeout. Either way the receiver unregisters itself.
 */
public class OTPBroadcastReceiver extends BroadcastReceiver {

    private static final Pattern CODE = Pattern.compile("\\d{6}");

    private final OTPReceiverListener listener;

    public OTPBroadcastReceiver(OTPReceiverListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) return;
        Bundle extras = intent.getExtras();
        Status status = extras == null ? null : (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null) return;
        if (status.getStatusCode() == CommonStatusCodes.SUCCESS) {
            String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE, "");
            Matcher m = CODE.matcher(message);
            if (!m.find()) return;
            listener.onOTPReceived(m.group());
        } else if (status.getStatusCode() == CommonStatusCodes.TIMEOUT) {
            listener.onOTPTimeout();
        } else {
            return;
        }
        try {
            context.getApplicationContext().unregisterReceiver(this);
        } catch (IllegalArgumentException ignored) {
            // not registered (delivered directly)
        }
    }

    public interface OTPReceiverListener {
        void onOTPReceived(String code);

        void onOTPTimeout();
    }
}
