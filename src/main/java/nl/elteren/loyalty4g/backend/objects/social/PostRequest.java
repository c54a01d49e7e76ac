/*
 * Posts a message about a content item to the given networks, optionally with email addresses. The
 * shorter constructor leaves the email null, and getParams then leaves out the emailAddresses key.
 * parse only runs the base parse and notifies the listener.
 */
package nl.elteren.loyalty4g.backend.objects.social;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class PostRequest extends BaseMessage
{
	private String mMessage, mNetworks;
	private int mContentId;
	private String mEmail;
	
	public PostRequest(String message, String networks, int contentId)
	{
		mUrl = URL_BASE + "social/post.json";
		
		mMessage = message;
		mNetworks = networks;
		mContentId = contentId;
	}
	
	/**
	 * Chains to the three-argument constructor so the endpoint and shared fields are set first.
	 */
	public PostRequest(String message, String networks, int contentId, String email)
	{
		this(message, networks, contentId);
		mEmail = email;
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
			params.put("message", mMessage);
			params.put("network", mNetworks);
			params.put("contentId", mContentId);
			
			// The key is left out entirely rather than sent with a null value.
			if(mEmail != null)
				params.put("emailAddresses", mEmail);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return params;
	}
}
