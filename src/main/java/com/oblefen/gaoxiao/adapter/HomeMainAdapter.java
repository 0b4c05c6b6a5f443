/*
 * Binds feed items of three kinds, picture, text and video, into one shared row layout, showing
 * only the views each kind needs. Each holder looks up its views once and wires the picture tap
 * and the video start button. On every bind it picks a set*Attrs branch from the item's category,
 * sets the title and passes counts and flags to the row's ControllerHelper. Picture taps and close
 * taps go out through listeners set on the adapter, which holders read only at tap time, so those
 * listeners may be set before or after rows are bound. Stored settings read through SPUtils decide
 * whether images, GIFs and videos load at once.
 */
package com.oblefen.gaoxiao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.dialog.WIFIDialog;
import com.oblefen.gaoxiao.manager.IControlHelper;
import com.oblefen.gaoxiao.manager.OnItemRmoveListener;
import com.oblefen.gaoxiao.manager.OnPicClickListener;
import com.oblefen.gaoxiao.manager.VideoPlayerCallback;
import com.oblefen.gaoxiao.module.ControlHelperModel;
import com.oblefen.gaoxiao.module.ServerReturnModel.ModelData;
import com.oblefen.gaoxiao.recyclerview.adapter.BaseViewHolder;
import com.oblefen.gaoxiao.recyclerview.adapter.RecyclerArrayAdapter;
import com.oblefen.gaoxiao.theme.ThemeConfig;
import com.oblefen.gaoxiao.utils.Contacts;
import com.oblefen.gaoxiao.utils.DisplayUtils;
import com.oblefen.gaoxiao.utils.NetWorkUtils;
import com.oblefen.gaoxiao.utils.SPUtils;
import com.oblefen.gaoxiao.view.ControllerHelper;
import com.oblefen.gaoxiao.view.FrescoImageView;
import com.oblefen.videoplayer_lib.JCVideoPlayer;
import com.oblefen.videoplayer_lib.JCVideoPlayerStandard;

public class HomeMainAdapter extends RecyclerArrayAdapter<ModelData> {

    /**
     * Each call to OnCreateViewHolder overwrites this, so it points at the holder made most
     * recently; with several rows on screen it is only one of them.
     */
    public HomeMainHolder holder;
    /**
     * Passed on to every row's ControllerHelper in setData.
     */
    private final IControlHelper mControlHelper;
    /**
     * A new dialog is stored here on each start tap that needs confirmation; its callbacks dismiss
     * whichever dialog this field holds at that moment.
     */
    private WIFIDialog mWifiDialog;
    private OnPicClickListener mPicClickListener;
    private final int screenwidth;
    /**
     * Pixel threshold for the large-picture tip, 220 dp converted for this context's display,
     * compared with the item's height in setPicAttrs.
     */
    private final int largePicHeight;

    public HomeMainAdapter(Context context, IControlHelper helper) {
        super(context);
        mControlHelper = helper;
        screenwidth = DisplayUtils.getScreenWidth(context);
        largePicHeight = DisplayUtils.dip2px(context, 220.0F);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        holder = new HomeMainHolder(parent);
        return holder;
    }

    /**
     * One holder serves all three categories because every set*Attrs method sets the visibility of
     * all five content views, so a recycled row never keeps another kind's views showing.
     */
    public class HomeMainHolder extends BaseViewHolder<ModelData> {
        private final TextView tvTitle;
        private final ImageView ivClose;
        private final TextView tvContent;
        private final JCVideoPlayerStandard videoPlayer;
        private final LinearLayout videoLayout;
        private FrescoImageView frescoImageView;
        private String img_url;
        private String img_gif;
        private int picWidth;
        private int picHeight;
        private boolean isGif;
        private boolean isGifAutoPlay;
        /**
         * Filled through initData on every bind with the item's counts and flags.
         */
        public ControllerHelper controllerHelper;

