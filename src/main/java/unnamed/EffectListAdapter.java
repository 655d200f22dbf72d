/*
 * Adapts EffectItem objects to cells built in code rather than inflated from a layout.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One cell per effect: its thumbnail above its name.
 */
public class EffectListAdapter extends ArrayAdapter<EffectItem> {

    public EffectListAdapter(Context context, ArrayList<EffectItem> effectItems) {
        // Resource id 0 is passed because getView is overridden and never inflates anything.
        super(context, 0, effectItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is built on every call and convertView is ignored, so no cell is reused.
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        // The padding is in raw pixels and is not scaled by density.
        cell.setPadding(8, 4, 8, 4);
        ImageView thumb = new ImageView(getContext());
        thumb.setImageResource(getItem(position).getDrawableId());
        TextView name = new TextView(getContext());
        name.setText(getItem(position).getName());
        name.setTextColor(Color.WHITE);
        cell.addView(thumb);
        cell.addView(name);
        return cell;
    }
}
