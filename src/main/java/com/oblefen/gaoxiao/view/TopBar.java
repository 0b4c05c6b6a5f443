/*
 * Title bar built in code from XML attributes: a left icon, a right icon, a centered title and a
 * right-hand text, each added as a child and shown or hidden by its attribute. The attribute
 * constructor reads the Topbar styleable into fields and then builds the four children in that
 * order. The chained setters afterwards change those children directly. Clicks go to one
 * OnTopBarClickListener, though the left icon can instead finish the hosting BaseActivity.
 */
package com.oblefen.gaoxiao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.base.BaseActivity;
import com.oblefen.gaoxiao.utils.DisplayUtils;

/**
 * TopBar
 */
public class TopBar extends RelativeLayout{

    private ImageView mLeftImg;
    private ImageView mRightImg;
    public TextView mCenterTV;
    private TextView mRightTV;

    private Drawable leftImg;
    private Drawable rightImg;
    private String centerText;
    private float centerTextSize;
    private int centerTextColor;
    private boolean centerTextShow;
    private int rightTextColor;
    private boolean rightTextShow;
    private String rightText;
    private float rightTextSize;
    private boolean leftImgShow;
    private boolean rightImgShow;

    /**
     * These are the same objects the children were added with; changes to them take effect only
     * after a new layout pass is requested.
     */
    public RelativeLayout.LayoutParams leftParams;
    public RelativeLayout.LayoutParams rightParams;
    public RelativeLayout.LayoutParams rightTextParams;
    public RelativeLayout.LayoutParams titleParams;

    private Context mContext;
    private int backgroundColor;

    private boolean isClickLeftIconToFinish = false;

    private OnTopBarClickListener mTopBarClickListener;
    /**
     * Reads no attributes and builds no child views; only the two-argument constructor creates
     * them.
     */
    public TopBar(Context context) {
        super(context);
    }

    public TopBar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // The layout preview stops here, before attributes are read and children are created.
        if(isInEditMode())
            return;

        getAttr(context,attrs);

        setLeftView(context);

        setRightView(context);

        setCenterTextView(context);

        setRightTextView(context);


