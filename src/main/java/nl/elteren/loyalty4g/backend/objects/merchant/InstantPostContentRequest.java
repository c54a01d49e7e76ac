/*
 * Creates a retailer content post on the server. The constructor stores every field and fixes the
 * endpoint, getParams wraps the fields in a "contentData" object for the request body, and parse
 * notifies the listener only when the reply succeeds.
 */
package nl.elteren.loyalty4g.backend.objects.merchant;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class InstantPostContentRequest extends BaseMessage {

    private String title;
    private String description;
    private String photo;
    private String startDate;
    private String endDate;
    private String type;
    private int authorId;
    private boolean published;


    public InstantPostContentRequest(String title, String description, String photo,
                                     String startDate, String endDate, String type,
                                     int authorId, boolean published){
        this.title = title;
        this.description = description;
        this.photo = photo;
        this.startDate = startDate;
        this.endDate = endDate;
        this.type = type;
        this.authorId = authorId;
        this.published = published;
        mUrl = URL_BASE + "retailer/create_content.json";
    }

    public boolean parse(JSONObject obj, Comm.UpdateListener updateListener) throws JSONException {
        boolean res = super.parse(obj, updateListener);
        // The listener fires only when the base parse returned true and the status it set equals
        // 1; otherwise the caller learns the outcome from the returned flag alone.
        if (status == 1 && res && updateListener != null){
            updateListener.onUpdated();
        }
        return res;
    }

    public JSONObject getParams(){
        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        try{
            // A null String field leaves its key out of the body, because org.json's put removes a
            // key when it is given a null value.
            data.put("title", title);
            data.put("description", description);
            data.put("photo", photo);
            data.put("startDate", startDate);
            data.put("endDate", endDate);
            data.put("type", type);
            data.put("authorId", authorId);
            data.put("published", published);
            // The body has the shape {"contentData": {"title": ..., "published": true}}. A
            // JSONException is printed, and the object built so far is still returned.
            jsonObject.put("contentData", data);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return jsonObject;
    }
}
