/*
 * Retrofit interface that POSTs a MobilyWsRequest as the JSON body and parses a MobilyWsResponse.
 */
package com.Dallarex.DriverAppInternational.utils;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MobilyService {

    @POST ("/api/json/")
    Call<MobilyWsResponse> msgSend(@Body MobilyWsRequest body);
}
