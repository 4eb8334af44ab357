/*
 * RecyclerView adapter over a list of mixed entries that it holds by reference and does not copy;
 * AppConst's lists get ads put in by these adapters, so changes here are seen by every screen that
 * shares the list. Binding draws DeviceInfoModule entries with icon and name and any other entry
 * as a "Sponsored" row. A tap reports the adapter position through RecylerViewInterface, which the
 * screen must resolve against the same list, ads included. initNativeAds appends the ads that
 * load, and removeAdData strips them out again.
 */
package com.calmevik.hiddenappsdetectorspywarescanner.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmevik.hiddenappsdetectorspywarescanner.R;
import com.calmevik.hiddenappsdetectorspywarescanner.interfaces.RecylerViewInterface;
import com.calmevik.hiddenappsdetectorspywarescanner.model.DeviceInfoModule;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Rows of a shared app list: each app's icon and name. A tap hands the row's position to the
 * screen. Entries that are not DeviceInfoModule are native ads.
 */
public class AppsListAdapter extends RecyclerView.Adapter<AppsListAdapter.AppViewHolder>
{
    /**
     * How many ads one load asks for; onAdsLoaded adds only getUniqueNativeAdCount of them, which
     * may be fewer.
     */
    private static final int NATIVE_ADS_REQUESTED = 2;
    private final String TAG = AppsListAdapter.class.getSimpleName();
    Context context;
    ArrayList<Object> appsList;
    RecylerViewInterface recylerViewInterface;

    public AppsListAdapter(Context context, ArrayList<Object> appsList, RecylerViewInterface recylerViewInterface) {
        this.context = context;
        this.appsList = appsList;
        this.recylerViewInterface = recylerViewInterface;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(context).inflate(R.layout.app_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final AppViewHolder holder, int position) {
        Object item = appsList.get(position);
        if (item instanceof DeviceInfoModule) {
            holder.app_icon.setImageDrawable(((DeviceInfoModule) item).getAppLogo());
            holder.app_name.setText(((DeviceInfoModule) item).getAppName());
        } else {
            // Clears the icon because holders are reused; otherwise an ad row would keep the icon
            // of the app previously bound to it.
            holder.app_icon.setImageDrawable(null);
            holder.app_name.setText("Sponsored");
        }
        // The position is read when the click happens, not when the row is bound, so it stays
        // right after rows move. It counts ad rows too, and is -1 (NO_POSITION) while a row is
        // being removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recylerViewInterface.setOnclickItemOfRecyler(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return appsList.size();
    }

    /**
     * Takes the native ads out of the list, leaving only the apps.
     */
    public void removeAdData() {
        // Removing through the iterator avoids ConcurrentModificationException; e.g. [Alpha, ad,
        // Beta] becomes [Alpha, Beta].
        Iterator<Object> iterator = appsList.iterator();
        while (iterator.hasNext()) {
            if (!(iterator.next() instanceof DeviceInfoModule)) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Asks Audience Network for native ads and puts each that loads into the list.
     */
    public void initNativeAds() {
        final NativeAdsManager nativeAdsManager = new NativeAdsManager(context, context.getString(R.string.fb_native_id), NATIVE_ADS_REQUESTED);
        nativeAdsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                for (int i = 0; i < nativeAdsManager.getUniqueNativeAdCount(); i++) {
                    // Ads go after the apps; e.g. two apps and two loaded ads give four rows, with
                    // the ads at positions 2 and 3.
                    appsList.add(nativeAdsManager.nextNativeAd());
                }
                notifyDataSetChanged();
            }

            @Override
            public void onAdError(AdError adError) {
                // After a failure the list is left as it was, with apps only.
                Log.e(TAG, "Native ads failed to load: " + adError.getErrorMessage());
            }
        });
        nativeAdsManager.loadAds();
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView app_icon;
        TextView app_name;

        AppViewHolder(View itemView) {
            super(itemView);
            app_icon = itemView.findViewById(R.id.app_icon);
            app_name = itemView.findViewById(R.id.app_name);
        }
    }
}
