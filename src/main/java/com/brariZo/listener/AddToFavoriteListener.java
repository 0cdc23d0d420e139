/*
 * Favorite callbacks: success gets an AddAppToFavoriteResponse, failure gets an ApiError, and a
 * third method takes apId, domain and an int.
 */
package com.brariZo.listener;

import com.dorretro.model.AddAppToFavoriteResponse;
import com.dorretro.retrofit.ApiError;

public interface AddToFavoriteListener {
    void addToFavoriteSuccessListener(AddAppToFavoriteResponse addAppToFavoriteResponse);
    void addToFavoriteFailureListener(ApiError error);

    void addToFavoriteListener(String apId, String domain, int addToFavorite);
}
