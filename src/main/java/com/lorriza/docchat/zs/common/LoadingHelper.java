/*
 * Switches one screen area among its content, a loading indicator and a retry panel. It does this
 * by inserting the inflated loading and retry layouts into the content view's parent and then
 * toggling visibility. onCreateView must run first, because every other method uses the views it
 * stores. Each showRetryView variant fills in arguments and hands off to showView, which resets
 * the retry panel to a baseline look before its LOADING_TYPE case decides which texts, colors and
 * button apply. Taps anywhere on the retry panel go to the constructor's listener, while the
 * button takes a listener per showView call.
 */
package com.lorriza.docchat.zs.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;

public class LoadingHelper {

    private View mContentView;

    private LinearLayout mLoadingLayout;

    private LinearLayout mRetryLayout;

    private TextView mRetryTextView;

    private ImageView mRetryImageView;

    private TextView mRetryTipsTextView;

    private TextView mRefrshTextView;

    /**
     * Bound once, in addViews, to the whole retry layout; it is separate from the per-call
     * listener that showView puts on the button.
     */
    private View.OnClickListener mRetryClick;

    public enum LOADING_STATE {
        PARSE_Fail,
        SUCCESS,
        NETWORK_ERROR,
        NO_RESULT,
        LOADING,
    }

    /**
     * Picks which retry-panel parts showView makes visible and how it colors the title and button.
     */
    public enum LOADING_TYPE {
        //标题 错误提示 按钮
        TITLE_ERROR_BUTTON,
        //没有按钮
        ERROR,
        //没有小标题
        ERROR_BUTTON,
        //没有按钮
        TITLE_ERROR_SAMECOLOR,
        //按钮是白色字体 蓝色背景
        WHITE_TEXT_BLUE_BUTTON,
        //字体是蓝色 按钮是蓝色
        BLUE_TEXT_BLUE_BUTTON
    }

    public LoadingHelper(View.OnClickListener retryClick) {
        mRetryClick = retryClick;
    }

    /**
     * contentView must already sit inside a ViewGroup parent. Each call inserts another loading
     * and retry pair, so call it once per content view, before any show or visibility method.
     */
    public void onCreateView(LayoutInflater inflater, View contentView) {
        ViewGroup viewGroup = (ViewGroup) contentView.getParent();
        int rootIndex = viewGroup.indexOfChild(contentView);
        addViews(inflater, viewGroup, rootIndex);
    }

