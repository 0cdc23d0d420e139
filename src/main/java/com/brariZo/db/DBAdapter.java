/*
 * Caches server responses for news, events, filter lists and other apps in content-provider
 * tables, and rebuilds model objects from those tables. Saving a list response works in two steps:
 * each item is upserted into a data table, then one response row per type stores the paging values
 * and the item ids as a JSON array. Reading works the other way: the response row is loaded, its
 * ids are decoded, and matching item rows are looked up, optionally narrowed by category ids.
 * Detail records live in separate tables and are saved by delete-then-insert. All access goes
 * through the ContentResolver of the Context passed to each call, and the adapter keeps no state
 * besides its own single instance.
 */
package com.brariZo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brariZo.util.MHSMELog;
import com.dorretro.model.EventDetailResponse;
import com.dorretro.model.EventsData;
import com.dorretro.model.EventsResponse;
import com.dorretro.model.FilterDataItem;
import com.dorretro.model.FilterResponse;
import com.dorretro.model.NewsData;
import com.dorretro.model.NewsDetailResponse;
import com.dorretro.model.NewsResponse;
import com.dorretro.model.OtherAppDataItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * The class offers many persistence related methods for news, events, filters and other apps.
 * 
 * 
 */

@SuppressWarnings("unchecked")
public class DBAdapter implements DBConstant {

	/**
	 * Lazily created single instance handed out by getInstance. It is the only field, so each
	 * method works only through the Context it receives.
	 */
	private static DBAdapter dbAdater = null;

	/**
	 * Private, so the only way to get an instance is getInstance.
	 */
	private DBAdapter() {
	}

	/**
	 * Used when the news table holds no rows. It converts every article to ContentValues, writes
	 * them all in one bulkInsert call and returns their ids in input order. A null or empty list
	 * writes nothing and returns an empty list.
	 */
	private List<String> addArticles(Context context, List<NewsData> aNewsDataArray) {

		List<String> articleIdsList = new ArrayList<String>();

		if (aNewsDataArray != null && !aNewsDataArray.isEmpty()) {

			// The array has the list's size, and count fills one slot per article, so every
			// element is set before bulkInsert receives the array.
			ContentValues[] articleContentValuesArray = new ContentValues[aNewsDataArray.size()];
			int count = 0;

			for (NewsData articleInfo : aNewsDataArray) {
				articleIdsList.add(articleInfo.getArticleID());

				ContentValues anArticleDetails = populateNewsData(articleInfo);
				articleContentValuesArray[count++] = anArticleDetails;
			}

			context.getContentResolver().bulkInsert(DBConstant.NEWS_DATA_URI, articleContentValuesArray);
		}

		return articleIdsList;
	}

	/**
	 * Event counterpart of addArticles, used for an empty events table. It builds one
	 * ContentValues per event with populateEventData, inserts them together with bulkInsert and
	 * returns the event ids in the given order. Null or empty input returns an empty list without
	 * touching the provider.
	 */
	private List<String> addEventList(Context context, List<EventsData> eventObjectList) {

		List<String> eventIdsList = new ArrayList<String>();

		if (eventObjectList != null && !eventObjectList.isEmpty()) {

			ContentValues[] eventContentValuesArray = new ContentValues[eventObjectList.size()];
			int count = 0;

			for (EventsData eventData : eventObjectList) {

				eventIdsList.add(eventData.getEventId());
				MHSMELog.d("event id::::"+eventData.getEventId() + ":::"+eventData.getCategory());
				ContentValues anEventDetails = populateEventData(eventData);
				eventContentValuesArray[count++] = anEventDetails;
			}

			context.getContentResolver().bulkInsert(DBConstant.EVENTS_DATA_URI, eventContentValuesArray);
		}

		return eventIdsList;
	}

	/**
	 * Inserts the filter items one call at a time into the filter data table, each tagged with
	 * filterType, and returns their item ids in input order. The list must be non-null, because
	 * the for-each reads it directly; saveFilterResponseData calls this only after checking that.
	 */
	private List<String> addFilterData(Context context, List<FilterDataItem> filterDataList, String filterType) {

		List<String> filterIdsList = new ArrayList<String>();

		for (FilterDataItem filterData : filterDataList) {
			
			MHSMELog.d("filter type:::", "Filter:::"+filterType+":::"+filterData.getItemId()+":::"+filterData.getTitle());
			filterIdsList.add(filterData.getItemId());
			
			ContentValues anFilterDataDetails = populateFilterData(filterData, filterType);
			context.getContentResolver().insert(DBConstant.NEWS_FILTER_DATA_URI, anFilterDataDetails);
		}

		return filterIdsList;
	}

	/**
	 * Upserts each event against the rows already in eventListCursor. A linear scan of the cursor
	 * looks for a row with the same eventId; the event is then updated in place or inserted, so
	 * the cost is events times stored rows. The cursor must hold at least one row, because the
	 * do-while reads before it tests. The cursor is a snapshot taken before the loop, so rows
	 * inserted here are not seen by later iterations.
	 */
	private List<String> addOrUpdateEventListData(Context context, List<EventsData> eventObjectList, Cursor eventListCursor) {

		List<String> eventIdsList = new ArrayList<String>();

		for (EventsData eventData : eventObjectList) {

			eventIdsList.add(eventData.getEventId());
			MHSMELog.d("event id::::"+eventData.getEventId() + ":::"+eventData.getCategory());
			
			boolean isEventAvailable = false;

			// Rewinds for every incoming event, because the previous scan left the cursor on a
			// match or past the last row.
			eventListCursor.moveToFirst();

			do {

				String eventId = eventListCursor.getString(eventListCursor.getColumnIndex("eventId"));
				// The comparison is exact and case-sensitive, unlike the equalsIgnoreCase match in
				// removeNewsOrEventsArticle.
				if (eventData.getEventId().equals(eventId)) {
					isEventAvailable = true;
					break;
				}

			} while (eventListCursor.moveToNext());

			if (isEventAvailable) {
				// Update the stored event
				ContentValues anEventDetails = populateEventData(eventData);
				// After the break the cursor still points at the matching row, so the id read for
				// the where argument equals eventData.getEventId().
				context.getContentResolver().update(DBConstant.EVENTS_DATA_URI, anEventDetails, "eventId =? ",
						new String[] { eventListCursor.getString(eventListCursor.getColumnIndex("eventId")) });
			} else {

				// Add new event
				ContentValues anEventDetails = populateEventData(eventData);
				context.getContentResolver().insert(DBConstant.EVENTS_DATA_URI, anEventDetails);
			}
		}

		return eventIdsList;
	}

	/**
	 * Same scan-then-upsert scheme as addOrUpdateEventListData, applied to filter items. Here the
	 * cursor holds only rows of this filterType, and the update is keyed on both filter_type and
	 * item_id, so an item id reused under another filter type is left untouched.
	 */
	private List<String> addOrUpdateFilterData(Context context, List<FilterDataItem> filterDataList, Cursor filterListCursor,
			String filterType) {

		List<String> filterIdsList = new ArrayList<String>();

		for (FilterDataItem filterData : filterDataList) {

			MHSMELog.d("filter type:::", "Filter:::"+filterType+":::"+filterData.getItemId()+":::"+filterData.getTitle());
			
			filterIdsList.add(filterData.getItemId());

			boolean isFilterItemAvailable = false;

			// Rewinds before each item; the previous scan left the cursor on a match or past the
			// end.
			filterListCursor.moveToFirst();

			do {

				String itemId = filterListCursor.getString(filterListCursor.getColumnIndex("item_id"));
				if (filterData.getItemId().equals(itemId)) {
					isFilterItemAvailable = true;
					MHSMELog.d("filter type:::Item added", "Filter:::"+filterType+":::"+filterListCursor.getString(filterListCursor.getColumnIndex("item_id"))+":::"+filterListCursor.getString(filterListCursor
							.getColumnIndex("title")));
					break;
				}

			} while (filterListCursor.moveToNext());

			if (isFilterItemAvailable) {
				// Update the stored filter item
				ContentValues anFilterDataDetails = populateFilterData(filterData, filterType);
				// The cursor is still on the matched row, so the item_id passed here is the id
				// that was just compared.
				context.getContentResolver().update(DBConstant.NEWS_FILTER_DATA_URI, anFilterDataDetails,
						"filter_type=? AND item_id =? ",
						new String[] { String.valueOf(filterType), filterListCursor.getString(filterListCursor.getColumnIndex("item_id")) });
			} else {

				// Add new filter item
				ContentValues anFilterDataDetails = populateFilterData(filterData, filterType);
				context.getContentResolver().insert(DBConstant.NEWS_FILTER_DATA_URI, anFilterDataDetails);
			}
		}

		return filterIdsList;
	}

