/*
 * Array adapter for string lists that forces black text on a white background in both the normal
 * rows and the drop-down rows, and gives the drop-down rows 10 pixels of padding. Both overrides
 * let ArrayAdapter inflate or reuse the row and only restyle the result.
 */
package pk.gov.valletia.oilandenergydepartment.helper;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class ArrayAdapterListView extends ArrayAdapter<String> {

    public ArrayAdapterListView(Context context, int textViewResourceId, String[] objects) {
        super(context, textViewResourceId, objects);
    }

    public ArrayAdapterListView(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
    }

    @Override
    public TextView getDropDownView(int position, View convertView, ViewGroup parent) {
        // The cast requires the layout resource given to the constructor to have a TextView as its
        // root; any other root throws ClassCastException here.
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        if (view != null) {
            // setPadding takes raw pixels, so the 10 is not scaled for screen density.
            view.setPadding(10, 10, 10, 10);
            view.setTextColor(Color.parseColor("#000000"));
            view.setBackgroundColor(Color.WHITE);
        }
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
          /// Cast the list view, each individual item is a text view.
        View rowView = super.getView(position, convertView, parent);
        // The same TextView root is assumed here, and the same colours are applied, so recycled
        // rows are restyled each time they are shown.
        if (rowView != null) {
            ((TextView) rowView).setTextColor(Color.parseColor("#000000"));
            ((TextView) rowView).setBackgroundColor(Color.WHITE);
        }
        return rowView;
    }
}
