/*
 * Holds the user's loyalty tasks, split into in-store and off-store lists, parsed from a JSON
 * response whose body comes from getDataAsObject. The raw JSON is kept in SimpleHTTPCache under
 * "LoyaltyTasks". The constructor re-parses that cached text without writing it back, while
 * parse(data, l) stores the text and then parses it. Each entry becomes an Item, and poll and
 * manualcheckin tasks carry extra parsed data. The counting helpers read the lists from the latest
 * parse, so they give 0 or -1 until one has run.
 */
package nl.elteren.loyalty4g.backend.objects;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.caching.SimpleHTTPCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoyaltyTasks extends BaseMessage {

	private static final String	TAG	= "LoyaltyTasks";
	private ArrayList<Item>		items;
	private ThreadLocal			allItems;
	private int					mTotalCount;
	private ArrayList<Item>		mInStore	= new ArrayList<Item>();
	private ArrayList<Item>		mOffStore	= new ArrayList<Item>();

	public LoyaltyTasks() {
		mUrl = URL_BASE + "loyalty/user/loyalty/tasks.json";
		String loyaltyTasksCache = SimpleHTTPCache.get("LoyaltyTasks");
		if(loyaltyTasksCache != null){
			try{
				// store is false so the text just read from the cache is not written back to it,
				// and no listener is notified.
				parse(new JSONObject(loyaltyTasksCache), null, false);
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Storage keys whose to-do counts getNotificationCount leaves out; a new list is built on each
	 * call.
	 */
	public static ArrayList<String> hideNotificationsFor(){
		ArrayList<String> items = new ArrayList<String>();
		items.add("checkin");
		items.add("reviewcontent");
		items.add("purchase");
		items.add("sharecontent");
		items.add("likecontent");
		items.add("commentcontent");
		items.add("tweetcontent");
		items.add("suggesttofriend");
		return items;
	}

	/**
	 * Gives the position in getAllItems order, in-store first, so with 3 in-store items the first
	 * off-store item is index 3; -1 when no key matches. Also overwrites the items field with that
	 * combined list.
	 */
	public int getItemIndex(String storageKey) {
		this.items = this.getAllItems();
		for(int i=0;i<this.items.size();i++){
			if(this.items.get(i).storageKey.equals(storageKey)){
				return i;
			}
		}
		return -1;
	}

	/**
	 * Searches only the off-store list, so an in-store task with this key gives 0.
	 */
	public int getCountFor(String string) {
		for( Item item : this.getOffstore()){
			if(item.storageKey.equals(string)){
				return item.toDoCount;
			}
		}
		return 0;
	}
	
	/**
	 * For example, checkin with 2 and poll with 1 gives 1, since checkin is hidden.
	 */
	public int getNotificationCount(){
		ArrayList<String> hiddenItems = LoyaltyTasks.hideNotificationsFor();
		
		int count = 0;
		for( Item item : this.getAllItems()){
			if( ! hiddenItems.contains(item.storageKey)){
				count += item.toDoCount;
			}
		}
		return count;
	}

	@Override
	public boolean parse(JSONObject data, Comm.UpdateListener l) {
		return parse(data, l, true);
	}
	
	/**
	 * With store true the raw text is cached before parsing, so it is stored even if parsing then
	 * fails. The result is always true; failures reach the caller only through l.onError.
	 */
	public boolean parse(JSONObject data, Comm.UpdateListener l, boolean store) {
		if(store)
			SimpleHTTPCache.store("LoyaltyTasks", data.toString());
		
		try {
			super.parse(data, l);
			JSONObject body = this.getDataAsObject();

			// Fresh lists replace the old ones, so lists handed out earlier by getInstore or
			// getOffstore keep the previous contents. If an entry throws, the items added before
			// it stay.
			mInStore = new ArrayList<Item>();
			mOffStore = new ArrayList<Item>();
			mTotalCount = 0;

			JSONArray inStoreJson = body.getJSONArray("in-store");
			for (int i = 0; i < inStoreJson.length(); i++) {
				Item item = new Item(inStoreJson.getJSONObject(i));
				mTotalCount += item.toDoCount;
				mInStore.add(item);
			}

			JSONArray offStoreJson = body.getJSONArray("off-store");
			for (int i = 0; i < offStoreJson.length(); i++) {
				Item item = new Item(offStoreJson.getJSONObject(i));
				mTotalCount += item.toDoCount;
				mOffStore.add(item);
			}

			if (l != null) {
				l.onUpdated();
			}
		} catch (JSONException e) {
			e.printStackTrace();

			if (l != null) {
				l.onError(e.getMessage());
			}
		}

		return true;
	}

	public ArrayList<Item> getInstore() {
		return mInStore;
	}

	public ArrayList<Item> getOffstore() {
		return mOffStore;
	}

	/**
	 * Returns a new combined list, in-store first; changing it leaves the stored lists untouched.
	 */
	public ArrayList<Item> getAllItems() {
		ArrayList<Item> items = new ArrayList<Item>(mInStore);
		items.addAll(mOffStore);
		return items;
	}

	/**
	 * One task from either list. Keys read with getX must exist or the constructor throws, which
	 * aborts the whole parse; to_do_count and the three media objects may be absent.
	 */
	public static class Item {
		public String				title, description, detailText, actionText, loyaltyTaskMedia, loyalty_task_description_media, loyaltyTaskIconMedia;
		public int					id, toDoCount, completedCount, loyaltyPoints, frequencyInSeconds;
		public boolean				userCanPerformTask;
		public List<LocationInfo>	locations;
		public String				storageKey;
		public PollInfo				pollInfo;

		public Item(JSONObject json) throws JSONException {
			this.id = json.getInt("id");
			this.completedCount = json.getInt("completed_count");
			this.toDoCount = json.has("to_do_count") ? json.getInt("to_do_count") : 0;
			this.title = json.getString("title");
			this.storageKey = json.getString("storage_key");
			if(this.storageKey.equals("manualcheckin")){
				Type listType = new TypeToken<List<LocationInfo>>(){}.getType();
				// Gson maps the extra_task_data array onto LocationInfo objects; for other keys
				// locations stays null.
				this.locations = new Gson().fromJson(json.getJSONArray("extra_task_data").toString(), listType);
			}
			this.description = json.getString("description");
			this.loyaltyPoints = json.getInt("loyalty_points");
			this.detailText = json.getString("detail_text");
			this.actionText = json.getString("action_text");
			
			if(json.has("loyalty_task_media")){
				this.loyaltyTaskMedia = BaseMessage.parseMedia(json.getJSONObject("loyalty_task_media"));
			}else{
				this.loyaltyTaskMedia = null;
			}
			if(json.has("loyalty_task_icon_media")){
				this.loyaltyTaskIconMedia = BaseMessage.parseMedia(json.getJSONObject("loyalty_task_icon_media"));
			}else{
				this.loyaltyTaskIconMedia = null;
			}
			
			if(json.has("loyalty_task_description_media")){
				this.loyalty_task_description_media = BaseMessage.parseMedia(json.getJSONObject("loyalty_task_description_media"));
			}else{
				this.loyalty_task_description_media = null;
			}
			this.userCanPerformTask = json.getBoolean("user_can_perform_task");
			this.frequencyInSeconds = json.getInt("frequency_in_seconds");
			
			// Here extra_task_data is an object: allUserPollsToAnswer lists open poll ids (empty
			// when absent) and allUserPolls holds every poll. A poll counts as answered when its
			// id is not open, e.g. open [3] with polls 3 and 5 puts 3 in unansweredPolls and 5 in
			// answeredPolls.
			if(this.storageKey.equals("poll")){
				JSONObject data = json.getJSONObject("extra_task_data");
				JSONArray unansweredPolls = data.has("allUserPollsToAnswer") ? data.getJSONArray("allUserPollsToAnswer") : new JSONArray();
				JSONArray allPolls = data.getJSONArray("allUserPolls");
				this.pollInfo = new PollInfo();
				//parse ids of unanswered polls
				int unansweredLen = unansweredPolls.length();
				this.pollInfo.unansweredPolls = new ArrayList<PollInfo.Poll>(unansweredLen);
				ArrayList<Integer> unansweredList = new ArrayList<Integer>(unansweredLen);
				for(int i=0;i<unansweredLen;i++){
					unansweredList.add(unansweredPolls.getInt(i));
				}
				//parse allPolls
				int len = allPolls.length();
				this.pollInfo.answeredPolls = new ArrayList<PollInfo.Poll>();
				for(int i=0;i<len;i++){
					JSONObject pollR = allPolls.getJSONObject(i);
					PollInfo.Poll poll = new PollInfo.Poll();
					poll.id = pollR.getInt("id");
					poll.startDate = pollR.getString("startDate");
					// endDate may be absent and then becomes an empty string.
					poll.endDate = pollR.optString("endDate");
					poll.question = pollR.getString("question");
					poll.answered = ! unansweredList.contains(poll.id);
					
					JSONArray answersR = pollR.getJSONArray("answers");
					int len_a = answersR.length();
					poll.answers = new ArrayList<PollInfo.Poll.Answer>(len_a);
					for(int j=0;j<len_a;j++){
						JSONObject answerR = answersR.getJSONObject(j);
						poll.answers.add(new PollInfo.Poll.Answer(answerR));
					}
					
					if(poll.answered){
						this.pollInfo.answeredPolls.add(poll);
					}else{
						this.pollInfo.unansweredPolls.add(poll);
					}
				}
			}
		}
		
		public static class PollInfo {
			ArrayList<Poll> unansweredPolls;
			ArrayList<Poll> answeredPolls;
			
			/**
			 * Unanswered polls come first, then answered ones.
			 */
			public ArrayList<Poll> getAllPolls(){
				ArrayList<Poll> result = new ArrayList<Poll>(this.unansweredPolls);
				result.addAll(this.answeredPolls);
				return result;
			}
			
			public static class Poll {
				public int id;
				public String startDate;
				public String endDate;
				public String question;
				public ArrayList<Answer> answers;
				public boolean answered;
				
				public static class Answer {
					public int id;
					public String text;
					public String answerIndex;
					
					/**
					 * Errors are printed and swallowed, leaving the failed field and those after
					 * it at 0 or null.
					 */
					public Answer(JSONObject json){
						try {
							this.id = json.getInt("id");
							this.text = json.getString("text");
							this.answerIndex = json.getString("answer_index");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
}