        public HomeMainHolder(ViewGroup parent) {
            super(parent, R.layout.item_home_main);
            tvTitle = $(R.id.tv_title);
            ivClose = $(R.id.iv_close);
            tvContent = $(R.id.tv_content);
            videoPlayer = $(R.id.videoplayer);
            controllerHelper = $(R.id.controllerHelper);
            videoLayout = $(R.id.video_layout);
            frescoImageView = $(R.id.frescoImageView);
            frescoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A picture-click listener, once set, takes the tap; else the picture's own.
                    if (mPicClickListener != null) {
                        notifyPicClick(v);
                    } else {
                        frescoImageView.onClick(v);
                    }
                }
            });
            // Replaces the start button's own handler inside the player so the Wi-Fi check can run
            // first; every path that plays hands the same view back to videoPlayer.onClick, which
            // does the actual start, pause or resume.
            videoPlayer.findViewById(R.id.jc_start).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // 加载视频 off and no Wi-Fi: starting a video asks first; pause and resume do not.
                    boolean starts = videoPlayer.currentState != JCVideoPlayer.STATE_PLAYING
                            && videoPlayer.currentState != JCVideoPlayer.STATE_PAUSE;
                    // true is the default passed for the video setting, so videos start without
                    // asking until the user turns it off.
                    if (starts && !(Boolean) SPUtils.get(getContext(), Contacts.OPEN_LOAD_VIDEO, true)
                            && NetWorkUtils.getNetworkType(getContext()) != NetWorkUtils.NETWORK_WIFI) {
                        // The callback keeps v so that confirming replays the same click on the
                        // player.
                        mWifiDialog = new WIFIDialog(getContext(), new VideoPlayerCallback() {
                            @Override
                            public void onGoPlay() {
                                mWifiDialog.dismiss();
                                videoPlayer.onClick(v);
                            }

                            @Override
                            public void onStopPlay() {
                                mWifiDialog.dismiss();
                            }
                        });
                        mWifiDialog.show();
                    } else {
                        videoPlayer.onClick(v);
                    }
                }
            });
        }

        @Override
        public void setData(ModelData data) {
            // Read on every bind, so a changed GIF setting shows as rows are rebound; false is the
            // default passed.
            isGifAutoPlay = (Boolean) SPUtils.get(getContext(), "gif_auto_open", false);
            String category = data.category;
            // No branch runs for any other category, so such an item keeps the visibility and
            // content the row had from its previous bind.
            if (category.equals("pic")) {
                setPicAttrs(data);
            } else if (category.equals("word")) {
                setWordAttrs(data);
            } else if (category.equals("video")) {
                setVideoAttrs(data);
            }

            String title;
            // A null or empty title falls back to a fixed string, used both for the row and for
            // the picture view.
            if (TextUtils.isEmpty(data.title)) {
                title = "好搞笑";
            } else {
                title = data.title;
            }
            tvTitle.setText(title);
            frescoImageView.setTitle(title);

            // id and the fav, up and down values become strings by concatenation; for example id
            // 42 becomes "42".
            ControlHelperModel controlHelperModel = new ControlHelperModel();
            controlHelperModel.id = data.id + "";
            controlHelperModel.clickCount = data.clickCount;
            controlHelperModel.upCount = data.upCount;
            controlHelperModel.downCount = data.downCount;
            controlHelperModel.fav = data.fav + "";
            controlHelperModel.up = data.up + "";
            controlHelperModel.down = data.down + "";
            controlHelperModel.commentCount = data.commentCount;
            controlHelperModel.category = data.category;
            controlHelperModel.h5url = data.h5url;
            controllerHelper.setFavVisible(false);
            controllerHelper.initData(controlHelperModel, mControlHelper, title, position);

            // Registered again on every bind; the close button reports this item's id and the
            // position the row has when it is tapped.
            initListener(position, data);
        }

        private void setVideoAttrs(ModelData data) {
            tvContent.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.VISIBLE);
            frescoImageView.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            // For videos, img carries the thumbnail and word the video address, whereas text items
            // use word for the body.
            String imgUrl = data.img;
            String videoUrl = data.word;
            String title = data.title;
            videoPlayer.thumbImageView.setImageURI(imgUrl);
            // The player gets the raw data.title, not the fallback title shown in tvTitle.
            videoPlayer.setUp(videoUrl, JCVideoPlayer.SCREEN_LAYOUT_LIST, title);
        }

        private void setWordAttrs(ModelData data) {
            tvContent.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.GONE);
            frescoImageView.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
            String content = data.word;
            tvContent.setText(content);
            // Text size is taken from the theme on every bind, so a size change shows as rows
            // rebind.
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, ThemeConfig.getContentTextSize(getContext()));
        }

        private void setPicAttrs(ModelData data) {
            tvContent.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.GONE);
            frescoImageView.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.VISIBLE);
            // These values are kept in fields so notifyPicClick can pass the last bound picture's
            // URLs and size to the click listener.
            picWidth = data.width;
            picHeight = data.height;
            img_url = data.img;
            img_gif = data.img_gif;
            // Only a non-empty img_gif ending in lower-case ".gif" counts: "x.gif" is a GIF, while
            // "x.GIF" or an empty value goes to loadImage with img_url.
            isGif = !TextUtils.isEmpty(img_gif) && img_gif.endsWith(".gif");
            // Example: if 220 dp comes to 660 px, a non-GIF 1200 px tall shows the tip and one 600
            // px tall does not; GIFs never show it.
            boolean isLarge = largePicHeight < picHeight && !isGif;
            frescoImageView.setShowLargeTip(isLarge);
            // The image setting is checked before the GIF case, so with it off even GIFs get only
            // a placeholder.
            if (!(Boolean) SPUtils.get(getContext(), Contacts.OPEN_LOAD_IMG, true)) {
                // 加载图片 off: the row keeps its placeholder.
                frescoImageView.showPlaceholder(img_url);
            } else if (isGif) {
                if (isGifAutoPlay) {
                    frescoImageView.loadGifAuto(img_gif, picWidth, picHeight);
                } else {
                    frescoImageView.loadGif(img_gif, picWidth, picHeight);
                }
            } else {
                frescoImageView.loadImage(img_url);
            }
        }

        private void initListener(final int position, final ModelData data) {
            ivClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With no listener set, tapping close does nothing.
                    if (listener != null) {
                        listener.onItemRemove(data.id + "", getAdapterPosition());
                    }
                }
            });
        }

        /**
         * Uses the fields from the latest setPicAttrs call; a holder never bound as a picture
         * passes null URLs and zero sizes.
         */
        private void notifyPicClick(View view) {
            if (mPicClickListener != null) mPicClickListener.onPictureClick(
                    view, img_url, img_gif, picWidth, picHeight);
        }


    }

    /**
     * Shared by every holder; setOnItemRmoveListener replaces it and holders read it only when
     * close is tapped.
     */
    public OnItemRmoveListener listener;

    public void setOnItemRmoveListener(OnItemRmoveListener itemRemoveListener) {
        listener = itemRemoveListener;
    }

    /**
     * Setting null makes picture taps fall back to the picture view's own click handling.
     */
    public void setOnPicClick(OnPicClickListener listener) {
        this.mPicClickListener = listener;
    }

}
