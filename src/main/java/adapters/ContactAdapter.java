/*
 * Shows contacts as rows with an image, a name, an address, a postcode-and-city line and a fixed
 * arrow. Colours, background and arrow are applied once, when a row is inflated, and the views are
 * cached in a ViewHolder tag. Each bind loads the image from its URL through Glide and sets the
 * three text lines from an Item.
 */
package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import general.Helpers;

import java.io.Serializable;
import java.util.ArrayList;

import nl.sterrenburg.app.R;

public class ContactAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ArrayList<Item> contacts;
    private final BitmapDrawable background;
    private final Bitmap arrowIcon;
    /**
     * Used for the name line only. addressColor is used for both the address line and the
     * postcode-and-city line.
     */
    private final int nameColor;
    private final int addressColor;

    public ContactAdapter(Context context, ArrayList<Item> contacts, BitmapDrawable background, Bitmap arrowIcon, int nameColor, int addressColor) {
        inflater = LayoutInflater.from(context);

        this.contacts = contacts;
        this.background = background;
        this.arrowIcon = arrowIcon;
        this.nameColor = nameColor;
        this.addressColor = addressColor;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Item for the position typed as Object, so callers must cast it.
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows can only be told apart by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Everything that is the same for all rows is set only here, on first inflate.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contact_item, parent, false);

            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.name.setTextColor(nameColor);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.address.setTextColor(addressColor);
            holder.zipCity = (TextView) convertView.findViewById(R.id.zip_city);
            holder.zipCity.setTextColor(addressColor);
            holder.background = (LinearLayout) convertView.findViewById(R.id.background);
            Helpers.setBackground(holder.background, background);
            holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
            holder.arrow.setImageBitmap(arrowIcon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Item item = contacts.get(position);

        // Glide replaces any earlier load into the same ImageView, so a reused row does not end up
        // with the previous contact's image.
        Glide.with(convertView.getContext()).load(item.imageURL).into(holder.image);
        holder.name.setText(item.name);
        holder.address.setText(item.address);
        holder.zipCity.setText(item.zipAndCity);

        return convertView;
    }

    class ViewHolder {
        ImageView image;
        TextView name;
        TextView address;
        TextView zipCity;
        LinearLayout background;
        ImageView arrow;
    }

    /**
     * Holds the display text for one row. Postcode and city are stored already joined.
     */
    public static class Item implements Serializable {
        public String imageURL;
        public String name;
        public String address;
        public String zipAndCity;

        public Item(String imageURL, String name, String address, String zip, String city) {
            this.imageURL = imageURL;
            this.name = name;
            this.address = address;
            // Joined with one space; a postcode of "1234" and a city of "Town" give "1234 Town". A
            // null part appears as the text "null".
            zipAndCity = zip + " " + city;
        }
    }
}