	/**
	 * News version of the scan-then-upsert loop. Each article is looked up by articleId in the
	 * pre-fetched cursor, then updated or inserted through NEWS_DATA_URI. Ids are returned in the
	 * order of aNewsDataArray, and an input that repeats an id yields that id twice.
	 */
	private List<String> addOrUpdateNewsDataToDb(Context context, List<NewsData> aNewsDataArray, Cursor aNewsListCursor) {

		List<String> articleIdsList = new ArrayList<String>();

		for (NewsData newsData : aNewsDataArray) {

			articleIdsList.add(newsData.getArticleID());

			boolean isNewsArcticleAvailable = false;

			aNewsListCursor.moveToFirst();

			do {

				String articleId = aNewsListCursor.getString(aNewsListCursor.getColumnIndex("articleId"));
				if (newsData.getArticleID().equals(articleId)) {
					isNewsArcticleAvailable = true;
					break;
				}

			} while (aNewsListCursor.moveToNext());

			if (isNewsArcticleAvailable) {
				// Update the stored article
				ContentValues anArticleDetails = populateNewsData(newsData);
				// The break left the cursor on the matching row, so the where argument is the same
				// articleId just matched.
				context.getContentResolver().update(DBConstant.NEWS_DATA_URI, anArticleDetails, "articleId =? ",
						new String[] { aNewsListCursor.getString(aNewsListCursor.getColumnIndex("articleId")) });
			} else {

				// Add new article
				ContentValues anArticleDetails = populateNewsData(newsData);
				context.getContentResolver().insert(DBConstant.NEWS_DATA_URI, anArticleDetails);
			}
		}

		return articleIdsList;
	}

	/**
	 * Returns the single adapter, creating it on the first call; later calls return the same
	 * object.
	 */
	public static DBAdapter getInstance() {
		if (dbAdater == null) {
			dbAdater = new DBAdapter();
		}

		return dbAdater;
	}

	/**
	 * Maps an EventsData to the column names of the events data table. liked becomes 1 or 0.
	 * enabled is stored exactly as the getter returns it, and getEventList reads it back with
	 * getString.
	 */
	private ContentValues populateEventData(EventsData eventData) {
		ContentValues eventContentValue = new ContentValues();

		eventContentValue.put("eventId", eventData.getEventId());
		eventContentValue.put("author", eventData.getAuthor());
		eventContentValue.put("body", eventData.getBody());
		eventContentValue.put("category_id", eventData.getCategory());
		eventContentValue.put("effective_date", eventData.getEffectiveDate());
		eventContentValue.put("event_date", eventData.getEventDate());
		eventContentValue.put("header_image", eventData.getHeaderImage());
		eventContentValue.put("like_link", eventData.getLikeLink());
		eventContentValue.put("liked", eventData.getLiked() ? 1 : 0);
		eventContentValue.put("link", eventData.getArticleLink());
		eventContentValue.put("thumbnail_image", eventData.getThumbnailImage());
		eventContentValue.put("title", eventData.getEventTitle());
		eventContentValue.put("total_likes", eventData.getTotalLikes());

		eventContentValue.put("start_time", eventData.getStartTime());
		eventContentValue.put("start_date_time", eventData.getStartDateTime());
		eventContentValue.put("end_date_time", eventData.getEndDateTime());
		eventContentValue.put("end_time", eventData.getEndTime());
		eventContentValue.put("loc_name", eventData.getLocName());
		eventContentValue.put("loc_address", eventData.getLocAddress());
		eventContentValue.put("enabled", eventData.getEnabled());

		return eventContentValue;
	}

	/**
	 * Builds the row for the event details table. Unlike populateEventData it stores enabled as 1
	 * or 0, which getEventDetails decodes with == 1, and it writes no effective_date column.
	 */
	private ContentValues populateEventDetailsToContentValues(EventDetailResponse eventData) {

		ContentValues articleContentValue = new ContentValues();

		articleContentValue.put("eventId", eventData.getEventId());
		articleContentValue.put("author", eventData.getAuthor());
		articleContentValue.put("body", eventData.getBody());
		articleContentValue.put("enabled", eventData.getEnabled() ? 1 : 0);
		articleContentValue.put("category_id", eventData.getCategory());
		articleContentValue.put("event_date", eventData.getEventDate());
		articleContentValue.put("header_image", eventData.getHeaderImage());
		articleContentValue.put("like_link", eventData.getLikeLink());
		articleContentValue.put("liked", eventData.getLiked() ? 1 : 0);
		articleContentValue.put("link", eventData.getLink());
		articleContentValue.put("thumbnail_image", eventData.getThumbnailImage());
		articleContentValue.put("title", eventData.getTitle());
		articleContentValue.put("total_likes", eventData.getTotalLikes());

		articleContentValue.put("start_time", eventData.getStartTime());
		articleContentValue.put("end_time", eventData.getEndTime());
		articleContentValue.put("start_date_time", eventData.getStartDateTime());
		articleContentValue.put("end_date_time", eventData.getEndDateTime());
		articleContentValue.put("loc_name", eventData.getLocName());
		articleContentValue.put("loc_address", eventData.getLocAddress());

		return articleContentValue;
	}

	/**
	 * Builds one filter data row. filter_type lets a single table hold items of several filter
	 * lists; every filter query and update in this class selects on it.
	 */
	private ContentValues populateFilterData(FilterDataItem filterData, String filterType) {

		ContentValues filterContentValue = new ContentValues();

		filterContentValue.put("item_id", filterData.getItemId());
		filterContentValue.put("title", filterData.getTitle());
		// The key spelled metdata must match the key getFilterData reads back; renaming only one
		// side would lose the metadata.
		filterContentValue.put("metdata", filterData.getMetadata());
		filterContentValue.put("filter_type", filterType);
		return filterContentValue;
	}

	/**
	 * Maps a list-level NewsData to the news data table. bookmarked and liked become 1 or 0, and
	 * facilities is stored as the getter returns it, without JSON encoding.
	 */
	private ContentValues populateNewsData(NewsData newsData) {

		ContentValues articleContentValue = new ContentValues();

		articleContentValue.put("articleId", newsData.getArticleID());
		articleContentValue.put("author", newsData.getAuthor());
		articleContentValue.put("body", newsData.getBody());
		articleContentValue.put("bookmark_link", newsData.getBookmarkLink());
		articleContentValue.put("bookmarked", newsData.getBookmarked() ? 1 : 0);
		// category_id is stored as an Integer. Readers use getInt and append an empty string, so a
		// stored 5 comes back as the text 5.
		articleContentValue.put("category_id", Integer.valueOf(newsData.getCategory()));
		articleContentValue.put("effective_date", newsData.getEffectiveDate());
		articleContentValue.put("end_date", newsData.getEndDate());
		articleContentValue.put("facilities", newsData.getFacilities());
		articleContentValue.put("header_image", newsData.getHeaderImage());
		articleContentValue.put("like_link", newsData.getLikeLink());
		articleContentValue.put("liked", newsData.getLiked() ? 1 : 0);
		articleContentValue.put("link", newsData.getArticleLink());
		articleContentValue.put("thumbnail_image", newsData.getThumbnailImage());
		articleContentValue.put("title", newsData.getArticleTitle());
		articleContentValue.put("total_bookmarks", newsData.getTotalBookmarks());
		articleContentValue.put("total_likes", newsData.getTotalLikes());

		return articleContentValue;
	}

