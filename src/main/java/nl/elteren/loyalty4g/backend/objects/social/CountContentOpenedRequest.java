/*
 * Reports that a content item was viewed, sending only its id. The reply is not read beyond the
 * base parse, and the listener is notified and true returned whatever that parse reports.
 */
package nl.elteren.loyalty4g.backend.objects.social;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class CountContentOpenedRequest extends BaseMessage
{
	public int mContentId;
	
	public CountContentOpenedRequest(int contentId)
	{
		mUrl = URL_BASE + "loyalty/view_content.json";
		
		mContentId = contentId;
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
			// The content id is the whole payload.
			params.put("id", mContentId);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return params;
	}
}
