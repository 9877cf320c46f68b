/*
 * Searches an online image service for wallpapers and shows them in a grid, starting with a
 * category grid that other tabs can swap for popular keywords or for results. A keyword from the
 * field, a category tile, a popular keyword or the "search_name" launch extra becomes a request
 * address that one SearchTask at a time runs. The task starts the GET request and then waits in
 * the background until the searchCancelled flag is set, after which onPostExecute picks the result
 * grid or falls back to categories. Tapping a result opens the detail screen with that image's
 * address.
 */
package com.alriDex;


import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import com.camera.iphone11.pro.ui.MarqueeTextView;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.base.common.loading.RotateLoading;
import com.camera.iphone11.pro.R;
import com.lzy.okgo.request.GetRequest;

import app.common.config.AppConfig;
import app.common.base.variant.AppVariant;
import app.common.base.toast.ToastUtil;
import app.net.download.DownloadManager;
import app.alridex.ui.WebCategoryTabListener;
import app.alridex.WebCloseListener;
import app.alridex.WebInitRunnable;
import app.alridex.ui.WebPopularTabListener;
import app.alridex.ui.WebReloadListener;
import app.alridex.ui.WebSearchCallback;
import app.alridex.ui.WebSearchClearListener;
import app.alridex.WebSearchEditorActionListener;
import app.alridex.WebSearchTextWatcher;
import appbase.ui.lib.util.ActivityNavigator;
import lib.image.core.util.BitmapUtil;

import java.util.ArrayList;

/**
 * Online Wallpaper Search Page
 */
public class MainS23GalaxyBgWebActivity extends AppCompatActivity {
    public static final int ZERO = 0;
    public ImageView closeButton;
    public EditText searchEditText;
    public ImageView clearButton;
    public TextView searchButton;
    public TextView categoryButton;
    public TextView popularButton;

    public RecyclerView imageList;

    /**
     * Result list shared by the result adapter and onPostExecute; an empty list after a search is
     * what sends the screen back to the category tab.
     */
    public ArrayList<BgWebBean> images = new ArrayList<>();

    public RotateLoading loadingView;

    /** Search service address; the keyword and the query options follow it. */
    public static String searchUrl = "https://pixabay.com/api/?key=YOUR_PIXABAY_API_KEY&q=";

    /**
     * At most one search runs at a time: each new search cancels the task held here before
     * replacing it, and onDestroy cancels it too.
     */
    public SearchTask searchTask;
    // Set by WebSearchCallback on the main thread and read by the waiting SearchTask thread.
    public volatile boolean searchCancelled = false;

    //Categories
    public String[] categories = new String[]{"architecture", "cars", "celebrities", "cities", "firework", "girls", "luxury", "mountains", "movies", "nature", "oceans", "romantic", "style", "animals", "travel", "space"};
    //Category icons
    public int[] categoryIcons = new int[]{
            R.drawable.ic_web_architecture,
            R.drawable.ic_web_cars,
            R.drawable.ic_web_celebrities,
            R.drawable.ic_web_cities,
            R.drawable.ic_web_firework,
            R.drawable.ic_web_girls,
            R.drawable.ic_web_luxury,
            R.drawable.ic_web_mountains,
            R.drawable.ic_web_movies,
            R.drawable.ic_web_nature,
            R.drawable.ic_web_oceans,
            R.drawable.ic_web_romantic,
            R.drawable.ic_web_style,
            R.drawable.ic_web_animals,
            R.drawable.ic_web_travel,
            R.drawable.ic_web_space
    };

    //Popular keywords
    public String[] popularKeywords = new String[]{"Dubai","Hotel","Joker","India","Black","New York","Airport","Car","Mirror","Bedroom","Sunset","Love","Paris","Thailand","Miami","Unicorn","Singapore","Disco","City","Restaurant","Studio","Girls","Galaxy","Liverpool"};

