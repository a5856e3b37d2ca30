/*
 * Fills a ListView with Video rows, each either a video or a redirection entry, and reuses
 * recycled row views through an LVHolder stored as the view's tag. getView picks the row type from
 * getIsRedirection, sets text, buttons and a thumbnail URL, and then starts an asynchronous
 * Universal Image Loader request whose callbacks drive the row's progress indicator. Like and
 * share taps on video rows send the item's current like flag, its position and an action code to
 * the shared CategoryFavUnFavListener singleton. The ImageLoader singleton is initialised in the
 * constructor before any row is drawn.
 */
package ts.wapps.hollywooddubbedmoviesinhindi.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.ArrayList;

import ts.wapps.hollywooddubbedmoviesinhindi.R;
import ts.wapps.hollywooddubbedmoviesinhindi.listener.CategoryFavUnFavListener;
import ts.wapps.hollywooddubbedmoviesinhindi.model.LVHolder;
import ts.wapps.hollywooddubbedmoviesinhindi.model.Video;
import ts.wapps.hollywooddubbedmoviesinhindi.utillities.ServerUtillities;

public class VideoListingAdapter extends BaseAdapter {
    private ArrayList<Video> videoItem;
    private LayoutInflater inflater;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;


    public VideoListingAdapter(Context mContext, ArrayList<Video> videoItem) {
        this.videoItem = videoItem;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Initialises the process-wide ImageLoader with default settings built from this context,
        // which getView relies on when it calls displayImage.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));

        // These display options add disk caching, so thumbnails already fetched can be reused from
        // disk.
        options = new DisplayImageOptions.Builder().cacheOnDisc().build();
    }


    @Override
    public int getCount() {
        return videoItem.size();
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row, including redirection rows, reports itself as enabled and selectable.
        return true;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LVHolder holder = null;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // child views are cached in an LVHolder tag; otherwise the cached holder is reused.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.video_item_row, null);
            holder = new LVHolder();

            holder.videoTitle = convertView.findViewById(R.id.videoTitle);
            holder.videoThumb = convertView.findViewById(R.id.videoThumb);
            holder.videoDescription = convertView.findViewById(R.id.videoDescription);
            holder.videoPublishAt = convertView.findViewById(R.id.videoPublishAt);
            holder.videoProgress = convertView.findViewById(R.id.videoProgress);
            holder.image_disLike = convertView.findViewById(R.id.image_disLike);
            holder.image_share = convertView.findViewById(R.id.image_share);

            convertView.setTag(holder);

        } else {
            holder = (LVHolder) convertView.getTag();
        }
        final String imageURL;

        // Only "0" counts as a video row, and any other value is treated as a redirection; the
        // getter must not return null.
        if (videoItem.get(position).getIsRedirection().equals("0")) {
            holder.videoTitle.setText(videoItem.get(position).getVideoTitle());
            // Visibility is set on every bind because a recycled row may come from a redirection
            // item that hid these buttons.
            holder.image_disLike.setVisibility(View.VISIBLE);
            holder.image_share.setVisibility(View.VISIBLE);

            // A like flag of "0" shows the dislike image, and any other value shows the like
            // image.
            if (videoItem.get(position).getVideoLikeDisLike().equals("0")) {
                holder.image_disLike.setImageResource(R.drawable.dislik_image);
            } else {
                holder.image_disLike.setImageResource(R.drawable.like_image);
            }
            holder.image_disLike.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // The third argument tells the two buttons apart: this one sends "0" and the
                    // share button sends "1". The position is fixed at bind time, but the like
                    // flag is read when the tap happens.
                    CategoryFavUnFavListener.getInstance().changeState(videoItem.get(position).getVideoLikeDisLike(), position, "0");
                }
            });

            holder.image_share.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    CategoryFavUnFavListener.getInstance().changeState(videoItem.get(position).getVideoLikeDisLike(), position, "1");
                }
            });

            holder.videoDescription.setText(videoItem.get(position).getVideoDescription());
            // The thumbnail URL is the server prefix, then the video id, then "/hqdefault.jpg", so
            // id "abc123" gives prefix + "abc123/hqdefault.jpg".
            imageURL = ServerUtillities.videoThumbUrl + videoItem.get(position).getVideoId() + "/hqdefault.jpg";

        } else {
            holder.image_disLike.setVisibility(View.GONE);
            holder.image_share.setVisibility(View.GONE);

            holder.videoTitle.setText(videoItem.get(position).getRedirectionName());
            // Cleared so a recycled video row does not keep its old description.
            holder.videoDescription.setText("");
            imageURL = videoItem.get(position).getRedirectionImage();

        }

        // A final copy lets the anonymous callbacks below reach this row's views.
        final LVHolder tag = holder;
        // Loading is asynchronous: the progress view appears on start and hides on completion,
        // cancellation or failure, and a failure replaces the thumbnail with the launcher icon.
        imageLoader.displayImage(imageURL, holder.videoThumb, options, new ImageLoadingListener() {
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                tag.videoProgress.setVisibility(View.GONE);

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                tag.videoProgress.setVisibility(View.GONE);

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                tag.videoProgress.setVisibility(View.GONE);
                tag.videoThumb.setImageResource(R.drawable.ic_launcher);

            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                tag.videoProgress.setVisibility(View.VISIBLE);

            }

        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {

            }
        });

        return convertView;
    }

}
