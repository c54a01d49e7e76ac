package adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import nl.sterrenburg.app.R;

/**
 * Legend of a pie chart: one row per slice, its text led by a square in the slice's colour.
 */
public class PieLegendAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final int textColor;
    private final List<String> items;
    private final int[] colors;

    /**
     * colors are the chart's slice colours. Like the chart, the legend reuses them in order when
     * there are more items than colours.
     */
    public PieLegendAdapter(Context context, int textColor, List<String> items, int[] colors) {
        inflater = LayoutInflater.from(context);
        this.textColor = textColor;
        this.items = items;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.poll_list_item, parent, false);

            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.text.setTextColor(textColor);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The colour square is as high as the text, with half that as the gap before the text.
        int size = (int) holder.text.getTextSize();
        ColorDrawable colorSquare = new ColorDrawable(colors[position % colors.length]);
        colorSquare.setBounds(0, 0, size, size);
        holder.text.setCompoundDrawables(colorSquare, null, null, null);
        holder.text.setCompoundDrawablePadding(size / 2);
        holder.text.setText(items.get(position));

        return convertView;
    }

    class ViewHolder {
        public TextView text;
    }
}
