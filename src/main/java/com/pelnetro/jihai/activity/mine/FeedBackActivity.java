/*
 * Collects a feedback message, a phone-number contact, a feedback type and up to three images,
 * then posts them to the feedback endpoint. imagePaths holds the picked image files followed by an
 * "add" sentinel, and ImageAdapter shows it as a horizontal strip in which the sentinel is the add
 * tile. On submit with images, each file goes to OssUploader. Its listener matches each returned
 * path back to its index and posts a message to uploadHandler, which gathers the URLs in
 * picturesBuilder and calls submitFeedback once every uploadDone flag is set. Without images
 * submitFeedback is called directly. The hotline number is cached in AppState.cachedUrl, loaded
 * when empty and shown by showHotline.
 */
package com.pelnetro.jihai.activity.mine;

import okhttp3.Call;
import okhttp3.Request;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelnetro.jihai.AppState;
import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.FeedbackHotlineEntity;
import com.pelnetro.jihai.entity.json.MatchListInfoEntity;
import com.pelnetro.jihai.file.SDCardManager;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.HttpRequestManager;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.net.upload.OssUploader;
import com.pelnetro.jihai.utils.AppInfo;
import com.pelnetro.jihai.utils.BitmapUtils;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.DeviceUtils;
import com.pelnetro.jihai.utils.NetworkUtils;
import com.pelnetro.jihai.utils.ValidationUtils;
import com.pelnetro.jihai.view.ClearableEditText;
import com.pelnetro.jihai.view.muli_image_selector.MultiImageSelector;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @desc 意见反馈
 */
public class FeedBackActivity extends BaseFragmentActivity {

    /**
     * Sent as the "type" parameter, 1 to 4 according to the checked radio button; the starting
     * value 1 matches rbt_content, which is checked by default.
     */
    private int feedbackType = 1;
    private ClearableEditText contentEdit;
    private ClearableEditText contactEdit;
    private RecyclerView recyclerView;
    /**
     * Picked image paths with the "add" sentinel kept last, so the number of real images is size -
     * 1 and the size checks elsewhere (1, 2, 3) count the sentinel.
     */
    private ArrayList<String> imagePaths;
    private ImageAdapter imageAdapter;
    /**
     * Recomputed in uploadHandler as the AND of all uploadDone flags; true means every image URL
     * has arrived.
     */
    private boolean allUploaded = false;
    /**
     * One flag per real image, indexed like imagePaths, created fresh on each submit with images.
     */
    private boolean[] uploadDone;
    /**
     * Holds the uploaded URLs joined by commas; it is recreated on each submit so URLs from an
     * earlier attempt are not carried over.
     */
    private StringBuilder picturesBuilder;
    private RadioGroup feedbackTypeGroup;
    private TextView hotlineView;


    @Override
    protected void initParams() {
        imagePaths = new ArrayList<>();
        // Starting with only the sentinel makes an empty strip show a single add tile.
        imagePaths.add("add");
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.mine_feedback_layout);
        // 标题栏右侧的入口：我的反馈
        setTitleText("我的反馈");
        feedbackTypeGroup = (RadioGroup) findViewById(R.id.feedback_group);
        // 默认选中内容反馈
        feedbackTypeGroup.check(R.id.rbt_content);
        // 反馈类型选择监听
        feedbackTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbt_content:      // 内容反馈
                        feedbackType = 1;
                        break;
                    case R.id.rbt_bug:          // bug反馈
                        feedbackType = 2;
                        break;

                    case R.id.rbt_suggest:      // 建议
                        feedbackType = 3;
                        break;

                    case R.id.rbt_net:          // 网络状况反馈
                        feedbackType = 4;
                        break;

