/*
 * Shows the home grid of categories. When the view is created, a background task fetches an XML
 * feed and keeps only the active categories. It builds one flat list in which marker rows (slider,
 * spacer, headers, featured strip) come before the category cards, and each row carries an integer
 * type that both the grid's span lookup and the adapter read. Taps arrive through singleton
 * listener callbacks: a row with a redirect package opens its store page, and any other row
 * records its position and shows a cached interstitial, whose close (or absence) leads to
 * openNewActivity starting MainActivity with that row's extras. Favourite toggles write through
 * DatabaseHandler, and banner and interstitial ads are rebuilt on every resume while a connection
 * is present.
 */
package ts.wapps.hollywooddubbedmoviesinhindi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ts.wapps.hollywooddubbedmoviesinhindi.adapters.CategoriesItem_Adapter;
import ts.wapps.hollywooddubbedmoviesinhindi.dbhelper.DatabaseHandler;
import ts.wapps.hollywooddubbedmoviesinhindi.listener.CategoryClickListener;
import ts.wapps.hollywooddubbedmoviesinhindi.listener.CategoryFavUnFavListener;
import ts.wapps.hollywooddubbedmoviesinhindi.listener.ClickCallbackListener;
import ts.wapps.hollywooddubbedmoviesinhindi.listener.FeatureClickListener;
import ts.wapps.hollywooddubbedmoviesinhindi.model.Category;
import ts.wapps.hollywooddubbedmoviesinhindi.model.PromotionApp;
import ts.wapps.hollywooddubbedmoviesinhindi.model.RedirectionModel;
import ts.wapps.hollywooddubbedmoviesinhindi.utillities.ConnectionDetector;
import ts.wapps.hollywooddubbedmoviesinhindi.utillities.Utillities;
import ts.wapps.hollywooddubbedmoviesinhindi.utillities.XMLParser;
import ts.wapps.hollywooddubbedmoviesinhindi.webservice.GetWebService;

public class TabsFragment extends Fragment implements AdapterView.OnItemClickListener, CategoryClickListener.CustomStateCategoryClickListener, CategoryFavUnFavListener.CustomStateCategoryFavListener, ClickCallbackListener.CustomStateClickListener, FeatureClickListener.CustomStateFeatureClickListener {
    /**
     * Only read and cleared in this class: when it is true on resume, the whole list is redrawn
     * and it is reset together with positionOfItem to -1.
     */
    public static boolean isFavActOpened;
    public static int positionOfItem = -1;
    private View _view;
    private ArrayList<NameValuePair> nameValuePairs;
    /**
     * Active categories in feed order, and the subset marked isFeatured; a featured category is
     * the same object in both lists, so a change made through one is seen through the other.
     */
    private ArrayList<Category> completeListAddedCategories;
    private ArrayList<Category> completeFeatureList;
    private RecyclerView categoriesList;
    private CategoriesItem_Adapter mAdapter;
    //Make call to AsyncTask.
    private GetCategoriesListing getCategoriesTask;
    private String apiCallUrl;
    private ArrayList<Category> arrayListCategories;
    /**
     * The flat row list the adapter shows and the span lookup indexes; being static, it is shared
     * by class rather than by fragment instance, and onViewCreated replaces it with a new list.
     */
    public static ArrayList<Category> completeList;
    private ConnectionDetector internetCheck;
    // Declaring alert dialog builder
    private AlertDialog.Builder adb;
    private AdView adView;
    private LinearLayout adsLayout;
    private ArrayList<PromotionApp> promotionList;
    /**
     * Slider entries gathered while parsing; they are copied into the static
     * arrayListRedirectionForVideos once parsing ends.
     */
    private ArrayList<RedirectionModel> stringArrayListRedirection;
    public static ArrayList<RedirectionModel> arrayListRedirectionForVideos;
    private boolean isRedirectionAddedOneTime = false;
    RelativeLayout notFoundLayout;
    private boolean isTextLayOutAdded = false;
    private final Handler handler = new Handler();
    private FullPageAd fullPageAd = null;
    /**
     * Becomes true as soon as one category has isActive 1; onPostExecute uses it to choose between
     * the grid and the not-found layout.
     */
    private boolean isAllCategoriesActive = false;
    /**
     * Chooses which list clickedPosition indexes in openNewActivity: completeList when true,
     * completeFeatureList when false.
     */
    private boolean isCategoryClicked = false;
    boolean enabled = true;

