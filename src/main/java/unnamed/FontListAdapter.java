/*
 * Turns font asset paths into TextViews that show the sample "Abc" in each font, reusing a
 * passed-in view when there is one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * One cell per font asset, showing a sample in that font.
 */
public class FontListAdapter extends ArrayAdapter<String> {

    public FontListAdapter(Context context, String[] fontFiles) {
        super(context, 0, fontFiles);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused view must be a TextView, or the cast fails.
        TextView cell = convertView != null ? (TextView) convertView : new TextView(getContext());
        cell.setText("Abc");
        cell.setTextSize(22);
        cell.setTextColor(Color.WHITE);
        cell.setGravity(Gravity.CENTER);
        // A new Typeface is loaded from assets on every call. The item must be a path inside the
        // assets folder.
        cell.setTypeface(Typeface.createFromAsset(getContext().getAssets(), getItem(position)));
        return cell;
    }
}
