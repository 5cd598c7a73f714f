package com.Dallarex.DriverAppInternational.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The gateway's reply: one entry in messages per SMS part, with status "0" when it was accepted.
 */
public class NexmoResponse {
    private List<Message> messages = new ArrayList<>();

    public List<Message> getMessages() {
        return messages;
    }

    public static class Message {
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
