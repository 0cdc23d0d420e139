package com.dorretro.model;

/**
 * Answer of the register and position posts. The app ignores the body, so it has no fields.
 */
public class NotificationResponse
{
}
