/*
 * Adapts measurement records to card rows on top of AdRecyclerAdapter, which supplies the item
 * list, the inflater and the handling of other row types. getItemViewType marks each position
 * holding a non-null record as an item row. onCreateViewHolder inflates that row, and
 * onBindViewHolder fills it with type, time, consult text and a Glide thumbnail before passing on
 * to the base class. Click, share and delete listeners are set on the adapter and copied into each
 * view holder when it is created, so they need to be set before rows are made.
 */
package com.lordavia.measuretools.adapter;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bxvip.app.xycaizya4.R;
import com.lordavia.common.MyApp;
import com.lordavia.common.adapter.AdRecyclerAdapter;
import com.lordavia.common.ad.NativeAdManager;
import com.lordavia.measuretools.data.MeasureRecord;

public class GalleryAdapter extends AdRecyclerAdapter<MeasureRecord> {

    private OnItemClickListener itemClickListener;
    private OnShareClickListener shareListener;
    private OnDeleteClickListener deleteListener;
    /**
     * Item rows use 2; any other type is created by the base class.
     */
    private static final int VIEW_TYPE_ITEM = 2;
    /**
     * The activity this adapter's rows belong to, which Glide loads into.
     */
    private Activity activity;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            // The holder copies the three listeners now, so setting a listener later does not
            // reach holders already built.
            return new GalleryViewHolder(inflater.inflate(R.layout.list_item_gallery, parent, false), itemClickListener, shareListener,deleteListener);
        } else return super.onCreateViewHolder(parent, viewType);
    }


    public GalleryAdapter(Activity context) {
        // The second argument and the three fields below belong to AdRecyclerAdapter; useMultiAd
        // follows MyApp.isXiaomi().
        super(context, true);
        activity = context;
        useMultiAd = MyApp.isXiaomi();
        adSlot = NativeAdManager.bannerAdType;
        pageSize = 7;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == VIEW_TYPE_ITEM) {
            GalleryViewHolder galleryHolder = (GalleryViewHolder) holder;
            galleryHolder.typeText.setText(getItem(position).getType());
            galleryHolder.timeText.setText(getItem(position).getTime());
            galleryHolder.consultText.setText(getItem(position).getConsult());
            // thumbnail(0.5f) first shows a half-size version while the full picture loads into
            // the row's image.
            Glide.with(activity).load(getItem(position).getPicUrl()).thumbnail(0.5f).into(galleryHolder.imageView);
        }
        // The base class also binds every row, after item rows are filled.
        super.onBindViewHolder(holder, position);
    }


    @Override
    public int getItemViewType(int position) {
        // A null item at the position hands the choice to the base class, so only real records get
        // the card layout.
        if (getItem(position) != null) {
            return VIEW_TYPE_ITEM;
        }
        return super.getItemViewType(position);
    }


    private static class GalleryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CardView cardView;
        View rootView;
        ImageView imageView;
        TextView typeText;
        TextView consultText;
        TextView timeText;
        ImageButton deleteButton;
        ImageButton shareButton;


        OnItemClickListener itemClickListener;
        OnShareClickListener shareListener;
        OnDeleteClickListener deleteListener;


        GalleryViewHolder(View itemView, OnItemClickListener itemClickListener, OnShareClickListener shareListener, OnDeleteClickListener deleteListener) {
            super(itemView);
            this.cardView = itemView.findViewById(R.id.card_gallery);
            this.imageView = itemView.findViewById(R.id.img_snap);
            this.typeText = itemView.findViewById(R.id.tv_recycle_measuretype);
            this.consultText = itemView.findViewById(R.id.tv_recycle_measureconsult);
            this.timeText = itemView.findViewById(R.id.tv_recycle_measuretime);
            this.deleteButton = itemView.findViewById(R.id.mbtn_recycle_item_delete);
            this.shareButton = itemView.findViewById(R.id.mbtn_recycle_item_share);
            this.rootView = itemView;

            this.itemClickListener = itemClickListener;
            this.shareListener = shareListener;
            this.deleteListener = deleteListener;

            deleteButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's position at the moment of the tap, which can be
            // RecyclerView.NO_POSITION while the data is changing; listeners receive it unchecked.
            // A null listener makes the tap do nothing.
            switch (v.getId()) {
                case R.id.card_gallery:
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, getAdapterPosition());
                    }
                    break;
                case R.id.mbtn_recycle_item_share:
                    if (shareListener != null) {
                        shareListener.onShareClick(getAdapterPosition());
                    }
                    break;
                case R.id.mbtn_recycle_item_delete:
                    if (deleteListener != null) {
                        deleteListener.onDeleteClick(getAdapterPosition());
                    }
                    break;
            }
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        deleteListener = listener;
    }

    /**
     * Stores the share listener, which GalleryViewHolder calls when the share button is tapped.
     */
    public void setOnItemChangeListener(OnShareClickListener listener){
        shareListener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);

    }

    public interface OnDeleteClickListener {

        void onDeleteClick(int position);

    }



    public interface OnShareClickListener {

        void onShareClick(int position);

    }

}
