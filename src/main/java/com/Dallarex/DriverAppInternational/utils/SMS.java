/*
 * Sends a text to one phone number through an HTTP gateway or through the device's SmsManager,
 * chosen by a stored preference, and reports the result to an OnSmsEvent. send stores the context
 * and callback in fields that both paths rely on, so it must run first. The gateway path is
 * asynchronous: this instance is the Retrofit callback, so onResponse or onFailedAfterRetry calls
 * onSuccess or onFail later.
 */
package com.Dallarex.DriverAppInternational.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.Dallarex.DriverAppInternational.R;
import com.orhanobut.logger.Logger;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SMS extends BackoffCallback<NexmoResponse> implements Callback<NexmoResponse> {
    private final String LOG_TAG = "SMS_SERVICE_GATWAY";
    private Call<ResponseBody> request;
    private OnSmsEvent smsEvent;
    private Context context;
    private boolean permessionGranted = false;

    public SMS() {
    }


    public void send(String number, String receiverName,
                     String assemblyPoint, OnSmsEvent smsEvent, Context context) {
        this.context = context;
        // The message is the receiver name, a newline, and a fixed Arabic phrase ending with the
        // assembly point, and both paths send this same text.
        String smsMessage = receiverName + "\n" +
                "سيارة النقل قريبة من " + assemblyPoint;
        this.smsEvent = smsEvent;

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String SMSmethod = sharedPref.getString(context.getString(R.string.default_sms_method_key)
                , "sms_gateway");
        // An unset preference defaults to sms_gateway, and the label "SMS gateway" maps to that
        // key; any value other than these and current_mobile_number throws
        // IllegalArgumentException.
        if (SMSmethod.equals("SMS gateway")) SMSmethod = "sms_gateway";
        Logger.d(SMSmethod);

        if (SMSmethod.equals("sms_gateway")) sendSMSThroughGateway(number, smsMessage);
        else if (SMSmethod.equals("current_mobile_number")) {
            int permissionCheck = ContextCompat.checkSelfPermission(context
                    , Manifest.permission.SEND_SMS);
            // Without the permission a toast is shown and the send fails.
            if (permissionCheck == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(context.getApplicationContext(), context.getString(R.string.sms_grant_msg)
                    , Toast.LENGTH_LONG).show();
                smsEvent.onFail();

            } else {
                sendSmsByManager(number, smsMessage);
            }

        } else throw new IllegalArgumentException("UNKNOWN sms method!\n" + SMSmethod);

    }

    /**
     * onSuccess means only that sendTextMessage returned without throwing; because both
     * PendingIntents are null, no sent or delivery result comes back. Any exception becomes onFail
     * and is logged.
     */
    public void sendSmsByManager(String phoneNumber, String smsMessage) {
        try {
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(phoneNumber, null, smsMessage, null, null);
            smsEvent.onSuccess();
        } catch (Exception ex) {
            smsEvent.onFail();
            Logger.e(String.valueOf(ex));
            ex.printStackTrace();
        }
    }

    private void sendSMSThroughGateway(String number, String smsMessage) {
        // The base URL is read from preferences on every gateway send and falls back to a fixed
        // host, so a changed setting applies to the next message.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(PreferenceManager.getDefaultSharedPreferences(context)
                        .getString(context.getString(R.string.sms_gateway_url_key), "https://rest.nexmo.com"))
                .addConverterFactory(GsonConverterFactory.create())
                // Replies reach the callbacks on the main thread, as on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        NexmoService service = retrofit.create(NexmoService.class);
        NexmoRequest nexmoRequest = new NexmoRequest();
        nexmoRequest.setTo(number);
        nexmoRequest.setFrom("Shuttle");
        nexmoRequest.setApiKey("YOUR_API_KEY");
        nexmoRequest.setApiSecret("YOUR_API_SECRET");
        nexmoRequest.setType("unicode");
        nexmoRequest.setText(smsMessage);

        // The recipient is first set as given and then overwritten with every plus sign removed,
        // so +966501234567 becomes 966501234567.
        if (number.startsWith("+")) {
            nexmoRequest.setTo(number.replace("+", ""));
        }

        Call<NexmoResponse> request = service.msgSend(nexmoRequest);
        // Passing this sends the reply to onResponse; onFailure comes from BackoffCallback, and
        // the onFailedAfterRetry override below calls onFail.
        request.enqueue(this);
    }


    @Override
    public void onFailedAfterRetry(Throwable t) {
        Logger.e("error", t);
        smsEvent.onFail();
    }


    @Override
    public void onResponse(Call<NexmoResponse> call, Response<NexmoResponse> response) {
        // For example, statuses "0" and "0" give onSuccess, but "0" and "1" give onFail; a non-2xx
        // reply calls onFail and logs the HTTP message.
        if (response.isSuccessful()) {
            // A successful HTTP reply counts as failure when the messages list is empty or an
            // entry's status is not "0".
            boolean sent = response.body().getMessages().size() > 0;
            for (NexmoResponse.Message message : response.body().getMessages()) {
                sent &= "0".equals(message.getStatus());
            }
            if (sent) {
                smsEvent.onSuccess();

            } else
                smsEvent.onFail();
        } else {
            smsEvent.onFail();
            Logger.d(response.message());
        }

    }
}
