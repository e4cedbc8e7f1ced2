/*
 * Edits a story title. The current title comes in under INTENT_EXTRA_STORY_TITLE, and the trimmed
 * text goes back under the same key when the top-right done button is pressed.
 */
package com.lorriza.docchat.zs.ui.story;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.common.AppConstants;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;

/**
 * 给故事起标题。原标题从 "storyTitle" 带进来，点完成后同样放在 "storyTitle" 里返回给 TellStoryActivity。
 */
public class AddStoryTitleActivity extends BaseTopActivity {

    private EditText mTitleEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the generic edit layout and turns its single EditText into a one-line title
        // field.
        setContentView(R.layout.activity_edit_info);
        setMode(MODE_LEFT_TITLE_RIGHT);
        setTitleText(R.string.story_title_title);
        setTopRightText(R.string.story_title_done);
        mTitleEt = (EditText) findViewById(R.id.et_content);
        mTitleEt.setSingleLine(true);
        mTitleEt.setHint(R.string.story_title_hint);
        String title = getIntent().getStringExtra(AppConstants.INTENT_EXTRA_STORY_TITLE);
        if (title != null) {
            mTitleEt.setText(title);
            // Puts the cursor after the existing title.
            mTitleEt.setSelection(mTitleEt.length());
        }
    }

    @Override
    public void clickRightBtn() {
        // A blank field returns an empty string with RESULT_OK, not a cancel.
        setResult(RESULT_OK, new Intent().putExtra(AppConstants.INTENT_EXTRA_STORY_TITLE,
                mTitleEt.getText().toString().trim()));
        finish();
    }
}
