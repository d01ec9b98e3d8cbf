/*
 * Shows a JiHaiHao record's avatar, nickname and intro and lets the user edit them, subject to the
 * checks in canModify. The record comes from the launching intent or, if absent, from a server
 * request made with the login cookie; bindInfo then copies its three values into the views and
 * into three working fields. Tapping a row opens SetAvatarActivity, SetNicknameActivity or
 * SetSynopsisActivity with request code 113, 111 or 112, and onActivityResult writes the returned
 * value into the working fields. The save button is shown only while hasChanges finds the working
 * fields differ from the record. Saving passes through a confirm dialog to saveInfo, which posts
 * the working fields and, on an accepted errno, copies them back into the record and finishes.
 */
package com.pelnetro.jihai.activity.mine.personalinfo;

import okhttp3.Call;
import okhttp3.Request;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.dialog.CustomDialog;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.GetJiHaiHaoInfoEntity;
import com.pelnetro.jihai.image.ImageLoadHelper;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;

import java.util.HashMap;

/**
 * 我的信息Activity
 *
 */
public class PersonalInformationJiHaiHaoActivity extends BaseFragmentActivity {

    /**
     * Record being shown, null until passed in or fetched. Its avatar, nickname and intro are the
     * baseline hasChanges compares against, and its status, audit and modify fields decide
     * canModify.
     */
    private GetJiHaiHaoInfoEntity.JiHaiHaoInfo info;

    private View rightMenu;
    private ImageView avatarImage;
    private TextView nicknameText, synopsisText, noticeText;
    private View headCheck, introduceCheck, avatarLayout, nicknameLayout, synopsisLayout;
    /**
     * Working copies of the editable values: bindInfo seeds them from info, onActivityResult
     * overwrites them, and saveInfo sends exactly these three.
     */
    private String avatarUrl, nickname, intro;
    /**
     * Avatar choice that SetAvatarActivity returns along with the URL; saveInfo stores it as the
     * default avatar position after mapping 5 and 6 to 1.
     */
    private int avatarMode = 0;
    private CustomDialog confirmDialog;

    @Override
    protected void initParams() {
        // Null when the extra is missing or start was given a null record; loadData then fetches
        // the record instead.
        info = getIntent().getParcelableExtra("jihaihao");
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setupTitleBarDefault(R.layout.mine_personal_information_jihaihao_layout, CommonUtils.getString(R.string.jihaihao_info), "保存");
        rightMenu = findViewById(R.id.fly_right);
        // The save button stays hidden until an edit makes hasChanges true.
        rightMenu.setVisibility(View.GONE);
        avatarImage = (ImageView) findViewById(R.id.iv_avatar);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        synopsisText = (TextView) findViewById(R.id.tv_synopsis);
        noticeText = (TextView) findViewById(R.id.notice);

        avatarLayout = findViewById(R.id.layout_avatar);
        nicknameLayout = findViewById(R.id.layout_nickname);
        synopsisLayout = findViewById(R.id.layout_synopsis);

        headCheck = findViewById(R.id.head_check);
        introduceCheck = findViewById(R.id.introduce_check);
    }

    @Override
    protected void loadData() {
        // A record passed in the intent is bound without any network call.
        if (info == null) {
            requestInfo();
        } else {
            bindInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:
                finish();
                break;
            case R.id.fly_right:
                showConfirmDialog();
                break;
            case R.id.layout_avatar:
                if (info != null && canModify()) {
                    // 113 is the request code whose case in onActivityResult reads avatar_url and
                    // avatar_mode.
                    SetAvatarActivity.start(PersonalInformationJiHaiHaoActivity.this, true, 113);
                }
                break;
            case R.id.layout_nickname:
                // 点击进入修改昵称界面
                if (info != null && canModify()) {
                    SetNicknameActivity.start(PersonalInformationJiHaiHaoActivity.this, true, 111);
                }
                break;
            case  R.id.layout_synopsis:
                if (info != null && canModify()) {
                    // The current synopsis is passed so the editor opens with it; 112 matches the
                    // intro case in onActivityResult.
                    SetSynopsisActivity.start(PersonalInformationJiHaiHaoActivity.this, true, getSynopsisText(), 112);
                }
                break;
        }
    }

    private String getSynopsisText() {
        // Reads the view rather than the intro field and returns an empty string when the view is
        // null.
        return synopsisText != null ? synopsisText.getText().toString().trim() : "";
    }

