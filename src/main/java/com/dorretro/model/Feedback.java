package com.dorretro.model;

/**
 * The "response" object of FeedbackResponse. The app reads nothing from it, so it has no fields.
 */
public class Feedback
{
}
