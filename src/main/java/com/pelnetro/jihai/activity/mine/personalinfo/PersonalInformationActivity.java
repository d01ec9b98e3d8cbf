/*
 * Shows the signed-in user's profile and lets it be edited. loadData sends the login cookie's
 * request to /user/info, fills the avatar, nickname, gender label, a fixed city and the intro, and
 * keeps the returned User in user. Gender is changed here through a three-row picker and sent to
 * /user/modgender. Nickname, intro and avatar are changed in child pages opened with request codes
 * 111, 112 and 113, whose results update the views and user. A 510 result from any child is passed
 * upward and this page finishes.
 */
package com.pelnetro.jihai.activity.mine.personalinfo;

import okhttp3.Call;
import okhttp3.Request;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.GetUserInfoEntity;
import com.pelnetro.jihai.entity.json.User;
import com.pelnetro.jihai.image.ImageLoadHelper;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.view.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的信息页面
 */

public class PersonalInformationActivity extends BaseFragmentActivity{

    /**
     * Bound in restoreState; touching them before that fails.
     */
    ImageView       avatarView;
    TextView        nicknameView;
    TextView        genderView;
    TextView        cityView;
    TextView        synopsisView;


    /**
     * Row order is the gender code: index 0, 1 and 2 match the codes "0", "1" and "2" used in
     * initParams, updateGender and loadUserInfo.
     */
    ArrayList<String>                genderOptions;
    private OptionsPickerView<String> genderPicker;

    /**
     * Null until /user/info answers errno 0 with data, so every later edit copies onto it only
     * when it is non-null.
     */
    private User user;          //个人信息


    @Override
    protected void initParams() {
        genderOptions = new ArrayList<>();
        genderOptions.add("保密");
        genderOptions.add("男");
        genderOptions.add("女");

        // This local shadows the field, which is not loaded yet, so the cached login user chooses
        // the first picker row. For example, sex "2" gives selectedGender 2 and the picker opens
        // on 女. An empty or unknown code keeps 0.
        User user = LoginManager.getInstance().getUser();
        if (user != null) {
            String gender = user.getSex();
            if (!TextUtils.isEmpty(gender)) {
                if (gender.equals("0")) {
                    selectedGender = 0;
                } else if (gender.equals("1")) {
                    selectedGender = 1;
                } else if (gender.equals("2")) {
                    selectedGender = 2;
                }
            }
        }
    }

