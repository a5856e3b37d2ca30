package ts.wapps.hollywooddubbedmoviesinhindi.model;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The views of one video_item_row, kept in the row's tag.
 */
public class LVHolder {

    public TextView videoTitle;
    public TextView videoDescription;
    public TextView videoPublishAt;
    public ImageView videoThumb;
    public ImageView image_disLike;
    public ImageView image_share;
    public ProgressBar videoProgress;
}
