/*
 * A generic RecyclerView adapter that keeps one flat list mixing data items, ad Views from
 * NativeAdManager and TextItem rows. In single-ad mode, setItems stages the objects in
 * pendingItems, and loadAdsAt moves them into the visible list one page at a time, each page
 * preceded by an ad. onBindViewHolder requests the next page when the last row is bound. In
 * multi-ad mode, or with ads off, every object is added at once and one ad per page is then
 * spliced in by addViews. setTitle instead shows a single text row, optionally preceded by an ad.
 * Subclasses set adSlot, pageSize and useMultiAd, and can replace the layouts.
 */
package com.lordavia.common.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bxvip.app.xycaizya4.R;
import com.lordavia.common.MyApp;
import com.lordavia.common.ad.NativeAdManager;
import com.lordavia.core.service.AdViewProvider;
import com.lordavia.core.service.Logger;
import com.lordavia.core.service.model.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class AdRecyclerAdapter<T> extends RecyclerView.Adapter {

    /**
     * A row that carries only a string; it is bound with the no-data layout through
     * TextViewHolder.
     */
    public static class TextItem {
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public interface OnItemChangeListener<T> {
        void onItemChanged(T item);
    }

    public interface ItemFilter<T> {
        boolean accept(T t);
    }


    /**
     * The inflater that is used to inflate the item layouts
     */
    protected final LayoutInflater inflater;
    protected static final int VIEW_TYPE_TEXT = 0;
    protected static final int VIEW_TYPE_AD = 1;
    /**
     * Passed with every ad request; subclasses assign it.
     */
    protected NativeAd adSlot;
    /**
     * The rows in display order: data items of type T, ad Views and TextItems.
     */
    private List<Object> items = new ArrayList<>();


    /**
     * Objects from single-ad setItems that have not yet been moved into items; loadAdsAt drains
     * them one page at a time.
     */
    private List<Object> pendingItems = new ArrayList<>();
    private Context context;
    private OnItemChangeListener itemChangeListener;
    private ItemFilter itemFilter;
    /**
     * Size of the list given to the latest single-ad setItems call. Paging on bind happens only
     * while it exceeds pageSize, and loadAdsAt returns early once it is positive and pendingItems
     * is empty.
     */
    private int initialCount = 0;
    /**
     * Data rows per page, and also the gap between ads that addViews leaves in multi-ad mode.
     */
    protected int pageSize = 12;
    private boolean adsEnabled = true;
    /**
     * When true, ads are requested in one batch (one per page) instead of one ad per loaded page.
     */
    protected boolean useMultiAd = false;

    protected AdRecyclerAdapter(final Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        adsEnabled = MyApp.shouldShowAds();
    }

    protected AdRecyclerAdapter(final Context context, boolean adsEnabled) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.adsEnabled = adsEnabled;
    }

    public Context getContext() {
        return context;
    }

    public void setTitle(@StringRes int resId) {
        String title = getContext().getResources().getString(resId);
        setTitle(title);
    }

    /**
     * Replaces every row with one text row, optionally preceded by an ad placed at index 0.
     */
    public void setTitle(String title) {
        items.clear();
        TextItem textItem = new TextItem();
        textItem.setText(title);
        if (adsEnabled) {
            if (useMultiAd) {
                NativeAdManager.getInstance().getMultiAdView(adSlot, new AdViewProvider.AdViewListener() {
                    @Override
                    public boolean onLoadAdView(View adView) {
                        return true;
                    }

                    @Override
                    public void onLoadAdViews(View... adViews) {
                        // Title mode of addViews uses only the first view.
                        addViews(true, adViews);
                    }

                    @Override
                    public void onLoadFailed() {

                    }
                }, 1);
            } else {
                View adView = NativeAdManager.getInstance().getAdView(adSlot, new AdViewProvider.AdViewListener() {
                    @Override
                    public boolean onLoadAdView(View adView) {
                        Logger.log("onLoadAdView setData  adView:" + adView);
                        if (adView != null) {
                            // An ad that arrives after the text row exists is inserted at index 0
                            // with isTitle true, so it lands above the text.
                            return insertView(0, adView, true);
                        }
                        return false;
                    }

                    @Override
                    public void onLoadAdViews(View... adViews) {

                    }

                    @Override
                    public void onLoadFailed() {

                    }
                });
                // An ad that is ready at once goes in before the text row added below.
                if (adView != null) {
                    items.add(adView);
                }
            }
        }

        items.add(textItem);
        notifyDataSetChanged();
    }

    public void setItems(List<T> objects) {
        // Old rows are removed and announced before any new rows are added.
        if (items.size() > 0) {
            items.clear();
            notifyDataSetChanged();
        }
        // Single-ad path. loadAdsAt(0, …) takes an ad that is ready at once plus the first page;
        // an ad that arrives later goes through insertViewAt(0, …), which puts it below the first
        // row, or at the end when the list is empty.
        if (adsEnabled && !useMultiAd) {
            pendingItems.clear();
            if (objects != null) {
                pendingItems.addAll(objects);
            }
            initialCount = pendingItems.size();
            loadAdsAt(0, NativeAdManager.getInstance().getAdView(adSlot, new AdViewProvider.AdViewListener() {
                @Override
                public boolean onLoadAdView(View adView) {
                    Logger.log("onLoadAdView setData  adView:" + adView);
                    if (adView != null) {
                        return insertViewAt(0, adView);
                    }
                    return false;
                }

                @Override
                public void onLoadAdViews(View... adViews) {

                }

                @Override
                public void onLoadFailed() {

                }
            }));

        } else {
            // Multi-ad path, also taken when ads are off, in which case it stops after showing the
            // items.
            if (objects != null)
                items.addAll(objects);
            notifyDataSetChanged();
            if (!adsEnabled) return;
            NativeAdManager nativeAdManager = NativeAdManager.getInstance();
            // Asks for one ad per page, ceil(size / pageSize); 25 items with a pageSize of 12
            // request 3 ads.
            nativeAdManager.getMultiAdView(adSlot, new AdViewProvider.AdViewListener() {
                @Override
                public boolean onLoadAdView(View adView) {
                    return true;
                }

                @Override
                public void onLoadAdViews(View... adViews) {
                    addViews(false, adViews);
                }

                @Override
                public void onLoadFailed() {

                }
            }, (int) Math.ceil(items.size() * 1.0 / pageSize));
        }


    }

    public void removeItem(int position) {
        // Positions outside the list are ignored.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_TEXT) {
            holder = new TextViewHolder(inflater.inflate(getNoDataLayout(), parent, false));
        } else {
            holder = new AdViewHolder(inflater.inflate(getAdLayout(), parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = holder.getItemViewType();

        // A View can have only one parent, so an ad still attached to a LinearLayout is first
        // detached by clearing that layout.
        if (viewType == VIEW_TYPE_AD) {
            AdViewHolder adHolder = (AdViewHolder) holder;
            View ad = (View) items.get(position);
            if (ad.getParent() != null) {
                if (ad.getParent() instanceof LinearLayout) {
                    LinearLayout parent = (LinearLayout) ad.getParent();
                    parent.removeAllViews();
                }

            }
            adHolder.container.removeAllViews();
            Logger.log("holder.rootView.getWidth():" + adHolder.container.getWidth() + " ad:" + ad);
            adHolder.container.addView(ad);


        } else if (viewType == VIEW_TYPE_TEXT) {
            TextViewHolder textHolder = (TextViewHolder) holder;
            TextItem textItem = (TextItem) items.get(position);
            textHolder.textView.setText(textItem.getText());
        }
        // Reaching the last row pulls in the next page. With 30 objects and a pageSize of 12,
        // setItems shows 12, and each later load moves 12 and then 6. After that, loadAdsAt
        // returns because pendingItems is empty.
        if (adsEnabled) {
            if (initialCount > pageSize) {
                if (position == items.size() - 1) {
                    loadAds(position + 1);
                }
            }
        }


    }

    @Override
    public int getItemViewType(int position) {
        // Only TextItem entries give VIEW_TYPE_TEXT; any other entry, data items included, reports
        // VIEW_TYPE_AD.
        T item = getItem(position);

        Object entry = items.get(position);

        if (item == null) {

            if (entry instanceof TextItem) return VIEW_TYPE_TEXT;
        }
        return VIEW_TYPE_AD;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    /**
     * Returns null for ad and text rows; any other entry is cast to T without a check.
     */
    public T getItem(int position) {
        Object entry = items.get(position);
        if (entry instanceof View) {
            return null;
        }
        if (entry instanceof TextItem) {
            return null;
        }
        return (T) entry;
    }

    public void updateItem(T item) {

        // Matching uses equals; a visible match is replaced and refreshed in place.
        int pos = items.indexOf(item);
        if (pos != -1) {
            items.remove(pos);
            items.add(pos, item);
            notifyItemChanged(pos);
        } else {
            // A staged item is replaced silently and shows up when its page is loaded.
            pos = pendingItems.indexOf(item);
            pendingItems.remove(pos);
            pendingItems.add(pos, item);
        }


    }


    protected void onItemClicked(T item) {
        // Requires setOnItemChangeListener to have been called beforehand.
        itemChangeListener.onItemChanged(item);
    }

    /**
     * 条目显示有效性
     */
    protected boolean passesFilter(T item) {
        // Requires setItemFilter to have been called beforehand.
        return itemFilter.accept(item);
    }


    /**
     * 条目监听器
     */
    public void setOnItemChangeListener(OnItemChangeListener<T> listener) {
        this.itemChangeListener = listener;
    }

    /**
     * 条目过滤器
     */
    public ItemFilter getItemFilter() {
        return itemFilter;
    }

    /**
     * 条目过滤器
     */
    public void setItemFilter(ItemFilter itemFilter) {
        this.itemFilter = itemFilter;
    }


    /**
     * 无内容显示布局
     */
    protected int getNoDataLayout() {
        return R.layout.no_data_view_item;

    }

    protected int getAdLayout() {
        return R.layout.express_ad_view_item;

    }

    private void addViews(boolean isTitle, View... views) {
        // Takes only views[0] and puts it at the top.
        if (isTitle) {
            items.add(0, views[0]);
        } else {
            // Ads go at index 1 and then every pageSize + 1 rows, because each insert shifts the
            // later rows; with a pageSize of 12, three ads land at 1, 14 and 27, leaving 12 data
            // rows between neighbouring ads.
            int pos = 1;
            for (int i = 0; i < views.length; i++) {
                items.add(pos, views[i]);
                pos += (pageSize + 1);
            }
        }
        notifyDataSetChanged();
    }

    private class AdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;

        AdViewHolder(View itemView) {
            super(itemView);
            // The root view in the ad layout is expected to be a LinearLayout.
            container = itemView.findViewById(R.id.root);
        }
    }

    private class TextViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        TextViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tvTip);
        }
    }

    private boolean insertViewAt(int position, View view) {
        return insertView(position, view, false);
    }

    /**
     * Returns whether the view was placed. At position 0, a title ad goes at index 0 and any other
     * ad at index 1, or it is appended when the list is empty. Other positions are accepted only
     * while they fall inside the current list.
     */
    private boolean insertView(int position, View view, boolean isTitle) {
        if (position == 0) {
            if (items.size() > 0) {
                // a non-title ad goes below the first item
                items.add(isTitle ? 0 : 1, view);
                notifyItemInserted(isTitle ? 0 : 1);
            } else {
                items.add(view);
                notifyItemInserted(position);
            }

            return true;
        } else if (items.size() > position) {
            items.add(position, view);
            notifyItemInserted(position);
            return true;
        }
        return false;
    }

    private void loadAds(int position) {
        loadAdsAt(position, null);
    }

    /**
     * 加载广告并移入待显示条目，然后通知更新
     *
     * @param position 位置
     * @param adView   待插入的广告
     */
    private void loadAdsAt(final int position, View adView) {
        // Nothing is left to page in. On the first call with empty input, initialCount is 0, so
        // only the ad, if any, is added.
        if (initialCount > 0 && pendingItems.size() == 0) {
            return;
        }
        // Later pages announce just the inserted range; the first load refreshes the whole list.
        boolean isBatch = position != 0;
        int insertedCount = 0;
        if (position > 0) {
            // An ad already cached is appended now, ahead of the page. One that arrives later is
            // inserted at position through the listener, if that position is still inside the
            // list.
            View readyAdView = NativeAdManager.getInstance().getAdView(adSlot, new AdViewProvider.AdViewListener() {
                @Override
                public boolean onLoadAdView(View adView) {
                    Logger.log("onLoadAdView position:" + position);
                    return insertViewAt(position, adView);
                }

                @Override
                public void onLoadAdViews(View... adViews) {

                }

                @Override
                public void onLoadFailed() {

                }
            });
            if (readyAdView != null) {
                Logger.log("getAdView ad:" + readyAdView + " position=" + position);
                insertedCount++;
                items.add(readyAdView);
            }
        } else {
            Logger.log("getAdView adView:" + adView);
            if (adView != null) {
                insertedCount++;
                items.add(adView);
            }

        }
        // Moves up to pageSize objects from the front: 18 staged objects move 12 and leave 6,
        // while 6 staged objects all move and the list is cleared.
        if (pendingItems.size() > pageSize) {
            int i = 0;
            while (i < pageSize) {
                Object item = pendingItems.remove(0);
                items.add(item);
                insertedCount++;

                i++;
            }

        } else {
            insertedCount += pendingItems.size();
            items.addAll(pendingItems);
            pendingItems.clear();
        }

        final boolean finalIsBatch = isBatch;
        final int finalInsertedCount = insertedCount;
        // The Handler is bound to the calling thread's Looper. After 3 ms it announces a range
        // starting at position and covering the ad plus the page.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (finalIsBatch) {
                    notifyItemRangeInserted(position, finalInsertedCount);
                } else {
                    notifyDataSetChanged();
                }
            }
        }, 3);

    }


}
