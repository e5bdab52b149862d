package app.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.ads.config.TrendingItem;
import com.peldetra.squarevideo.R;
import com.peldetra.squarevideo.call.Ads.Other.SquarePic_AdsConstant;

/**
 * Adapter for displaying a list of trending apps in a RecyclerView.
 * Displays app name, description, icon, and handles clicks to open Play Store.
 */
public class TrendingAdapter extends RecyclerView.Adapter {

    /**
     * Used as the context for icon loading and by TrendingClickListener to start the store intent.
     */
    public Activity activity;

    /**
     * Constructor for the adapter.
     *
     * @param activity The activity used to load icons and open the store.
     */
    public TrendingAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the total number of trending items to display.
     *
     * @return Number of trending apps.
     */
    @Override
    public int getItemCount() {
        // The count comes from the same shared list that the exit adapter reads, so both show the
        // same entries. An empty list shows no rows.
        ArrayList<TrendingItem> trendingItems = SquarePic_AdsConstant.adConfig.trendingItems;
        return trendingItems.size();
    }

    /**
     * Binds trending app data to the view.
     *
     * @param holderIn The ViewHolder associated with this position.
     * @param position Position in the data list.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderIn, int position) {
        // This cast holds because onCreateViewHolder only creates TrendingViewHolder.
        TrendingViewHolder holder = (TrendingViewHolder) holderIn;

        // Name, description and icon all read the same position, which is expected to be below
        // trendingItems.size().
        holder.appName.setText(SquarePic_AdsConstant.adConfig.trendingItems.get(position).name);
        holder.description.setText(SquarePic_AdsConstant.adConfig.trendingItems.get(position).description);

        // Load the app icon into the row
        Glide.with(activity).load(SquarePic_AdsConstant.adsIconBaseUrl + SquarePic_AdsConstant.adConfig.trendingItems.get(position).icon).into(holder.icon);

        // A new listener is set on every bind. It replaces the listener from the item this holder
        // showed before being recycled.
        holder.container.setOnClickListener(new TrendingClickListener(this, holder));

    }

    /**
     * Creates and returns a ViewHolder object for each row.
     *
     * @param parent   The parent ViewGroup.
     * @param viewType View type (not used in single-type list).
     * @return A new TrendingViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trending_row, parent, false);
        return new TrendingViewHolder(view);
    }

    /**
     * ViewHolder class for trending app row.
     * Contains references to all UI elements in each row.
     */
    public class TrendingViewHolder extends RecyclerView.ViewHolder {

        public TextView appName, description;
        public LinearLayout container;
        public ImageView icon;

        /**
         * Views are looked up once per holder. Ids missing from trending_row leave these fields
         * null, and a wrong widget type makes a cast throw.
         */
        public TrendingViewHolder(View itemView) {
            super(itemView);

            appName = (TextView) itemView.findViewById(R.id.TV_AppName);
            description = (TextView) itemView.findViewById(R.id.TV_Des);
            TextView install = (TextView) itemView.findViewById(R.id.TV_Install);
            icon = (ImageView) itemView.findViewById(R.id.IV_App_Icon);
            container = (LinearLayout) itemView.findViewById(R.id.LL_Main);

        }
    }
}
