/*
 * Creates a retailer news post on the server. The title, tagline, description and photo are sent
 * inside a "newsData" object, and parse notifies the listener only when the reply succeeds.
 */
package nl.elteren.loyalty4g.backend.objects.merchant;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class InstantPostNewsRequest extends BaseMessage {

    private String title;
    private String tagline;
    private String description;
    private String photo;


    public InstantPostNewsRequest(String title, String tagline, String description, String photo){
        this.title = title;
        this.tagline = tagline;
        this.description = description;
        this.photo = photo;
        mUrl = URL_BASE + "retailer/create_news.json";
    }

    public boolean parse(JSONObject obj, Comm.UpdateListener updateListener) throws JSONException {
        boolean res = super.parse(obj, updateListener);
        // The listener is called only when the base parse succeeded and status is 1; a failed or
        // rejected post gives no callback here.
        if (status == 1 && res && updateListener != null){
            updateListener.onUpdated();
        }
        return res;
    }

    public JSONObject getParams(){
        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        try{
            data.put("title", title);
            data.put("tagline", tagline);
            data.put("description", description);
            data.put("photo", photo);
            // The body looks like {"newsData": {"title": ..., "tagline": ..., "description": ...,
            // "photo": ...}}. Null fields are left out, and a JSONException still returns the
            // object built so far.
            jsonObject.put("newsData", data);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return jsonObject;
    }
}