	/**
	 * Builds the news details row. Facilities here is a collection, so Gson serializes it to a
	 * JSON array. getNewsDetails parses that text back as ArrayList<String>, so both sides must
	 * keep the same format.
	 */
	private ContentValues populateNewsDetailContentValue(NewsDetailResponse newsDetailData) {

		ContentValues articleContentValue = new ContentValues();

		articleContentValue.put("articleId", newsDetailData.getArticleId());
		articleContentValue.put("author", newsDetailData.getAuthor());
		articleContentValue.put("body", newsDetailData.getBody());
		articleContentValue.put("bookmark_link", newsDetailData.getBookmarkLink());
		articleContentValue.put("bookmarked", newsDetailData.getBookmarked() ? 1 : 0);
		articleContentValue.put("category_id", newsDetailData.getCategoryId());
		articleContentValue.put("effective_date", newsDetailData.getEffectiveDate());
		articleContentValue.put("end_date", newsDetailData.getEndDate());
		Gson gson = new Gson();
		String facilityText=gson.toJson(newsDetailData.getFacilities());
		articleContentValue.put("facilities", facilityText);
		articleContentValue.put("header_image", newsDetailData.getHeaderImage());
		articleContentValue.put("like_link", newsDetailData.getLikeLink());
		articleContentValue.put("liked", newsDetailData.getLiked() ? 1 : 0);
		articleContentValue.put("link", newsDetailData.getLink());
		articleContentValue.put("thumbnail_image", newsDetailData.getThumbnailImage());
		articleContentValue.put("title", newsDetailData.getTitle());
		articleContentValue.put("total_bookmarks", newsDetailData.getTotalBookmarks());
		articleContentValue.put("total_likes", newsDetailData.getTotalLikes());

		return articleContentValue;
	}

	/**
	 * Removes, in place, the entries that equal articleId ignoring case. Callers then write the
	 * changed list back as JSON.
	 */
	private void removeNewsOrEventsArticle(String articleId, ArrayList<String> articleIdList) {

		for (int position = 0; position < articleIdList.size(); position++) {

			String articleIdFromList = articleIdList.get(position);

			if (articleIdFromList.equalsIgnoreCase(articleId)) {
				articleIdList.remove(position);
			}
		}
	}

	/**
	 * Saves a page of events and returns their ids in input order, which saveEventResponse stores
	 * as that page's event list. When the table has rows it upserts through
	 * addOrUpdateEventListData; when the table is empty it bulk inserts through addEventList. Null
	 * or empty input returns an empty list.
	 */
	private List<String> saveEventListData(Context context, List<EventsData> eventArrayList) {

		// The whole events table is read because the upsert helper matches ids by scanning this
		// cursor in memory.
		Cursor eventListCursor = context.getContentResolver().query(DBConstant.EVENTS_DATA_URI, null, null, null, null);

		List<String> eventIdsList = new ArrayList<String>();

		if (eventArrayList != null && !eventArrayList.isEmpty()) {

			// The row count picks the path. The upsert helper's do-while needs at least one row to
			// read.
			if (eventListCursor != null && eventListCursor.getCount() > 0) {
				eventIdsList = addOrUpdateEventListData(context, eventArrayList, eventListCursor);
			} else {
				eventIdsList.addAll(addEventList(context, eventArrayList));
			}

			if (eventListCursor != null) {
				eventListCursor.close();
			}
		}
		
		return eventIdsList;
	}

	/**
	 * Filter counterpart of saveEventListData. Only existing rows of filterType are read, so the
	 * choice between upsert and plain insert is made separately for each filter type.
	 */
	private List<String> saveFilterResponseData(Context context, List<FilterDataItem> filterDataList, String filterType) {

		List<String> filerDataIds = new ArrayList<String>();

		// String.valueOf turns a null filterType into the text null, so that text is what gets
		// matched.
		Cursor filterListCursor = context.getContentResolver().query(DBConstant.NEWS_FILTER_DATA_URI, null,
				"filter_type=?", new String[] { String.valueOf(filterType) }, null);

		if (filterDataList != null && !filterDataList.isEmpty()) {

			if (filterListCursor != null && filterListCursor.getCount() > 0) {
				filerDataIds = addOrUpdateFilterData(context, filterDataList, filterListCursor, filterType);
			} else {
				filerDataIds.addAll(addFilterData(context, filterDataList, filterType));
			}

			if (filterListCursor != null) {
				filterListCursor.close();
			}
		}
		
		return filerDataIds;
	}

	/**
	 * News counterpart of saveEventListData. It reads every stored article, picks upsert or bulk
	 * insert depending on whether any row exists, and returns the article ids in input order.
	 */
	private List<String> saveNewsArticleData(Context context, List<NewsData> aNewsArticleArray) {

		Cursor newsListCursor = context.getContentResolver().query(DBConstant.NEWS_DATA_URI, null, null, null, null);

		List<String> articleIdsList = new ArrayList<String>();

		if (aNewsArticleArray != null && !aNewsArticleArray.isEmpty()) {

			if (newsListCursor != null && newsListCursor.getCount() > 0) {
				articleIdsList = addOrUpdateNewsDataToDb(context, aNewsArticleArray, newsListCursor);
			} else {
				articleIdsList.addAll(addArticles(context, aNewsArticleArray));
			}

			if (newsListCursor != null) {
				newsListCursor.close();
			}
		}
		
		return articleIdsList;
	}

	/**
	 * Deletes all stored news, events, filters and other apps data.
	 */
	public void clearDb(Context context) {
		// A null selection deletes all rows. The nine URIs cover both the response rows and the
		// item and detail rows they point to, so no stored id list is left referring to a deleted
		// item.
		context.getContentResolver().delete(NEWS_DATA_URI, null, null);
		context.getContentResolver().delete(NEWS_RESPONSE_URI, null, null);
		context.getContentResolver().delete(NEWS_DETAILS_URI, null, null);
		context.getContentResolver().delete(EVENT_RESPONSE_URI, null, null);
		context.getContentResolver().delete(EVENTS_DATA_URI, null, null);
		context.getContentResolver().delete(EVENTS_DETAILS_URI, null, null);
		context.getContentResolver().delete(NEWS_FILTER_URI, null, null);
		context.getContentResolver().delete(NEWS_FILTER_DATA_URI, null, null);
		context.getContentResolver().delete(OTHER_APPS_DATA_URI, null, null);
	}

	/**
	 * Drops one article id from the stored id list of a news response without deleting the article
	 * row. getNewsResponse then no longer returns that article, while the row stays available to
	 * other responses. Nothing happens unless all three arguments are non-null. The first row of
	 * newsType is read, its JSON id list is decoded, the id is removed, and the row is rewritten.
	 */
	public void deleteANewsArticle(Context context, String articleId, String newsType, String newsCategoryType) {

		if (articleId != null && newsType != null && newsCategoryType != null) {

			Cursor newsResponseCursor = context.getContentResolver().query(DBConstant.NEWS_RESPONSE_URI, null,
					"news_type=?", new String[] { newsType }, null);

			if (newsResponseCursor != null && newsResponseCursor.moveToFirst()) {

				// The anonymous TypeToken subclass keeps the generic type ArrayList<String>, so
				// Gson builds a list of strings from a JSON array such as ["12","15"].
				Type collectionType = new TypeToken<ArrayList<String>>() {
				}.getType();
				String articleIdsArrayText = newsResponseCursor.getString(newsResponseCursor.getColumnIndex("news_article_ids"));
				Gson gson = new Gson();
				ArrayList<String> articleIdList = gson.fromJson(articleIdsArrayText, collectionType);

				if (articleIdList != null) {
					removeNewsOrEventsArticle(articleId, articleIdList);
				}

				// Paging values are copied from the cursor so they stay unchanged; only
				// news_article_ids changes. Example: ["12","15","20"] with articleId 15 is written
				// back as ["12","20"].
				ContentValues newsResponseValues = new ContentValues();
				newsResponseValues.put("news_article_ids", gson.toJson(articleIdList));
				newsResponseValues.put("page_no", newsResponseCursor.getInt(newsResponseCursor.getColumnIndex("page_no")));
				newsResponseValues.put("page_size", newsResponseCursor.getInt(newsResponseCursor.getColumnIndex("page_size")));
				newsResponseValues.put("total_pages", newsResponseCursor.getInt(newsResponseCursor.getColumnIndex("total_pages")));
				newsResponseValues.put("total_records", newsResponseCursor.getInt(newsResponseCursor.getColumnIndex("total_records")));
				newsResponseValues.put("news_type", newsType);
				newsResponseValues.put("news_category_type", newsCategoryType);
				// This update selects on both news_type and news_category_type, while the query
				// above selected on news_type alone.
				context.getContentResolver().update(DBConstant.NEWS_RESPONSE_URI, newsResponseValues,
						"news_type=? AND news_category_type=?", new String[] { newsType, newsCategoryType });
			}

			// The cursor is closed whether or not a row was found.
			if (newsResponseCursor != null && !newsResponseCursor.isClosed()) {
				newsResponseCursor.close();
			}
		}
	}

