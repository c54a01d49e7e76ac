/*
 * Fetches one user's activity log by posting the user id. A plain Gson then maps the whole reply
 * onto Request, whose data map links a key to a task and its log entries. getItems turns that map
 * into (task title, entry count) pairs, so it can only be used after a successful parse.
 */
package nl.elteren.loyalty4g.backend.objects.merchant;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInteractions extends BaseMessage {

    public static final String TAG = "UserInteractions";

    public UserInteractions(int userId){
        mUrl = URL_BASE + "user/log.json";
        this.userId = userId;
    }

    @Override
    public boolean parse(JSONObject obj, Comm.UpdateListener updateListener) {
        try {
            super.parse(obj, updateListener);
        } catch (JSONException e) {
            if (updateListener != null) {
                updateListener.onError(e.getMessage());
            }
            e.printStackTrace();
            return false;
        }


        final Gson gson = new Gson();
        request  = gson.fromJson(obj.toString(), Request.class);

        if (updateListener != null) {
            updateListener.onUpdated();
        }
        return true;
    }

    @Override
    public JSONObject getParams(){
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public List<Pair<String, String>> getItems(){
        // request is null before parse, so calling this earlier throws. For example, a task with 3
        // log entries becomes the pair (its title, "3").
        Collection<UserInteraction> userInteractions = request.data.values();
        final List<Pair<String, String>> list = new ArrayList<Pair<String, String>>(userInteractions.size()); // first is title, second is number of log entries

        for (UserInteraction interaction : userInteractions) {
            list.add(new Pair<String, String>(interaction.task.title, Integer.toString(interaction.logList.size())));
        }

        return list;
    }

    private int userId;
    private Request request;

    class Request {
        @SerializedName("data")
        public Map<String, UserInteraction> data;
    }

    class UserInteraction {
        @SerializedName("task")
        public Task task;

        @SerializedName("log")
        public List<?> logList;
    }

    class Task {
        @SerializedName("title")
        public String title;
    }

}
