/*
 * Appeal submission form. The reason field is capped at 500 characters, with a live counter and a
 * submit background that changes when text is present. imageList holds up to three image paths;
 * while it has fewer than three images, an empty string at the end acts as the grid's "add" slot.
 * Photos come from CourierCameraOneToOneActivity (request 1001) or ImageSelector (request 1) and
 * are merged through dealImagePathList. Submit requires a reason and passes the image paths to
 * AppHttp.postFils. handleMessage case 1019 parses a result that lists paths.
 */
package com.brividor.guojiang.punishment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.brividor.BaseActivity2;
import com.brividor.guojiang.dialog.DialogMgr;
import com.brividor.guojiang.logic.AppHttp;
import com.brividor.guojiang.logic.JSON;
import com.brividor.guojiang.model.ReqResult;
import com.brividor.guojiang.newcabinet.CourierCameraOneToOneActivity;
import com.brividor.guojiang.tools.TextWatcherExt;
import com.obsavio.station.R;
import com.scrat.app.selectorlibrary.ImageSelector;

import droid.frame.utils.lang.Str;

import java.util.ArrayList;

/**
 * 提交申诉
 */
public class CourierSubmitAppealActivity extends BaseActivity2 {
    private TextView mTaskNumTV;
    private TextView mTaskTimeTV;
    private TextView mTaskMoneyTV;
    private TextView mGetLocationTV;
    private TextView mGetLocationDetailTV;
    private TextView mSendLocationTV;
    private TextView mSendLocationDetailTV;
    private TextView mCauseContentTV;
    private EditText mAppealCauseTV;
    private TextView mWordNumTV;
    private GridView mGridView;
    private TextView mSubmitTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.courier_submit_appeal_activity);
        super.findViewById();
        getAppTitle().setCommonTitle("提交申诉");
        mTaskNumTV = (TextView) findViewById(R.id.submit_appeal_task_num_tv);
        mTaskTimeTV = (TextView) findViewById(R.id.submit_appeal_task_time_tv);
        mTaskMoneyTV = (TextView) findViewById(R.id.submit_appeal_task_money_tv);
        mGetLocationTV = (TextView) findViewById(R.id.submit_appeal_get_location_tv);
        mGetLocationDetailTV = (TextView) findViewById(R.id.submit_appeal_get_location_detail_tv);
        mSendLocationTV = (TextView) findViewById(R.id.submit_appeal_send_location_tv);
        mSendLocationDetailTV = (TextView) findViewById(R.id.submit_appeal_send_location_detail_tv);
        mCauseContentTV = (TextView) findViewById(R.id.submit_appeal_cause_content_tv);
        mAppealCauseTV = (EditText) findViewById(R.id.submit_appeal_cause_et);
        mWordNumTV = (TextView) findViewById(R.id.submit_appeal_word_num_tv);
        mGridView = (GridView) findViewById(R.id.grid_view);
        mSubmitTV = (TextView) findViewById(R.id.submit_appeal_tv);

        mAppealCauseTV.addTextChangedListener(new TextWatcherExt() {
            @Override
            public void afterTextChanged(Editable s) {
                int selStart = mAppealCauseTV.getSelectionStart();
                int selEnd = mAppealCauseTV.getSelectionEnd();
                mWordNumTV.setText(s.length() + "/" + 500);
                if (s.length() > 500) {
                    // Removes the character just before the cursor. Changing s inside
                    // afterTextChanged calls this watcher again, so a paste that runs past 500 is
                    // trimmed one character per call until 500 remain, and the counter is
                    // refreshed each time.
                    s.delete(selStart - 1, selEnd);
                    mWordNumTV.setText(s.length() + "/" + 500);
                }

                if (s.length() > 0) {
                    mSubmitTV.setBackgroundResource(R.drawable.tjss_anniu_dj);
                } else {
                        mSubmitTV.setBackgroundResource(R.drawable.tjss_anniu);
                }
            }
        });
        mAppealCauseTV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent view from intercepting touches while the finger is on this
                // field, so the field can scroll its own text, then releases it on ACTION_UP.
                // Returning false leaves normal EditText handling in place.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        // Adds the single placeholder that becomes the grid's "add" cell. It is added once, during
        // view setup.
        imageList.add("");
        if (mGridView.getAdapter() == null) {
            mAdapter = new NoScrollGridViewSubmitAppealAdapter(imageList, getContext());
            mGridView.setAdapter(mAdapter);
        } else {
            mAdapter.setItems(imageList, true);
        }
        mSubmitTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] path = null;
                // Leaves out the trailing placeholder. For example, ["a","b",""] gives path
                // ["a","b"], while a full ["a","b","c"] gives all three.
                if (isEmpty(imageList.get(imageList.size() - 1))) {
                    path = new String[imageList.size() - 1];
                } else {
                    path = new String[imageList.size()];
                }
                for (int i = 0; i < path.length; i++) {
                    path[i] = imageList.get(i);
                }
                couse = mAppealCauseTV.getText().toString().trim();
                if (isEmpty(couse)) {
                    showToast("请输入描述原因");
                    return;
                }
                // 有图片时才上传
                if (imageList.size() != 1 || !isEmpty(imageList.get(0))) {
                    AppHttp.getInstance().postFils(path);
                }
            }
        });
    }
    private NoScrollGridViewSubmitAppealAdapter mAdapter = null;
    private final static int REQUEST_CODE_SELECT_IMG = 1;   //请求码：从相册中选择图片
    /**
     * This value is recomputed on each call to localSelectPhoto from the current imageList size
     * before ImageSelector is opened.
     */
    private static int MAX_SELECT_COUNT = 3;
     private String couse;
    /**
     * Called from the adapter's "add" cell; the choice popup is anchored to the submit button.
     */
    public void showSelectImageFun() {
        DialogMgr.submitAppealPopw(getContext(), mSubmitTV);
    }
    ArrayList<String> imageList = new ArrayList<String>();

    public void takePhoto() {
        Intent taskDetailsIntent = new Intent(getContext(), CourierCameraOneToOneActivity.class);
        // The result arrives in onActivityResult under request code 1001 and carries the image
        // path in the "file" extra.
        startActivityForResult(taskDetailsIntent, 1001);
    }

    public void localSelectPhoto() {

        // Selectable count equals 3 minus the images already chosen. Size 1 (placeholder only)
        // gives 3, size 2 gives 2, size 3 with a trailing placeholder gives 1, and size 3 full
        // gives 0.
        if (imageList.size() == 1) {
            MAX_SELECT_COUNT = 3;
        } else if (imageList.size() == 2) {
            MAX_SELECT_COUNT = 2;
        } else if (imageList.size() == 3) {
            if (isEmpty(imageList.get(imageList.size() - 1))){
                MAX_SELECT_COUNT =1;
            }else {
                MAX_SELECT_COUNT =0;
            }
        }

        ImageSelector.show(this, REQUEST_CODE_SELECT_IMG, MAX_SELECT_COUNT);
    }


    public void deleteImagePath(int position) {
        // If the list was full, its last entry is now an image, so the placeholder is added back.
        // For example, [a,b,c] minus index 0 becomes [b,c] and then [b,c,""]. When a placeholder
        // was already present, the list is left as it is.
        imageList.remove(position);
        if (isNotEmpty(imageList.get(imageList.size() - 1))) {
            imageList.add("");
        }
        mAdapter.setItems(imageList, true);
    }
    private void dealImagePathList(String imagePath) {

        // Inserts each new path just before the last entry, which is the placeholder. For example,
        // [a,""] becomes [a,b,""], and [a,b,""] becomes [a,b,c,""], after which the placeholder is
        // dropped to give [a,b,c]. A full list with no trailing placeholder ignores the new path.
        int i = imageList.size();
        if (i < 3) {
            imageList.add(i - 1, imagePath);
            if (imageList.size() > 3) {
                imageList.remove(imageList.size() - 1);
            }
        } else {
            if (isEmpty(imageList.get(i - 1))) {
                imageList.add(i - 1, imagePath);
                if (imageList.size() > 3) {
                    imageList.remove(imageList.size() - 1);
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1019:
                cancelLoadingDialog();
                ReqResult result = JSON.parser(msg.obj, String.class);
                if (checkLoginStatus(result)) {
                    String pathString = (String) result.getResult();
                    // Strips backslashes, brackets and quotes, then splits on commas. For example,
                    // the text ["x","y"] becomes x,y and then {x, y}. An empty result string is
                    // caught by the isEmpty check below.
                    pathString = pathString.replace("\\","").replace("[","").replace("]","").replace("\"","");
                    String[] paths = pathString.split(",");
                    if (paths == null || paths.length == 0 || isEmpty(pathString)) {
                        cancelLoadingDialog();
                        showToast("图片上传失败");
                        return false;
                    } else {
                        showToast("提交信息");
                    }

                } else {
                    cancelLoadingDialog();
                    String msgInfo = result.getMessage();
                    showToast(msgInfo);

                }
                return false;
            default:
                break;
        }
        return super.handleMessage(msg);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera result is used only with RESULT_OK. The gallery branch below checks only the
        // request code.
        if ((resultCode == RESULT_OK && 1001 == requestCode)) {
            String imagePath = data.getStringExtra("file");
            if (!Str.isEmpty(imagePath)) {
                dealImagePathList(imagePath);
                mAdapter.setItems(imageList, true);
            }
        } else if (requestCode == REQUEST_CODE_SELECT_IMG) {
            for (String img : ImageSelector.getImagePaths(data)) {
                dealImagePathList(img);
            }
            mAdapter.setItems(imageList, true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
