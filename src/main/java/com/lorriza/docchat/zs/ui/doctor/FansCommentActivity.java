/*
 * ListActivity subclass: the base class provides mPageNum, mList, mAdapter and listener and calls
 * LoadDataFromNet per page. Each page is fetched for the doctor id in the intent, and the "items"
 * array is unpacked into JsonObjects before going to listener. CommentAdapter draws each comment
 * straight from the JSON. Success, failure and finish are passed on to the base listener.
 */
package com.lorriza.docchat.zs.ui.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.common.AppConstants;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.ListActivity;
import com.lorriza.docchat.zs.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝点评：分页列出医生收到的评价（评价人、星级、标签、内容、时间）。
 * 接口回的是 {"items":[...]}，每条是通话后提交的评价（rank、tags、content、createdAt）加上评价人 userRef。
 */
public class FansCommentActivity extends ListActivity<JsonObject> {

    /**
     * The doctor id is read back from the intent on every page load, not cached.
     */
    public static Intent getStartIntent(Context context, String doctorId) {
        Intent intent = new Intent(context, FansCommentActivity.class);
        intent.putExtra(AppConstants.INTENT_EXTRA_DOCTOR_ID, doctorId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_swipe);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.fans_comment_title);
    }

    @Override
    protected void LoadDataFromNet() {
        new AccountTask().getCommentsInfo(this, getIntent().getStringExtra(AppConstants.INTENT_EXTRA_DOCTOR_ID),
                mPageNum, AppConstants.PAGE_SIZE, new AsyncTaskListener<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement bean) {
                        List<JsonObject> items = new ArrayList<>();
                        // A null, non-object or item-less response becomes an empty page rather
                        // than a failure.
                        if (bean != null && bean.isJsonObject() && bean.getAsJsonObject().has("items")) {
                            for (JsonElement e : bean.getAsJsonObject().getAsJsonArray("items")) {
                                // Each element must be an object; getAsJsonObject throws for
                                // anything else.
                                items.add(e.getAsJsonObject());
                            }
                        }
                        listener.onSuccess(items);
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        listener.onFailure(bean);
                    }

                    @Override
                    public void onFinish() {
                        listener.onFinish();
                    }
                });
    }

    @Override
    protected void initAdapter() {
        mAdapter = new CommentAdapter();
    }

    @Override
    protected String retryViewInfo() {
        return getString(R.string.fans_comment_none);
    }

    /**
     * Returns "" for a missing key or JSON null, so setText never gets null; any other value goes
     * through getAsString.
     */
    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /**
     * Reads the outer mList directly, so it shows whatever ListActivity has collected across
     * pages.
     */
    private class CommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // There is no holder, so every bind looks the views up again.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_fans_comment, parent, false);
            }
            JsonObject comment = mList.get(position);
            JsonElement user = comment.get("userRef");
            // A missing userRef, a non-object userRef or an empty name all show the anonymous
            // label.
            String name = user != null && user.isJsonObject() ? text(user.getAsJsonObject(), "name") : "";
            ((TextView) convertView.findViewById(R.id.tv_comment_name)).setText(
                    TextUtils.isEmpty(name) ? getString(R.string.fans_comment_anonymous) : name);
            // A missing rank counts as 0. Five characters are always drawn, filled for i < rank:
            // rank 3 gives ★★★☆☆, rank 7 gives five filled, and a negative rank gives none.
            int rank = comment.has("rank") ? comment.get("rank").getAsInt() : 0;
            StringBuilder stars = new StringBuilder();
            for (int i = 0; i < 5; i++) {
                stars.append(i < rank ? '★' : '☆');
            }
            ((TextView) convertView.findViewById(R.id.tv_comment_rank)).setText(stars);
            StringBuilder tags = new StringBuilder();
            if (comment.has("tags") && comment.get("tags").isJsonArray()) {
                for (JsonElement tag : comment.getAsJsonArray("tags")) {
                    // Tags are joined by two spaces with no leading separator: ["a","b"] gives "a
                    // b". No tags hides the view.
                    tags.append(tags.length() > 0 ? "  " : "").append(tag.getAsString());
                }
            }
            TextView tagsTv = (TextView) convertView.findViewById(R.id.tv_comment_tags);
            tagsTv.setText(tags);
            tagsTv.setVisibility(tags.length() > 0 ? View.VISIBLE : View.GONE);
            ((TextView) convertView.findViewById(R.id.tv_comment_content)).setText(text(comment, "content"));
            ((TextView) convertView.findViewById(R.id.tv_comment_time)).setText(comment.has("createdAt")
                    ? DateUtils.getDocTimeFormatText(comment.get("createdAt").getAsLong()) : "");
            return convertView;
        }
    }
}
