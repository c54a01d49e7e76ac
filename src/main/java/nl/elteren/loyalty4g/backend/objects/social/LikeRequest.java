/*
 * Sends the user's like flag for a content item, with the content id passed as a string. The reply
 * only goes through the base parse, after which the listener is notified and true returned
 * regardless of its outcome.
 */
package nl.elteren.loyalty4g.backend.objects.social;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeRequest extends BaseMessage
{
	private String mContentId;
	private boolean mLikes;

	public LikeRequest(String contentId, boolean likes)
	{
		mUrl = URL_BASE + "social/like.json";
		
		mContentId = contentId;
		mLikes = likes;
	}
	
	@Override
	public boolean parse(final JSONObject object, Comm.UpdateListener listener) throws JSONException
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
			params.put("contentId", mContentId);
			// The boolean is sent as it is, under the "like" key.
			params.put("like", mLikes);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return params;
	}
}