	/**
	 * Event version of deleteANewsArticle. It removes eventId from the JSON event_ids of the
	 * stored response for eventType and writes the row back with its paging values copied. The
	 * event row itself stays.
	 */
	public void deleteAnEvent(Context context, String eventId, String eventType, String eventCategoryType) {

		if (eventId != null && eventType != null && eventCategoryType != null) {
			Cursor eventResponseCursor = context.getContentResolver().query(DBConstant.EVENT_RESPONSE_URI, null,
					"event_type=?", new String[] { eventType }, null);

			if (eventResponseCursor != null && eventResponseCursor.moveToFirst()) {

				Type collectionType = new TypeToken<ArrayList<String>>() {
				}.getType();
				String articleIdsArrayText = eventResponseCursor.getString(eventResponseCursor.getColumnIndex("event_ids"));
				Gson gson = new Gson();
				ArrayList<String> articleIdList = gson.fromJson(articleIdsArrayText, collectionType);

				if (articleIdList != null) {
					removeNewsOrEventsArticle(eventId, articleIdList);
				}

				// Every column is rewritten, so the paging values come from the cursor. Only
				// event_ids changes, for example ["4","9"] becomes ["9"] when eventId is 4.
				ContentValues eventResponseValues = new ContentValues();
				eventResponseValues.put("event_ids", gson.toJson(articleIdList));
				eventResponseValues.put("page_no", eventResponseCursor.getInt(eventResponseCursor.getColumnIndex("page_no")));
				eventResponseValues.put("page_size", eventResponseCursor.getInt(eventResponseCursor.getColumnIndex("page_size")));
				eventResponseValues.put("total_pages", eventResponseCursor.getInt(eventResponseCursor.getColumnIndex("total_pages")));
				eventResponseValues.put("total_records", eventResponseCursor.getInt(eventResponseCursor.getColumnIndex("total_records")));
				eventResponseValues.put("event_type", eventType);
				eventResponseValues.put("event_category_type", eventCategoryType);
				// Like the news version, the update is keyed on type and category type together.
				context.getContentResolver().update(DBConstant.EVENT_RESPONSE_URI, eventResponseValues,
						"event_type=? AND event_category_type=?", new String[] { eventType, eventCategoryType });
			}

			if (eventResponseCursor != null && !eventResponseCursor.isClosed()) {
				eventResponseCursor.close();
			}
		}

	}

	/**
	 * Method to get event details for an event ID
	 * 
	 * @param aContext
	 *            Application context
	 * @param eventId
	 *            Event ID
	 * @return EventDetailResponse
	 */
	public EventDetailResponse getEventDetails(Context aContext, String eventId) {

		// Stays null when there is no details row for eventId, and callers receive null in that
		// case.
		EventDetailResponse eventDetailResponseObj = null;
		Cursor eventListCursor = aContext.getContentResolver().query(EVENTS_DETAILS_URI, null, "eventId=?",
				new String[] { String.valueOf(eventId) }, null);

		if (eventListCursor != null && eventListCursor.moveToFirst()) {
			eventDetailResponseObj = new EventDetailResponse();

			// eventId is read as an int here, while getEventList reads the list table's eventId as
			// a string.
			eventDetailResponseObj.setEventId(eventListCursor.getInt(eventListCursor.getColumnIndex("eventId")));
			eventDetailResponseObj.setLink(eventListCursor.getString(eventListCursor.getColumnIndex("link")));

			eventDetailResponseObj.setTitle(eventListCursor.getString(eventListCursor.getColumnIndex("title")));
			eventDetailResponseObj.setAuthor(eventListCursor.getString(eventListCursor.getColumnIndex("author")));
			eventDetailResponseObj.setBody(eventListCursor.getString(eventListCursor.getColumnIndex("body")));
			// populateEventDetailsToContentValues stores enabled and liked as 1 or 0; any other
			// stored value reads as false.
			eventDetailResponseObj.setEnabled(eventListCursor.getInt(eventListCursor.getColumnIndex("enabled")) == 1 ? true : false);
			// category_id is read as an int and turned into text, so a stored 5 becomes "5".
			String category = eventListCursor.getInt(eventListCursor.getColumnIndex("category_id")) + "";

			eventDetailResponseObj.setCategory(category);
			eventDetailResponseObj.setEventDate(eventListCursor.getString(eventListCursor.getColumnIndex("event_date")));
			eventDetailResponseObj.setHeaderImage(eventListCursor.getString(eventListCursor.getColumnIndex("header_image")));
			eventDetailResponseObj.setLiked(eventListCursor.getInt(eventListCursor.getColumnIndex("liked")) == 1 ? true : false);
			eventDetailResponseObj.setLikeLink(eventListCursor.getString(eventListCursor.getColumnIndex("like_link")));
			eventDetailResponseObj.setThumbnailImage(eventListCursor.getString(eventListCursor.getColumnIndex("thumbnail_image")));
			eventDetailResponseObj.setTotalLikes(eventListCursor.getString(eventListCursor.getColumnIndex("total_likes")));

			eventDetailResponseObj.setStartTime(eventListCursor.getString(eventListCursor.getColumnIndex("start_time")));
			eventDetailResponseObj.setEndTime(eventListCursor.getString(eventListCursor.getColumnIndex("end_time")));
			eventDetailResponseObj.setStartDateTime(eventListCursor.getString(eventListCursor.getColumnIndex("start_date_time")));
			eventDetailResponseObj.setEndDateTime(eventListCursor.getString(eventListCursor.getColumnIndex("end_date_time")));
			eventDetailResponseObj.setLocName(eventListCursor.getString(eventListCursor.getColumnIndex("loc_name")));
			eventDetailResponseObj.setLocAddress(eventListCursor.getString(eventListCursor.getColumnIndex("loc_address")));
		}

		// The cursor is closed whether or not a row was found.
		if (eventListCursor != null && !eventListCursor.isClosed()) {
			eventListCursor.close();
		}

		return eventDetailResponseObj;
	}

