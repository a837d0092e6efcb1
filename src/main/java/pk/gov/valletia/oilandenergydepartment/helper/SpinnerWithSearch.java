/*
 * Shows a title above a grey value line; tapping the line opens a dialog with a search field over
 * a list of the items. Typing refilters the list by case-insensitive substring. Tapping an item or
 * Clear stores the choice, updates the line and calls the abstract onItemSelected, which is where
 * a subclass reacts, such as refilling the next level. customize sets the title and items;
 * repopulateData swaps the items and empties the choice without calling onItemSelected. An empty
 * selectedValue means nothing is chosen.
 */
package pk.gov.valletia.oilandenergydepartment.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A titled choice that starts with nothing chosen. A tap opens the items under a search field
 * that narrows them as one types; picking one, or Clear, calls onItemSelected.
 */
public abstract class SpinnerWithSearch extends LinearLayout {

    /**
     * Held by reference: repopulateData stores the caller's list itself, and every search rescans
     * it.
     */
    private ArrayList<String> items = new ArrayList<String>();
    private String title = "";
    /**
     * The empty string stands for no choice; getSelectedValue hands it back as is.
     */
    private String selectedValue = "";
    private TextView textViewTitle;
    private TextView textViewValue;

    public SpinnerWithSearch(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setPadding(10, 10, 10, 0);

        textViewTitle = new TextView(context);
        textViewValue = new TextView(context);
        textViewValue.setPadding(10, 10, 10, 10);
        textViewValue.setTextColor(Color.parseColor("#000000"));
        textViewValue.setBackgroundColor(Color.parseColor("#dddddd"));
        addView(textViewTitle);
        // Order matters: the title is child 0 and the value line child 1, which the tests tap
        // through getChildAt(1).
        addView(textViewValue);

        textViewValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showItems();
            }
        });
    }

    public abstract void onItemSelected();

    public void customize(ArrayList<String> items, String title) {
        this.title = title;
        textViewTitle.setText(title);
        repopulateData(items);
    }

    /**
     * Resets the choice silently: onItemSelected is not called, so nothing listening learns of it
     * from this call.
     */
    public void repopulateData(ArrayList<String> items) {
        this.items = items;
        selectedValue = "";
        // The placeholder is built from the title, so a title of "District" shows "Select
        // District".
        textViewValue.setText("Select " + title);
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    private void showItems() {
        final ArrayAdapterListView adapter = new ArrayAdapterListView(getContext(),
                android.R.layout.simple_list_item_1, new ArrayList<String>(items));
        EditText editTextSearch = new EditText(getContext());
        editTextSearch.setHint("Search");
        ListView listView = new ListView(getContext());
        listView.setAdapter(adapter);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(editTextSearch);
        layout.addView(listView);

        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setView(layout)
                .setNeutralButton("Clear", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Clear goes through select with "", so the placeholder comes back and
                        // onItemSelected still runs; ActivityFiltersTest shows this empties the
                        // levels below.
                        select("");
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed and lowercased, so "  MUL " matches "Multan"; an empty search matches
                // every item, since every string contains "".
                String search = s.toString().trim().toLowerCase();
                adapter.clear();
                for (String item : items) {
                    if (item.toLowerCase().contains(search)) {
                        adapter.add(item);
                    }
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the filtered adapter, not items, so the name is read from
                // the adapter.
                select(adapter.getItem(position));
                dialog.dismiss();
            }
        });
    }

    private void select(String value) {
        selectedValue = value;
        // An empty value brings back the placeholder instead of a blank line.
        textViewValue.setText(value.length() > 0 ? value : "Select " + title);
        onItemSelected();
    }
}
