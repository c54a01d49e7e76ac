/*
 * Sends a user's chosen answer for a survey. The constructor fixes the endpoint and the two ids,
 * getParams serialises them, and parse notifies the listener once the reply has passed through the
 * base parsing.
 */
package nl.elteren.loyalty4g.backend.objects.polls;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerPollRequest extends BaseMessage
{
	private int mSurveyId, mAnswerId;

	public AnswerPollRequest(int surveyId, int answerId)
	{
		mUrl = URL_BASE + "loyalty/user/survey.json";
		
		mSurveyId = surveyId;
		mAnswerId = answerId;
	}
	
	@Override
	public boolean parse(final JSONObject object, Comm.UpdateListener listener) throws JSONException
	{
		// The base result is not checked, so this returns true and notifies the listener whatever
		// the base parse reports.
		super.parse(object, listener);
		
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
			params.put("idSurvey", mSurveyId);
			params.put("surveyAnswerId", mAnswerId);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return params;
	}
}