        // An unset background attribute reads as 0 and gives white; a fully transparent color,
        // also 0, is therefore treated as unset.
        if(backgroundColor != 0){
            setBackgroundColor(backgroundColor);
        }else{
            setBackgroundColor(Color.WHITE);
        }

    }

    /**
     * 获取自定义属性
     * @param context
     * @param attrs
     */
    private void getAttr(Context context, AttributeSet attrs) {
        // getDimension returns pixels, which is why the text views are later sized with
        // COMPLEX_UNIT_PX; the sp defaults are converted to pixels for the same reason.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.Topbar);
        //leftExt
        leftImg = typedArray.getDrawable(R.styleable.Topbar_topbarLeftIcon);
        // Every show flag defaults to false, so an element stays hidden unless its attribute turns
        // it on.
        leftImgShow = typedArray.getBoolean(R.styleable.Topbar_topbarLeftIconShow, false);

        //rightExt
        rightImg = typedArray.getDrawable(R.styleable.Topbar_topbarRightIcon);
        rightImgShow = typedArray.getBoolean(R.styleable.Topbar_topbarRightIconShow, false);

        //titleText
        centerText = typedArray.getString(R.styleable.Topbar_topbarTitle);
        centerTextSize = typedArray.getDimension(R.styleable.Topbar_topbarTitleSize, DisplayUtils.sp2px(context, 18));//默认18sp
        centerTextColor = typedArray.getColor(R.styleable.Topbar_topbarTitleColor, Color.BLACK);
        centerTextShow = typedArray.getBoolean(R.styleable.Topbar_topbarTitleShow, false);

        //rightText
        rightText = typedArray.getString(R.styleable.Topbar_topbarRightText);
        rightTextSize = typedArray.getDimension(R.styleable.Topbar_topbarRightTextSize, DisplayUtils.sp2px(context, 16));//默认16sp
        rightTextColor = typedArray.getColor(R.styleable.Topbar_topbarRightTextColor, Color.BLACK);
        rightTextShow = typedArray.getBoolean(R.styleable.Topbar_topbarRightTextShow, false);

        isClickLeftIconToFinish = typedArray.getBoolean(R.styleable.Topbar_topbarLeftIconFinish, false);
        backgroundColor = typedArray.getColor(R.styleable.Topbar_topbarBackground, 0);

        typedArray.recycle();
    }

    /**
     * 设置标题：TextView
     * @param context
     */
    private void setCenterTextView(Context context) {
        mCenterTV = new TextView(context);
        mCenterTV.setText(centerText);
        mCenterTV.setTextColor(centerTextColor);
        // Pixel unit, matching the getDimension value read in getAttr.
        mCenterTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, centerTextSize);
        mCenterTV.setGravity(Gravity.CENTER);
        // 设置布局参数
        titleParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mCenterTV, titleParams);
        setCenterTextShow(centerTextShow);
    }

    /**
     * 设置右Text：TextView
     * @param context
     */
    private void setRightTextView(Context context) {
        mRightTV = new TextView(context);
        mRightTV.setText(rightText);
        mRightTV.setTextColor(rightTextColor);
        mRightTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);

        //设置布局参数
        rightTextParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Takes the same parent-right, vertically centered spot and 10dp margin as the right icon,
        // so the two overlap; added later, the text is drawn over the icon.
        rightTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightTextParams.rightMargin = DisplayUtils.dip2px(context, 10);

        // Reports through onRightIconClick, the same callback as the right icon, so the
        // listener cannot tell the two apart.
        mRightTV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mTopBarClickListener != null) {
                    mTopBarClickListener.onRightIconClick();
                }
            }
        });

        addView(mRightTV, rightTextParams);
        setRightTextShow(rightTextShow);
    }

    /**
     * 设置右TextView的显示/隐藏
     * @param b 标志位
     */
    private TopBar setRightTextShow(boolean b) {
        if(b){
            mRightTV.setVisibility(View.VISIBLE);
        }else {
            mRightTV.setVisibility(View.GONE);
        }
        return this;
    }

    private void setRightView(Context context) {
        mRightImg = new ImageView(context);
        mRightImg.setImageDrawable(rightImg);

        mRightImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mTopBarClickListener != null) {
                    mTopBarClickListener.onRightIconClick();
                }
            }
        });

        // Both icons are fixed at 30dp square with a 10dp inset from their side.
        rightParams = new RelativeLayout.LayoutParams(
                DisplayUtils.dip2px(context, 30), DisplayUtils.dip2px(context, 30));

        rightParams.rightMargin = DisplayUtils.dip2px(context, 10);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                RelativeLayout.TRUE);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);

        addView(mRightImg, rightParams);
        setRightIconShow(rightImgShow);
    }

    private void setLeftView(Context context) {
        mLeftImg = new ImageView(context);
        mLeftImg.setImageDrawable(leftImg);
        leftParams = new RelativeLayout.LayoutParams(
                DisplayUtils.dip2px(context, 30), DisplayUtils.dip2px(context, 30));

        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
                RelativeLayout.TRUE);
        leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftParams.leftMargin = DisplayUtils.dip2px(context, 10);

        mLeftImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the activity is finished, onLeftIconClick is not called; if the flag is set
                // but the context is not a BaseActivity, the click falls through to the listener.
                if(isClickLeftIconToFinish && mContext instanceof BaseActivity){
                    ((BaseActivity)mContext).finish();
                }else if(mTopBarClickListener != null){
                    mTopBarClickListener.onLeftIconClick();
                }
            }
        });

        addView(mLeftImg, leftParams);
        setLeftIconShow(leftImgShow);
    }

    //点击事件
    public void setTopBarClickListener(OnTopBarClickListener listener) {
        // Only one listener is kept: a new call replaces the previous one, and null stops click
        // reports.
        this.mTopBarClickListener = listener;
    }

    public interface OnTopBarClickListener {
        void onLeftIconClick();

        void onRightIconClick();

    }

    /**
     * Each setter returns this so calls can be chained, as in
     * setCenterText(title).setCenterTextShow(true).
     */
    public TopBar setCenterText(String title) {
        mCenterTV.setText(title);
        return this;
    }

    /**
     * The plain setTextSize takes sp units, unlike the pixel size applied from the attribute, so
     * 18 here means 18sp.
     */
    public TopBar setCenterTextSize(float centerTextSize) {
        mCenterTV.setTextSize(centerTextSize);
        return this;
    }

    public TopBar setCenterTextColor(int titleColor) {
        mCenterTV.setTextColor(titleColor);
        return this;
    }

    /**
     * Hidden views use GONE, so they take no room in the layout.
     */
    public TopBar setCenterTextShow(boolean b) {
        if(b){
            mCenterTV.setVisibility(View.VISIBLE);
        }else{
            mCenterTV.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Only the image changes and visibility is left as it was, so a hidden icon also needs
     * setLeftIconShow(true).
     */
    public TopBar setLeftIcon(Drawable leftIcon) {
        mLeftImg.setImageDrawable(leftIcon);
        return this;
    }

    public TopBar setLeftIconShow(boolean b) {
        if(b){
            mLeftImg.setVisibility(View.VISIBLE);
        }else{
            mLeftImg.setVisibility(View.GONE);
        }
        return this;
    }

    public TopBar setRightIcon(Drawable rightIcon) {
        mRightImg.setImageDrawable(rightIcon);
        return this;
    }

    public TopBar setRightIconShow(boolean b) {
        if(b){
            mRightImg.setVisibility(View.VISIBLE);
        }else{
            mRightImg.setVisibility(View.GONE);
        }
        return this;
    }

}
