/*
 * Supplies ViewPager pages, one per RedirectionModel, each an image loaded by Picasso from
 * appImage. instantiateItem inflates a page, adds it to the container and returns the view itself
 * as the page key. isViewFromObject matches pages by that key, and destroyItem removes the view
 * again. Tapping an image sends the entry's appPackageName to the shared ClickCallbackListener
 * singleton.
 */
package ts.wapps.hollywooddubbedmoviesinhindi.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import ts.wapps.hollywooddubbedmoviesinhindi.R;
import ts.wapps.hollywooddubbedmoviesinhindi.listener.ClickCallbackListener;
import ts.wapps.hollywooddubbedmoviesinhindi.model.RedirectionModel;

public class SlidingImage_Adapter extends PagerAdapter {


    private ArrayList<RedirectionModel> imageModelArrayList;
    private LayoutInflater inflater;
    private Context context;


    public SlidingImage_Adapter(Context context, ArrayList<RedirectionModel> imageModelArrayList) {
        this.context = context;
        this.imageModelArrayList = imageModelArrayList;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        return imageModelArrayList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        // Inflated without attaching, so the addView call below decides where the page goes.
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);

        // This check only runs when Java assertions are enabled.
        assert imageLayout != null;
        final ImageView imageView = imageLayout
                .findViewById(R.id.image);
        String imageURL = imageModelArrayList.get(position).appImage;
        String url = imageURL.replaceAll(" ", "%20");

        Picasso.with(context)
                .load(url)
                .fit().centerCrop()
                .placeholder(R.drawable.transparent_image)
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is read again at tap time, so the package sent is whatever the list
                // holds at this position then.
                ClickCallbackListener.getInstance().changeState(imageModelArrayList.get(position).appPackageName);
            }
        });


        // The page is inserted at index 0 of the container's children.
        view.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity matching works because instantiateItem returns the page view itself as its key.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Returning null saves no pager state, and restoreState above ignores whatever it is given.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }


}
