/*
 * Fetches one survey by id and turns the reply into the question text, its list of answers, and a
 * map from answer id to how many responses each received. getParams sends only the id, and parse
 * fills the three public fields, so they hold meaningful values only after a successful parse.
 */
package nl.elteren.loyalty4g.backend.objects.polls;

import java.util.ArrayList;
import java.util.HashMap;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;
import nl.elteren.loyalty4g.backend.objects.LoyaltyTasks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPollRequest extends BaseMessage
{
	public static class SurveyResponse
	{
		int answerID;
		int count;
		
		public SurveyResponse(int aAnswerID, int aCount)
		{
			answerID = aAnswerID;
			count = aCount;
		}
	}
	
	/**
	 * Maps answer id to response count. An answer nobody picked may have no key at all, and if an
	 * id repeats in the reply the last count wins.
	 */
	public HashMap<Integer, Integer> responseMap = new HashMap<Integer, Integer>();
	public ArrayList<LoyaltyTasks.Item.PollInfo.Poll.Answer> answerList = new ArrayList<LoyaltyTasks.Item.PollInfo.Poll.Answer>();
	public String question;
	
	private int mId;
	
	public GetPollRequest(int id)
	{
		mUrl = URL_BASE + "loyalty/survey.json";
		
		mId = id;
	}
	
	@Override
	public boolean parse(final JSONObject object, Comm.UpdateListener listener) throws JSONException
	{
		// When the base parse fails, no field is filled and the listener is not called.
		if(!super.parse(object, listener))
		{
			return false;
		}
		
		final JSONObject json = getDataAsObject();
		
		JSONArray jsonResponses = json.getJSONArray("surveyResponses");
		
		JSONObject jsonSurvey = json.getJSONObject("survey");
		
		question = jsonSurvey.getString("question");
		
        JSONArray jsonAnswers = jsonSurvey.getJSONArray("answers");
        
        // Answers are appended, so calling parse twice on one instance doubles the list.
        for(int i = 0; i < jsonAnswers.length(); i++)
        {
        	JSONObject jsonItem = jsonAnswers.getJSONObject(i);
        	answerList.add(new LoyaltyTasks.Item.PollInfo.Poll.Answer(jsonItem));
        }
        
        for(int i = 0; i < jsonResponses.length(); i++)
        {
        	JSONObject response = jsonResponses.getJSONObject(i);
        	responseMap.put(response.getInt("survey_awnswer_id"), response.getInt("survey_response_count"));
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
		try
		{
			params.put("id", mId);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return params;
	}

}
