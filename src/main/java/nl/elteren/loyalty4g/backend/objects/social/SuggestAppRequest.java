/*
 * Suggests the app to one or more email addresses. getParams sends the addresses as a JSON array
 * under "users". parse reads how many invitations were sent and which addresses the server
 * reported as already existing, and stores both in public fields before the listener is notified.
 */
package nl.elteren.loyalty4g.backend.objects.social;

import java.util.ArrayList;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestAppRequest extends BaseMessage
{
	private ArrayList<String> mEmails;
	public int numberSent;
	public ArrayList<String> existingEmails = new ArrayList<String>();

	/**
	 * Sets only the endpoint. getParams needs the email list, which only the other two
	 * constructors fill.
	 */
	public SuggestAppRequest()
	{
		mUrl = URL_BASE + "user/suggest_app/email.json";
	}
	
	public SuggestAppRequest(ArrayList<String> data)
	{
		this();
		// The caller's list is kept rather than copied, so later changes to it alter what is sent.
		mEmails = data;
	}
	
	public SuggestAppRequest(String email)
	{
		this();
		mEmails = new ArrayList<String>();
		mEmails.add(email);
	}
	
	@Override
	public boolean parse(final JSONObject object, Comm.UpdateListener listener) throws JSONException
	{
		super.parse(object, listener);
		
		JSONObject jsonObject = getDataAsObject();
		
		numberSent = jsonObject.getInt("sent");
		
		JSONArray jsonArray = jsonObject.getJSONArray("exist");
		
		for(int i = 0; i < jsonArray.length(); i++)
		{
			// Addresses are appended, so parsing twice on one instance repeats entries.
			existingEmails.add(jsonArray.getString(i));
		}
		
		if(listener != null){
			listener.onUpdated();			
		}
		
		return true;
	}

	@Override
	public JSONObject getParams() 
	{
		JSONObject params = new JSONObject();
		
		JSONArray users = new JSONArray();
		
		for(String email : mEmails)
		{
			users.put(email);
		}
		
		try
		{
			params.put("users", users);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return params;
	}
}
