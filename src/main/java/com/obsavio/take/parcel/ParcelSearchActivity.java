/*
 * Parcel search screen that starts from a keyword passed in the intent and searches at once with
 * takeParcelSearch type 1. Pressing search on the keyboard, pulling to refresh, or returning OK
 * from ParcelDetailsActivity repeats the current keywords with type 2. Replies arrive as message
 * codes in handleMessage. Code 1110 replaces the adapter items, and 1111 clears them and appends
 * the new list. The search box starts unfocusable so no keyboard appears until the user taps it.
 * Tapping a result opens its details under request code 0x65.
 */
package com.obsavio.take.parcel;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.obsavio.station.R;
import com.obsavio.take.model.ParcelBean;

/**
 * 包裹搜索
 *
 */
public class ParcelSearchActivity extends BaseActivity2 implements View.OnClickListener {
    private EditText mSearchInput;
    private ListView mListview;
    private ParcelAdapter mAdapter;
    /**
     * Holds the current query. It is replaced by the intent extra in onCreate and by the typed
     * text on each keyboard search.
     */
    String keywords = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra is read before super.onCreate, so keywords is already set when findViewById
        // copies it into the search box. A missing extra makes it null.
        keywords = getIntent().getStringExtra("keywords");
        super.onCreate(savedInstanceState);
        showLoadingDialog(null);
        AppHttp.getInstance().takeParcelSearch(1, keywords);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.take_parcel_search);
        super.findViewById();
        mSearchInput = (EditText) findViewById(R.id.search_input);
        mListview = (ListView) findViewById(R.id.listview);
        findViewById(R.id.search_cancel).setOnClickListener(this);
        mSearchInput.setText(keywords);
        mSearchInput.setTextColor(Color.parseColor("#3f3f3f"));
        mSearchInput.clearFocus();
        // Focus is turned off so the box only displays the query. onClick turns focus back on when
        // the box is tapped.
        mSearchInput.setFocusable(false);
        mSearchInput.setFocusableInTouchMode(false);
        mSearchInput.setOnClickListener(this);
        mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the IME search action starts a query. Returning false for other actions
                // leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Storing the typed text means refresh and returning from details repeat this
                    // same query.
                    keywords = mSearchInput.getText().toString();
                    showLoadingDialog(null);
                    AppHttp.getInstance().takeParcelSearch(2, keywords);
                    return true;
                }
                return false;
            }
        });
        // Starts empty. The items arrive later through setItems or appendItems in handleMessage.
        mAdapter = new ParcelAdapter(null, getContext(), 4);
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getContext(), ParcelDetailsActivity.class);
                // Passes the tapped ParcelBean as an extra, which requires the bean to be
                // Parcelable or Serializable.
                intent.putExtra("item", (ParcelBean) parent.getItemAtPosition(position));
                // 0x65 is 101, the request code checked in onActivityResult.
                startActivityForResult(intent, 0x65);
            }
        });
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A refresh reuses the last stored keywords with type 2, and case 1111 stops the
                // spinner.
                AppHttp.getInstance().takeParcelSearch(2, keywords);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_cancel) {
            finish();
        } else if (id == R.id.search_input) {
            // A tap makes the box editable again and focuses it so the user can type a new query.
            mSearchInput.setFocusable(true);
            mSearchInput.setFocusableInTouchMode(true);
            mSearchInput.requestFocus();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1110:
                cancelLoadingDialog();
                // Parsing happens outside the UI thread and inside try, so a malformed reply is
                // only printed and the list stays unchanged.
                try {
                    final ReqResult result1 = JSON.parseList(msg.obj, ParcelBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The login check runs inside the posted runnable here, unlike case
                            // 1112, which checks before posting.
                            if (checkLoginStatus(result1)) {
                                if (mAdapter == null) {
                                    mAdapter = new ParcelAdapter(result1.getResultList(), getContext(), 4);
                                } else {
                                    mAdapter.setItems(result1.getResultList(), true);
                                }
                            } else {
                                showToast(result1.getMessage());
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return false;
            // Both the parse and the status check run inside the runnable, which reads msg when it
            // executes.
            case 1111:
                cancelLoadingDialog();
                onRefreshComplete();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ReqResult result = JSON.parseList(msg.obj, ParcelBean.class);
                        if (checkLoginStatus(result)) {
                            // The adapter's list is cleared in place, so appendItems leaves only
                            // this reply's parcels.
                            mAdapter.getItems().clear();
                            mAdapter.appendItems(result.getResultList(), true);
                        } else {
                            showToast(result.getMessage());
                        }
                    }
                });
                return true;
            // On success the posted runnable does nothing. Only a failure shows the server
            // message.
            case 1112:
                final ReqResult result = JSON.parser(msg.obj);
                if (checkLoginStatus(result)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                } else {
                    showToast(result.getMessage());
                }
                return false;
            default:
                return super.handleMessage(msg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed returns are ignored, and only request 101 from the details screen
        // triggers a new search.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == 101) {
            AppHttp.getInstance().takeParcelSearch(2, keywords);
        }
    }
}
