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

public class CollectPointslistAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private final ArrayList<LoyaltyTasks.Item> items;
    private final Drawable background;
    private final int textColor;
    private final Bitmap arrowIcon;
    /**
     * Applied to the badge each time it is shown, rather than once at inflate.
     */
    private Drawable notificationBackground;
    /**
     * Keys of tasks whose badge stays hidden. They are matched with contains, that is, by equals.
     * The caller's list is kept by reference, so later changes to it take effect on the next
     * redraw.
     */
    private final ArrayList<String> storageKeys;

    public CollectPointslistAdapter(Context context, ArrayList<LoyaltyTasks.Item> items, Drawable background, int textColor, Bitmap arrowIcon, Drawable notificationBackground, ArrayList<String> storageKeys) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.background = background;
        this.textColor = textColor;
        this.arrowIcon = arrowIcon;
        this.notificationBackground = notificationBackground;
        this.storageKeys = storageKeys;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public LoyaltyTasks.Item getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows can only be told apart by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Background, arrow and text colour are the same for every row, so they are set only
            // when a row is first inflated.
            convertView = inflater.inflate(R.layout.collect_points_list_item, parent, false);

            holder = new ViewHolder();
            Helpers.setBackground(convertView.findViewById(R.id.root_layout), background);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.notification = (TextView) convertView.findViewById(R.id.notification);
            ((ImageView) convertView.findViewById(R.id.arrow)).setImageBitmap(arrowIcon);

            holder.text.setTextColor(textColor);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LoyaltyTasks.Item item = items.get(position);

        // Reloaded on every bind so a reused row does not keep the previous task's icon.
        Helpers.loadImageNoPlaceholder(item.loyaltyTaskIconMedia, holder.icon);
        holder.text.setText(item.title);

        if (!storageKeys.contains(item.storageKey) && item.toDoCount > 0) {
            Helpers.setBackground(holder.notification, notificationBackground);
            holder.notification.setText(Integer.toString(item.toDoCount));
            holder.notification.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the badge from the layout, so it takes no space.
            holder.notification.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the row's icon, title and badge views.
     */
    class ViewHolder {
        public ImageView icon;
        public TextView text;
        public TextView notification;
    }
}
