/*
 * Collects a feedback text and a contact, either an e-mail address or a phone number, and sends
 * both to the server in a GET request. onClick validates the two inputs in order, shows a
 * non-cancelable progress dialog and starts submitFeedback; the HTTP callbacks store the parsed
 * reply in returnModel and send RESULT_OK or RESULT_ERROR to mHandler. The handler dismisses the
 * dialog, shows the server's info text, and closes the screen only on success.
 */
package com.oblefen.gaoxiao.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.api.CookieUtils;
import com.oblefen.gaoxiao.base.BaseActivity;
import com.oblefen.gaoxiao.module.ServerReturnModel;
import com.oblefen.gaoxiao.utils.JsonUtils;
import com.oblefen.gaoxiao.utils.ToastUtils;
import com.oblefen.gaoxiao.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_submit)
    TextView mTvSubmit;
    @Bind(R.id.ProgressBarLayout)
    FrameLayout mProgressBarLayout;
    @Bind(R.id.iv_title_Back)
    ImageView mIvTitleBack;
    @Bind(R.id.title_text_center)
    TextView mTitleTextCenter;
    @Bind(R.id.title_text_right)
    TextView mTitleTextRight;
    @Bind(R.id.et_feedBack)
    EditText mEtFeedBack;
    @Bind(R.id.user_contact)
    EditText mUserContact;

    private ProgressDialog mProgressDialog;
    /**
     * PROGRESS_DIALOG is a dialog id for showDialog; RESULT_ERROR and RESULT_OK are Message.what
     * codes for mHandler.
     */
    private static final int PROGRESS_DIALOG = 0;
    private static final int RESULT_ERROR = 1;
    private static final int RESULT_OK = 2;
    /**
     * Last parsed server reply, written by the request callbacks and read by mHandler; null after
     * a failed request or a body that does not parse.
     */
    private ServerReturnModel returnModel;

    @Override
    public int bindLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView(View view) {}

    @Override
    public void doBusiness(Context mContext) {}

    @Override
    protected void initData() {
        mTitleTextCenter.setText(UIUtils.getString(R.string.feedback));
        mTitleTextRight.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        mIvTitleBack.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // Not trimmed, unlike the contact, so text made only of spaces passes the
                // emptiness check.
                String feedback_str = mEtFeedBack.getText().toString();
                if (TextUtils.isEmpty(feedback_str)) {
                    ToastUtils.show("您的宝贵意见不能为空");
                    return;
                } else {
                     String userContact = mUserContact.getText().toString().trim();
                     if(TextUtils.isEmpty(userContact)){
                         ToastUtils.show("请输入您的联系方式");
                         return;
                     }else{
                         // An @ anywhere selects the e-mail check; any input without @ is checked
                         // as a phone number instead.
                         if(userContact.contains("@")){
                             if (!UIUtils.isEmail(userContact)){
                                 ToastUtils.show("您输入的邮箱格式有误...");
                                 return;
                             }
                         }else {
                             if (!UIUtils.isPhoneNumber(this,userContact)){
                                 ToastUtils.show("您输入的手机号码有误...");
                                 return;
                             }
                         }
                     }
                    // Shown before the request starts, so the non-cancelable dialog blocks further
                    // taps until mHandler dismisses it.
                    showDialog(PROGRESS_DIALOG);
                    submitFeedback(userContact,feedback_str);
                }
                break;
            case R.id.iv_title_Back:
                finish();
                // Sets the in_left and out_right animations for this close; the call has to follow
                // finish() directly to apply to it.
                overridePendingTransition(R.anim.in_left, R.anim.out_right);
                break;
        }
    }

    /**
     * Builds the request URL from CookieUtils with both values and sends it as a GET with a 5000
     * ms connect timeout; the callbacks only record the reply and send a message, leaving all UI
     * work to mHandler.
     */
    private void submitFeedback(String userContact,String content) {

        String feedBackUrl = CookieUtils.getFeedbackUrl(userContact,content);
        OkHttpUtils
                .get()
                .url(feedBackUrl)
                .build()
                .connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Clears any reply from an earlier attempt so the error toast shows no
                        // stale info.
                        returnModel = null;
                        mHandler.sendEmptyMessage(RESULT_ERROR);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Kept in a field so the handler can show the server's info text; a body
                        // that is no JSON (an error page) leaves none, as a failed request does.
                        returnModel = JsonUtils.parseObject(response,ServerReturnModel.class);
                        // Any other status, or no parsed object, takes the error branch, which
                        // still shows the server's info text when a reply exists.
                        if(returnModel != null && returnModel.status == 1){  //status== 1 提交成功
                            mHandler.sendEmptyMessage(RESULT_OK);
                        }else{
                            mHandler.sendEmptyMessage(RESULT_ERROR);
                        }
                    }
                });
    }

    /**
     * The dialog is created and shown by ProgressDialog.show and kept in mProgressDialog for
     * mHandler to dismiss; the method returns null for every id.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case PROGRESS_DIALOG:
                mProgressDialog = ProgressDialog.show(this, "温馨提示", "正在提交中，请稍等");
                mProgressDialog.setCancelable(false);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                break;
        }
        return null;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed first for both outcomes; this needs mProgressDialog to have been set
            // through showDialog before the request was sent.
            mProgressDialog.dismiss();
            switch (msg.what) {
                case RESULT_ERROR:
                    // no server reply when the request itself failed
                    ToastUtils.show((returnModel != null ? returnModel.info + "," : "") + "请稍后再试");
                    break;
                case RESULT_OK:
                    // Concatenating with "" turns a null info into the text "null" instead of
                    // passing null to the toast.
                    ToastUtils.show(returnModel.info + "");
                    finish();
                    break;
            }
        }
    };

}