	/**
	 * Rebuilds EventsData objects for the given ids, in the order of eventIdArrayList, from the
	 * events data table. categoryIdList must be non-null. An empty list searches every event row;
	 * otherwise only rows whose category_id is in the list are searched. An id with no row in the
	 * searched set is skipped, so a category filter drops events of other categories from the
	 * page.
	 */
	public List<EventsData> getEventList(Context aContext, List<String> eventIdArrayList, List<String> categoryIdList) {

		Cursor eventListCursor;
		List<EventsData> eventList = new ArrayList<EventsData>();

		if (!categoryIdList.isEmpty()) {
			// Builds the selection by plain concatenation, with the values unquoted and comma
			// separated. Categories 3 and 7 give category_id IN (3, 7); a single category 4 gives
			// category_id IN (4).
			String categoryIdListQuery = "category_id IN (";
			int i = 0;
			for (String category_id : categoryIdList) {
				categoryIdListQuery = categoryIdListQuery + category_id;
				// i is the position of the current element, so the separator goes after every
				// element except the last.
				if (i != categoryIdList.size() - 1) {
					categoryIdListQuery = categoryIdListQuery + ", ";
				}
				i++;
			}
			categoryIdListQuery = categoryIdListQuery + ")";
			MHSMELog.d("category query:::" + categoryIdListQuery);
			eventListCursor = aContext.getContentResolver().query(EVENTS_DATA_URI, null, categoryIdListQuery, null, null);
		} else
			eventListCursor = aContext.getContentResolver().query(EVENTS_DATA_URI, null, null, null, null);

		// The count check keeps the do-while from reading an empty cursor.
		if (eventListCursor != null && eventListCursor.getCount() > 0) {
			// For each requested id the whole cursor is scanned from the start. The scan does not
			// stop at a match, so two stored rows with the same eventId are both added.
			for (String eventId : eventIdArrayList) {
				eventListCursor.moveToFirst();
				do {
					if (eventId.equals(eventListCursor.getString(eventListCursor.getColumnIndex("eventId")))) {
						EventsData eventData = new EventsData();
						eventData.setEventId(eventListCursor.getString(eventListCursor.getColumnIndex("eventId")));
						eventData.setArticleLink(eventListCursor.getString(eventListCursor.getColumnIndex("link")));

						eventData.setEventTitle(eventListCursor.getString(eventListCursor.getColumnIndex("title")));
						eventData.setAuthor(eventListCursor.getString(eventListCursor.getColumnIndex("author")));
						eventData.setBody(eventListCursor.getString(eventListCursor.getColumnIndex("body")));
						String category = eventListCursor.getInt(eventListCursor.getColumnIndex("category_id")) + "";
						eventData.setCategory(category);
						eventData.setEffectiveDate(eventListCursor.getString(eventListCursor.getColumnIndex("effective_date")));
						eventData.setEventDate(eventListCursor.getString(eventListCursor.getColumnIndex("event_date")));
						// enabled is read as text, matching populateEventData, which stores it as
						// the getter returns it.
						eventData.setEnabled(eventListCursor.getString(eventListCursor.getColumnIndex("enabled")));
						eventData.setHeaderImage(eventListCursor.getString(eventListCursor.getColumnIndex("header_image")));
						eventData.setLiked(eventListCursor.getInt(eventListCursor.getColumnIndex("liked")) == 1 ? true : false);
						eventData.setLikeLink(eventListCursor.getString(eventListCursor.getColumnIndex("like_link")));
						eventData.setThumbnailImage(eventListCursor.getString(eventListCursor.getColumnIndex("thumbnail_image")));
						eventData.setTotalLikes(eventListCursor.getInt(eventListCursor.getColumnIndex("total_likes")));
						eventData.setStartTime(eventListCursor.getString(eventListCursor.getColumnIndex("start_time")));
						eventData.setEndTime(eventListCursor.getString(eventListCursor.getColumnIndex("end_time")));
						eventData.setStartDateTime(eventListCursor.getString(eventListCursor.getColumnIndex("start_date_time")));
						eventData.setEndDateTime(eventListCursor.getString(eventListCursor.getColumnIndex("end_date_time")));
						eventData.setLocName(eventListCursor.getString(eventListCursor.getColumnIndex("loc_name")));
						eventData.setLocAddress(eventListCursor.getString(eventListCursor.getColumnIndex("loc_address")));

						eventList.add(eventData);
					}

				} while (eventListCursor.moveToNext());
			}

		}

		if (eventListCursor != null && !eventListCursor.isClosed()) {
			eventListCursor.close();
		}

		return eventList;
	}

	/**
	 * Method to get event list for an event type
	 * 
	 * @param aContext
	 *            Application context
	 * @param eventType
	 *            Type of an event
	 * @param categoryIdList
	 *            List of category IDs
	 * @return EventsResponse
	 */
	public EventsResponse getEventsResponse(Context aContext, String eventType, List<String> categoryIdList) {

		// eventType is matched against event_type. When no row is stored, a fresh EventsResponse is
		// returned with no paging values and no events set.
		EventsResponse eventsResponseObj = new EventsResponse();
		Cursor eventResponseCursor = aContext.getContentResolver().query(EVENT_RESPONSE_URI, null, "event_type=?",
				new String[] { String.valueOf(eventType) }, null);

		if (eventResponseCursor != null && eventResponseCursor.moveToFirst()) {

			// Paging values come straight from the stored row that saveEventResponse wrote for
			// this type.
			eventsResponseObj.setPageNumber(eventResponseCursor.getInt(eventResponseCursor.getColumnIndex("page_no")));
			eventsResponseObj.setPageSize(eventResponseCursor.getInt(eventResponseCursor.getColumnIndex("page_size")));
			eventsResponseObj.setTotalPages(eventResponseCursor.getInt(eventResponseCursor.getColumnIndex("total_pages")));
			eventsResponseObj.setTotalRecords(eventResponseCursor.getInt(eventResponseCursor.getColumnIndex("total_records")));

			// event_ids holds the JSON array written by saveEventResponse. getEventList resolves
			// those ids against the events table and applies the category filter, so the returned
			// events can be fewer than the stored ids.
			Type collectionType = new TypeToken<ArrayList<String>>() {
			}.getType();
			String eventIdsArrayText = eventResponseCursor.getString(eventResponseCursor.getColumnIndex("event_ids"));
			Gson gson = new Gson();

			ArrayList<String> eventIdList = gson.fromJson(eventIdsArrayText, collectionType);

			List<EventsData> eventList = getEventList(aContext, eventIdList, categoryIdList);
			eventsResponseObj.setEvents(eventList);

		}

		if (eventResponseCursor != null && !eventResponseCursor.isClosed()) {
			eventResponseCursor.close();
		}

		return eventsResponseObj;
	}

	/**
	 * Only rows of filterType are searched. Results follow the order of filterIdList, and ids
	 * without a stored row are skipped.
	 */
	public List<FilterDataItem> getFilterData(Context aContext, List<String> filterIdList, String filterType){

		Cursor filterListCursor;
		List<FilterDataItem> filterList = new ArrayList<FilterDataItem>();
		// The query reads only rows of this filterType, so identical item ids under other types
		// are never matched.
		filterListCursor = aContext.getContentResolver().query(NEWS_FILTER_DATA_URI, null, "filter_type=?",
				new String[] { String.valueOf(filterType) }, null);

		// The count check keeps the do-while from reading an empty cursor.
		if (filterListCursor != null && filterListCursor.getCount() > 0) {
			for (String filterId : filterIdList) {
				filterListCursor.moveToFirst();
				do {
					// Each requested id rescans the full cursor, so the cost is ids times rows of
					// this type. A duplicate id in filterIdList is added once per occurrence.
					if (filterId.equals(filterListCursor.getString(filterListCursor.getColumnIndex("item_id")))) {
						FilterDataItem filterData = new FilterDataItem();
						filterData.setItemId(filterListCursor.getString(filterListCursor.getColumnIndex("item_id")));
						filterData.setTitle(filterListCursor.getString(filterListCursor.getColumnIndex("title")));
						filterData.setMetadata(filterListCursor.getString(filterListCursor.getColumnIndex("metdata")));
						filterList.add(filterData);
					}

				} while (filterListCursor.moveToNext());
			}

		}

		if (filterListCursor != null && !filterListCursor.isClosed()) {
			filterListCursor.close();
		}

		return filterList;
	}
	
	/**
	 * Method to get filter list for a filter type
	 * 
	 * @param aContext
	 *            Application context
	 * @param filterType
	 *            Type of the filter
	 * @return Response
	 */
	public FilterResponse.Response getFilterResponse(Context aContext, String filterType) {

		// Response is an inner class, so an outer FilterResponse is created only to construct it.
		// Only the inner bean is returned.
		FilterResponse response=new FilterResponse();
		FilterResponse.Response filterResponseBean = response.new Response();
		
		Cursor filterResponseCursor = aContext.getContentResolver().query(NEWS_FILTER_URI, null, "filter_type=?",
				new String[] { String.valueOf(filterType) }, null);

		// With no stored row the bean comes back with nothing set; it is never null.
		if (filterResponseCursor != null && filterResponseCursor.moveToFirst()) {

			// Paging values are read with getString and passed to the Response setters as text.
			filterResponseBean.setPageNumber(filterResponseCursor.getString(filterResponseCursor.getColumnIndex("page_no")));
			filterResponseBean.setPageCount(filterResponseCursor.getString(filterResponseCursor.getColumnIndex("page_count")));
			filterResponseBean.setPageSize(filterResponseCursor.getString(filterResponseCursor.getColumnIndex("page_size")));
			

			Type collectionType = new TypeToken<ArrayList<String>>() {
			}.getType();
			// news_filter_data_ids is the JSON id array saved by saveFilterResponse. getFilterData
			// resolves it against rows of the same filterType and keeps that order.
			String filterIdsArrayText = filterResponseCursor.getString(filterResponseCursor.getColumnIndex("news_filter_data_ids"));
			Gson gson = new Gson();

			ArrayList<String> filterIdList = gson.fromJson(filterIdsArrayText, collectionType);

			List<FilterDataItem> filterList = getFilterData(aContext, filterIdList, filterType);
			filterResponseBean.setFilterItemList(filterList);

		}

		if (filterResponseCursor != null && !filterResponseCursor.isClosed()) {
			filterResponseCursor.close();
		}

		return filterResponseBean;
	}
	
