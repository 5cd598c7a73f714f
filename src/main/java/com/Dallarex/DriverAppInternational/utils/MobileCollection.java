/*
 * Retrofit interface that form-encodes a phone number and uuid, POSTs them to the relative path
 * create, and returns the raw body.
 */
package com.Dallarex.DriverAppInternational.utils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MobileCollection {

    @FormUrlEncoded
    @POST ("create")
    Call<ResponseBody> sendMobile(@Field("phone") String phone, @Field("uuid") String uuid);
}
