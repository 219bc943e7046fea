/*
 * Feeds a RecyclerView with one thumbnail per channel from the list given at construction. Rows
 * are inflated from the channel item layout, and the holder binds its ImageView through
 * ButterKnife. Binding builds each image URL from three parts: a Base64-decoded base string
 * returned by a native method, an image path string resource and the channel's own image path.
 * Picasso then loads that URL with placeholder and error drawables.
 */
package com.dalvovio.freethaitv.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvovio.freethaitv.R;
import com.dalvovio.freethaitv.models.ApiRespMobileInfo;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ChannelRecyclerViewAdapter extends RecyclerView.Adapter<ChannelRecyclerViewAdapter.ViewHolder> {

    private List<ApiRespMobileInfo.ChannelsBean> channelsBeans = null;
    private Context context = null;

    public ChannelRecyclerViewAdapter(List<ApiRespMobileInfo.ChannelsBean> channelsBeans, Context context) {
        this.channelsBeans = channelsBeans;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Base64 decoding, the UTF-8 conversion or an out-of-range position can throw here; the
        // catch still starts a Picasso request into the same ImageView, so a recycled row gets a
        // new request with the placeholder and error drawables.
        try {
            Picasso.get()
                    .load(new String(Base64.decode(getApiBaseUrl(), Base64.DEFAULT), "UTF-8")
                            + this.context.getResources().getString(R.string.image_path)
                            + this.channelsBeans.get(position).getCHANNEL_IMAGE_PATH())
                    .error(R.drawable.image_notfound)
                    .placeholder(R.drawable.image_placeholder)
                    .into(holder.ivChannelImage);
        } catch (Exception e) {
            e.printStackTrace();
            Picasso.get()
                    .load("xxx")
                    .error(R.drawable.image_notfound)
                    .placeholder(R.drawable.image_placeholder)
                    .into(holder.ivChannelImage);
        }
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, not copied, so changes made by the caller are counted
        // here but only redrawn after a notify call.
        return channelsBeans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.channel_thumbnail)
        ImageView ivChannelImage;

        /**
         * ButterKnife.bind fills ivChannelImage through the generated binding class, so the field
         * is usable as soon as the constructor returns.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Declared native, so its body is in native code; its result is treated as Base64 text and
     * decoded as UTF-8 before use.
     */
    private native String getApiBaseUrl();
}