	/**
	 * Method to get news detail for an article ID
	 * 
	 * @param context
	 *            Application context
	 * @param articleId
	 *            Article ID
	 * @return NewsDetailResponse
	 */
	public NewsDetailResponse getNewsDetails(Context context, String articleId) {

		// Null when there is no details row for articleId.
		NewsDetailResponse newsDetailResponseObj = null;

		Cursor newsListCursor = context.getContentResolver().query(NEWS_DETAILS_URI, null, "articleId=?",
				new String[] { String.valueOf(articleId) }, null);

		if (newsListCursor != null && newsListCursor.moveToFirst()) {
			newsDetailResponseObj = new NewsDetailResponse();
			
			// articleId is read as an int here; getNewsList reads the list table's articleId as a
			// string.
			newsDetailResponseObj.setArticleId(newsListCursor.getInt(newsListCursor.getColumnIndex("articleId")));
			newsDetailResponseObj.setLink(newsListCursor.getString(newsListCursor.getColumnIndex("link")));
		

			newsDetailResponseObj.setTitle(newsListCursor.getString(newsListCursor.getColumnIndex("title")));
			newsDetailResponseObj.setAuthor(newsListCursor.getString(newsListCursor.getColumnIndex("author")));
			newsDetailResponseObj.setBody(newsListCursor.getString(newsListCursor.getColumnIndex("body")));
			newsDetailResponseObj.setBookmarked(newsListCursor.getInt(newsListCursor.getColumnIndex("bookmarked")) == 1 ? true : false);
			newsDetailResponseObj.setBookmarkLink(newsListCursor.getString(newsListCursor.getColumnIndex("bookmark_link")));
			// A stored category_id of 12 comes back as the text 12.
			String categoryID = newsListCursor.getInt(newsListCursor.getColumnIndex("category_id")) + "";

			newsDetailResponseObj.setCategoryId(categoryID);
			newsDetailResponseObj.setEffectiveDate(newsListCursor.getString(newsListCursor.getColumnIndex("effective_date")));
			
			newsDetailResponseObj.setEndDate( newsListCursor.getString(newsListCursor.getColumnIndex("end_date")));
		
			
			// populateNewsDetailContentValue stored facilities as a JSON array, and it is parsed
			// back into ArrayList<String> here.
			Type collectionType = new TypeToken<ArrayList<String>>() {
			}.getType();
			String facilitiesText = newsListCursor.getString(newsListCursor.getColumnIndex("facilities"));
			Gson gson = new Gson();

			newsDetailResponseObj.setFacilities(gson.fromJson(facilitiesText, collectionType));
			
			newsDetailResponseObj.setHeaderImage(newsListCursor.getString(newsListCursor.getColumnIndex("header_image")));
			newsDetailResponseObj.setLiked(newsListCursor.getInt(newsListCursor.getColumnIndex("liked")) == 1 ? true : false);
			newsDetailResponseObj.setLikeLink(newsListCursor.getString(newsListCursor.getColumnIndex("like_link")));
			newsDetailResponseObj.setThumbnailImage(newsListCursor.getString(newsListCursor.getColumnIndex("thumbnail_image")));
			newsDetailResponseObj.setTotalBookmarks(newsListCursor.getString(newsListCursor.getColumnIndex("total_bookmarks")));
			newsDetailResponseObj.setTotalLikes(newsListCursor.getString(newsListCursor.getColumnIndex("total_likes")));

		
		}
		
		if (newsListCursor != null && !newsListCursor.isClosed()) {
			newsListCursor.close();
		}
		
		return newsDetailResponseObj;
	}

	/**
	 * News counterpart of getEventList. It returns NewsData for articleIdArrayList in that order,
	 * limited to category_id values in categoryIdList when that list is non-empty, and skips ids
	 * that are not found. categoryIdList must be non-null because isEmpty is called on it.
	 */
	public List<NewsData> getNewsList(Context aContext, List<String> articleIdArrayList, List<String> categoryIdList) {

		List<NewsData> newsDataArray = new ArrayList<NewsData>();
		Cursor newsListCursor;
		
		if (!categoryIdList.isEmpty()) {
			

			// Same unquoted IN list as getEventList: categories 2 and 9 give category_id IN (2,
			// 9).
			String categoryIdListQuery = "category_id IN (";
			int i = 0;
			for (String category_id : categoryIdList) {
				categoryIdListQuery = categoryIdListQuery + category_id;
				if (i != categoryIdList.size() - 1) {
					categoryIdListQuery = categoryIdListQuery + ", ";
				}
				i++;
			}
			categoryIdListQuery = categoryIdListQuery + ")";
			MHSMELog.d("category query:::" + categoryIdListQuery);
			newsListCursor = aContext.getContentResolver().query(NEWS_DATA_URI, null, categoryIdListQuery, null, null);

		} 
		else
			newsListCursor = aContext.getContentResolver().query(NEWS_DATA_URI, null, null, null, null);

		if (newsListCursor != null && newsListCursor.getCount() > 0) {

			for (String articleId : articleIdArrayList) {

				// Rewinds before each requested id. The scan runs to the end even after a match,
				// so duplicate stored rows are all returned.
				newsListCursor.moveToFirst();
				do {

					if (articleId.equals(newsListCursor.getString(newsListCursor.getColumnIndex("articleId")))) {
						NewsData newsData = new NewsData();
						newsData.setArticleID(newsListCursor.getString(newsListCursor.getColumnIndex("articleId")));
						newsData.setArticleLink(newsListCursor.getString(newsListCursor.getColumnIndex("link")));

						newsData.setArticleTitle(newsListCursor.getString(newsListCursor.getColumnIndex("title")));
						newsData.setAuthor(newsListCursor.getString(newsListCursor.getColumnIndex("author")));
						newsData.setBody(newsListCursor.getString(newsListCursor.getColumnIndex("body")));
						newsData.setBookmarked(newsListCursor.getInt(newsListCursor.getColumnIndex("bookmarked")) == 1 ? true : false);
						newsData.setBookmarkLink(newsListCursor.getString(newsListCursor.getColumnIndex("bookmark_link")));
						String category = newsListCursor.getInt(newsListCursor.getColumnIndex("category_id")) + "";

						newsData.setCategory(category);
						newsData.setEffectiveDate(newsListCursor.getString(newsListCursor.getColumnIndex("effective_date")));
						
						newsData.setEndDate( newsListCursor.getString(newsListCursor.getColumnIndex("end_date")));
						// facilities is copied as raw text; only the details table parses it as
						// JSON.
						newsData.setFacilities( newsListCursor.getString(newsListCursor.getColumnIndex("facilities")));
						newsData.setHeaderImage(newsListCursor.getString(newsListCursor.getColumnIndex("header_image")));
						newsData.setLiked(newsListCursor.getInt(newsListCursor.getColumnIndex("liked")) == 1 ? true : false);
						newsData.setLikeLink(newsListCursor.getString(newsListCursor.getColumnIndex("like_link")));
						newsData.setThumbnailImage(newsListCursor.getString(newsListCursor.getColumnIndex("thumbnail_image")));
						newsData.setTotalBookmarks(newsListCursor.getString(newsListCursor.getColumnIndex("total_bookmarks")));
						newsData.setTotalLikes(newsListCursor.getString(newsListCursor.getColumnIndex("total_likes")));

						newsDataArray.add(newsData);
					}

				} while (newsListCursor.moveToNext());
			}
		}

		if (newsListCursor != null && !newsListCursor.isClosed()) {
			newsListCursor.close();
		}

		return newsDataArray;
	}

