/*
 * String adapter for spinners that sets black text on both the collapsed selection and the
 * drop-down rows, and pads the drop-down rows by 10 pixels. Unlike the list adapter, it leaves
 * backgrounds as the layout defines them.
 */
package pk.gov.valletia.oilandenergydepartment.helper;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class ArrayAdapterSpinner extends ArrayAdapter<String> {

    public ArrayAdapterSpinner(Context context, int textViewResourceId, String[] objects) {
        super(context, textViewResourceId, objects);
    }

    public ArrayAdapterSpinner(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
    }

    @Override
    public TextView getDropDownView(int position, View convertView, ViewGroup parent) {
        // The cast needs the constructor's layout resource to have a TextView root, or
        // ClassCastException is thrown.
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        if (view != null) {
            view.setPadding(10, 10, 10, 10);
            view.setTextColor(Color.parseColor("#000000"));
        }
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
          /// Cast the spinner collapsed item (the default look)
        View rowView = super.getView(position, convertView, parent);
        // Only the text colour changes, so the collapsed spinner keeps its own background.
        if (rowView != null) {
            ((TextView) rowView).setTextColor(Color.parseColor("#000000"));
        }
        return rowView;
    }
}
