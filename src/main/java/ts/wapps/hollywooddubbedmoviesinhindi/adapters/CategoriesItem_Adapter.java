/*
 * Feeds a RecyclerView from one list of Category rows, where each row's categoryIsSingleVideo
 * value picks both its view type and the holder class. The rows can be a redirection slider, a
 * text line with a "see more" dialog, headings, a horizontal feature list, or category cards in
 * two layouts. Because onCreateViewHolder and onBindViewHolder switch on the same value, each cast
 * in binding matches the holder built for that type. Taps on cards go to the CategoryClickListener
 * and CategoryFavUnFavListener singletons as positions, not as callbacks. The slider and feature
 * list are set up once per adapter, guarded by two flags, and onDetachedFromRecyclerView stops the
 * slider's timer.
 */
package ts.wapps.hollywooddubbedmoviesinhindi.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import ts.wapps.hollywooddubbedmoviesinhindi.R;
import ts.wapps.hollywooddubbedmoviesinhindi.listener.CategoryClickListener;
import ts.wapps.hollywooddubbedmoviesinhindi.listener.CategoryFavUnFavListener;
import ts.wapps.hollywooddubbedmoviesinhindi.model.Category;
import ts.wapps.hollywooddubbedmoviesinhindi.model.RedirectionModel;