                    default:
                        break;
                }
            }
        });

        contentEdit = (ClearableEditText) findViewById(R.id.edt_content);
        contactEdit = (ClearableEditText) findViewById(R.id.edt_contact);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        hotlineView = (TextView) findViewById(R.id.tv_jihai_hotline);

        findViewById(R.id.icon_tv_back).setOnClickListener(this);
        findViewById(R.id.tv_title_bar_right).setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
        hotlineView.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        imageAdapter = new ImageAdapter();
        recyclerView.setAdapter(imageAdapter);
        showHotline();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_tv_back:
                finish();
                break;
            case R.id.tv_title_bar_right: // 我的反馈
                startActivity(new Intent(this, FeedbackListActivity.class));
                break;
            case R.id.btn_commit:
                // Both values are final so the upload listener can capture them and forward them
                // to uploadHandler in the message bundle.
                final String content = contentEdit.getText().toString().trim();
                final String contact = contactEdit.getText().toString().trim();
                // The checks run in order (content, contact, phone format, network); the first
                // failure shows a toast and breaks out before any upload or request starts.
                if (TextUtils.isEmpty(content)) {
                    CommonUtils.showToast("反馈内容不能为空");
                    break;
                }
                if (TextUtils.isEmpty(contact)) {
                    CommonUtils.showToast("联系方式不能为空");
                    break;
                }
                // 验证手机号码是否正确
                if (!ValidationUtils.isPhoneNumberFormat(contact)) {
                    CommonUtils.showToast("请填写正确的手机号");
                    break;
                }
                if (!NetworkUtils.isNetworkAvailable()) {
                    CommonUtils.showToast("网络连接不可用，请检查网络");
                    break;
                }
                picturesBuilder = new StringBuilder();
                // A size above 1 means at least one real image besides the sentinel.
                if (imagePaths != null && imagePaths.size() > 1) {
                    allUploaded = false;
                    int size = imagePaths.size();
                    // For example, two images give imagePaths = [a, b, "add"], size 3, and
                    // uploadDone of length 2.
                    uploadDone = new boolean[size - 1];
                    // The listener is set before any upload starts, and it captures this submit's
                    // content and contact.
                    OssUploader.getShared().setListener(new OssUploader.UploadListener() {

                        @Override
                        public void onUploadResult(boolean success, String url, String originalPath) {
                            // On success the loop looks for originalPath among the real images;
                            // the matching index becomes message.what, and the URL, content and
                            // contact go in the bundle for uploadHandler.
                            if (success) {
                                int size = imagePaths.size();
                                for (int index = 0; index < (size - 1); index++) {
                                    final String uploadPath = imagePaths.get(index);
                                    if (TextUtils.equals(uploadPath, originalPath)) {
                                        Message message = new Message();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("image_url", url);
                                        bundle.putString("content", content);
                                        bundle.putString("contact", contact);
                                        message.what = index;
                                        message.setData(bundle);
                                        uploadHandler.sendMessage(message);
                                        break;
                                    } else {
                                        // 文件已上传成功，删除本地文件
                                        SDCardManager.getInstance(FeedBackActivity.this).deleteImage(originalPath);
                                    }
                                }
                            } else {
                                // A failed upload ends this submit: the loading dialog closes on
                                // the main thread and the user may submit again.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissLoading();
                                        CommonUtils.showToast("图片上传失败");
                                    }
                                });
                            }
                        }
                    });
                    // The dialog stays open across all uploads; it is closed either by the failure
                    // path in the listener or by onAfter of the submit request.
                    showLoadingDialog(true, false);
                    for (int index = 0; index < size; index++) {
                        final String uploadPath = imagePaths.get(index);
                        // The sentinel is not a file and is skipped, so only real images are
                        // uploaded.
                        if (TextUtils.equals(uploadPath, "add")) {
                            continue;
                        }
                        OssUploader.getShared().uploadFile(FeedBackActivity.this, uploadPath);
                    }
                } else {
                    // With no images, null results means the "pictures" parameter is left out.
                    submitFeedback(content, contact, null);
                }
                break;
            case R.id.tv_jihai_hotline:
                // Dialing is offered only once a hotline number has been cached.
                if (!TextUtils.isEmpty(AppState.cachedUrl)) {
                    // 点击拨打客服热线，记录次数
                    Context context = this;
                    MobclickAgent.onEvent(context, "usr_feedback_hotline");
                    dialHotline(this, AppState.cachedUrl);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadData() {
        // The number is fetched only when not yet cached; AppState keeps it, so a later visit
        // shows it straight from showHotline.
        if (TextUtils.isEmpty(AppState.cachedUrl)) {
            loadHotlineNumber();
        }
    }

    // 显示热线
    private void showHotline() {
        // INVISIBLE, not GONE, keeps the hotline row's space in the layout while no number is
        // known.
        if (!TextUtils.isEmpty(AppState.cachedUrl)) {
            hotlineView.setVisibility(View.VISIBLE);
            hotlineView.setText("星云客服热线：" + AppState.cachedUrl);
        } else {
            hotlineView.setVisibility(View.INVISIBLE);
        }
    }

    // 拨号
    public static void dialHotline(Context context, String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it. Any exception, such
        // as no app handling the intent, is printed and ignored.
        try {
            Uri uri = Uri.parse("tel:" + phoneNumber);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the request from the shared public parameters plus content, contact, type, the fixed
     * device value "3", app version and network and device details; "pictures" is added only when
     * results is non-null and non-empty.
     */
    private void submitFeedback(String content, String contact, StringBuilder results) {
        // 初始化请求数据模型
        BaseEntity baseEntity = new BaseEntity();
        HashMap<String, String> paramsMap = BaseEntity.createPublicParams();
        if (results != null && results.length() > 0) {
            paramsMap.put("pictures", results.toString());
        }
        paramsMap.put("content", content);
        paramsMap.put("device", "3");
        paramsMap.put("type", String.valueOf(feedbackType));
        // 版本号
        paramsMap.put("version_code", String.valueOf(AppInfo.getVersionCode()));
        // 版本名称
        paramsMap.put("version_name", AppInfo.getVersionName());
        paramsMap.put("contact", contact);
        // 运营商
        paramsMap.put("network_operator", NetworkUtils.getOperatorName());
        // 网络类型
        paramsMap.put("network_type", NetworkUtils.getNetworkType());
        // 手机制造商
        paramsMap.put("company_name", DeviceUtils.getBrand());
        // 手机型号
        paramsMap.put("phone_model", DeviceUtils.getModel());
        paramsMap.put("system_version", DeviceUtils.getOsVersion());
        String url = ApiUrls.join(new String[]{ApiUrls.newsHost, ApiUrls.feedBackPath});
        // The request carries this screen's tag so onBackPressed can cancel it.
        new HttpRequest(url, tag, paramsMap, baseEntity, 0).build().execute(new ResponseCallback2() {
            @Override
            public void onBefore(Request request, int action) {
                showLoadingDialog(true, false);
            }

            @Override
            public void onResponse(IEntity entity, int action) {
                // A null entity shows no toast, but onAfter still closes the screen.
                BaseEntity data = (BaseEntity) entity;
                if (data != null) {
                    if (data.getErrno() == 0) {
                        CommonUtils.showToast("反馈成功");
                    } else {
                        // The server's errmsg is passed together with "反馈失败" as the second
                        // argument.
                        showToast(data.getErrmsg(), "反馈失败");
                    }
                }
            }

            @Override
            public void onError(Call call, Exception exception, int action) {
                CommonUtils.showToast("反馈失败");
            }

            // Runs after success and after error alike. The screen always closes once the request
            // finishes; onResponse or onError has given the toast.
            @Override
            public void onAfter(int action) {
                // 请求完成
                dismissLoading();
                finish();
            }
        });
    }

    /**
     * 文件上传监听
     */
    private Handler uploadHandler = new Handler() {
        // Runs on the thread of the Handler's looper, the one the Activity was built on. Each
        // message appends one URL, followed by a comma when there are two or more images (size >
        // 2). For example, with two images the builder goes "u1," then "u1,u2,", and the last
        // comma is removed before submitting, giving "u1,u2"; one image gives "u1" with no comma.
        public void handleMessage(android.os.Message msg) {
            Bundle data = msg.getData();
            String imageUrl = data.getString("image_url");
            if (picturesBuilder != null && !TextUtils.isEmpty(imageUrl)) {
                if (imagePaths.size() > 2) {
                    picturesBuilder.append(imageUrl + ",");
                } else {
                    picturesBuilder.append(imageUrl);
                }
            }
            int currentIndex = msg.what;
            // The index from message.what marks that image as done; indices 0 to 2 cover the three
            // images the picker allows.
            switch (currentIndex) {
                case 0:
                    uploadDone[0] = true;
                    break;
                case 1:
                    uploadDone[1] = true;
                    break;
                case 2:
                    uploadDone[2] = true;
                    break;
                default:
                    break;

            }
            // The flags are ANDed, so [true, false] stays false until the second image's message
            // arrives.
            allUploaded = uploadDone[0];
            for (int index = 0; index < uploadDone.length; index++) {
                allUploaded = allUploaded & uploadDone[index];
            }
            // The content and contact come from this message's bundle, which holds the values
            // captured at submit time.
            if (allUploaded) {
                if (imagePaths.size() > 2) {
                    picturesBuilder.deleteCharAt(picturesBuilder.length() - 1);
                }
                submitFeedback(data.getString("content"), data.getString("contact"), picturesBuilder);
            }
        }
    };


    /**
     * 获取客服热线号码
     */
    private void loadHotlineNumber() {
        // The request reuses the parameter set from MatchListInfoEntity.getParams.
        HashMap<String, String> paramsMap = MatchListInfoEntity.getParams();
        String url = ApiUrls.join(new String[]{ApiUrls.newsApiHost, "/common/api/official-call"});
        FeedbackHotlineEntity iEntity = new FeedbackHotlineEntity();
        new HttpRequest(url, tag, paramsMap, iEntity, 0).build().execute(new ResponseCallback2() {


            // Errors are ignored, so the hotline stays hidden and is tried again the next time
            // loadData runs with an empty cache.
            @Override
            public void onError(Call call, Exception exception, int action) {

            }

            @Override
            public void onResponse(IEntity entity, int action) {
                // The response must have data and a non-empty mobile list; the first number is
                // cached in AppState and shown.
                if (entity != null) {
                    FeedbackHotlineEntity feedbackHotlineEntity = (FeedbackHotlineEntity) entity;
                    if (feedbackHotlineEntity == null || feedbackHotlineEntity.getData() == null) {
                        return;
                    }
                    if (feedbackHotlineEntity == null || feedbackHotlineEntity.getData().getMobile() == null || feedbackHotlineEntity.getData().getMobile().size() <= 0) {
                        return;
                    }
                    String mobile = feedbackHotlineEntity.getData().getMobile().get(0);
                    AppState.cachedUrl = mobile;
                    showHotline();
                }
            }
        });
    }

    /**
     * Shows imagePaths as tiles: the sentinel is the add tile and each other path is a decoded
     * thumbnail with a delete button. Any tile click opens the image picker.
     */
    class ImageAdapter extends RecyclerView.Adapter {

        public class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public ImageView deleteButton;

            public ImageViewHolder(View v) {
                super(v);
                image = (ImageView) v.findViewById(R.id.iv_content);
                deleteButton = (ImageView) v.findViewById(R.id.ib_delete);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ImageViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // At most three tiles are shown. With three real images plus the sentinel (size 4),
            // the add tile at index 3 is not shown, so no more can be added from the strip.
            int count = 0;
            if (imagePaths != null) {
                count = imagePaths.size();
                if (count > 3) {
                    count = 3;
                }
            }
            return count;
        }


        public void bindItem(ImageViewHolder holder, final int position) {
            // With only the sentinel in the list, the single tile is the add tile.
            if (imagePaths.size() == 1) {
                holder.deleteButton.setVisibility(View.GONE);
                holder.image.setImageResource(R.drawable.add);
                holder.image.setTag("add");
            } else {
                if (TextUtils.equals(imagePaths.get(position), "add")) {
                    holder.deleteButton.setVisibility(View.GONE);
                    holder.image.setImageResource(R.drawable.add);
                    holder.image.setTag("add");
                } else {
                    holder.deleteButton.setVisibility(View.VISIBLE);
                    // The image is decoded at the 126 by 126 size passed here rather than at full
                    // size.
                    holder.image.setImageBitmap(BitmapUtils.decodeSampledBitmap(imagePaths.get(position), 126, 126));
                    holder.image.setTag("iv_content");
                }
            }
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImageSelector(true);
                }
            });
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time; notifyDataSetChanged rebinds every
                    // tile so each delete listener gets its new position after a removal.
                    imagePaths.remove(position);
                    notifyDataSetChanged();
                }
            });
        }


        public ImageViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .mine_feedback_recyerview_item_layout, null));
        }
    }

    /**
     * With CLEAR_TOP and SINGLE_TOP, an existing instance in the task is brought forward and the
     * activities above it are cleared, instead of a second instance being created.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, FeedBackActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
    }

    private void openImageSelector(boolean showCamera) {
        // From API 16, read access to external storage is checked first. Without it, permission is
        // requested with code 101 and the picker is not opened in this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestStoragePermission(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.mis_permission_rationale), 101);
                return;
            }
        }
        MultiImageSelector multiImageSelector = MultiImageSelector.getInstance();
        multiImageSelector.setShowCamera(showCamera);
        multiImageSelector.setOpenCamera(false);
        // The picker works in single-select mode with the current list as its default; the chosen
        // path comes back in onActivityResult under request code 116.
        multiImageSelector.setMaxSelectCount(3);
        multiImageSelector.setSingleSelectMode();
        multiImageSelector.setDefaultList(imagePaths);
        multiImageSelector.start(this, 116);
    }

    private void requestStoragePermission(final String permission, String rationale, final int requestCode) {
        // The rationale dialog appears only when the system asks for one; its OK button repeats
        // the request, and cancel leaves the permission ungranted.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(FeedBackActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * Returns the original file when BitmapUtils.canUseDirectly accepts the path. Otherwise it
     * compresses the image with the limit 500 and saves the bytes under a "_temp" name through
     * SDCardManager. It returns null for an empty path or when compression yields no bytes.
     */
    private File prepareImageFile(String imagePath) {
        File picFile = null;
        if (!TextUtils.isEmpty(imagePath)) {
            boolean isImage = BitmapUtils.canUseDirectly(imagePath);
            if (isImage) {
                picFile = new File(imagePath);
            } else {
                byte[] imageArray = BitmapUtils.compressToBytes(imagePath, 500);
                if (imageArray != null) {
                    String fileName = buildTempFileName(imagePath);
                    picFile = SDCardManager.getInstance(FeedBackActivity.this).saveImage(fileName, imageArray);
                }
            }
        }
        return picFile;
    }

    private String buildTempFileName(String imagePath) {
        String fileName = null;
        try {
            // For example, "/sdcard/DCIM/photo.jpg" gives "photo_temp.jpg". A path without "."
            // makes substring throw, and the catch returns null.
            int baseIndex = imagePath.lastIndexOf("/");
            int finalIndex = imagePath.lastIndexOf(".");
            StringBuffer buffer = new StringBuffer();
            buffer.append(imagePath.substring(baseIndex + 1, finalIndex)).append("_temp").append(imagePath.substring
                    (finalIndex));
            fileName = buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileName;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 选择反馈图片
            case 116:
                if (resultCode == RESULT_OK) {
                    // 返回图片地址
                    String alumbPath = null;
                    // Only the first selected path is used, matching the single-select mode set in
                    // openImageSelector.
                    if (data.getStringArrayListExtra("select_result") != null) {
                        alumbPath = data.getStringArrayListExtra("select_result").get(0);
                    }
                    if (!TextUtils.isEmpty(alumbPath)) {
                        int size = this.imagePaths.size();
                        // Insertion happens only while at most two real images exist (size <= 3
                        // counting "add"). The new path goes just before "add", so the sentinel
                        // stays last. A path already listed is not added again, as each upload
                        // is matched back to its row by path.
                        if (size <= 3) {
                            File imageFile = prepareImageFile(alumbPath);
                            if (imageFile != null && !this.imagePaths.contains(imageFile.getAbsolutePath())) {
                                this.imagePaths.add(size - 1, imageFile.getAbsolutePath());
                            }
                        }
                        // The strip is refreshed even when nothing was inserted.
                        imageAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Requests with this screen's tag are cancelled before leaving, so their callbacks don't
        // act on a finished screen.
        HttpRequestManager.getInstance().cancelTag(tag);
        super.onBackPressed();
    }
}