	/**
	 * Reads the stored paging row for newsType and fills the articles by resolving its JSON id
	 * list through getNewsList with the category filter. With no stored row an empty NewsResponse
	 * is returned, never null.
	 */
	public NewsResponse getNewsResponse(Context aContext, String newsType, List<String> categoryIdList) {

		NewsResponse newsResponseObj = new NewsResponse();

		Cursor newsResponseCursor = aContext.getContentResolver().query(NEWS_RESPONSE_URI, null, "news_type=?",
				new String[] { String.valueOf(newsType) }, null);

		if (newsResponseCursor != null && newsResponseCursor.moveToFirst()) {

			newsResponseObj.setPageNumber(newsResponseCursor.getInt(newsResponseCursor.getColumnIndex("page_no")));
			newsResponseObj.setPageSize(newsResponseCursor.getInt(newsResponseCursor.getColumnIndex("page_size")));
			newsResponseObj.setTotalPages(newsResponseCursor.getInt(newsResponseCursor.getColumnIndex("total_pages")));
			newsResponseObj.setTotalRecords(newsResponseCursor.getInt(newsResponseCursor.getColumnIndex("total_records")));

			Type collectionType = new TypeToken<ArrayList<String>>() {
			}.getType();
			String articleIdsArrayText = newsResponseCursor.getString(newsResponseCursor.getColumnIndex("news_article_ids"));
			Gson gson = new Gson();

			// The TypeToken lets Gson yield an ArrayList<String>, so ["3","8"] becomes a
			// two-element list of ids.
			ArrayList<String> articleIdList = gson.fromJson(articleIdsArrayText, collectionType);

			List<NewsData> articleList = getNewsList(aContext, articleIdList, categoryIdList);
			newsResponseObj.setArticles(articleList);

		}

		if (newsResponseCursor != null && !newsResponseCursor.isClosed()) {
			newsResponseCursor.close();
		}

		return newsResponseObj;
	}

	/**
	 * Get List of Others Apps Data
	 * 
	 * @param aContext
	 * @return List<OtherAppDataItem>
	 */
	public List<OtherAppDataItem> getOtherAppsData(Context aContext) {
		List<OtherAppDataItem> mOtherAppDataList = new ArrayList<OtherAppDataItem>();
		// The query has no selection, so every stored app row is read in provider order.
		Cursor mOtherAppsDataCursor = aContext.getContentResolver().query(OTHER_APPS_DATA_URI, null, null, null, null);
		// On an empty cursor moveToFirst fails and isAfterLast is true, so the loop runs zero
		// times and an empty list comes back.
		mOtherAppsDataCursor.moveToFirst();
		// Every column, favorite included, is mapped as text, in the form saveOtherAppsData wrote
		// it.
		while (!mOtherAppsDataCursor.isAfterLast()) {
			OtherAppDataItem aOtherAppsDataItem = new OtherAppDataItem();
			aOtherAppsDataItem.setItemId(mOtherAppsDataCursor.getString(mOtherAppsDataCursor.getColumnIndex("item_id")));
			aOtherAppsDataItem.setTitle(mOtherAppsDataCursor.getString(mOtherAppsDataCursor.getColumnIndex("title")));
			aOtherAppsDataItem.setDescription(mOtherAppsDataCursor.getString(mOtherAppsDataCursor.getColumnIndex("description")));
			aOtherAppsDataItem.setCategoryId(mOtherAppsDataCursor.getString(mOtherAppsDataCursor.getColumnIndex("category_id")));
			aOtherAppsDataItem.setSubCategoryId(mOtherAppsDataCursor.getString(mOtherAppsDataCursor.getColumnIndex("sub_category_id")));
			aOtherAppsDataItem.setAppType(mOtherAppsDataCursor.getString(mOtherAppsDataCursor.getColumnIndex("app_type")));
			aOtherAppsDataItem.setAndroidLink(mOtherAppsDataCursor.getString(mOtherAppsDataCursor.getColumnIndex("android_link")));
			aOtherAppsDataItem.setIosLink(mOtherAppsDataCursor.getString(mOtherAppsDataCursor.getColumnIndex("ios_link")));
			aOtherAppsDataItem.setIcon(mOtherAppsDataCursor.getString(mOtherAppsDataCursor.getColumnIndex("icon")));
			aOtherAppsDataItem.setFavorite(mOtherAppsDataCursor.getString(mOtherAppsDataCursor.getColumnIndex("favorite")));
			mOtherAppDataList.add(aOtherAppsDataItem);
			mOtherAppsDataCursor.moveToNext();
		}

		if (!mOtherAppsDataCursor.isClosed()) {
			mOtherAppsDataCursor.close();
		}

		return mOtherAppDataList;
	}

	/**
	 * Get list Saved Events Detail
	 * 
	 * @param aContext
	 * @return List<String> Saved Event Id's
	 */
	public List<String> getSavedEventDetailsList(Context aContext) {

		// Collects the eventId of every stored event details row, in provider order, as strings.
		Cursor eventListCursor = aContext.getContentResolver().query(EVENTS_DETAILS_URI, null, null, null, null);
		List<String> mEventIdList = new ArrayList<String>();

		// The count check is needed because the do-while reads the first row before testing.
		if (eventListCursor != null && eventListCursor.getCount() > 0) {
			eventListCursor.moveToFirst();
			do {
				mEventIdList.add(eventListCursor.getString(eventListCursor.getColumnIndex("eventId")));
			} while (eventListCursor.moveToNext());
		}

		if (eventListCursor != null && !eventListCursor.isClosed()) {
			eventListCursor.close();
		}

		return mEventIdList;
	}

	/**
	 * Get list Saved News Detail
	 * 
	 * @param aContext
	 * @return List<String> Saved News Id's
	 */
	public List<String> getSavedNewsDetailsList(Context aContext) {

		// Collects the articleId of every stored news details row, in provider order.
		Cursor newsListCursor = aContext.getContentResolver().query(NEWS_DETAILS_URI, null, null, null, null);
		List<String> mNewsIdList = new ArrayList<String>();

		if (newsListCursor != null && newsListCursor.getCount() > 0) {
			newsListCursor.moveToFirst();
			do {
				mNewsIdList.add(newsListCursor.getString(newsListCursor.getColumnIndex("articleId")));
			} while (newsListCursor.moveToNext());

		}

		if (newsListCursor != null && !newsListCursor.isClosed()) {
			newsListCursor.close();
		}

		return mNewsIdList;
	}

	/**
	 * Saves Event Detail in the DB.
	 */
	public void saveEventDetails(Context context, EventDetailResponse eventDetailObj) {

		if (eventDetailObj != null) {

			// Deleting any row with the same eventId before inserting keeps repeated saves of one
			// event from piling up rows, so getEventDetails reads a single current row.
			context.getContentResolver().delete(DBConstant.EVENTS_DETAILS_URI,
					"eventId=?", new String[] { String.valueOf(eventDetailObj.getEventId()) });

			ContentValues eventContentValues = populateEventDetailsToContentValues(eventDetailObj);
			context.getContentResolver().insert(DBConstant.EVENTS_DETAILS_URI, eventContentValues);
		}

	}

