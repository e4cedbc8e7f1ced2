/*
 * Base activity that puts every subclass layout under a shared top bar with a left view, a title
 * and a right view. setContentView inflates activity_base_top and inflates the subclass layout
 * into its body_content container. It then applies the status bar color, binds the bar views with
 * ButterKnife, and last calls the initListView hook, so overrides can reach views from both
 * layouts. setMode and the setters change which bar items are visible and how they look.
 * onTopClick routes clicks on bar items to clickLeftBtn, clickRightBtn or clickTitleBtn, which
 * subclasses override.
 */
package com.lorriza.docchat.zs.ui.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.doctor.DoctorInfoActivity;
import com.lorriza.docchat.zs.utils.StatusBarCompat;
import com.lorriza.docchat.zs.utils.Tools;

/**
 * base界面，基类
 */
public class BaseTopActivity extends BaseActivity {

    /**
     * Layout modes for setMode. MODE_LEFT_TITLE and any unknown value leave the bar as inflated.
     */
    public static final int MODE_LEFT_TITLE = 0;
    public static final int MODE_TITLE = 1;
    public static final int MODE_LEFT_TITLE_RIGHT = 2;
    public static final int MODE_LEFT_CENTER = 3;
    public static final int MODE_CENTER_RIGHT = 4;
    public static final int MODE_LEFT_CENTER_RIGHT = 5;
    public static final int MODE_NONE = 6;
    public static final int MODE_TITLE_RIGHT = 7;
    @Bind(R.id.top_left)
    TextView topLeft;
    @Bind(R.id.top_right)
    TextView topRight;
    @Bind(R.id.top_title)
    TextView topTitle;
    @Bind(R.id.top_bar)
    RelativeLayout topBar;
    @Bind(R.id.top_base_line)
    View mTopBaseLine;

    /**
     * The root_view of the base layout; ButterKnife binds against it, so bound ids may come from
     * the base layout or the subclass layout.
     */
    protected LinearLayout RootView;

