// Stand-in for the Firebase Realtime Database DatabaseError, written for this project. Nothing
// fails in the local tree, so no error is ever made.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;
    private final Throwable cause;

    private DatabaseError(String message, Throwable cause) { this.message = message; this.cause = cause; }

    public String getMessage() { return message; }

    public DatabaseException toException() { return new DatabaseException("Firebase Database error: " + message, cause); }
}
