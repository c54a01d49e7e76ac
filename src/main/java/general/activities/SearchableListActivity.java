package general.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Locale;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;

/**
 * Lets the user pick one entry of the "data" extra (an ArrayList of String). The entry equal to
 * the "set_selected" extra starts out checked. Text typed in the toolbar narrows the list to the
 * entries that contain it, ignoring case. The tapped entry is returned as the "choice" extra with
 * RESULT_OK; leaving with Back returns RESULT_CANCELED.
 */
public class SearchableListActivity extends LoyaltyActivity {
    private ArrayList<String> data;
    private String selected;
    /**
     * The entries on screen. The adapter holds this same list, so it is changed in place.
     */
    private final ArrayList<String> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_view);

        data = getIntent().getStringArrayListExtra("data");
        selected = getIntent().getStringExtra("set_selected");

        // Nothing here is loaded from the server, so there is nothing to pull down to refresh.
        mSwipeRefreshLayout.setEnabled(false);

        EditText searchField = new EditText(getSupportActionBar().getThemedContext());
        searchField.setSingleLine();
        searchField.setHint(android.R.string.search_go);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
        getSupportActionBar().setCustomView(searchField, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        listView = (ListView) findViewById(R.id.list_view);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, shown);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                result.putExtra("choice", shown.get(position));
                setResult(RESULT_OK, result);
                finish();
            }
        });

        filter("");
        // Opens with the selected entry in view.
        int selectedPosition = shown.indexOf(selected);
        if (selectedPosition >= 0) {
            listView.setSelection(selectedPosition);
        }
    }

    /**
     * Shows the entries of data that contain text, ignoring case, in their original order. An
     * empty text shows them all. The selected entry stays checked while it is shown.
     */
    private void filter(String text) {
        String query = text.toLowerCase(Locale.getDefault());
        shown.clear();
        for (String entry : data) {
            if (entry.toLowerCase(Locale.getDefault()).contains(query)) {
                shown.add(entry);
            }
        }
        adapter.notifyDataSetChanged();

        listView.clearChoices();
        int selectedPosition = shown.indexOf(selected);
        if (selectedPosition >= 0) {
            listView.setItemChecked(selectedPosition, true);
        }
    }
}
