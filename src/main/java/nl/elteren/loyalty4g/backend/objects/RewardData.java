/*
 * Reward details mapped by Gson from snake_case JSON keys, or built locally through the
 * constructor. newUserPoints has no SerializedName, so Gson matches it by its field name. The
 * constructor sets no loyaltyPoints, leaving it 0.
 */
package nl.elteren.loyalty4g.backend.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class RewardData implements Serializable {

    @SerializedName("loyalty_points")
    public int loyaltyPoints;

    @SerializedName("action_text")
    public String actionText;

    @SerializedName("loyalty_task_media")
    public Map<String, List<String>> media;

    public int newUserPoints;

    public RewardData(String actionText, int reward, String photoId) {
        this.actionText = actionText;
        this.newUserPoints = reward;
        // Wraps the single photo id in a one-element list under a fixed "DONT_CARE" key, matching
        // the map shape Gson fills.
        this.media = new HashMap<>();
        List<String> media = new ArrayList<>();
        media.add(photoId);
        this.media.put("DONT_CARE", media);
    }
}
