/*
 * Shows RedirectionModel entries as RecyclerView rows with the app name and a Picasso-loaded
 * image, and reports taps to the shared RelatedClickListener singleton. onCreateViewHolder
 * inflates a relatedapps_items row into a ViewHolder, and onBindViewHolder fills it for one
 * position. Unlike the category adapters, a tap passes the entry's appPackageName, not its
 * position.
 */
package ts.wapps.hollywooddubbedmoviesinhindi.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import ts.wapps.hollywooddubbedmoviesinhindi.R;
import ts.wapps.hollywooddubbedmoviesinhindi.listener.RelatedClickListener;
import ts.wapps.hollywooddubbedmoviesinhindi.model.RedirectionModel;

public class ReleatedAppsAdapter extends RecyclerView.Adapter<ReleatedAppsAdapter.ViewHolder> {
    List<RedirectionModel> redirections;
    Context context;

    public ReleatedAppsAdapter(Context context, List<RedirectionModel> redirections) {
        this.redirections = redirections;
        this.context = context;
    }

    @Override
    public ReleatedAppsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is not attached here because RecyclerView adds it to the parent itself.
        View itemLayoutView = LayoutInflater.from(context)
                .inflate(R.layout.relatedapps_items, viewGroup, false);
        ReleatedAppsAdapter.ViewHolder viewHolder = new ReleatedAppsAdapter.ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ReleatedAppsAdapter.ViewHolder holder, final int position) {
        // Declared final so the click handlers below can capture this entry and send its package
        // name when tapped.
        final RedirectionModel redirectionModel = redirections.get(position);
        holder.title.setText(redirectionModel.appName);
        String imageURL = redirectionModel.appImage;
        // Spaces become %20, so "my app.png" turns into "my%20app.png"; appImage must be non-null.
        String url = imageURL.replaceAll(" ", "%20");
        // fit with centerCrop fills the icon's measured bounds and crops any overflow, while the
        // transparent placeholder shows during loading.
        Picasso.with(context)
                .load(url)
                .fit().centerCrop()
                .placeholder(R.drawable.transparent_image)
                .into(holder.icon);

        // The row and the icon share one action, so a tap on either reports the same package.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RelatedClickListener.getInstance().changeState(redirectionModel.appPackageName);
            }
        });
        holder.icon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RelatedClickListener.getInstance().changeState(redirectionModel.appPackageName);
            }
        });
    }

    @Override
    public int getItemCount() {
        return redirections.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        ImageView icon;
        TextView title;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            icon = itemLayoutView.findViewById(R.id.imgIcon);
            title = itemLayoutView.findViewById(R.id.txtTitle);
            // The row container id here is videosLayOut; it is assigned to a RelativeLayout field,
            // so the layout must declare that type under this id.
            layout = itemLayoutView.findViewById(R.id.videosLayOut);

        }
    }
}