    /**
     * Scales dp by the display density and rounds, so 2 dp gives 4 px at density 2.0 and 3 px at
     * density 1.5.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * An AsyncTask instance runs only once, so every call, including Retry in showAlert, builds a
     * new task; the task reads apiCallUrl and nameValuePairs, which must be set before this is
     * called.
     */
    private void gettingCategoriesFunc() {
        getCategoriesTask = new GetCategoriesListing();
        // Start AsyncTask.
        getCategoriesTask.execute(apiCallUrl);
    }

    /**
     * Builds a plain-text send intent holding the app name followed by its store link, and offers
     * it through a chooser.
     */
    private void shareIt() {
        final Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
        startActivity(Intent.createChooser(share, "Share This App"));
    }

    /**
     * Reuses the single builder adb, so each call overwrites the previous title, message and
     * buttons before show creates a new dialog; Retry starts a fresh task, and Cancel finishes the
     * host activity.
     */
    private void showAlert(String message) {
        // Setting Alert Dialog Title
        adb.setTitle(getResources().getString(R.string.app_name));
        // Message Of Alert Dialog
        adb.setMessage(message);
        // Icon Of Alert Dialog
        adb.setIcon(android.R.drawable.ic_dialog_alert);
        // On pressing retry button
        adb.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                gettingCategoriesFunc();
            }
        });
        // on pressing cancel button
        adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
            }
        });
        // Showing Alert Message
        adb.show();
    }

    /**
     * Splits the spacing between the columns so that gaps inside the grid match the outer edges.
     * With spanCount 2, spacing 4 and edges included, column 0 gets left 4 and right 2, and column
     * 1 gets left 2 and right 4, so the inner gap is 2 + 2 = 4.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Multiplying before dividing keeps integer precision: for column 1 of 2 with
                // spacing 4, 1 * 4 / 2 = 2 and the left offset is 4 - 2 = 2.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing; every later row is separated by the bottom
                // spacing of the row above it.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, the outer sides get no space. With spanCount 2 and spacing 4,
                // column 0 gets left 0 and right 4 - 2 = 2, and column 1 gets left 2 and right 4 -
                // 4 = 0.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                // Rows after the first take their gap as top spacing, because nothing is added at
                // the bottom in this mode.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * The flag is read from the private "PREFERENCE" file and defaults to true, so the instruction
     * dialog appears only while nothing has been stored yet.
     */
    public void checkFirstRun() {

        boolean isFirstRun = getActivity().getSharedPreferences("PREFERENCE", getActivity().MODE_PRIVATE)
                .getBoolean("isFirstRun", true);


        if (isFirstRun) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.getWindow()
                    .getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setCancelable(true);
            dialog.setContentView(R.layout.first_instruction_dialog);
            Button okBtn = dialog.findViewById(R.id.btn_agree);
            okBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

            // False is written right after show, so the dialog stays hidden on later runs even if
            // the user cancels it instead of pressing the button.
            getActivity().getSharedPreferences("PREFERENCE", getActivity().MODE_PRIVATE)
                    .edit()
                    .putBoolean("isFirstRun", false)
                    .apply();
        }

    }

    /**
     * Only onAdClosed acts: once the user closes the interstitial, the navigation that was waiting
     * behind it goes ahead. A failed load needs no handling here, because displayInterstitial
     * opens the screen directly when no ad is loaded.
     */
    public AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdFailedToLoad(int i) {
        }

        @Override
        public void onAdClosed() {
            openNewActivity();
        }

    };

    /**
     * Callers must set clickedPosition and isCategoryClicked first, since both branches end in
     * openNewActivity; fullPageAd stays null until a resume finds a connection.
     */
    public void displayInterstitial() {
        // If the interstitial ad is loaded show it, otherwise open the next screen directly.
        if (fullPageAd != null && fullPageAd.interstitialAd != null && fullPageAd.interstitialAd.isLoaded()) {
            fullPageAd.interstitialAd.show();
        } else {
            openNewActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.category_activity, container, false);
    }

    /**
     * Called when the fragment is visible to the user and actively running.
     * This is generally
     * tied to {@link Activity#onResume() Activity.onResume} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Registering again on every resume makes this fragment the favourite callback target
        // again if the singleton was pointed elsewhere in the meantime.
        CategoryFavUnFavListener.getInstance().setListener(this);
        // internetCheck is created in onViewCreated, which runs before the first onResume.
        if (internetCheck.isConnectingToInternet()) {
            adsLayout = _view.findViewById(R.id.adsLayout);
            // The banner of an earlier resume is replaced, not stacked.
            if (adView != null) {
                adsLayout.removeView(adView);
                adView.destroy();
            }
            // Create an ad.
            adView = new AdView(getActivity());
            //Admob SETTINGS
            adView.setAdUnitId(Global.BannerAdUnitId);
            // A smart banner takes its width from the screen, with a height the ads library
            // chooses.
            adView.setAdSize(AdSize.SMART_BANNER);
            adsLayout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            //Interstitial Full Page Ad Settings : FullPage object intialization.
            fullPageAd = new FullPageAd(getActivity(), Global.InterstialAdUnitId);
            // Registering AdListener
            fullPageAd.interstitialAd.setAdListener(adListener);
            // Start Caching Ads
            fullPageAd.StartLoadingAds();
        }
        // mAdapter is still null until the first feed load has built the grid, so returning from
        // another screen before then changes nothing.
        if (mAdapter != null && isFavActOpened) {
            mAdapter.notifyDataSetChanged();
            positionOfItem = -1;
            isFavActOpened = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be stored first: GetCategoriesListing looks up its loading indicator through _view
        // when it is constructed.
        _view = view;
        checkFirstRun();
        // Focus in touch mode lets this view receive key events, so the back-key listener below
        // can fire.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on the release counts each back press once; returning true consumes
                // the release instead of passing it on unhandled.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    // The rating countdown runs only until Global.RatingKey is stored as true in
                    // the default preferences.
                    if (!PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(Global.RatingKey, false)) {
                        // A count of 2 or more shows the rating dialog and drops the count to 1.
                        // With the starting value of 5, the first release shows the dialog.
                        if (Utillities.getIntPreference(getActivity(), Global.RatingAttempt) >= 2) {
                            Utillities.showRatingDialog(getActivity());
                            Utillities.setIntInPreference(getActivity(), 1, Global.RatingAttempt);
                        } else {
                            // Here the stored count is below 2, so it always becomes 2 and the
                            // next release shows the dialog again; after the first press the
                            // dialog therefore appears on every second release.
                            int attempt = Utillities.getIntPreference(getActivity(), Global.RatingAttempt);
                            if (attempt > 1) {
                                attempt = attempt - 1;
                            } else {
                                attempt = 2;
                            }
                            Utillities.setIntInPreference(getActivity(), attempt, Global.RatingAttempt);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        // Declaring alert dialog builder
        adb = new AlertDialog.Builder(getActivity());
        // Asks for the XML format for this app id; the task passes this URL to the web service
        // together with nameValuePairs.
        apiCallUrl = Global.ServiceUrl + "?format=xml&appId=" + Global.appId;
        // A count of 0 means no value has been stored yet, so the countdown starts at 5.
        if (Utillities.getIntPreference(getActivity(), Global.RatingAttempt) == 0) {
            Utillities.setIntInPreference(getActivity(), 5, Global.RatingAttempt);
        }
        // Every list is created before the task starts, because parseXml appends to them from the
        // background thread.
        completeList = new ArrayList<>();
        completeListAddedCategories = new ArrayList<>();
        completeFeatureList = new ArrayList<>();
        arrayListCategories = new ArrayList<>();
        promotionList = new ArrayList<>();
        arrayListRedirectionForVideos = new ArrayList<>();
        stringArrayListRedirection = new ArrayList<>();
        categoriesList = view.findViewById(R.id.categoriesList);
        notFoundLayout = view.findViewById(R.id.notFoundLayOut);
        // Capacity 1 for the single pair, which sends this app's package name with the request.
        nameValuePairs = new ArrayList<>(1);
        nameValuePairs.add(new BasicNameValuePair("PackageName", getActivity().getPackageName()));
        gettingCategoriesFunc();
        internetCheck = new ConnectionDetector(getActivity());
        /*
         * Set the Intance that implement the interface of
         * CustomStateCategoryClickListener
         */
        ClickCallbackListener.getInstance().setListener(this);
        // Makes this fragment the singleton target for three callbacks: slider links
        // (stateChangedClicked), category cards (stateChangedCategoryVideos) and featured items
        // (stateChangedFeatureVideos).
        CategoryClickListener.getInstance().setListener(this);
        FeatureClickListener.getInstance().setListener(this);
        // Runs after the check above, so it changes the count only if it still reads 0.
        if (Utillities.getIntPreference(getActivity(), Global.RatingAttempt) == 0) {
            Utillities.setIntInPreference(getActivity(), 2, Global.RatingAttempt);
        }
    }

    /**
     * Set by the click callbacks and read by openNewActivity, possibly after an interstitial has
     * been closed; it keeps its value between those two moments.
     */
    public int clickedPosition = -1;

    /**
     * Downloads and parses off the main thread, filling the fragment's lists, then builds the grid
     * in onPostExecute on the UI thread. The return value is unused: an empty exceptionInloading
     * means success, and any other text becomes the alert message.
     */
    private class GetCategoriesListing extends AsyncTask<String, Void, String> {
        private GetWebService webService;
        private String xmlString;
        private String exceptionInloading = "";
        /**
         * This field initializer runs when the task is constructed, so _view must already be set.
         */
        AVLoadingIndicatorView loadingIndicator = _view.findViewById(R.id.avi);

        public GetCategoriesListing() {
            webService = new GetWebService();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingIndicator.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Uses the apiCallUrl field rather than params; gettingCategoriesFunc passes the
                // same value. An IOException skips parsing and leaves the connection message for
                // onPostExecute.
                xmlString = webService.callWebService(apiCallUrl, nameValuePairs);
                parseXml();
            } catch (IOException e) {
                exceptionInloading = "Error: Internet connection problem.";
            }
            return null;
        }

        private void parseXml() {
            XMLParser parser = new XMLParser();
            Document doc = parser.getDomElement(xmlString);
            NodeList nl;
            Element e;
            // Any Exception element in the response stops all parsing; the text of the first one
            // becomes the error message shown in the alert.
            NodeList result_exceptions = doc.getElementsByTagName("Exception");
            if (result_exceptions.getLength() > 0) {
                Element ele = (Element) result_exceptions.item(0);
                exceptionInloading = ele.getTextContent();
            } else {
                exceptionInloading = "";
            }
            if (exceptionInloading.equals("")) {
                // Cycles 0, 1, 2 and counts only active categories, to decide which cards span two
                // columns.
                int counter = 0;

                nl = doc.getElementsByTagName("category");
                // looping through all categories tag
                for (int i = 0; i < nl.getLength(); i++) {
                    Category category = new Category();
                    e = (Element) nl.item(i);
                    category.setIsActive(parser.getValue(e, "isActive"));
                    /*
                     * Condition to check if isActice is == 1 then allow that category to add in
                     * list.
                     */
                    if (category.getIsActive().equalsIgnoreCase("1")) {
                        isAllCategoriesActive = true; // flag to show on UI that categories are active.
                        /*
                         * If isRedirect == 1 the category is also added to the redirection slider.
                         */
                        if (parser.getValue(e, "isRedirect").equals("1")) {
                            category.setIsRedirect("true");
                            category.setCategoryIsSingleVideo(0); // 0 is type for redirection.
                            String imageURL = Global.ImageUrl + parser.getValue(e, "image");
                            String redirectPackageName = parser.getValue(e, "redirection_package");
                            String categoryContent = parser.getValue(e, "name");
                            stringArrayListRedirection.add(new RedirectionModel(imageURL, Uri.parse("http://play.google.com/store/apps/details?id=" + redirectPackageName), categoryContent));
                        }
                        category.setIsRedirect("false");
                        /*
                         * Every third category spans both columns (type 6), the others take one
                         * column (type 5).
                         */
                        if (counter == 2) {
                            category.setCategoryIsSingleVideo(6);
                            counter = 0;
                        } else {
                            category.setCategoryIsSingleVideo(5);
                            counter++;
                        }
                        category.setRedirectPackageID(parser.getValue(e, "redirection_package"));

                        String item_id = parser.getValue(e, "item_ID");
                        category.setItem_id(parser.getValue(e, "item_ID"));
                        category.setCategoryContent(parser.getValue(e, "category_content"));
                        category.setName(parser.getValue(e, "name"));
                        String itemFavOrNot = "0";
                        // The whole favourites table is read again for each active category, and a
                        // category counts as favourite when its item_ID matches any saved row.
                        DatabaseHandler db = new DatabaseHandler(getActivity());
                        List<Category> lst = db.getAllFavUnFav();
                        db.close();
                        for (Category f : lst) {
                            if (item_id.equals(f.getItem_id())) {
                                itemFavOrNot = "1";
                            }
                        }
                        category.setCategoryFavOrUnFav(itemFavOrNot);
                        category.setKeyword(parser.getValue(e, "keyword"));
                        category.setImage(Global.ImageUrl + parser.getValue(e, "image"));
                        category.setPlayListCode(parser.getValue(e, "playlist_code"));
                        // Stored as the strings "true" or "false", which are later passed as the
                        // IsPlayList extra.
                        category.setIsPlayList(parser.getValue(e, "isPlaylist").equals("1") ? "true" : "false");
                        completeListAddedCategories.add(category);
                        if (parser.getValue(e, "isFeatured").equals("1")) {
                            completeFeatureList.add(category);
                        }

                    }

                }
                // One type-0 row stands for the whole slider, while the adapter receives the
                // entries themselves in stringArrayListRedirection.
                if (stringArrayListRedirection.size() > 0) {
                    arrayListRedirectionForVideos.addAll(stringArrayListRedirection);
                    Category categoryForRedirectionSlider = new Category();
                    categoryForRedirectionSlider.setIsRedirect("true");
                    // adding 0 type for redirection slider
                    categoryForRedirectionSlider.setCategoryIsSingleVideo(0);
                    completeList.add(categoryForRedirectionSlider);
                }

                // 1 is the space row above the featured section.
                Category categorySpaceForTopScrollingFeatures = new Category();
                categorySpaceForTopScrollingFeatures.setIsRedirect("true");
                categorySpaceForTopScrollingFeatures.setCategoryIsSingleVideo(1);
                completeList.add(categorySpaceForTopScrollingFeatures);


                if (completeFeatureList.size() > 0) {
                    // 2 is the header of the featured section.
                    Category categoryTopScrollingFeaturesHeading = new Category();
                    categoryTopScrollingFeaturesHeading.setIsRedirect("true");
                    categoryTopScrollingFeaturesHeading.setCategoryIsSingleVideo(2);
                    completeList.add(categoryTopScrollingFeaturesHeading);

                    // A single type-3 row stands for the whole featured list, which goes to the
                    // adapter as completeFeatureList.
                    Category categoryTopScrollingFeatures = new Category();
                    categoryTopScrollingFeatures.setIsRedirect("true");
                    categoryTopScrollingFeatures.setCategoryIsSingleVideo(3);
                    completeList.add(categoryTopScrollingFeatures);
                }

                if (completeListAddedCategories.size() > 0) {
                    // 4 is the header of the categories section.
                    Category categoryBottomHeading = new Category();
                    categoryBottomHeading.setIsRedirect("true");
                    categoryBottomHeading.setCategoryIsSingleVideo(4);
                    completeList.add(categoryBottomHeading);

                    completeList.addAll(completeListAddedCategories);
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The indicator is hidden only while the host activity is not finishing.
            if (loadingIndicator != null && !getActivity().isFinishing()) {
                loadingIndicator.setVisibility(View.GONE);
            }

            // A non-empty message shows the Retry or Cancel alert, and the grid is not built.
            if (!exceptionInloading.equalsIgnoreCase("")) {
                showAlert(exceptionInloading);
            } else {
                // density goes to the adapter, and displayWidth becomes half the screen width in
                // pixels to match two columns: a 1080 px wide screen gives 540.
                float scale = getResources().getDisplayMetrics().density;
                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int displayWidth = metrics.widthPixels;
                displayWidth = displayWidth / 2;
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // position indexes completeList directly, so the adapter must show
                        // completeList in the same order. Only type 5 returns 1 here, so two
                        // type-5 cards share a row.
                        int value = completeList.get(position).getCategoryIsSingleVideo();
                        // types 6, 0 (slider), 1 (space), 2 and 4 (headers) and 3 (featured list) take the full width
                        if (value == 6 || value == 0 || value == 1 || value == 2 || value == 4) {
                            return 2;
                        } else if (value == 3) {
                            return 2;
                        } else {
                            return 1;
                        }
                    }
                });
                mAdapter = new CategoriesItem_Adapter(getActivity(), completeList, displayWidth, stringArrayListRedirection, scale, completeFeatureList);
                categoriesList.setHasFixedSize(true);
                // cache a view for every item in the list
                categoriesList.setItemViewCacheSize(completeList.size());
                categoriesList.setDrawingCacheEnabled(true);
                categoriesList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                categoriesList.setLayoutManager(gridLayoutManager);
                // With spanCount 1 the column is always 0, so every item gets the full spacing on
                // its left, right and bottom, and the first item also on its top. 2 dp is 4 px at
                // density 2.0.
                categoriesList.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(2), true));
                categoriesList.setItemAnimator(new DefaultItemAnimator());
                categoriesList.setAdapter(mAdapter);
                // Show the not found layout when no category is active.
                if (!isAllCategoriesActive) {
                    notFoundLayout.setVisibility(View.VISIBLE);
                    categoriesList.setVisibility(View.GONE);
                } else {
                    notFoundLayout.setVisibility(View.GONE);
                    categoriesList.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Reached from the interstitial's close or from the no-ad fallback. For a category it checks
     * the redirect package once more and opens the store page or MainActivity; for a featured item
     * it always opens MainActivity with the same four extras.
     */
    public void openNewActivity() {
        Category current;
        Intent i;
        if (isCategoryClicked) {
            current = completeList.get(clickedPosition);
            String packageName = current.getRedirectPackageID();
            if (!TextUtils.isEmpty(packageName)) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
                startActivity(viewIntent);
            } else {
                i = new Intent(getActivity(), MainActivity.class);
                i.putExtra("Keyword", completeList.get(clickedPosition).getKeyword());
                i.putExtra("PlayListCode", completeList.get(clickedPosition).getPlayListCode());
                i.putExtra("IsPlayList", completeList.get(clickedPosition).getIsPlayList());
                i.putExtra("category_content", completeList.get(clickedPosition).getCategoryContent());
                i.putExtra("from_which_screen", "first");
                startActivity(i);
            }
        } else if (!isCategoryClicked) {
            i = new Intent(getActivity(), MainActivity.class);
            i.putExtra("Keyword", completeFeatureList.get(clickedPosition).getKeyword());
            i.putExtra("PlayListCode", completeFeatureList.get(clickedPosition).getPlayListCode());
            i.putExtra("IsPlayList", completeFeatureList.get(clickedPosition).getIsPlayList());
            i.putExtra("category_content", completeFeatureList.get(clickedPosition).getCategoryContent());
            i.putExtra("from_which_screen", "first");
            startActivity(i);
        }
    }

    @Override
    public void stateChangedCategoryVideos(int position) {
        isCategoryClicked = true;
        // Getting Loading the Interstitial Ad if its cached.
        clickedPosition = position;
        String packageName = completeList.get(clickedPosition).getRedirectPackageID();
        if (!TextUtils.isEmpty(packageName)) {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
            startActivity(viewIntent);
        } else {
            displayInterstitial();
        }
    }

    @Override
    public void stateChangedClicked(Uri link) {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, link);
        startActivity(viewIntent);
    }

    @Override
    public void stateChangedFavUnFav(String favFlag, int position, String fromList) {
        DatabaseHandler db = new DatabaseHandler(getActivity());
        if (favFlag.equals("0")) {
            completeList.get(position).setCategoryFavOrUnFav("1");
            db.addCategoryFav_UnFav(new Category(completeList.get(position).getItem_id(), completeList.get(position).getName(),
                    completeList.get(position).getCategoryContent(), completeList.get(position).getImage(),
                    completeList.get(position).getPlayListCode(), completeList.get(position).getKeyword(),
                    completeList.get(position).getIsPlayList(), completeList.get(position).getCategoryFavOrUnFav()));
            // Only the toggled row is rebound, not the whole list.
            mAdapter.notifyItemChanged(position);
        } else if (favFlag.equals("1")) {
            db.deleteFavUnFaveCategories(new Category(completeList.get(position).getItem_id()));
            completeList.get(position).setCategoryFavOrUnFav("0");
            mAdapter.notifyItemChanged(position);
        }
        db.close();
    }

    @Override
    public void stateChangedFeatureVideos(int position) {
        isCategoryClicked = false;
        // Getting Loading the Interstitial Ad if its cached.
        clickedPosition = position;
        String packageName = completeFeatureList.get(clickedPosition).getRedirectPackageID();
        if (!TextUtils.isEmpty(packageName)) {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
            startActivity(viewIntent);
        } else {
            displayInterstitial();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        clickedPosition = position;
        String packageName = completeList.get(clickedPosition).getRedirectPackageID();
        if (TextUtils.isEmpty(packageName)) {
            displayInterstitial();
        } else {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
            startActivity(viewIntent);
        }
    }

    /**
     * Stops the feed task and the slider, and destroys the banner ad, before the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        // Both are set in onViewCreated. A cancelled task never reaches this detached fragment, and
        // the adapter stops its slider timer when the list lets it go.
        if (getCategoriesTask != null) {
            getCategoriesTask.cancel(true);
            categoriesList.setAdapter(null);
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
