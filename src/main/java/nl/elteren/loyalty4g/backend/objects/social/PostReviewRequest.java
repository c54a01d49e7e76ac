/*
 * Submits a review of a content item: its title, its text, and a score passed as a string.
 * getParams sends these with the content id and a review id, under the same "id" and "idReview"
 * keys that GetReviewsRequest uses. parse ignores the reply beyond the base parse and returns true
 * after notifying the listener.
 */
package nl.elteren.loyalty4g.backend.objects.social;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class PostReviewRequest extends BaseMessage 
{
	private int mContentId, mReviewId;
	private String mReviewTitle, mReviewText, mReviewScore;

	public PostReviewRequest(int contentId, int reviewId, String reviewTitle,
			String reviewText, String userscore) 
	{
		mUrl = URL_BASE + "loyalty/user/review/for/content.json";
		
		mContentId = contentId;
		mReviewId = reviewId;
		mReviewTitle = reviewTitle;
		mReviewText = reviewText;
		mReviewScore = userscore;
	}

	@Override
	public boolean parse(JSONObject object, Comm.UpdateListener listener)
			throws JSONException 
	{
		super.parse(object, listener);
		
		if(listener != null){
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
			params.put("reviewTitle", mReviewTitle);
			params.put("reviewText", mReviewText);
			// The score is sent as the string given, with no conversion or range check here.
			params.put("reviewScore", mReviewScore);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return params;
	}
	
}
