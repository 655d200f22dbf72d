/*
 * Turns drawable ids into square ImageViews, reusing a passed-in view when there is one.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import jsk.studio.dslrcamera.R;

/**
 * One image cell per sticker drawable id.
 */
public class StickerAdapter extends ArrayAdapter<Integer> {

    public StickerAdapter(Context context, ArrayList<Integer> stickerResIds) {
        super(context, 0, stickerResIds);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = convertView != null ? (ImageView) convertView : new ImageView(getContext());
        // The side length is the sticker_cell dimension converted to pixels, so every cell is
        // square.
        int size = getContext().getResources().getDimensionPixelSize(R.dimen.sticker_cell);
        // The params are of the AbsListView type, set again on every call, including on reused
        // cells.
        cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
        cell.setImageResource(getItem(position));
        return cell;
    }
}
