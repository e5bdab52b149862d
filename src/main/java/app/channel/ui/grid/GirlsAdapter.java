/*
 * Grid adapter whose rows come from four parallel arrays indexed by position: name, number, image
 * resource and row background resource.
 */
package app.channel.ui.grid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldetra.squarevideo.R;

public class GirlsAdapter extends BaseAdapter {

    public ImageView girlsImage;
    public String[] names;
    public String[] numbers;
    public int[] imageResIds;
    public int[] backgroundResIds;

    public GirlsAdapter(String[] names, String[] numbers, int[] imageResIds, int[] backgroundResIds) {
        this.names = names;
        this.numbers = numbers;
        this.imageResIds = imageResIds;
        this.backgroundResIds = backgroundResIds;
    }

    @Override
    public int getCount() {
        // The row count comes from names alone, so numbers, imageResIds and backgroundResIds must
        // each be at least as long, or getView throws ArrayIndexOutOfBoundsException.
        return names.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, rather than any row data.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused as is, and all four fields are rebound below, so no value from
        // a previous row survives.
        if (view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            view = layoutInflater.inflate(R.layout.livecall_acc_list_girls, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.name1)).setText(names[i]);
        ((TextView) view.findViewById(R.id.number)).setText(numbers[i]);
        // girlsImage is overwritten on every call and ends up pointing at the image view of the
        // row bound last.
        girlsImage = view.findViewById(R.id.girls_image);
        ((LinearLayout)view.findViewById(R.id.rel_chat)).setBackgroundResource(backgroundResIds[i]);
        girlsImage.setImageResource(imageResIds[i]);
        return view;
    }
}
