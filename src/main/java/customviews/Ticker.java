/*
 * Builds a horizontally scrolling ticker. Each addTickerItem call inflates one screen-wide item
 * with a title and like, share and comment counts, using icons and a text color read once from the
 * client configuration. startAnimation then widens the layout to fit every item and slides the
 * whole strip from one screen width to the right until it is fully off the left edge, repeating
 * forever. After reset, items must be added again before the next startAnimation.
 */
package customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;
import nl.sterrenburg.app.R;

public class Ticker extends LinearLayout {
    private LayoutInflater inflater;
    private Animation animation;
    private Bitmap likeIcon;
    private Bitmap shareIcon;
    private Bitmap commentIcon;
    private int textColor;
    private int configTextColor;
    /**
     * Width of one item in pixels; initResources sets it to the display width, so each item fills
     * the screen horizontally.
     */
    private int itemWidth = -1;

    public Ticker(Context context) {
        super(context);
        initResources(context);
    }

    public Ticker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    public Ticker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources(context);
    }

    /**
     * Shared by all three constructors; the three icons and the text color are fetched from the
     * client configuration here once and reused for every item.
     */
    private void initResources(Context context) {
        inflater = LayoutInflater.from(context);

        itemWidth = context.getResources().getDisplayMetrics().widthPixels;

        ClientConfigurations config = Comm.getInstance(context).getClientConfigurations();
        likeIcon = config.getMedia("ticker_like_icon");
        shareIcon = config.getMedia("ticker_share_icon");
        commentIcon = config.getMedia("ticker_comment_icon");
        configTextColor = config.getColor("ticker_text_color");
    }

    public void reset() {
        removeAllViews();
    }

    private void createAnimation() {
        // Moves from 1/n of its own width to -1 of its own width, where n is the child count.
        // Because startAnimation sets the width to n * itemWidth, the start offset is exactly one
        // item width. Example: 3 items on a 1080 px screen give a 3240 px strip that travels from
        // +1080 to -3240.
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f / getChildCount(), Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setRepeatCount(Animation.INFINITE);// animation repeat count
        // 1 is Animation.RESTART, so each cycle jumps back to the start position instead of
        // reversing.
        animation.setRepeatMode(1);
        // Duration grows with the item count: 3 items take 18000 ms per pass, which is 4320 px at
        // 240 px per second.
        animation.setDuration(getChildCount() * 6000);// animation duration
        animation.setInterpolator(new LinearInterpolator());
    }

    public int getCount() {
        return getChildCount();
    }

    public void addTickerItem(final String title, final int likeCount, final int shareCount, final int commentCount) {

        // Inflated against this layout without attaching, then added explicitly at the end; its
        // layout params are replaced with a fixed itemWidth width and full parent height.
        View view = inflater.inflate(R.layout.ticker_item, this, false);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                itemWidth,
                ViewGroup.LayoutParams.MATCH_PARENT));

        TextView titleTV = (TextView) view.findViewById(R.id.title);
        titleTV.setText(title);
        titleTV.setTextColor(configTextColor);

        ImageView likeIconIV = (ImageView) view.findViewById(R.id.like_icon);
        likeIconIV.setImageBitmap(likeIcon);
        TextView likeCountTV = (TextView) view.findViewById(R.id.like_count);
        likeCountTV.setTextColor(configTextColor);
        likeCountTV.setText(String.valueOf(likeCount));

        ImageView shareIconIV = (ImageView) view.findViewById(R.id.share_icon);
        shareIconIV.setImageBitmap(shareIcon);
        TextView shareCountTV = (TextView) view.findViewById(R.id.share_count);
        shareCountTV.setTextColor(configTextColor);
        shareCountTV.setText(String.valueOf(shareCount));

        ImageView commentIconIV = (ImageView) view.findViewById(R.id.comment_icon);
        commentIconIV.setImageBitmap(commentIcon);
        TextView commentCountTV = (TextView) view.findViewById(R.id.comment_count);
        commentCountTV.setTextColor(configTextColor);
        commentCountTV.setText(String.valueOf(commentCount));

        LinearLayout divider = (LinearLayout) view.findViewById(R.id.divider);
        divider.setBackgroundColor(configTextColor);

        addView(view);
    }

    public void startAnimation() {
        // Call this only after all items are added. The width here and the offset and duration in
        // createAnimation all use the current child count, so items added later fall outside the
        // strip until startAnimation runs again.
        setLayoutParams(new LinearLayout.LayoutParams(getChildCount() * itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));

        createAnimation();
        startAnimation(animation);
    }

    public void setTextColor(int color) {
        textColor = color;
    }

}