    private void addViews(LayoutInflater inflater, ViewGroup viewGroup, int rootIndex) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Read before anything is inserted, so this is still the content view that onCreateView
        // was given.
        mContentView = viewGroup.getChildAt(rootIndex);
        mContentView.setVisibility(View.GONE);
        // Inflated without a parent, so the MATCH_PARENT params built above are what the view gets
        // when it is added.
        View loadingView = inflater.inflate(R.layout.loading_layout, null, false);
        mLoadingLayout = (LinearLayout) loadingView.findViewById(R.id.loading_layout);
        // Inserting at rootIndex shifts the content one slot later. The retry view is inserted at
        // the same index, so for content at index 0 the order ends as retry 0, loading 1, content
        // 2.
        viewGroup.addView(loadingView, rootIndex, layoutParams);
        mLoadingLayout.setVisibility(View.GONE);
        View retryView = inflater.inflate(R.layout.loading_retry_layout, null, false);
        mRetryLayout = (LinearLayout) retryView.findViewById(R.id.retry_layout);
        mRetryImageView = (ImageView) retryView.findViewById(R.id.retry_image);
        mRetryTextView = (TextView) retryView.findViewById(R.id.retry_tv);
        mRetryTipsTextView = (TextView) retryView.findViewById(R.id.retry_tips);
        mRefrshTextView = (TextView) retryView.findViewById(R.id.bt_refrsh);
        viewGroup.addView(retryView, rootIndex, layoutParams);
        mRetryLayout.setVisibility(View.GONE);
        mRetryLayout.setOnClickListener(mRetryClick);
    }


    /**
     * Checks only the content view; it relies on the show methods having hidden the other two.
     */
    public boolean isContentViewVisible() {
        return mContentView.getVisibility() == View.VISIBLE;
    }

    public boolean isRetryViewVisible() {
        return mRetryLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Each show method sets all three views, so exactly one of content, loading and retry is
     * visible afterwards.
     */
    public void showContentView() {
        mContentView.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.GONE);
        mRetryLayout.setVisibility(View.GONE);
    }

    public void showLoadingView() {
        mContentView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);
        mRetryLayout.setVisibility(View.GONE);
    }

    /**
     * A null context returns with no view change. Code 1511 shows a fixed message with empty tips
     * text. Any other code passes the network-error string to FailureBean.getErrorTips and puts
     * the refresh string in the tips line. Both use TITLE_ERROR_SAMECOLOR, so no button is shown.
     */
    public void showRetryView(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        if (errorCode == 1511) {
            showView(context
                    ,LOADING_TYPE.TITLE_ERROR_SAMECOLOR
                    ,FailureBean.getErrorTips(context,errorCode,"此幻听已被删除")
                    ,null,null
                    ,R.drawable.loading_error,null);
        } else {
            showView(context
                    ,LOADING_TYPE.TITLE_ERROR_SAMECOLOR
                    ,FailureBean.getErrorTips(context,errorCode
                            ,context.getString(R.string.loading_network_error))
                    ,context.getString(R.string.loading_refresh)
                    ,null
                    ,R.drawable.loading_error,null);
        }
    }

    public void showRetryView(Context context, String text,int drawable) {
        showView(context
                ,LOADING_TYPE.ERROR
                ,text
                ,null,null
                ,drawable,null);
    }


    /**
     * A case reads only the arguments it shows; for example, ERROR ignores tips, btnTxt and
     * listener.
     */
    public void showView(Context context , LOADING_TYPE loading_type ,String title ,String tips
                         ,String btnTxt ,int retryImageResId ,View.OnClickListener listener) {
        if (context == null) {
            return;
        }
        // Baseline reset, so parts shown or restyled by the previous call do not carry over. For
        // example, a WHITE_TEXT_BLUE_BUTTON call would otherwise leave a later ERROR_BUTTON button
        // white on shape_all_blue.
        mContentView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        mRetryLayout.setVisibility(View.VISIBLE);
        mRetryTipsTextView.setVisibility(View.GONE);
        mRefrshTextView.setVisibility(View.GONE);
        mRetryTextView.setVisibility(View.VISIBLE);
        mRetryImageView.setVisibility(View.VISIBLE);
        mRefrshTextView.setBackgroundResource(R.drawable.shape_blue_white_round);
        mRefrshTextView.setTextColor(context.getResources().getColor(R.color.blue_call));
        mRetryTextView.setTextColor(context.getResources().getColor(R.color.address_tab_black));
        switch (loading_type) {

            case TITLE_ERROR_BUTTON:
                mRetryTipsTextView.setVisibility(View.VISIBLE);
                mRefrshTextView.setVisibility(View.VISIBLE);
                mRetryTextView.setText(title);
                mRetryTipsTextView.setText(tips);
                mRefrshTextView.setText(btnTxt);
                mRetryImageView.setImageResource(retryImageResId);
                mRefrshTextView.setOnClickListener(listener);
                break;
            // No button; the tips line is shown and the title takes customer_text_msg instead of
            // the baseline title color.
            case TITLE_ERROR_SAMECOLOR:
                mRetryTipsTextView.setVisibility(View.VISIBLE);
                mRetryTextView.setTextColor(context.getResources().getColor(R.color.customer_text_msg));
                mRetryTextView.setText(title);
                mRetryTipsTextView.setText(tips);
                mRetryImageView.setImageResource(retryImageResId);
                break;
            case ERROR:
                mRetryTextView.setText(title);
                mRetryTextView.setTextColor(context.getResources().getColor(R.color.customer_text_msg));
                mRetryImageView.setImageResource(retryImageResId);
                break;
            // The button keeps the baseline blue_call text on shape_blue_white_round.
            case ERROR_BUTTON:
                mRefrshTextView.setVisibility(View.VISIBLE);
                mRetryTextView.setText(title);
                mRefrshTextView.setText(btnTxt);
                mRetryImageView.setImageResource(retryImageResId);
                mRefrshTextView.setOnClickListener(listener);
                break;
            case WHITE_TEXT_BLUE_BUTTON:
                mRefrshTextView.setVisibility(View.VISIBLE);
                mRetryTextView.setText(title);
                mRefrshTextView.setTextColor(context.getResources().getColor(R.color.white));
                mRefrshTextView.setBackgroundResource(R.drawable.shape_all_blue);
                mRetryImageView.setImageResource(retryImageResId);
                mRefrshTextView.setText(btnTxt);
                mRefrshTextView.setOnClickListener(listener);
                break;
            case BLUE_TEXT_BLUE_BUTTON:
                mRefrshTextView.setVisibility(View.VISIBLE);
                mRetryTextView.setText(title);
                mRefrshTextView.setTextColor(context.getResources().getColor(R.color.blue_call));
                mRefrshTextView.setBackgroundResource(R.drawable.shape_blue);
                mRetryImageView.setImageResource(retryImageResId);
                mRefrshTextView.setText(btnTxt);
                mRefrshTextView.setOnClickListener(listener);
                break;
            // A null loading_type never reaches here: the switch throws NullPointerException after
            // the views above were already reset.
            default:
                break;
        }
    }
}
