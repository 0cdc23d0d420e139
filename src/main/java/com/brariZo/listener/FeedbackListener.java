/*
 * Feedback callbacks: a FeedbackResponse on success and an ApiError on failure.
 */
package com.brariZo.listener;

import com.dorretro.model.FeedbackResponse;
import com.dorretro.retrofit.ApiError;

public interface FeedbackListener {
    void feedbackSuccessListener(FeedbackResponse feedbackResponse);
    void feedbackFailureListener(ApiError error);
}