    /**
     * Checks in this order: a status of "0" refuses, then an audit of "0" refuses, then the modify
     * count must be above zero. Each refusal shows its own toast and returns false. For example,
     * modify "1" allows editing, while "0", empty or null refuses it.
     */
    private boolean canModify() {
        boolean can = false;
        if (info != null) {
            if ("0".equals(info.getStatus())) {
                CommonUtils.showToast("您的即嗨号申请正在审核中，不能修改个人信息");
            } else if ("0".equals(info.getAudit())) {
                CommonUtils.showToast("您的个人信息正在审核中，不能修改");
            } else {
                String modify = info.getModify();
                // A null or empty modify value counts as zero, so editing is refused.
                int modifyCount = !TextUtils.isEmpty(modify) ? Integer.parseInt(modify) : 0;
                if (modifyCount <= 0) {
                    CommonUtils.showToast("每三个月只能修改一次");
                } else {
                    can = true;
                }
            }
        }
        return can;
    }

    private boolean hasChanges() {
        // Returns true at the first field that differs and false when all three match or info is
        // null. A null or empty value in the record counts as equal only to a null or empty
        // working value; otherwise plain equals is used. For example, a record avatar of null
        // against a working avatarUrl of "" is no change.
        boolean isChanged = true;
        if (info != null) {
            String avatarUrl = info.getAvatar();
            if (TextUtils.isEmpty(avatarUrl) ? !TextUtils.isEmpty(this.avatarUrl) : !avatarUrl.equals(this.avatarUrl)) {
                return isChanged;
            } else {
                String nickname = info.getNickname();
                if (TextUtils.isEmpty(nickname) ? !TextUtils.isEmpty(this.nickname) : !nickname.equals(this.nickname)) {
                    return isChanged;
                } else {
                    String intro = info.getIntro();
                    if (TextUtils.isEmpty(intro) ? !TextUtils.isEmpty(this.intro) : !intro.equals(this.intro)) {
                        return isChanged;
                    }
                }
            }
        }
        return false;
    }

    private void requestInfo() {
        // Without a login cookie no request is made, so the rows never get listeners and stay
        // inert.
        if (!TextUtils.isEmpty(LoginManager.getInstance().getCookie())) {
            GetJiHaiHaoInfoEntity entity = new GetJiHaiHaoInfoEntity();
            HashMap<String, String> params = BaseEntity.createPublicParams();
            String url = ApiUrls.join(new String[]{ApiUrls.passportHost, "/mp/getApplyInfo"});
            HttpRequest request = new HttpRequest(url, tag, params, entity, 0);
            request.build().execute(new ResponseCallback2() {
                @Override
                public void onError(Call call, Exception e, int errorType) {

                }

                @Override
                public void onStart(Request request, int responseType) {
                    showLoading();
                }

                @Override
                public void onResponse(IEntity iEntity, int resultType) {
                    GetJiHaiHaoInfoEntity data = (GetJiHaiHaoInfoEntity) iEntity;
                    // Only errno 0 with a non-null data part binds. Any other reply leaves the
                    // record null and the rows inactive.
                    if (data != null && data.getErrno() == 0) {
                        GetJiHaiHaoInfoEntity.JiHaiHaoInfo d = data.getData();
                        if (d != null) {
                            // Replacing info before bindInfo makes the fetched record the baseline
                            // for hasChanges.
                            info = d;
                            bindInfo();
                        }
                    }
                }

                @Override
                public void onFinish(int responseType) {
                    dismissLoading();
                }
            });
        }
    }

    private void saveInfo() {
        // Nickname and avatar must be non-empty before anything is sent; intro may be empty.
        if (TextUtils.isEmpty(nickname)) {
            CommonUtils.showToast("用户名不能为空");
        } else if (TextUtils.isEmpty(avatarUrl)) {
            CommonUtils.showToast("头像不能为空");
        } else {
            BaseEntity entity = new BaseEntity();
            HashMap<String, String> params = BaseEntity.createPublicParams();
            params.put("nickname", nickname);
            params.put("avatar", avatarUrl);
            params.put("intro", intro);
            String url = ApiUrls.join(new String[]{ApiUrls.passportHost, "/mp/modInfo"});
            HttpRequest request = new HttpRequest(url, tag, params, entity, 0);
            request.build().execute(new ResponseCallback2() {
                @Override
                public void onError(Call call, Exception e, int errorType) {
                    CommonUtils.showToast("保存失败");
                }

                @Override
                public void onStart(Request request, int responseType) {
                    showLoading();
                }

                @Override
                public void onResponse(IEntity iEntity, int resultType) {
                    BaseEntity data = (BaseEntity) iEntity;
                    if (data == null) {
                        CommonUtils.showToast("保存失败");
                    } else {
                        String msg = data.getErrmsg();
                        int errno = data.getErrno();
                        // These four errno values all count as success. Any other errno shows the
                        // server message and keeps the screen open for another try.
                        if (errno == 8100 || errno == 0
                                || errno == 8103 || errno == 8102) {
                            // Modes 5 and 6 are uploaded images rather than presets, so they are
                            // stored as position 1; SetAvatarActivity also resets 0, 5 and 6 to 1
                            // when it opens.
                            if (avatarMode == 5 || avatarMode == 6) {
                                AppSettings.setUserDefaultAvatarPosition(1);
                            } else {
                                AppSettings.setUserDefaultAvatarPosition(avatarMode);
                            }
                            // Updating the record keeps it in step with what was just saved before
                            // the screen closes.
                            info.setAvatar(avatarUrl);
                            info.setNickname(nickname);
                            info.setIntro(intro);
                            CommonUtils.showToast(msg);
                            finish();
                        } else {
                            CommonUtils.showToast(msg);
                        }
                    }
                }

                @Override
                public void onFinish(int responseType) {
                    dismissLoading();
                }
            });
        }

    }

