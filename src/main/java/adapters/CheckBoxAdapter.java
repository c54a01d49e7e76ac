/*
 * Shows a list of toggleable items, each with a text and a check image, and reports each toggle to
 * the hosting Activity. The constructor requires that Activity to implement Listener. Tapping a
 * row flips the item's checked flag in place, redraws the list, and then calls onCheckChanged with
 * the item's id and its new state. The Item objects are the caller's own, so the caller's list
 * reflects every toggle.
 */
package adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import general.Helpers;

import java.util.ArrayList;

import nl.sterrenburg.app.R;

public class CheckBoxAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final int textColor;
    ArrayList<Item> items;
    Listener listener;
    private final BitmapDrawable background;
    private final Bitmap checkedIcon;

    public CheckBoxAdapter(Activity activity, ArrayList<Item> items, int textColor, BitmapDrawable background, Bitmap checkedIcon) {
        inflater = activity.getLayoutInflater();

        // Checking here makes a wrong host fail with IllegalArgumentException at construction
        // time, rather than with a ClassCastException.
        if (!(activity instanceof Listener)) {
            throw new IllegalArgumentException("activity needs to implement " + Listener.class.getSimpleName());
        }

        listener = (Listener) activity;
        this.items = items;
        this.textColor = textColor;
        this.background = background;
        this.checkedIcon = checkedIcon;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Item getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.default_list_item_checkbox, parent, false);

            holder = new ViewHolder();
            holder.backgroundLayout = (FrameLayout) convertView.findViewById(R.id.background);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.name.setTextColor(textColor);
            holder.checkbox = (ImageView) convertView.findViewById(R.id.checkbox);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Item item = items.get(position);
        holder.name.setText(item.text);

        // A new click listener is attached on every bind and replaces the one from the view's
        // previous position, so a tap always toggles the item that is currently shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the redraw and the callback, so both see the new
                // state. For example, tapping the unchecked item with id 7 redraws it with
                // checkedIcon and then calls onCheckChanged(7, true).
                item.checked = !item.checked;
                notifyDataSetChanged();
                listener.onCheckChanged(item.id, item.checked);
            }
        });

        // Passing null clears the image, so a reused row that last showed a checked item does not
        // keep a stale tick.
        holder.checkbox.setImageBitmap(item.checked ? checkedIcon : null);

        // The background frame may be absent from the layout. When it is present, the background
        // is set again on every bind.
        if (holder.backgroundLayout != null) {
            Helpers.setBackground(holder.backgroundLayout, background);
        }

        return convertView;
    }

    class ViewHolder {
        FrameLayout backgroundLayout;
        TextView name;
        ImageView checkbox;
    }

    /**
     * Implemented by the Activity passed to the constructor. It receives the item's id and its
     * state after each tap.
     */
    public interface Listener {
        public void onCheckChanged(int id, boolean checked);
    }

    /**
     * id is only handed back to Listener. checked is changed in place by the adapter when the row
     * is tapped.
     */
    public static class Item {
        public int id;
        public String text;
        public boolean checked;
    }
}
