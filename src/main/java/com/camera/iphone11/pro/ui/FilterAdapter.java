/*
 * Builds and draws the list of filters the user can pick from. reloadFilters starts from the list
 * handed to the constructor, then appends each category whose preference flag is 1, in a fixed
 * order, and records the index where each category's block begins; getOffset exposes those
 * indexes. In the same order, it fills two parallel lists with the names and file paths of
 * downloaded filters read from the app's files directory. onBindViewHolder draws each row (store
 * tile, prime badge, favorite badge, thumbnail, highlighted name) and gives clicks and long clicks
 * to listener classes. Several index calculations are shifted by the static favoriteNames list,
 * which all adapters share.
 */
package com.camera.iphone11.pro.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.filter.helper.FilterType;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;

import app.math.CommonUtils;
import app.filter.FilterNames;
import app.ui.listeners.FilterFavoriteLongClickListener;
import app.ui.listeners.FilterItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Combined list that backs the adapter: the base list followed by the enabled category blocks.
     * reloadFilters clears and refills the same instance rather than replacing it.
     */
    public List<FilterType> filterTypes;
    /**
     * Base list given to the constructor. The reference is kept, not copied, and its current
     * content is re-added at the start of every reload.
     */
    public List<FilterType> filterList;
    public OnFilterChangeListener filterChangeListener;
    /**
     * Adapter position whose name is drawn in the primary color; every other name is white.
     */
    public int selectedPosition = 1;

    /**
     * Start index of each category's block inside filterTypes. An offset is written only when that
     * category is included, and reloadFilters never resets it, so a disabled category keeps
     * whatever value it had before.
     */
    public int seasideA1Offset;
    public int blackWhiteOffset;
    public int life1Offset;
    public int portraitBOffset;
    public int portraitMOffset;
    public int foodieAOffset;
    public int stillLifeCOffset;
    public int architectureMOffset;
    public int outsideVOffset;
    public int outsideROffset;
    public int seasonOffset;
    public int natureOffset;
    public int qualityOffset;
    public int polaroidOffset;
    public boolean hasFilters;

    /**
     * Views are filled in by inflateViewHolder, not by the constructor. Any of them is null when
     * the layout lacks that id, which is why binding checks each one before use.
     */
    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage;
        public TextView nameText;
        public FrameLayout rootLayout;
        public ImageView primeIcon;
        public ImageView favoriteIcon;

        public FilterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * filterList must be set before reloadFilters runs, because the reload copies from it, and the
     * context is needed there to read preferences and the files directory.
     */
    public FilterAdapter(Context context, List<FilterType> filterTypes) {
        this.filterList = filterTypes;
        this.context = context;
        reloadFilters();
    }

    /**
     * Indexes the combined list, so the position includes the base entries and every appended
     * category block.
     */
    public FilterType getItem(int position) {
        return filterTypes.get(position);
    }

    /**
     * Maps an adapter position to a downloaded-filter name by subtracting the number of favorites.
     * For example, with 3 favorites, position 5 reads filterNames[2]. Position 1 gives index -2,
     * which throws, so the catch returns the first name, or "" when the list is empty.
     */
    public String getFilterName(int position) {
        try {
            return filterNames.get(position - favoriteNames.size());
        } catch (Exception e) {
            return filterNames.size() > 0 ? filterNames.get(0) : "";
        }
    }

    /**
     * Takes the same keys that reloadFilters reads from preferences and returns the matching block
     * start. Any other key, including null, gives 0.
     */
    public int getOffset(String type) {
        if ("life_1".equals(type)) {
            return life1Offset;
        } else if ("seaside_a_1".equals(type)) {
            return seasideA1Offset;
        } else if ("portrait_b".equals(type)) {
            return portraitBOffset;
        } else if ("blackwhite".equals(type)) {
            return blackWhiteOffset;
        } else if ("portrait_m".equals(type)) {
            return portraitMOffset;
        } else if ("foodie_a".equals(type)) {
            return foodieAOffset;
        } else if ("stilllife_c".equals(type)) {
            return stillLifeCOffset;
        } else if ("architecture_m".equals(type)) {
            return architectureMOffset;
        } else if ("outside_v".equals(type)) {
            return outsideVOffset;
        } else if ("outside_r".equals(type)) {
            return outsideROffset;
        } else if ("season".equals(type)) {
            return seasonOffset;
        } else if ("nature".equals(type)) {
            return natureOffset;
        } else if ("quality".equals(type)) {
            return qualityOffset;
        } else if ("polaroid".equals(type)) {
            return polaroidOffset;
        }
        return 0;
    }

    /**
     * Filled by reloadFilters in the same category order as filterTypes. The same index in
     * filterNames and filterFilePaths refers to the same downloaded filter.
     */
    public List<String> filterNames;
    public ArrayList<String> filterFilePaths;

    /**
     * Rebuilds filterTypes, the offsets, filterNames and filterFilePaths from the current
     * preferences. An exception at any step ends the reload silently and keeps whatever was built
     * up to that point.
     */
    public void reloadFilters() {
        try {
            // The instance is reused when it already exists, so anyone holding a reference to
            // filterTypes sees the new content.
            if (filterTypes == null) {
                filterTypes = new ArrayList<>();
            } else {
                filterTypes.clear();
            }
            filterTypes.addAll(filterList);

            // filters
            ArrayList<FilterType> blackWhiteFilters = null;
            ArrayList<FilterType> portrait_mFilters = null;
            ArrayList<FilterType> life1Filters = null;
            ArrayList<FilterType> seasideFilters = null;
            ArrayList<FilterType> portraitBFilters = null;
            ArrayList<FilterType> foodie_aFilters = null;
            ArrayList<FilterType> stillLife_cFilters = null;
            ArrayList<FilterType> architecture_mFilters = null;
            ArrayList<FilterType> outside_vFilters = null;
            ArrayList<FilterType> outside_rFilters = null;
            ArrayList<FilterType> seasonFilters = null;
            ArrayList<FilterType> natureFilters = null;
            ArrayList<FilterType> qualityFilters = null;
            ArrayList<FilterType> polaroidFilters = null;

            // Each category is included only when its stored int is exactly 1. A missing key reads
            // as 0 and leaves the category out.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            int life1 = preferences.getInt("life_1", 0);
            int portraitB = preferences.getInt("portrait_b", 0);
            int seasideA1 = preferences.getInt("seaside_a_1", 0);
            int blackWhite = preferences.getInt("blackwhite", 0);
            int portraitM = preferences.getInt("portrait_m", 0);
            int foodieA = preferences.getInt("foodie_a", 0);
            int stillLifeC = preferences.getInt("stilllife_c", 0);
            int architectureM = preferences.getInt("architecture_m", 0);
            int outsideV = preferences.getInt("outside_v", 0);
            int outsideR = preferences.getInt("outside_r", 0);
            int season = preferences.getInt("season", 0);
            int nature = preferences.getInt("nature", 0);
            int quality = preferences.getInt("quality", 0);
            int polaroid = preferences.getInt("polaroid", 0);


            if (life1 == 1) {
                life1Filters = FilterNames.getCategoryFilters("life_1");
            }

            if (portraitB == 1) {
                portraitBFilters = FilterNames.getCategoryFilters("portrait_b");
            }

            if (seasideA1 == 1) {
                seasideFilters = FilterNames.getCategoryFilters("seaside_a_1");
            }

            if (blackWhite == 1) {
                blackWhiteFilters = FilterNames.getCategoryFilters("blackwhite");
            }

            if (portraitM == 1) {
                portrait_mFilters = FilterNames.getCategoryFilters("portrait_m");
            }

            if (foodieA == 1) {
                foodie_aFilters = FilterNames.getCategoryFilters("foodie_a");
            }

            if (stillLifeC == 1) {
                stillLife_cFilters = FilterNames.getCategoryFilters("stilllife_c");
            }

            if (architectureM == 1) {
                architecture_mFilters = FilterNames.getCategoryFilters("architecture_m");
            }

            if (outsideV == 1) {
                outside_vFilters = FilterNames.getCategoryFilters("outside_v");
            }
            if (outsideR == 1) {
                outside_rFilters = FilterNames.getCategoryFilters("outside_r");
            }
            if (season == 1) {
                seasonFilters = FilterNames.getCategoryFilters("season");
            }
            if (nature == 1) {
                natureFilters = FilterNames.getCategoryFilters("nature");
            }
            if (quality == 1) {
                qualityFilters = FilterNames.getCategoryFilters("quality");
            }
            if (polaroid == 1) {
                polaroidFilters = FilterNames.getCategoryFilters("polaroid");
            }

            // Each offset is the list size just before its block is appended. For example, with a
            // base list of 10 and 4 outside_r entries, outsideROffset is 10, and blackWhiteOffset,
            // if enabled, becomes 14. The order here (outside_r, blackwhite, life_1, portrait_b,
            // portrait_m, seaside_a_1, foodie_a, stilllife_c, architecture_m, outside_v, season,
            // nature, quality, polaroid) must match the name and path order below.
            if (outside_rFilters != null) {
                outsideROffset = filterTypes.size();
                filterTypes.addAll(outside_rFilters);
            }

            if (blackWhiteFilters != null) {
                blackWhiteOffset = filterTypes.size();
                filterTypes.addAll(blackWhiteFilters);
            }

            if (life1Filters != null) {
                life1Offset = filterTypes.size();
                filterTypes.addAll(life1Filters);
            }

            if (portraitBFilters != null) {
                portraitBOffset = filterTypes.size();
                filterTypes.addAll(portraitBFilters);
            }

            if (portrait_mFilters != null) {
                portraitMOffset = filterTypes.size();
                filterTypes.addAll(portrait_mFilters);
            }

            if (seasideFilters != null) {
                seasideA1Offset = filterTypes.size();
                filterTypes.addAll(seasideFilters);
            }

            if (foodie_aFilters != null) {
                foodieAOffset = filterTypes.size();
                filterTypes.addAll(foodie_aFilters);
            }

            if (stillLife_cFilters != null) {
                stillLifeCOffset = filterTypes.size();
                filterTypes.addAll(stillLife_cFilters);
            }

            if (architecture_mFilters != null) {
                architectureMOffset = filterTypes.size();
                filterTypes.addAll(architecture_mFilters);
            }

            if (outside_vFilters != null) {
                outsideVOffset = filterTypes.size();
                filterTypes.addAll(outside_vFilters);
            }
            if (seasonFilters != null) {
                seasonOffset = filterTypes.size();
                filterTypes.addAll(seasonFilters);
            }
            if (natureFilters != null) {
                natureOffset = filterTypes.size();
                filterTypes.addAll(natureFilters);
            }
            if (qualityFilters != null) {
                qualityOffset = filterTypes.size();
                filterTypes.addAll(qualityFilters);
            }
            if (polaroidFilters != null) {
                polaroidOffset = filterTypes.size();
                filterTypes.addAll(polaroidFilters);
            }

            // Unlike filterTypes, these two lists are new objects on each reload, so references
            // taken before the reload keep the old content.
            filterNames = new ArrayList<>();
            filterFilePaths = new ArrayList<>();
            // Root directory that FilterShop uses to look up each category's downloaded names and
            // paths.
            String filePath = context.getFilesDir().getAbsolutePath();
            String[] blackWhiteNamesOs = null;
            String[] portrait_mNamesOs = null;
            String[] foodie_aNamesOs = null;
            String[] stillLife_cNamesOs = null;
            String[] architecture_mNamesOs = null;
            String[] outside_vNamesOs = null;
            String[] seasonNamesOs = null;
            String[] qualityNamesOs = null;
            String[] natureNamesOs = null;
            String[] outside_rNamesOs = null;
            String[] polaroidNamesOs = null;
            String[] blackWhiteFilterPathes = null;
            String[] portrait_mFilterPathes = null;
            String[] foodie_aFilterPathes = null;
            String[] stillLife_cFilterPathes = null;
            String[] architecture_mFilterPathes = null;
            String[] outside_vFilterPathes = null;
            String[] seasonFilterPathes = null;
            String[] qualityFilterPathes = null;
            String[] natureFilterPathes = null;
            String[] outside_rFilterPathes = null;
            String[] polaroidFilterPathes = null;
            String[] life1NamesOs = null;
            String[] portraitBNamesOs = null;
            String[] seasideNamesOs = null;

            String[] life1FilterPathes = null;
            String[] portraitBFilterPathes = null;
            String[] seasideFilterPathes = null;

            if (life1 == 1) {
                life1NamesOs = FilterShop.getFilterNames(filePath, "life_1");
                life1FilterPathes = FilterShop.getFilterPaths(filePath, "life_1");
            }
            if (portraitB == 1) {
                portraitBNamesOs = FilterShop.getFilterNames(filePath, "portrait_b");
                portraitBFilterPathes = FilterShop.getFilterPaths(filePath, "portrait_b");
            }
            if (seasideA1 == 1) {
                seasideNamesOs = FilterShop.getFilterNames(filePath, "seaside_a_1");
                seasideFilterPathes = FilterShop.getFilterPaths(filePath, "seaside_a_1");
            }

            if (blackWhite == 1) {
                blackWhiteNamesOs = FilterShop.getFilterNames(filePath, "blackwhite");
                blackWhiteFilterPathes = FilterShop.getFilterPaths(filePath, "blackwhite");
            }
            if (portraitM == 1) {
                portrait_mNamesOs = FilterShop.getFilterNames(filePath, "portrait_m");
                portrait_mFilterPathes = FilterShop.getFilterPaths(filePath, "portrait_m");
            }
            if (foodieA == 1) {
                foodie_aNamesOs = FilterShop.getFilterNames(filePath, "foodie_a");
                foodie_aFilterPathes = FilterShop.getFilterPaths(filePath, "foodie_a");
            }
            if (stillLifeC == 1) {
                stillLife_cNamesOs = FilterShop.getFilterNames(filePath, "stilllife_c");
                stillLife_cFilterPathes = FilterShop.getFilterPaths(filePath, "stilllife_c");
            }

            if (architectureM == 1) {
                architecture_mNamesOs = FilterShop.getFilterNames(filePath, "architecture_m");
                architecture_mFilterPathes = FilterShop.getFilterPaths(filePath, "architecture_m");
            }
            if (outsideV == 1) {
                outside_vNamesOs = FilterShop.getFilterNames(filePath, "outside_v");
                outside_vFilterPathes = FilterShop.getFilterPaths(filePath, "outside_v");
            }
            if (season == 1) {
                seasonNamesOs = FilterShop.getFilterNames(filePath, "season");
                seasonFilterPathes = FilterShop.getFilterPaths(filePath, "season");
            }
            if (quality == 1) {
                qualityNamesOs = FilterShop.getFilterNames(filePath, "quality");
                qualityFilterPathes = FilterShop.getFilterPaths(filePath, "quality");
            }
            if (nature == 1) {
                natureNamesOs = FilterShop.getFilterNames(filePath, "nature");
                natureFilterPathes = FilterShop.getFilterPaths(filePath, "nature");
            }
            if (outsideR == 1) {
                outside_rNamesOs = FilterShop.getFilterNames(filePath, "outside_r");
                outside_rFilterPathes = FilterShop.getFilterPaths(filePath, "outside_r");
            }
            if (polaroid == 1) {
                polaroidNamesOs = FilterShop.getFilterNames(filePath, "polaroid");
                polaroidFilterPathes = FilterShop.getFilterPaths(filePath, "polaroid");
            }

            // Names and paths are appended in the same category order as the type blocks above, so
            // both lists stay index-aligned with each other and with the block layout.
            if (outside_rNamesOs != null) {
                Collections.addAll(filterNames, outside_rNamesOs);
                Collections.addAll(filterFilePaths, outside_rFilterPathes);
            }

            if (blackWhiteNamesOs != null) {
                Collections.addAll(filterNames, blackWhiteNamesOs);
                Collections.addAll(filterFilePaths, blackWhiteFilterPathes);
            }

            if (life1NamesOs != null) {
                Collections.addAll(filterNames, life1NamesOs);
                Collections.addAll(filterFilePaths, life1FilterPathes);
            }

            if (portraitBNamesOs != null) {
                Collections.addAll(filterNames, portraitBNamesOs);
                Collections.addAll(filterFilePaths, portraitBFilterPathes);
            }

            if (portrait_mNamesOs != null) {
                Collections.addAll(filterNames, portrait_mNamesOs);
                Collections.addAll(filterFilePaths, portrait_mFilterPathes);
            }

            if (seasideNamesOs != null) {
                Collections.addAll(filterNames, seasideNamesOs);
                Collections.addAll(filterFilePaths, seasideFilterPathes);
            }

            if (foodie_aNamesOs != null) {
                Collections.addAll(filterNames, foodie_aNamesOs);
                Collections.addAll(filterFilePaths, foodie_aFilterPathes);
            }

            if (stillLife_cNamesOs != null) {
                Collections.addAll(filterNames, stillLife_cNamesOs);
                Collections.addAll(filterFilePaths, stillLife_cFilterPathes);
            }

            if (architecture_mNamesOs != null) {
                Collections.addAll(filterNames, architecture_mNamesOs);
                Collections.addAll(filterFilePaths, architecture_mFilterPathes);
            }

            if (outside_vNamesOs != null) {
                Collections.addAll(filterNames, outside_vNamesOs);
                Collections.addAll(filterFilePaths, outside_vFilterPathes);
            }

            if (seasonNamesOs != null) {
                Collections.addAll(filterNames, seasonNamesOs);
                Collections.addAll(filterFilePaths, seasonFilterPathes);
            }

            if (natureNamesOs != null) {
                Collections.addAll(filterNames, natureNamesOs);
                Collections.addAll(filterFilePaths, natureFilterPathes);
            }

            if (qualityNamesOs != null) {
                Collections.addAll(filterNames, qualityNamesOs);
                Collections.addAll(filterFilePaths, qualityFilterPathes);
            }

            if (polaroidNamesOs != null) {
                Collections.addAll(filterNames, polaroidNamesOs);
                Collections.addAll(filterFilePaths, polaroidFilterPathes);
            }
            filterNames.size();
            filterFilePaths.size();
        } catch (Exception e) {
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself. The parent is still
     * passed so the layout's parameters are resolved against it.
     */
    public FilterViewHolder inflateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.filter_item_layout, parent, false);
        FilterViewHolder viewHolder = new FilterViewHolder(view);

        viewHolder.thumbImage = (ImageView) view
                .findViewById(R.id.filter_thumb_image);
        viewHolder.nameText = (TextView) view.findViewById(R.id.filter_thumb_name);
        viewHolder.rootLayout = (FrameLayout) view.findViewById(R.id.filter_root);
        viewHolder.primeIcon = (ImageView) view.findViewById(R.id.prime_icon);
        viewHolder.favoriteIcon = (ImageView) view.findViewById(R.id.favorite_icon);

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // Returns 0 before the first reload has created the list.
        return filterTypes == null ? 0 : filterTypes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder viewHolder = (FilterViewHolder) holder;
        FilterType filterType = filterTypes.get(position);

        // The store tile uses the plain icon when either is_remove_ad or is_prime_month is set,
        // and the prime icon otherwise. The name is made INVISIBLE, which keeps its space, while
        // the badges are removed with GONE.
        if (filterType == FilterType.STORE) { // 滤镜商店Filter Store
            if (viewHolder.thumbImage != null) {
                if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false)
                        || PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false)
                ) {
                    viewHolder.thumbImage
                            .setImageResource(R.drawable.filter_store);
                } else {
                    viewHolder.thumbImage
                            .setImageResource(R.drawable.ic_filter_store_prime);
                }
            }
            if (viewHolder.nameText != null) {
                viewHolder.nameText.setVisibility(View.INVISIBLE);
            }
            if (viewHolder.primeIcon != null) {
                viewHolder.primeIcon.setVisibility(View.GONE);
            }
            if (viewHolder.favoriteIcon != null) {
                viewHolder.favoriteIcon.setVisibility(View.GONE);
            }
        } else {
            // show the prime badge on premium filters for users without prime
            if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false)
                    && !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false)
            ) {
                // The badge shows only when the display name from FilterNames matches one of these
                // names. Every branch sets visibility explicitly, because a recycled row may still
                // show the badge from its previous item.
                String filterName = FilterNames.getFilterName(filterType);
                if (filterName.equals("Nostalgia") || filterName.equals("Pink") || filterName.equals("Oslo")
                        || filterName.equals("Rococo") || filterName.equals("Rise") || filterName.equals("Rosy")
                        || filterName.equals("Romance") || filterName.equals("Skin Whiten") || filterName.equals("Sweets")
                        || filterName.equals("Sakura") || filterName.equals("Sunset") || filterName.equals("Sunny")
                        || filterName.equals("Sundown") || filterName.equals("Past Time") || filterName.equals("Nature")
                        || filterName.equals("Reminiscence") || filterName.equals("Sketch") || filterName.equals("Refraction")
                        || filterName.equals("Toy") || filterName.equals("Sierra")
                        ) {
                    if (viewHolder.primeIcon != null) {
                        viewHolder.primeIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (viewHolder.primeIcon != null) {
                        viewHolder.primeIcon.setVisibility(View.GONE);
                    }
                }
            } else {
                if (viewHolder.primeIcon != null) {
                    viewHolder.primeIcon.setVisibility(View.GONE);
                }
            }
            // set favorite here
            if (favoriteNames.size() > 0) {
                // Favorites are stored as display names and compared with
                // FilterNames.getFilterName. As with the prime badge, the GONE branches clear a
                // badge left over from a recycled row.
                String filterName = FilterNames.getFilterName(filterType);
                if (favoriteNames.contains(filterName)) {
                    if (viewHolder.favoriteIcon != null) {
                        viewHolder.favoriteIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (viewHolder.favoriteIcon != null) {
                        viewHolder.favoriteIcon.setVisibility(View.GONE);
                    }
                }
            } else {
                if (viewHolder.favoriteIcon != null) {
                    viewHolder.favoriteIcon.setVisibility(View.GONE);
                }
            }
            try {
                if (viewHolder.thumbImage != null) {
                    // The file index is the position minus 95 minus the favorites count. For
                    // example, position 100 with 2 favorites reads filterFilePaths[3]. If the
                    // index or the decode fails, the catch leaves the bitmap the recycled row
                    // already had.
                    if (FilterNames.isDownloadedFilter(filterType)) {
                        // thumbnail read from the saved filter files
                        viewHolder.thumbImage.setImageBitmap(BitmapFactory
                                .decodeFile(filterFilePaths.get(position - 95 - favoriteNames.size())));
                    } else {
                        viewHolder.thumbImage.setImageBitmap(FilterNames.getThumbnail(
                                context, filterType));
                    }
                }
            } catch (Exception ignored) {
            }

            if (viewHolder.nameText != null) {
                viewHolder.nameText.setVisibility(View.VISIBLE);
                viewHolder.nameText.setText(FilterNames.getFilterName(filterType));
            }

            // The highlight depends on the position at bind time, so a change to selectedPosition
            // shows only after the affected rows are rebound.
            if (position == selectedPosition) {
                if (viewHolder.nameText != null) {
                    CommonUtils.applyTextColorFromContext(
                            context, R.color.primary_color, viewHolder.nameText);
                }
            } else {
                if (viewHolder.nameText != null) {
                    viewHolder.nameText.setTextColor(Color.WHITE);
                }
            }
        }
        // Each listener gets the position captured at bind time. The long-click listener also gets
        // the holder, presumably so it can update the favorite badge directly.
        if (viewHolder.rootLayout != null) {
            viewHolder.rootLayout.setOnClickListener(new FilterItemClickListener(
                    this, filterType, position));

            viewHolder.rootLayout.setOnLongClickListener(new FilterFavoriteLongClickListener(this, filterType, viewHolder, position));
        }
    }


    /** Path of the downloaded filter at this index among the downloaded ones. */
    public String getCustomFilter(int index) {
        return filterFilePaths.get(index);
    }

    /**
     * Only stores the listener; nothing shown here calls it.
     */
    public void setOnFilterChangeListener(OnFilterChangeListener listener) {
        this.filterChangeListener = listener;
    }

    /**
     * 滤镜切换监听
     */
    public interface OnFilterChangeListener {

    }

    /**
     * Static, so all adapters and reloads share it. Its size shifts the index math in
     * getFilterName and in the thumbnail path lookup.
     */
    public static ArrayList<String> favoriteNames = new ArrayList<>();
    public static int counter = 0;
    public static ArrayList<String> recentNames = new ArrayList<>();
}