    /**
     * Lets other screens close this one by sending the "close_activity" action; an intent with no
     * action is ignored.
     */
    public BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action != null && action.equals("close_activity")) {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        }
    };

    /**
     * Thumbnail options shared by every result cell: decoded at 200x200, kept in the disk cache
     * but not in memory, with a placeholder while loading.
     */
    public RequestOptions requestOptions = new RequestOptions();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppVariant.setStatusBarColor(this, getResources().getColor(R.color.top_and_bottom_bar_color));
        setContentView(R.layout.activity_bg_web);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("close_activity");
        // Not exported, so only broadcasts from inside this app reach the receiver; onDestroy
        // unregisters it.
        registerReceiver(closeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);

        requestOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform()
                .placeholder(R.drawable.bgweb_placeholder_image)
                .override(200, 200);

        loadingView = findViewById(R.id.loading_image);

        closeButton = findViewById(R.id.btn_close);
        searchEditText = findViewById(R.id.btn_edittext);
        clearButton = findViewById(R.id.btn_clear);
        searchButton = findViewById(R.id.btn_search);
        categoryButton = findViewById(R.id.btn_category);
        popularButton = findViewById(R.id.btn_popular);

        imageList = findViewById(R.id.bg_image_list);
        // The screen opens on the category grid; results and other tabs replace the adapter later.
        BgWebStaggeredGridLayoutManager layoutManager = new BgWebStaggeredGridLayoutManager(4,1);
        imageList.setLayoutManager(layoutManager);
        BgSearchCategoryAdapter bgSearchCategoryAdapter = new BgSearchCategoryAdapter();
        imageList.setAdapter(bgSearchCategoryAdapter);

        // With focus off, the field cannot take focus and raise the keyboard as the screen opens;
        // WebInitRunnable gets the activity and runs one second later.
        searchEditText.setFocusable(false);
        searchEditText.setFocusableInTouchMode(false);
        getWindow().getDecorView().postDelayed(new WebInitRunnable(this), 1000);

        closeButton.setOnClickListener(new WebCloseListener(this));
        searchEditText.addTextChangedListener(new WebSearchTextWatcher(this));
        searchEditText.setOnEditorActionListener(new WebSearchEditorActionListener(this));
        clearButton.setOnClickListener(new WebSearchClearListener(this));
        searchButton.setOnClickListener(new WebReloadListener(this));
        categoryButton.setOnClickListener(new WebCategoryTabListener(this));
        popularButton.setOnClickListener(new WebPopularTabListener(this));

        // A launch with a non-empty "search_name" extra fills the field and searches at once, so
        // the caller lands straight on results.
        Intent intent = MainS23GalaxyBgWebActivity.this.getIntent();
        if (intent != null) {
            String searchQueryString = intent.getStringExtra("search_name");
            if (!TextUtils.isEmpty(searchQueryString)) {
                ActivityNavigator.hideSoftInput(this);
                searchEditText.setText(searchQueryString);
                searchImages();
            }
        }

        // With the window background removed, only the layout is drawn behind the content.
        getWindow().setBackgroundDrawable(null);

        // The keyboard is hidden a second time 300 ms later, after the window has settled.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityNavigator.hideSoftInput(MainS23GalaxyBgWebActivity.this);
            }
        }, 300);
    }

    /**
     * Needs a network connection and a non-empty trimmed keyword; each failure shows its own toast
     * and starts nothing.
     */
    public final void searchImages() {
        if (AppConfig.isNetworkAvailable(MainS23GalaxyBgWebActivity.this)) {
            ActivityNavigator.hideSoftInput(MainS23GalaxyBgWebActivity.this);
            if (searchEditText != null) {
                // Trimming means " cats " searches "cats", and a field of only spaces counts as
                // empty.
                String searchKeyword = searchEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(searchKeyword)) {
                    String url = searchUrl + searchKeyword + "&image_type=photo&per_page=200";
                    // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the old
                    // search cannot overwrite the new one's screen.
                    if (searchTask != null) {
                        searchTask.cancel(true);
                        searchTask = null;
                    }
                    searchTask = new SearchTask();
                    searchTask.execute(url);
                } else {
                    ToastUtil.makeToast(MainS23GalaxyBgWebActivity.this, "Please enter search content", 0).show();
                }
            }
        } else {
            ToastUtil.makeToast(MainS23GalaxyBgWebActivity.this, getResources().getText(R.string.no_network_tip), 0).show();
        }
    }

    /**
     * Runs one search request: onPreExecute shows the spinner, doInBackground starts the request
     * and waits, onPostExecute shows the outcome on the main thread.
     */
    public class SearchTask extends AsyncTask {
        // The screen the search fills, read by WebSearchCallback.
        public final MainS23GalaxyBgWebActivity activity = MainS23GalaxyBgWebActivity.this;

        @Override
        public Object doInBackground(Object[] objects) {
            String url = (String) objects[0];
            // Cleared before the request starts so a flag left by an earlier search cannot end
            // this wait straight away.
            searchCancelled = false;
            new GetRequest<>(url).execute(new WebSearchCallback(this));
            long i = 0;
            // The counter only bounds the loop; in practice it ends when WebSearchCallback sets
            // searchCancelled.
            while (i < Long.MAX_VALUE) {
                i++;
                if (searchCancelled) {
                    break;
                }
            }
            return null;
        }

        /**
         * Decides on whatever the images list holds when the background wait ends.
         */
        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute((Void) o);
            try {
                if (loadingView != null) {
                    loadingView.stop();
                    loadingView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }

            // With results, a fresh grid and the result adapter replace the current list, and both
            // tab buttons take the unselected look since neither tab is showing.
            if (images.size() > 0) {
                try {
                    imageList.setLayoutManager(new BgWebStaggeredGridLayoutManager(4, 1));
                    imageList.setAdapter(new BgSearchImageAdapter());
                    categoryButton.setBackgroundResource(R.drawable.bg_web_search_unselect);
                    categoryButton.setTextColor(getResources().getColor(R.color.white_text_color));
                    popularButton.setBackgroundResource(R.drawable.bg_web_search_unselect);
                    popularButton.setTextColor(getResources().getColor(R.color.white_text_color));
                } catch (Exception e) {
                }
            } else {
                // With no results, the category tab's own click listener runs to restore that tab
                // before the toast.
                if (categoryButton != null) {
                    categoryButton.performClick();
                }
                ToastUtil.makeToast(MainS23GalaxyBgWebActivity.this, "No results found, please change to a different keyword", 0).show();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Cleared on the main thread too, before doInBackground starts.
            searchCancelled = false;
            try {
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.start();
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Stops any running search, releases the shared download manager and unregisters the close
     * receiver registered in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(searchTask!=null){
            searchTask.cancel(true);
            searchTask = null;
        }
        DownloadManager.instance.release();
        if(closeReceiver!=null){
            unregisterReceiver(closeReceiver);
        }
    }

    public class ImageHolder extends ViewHolder {
        public ImageView image;
        public ImageHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_image);
        }
    }

    /**
     * Shows the images list as thumbnails; its count follows the list, so the list must not change
     * without a refresh of this adapter.
     */
    public class BgSearchImageAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            return images.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            try {
                ImageHolder imageHolder = (ImageHolder) holder;
                RequestManager imageRequestManager = Glide.with(MainS23GalaxyBgWebActivity.this);
                // Every bind reapplies the shared 200x200 options, and thumbnail(0.1F) first shows
                // a copy at a tenth of that size.
                imageRequestManager.setDefaultRequestOptions(requestOptions);
                RequestBuilder<Drawable> requestBuilder = imageRequestManager.load(images.get(position).imageUrl);
                requestBuilder.thumbnail(0.1F);
                requestBuilder.into(imageHolder.image);
                // The bound position is captured, so a tap opens the address stored at that index
                // and passes it as "web_image_url"; a failure to start the screen shows an error
                // toast.
                imageHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(MainS23GalaxyBgWebActivity.this, MainS23GalaxyBgWebDetailActivity.class);
                            intent.putExtra("web_image_url", images.get(position).imageUrl);
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_in, 0);
                        } catch (Exception e) {
                            ToastUtil.makeText(MainS23GalaxyBgWebActivity.this, R.string.error, 0).show();
                        }
                    }
                });
            } catch (Exception e) {
            }

        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(MainS23GalaxyBgWebActivity.this).inflate(R.layout.bgweb_adapter_images_item, viewGroup, false);
            return new ImageHolder(view);
        }
    }

    public class CategoryHolder extends ViewHolder {
        public ImageView icon;
        public TextView title;

        public CategoryHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_image);
            title = view.findViewById(R.id.iv_text);
        }
    }

    /**
     * Category tiles; categories and categoryIcons are parallel arrays, so entry i of each belongs
     * together and the icon array needs at least as many entries as categories.
     */
    public class BgSearchCategoryAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            return categories.length;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            try {
                CategoryHolder categoryHolder = (CategoryHolder) holder;
                // Any failed bind is swallowed and leaves that cell as it was.
                categoryHolder.icon.setImageResource(categoryIcons[position]);
                categoryHolder.title.setText(BitmapUtil.formatTitle(categories[position]));
                categoryHolder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The field shows the title formatted by BitmapUtil, but the search uses
                        // the raw category word, for example "cars".
                        searchEditText.setText(BitmapUtil.formatTitle(categories[position]));
                        searchRelatedImages(categories[position]);
                    }
                });
            } catch (Exception e) {
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(MainS23GalaxyBgWebActivity.this).inflate(R.layout.bgweb_category_adapter_item, viewGroup, false);
            return new CategoryHolder(view);
        }
    }

    /**
     * Same flow as searchImages, but the keyword is passed in rather than read and checked from
     * the field, so no empty-keyword toast is possible.
     */
    private void searchRelatedImages(String keyword){
        if (AppConfig.isNetworkAvailable(MainS23GalaxyBgWebActivity.this)) {
            ActivityNavigator.hideSoftInput(MainS23GalaxyBgWebActivity.this);
            // For "cars" the request address becomes searchUrl followed by
            // "cars&image_type=photo&per_page=200", asking for photos only and up to 200 per page.
            String url = searchUrl + keyword + "&image_type=photo&per_page=200";

            if(searchTask!=null){
                searchTask.cancel(true);
                searchTask=null;
            }
            searchTask = new SearchTask();
            searchTask.execute(url);
        }else{
            ToastUtil.makeText(MainS23GalaxyBgWebActivity.this,R.string.no_network_tip,0).show();
        }
    }

    public class PopularHolder extends ViewHolder {
        public MarqueeTextView keyword;

        public PopularHolder(View view) {
            super(view);
            keyword = view.findViewById(R.id.iv_text);
        }
    }

    /**
     * Popular keyword list; a tap writes the keyword into the field and searches it as is.
     */
    public class BgSearchPopularAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            return popularKeywords.length;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            try {
                PopularHolder popularHolder = (PopularHolder) holder;
                popularHolder.keyword.setText(popularKeywords[position]);
                popularHolder.keyword.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchEditText.setText(popularKeywords[position]);
                        searchRelatedImages(popularKeywords[position]);
                    }
                });
            } catch (Exception e) {
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(MainS23GalaxyBgWebActivity.this).inflate(R.layout.bgweb_popular_adapter_item, viewGroup, false);
            return new PopularHolder(view);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Back closes the screen with the exit animation and consumes the key; other keys go to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the keyboard on every return to the screen; any failure is ignored.
        try {
            ActivityNavigator.hideSoftInput(this);
        } catch (Exception e) {
        }
    }
}
