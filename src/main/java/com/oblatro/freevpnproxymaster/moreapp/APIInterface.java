/*
 * Declares the GET request to apps with a name query, decoded into MoreAppList.
 */
package com.oblatro.freevpnproxymaster.moreapp;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface APIInterface {

    @GET("apps")
    Call<MoreAppList> doGetAppList(@Query("name") String name);
}