public class CategoriesItem_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    private Context context ;
    /**
     * Screen density, used only to turn the indicator radius from dp into pixels.
     */
    private float density;
    /**
     * The rows shown; getItemCount reads its size on each call, so changes to the list show after
     * a notify call.
     */
    List<Category> categories;
    List<Category> featureCategories ;
    int categoryCount;
    int sectionCount;
    /**
     * Pages for the type-0 slider; their count sets NUM_PAGES.
     */
    ArrayList<RedirectionModel> redirections;
    /**
     * Set once the slider is bound, so later binds of a type-0 row skip setup and no second timer
     * starts.
     */
    private boolean isRedirectionStarted = false ;
    /**
     * Same once-only guard for the type-3 feature list.
     */
    private boolean isFeatureTypeStarted = false ;

    public CategoriesItem_Adapter(
            Context context, List<Category> categories, int sectionCount,
                 ArrayList<RedirectionModel> redirections, float density,List<Category> featureCategores)
    {
        this.context = context;
        this.categories = categories;
        this.categoryCount = categories.size();
        this.sectionCount = sectionCount;
        this.redirections =redirections;
        this.density = density ;
        this.featureCategories = featureCategores;
    }

    @Override
    public int getItemCount()
    {
        return categories.size();
    }

    @Override
     public int getItemViewType(int position)
    {
         // Returns the category's value unchanged for 0 to 6, e.g. 5 gives the category-card
         // layout; any other value becomes -1.
         switch (categories.get(position).getCategoryIsSingleVideo())
         {
             case 3  :
                 return  3;

             case 1  :
                 return  1;

             case 2  :
                 return  2;


             case 0  :
                 return  0 ;

             case 4  :
                 return  4;

             case 5  :
                 return  5;

             case 6  :
                 return  6;

             default:
                 return  -1 ;
         }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        // Positions captured by the click listeners below are those at bind time.
        final Category category = categories.get(position);

        if (category != null)
        {
            switch (category.getCategoryIsSingleVideo())
            {
                case 6  :

                        // Rows whose redirect flag is anything other than "false" get no text,
                        // image or listeners here.
                        if(category.getIsRedirect().equals("false"))
                        {
                            // Spaces in the image URL are percent-encoded before loading, e.g.
                            // "top movie.jpg" becomes "top%20movie.jpg".
                            String url = category.getImage().replaceAll(" ","%20");
                            // fit() scales the image to the ImageView's measured size, and the
                            // transparent placeholder shows until the image arrives.
                            RequestCreator requestCreator = Picasso.with(context).load(url).fit().placeholder(R.drawable.transparent_image);
                            ((MyViewHolderForSingle) holder).txtTitle.setText(category.getName());

                            // The favourite toggle appears only on rows without a redirect package
                            // id; TextUtils.isEmpty treats null and "" alike.
                            if(TextUtils.isEmpty(category.getRedirectPackageID())){

                                ((MyViewHolderForSingle) holder).image_Unfav.setVisibility(View.VISIBLE);

                                // "0" means not favourited; any other value shows the favourited
                                // icon.
                                if(category.getCategoryFavOrUnFav().equals("0"))
                                {
                                    ((MyViewHolderForSingle) holder).image_Unfav.setImageResource(R.drawable.button_unfavourited);

                                }else{
                                    ((MyViewHolderForSingle) holder).image_Unfav.setImageResource(R.drawable.button_favourited);
                                }
                                ((MyViewHolderForSingle) holder).image_Unfav.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Sends the state as it was at bind time with the row
                                        // position; the listener side decides the new state and
                                        // must refresh the row.
                                        CategoryFavUnFavListener.getInstance().changeState(category.getCategoryFavOrUnFav(),position,"");
                                    }
                                });
                            }else{
                                ((MyViewHolderForSingle) holder).image_Unfav.setVisibility(View.GONE);
                            }

                            ((MyViewHolderForSingle) holder).card_view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Card and thumbnail both report the same position, so either
                                    // tap opens the category.
                                    CategoryClickListener.getInstance().changeState(position);
                                }
                            });

                            requestCreator.into(((MyViewHolderForSingle) holder).thumbImage);
                            ((MyViewHolderForSingle) holder).thumbImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CategoryClickListener.getInstance().changeState(position);
                                }
                            });
                        }
                    break;

                case 5  :

                    // Same binding as the single layout above, applied to the
                    // categories_item_adapter layout.
                    if(category.getIsRedirect().equals("false"))
                    {

                        String url = category.getImage().replaceAll(" ","%20");
                        RequestCreator requestCreator = Picasso.with(context).load(url).fit().placeholder(R.drawable.transparent_image);
                        ((MyViewHolder) holder).txtTitle.setText(category.getName());

                        if(TextUtils.isEmpty(category.getRedirectPackageID())){

                            ((MyViewHolder) holder).image_Unfav.setVisibility(View.VISIBLE);
                            if(category.getCategoryFavOrUnFav().equals("0"))
                            {
                                ((MyViewHolder) holder).image_Unfav.setImageResource(R.drawable.button_unfavourited);
                            }else{
                                ((MyViewHolder) holder).image_Unfav.setImageResource(R.drawable.button_favourited);
                            }
                            ((MyViewHolder) holder).image_Unfav.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CategoryFavUnFavListener.getInstance().changeState(category.getCategoryFavOrUnFav(),position,"");
                                }
                            });
                        }else{
                            ((MyViewHolder) holder).image_Unfav.setVisibility(View.GONE);
                        }

                        ((MyViewHolder) holder).card_view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CategoryClickListener.getInstance().changeState(position);
                            }
                        });

                        requestCreator.into(((MyViewHolder) holder).thumbImage);
                        ((MyViewHolder) holder).thumbImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CategoryClickListener.getInstance().changeState(position);
                            }
                        });
                    }

                    break;


                case 0 :

                    if(!isRedirectionStarted)
                    {
                        ((RedirectionTypeViewHolder) holder).pager.setAdapter(new SlidingImage_Adapter(context,redirections));
                        ((RedirectionTypeViewHolder) holder).indicator.setViewPager(((RedirectionTypeViewHolder) holder).pager);
                        ((RedirectionTypeViewHolder) holder).indicator.setRadius(5 * density);
                        // With 3 pages: the first tick, after 3 s, re-selects page 0 and sets
                        // currentPage to 1; then pages 1 and 2 follow every 3 s; at currentPage 3
                        // it wraps to 0.
                        NUM_PAGES =redirections.size();
                        // Created on the binding (main) thread, so the posted update runs where
                        // the ViewPager may be touched, while the Timer fires on its own thread.
                        final Handler handler = new Handler();
                        // Advances the slider by one page, wrapping to the first page at the end
                        final Runnable update = new Runnable() {
                            public void run() {
                                if (currentPage == NUM_PAGES)
                                {
                                    currentPage = 0;
                                }
                                ((RedirectionTypeViewHolder) holder).pager.setCurrentItem(currentPage++, true);
                            }
                        };
                        swipeTimer = new Timer();
                        // First run after 3000 ms, then every 3000 ms until
                        // onDetachedFromRecyclerView cancels it.
                        swipeTimer.schedule(new TimerTask() {
                            @Override
                            public void run()
                            {
                                handler.post(update);
                            }
                        }, 3000, 3000);
                        ((RedirectionTypeViewHolder) holder).indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                            @Override
                            public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageScrollStateChanged(int pos) {

                            }

                            @Override
                            public void onPageSelected(int pos) {
                                // Keeps currentPage at the page after the one shown, including
                                // after a manual swipe, so auto-advance continues from there.
                                currentPage = pos + 1;

                            }
                        });
                    }

                    // Set even when setup was skipped, which keeps the slider to one setup per
                    // adapter.
                    isRedirectionStarted = true ;


                    break;


                case 1  :
                    ((TextTypeViewHolder) holder).seeMoreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {

                            // Custom Dialog Show
                            final Dialog descriptionDialog = new Dialog(context);
                            // The animation style is set on the window attributes before the
                            // dialog is shown, so it applies to showing and dismissing.
                            descriptionDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                            descriptionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            // Cancelable, so the back key closes the dialog as the Ok button does.
                            descriptionDialog.setCancelable(true);
                            descriptionDialog.setContentView(R.layout.first_instruction_dialog);

                            TextView descriptionText = descriptionDialog.findViewById(R.id.dialog_info);
                            descriptionText.setText(R.string.description_category);
                            Button btn_agree = descriptionDialog.findViewById(R.id.btn_agree);

                            btn_agree.setText("Ok");
                            btn_agree.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    descriptionDialog.dismiss();
                                }
                            });


                            descriptionDialog.show();

                        }
                    });


                    break;

                case 3  :

                    if(!isFeatureTypeStarted){

                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                        ((FeatureTypeTypeViewHolder) holder).featureList.setLayoutManager(linearLayoutManager);
                        // Given the featureCategories list passed to the constructor, not the rows
                        // of this adapter.
                        Feature_Adpater feature_adpater = new Feature_Adpater(context, featureCategories);
                        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                        ((FeatureTypeTypeViewHolder) holder).featureList.setLayoutManager(linearLayoutManager1);
                        ((FeatureTypeTypeViewHolder) holder).featureList.setAdapter(feature_adpater);
                        isFeatureTypeStarted = true ;
                    }

                    break;

                // Heading rows (4 and 2) bind nothing; their layouts show as inflated.
                case 4  :

                    break;

                case 2  :

                    break;
            }
        }
    }

    /**
     * The slider's page counter, page count and timer, one of each per adapter.
     */
    private int currentPage = 0;
    private int NUM_PAGES = 0;
    private Timer swipeTimer;

    /**
     * Stops the slider's timer once the list lets this adapter go.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView)
    {
        // Null when no slider row was ever bound.
        if (swipeTimer != null)
        {
            swipeTimer.cancel();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        switch (viewType)
        {
            // Each case here inflates the layout for the same value that onBindViewHolder switches
            // on.
            case 3:
                View view0 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.feature_adapter, parent, false);
                return new FeatureTypeTypeViewHolder(view0);

            case 5: {
                View view2 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.categories_item_adapter, parent, false);
                return new MyViewHolder(view2);
            }

            case 6: {
                View view3 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.video_item_row_single, parent, false);
                return new MyViewHolderForSingle(view3);
            }

            case 0: {
                View view4 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.redirections_slider, parent, false);
                return new RedirectionTypeViewHolder(view4);

            }

            case 1: {
               View view5 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_text_view, parent, false);
                return new TextTypeViewHolder(view5);
            }

            case 4: {
                View view6 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.category_heading, parent, false);
                return new CategoryHeadingViewHolder(view6);

            }

            case 2:
            {
                View view6 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.feature_heading, parent, false);
                return new FeatureHeadingViewHolder(view6);

            }


    }

        // Reached for any viewType outside 0 to 6, such as the -1 that getItemViewType returns for
        // other values.
        return null;
    }


    /**
     * Holds the horizontal list for type 3, filled once by onBindViewHolder.
     */
    public static class FeatureTypeTypeViewHolder extends RecyclerView.ViewHolder
    {
            RecyclerView featureList ;

            public FeatureTypeTypeViewHolder(View itemView)
            {
                super(itemView);
                featureList = itemView.findViewById(R.id.featureList);
            }
    }

    public static class CategoryHeadingViewHolder extends RecyclerView.ViewHolder
    {
        TextView heading ;
        public CategoryHeadingViewHolder(View itemView)
        {
            super(itemView);
            heading = itemView.findViewById(R.id.textViewCategoryHeading);
        }

    }

    public static class FeatureHeadingViewHolder extends RecyclerView.ViewHolder
    {
        TextView heading ;

        public FeatureHeadingViewHolder(View itemView) {
            super(itemView);
            heading = itemView.findViewById(R.id.textViewFeatureHeading);
        }

    }


    public static class TextTypeViewHolder extends RecyclerView.ViewHolder
    {
        TextView textView  ;
        Button seeMoreButton ;

        public TextTypeViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView2);
            seeMoreButton = itemView.findViewById(R.id.seeMoreBTN);
            // ORs the underline flag into the existing paint flags, so the button's other paint
            // settings stay in place.
            seeMoreButton.setPaintFlags(seeMoreButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

    }

    /**
     * Type-6 holder for the video_item_row_single layout; it uses the same view ids as
     * MyViewHolder, so the two bindings are identical apart from the cast.
     */
    public static class MyViewHolderForSingle extends RecyclerView.ViewHolder
    {
        private TextView txtTitle;
        private ImageView thumbImage,image_Unfav;
        private CardView card_view;

        public MyViewHolderForSingle(View itemView)
        {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            thumbImage = itemView.findViewById(R.id.imgIcon);
            image_Unfav = itemView.findViewById(R.id.image_Unfav);
            card_view = itemView.findViewById(R.id.card_view);
        }

    }

    /**
     * Type-0 holder; the indicator is tied to this pager when the slider is first bound.
     */
    public static class RedirectionTypeViewHolder extends RecyclerView.ViewHolder
    {
        ViewPager pager;
        CirclePageIndicator indicator;


        public RedirectionTypeViewHolder(View itemView)
        {
            super(itemView);
            pager = itemView.findViewById(R.id.pager);
            indicator = itemView.findViewById(R.id.indicator);
        }
    }




    /**
     * Type-5 holder for the categories_item_adapter layout.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder
    {
        private TextView txtTitle;
        private ImageView thumbImage,image_Unfav;
        private CardView card_view;

        public MyViewHolder(View itemView)
        {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            thumbImage = itemView.findViewById(R.id.imgIcon);
            image_Unfav = itemView.findViewById(R.id.image_Unfav);
            card_view = itemView.findViewById(R.id.card_view);
        }


    }
}
