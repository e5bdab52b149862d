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
 * Adapter for displaying an exit screen recyclerview list of trending apps.
 */
public class ExitAdapter extends RecyclerView.Adapter {
    
    /**
     * Passed into the icon-loading chain in onBindViewHolder and used by ExitRowClickListener to
     * start the store intent.
     */
    public Activity activity;

    /**
     * Constructor for the adapter.
     * 
     * @param activity The activity used to load icons and open the store.
     */
    public ExitAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the total number of trending app rows to display on exit screen.
     *
     * @return Number of trending apps.
     */
    @Override
    public int getItemCount() {
        // Reads the shared config list on every call, so an empty list shows no rows. Rows already
        // drawn change only after the adapter is notified.
        return SquarePic_AdsConstant.adConfig.trendingItems.size();
    }

    /**
     * Binds trending app data to each exit screen row view.
     *
     * @param holderIn The ViewHolder for this row.
     * @param position Position in the data list.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderIn, int position) {
        // This cast holds because onCreateViewHolder only ever creates an ExitViewHolder.
        ExitViewHolder viewHolder = (ExitViewHolder) holderIn;
        
        // Set app name
        viewHolder.appName.setText(SquarePic_AdsConstant.adConfig.trendingItems.get(position).name);
        
        // Load the app icon into the row
        Glide.with(activity).load(SquarePic_AdsConstant.adsIconBaseUrl + SquarePic_AdsConstant.adConfig.trendingItems.get(position).icon).into(viewHolder.icon);
        
        // Set click listener to open app's play store page
        viewHolder.container.setOnClickListener(new ExitRowClickListener(this, viewHolder));
    }

    /**
     * Creates a new ViewHolder for exit screen rows.
     *
     * @param parent   Parent ViewGroup.
     * @param viewType View type.
     * @return ViewHolder instance.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trending_exit_row, parent, false);
        return new ExitViewHolder(view);
    }

    /**
     * ViewHolder class for exit row views.
     */
    public class ExitViewHolder extends RecyclerView.ViewHolder {
        
        public TextView appName;  // App name display
        public ImageView icon;    // App icon
        public LinearLayout container;  // Row container

        /**
         * Views are found once per holder, so binding a recycled row does not search the tree
         * again. Ids missing from trending_exit_row leave these fields null.
         */
        public ExitViewHolder(View view) {
            super(view);
            
            // Initialize UI components
            this.appName = (TextView) view.findViewById(R.id.TV_AppName);
            TextView installText = (TextView) view.findViewById(R.id.TV_Install);  // "Install" text
            this.icon = (ImageView) view.findViewById(R.id.IV_App_Icon);
            // LL_Main must be a LinearLayout in the layout, or this cast throws
            // ClassCastException.
            this.container = (LinearLayout) view.findViewById(R.id.LL_Main);
        }
    }
}
