/*
 * Shows Category items as RecyclerView rows, each with the category name and an image loaded by
 * Picasso. onCreateViewHolder inflates a feature_items row into a ViewHolder that caches its
 * views, and onBindViewHolder fills that holder for one position. A tap on the row or on its image
 * sends the bound position to the shared FeatureClickListener singleton.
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
import ts.wapps.hollywooddubbedmoviesinhindi.listener.FeatureClickListener;
import ts.wapps.hollywooddubbedmoviesinhindi.model.Category;

public class   Feature_Adpater extends RecyclerView.Adapter<Feature_Adpater.ViewHolder> {
    List<Category> categories;
    Context context;

    public Feature_Adpater(Context context, List<Category> categories) {
        this.categories = categories;
        this.context = context;
    }

    @Override
    public Feature_Adpater.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing false lets the parent supply layout params without attaching the row, because
        // RecyclerView attaches it itself.
        View itemLayoutView = LayoutInflater.from(context)
                .inflate(R.layout.feature_items, viewGroup, false);
        Feature_Adpater.ViewHolder viewHolder = new Feature_Adpater.ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final Feature_Adpater.ViewHolder holder, final int position) {
        Category category = categories.get(position);
        holder.title.setText(category.getName());
        String imageURL = category.getImage();
        // Only spaces are escaped, so "top movies.png" becomes "top%20movies.png"; getImage must
        // not return null or this call throws.
        String url = imageURL.replaceAll(" ", "%20");
        // fit() waits until the ImageView has been measured and scales to its size, and the
        // transparent placeholder shows until loading ends; unlike the other Picasso adapters
        // here, no centerCrop is applied.
        Picasso.with(context)
                .load(url)
                .fit()
                .placeholder(R.drawable.transparent_image)
                .into(holder.icon);

        // The row and the icon get the same action, so a tap anywhere on the item reports the
        // position captured when it was bound.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                FeatureClickListener.getInstance().changeState(position);
            }
        });
        holder.icon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                FeatureClickListener.getInstance().changeState(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        ImageView icon;
        TextView title;

        /**
         * Views are looked up once per holder, so each bind only sets values.
         */
        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            icon = itemLayoutView.findViewById(R.id.imgIcon);
            title = itemLayoutView.findViewById(R.id.txtTitle);
            // featureLayOut must be a RelativeLayout in feature_items, or this line throws.
            layout = itemLayoutView.findViewById(R.id.featureLayOut);

        }
    }
}
