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

import com.peldetra.squarevideo.R;
import com.peldetra.squarevideo.call.Ads.Other.SquarePic_AdsConstant;

/**
 * Adapter for displaying the list of cross-promotion apps in a RecyclerView.
 */
public class MoreAppAdapter extends RecyclerView.Adapter {

    /**
     * Used as the context for icon loading and by MoreAppClickListener to start the store intent.
     */
    public Activity activity;

    /**
     * Constructor for the adapter.
     *
     * @param activity The activity used to load icons and open the store.
     */
    public MoreAppAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the total number of cross-promotion apps to display.
     *
     * @return Number of additional apps.
     */
    @Override
    public int getItemCount() {
        // Counts moreApps from the shared config on each call. An empty list shows no rows.
        return SquarePic_AdsConstant.adConfig.moreApps.size();
    }

    /**
     * Binds app data to a specific row in the more apps RecyclerView.
     *
     * @param holderIn The ViewHolder for this row.
     * @param position The position in the list.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderIn, int position) {
        // This cast holds because onCreateViewHolder only creates MoreAppViewHolder.
        MoreAppViewHolder viewHolder = (MoreAppViewHolder) holderIn;
        // Unlike the other adapters, binding here is wrapped. If a step throws, the earlier fields
        // stay set and later ones keep the recycled row's previous content, including its old
        // click listener.
        try {
            viewHolder.appName.setText(SquarePic_AdsConstant.adConfig.moreApps.get(position).name);
            viewHolder.description.setText(SquarePic_AdsConstant.adConfig.moreApps.get(position).description);
            Glide.with(activity).load(SquarePic_AdsConstant.adsIconBaseUrl + SquarePic_AdsConstant.adConfig.moreApps.get(position).icon).into(viewHolder.icon);
            viewHolder.container.setOnClickListener(new MoreAppClickListener(this, viewHolder));
        } catch (Exception ex) {
            // A failure is only logged, so the list keeps scrolling and the row is drawn partly
            // bound.
            ex.printStackTrace();
        }
    }

    /**
     * Creates a new ViewHolder for cross-promotion app rows.
     *
     * @param parent   The parent ViewGroup.
     * @param viewType View type.
     * @return A MoreAppViewHolder instance.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_app_row, parent, false);
        return new MoreAppViewHolder(view);
    }

    /**
     * ViewHolder class for additional app rows.
     */
    public class MoreAppViewHolder extends RecyclerView.ViewHolder {

        public TextView appName, description;
        public ImageView icon;
        public LinearLayout container;

        /**
         * Views are found once per holder. Ids missing from more_app_row leave these fields null,
         * which the bind step's catch then absorbs.
         */
        public MoreAppViewHolder(View view) {
            super(view);
            this.container = (LinearLayout) view.findViewById(R.id.LL_Main);
            TextView install = (TextView) view.findViewById(R.id.TV_Install);
            this.description = (TextView) view.findViewById(R.id.TV_Des);
            this.appName = (TextView) view.findViewById(R.id.TV_AppName);
            this.icon = (ImageView) view.findViewById(R.id.IV_App_Icon);
        }
    }
}
