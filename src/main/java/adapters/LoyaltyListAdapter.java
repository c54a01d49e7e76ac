/*
 * Shows key/value rows. Positions listed in defaultTypePositions use a read-only layout, and all
 * other positions use an editable one. Two view types make the list reuse each layout only for
 * rows of its own kind. When an editable row loses focus, its text is compared with the item's
 * stored value and, if it differs, passed to ChangeListener with the position. The adapter does
 * not store the edit itself; setItemValue writes a value and redraws.
 */
package adapters;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import general.Helpers;

import java.util.ArrayList;
import java.util.List;

import nl.sterrenburg.app.R;

public class LoyaltyListAdapter extends BaseAdapter {
    /**
     * Copied from the int array into a list so contains can test a position. Duplicate entries are
     * harmless.
     */
    private final ArrayList<Integer> defaultTypePositions;
    private final Context context;
    private final LayoutInflater inflater;
    private final ChangeListener changeListener;
    private final int textColor;
    List<Item> items;
    private BitmapDrawable background;

    public LoyaltyListAdapter(Context context, BitmapDrawable background, LoyaltyListAdapter.ChangeListener changeListener, List<LoyaltyListAdapter.Item> items, int textColor, int[] defaultTypePositions) {
        this.defaultTypePositions = new ArrayList<>();
        this.context = context;
        this.background = background;
        this.changeListener = changeListener;

        inflater = LayoutInflater.from(context);
        this.items = items;
        this.textColor = textColor;

        for (int position : defaultTypePositions) {
            this.defaultTypePositions.add(position);
        }
    }

    /**
     * Position must be within items. The redraw rebinds every row, so any unsaved text in an edit
     * field is replaced by the stored values.
     */
    public void setItemValue(int position, String value) {
        items.get(position).value = value;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // 0 selects default_list_item (read-only) and 1 selects default_list_item_edit_text.
        return defaultTypePositions.contains(position) ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return, which is 2.
        return 2;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public LoyaltyListAdapter.Item getItem(int position) {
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
            // A reused view always has the same type as the position it is given, so the layout is
            // chosen only here.
            convertView = inflater.inflate((getItemViewType(position) == 0) ? R.layout.default_list_item : R.layout.default_list_item_edit_text, parent, false);

            holder = new ViewHolder();
            holder.background = (LinearLayout) convertView.findViewById(R.id.background);
            Helpers.setBackground(holder.background, background);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            // Found as TextView in both layouts. In the editable layout it is an EditText, which
            // is what the bind code below checks for.
            holder.value = (TextView) convertView.findViewById(R.id.value);
            holder.value.setTextColor(textColor);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A new focus listener is attached on every bind, so the position it captures is always
        // the row currently shown.
        if (holder.value instanceof EditText) {
            final ViewHolder viewHolder = holder;
            holder.value.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        String newString = viewHolder.value.getText().toString();
                        // For example, a stored value "abc" edited to "abcd" at position 3 calls
                        // onChange(v, 3, "abcd"), while leaving the field with "abc" calls
                        // nothing.
                        if (!newString.equals(items.get(position).value)) {
                            changeListener.onChange(v, position, newString);
                        }
                    }
                }
            });
        }

        LoyaltyListAdapter.Item item = items.get(position);
        holder.name.setText(item.key);
        // Rebinding overwrites the field with the stored value, which discards typing that
        // ChangeListener has not stored back into items.
        holder.value.setText(item.value);
        holder.value.setHint(item.valueHint);

        return convertView;
    }

    class ViewHolder {
        LinearLayout background;
        TextView name;
        TextView value;
    }

    /**
     * key is shown as the label, value as the text, and valueHint as the hint of the value field.
     */
    public static class Item {
        public String key;
        public String value;
        public String valueHint;
    }

    /**
     * Receives edits from editable rows. Storing the new value, for example through setItemValue,
     * is left to the implementer.
     */
    public interface ChangeListener {
        public void onChange(View v, int position, String newValue);
    }
}
