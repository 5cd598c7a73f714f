/*
 * Retrofit interface that form-encodes user name, password, tag name, recipient numbers and
 * message text into one POST to SendBulkSMS and returns the raw body.
 */
package com.Dallarex.DriverAppInternational.utils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SmsGwService {

    @FormUrlEncoded
    @POST("/SendBulkSMS")
    Call<ResponseBody> sendSingleSMS(@Field("strUserName") String strUserName, @Field("strPassword") String strPassword,
                                     @Field("strTagName") String strTagName, @Field("strRecepientNumbers") String strRecepientNumbers,
                                     @Field("strMessage") String strMessage);
}
