/*
 * Binds a list of polls to rows of the collect-points row layout, showing each poll's question and
 * a status image. Rows are reused through the ViewHolder kept in each view's tag. The one-time
 * setup (background, hidden icon and badge, text colour) happens only when a row is inflated. Each
 * later bind sets just the question text and the status image, so anything that differs per poll
 * has to be set in the bind part of getView.
 */
package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import general.Helpers;

import java.util.ArrayList;

import nl.elteren.loyalty4g.backend.objects.LoyaltyTasks;
import nl.sterrenburg.app.R;

/**
 * Lists polls by their question. An answered poll shows the check mark where an open poll shows
 * the forward arrow.
 */
public class PollAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ArrayList<LoyaltyTasks.Item.PollInfo.Poll> polls;
    private final Drawable background;
    private final int textColor;
    private final Bitmap arrowIcon;
    private final Bitmap checkIcon;

    public PollAdapter(Context context, ArrayList<LoyaltyTasks.Item.PollInfo.Poll> polls, Drawable background, int textColor, Bitmap arrowIcon, Bitmap checkIcon) {
        inflater = LayoutInflater.from(context);
        this.polls = polls;
        this.background = background;
        this.textColor = textColor;
        this.arrowIcon = arrowIcon;
        this.checkIcon = checkIcon;
    }

    @Override
    public int getCount() {
        return polls.size();
    }

    @Override
    public LoyaltyTasks.Item.PollInfo.Poll getItem(int position) {
        return polls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The collect-points row layout is reused here. Its icon and badge views are hidden
            // below, and its arrow view carries the poll status.
            convertView = inflater.inflate(R.layout.collect_points_list_item, parent, false);

            holder = new ViewHolder();
            // Set only once per inflated row. The background is the same for every row and stays
            // on the view when it is reused.
            Helpers.setBackground(convertView.findViewById(R.id.root_layout), background);
            // Poll rows have neither a task icon nor a badge.
            convertView.findViewById(R.id.icon).setVisibility(View.GONE);
            convertView.findViewById(R.id.notification).setVisibility(View.GONE);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.text.setTextColor(textColor);
            // The layout's arrow view is kept as the status image, and each bind swaps its bitmap
            // by the poll's answered flag.
            holder.status = (ImageView) convertView.findViewById(R.id.arrow);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LoyaltyTasks.Item.PollInfo.Poll poll = polls.get(position);

        holder.text.setText(poll.question);
        // Set on every bind, so a reused row never keeps the image of the poll it showed before.
        holder.status.setImageBitmap(poll.answered ? checkIcon : arrowIcon);

        return convertView;
    }

    class ViewHolder {
        public TextView text;
        public ImageView status;
    }
}
