/*
 * Shows account binding settings: doBusiness sets the title, hides the right title text and gives
 * four ToggleView switches the same slide and background drawables, with QQ and WeChat starting
 * open and 115 and email closed. initListener wires the back button and the phone row to onClick.
 * Tapping the phone row calls showDialog, and onCreateDialog builds an AlertDialog with an input
 * field whose OK button checks the number. Back finishes the activity with a slide animation.
 */
package com.oblefen.gaoxiao.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.base.BaseActivity;
import com.oblefen.gaoxiao.utils.ToastUtils;
import com.oblefen.gaoxiao.utils.UIUtils;
import com.oblefen.gaoxiao.view.ToggleView;

/**
 * 账号绑定界面
 */

public class AccountBindActivity extends BaseActivity implements View.OnClickListener{


    /**
     * The generated binder assigns these fields directly, so they must stay non-private and their
     * types must match the views with these ids.
     */
    @Bind(R.id.tv_bindPhoneNum)
    TextView mTvBindNum;

    @Bind(R.id.bind_phoneNum)
    FrameLayout mBindPhoneNum;

    @Bind(R.id.bind_toggle_qq)
    ToggleView mBindToggleQq;

    @Bind(R.id.bind_qq)
    FrameLayout mBindQq;

    @Bind(R.id.bind_toggle_wechat)
    ToggleView mBindToggleWechat;

    @Bind(R.id.bind_wechat)
    FrameLayout mBindWechat;

    @Bind(R.id.bind_toggle_115)
    ToggleView mBindToggle115;

    @Bind(R.id.bind_115)
    FrameLayout mBind115;

    @Bind(R.id.bind_toggle_email)
    ToggleView mBindToggleEmail;

    @Bind(R.id.bind_email)
    FrameLayout mBindEmail;
    @Bind(R.id.iv_title_Back)
    ImageView mIvTitleBack;
    @Bind(R.id.title_text_center)
    TextView mTitleTextCenter;
    @Bind(R.id.title_text_right)
    TextView mTitleTextRight;

    /**
     * Id shared by showDialog in onClick and the switch in onCreateDialog.
     */
    private static final int DIALOG_PHONENUM = 0;
    /**
     * Self reference set in initView; onCreateDialog uses it as the Context for the dialog builder
     * and the OK listener passes it to UIUtils.isPhoneNumber.
     */
    private AccountBindActivity activity;
    /**
     * Kept so the dialog is built once and both button listeners can dismiss it.
     */
    private AlertDialog mPhoneDialog;


    @Override
    public int bindLayout() {
        return R.layout.activity_accountbind;
    }

    @Override
    public void initView(View view) {
        activity = this;
    }

    @Override
    public void doBusiness(Context mContext) {
        mTitleTextCenter.setText(UIUtils.getString(R.string.account_bind));
        mTitleTextRight.setVisibility(View.GONE);


        //qq绑定
        mBindToggleQq.setSlideBckgroundResource(R.drawable.btn_slip);
        mBindToggleQq.setSwitchBackgroundResource(R.drawable.bkg_switch);
        mBindToggleQq.setToggleState(ToggleView.ToggleState.Open);
        //微信绑定
        mBindToggleWechat.setSlideBckgroundResource(R.drawable.btn_slip);
        mBindToggleWechat.setSwitchBackgroundResource(R.drawable.bkg_switch);
        mBindToggleWechat.setToggleState(ToggleView.ToggleState.Open);

        //115绑定
        mBindToggle115.setSlideBckgroundResource(R.drawable.btn_slip);
        mBindToggle115.setSwitchBackgroundResource(R.drawable.bkg_switch);
        mBindToggle115.setToggleState(ToggleView.ToggleState.Close);

        //邮箱绑定
        mBindToggleEmail.setSlideBckgroundResource(R.drawable.btn_slip);
        mBindToggleEmail.setSwitchBackgroundResource(R.drawable.bkg_switch);
        mBindToggleEmail.setToggleState(ToggleView.ToggleState.Close);


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mIvTitleBack.setOnClickListener(this);
        mBindPhoneNum.setOnClickListener(this);


        mBindToggleQq.setOnToggleStateChangeListener(new ToggleView.OnToggleStateChangeListener() {
            @Override
            public void onToggleStateChange(ToggleView.ToggleState state) {
            }
        });

        mBindToggleWechat.setOnToggleStateChangeListener(new ToggleView.OnToggleStateChangeListener() {
            @Override
            public void onToggleStateChange(ToggleView.ToggleState state) {
            }
        });

        mBindToggle115.setOnToggleStateChangeListener(new ToggleView.OnToggleStateChangeListener() {
            @Override
            public void onToggleStateChange(ToggleView.ToggleState state) {
            }
        });

        mBindToggleEmail.setOnToggleStateChangeListener(new ToggleView.OnToggleStateChangeListener() {
            @Override
            public void onToggleStateChange(ToggleView.ToggleState state) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bind_phoneNum:
                showDialog(DIALOG_PHONENUM);
                break;
            case R.id.iv_title_Back:
                this.finish();
                overridePendingTransition(R.anim.in_left,R.anim.out_right);
                break;
            default:
                break;
        }
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        LayoutInflater factory = LayoutInflater.from(this);
        View view = null;
        switch (id) {
            case DIALOG_PHONENUM:
                // The null check keeps one AlertDialog instance even if this method runs again,
                // while each run inflates a fresh view and replaces the dialog's content.
                if(mPhoneDialog==null){
                    mPhoneDialog = new AlertDialog.Builder(activity).create();
                }
                // Inflated without a parent because the dialog hosts it through setView.
                view = factory.inflate(R.layout.alert_dialog_phone, null);
                final EditText phoneNum = (EditText) view.findViewById(R.id.tv_phoneNum);
                TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
                TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);

                mPhoneDialog.setView(view);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPhoneDialog.dismiss();
                    }
                });
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Surrounding spaces are trimmed before UIUtils.isPhoneNumber checks the
                        // text; on failure the dialog stays open and only the toast appears.
                        String num = phoneNum.getText().toString().trim();
                        boolean isPhoneNumber = UIUtils.isPhoneNumber(activity,num);
                        if(isPhoneNumber){
                            mPhoneDialog.dismiss();
                            mTvBindNum.setText(num);
                        }else{
                            ToastUtils.show("请输入正确的手机号码");
                        }
                    }
                });
                dialog = mPhoneDialog;
                break;
            default:
                break;
        }
        return dialog;
    }
}
