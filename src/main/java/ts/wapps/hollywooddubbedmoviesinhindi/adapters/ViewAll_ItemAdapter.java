/*
 * Shows Category items as RecyclerView cards with a name, a Picasso-loaded image and a favourite
 * icon. onCreateViewHolder inflates a viewall_item_adapter card into a ViewHolder.
 * onBindViewHolder then sets the favourite icon from the category's flag, the title and the image.
 * Taps on the card or the image send the position to the shared ViewAllCatClickListener, and taps
 * on the favourite icon send it to CategoryFavUnFavListener.
 */
package ts.wapps.hollywooddubbedmoviesinhindi.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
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
import ts.wapps.hollywooddubbedmoviesinhindi.listener.CategoryFavUnFavListener;
import ts.wapps.hollywooddubbedmoviesinhindi.listener.ViewAllCatClickListener;
import ts.wapps.hollywooddubbedmoviesinhindi.model.Category;

public class ViewAll_ItemAdapter extends RecyclerView.Adapter<ViewAll_ItemAdapter.ViewHolder> {
    List<Category> categories;
    Context context;

    public ViewAll_ItemAdapter(Context context, List<Category> categories) {
        this.categories = categories;
        this.context = context;
    }

    @Override
    public ViewAll_ItemAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The card is not attached here because RecyclerView adds it to the parent itself.
        View itemLayoutView = LayoutInflater.from(context)
                .inflate(R.layout.viewall_item_adapter, viewGroup, false);
        ViewAll_ItemAdapter.ViewHolder viewHolder = new ViewAll_ItemAdapter.ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewAll_ItemAdapter.ViewHolder holder, final int position) {
        Category category = categories.get(position);

        // A flag of "0" shows the unfavourited icon and any other value shows the favourited one.
        // The icon is set on every bind because holders are reused across categories;
        // getCategoryFavOrUnFav must not return null.
        if (category.getCategoryFavOrUnFav().equals("0")) {
            holder.favIcon.setImageResource(R.drawable.button_unfavourited);
        } else {
            holder.favIcon.setImageResource(R.drawable.button_favourited);
        }

        holder.title.setText(category.getName());
        String imageURL = category.getImage();
        // Only spaces are escaped, so "top movies.jpg" becomes "top%20movies.jpg"; getImage must
        // not return null.
        String url = imageURL.replaceAll(" ", "%20");
        // This adapter uses the transparent drawable as its placeholder, and fit with centerCrop
        // fills the image bounds and crops any overflow.
        Picasso.with(context)
                .load(url)
                .fit().centerCrop()
                .placeholder(R.drawable.transparent)
                .into(holder.icon);

        // The row and the image share one action, so either tap reports the position captured at
        // bind time.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                ViewAllCatClickListener.getInstance().changeState(position);
            }
        });
        holder.icon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                ViewAllCatClickListener.getInstance().changeState(position);
            }
        });
        holder.favIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Only the position is passed here, with both other arguments as empty strings,
                // unlike the video list, which sends its like flag and an action code.
                CategoryFavUnFavListener.getInstance().changeState("", position, "");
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
        ImageView favIcon;
        TextView title;
        CardView card;

        /**
         * All five views are looked up once per holder, so each bind only sets values.
         */
        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            icon = itemLayoutView.findViewById(R.id.imgIcon);
            title = itemLayoutView.findViewById(R.id.txtTitle);
            layout = itemLayoutView.findViewById(R.id.viewallLayOut);
            card = itemLayoutView.findViewById(R.id.card_view);
            favIcon = itemLayoutView.findViewById(R.id.image_Unfav);

        }
    }
}
