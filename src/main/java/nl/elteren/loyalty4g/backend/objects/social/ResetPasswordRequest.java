/*
 * Asks the server to issue a new password for the given email address. getParams sends just the
 * email, and parse notifies the listener and returns true whatever the base parse reports.
 */
package nl.elteren.loyalty4g.backend.objects.social;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordRequest extends BaseMessage
{
	public String mEmail;

	public ResetPasswordRequest(String email)
	{
		mUrl = URL_BASE + "user/get_new_password.json";
		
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
			params.put("email", mEmail);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return params;
	}
}
