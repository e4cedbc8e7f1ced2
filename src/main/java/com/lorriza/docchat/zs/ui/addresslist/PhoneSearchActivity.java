/*
 * Lets the user filter a contact list by typing and opens a chat for a tapped result when its
 * number passes a phone check. The contact list arrives through the start intent. Text changes
 * flow through setNumberChangeListener into selectSubList, which rebuilds mList from mAllList and
 * then refreshes the adapter that displays mList. onCreate runs initView, then initData, then
 * initListener. Filtering reads mAllList, so initData must have run before any text arrives.
 */
package com.lorriza.docchat.zs.ui.addresslist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.PhoneInfo;
import com.lorriza.docchat.zs.ui.CharacterParser;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.ui.doctor.ChatOtherActivity;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class PhoneSearchActivity extends BaseTopActivity {

    @Bind(R.id.search_et)
    EditText searchEt;
    @Bind(R.id.cancel)
    TextView cancel;
    @Bind(R.id.mlistview)
    ListView mlistview;

    private PhoneSearchAdapter mAdapter;

    /**
     * Rows currently shown. The list is handed to the adapter once; afterwards it is only cleared
     * and refilled in place, and each change is followed by notifyDataSetChanged.
     */
    private List<PhoneInfo> mList = new ArrayList<PhoneInfo>();
    /**
     * Full, unfiltered contact list read from the "phonelist" extra; nothing here modifies it.
     */
    private List<PhoneInfo> mAllList;

    public static Intent getStartIntent(Context context, ArrayList<PhoneInfo> mList) {
        Intent intent = new Intent(context, PhoneSearchActivity.class);
        intent.putExtra("phonelist", mList);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_search);
        setMode(MODE_NONE);
        initView();
        initData();
        initListener();
        searchEt.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter only hides the keyboard. Returning false leaves the key event to the
                // EditText's normal handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });
    }

    private void initListener() {
        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Spaces are stripped only for the phone check. The chat is opened with the number
                // as stored, spaces included.
                if (StringUtil.isEasyPhone(mList.get(position).getPhoneNum().replace(" ", ""))) {
                    startActivity(ChatOtherActivity.getStartIntent(PhoneSearchActivity.this, mList.get(position).getPhoneNum(),
                            mList.get(position).getPhoneName()));
                } else {
                    ToastUtil.showToast(PhoneSearchActivity.this, R.string.only_phone_num);
                }
            }
        });
    }

    private void initData() {
        mAllList = (List<PhoneInfo>) getIntent().getSerializableExtra("phonelist");
        // The hint embeds the contact count; for example, 42 contacts put 42 between the two
        // literal parts.
        searchEt.setHint("搜索" + mAllList.size() + "位联系人");
        searchEt.setHintTextColor(getResources().getColor(R.color.gray_more));
    }

    private void initView() {
        mAdapter = new PhoneSearchAdapter(this, mList);
        mlistview.setAdapter(mAdapter);
    }

    @OnTextChanged(value = R.id.search_et, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void setNumberChangeListener(CharSequence s) {
        // Input is trimmed, so whitespace-only text counts as empty and clears the results instead
        // of matching everything.
        String inputString = s.toString().trim();
        if (TextUtils.isEmpty(inputString)) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
        } else {
            selectSubList(inputString);
        }
    }

    // 筛选 mAllList 中所有包含关键词 str 的项
    private void selectSubList(String str) {
        if (!TextUtils.isEmpty(str)) {
            mList.clear();
            for (PhoneInfo item : mAllList) {
                // An item matches in three ways: its name contains the typed text as-is, its
                // number contains it, or checkCode finds the typed characters in order,
                // case-insensitively, within the lowercased first-letter string of the name.
                if (item != null && (item.getPhoneName().indexOf(str) != -1 || item.getPhoneNum().indexOf(str) != -1
                        || checkCode(CharacterParser.getInstance().getFirstLetterSmall(item.getPhoneName()).toLowerCase(), str.toLowerCase()))) {
                    mList.add(item);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private boolean checkCode(String strSource, String code) {
        if (TextUtils.isEmpty(code))
            return false;
        // The pattern starts with ".*" and then adds each typed character, quoted literally and
        // followed by ".*". matches() therefore succeeds when the characters appear in order, not
        // necessarily next to each other. Example: "zf" against "zsf" builds ".*\Qz\E.*\Qf\E.*"
        // and matches, while "fz" does not.
        StringBuilder sbPattern = new StringBuilder(".*");
        for (int i = 0; i < code.length(); i++) {
            sbPattern.append(Pattern.quote(String.valueOf(code.charAt(i)))).append(".*");
        }

        return Pattern.compile(sbPattern.toString()).matcher(strSource).matches();
    }


    @OnClick(R.id.cancel)
    public void onClick() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
        finish();
    }
}