    @Override
    protected void restoreState(Bundle savedState) {

        setupTitleBarDefault(R.layout.mine_personal_information_layout, CommonUtils.getString(R.string.personal_information), null);


        avatarView          =(ImageView)findViewById(R.id.iv_avatar);
        nicknameView        =(TextView)findViewById(R.id.tv_nickname);
        genderView          =(TextView)findViewById(R.id.tv_gender);
        cityView            =(TextView)findViewById(R.id.tv_city);
        synopsisView        =(TextView)findViewById(R.id.tv_synopsis);


        genderPicker = new OptionsPickerView<>(this);
        genderPicker.setTitle("");
        genderPicker.setPicker(genderOptions);
        genderPicker.setCyclic(false);

        // Uses the row chosen in initParams.
        genderPicker.setSelectOptions(selectedGender, 0, 0);
        genderPicker.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 is the chosen row. The label is shown at once, and the server request
                // follows; a refused request puts the old label back.
                String tx = genderOptions.get(options1);
                updateGender(tx);
            }
        });

        findViewById(R.id.layout_avatar).setOnClickListener(this);
        findViewById(R.id.layout_nickname).setOnClickListener(this);
        findViewById(R.id.layout_gender).setOnClickListener(this);
        findViewById(R.id.layout_city).setOnClickListener(this);
        (findViewById(R.id.layout_city)).setVisibility(View.GONE);  //隐藏城市
        findViewById(R.id.layout_synopsis).setOnClickListener(this);
    }

    /**
     * Field initializers run at construction, so this 0 is in place before initParams may
     * overwrite it.
     */
    int selectedGender = 0;

    private void updateGender(String gender) {
        // An empty label sends nothing. The label is turned into its code, for example "男" becomes
        // "1". A label outside the three is sent unchanged as the code.
        if (TextUtils.isEmpty(gender) == false) {
            String sGender = gender;
            if (gender.equals("保密")) {
                sGender = "0";
            } else if (gender.equals("男")) {
                sGender = "1";
            } else if (gender.equals("女")) {
                sGender = "2";
            }
            final String genderCode = sGender;
            // The label shown before the change is kept so both failure paths can put it back.
            final CharSequence shownLabel = genderView.getText();
            genderView.setText(gender);


            BaseEntity entity = new BaseEntity();
            HashMap<String, String> params = BaseEntity.createPublicParams();
            params.put("gender", sGender);
            String requestUrl = ApiUrls.join(new String[]{ApiUrls.passportHost, "/user/modgender"});
            HttpRequest request = new HttpRequest(requestUrl, tag, params, entity, 0);
            request.build().execute(new ResponseCallback2() {
                @Override
                public void onResponse(Request httpRequest, int flag) {
                    // Loading is shown here and dismissed in onFinish.
                    showLoading();
                }

                @Override
                public void onSuccess(IEntity result, int flag) {
                    BaseEntity entity = (BaseEntity) result;
                    String errMsg = entity.getErrmsg();
                    // errno 0 means the server accepted the change. In both branches a server
                    // errmsg, when present, replaces the default toast.
                    if (entity.getErrno() == 0) {
                        if (TextUtils.isEmpty(errMsg) == false) {
                            CommonUtils.showToast(errMsg);
                        } else {
                            CommonUtils.showToast("设置性别成功");
                        }
                        // On errno 0 the cached login user and the user field loaded from
                        // /user/info both get the new code.
                        User user = LoginManager.getInstance().getUser();
                        if (user != null) {
                            user.setSex(genderCode);
                        }
                        if (PersonalInformationActivity.this.user != null) {
                            PersonalInformationActivity.this.user.setSex(genderCode);
                        }
                    } else {
                        genderView.setText(shownLabel);
                        if (TextUtils.isEmpty(errMsg) == false) {
                            CommonUtils.showToast(errMsg);
                        } else {
                            CommonUtils.showToast("设置性别失败");
                        }
                    }
                }

                @Override
                public void onError(Call call, Exception e, int flag) {
                    genderView.setText(shownLabel);
                    CommonUtils.showToast("访问设置性别API失败");
                }

                @Override
                public void onFinish(int flag) {
                    dismissLoading();
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left: {
                // Leaving by the title bar stores the loaded user, with the nickname, intro and
                // avatar changes from onActivityResult, into LoginManager. Nothing is stored if the
                // user info never loaded.
                if (user != null) {
                    LoginManager.getInstance().setUser(user);
                }
                finish();
                break;
            }
            // The request codes 113, 111 and 112 are matched in onActivityResult.
            case R.id.layout_avatar: {
                SetAvatarActivity.start(this, false, 113);
                break;
            }
            case R.id.layout_nickname: {
                SetNicknameActivity.start(this, false, 111);
                break;
            }
            case R.id.layout_gender: {
                genderPicker.show();
                break;
            }
            case R.id.layout_synopsis: {
                // The trimmed intro currently shown is handed to the child page.
                SetSynopsisActivity.start(this, false, getSynopsis(), 112);
                break;
            }
        }
    }

    @Override
    protected void loadData() {
        // With no cookie, loadUserInfo sends nothing, user stays null and the views keep their
        // layout text.
        String cookie = LoginManager.getInstance().getCookie();
        loadUserInfo(cookie);
    }

    private String getSynopsis() {
        // Before restoreState binds the view, this returns an empty string.
        if (synopsisView != null)
            return synopsisView.getText().toString().trim();
        return "";
    }


    private void loadUserInfo(String cookie) {
        if (TextUtils.isEmpty(cookie) == false) {
            GetUserInfoEntity getUserInfoEntity = new GetUserInfoEntity();
            HashMap<String, String> params = BaseEntity.createPublicParams();
            String requestUrl = ApiUrls.join(new String[]{ApiUrls.passportHost, "/user/info"});

            HttpRequest request = new HttpRequest(requestUrl, tag, params, getUserInfoEntity, 0);
            request.build().execute(new ResponseCallback2() {
                @Override
                public void onResponse(Request httpRequest, int flag) {
                    showLoading();
                }

                @Override
                public void onSuccess(IEntity result, int flag) {
                    GetUserInfoEntity entity = (GetUserInfoEntity) result;

                    String errMsg = entity.getErrmsg();
                    if (entity.getErrno() == 0) {
                        // user is replaced even when data is null. In that case the toast is shown
                        // and the views are left unchanged.
                        user = entity.getData();
                        if (user != null) {
                            ImageLoadHelper.loadResizedUrl(avatarView, user.getAvatar(), R.drawable.default_avatar, -1, 2.0F, false);

                            nicknameView.setText(user.getNickname());
                            String gender = user.getSex();
                            // Codes map back to labels, for example "0" becomes 保密. An empty code
                            // also shows 保密, and an unknown non-empty code leaves the label as it
                            // was.
                            if (!TextUtils.isEmpty(gender)) {
                                if (gender.equals("0")) {
                                    genderView.setText("保密");
                                } else if (gender.equals("1")) {
                                    genderView.setText("男");
                                } else if (gender.equals("2")) {
                                    genderView.setText("女");
                                }
                            } else {
                                genderView.setText("保密");
                            }
                            // The city is always set to 北京, whatever the user data holds. The row
                            // is hidden in restoreState.
                            cityView.setText("北京");
                            synopsisView.setText(user.getIntro());
                        } else {
                            CommonUtils.showToast("获取个人信息失败");
                        }
                    } else {
                        if (TextUtils.isEmpty(errMsg) == false) {
                            CommonUtils.showToast(errMsg);
                        } else {
                            CommonUtils.showToast("获取个人信息失败");
                        }
                    }
                }

                @Override
                public void onError(Call call, Exception e, int flag) {

                }

                @Override
                public void onFinish(int flag) {
                    dismissLoading();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open picker first. Otherwise the default back finishes the page without
        // the lly_left step, so the loaded user is not stored into LoginManager.
        if (genderPicker != null && genderPicker.isShowing()) {
            genderPicker.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    public static void start(Fragment fragment) {
        if (fragment != null) {
            Intent intent = new Intent(fragment.getContext(), PersonalInformationActivity.class);
            // With CLEAR_TOP and SINGLE_TOP, an instance already in the task is brought forward,
            // and the activities above it are closed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            fragment.startActivityForResult(intent, 0);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 111: {
                // 503 carries the new nickname. A missing or empty nickname changes nothing.
                if (resultCode == 503) {
                    String nickname = null;
                    if (data != null) {
                        nickname = data.getStringExtra("nickname");
                    }
                    if (!TextUtils.isEmpty(nickname)) {
                        nicknameView.setText(nickname);
                        if (user != null) {
                            user.setNickname(nickname);
                        }
                    }
                }
                else if(resultCode == 510) {
                    // A 510 from the child is passed to this page's own caller, and the page
                    // closes. The same applies for 112 and 113.
                    setResult(510);
                    finish();
                }
                break;
            }
            case 112: {
                //修改简介
                if (resultCode == 504) {
                    String intro = null;
                    if (data != null) {
                        intro = data.getStringExtra("intro");
                    }
                    if (!TextUtils.isEmpty(intro)) {
                        synopsisView.setText(intro);
                        if (user != null) {
                            user.setIntro(intro);
                        }
                    }
                }
                else if(resultCode == 510) {
                    setResult(510);
                    finish();
                }
                break;
            }
            case 113: {
                //修改头像
                if (resultCode == 505) {
                    // 505 carries the uploaded avatar URL. It is shown at once and copied into
                    // user for storing on exit.
                    String avatarUrl = (data == null) ? null : data.getStringExtra("avatar_url");
                    if (TextUtils.isEmpty(avatarUrl) == false) {
                        ImageLoadHelper.loadResizedUrl(avatarView, avatarUrl, R.drawable.default_avatar, -1, 2.0F, false);
                        if (user != null) {
                            user.setAvatar(avatarUrl);
                        }
                    }
                }
                else if(resultCode == 510) {
                    setResult(510);
                    finish();
                }
                break;
            }
        }
        // Runs for every request code, after the handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
