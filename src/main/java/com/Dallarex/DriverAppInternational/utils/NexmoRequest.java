package com.Dallarex.DriverAppInternational.utils;

import com.google.gson.annotations.SerializedName;

/**
 * JSON body of the gateway's POST /sms/json.
 */
public class NexmoRequest {
    @SerializedName("api_key")
    private String apiKey;
    @SerializedName("api_secret")
    private String apiSecret;
    private String from;
    private String to;
    private String text;
    private String type;

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setApiSecret(String apiSecret) {
        this.apiSecret = apiSecret;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }
}
