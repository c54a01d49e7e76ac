/*
 * Shows poll answers as rows of plain text, one row per answer in the given list. A row is
 * inflated once with the shared background and text colour, and its TextView is cached in a
 * ViewHolder set as the view's tag. Each bind, including a bind of a reused view, only writes the
 * answer's text.
 */
package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import general.Helpers;

import java.util.ArrayList;

import nl.elteren.loyalty4g.backend.objects.LoyaltyTasks;
import nl.sterrenburg.app.R;

public class AnswerAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Kept by reference, so getCount and getView always read the caller's current list.
     */
    private final ArrayList<LoyaltyTasks.Item.PollInfo.Poll.Answer> answers;
    private final Drawable background;
    private final int textColor;
    @SuppressWarnings("UnusedDeclaration")
    private final Bitmap arrowIcon;

    public AnswerAdapter(Context context, ArrayList<LoyaltyTasks.Item.PollInfo.Poll.Answer> answers, Drawable background, int textColor, Bitmap arrowIcon) {
        inflater = LayoutInflater.from(context);
        this.answers = answers;
        this.background = background;
        this.textColor = textColor;
        this.arrowIcon = arrowIcon;
    }

    @Override
    public int getCount() {
        return answers.size();
    }

    @Override
    public LoyaltyTasks.Item.PollInfo.Poll.Answer getItem(int position) {
        return answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows can only be told apart by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Background and text colour are applied only on first inflate and stay on the view when
        // it is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.poll_list_item, parent, false);

            holder = new ViewHolder();
            Helpers.setBackground(convertView.findViewById(R.id.root_layout), background);
            holder.text = (TextView) convertView.findViewById(R.id.text);

            holder.text.setTextColor(textColor);

            convertView.setTag(holder);
        } else {
            // Views reach this branch only after the inflate branch has tagged them, so the cast
            // holds.
            holder = (ViewHolder) convertView.getTag();
        }

        LoyaltyTasks.Item.PollInfo.Poll.Answer answer = answers.get(position);

        // The text is set on every bind, which replaces whatever answer the reused view showed
        // before.
        holder.text.setText(answer.text);

        return convertView;
    }

    /**
     * Caches the row's TextView for reuse.
     */
    class ViewHolder {
        public TextView text;
    }
}
