/*
 * Pages through the reviews of a content item, five at a time. getParams builds each page request
 * from the content id, review id, type and a cursor. parse appends the page to a growing list and
 * records its size, so moreItemsAvailable can tell whether another page may follow. clear empties
 * the list so the next request starts again from the first page.
 */
package nl.elteren.loyalty4g.backend.objects.social;

import java.util.ArrayList;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetReviewsRequest extends BaseMessage 
{
	public static class Review
	{
		public int reviewScore;
		public String date, text, title;
		
		public int authorId;
		public String authorName, authorPic;
	}
	
	private static final int FETCH_LIMIT = 5;
	
	private String mIndex;
	private int mContentId;
	private int mReviewId;
	private String mType;
	private ArrayList<Review> mReviews;
	private int mNrOfItemsFetched;
	
	public GetReviewsRequest(int contentId, int reviewId, String type)
	{
		mUrl = URL_BASE + "loyalty/user/reviews/for/content.json";
		
		mIndex = "0";
		mReviews = new ArrayList<GetReviewsRequest.Review>();
		mNrOfItemsFetched = 0;
		
		mContentId = contentId;
		mReviewId = reviewId;
		mType = type;
	}
	
	public void clear()
	{
		mIndex = "0";
		mNrOfItemsFetched = 0;
		mReviews.clear();
	}
	
	public ArrayList<Review> getItems()
	{
		// Returns the live list, which later parses keep growing and clear empties.
		return mReviews;
	}
	
	@Override
	public boolean parse(JSONObject object, Comm.UpdateListener listener)
			throws JSONException 
	{
		super.parse(object, listener);
		
		final JSONArray array = getDataAsObject().getJSONArray("userReviews");
		
		// Remembered for moreItemsAvailable. A review missing its author or a required field makes
		// this throw before the listener is notified.
		mNrOfItemsFetched = array.length();
		
		for(int i = 0; i < mNrOfItemsFetched; i++)
		{
			final JSONObject review = array.getJSONObject(i);
            final JSONObject author = review.getJSONObject("author");
            
            Review reviewObject = new Review();
            
            reviewObject.reviewScore = review.getInt("review_score");
            reviewObject.date = review.getString("date");
            reviewObject.text = review.getString("review_text");
            reviewObject.title = review.getString("review_title");
            
            reviewObject.authorId = author.getInt("id");
            reviewObject.authorName = author.getString("name");
            // A missing picture gives an empty string instead of an exception.
            reviewObject.authorPic = author.optString("picture");
            
            mReviews.add(reviewObject);
		}
		
		if(listener != null)
		{
			listener.onUpdated();
		}
		
		return true;
	}

	@Override
	public JSONObject getParams() 
	{
		JSONObject params = new JSONObject();
		try
		{
			params.put("id", mContentId);
			params.put("idReview", mReviewId);
			params.put("type", mType);
			
			int size = mReviews.size();
			
			String index;
			
			// The cursor is "0" for the first page and otherwise the date of the last review held,
			// so the server continues after it. parse must have appended the previous page before
			// getParams is called for the next one.
			if(size == 0)
			{
				index = "0";
			}else{
				index = mReviews.get(size - 1).date;
			}
			
			params.put("index", index);
			params.put("limit", FETCH_LIMIT);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return params;
	}
	
	public boolean moreItemsAvailable()
	{
		// True only when the last page was full. For example, 12 reviews arrive as pages of 5, 5
		// and 2, so this is true after the first two pages and false after the third. An exact
		// multiple such as 10 needs one more, empty fetch before it turns false.
		return mNrOfItemsFetched == FETCH_LIMIT;
	}

}
