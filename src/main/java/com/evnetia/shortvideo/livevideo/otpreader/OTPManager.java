package com.evnetia.shortvideo.livevideo.otpreader;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.auth.api.phone.SmsRetriever;

/**
 * Starts the SMS Retriever (Google Play services) and listens for the code it hands back through an
 * {@link OTPBroadcastReceiver}. Built with {@link OTPManagerBuilder}.
 */
public class OTPManager {

    private static final String SEND_PERMISSION = "com.google.android.gms.auth.api.phone.permission.SEND";

    private final Context context;
    private final OTPBroadcastReceiver.OTPReceiverListener listener;

    private OTPManager(OTPManagerBuilder builder) {
        this.context = builder.context.getApplicationContext();
        this.listener = builder.listener;
    }

    /** Registers the receiver, then asks Play services to watch for the next SMS carrying the app hash. */
    public void start() {
        OTPBroadcastReceiver receiver = new OTPBroadcastReceiver(listener);
        IntentFilter filter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, SEND_PERMISSION, null);
        }
        SmsRetriever.getClient(context).startSmsRetriever()
                .addOnSuccessListener(v -> Log.d("OTPManager", "SMS retriever started"))
                .addOnFailureListener(e -> Log.e("OTPManager", "SMS retriever not started: " + e));
    }

    public static class OTPManagerBuilder {
        private final Context context;
        private OTPBroadcastReceiver.OTPReceiverListener listener;

        public OTPManagerBuilder(Context context) {
            this.context = context;
        }

        public OTPManagerBuilder setListener(OTPBroadcastReceiver.OTPReceiverListener listener) {
            this.listener = listener;
            return this;
        }

        public OTPManager build() {
            return new OTPManager(this);
        }
    }
}
