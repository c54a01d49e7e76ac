/*
 * Reads a user's notification settings per category from JSON, mapping each of eleven required
 * string keys to a NOTIFICATION_TYPE through parseValue; toString turns each value back into its
 * wire string.
 */
package nl.elteren.loyalty4g.backend.objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Notification {
	public NOTIFICATION_TYPE mCheckin;
	public NOTIFICATION_TYPE mGift;
	public NOTIFICATION_TYPE mPoll;
	public NOTIFICATION_TYPE mNewsletter;
	public NOTIFICATION_TYPE mPromotion;
	public NOTIFICATION_TYPE mSuggestion;
	public NOTIFICATION_TYPE mPurchase;
	public NOTIFICATION_TYPE mFeed;
	public NOTIFICATION_TYPE mMessages;
	public NOTIFICATION_TYPE mNewsflash;
	public NOTIFICATION_TYPE mDiscount;

	/**
	 * Fields are set in order, so a missing key (JSONException) or an unknown value
	 * (IllegalArgumentException) leaves earlier fields updated and later ones unchanged.
	 */
	public void parse(JSONObject data) throws JSONException {
		this.mCheckin = this.parseValue( data.getString("checkin"));
		this.mGift = this.parseValue( data.getString("gift"));
		this.mPoll = this.parseValue( data.getString("poll"));
		this.mNewsletter = this.parseValue( data.getString("newsletter"));
		this.mPromotion = this.parseValue( data.getString("promotion"));
		this.mSuggestion = this.parseValue( data.getString("suggestion"));
		this.mPurchase = this.parseValue( data.getString("purchase"));
		this.mFeed = this.parseValue( data.getString("feed"));
		this.mMessages = this.parseValue( data.getString("messages"));
		this.mNewsflash = this.parseValue( data.getString("newsflash"));
		this.mDiscount = this.parseValue( data.getString("discount"));
	}
	
	/**
	 * Only these four exact lowercase strings are accepted.
	 */
	private NOTIFICATION_TYPE parseValue(String p){
		if( p.equals("none") ) return NOTIFICATION_TYPE.NONE;
		if( p.equals("email-only") ) return NOTIFICATION_TYPE.EMAIL;
		if( p.equals("push-only") ) return NOTIFICATION_TYPE.PUSH;
		if( p.equals("all") ) return NOTIFICATION_TYPE.ALL;
		throw new IllegalArgumentException();
	}
	
	public static enum NOTIFICATION_TYPE {
		NONE, EMAIL, PUSH, ALL;
		/**
		 * Inverse of parseValue, e.g. EMAIL gives email-only, so a parsed value prints as the
		 * string it came from.
		 */
		public String toString(){
			return this == NONE ? "none" : (this == EMAIL) ? "email-only" : (this == PUSH) ? "push-only" : (this == ALL) ? "all" : null;
		}
	};
}