    private void showConfirmDialog() {
        // A new dialog is built only when none is showing, so repeated taps on save don't stack
        // dialogs.
        if (confirmDialog == null || !confirmDialog.isShowing()) {
            confirmDialog = CustomDialog.newInstance(this);
            confirmDialog.setTitle(getResources().getString(R.string.app_name));
            confirmDialog.setMessage("每三个月仅可修改一次即嗨号相关信息，请确认是否修改？");
            confirmDialog.setPositiveButton(
                    R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The save request starts before the dialog is dismissed; its progress
                            // and result appear through showLoading and toasts, not through the
                            // dialog.
                            saveInfo();
                            confirmDialog.dismiss();
                        }
                    });
            confirmDialog.setNegativeButton(
                    R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            confirmDialog.dismiss();
                        }
                    });
            confirmDialog.show();
        }
    }

    /**
     * Row listeners are attached only here, so the avatar, nickname and synopsis rows ignore taps
     * until a record is bound.
     */
    private void bindInfo() {
        if (info != null) {
            avatarLayout.setOnClickListener(this);
            nicknameLayout.setOnClickListener(this);
            synopsisLayout.setOnClickListener(this);

            String msg = info.getErr_msg();
            String audit = info.getAudit();
            // Audit "0" reveals both check markers. Audit "2" or "3" puts the server message, with
            // its prefix, into noticeText, but only when the message is non-empty. Any other value
            // leaves the notice untouched.
            if ("0".equals(audit)) {
                headCheck.setVisibility(View.VISIBLE);
                introduceCheck.setVisibility(View.VISIBLE);
            } else if ("2".equals(audit)) {
                if (!TextUtils.isEmpty(msg)) {
                    noticeText.setText("修改被驳回："+msg);
                }
            } else if ("3".equals(audit)) {
                if (!TextUtils.isEmpty(msg)) {
                    noticeText.setText("修改被取消："+msg);
                }
            }

            // Resetting the working fields to the record's values makes hasChanges false right
            // after binding, which matches the hidden save button.
            avatarUrl = info.getAvatar();
            nickname = info.getNickname();
            intro = info.getIntro();

            ImageLoadHelper.loadResizedUrl(avatarImage, avatarUrl, R.drawable.default_avatar, -1, 2f, false);
            nicknameText.setText(nickname);
            synopsisText.setText(intro);
        }
    }

    public static void start(Activity activity, GetJiHaiHaoInfoEntity.JiHaiHaoInfo info) {
        if (activity != null) {
            Intent intent =
                new Intent(activity, PersonalInformationJiHaiHaoActivity.class);
            // The record travels as the "jihaihao" extra that initParams reads.
            intent.putExtra("jihaihao", info);
            // CLEAR_TOP together with SINGLE_TOP clears activities above an existing instance
            // instead of stacking a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each case accepts only its own result code (503, 504 or 505) with non-null data. An
        // empty returned string is ignored, so a value cannot be cleared through this path.
        switch (requestCode) {
            case 111:
                if (resultCode == 503 && data != null) {
                    String nickname = data.getStringExtra("nickname");
                    if (!TextUtils.isEmpty(nickname)) {
                        nicknameText.setText(nickname);
                        this.nickname = nickname;
                    }
                }
                break;
            case 112:
                if (resultCode == 504 && data != null) {
                    String intro = data.getStringExtra("intro");
                    if (!TextUtils.isEmpty(intro)) {
                        synopsisText.setText(intro);
                        this.intro = intro;
                    }
                }
                break;
            case 113:
                if (resultCode == 505 && data != null) {
                    // avatar_mode is taken even when the returned URL is empty.
                    avatarMode = data.getIntExtra("avatar_mode", 0);
                    String url = data.getStringExtra("avatar_url");
                    if (!TextUtils.isEmpty(url)) {
                        avatarUrl = url;
                        ImageLoadHelper.loadResizedUrl(avatarImage, url, R.drawable.default_avatar, -1, 2f, false);
                    }
                }
                break;
            default:
                break;
        }
        // This runs for every request code, including cancelled edits, so the save button always
        // reflects the current working values.
        if (hasChanges()) {
            rightMenu.setVisibility(View.VISIBLE);
        } else {
            rightMenu.setVisibility(View.GONE);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