	/**
	 * Saves Event Response in the DB.
	 */
	public void saveEventResponse(Context context, EventsResponse eventobj, String eventType) {

		// eventType is logged before the null check, so it is logged even when nothing is saved.
		MHSMELog.d("newsType:::" + eventType+ "::::Category:::");
		if (eventobj != null) {

			// Replaces the response row for eventType: the old row is deleted here and a new one
			// is inserted at the end. Event rows themselves are upserted, not deleted, so several
			// types can share them.
			context.getContentResolver().delete(DBConstant.EVENT_RESPONSE_URI, "event_type=?",
					new String[] { String.valueOf(eventType) });
			ContentValues eventResContentValues = new ContentValues();
			eventResContentValues.put("page_no", eventobj.getPageNumber());
			eventResContentValues.put("page_size", eventobj.getPageSize());
			eventResContentValues.put("total_pages", eventobj.getTotalPages());
			eventResContentValues.put("total_records", eventobj.getTotalRecords());
			eventResContentValues.put("event_type", eventType);
			eventResContentValues.put("event_category_type", "");
			// Saving the events first yields their ids in server order, and getEventList later
			// reproduces that order. Example: events 12 and 15 are stored as the JSON text
			// ["12","15"]; null or empty events give [].
			List<String> eventIdList = saveEventListData(context, eventobj.getEvents());
			Gson gson = new Gson();
			String eventIdListString = gson.toJson(eventIdList);

			eventResContentValues.put("event_ids", eventIdListString);

			context.getContentResolver().insert(DBConstant.EVENT_RESPONSE_URI, eventResContentValues);
		}
	}
	
	
	/**
	 * Stores a filter list response for filterType. The old paging row for the type is deleted,
	 * the items are upserted into the filter data table scoped to that type, and a new row holds
	 * the paging values with the item ids as a JSON array. A null response changes nothing.
	 */
	public void saveFilterResponse(Context context, FilterResponse.Response filterResponse, String filterType) {
		MHSMELog.d("Save Filter Response :::" +filterType);
		if (filterResponse != null) {

			context.getContentResolver().delete(DBConstant.NEWS_FILTER_URI, "filter_type=?",
					new String[] { String.valueOf(filterType) });
			ContentValues filterResContentValues = new ContentValues();
			filterResContentValues.put("page_no", filterResponse.getPageNumber());
			filterResContentValues.put("page_size", filterResponse.getPageSize());
			filterResContentValues.put("page_count", filterResponse.getPageCount());
			filterResContentValues.put("filter_type", filterType);
			// filterItemList is read as a field directly. A null or empty list makes
			// saveFilterResponseData return an empty list, which is stored as [].
			List<String> filterIdList = saveFilterResponseData(context, filterResponse.filterItemList, filterType);
			Gson gson = new Gson();
			String filterIdListString = gson.toJson(filterIdList);

			filterResContentValues.put("news_filter_data_ids", filterIdListString);

			context.getContentResolver().insert(DBConstant.NEWS_FILTER_URI, filterResContentValues);
		}
		
	}
	


	/**
	 * Saves News Detail in the DB.
	 */
	public void saveNewsDetails(Context aContext, NewsDetailResponse newsDetailResponse) {

		if (newsDetailResponse != null) {
			// Delete then insert keeps a single details row per articleId across repeated saves.
			aContext.getContentResolver().delete(DBConstant.NEWS_DETAILS_URI,
					"articleId=?", new String[] { String.valueOf(newsDetailResponse.getArticleId()) });

			ContentValues newsContentValues = populateNewsDetailContentValue(newsDetailResponse);
			aContext.getContentResolver().insert(DBConstant.NEWS_DETAILS_URI, newsContentValues);
		}
	}

	/**
	 * Saves News Response in the DB.
	 */
	public void saveNewsResponse(Context context, NewsResponse newsResponse, String newsType) {

		if (newsResponse != null) {

			// The previous response row for newsType is removed first, and a new row is inserted
			// after the articles are saved.
			context.getContentResolver().delete(DBConstant.NEWS_RESPONSE_URI, "news_type=?",
					new String[] { String.valueOf(newsType) });

			ContentValues newsResContentValues = new ContentValues();
			newsResContentValues.put("page_no", newsResponse.getPageNumber());
			newsResContentValues.put("page_size", newsResponse.getPageSize());
			newsResContentValues.put("total_pages", newsResponse.getTotalPages());
			newsResContentValues.put("total_records", newsResponse.getTotalRecords());
			newsResContentValues.put("news_type", newsType);
			newsResContentValues.put("news_category_type", "");

			// The articles are upserted before the response row is written, so the stored id list
			// refers to rows already present. Null or empty articles give [].
			List<String> articleIdList = saveNewsArticleData(context, newsResponse.getArticles());
			Gson gson = new Gson();
			String articleIdListString = gson.toJson(articleIdList);

			newsResContentValues.put("news_article_ids", articleIdListString);

			context.getContentResolver().insert(DBConstant.NEWS_RESPONSE_URI, newsResContentValues);
		}
	}

	/**
	 * Saves Other Apps Data in the DB.
	 * 
	 * @param aContext
	 * @param mOtherAppsDataList
	 */
	public void saveOtherAppsData(Context aContext, List<OtherAppDataItem> mOtherAppsDataList) {
		// Remove Other Apps data already stored.
		aContext.getContentResolver().delete(DBConstant.OTHER_APPS_DATA_URI, null, null);
		// mOtherAppsDataList must be non-null for the for-each. An empty list leaves the table
		// empty after the delete above. Each item is inserted in its own call, in list order.
		for (OtherAppDataItem aOtherAppsData : mOtherAppsDataList) {
			ContentValues otherAppContentValues = new ContentValues();
			otherAppContentValues.put("item_id", aOtherAppsData.getItemId());
			otherAppContentValues.put("title", aOtherAppsData.getTitle());
			otherAppContentValues.put("description", aOtherAppsData.getDescription());
			otherAppContentValues.put("category_id", aOtherAppsData.getCategoryId());
			otherAppContentValues.put("sub_category_id", aOtherAppsData.getSubCategoryId());
			otherAppContentValues.put("app_type", aOtherAppsData.getAppType());
			otherAppContentValues.put("android_link", aOtherAppsData.getAndroidLink());
			otherAppContentValues.put("ios_link", aOtherAppsData.getIosLink());
			otherAppContentValues.put("icon", aOtherAppsData.getIcon());
			otherAppContentValues.put("favorite", aOtherAppsData.getFavorite());
			aContext.getContentResolver().insert(DBConstant.OTHER_APPS_DATA_URI, otherAppContentValues);
		}
	}

	/**
	 * Update a news data in the DB.
	 */
	public void updateANewsArticle(Context context, NewsData newsArticle) {

		if (newsArticle != null) {

			// Only an existing row with the same articleId is rewritten. Unlike saveNewsResponse
			// this never inserts, so an unknown id matches no row.
			ContentValues anArticleDetails = populateNewsData(newsArticle);
			String articleID = newsArticle.getArticleID();
			context.getContentResolver().update(DBConstant.NEWS_DATA_URI, anArticleDetails, "articleId=?",
					new String[] { String.valueOf(articleID) });
		}
	}
	
	public void updateANewsDetailArticle(Context aContext, NewsDetailResponse newsDetailsResponse){
		
		
		if(newsDetailsResponse!=null){
		// Rewrites the stored details row, including the JSON facilities. Unlike saveNewsDetails
		// it does no delete or insert, so it only affects a row already saved.
		ContentValues anArticleDetails = populateNewsDetailContentValue(newsDetailsResponse);
		int articleID = newsDetailsResponse.getArticleId();
		aContext.getContentResolver().update(DBConstant.NEWS_DETAILS_URI, anArticleDetails, "articleId=?",
				new String[] { String.valueOf(articleID) });
		}
		
	}
	

	/**
	 * Update an event in the DB.
	 */
	public void updateAnEvent(Context context, EventsData eventData) {

		if (eventData != null) {

			// Only an existing events row with this eventId is rewritten, with all columns from
			// populateEventData; an unknown id matches no row.
			ContentValues anEventDetails = populateEventData(eventData);
			String eventId = eventData.getEventId();
			context.getContentResolver().update(DBConstant.EVENTS_DATA_URI, anEventDetails, "eventId=?",
					new String[] { String.valueOf(eventId) });
		}
	}

	public void updateEventDetails(Context context, EventDetailResponse eventDetailObj) {

		if (eventDetailObj != null) {
			// Uses the details mapping, so enabled is written as 1 or 0 and no effective_date
			// column is set. Only an already saved details row with this eventId changes.
			ContentValues eventContentValues = populateEventDetailsToContentValues(eventDetailObj);
			int eventId = eventDetailObj.getEventId();

			context.getContentResolver().update(DBConstant.EVENTS_DETAILS_URI, eventContentValues, "eventId=?",
					new String[] { String.valueOf(eventId) });

		}
	}
	

	/**
	 * Update Favorite Status of Other Apps.
	 * 
	 * @param aContext
	 * @param itemID
	 * @param favorite
	 */
	public void updateFavoriteField(Context aContext, String itemID, final String favorite) {
		// A null favorite is a no-op. Otherwise only the favorite column of rows with this item_id
		// changes, and String.valueOf turns a null itemID into the text null.
		if (favorite != null) {
			ContentValues anOtherAppFavorite = new ContentValues();
			anOtherAppFavorite.put("favorite", favorite);
			aContext.getContentResolver().update(DBConstant.OTHER_APPS_DATA_URI, anOtherAppFavorite, "item_id=?",
					new String[] { String.valueOf(itemID) });
		}
	}

}
