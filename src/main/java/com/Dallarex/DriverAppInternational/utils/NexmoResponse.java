package com.Dallarex.DriverAppInternational.utils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The gateway's reply: one entry in messages per SMS it accepted.
 */
public class NexmoResponse {
    @SerializedName("message-count")
    private String messageCount;
    private List<Message> messages = new ArrayList<>();

    public List<Message> getMessages() {
        return messages;
    }

    public static class Message {
        private String to;
        @SerializedName("message-id")
        private String messageId;
        private String status;
    }
}