    protected LinearLayout mContentLayout;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_base_top);
        // The one-argument form defaults the status bar color to title_black.
        setContentView(layoutResID,R.color.title_black);
    }

    public void setContentView(int layoutResID,int barCompatColor) {
        super.setContentView(R.layout.activity_base_top);

        RootView = (LinearLayout)findViewById(R.id.root_view);
        mContentLayout = (LinearLayout)findViewById(R.id.body_content);
        // Passing mContentLayout as the parent attaches the subclass layout as its children, below
        // the top bar.
        View.inflate(this,layoutResID,mContentLayout);
        setStatusBarCompat(barCompatColor);
        // Binding after the inflate lets the @Bind fields, and those of subclasses, resolve ids in
        // the subclass layout too.
        ButterKnife.bind(this,RootView);

        // Runs last, so an override sees a fully inflated and bound layout.
        initListView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clipboard text that starts with "###" has its three-character prefix removed, and the
        // rest is passed to DoctorInfoActivity; for example, "###abc" opens it with "abc".
        // Tools.setClipboard is called afterwards.
        if(!TextUtils.isEmpty(Tools.getClipboard(this)) && Tools.getClipboard(this).startsWith("###")){
            String content = Tools.getClipboard(this);
            startActivity(DoctorInfoActivity.getStartIntent(this, content.substring(3, content.length())));
            Tools.setClipboard(this);
        }
    }

    /**
     * Empty hook, called at the end of setContentView; ListActivity overrides it to set up its
     * list.
     */
    protected void initListView(){

    }
    //设置状态栏颜色
    protected void setStatusBarCompat(int barCompatColor){
        StatusBarCompat.compat(this, barCompatColor);
    }

    protected void setTopBaseLineColor(int color){
        mTopBaseLine.setBackgroundColor(color);
    }

    /**
     * 设置模式，形式
     */
    protected void setMode(int MODE) {
        // Modes only hide the left button or show the right one, and nothing here shows the left
        // button again. After a mode hides it, a later setMode call will not bring it back.
        switch (MODE) {
            case MODE_TITLE_RIGHT:
                hideLeftBtn();
                showRightBtn();
                break;
            case MODE_LEFT_TITLE: // 模式0  不带右边标题
                break;
            case MODE_NONE: // 隐藏标题栏
                hideTopBar();
                break;
            case MODE_TITLE:
                hideLeftBtn();
                break;
            case MODE_LEFT_TITLE_RIGHT:
                showRightBtn();
                break;
            case MODE_LEFT_CENTER:
                // showTopCenterLayout is empty in this class, so MODE_LEFT_CENTER has no effect
                // unless a subclass overrides it.
                showTopCenterLayout();
                break;
            case MODE_CENTER_RIGHT:
                hideLeftBtn();
                showTopCenterLayout();
                showRightBtn();
                break;
            case MODE_LEFT_CENTER_RIGHT:
                showTopCenterLayout();
                showRightBtn();
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.top_right, R.id.top_title, R.id.top_left})
    public void onTopClick(View view) {
        // One handler serves all three bar views; the view id picks the overridable click method.
        switch (view.getId()) {
            case R.id.top_right:
                clickRightBtn();
                break;
            case R.id.top_title:
                clickTitleBtn();
                break;
            case R.id.top_left:
                clickLeftBtn();
                break;
        }
    }

    protected void hideTopBar() {
        topBar.setVisibility(View.GONE);
    }

    /**
     * By default, the left bar item closes the screen.
     */
    public void clickLeftBtn() {
        finish();
    }

    public void clickRightBtn() {

    }

    public void clickTitleBtn() {

    }

    protected void showTopCenterLayout() {

    }

    protected void showRightBtn() {
        topRight.setVisibility(View.VISIBLE);
    }

    protected void hideLeftBtn() {
        topLeft.setVisibility(View.GONE);
    }

    protected void setTitleText(String titleText) {
        topTitle.setText(titleText);
    }

    protected void setTitleTextColor(int color) {
        topTitle.setTextColor(color);
    }

    /**
     * The int overloads resolve a string resource and then delegate to the String versions.
     */
    protected void setTitleText(int StringId) {
        setTitleText(getString(StringId));
    }

    protected void setTopLeftText(String leftText) {
        topLeft.setText(leftText);
    }

    protected void setTopLeftText(int StringId) {
        setTopLeftText(getString(StringId));
    }

    protected void setTopRightText(String leftText) {
        topRight.setText(leftText);
    }

    protected void setTopRightText(int StringId) {
        setTopRightText(getString(StringId));
    }

    protected void setTopBarBg(int bgColor) {
        // Takes a color resource id and resolves it here, unlike setTitleTextColor and the text
        // color setters, which take a color value.
        topBar.setBackgroundColor(getResources().getColor(bgColor));
    }

    protected void setTopLeftBg(int drawableId) {
        // The drawable is placed on the left of the left item. setTopRightBg and setTopTitleBg
        // place theirs on the right.
        topLeft.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(drawableId), null, null, null);
    }

    protected void setTopRightBg(int drawableId) {
        topRight.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(drawableId), null);
    }

    protected void setTopRightBackGround(int drawableId) {
        // Replaces the whole background of the right item, not its compound drawable.
        topRight.setBackgroundResource(drawableId);
    }

    protected void setTopTitleBg(int drawableId) {
        topTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(drawableId), null);
    }

    protected void setTitleEnable(boolean isEnable){
        topTitle.setEnabled(isEnable);
    }

    protected void setLeftTextColor(int color){
        topLeft.setTextColor(color);
    }

    protected void setRightTextColor(int color){
        topRight.setTextColor(color);
    }

    public void collapseSoftInputMethod(View et) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the window token of the given view; does nothing when the input
        // method reports that it is not active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
    }

    public RelativeLayout getTopBar( ){
        return topBar;
    }

}
