package com.dorretro.retrofit;

import android.content.Context;

/**
 * Token & Context gets to Case is which apis need authorization to get and which dont
 */

public class ServiceGenerator {
    private RetrofitClient retrofitClient;
    private String token;
    private Context context;

    // Constructor for ServiceGenerator
    public ServiceGenerator(Context context, String token) {
        this.context = context;
        // The token is fixed for this instance's lifetime. A new token needs a new
        // ServiceGenerator.
        this.token = token;
        retrofitClient = new RetrofitClient();
    }

    public ApiService getAuthClientContract() {
        return retrofitClient.getContract(ApiService.class, context, true,
                "https://services.example/", token);
    }

    public ApiService getNoAuthClientContract() {
        // The token is passed but not used, because isAuthClient is false.
        return retrofitClient.getContract(ApiService.class, context, false,
                "https://services.example/", token);
    }

}
