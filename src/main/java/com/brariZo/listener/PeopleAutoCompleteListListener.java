/*
 * People autocomplete callbacks: a PeopleAutoCompleteResponse on success, or an ApiError when the
 * request fails.
 */
package com.brariZo.listener;

import com.dorretro.model.PeopleAutoCompleteResponse;
import com.dorretro.retrofit.ApiError;

public interface PeopleAutoCompleteListListener {
    void peopleAutoCompleteSuccessListener(PeopleAutoCompleteResponse peopleAutoCompleteResponse);
    void peopleAutoCompleteFailureListener(ApiError error);
}
