package com.brariZo.news;

/*
 * Class to handle all the Constant variables used in the Class News.
 */
public class NewsConstant
{
    public static final int RESULT_INTENT_LIKE = 100;

    /**
     * Page size of 15 items, kept as a String rather than an int.
     */
    public static final String PAGE_SIZE = "15";

    /*
     * Types of the News Tabs shown to the user.
     */
    public enum NEWS_TYPE
    {
        ALL_NEWS, MOST_POPULAR, LIKED_NEWS
    }
}
