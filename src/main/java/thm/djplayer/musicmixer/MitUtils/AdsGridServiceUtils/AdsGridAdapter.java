package thm.djplayer.musicmixer.MitUtils.AdsGridServiceUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each promoted app's name in the given item layout, whose root is a TextView.
 */
public class AdsGridAdapter extends ArrayAdapter<AdData> {

    public AdsGridAdapter(Context context, int layout, List<AdData> apps) {
        super(context, layout, apps);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds only while the item layout's root is a TextView; any other root throws
        // ClassCastException.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getApp_name());
        return view;
    }
}
