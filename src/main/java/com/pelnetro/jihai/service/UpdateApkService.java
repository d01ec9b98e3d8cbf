/*
 * Downloads an update APK in the background, shows its progress in a custom notification, then
 * hands the file to the system package installer. start() packs the url and ver extras into an
 * intent, and onStartCommand builds the notification and launches a worker thread through
 * downloadApk. The worker never touches the UI: it posts numbered messages (3 progress, 2 done, 4
 * failed, 5 no storage) to UpdateHandler. The handler updates or cancels the notification, shows
 * toasts, starts installation and stops the service. The worker and the handler share the apkFile,
 * cancelled and lastProgress fields.
 */
package com.pelnetro.jihai.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.JiHaiTabActivity;
import com.pelnetro.jihai.AppSettings;
import com.pelnetro.jihai.file.SDCardManager;
import com.pelnetro.jihai.utils.AppInfo;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 下载更新安装包
 *
 */
public class UpdateApkService extends Service {
    /**
     * Created in onStartCommand on the current looper, so each message the download thread posts
     * is handled on that looper's thread, not on the worker.
     */
    private UpdateHandler handler;

    /**
     * Destination of the current download; set by the worker thread and also sent as the payload
     * of the success message.
     */
    private File apkFile = null;

    /**
     * When true, the copy loop stops early and the partial file is deleted instead of installed.
     */
    private boolean cancelled = false;
    /**
     * Last percentage shown, advanced in steps of at least 5; the handler reads this field rather
     * than the message payload, and it is reset to 0 after a successful download.
     */
    private int lastProgress = 0;

    private NotificationManager notificationManager;
    private Notification notification;
    /**
     * Built once per start and reused for every progress update, reposted under notificationId so
     * the same notification entry is replaced.
     */
    private RemoteViews remoteViews;

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound, so no binder is offered.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            LogUtil.debugByClass(getClass(), "intent:" + intent);
            // With a null intent the version is left as it was.
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                // A missing "ver" extra gives 0, which later means no local check version is
                // stored.
                if (bundle.containsKey("ver")) {
                    version = bundle.getInt("ver");
                } else {
                    version = 0;
                }
            }

            // onStartCommand runs on the main thread, so this is the main looper and the handler
            // can touch the notification views.
            handler = new UpdateHandler(Looper.myLooper(), UpdateApkService.this);
            // Without mounted external storage no notification is posted; message 5 shows the
            // reason as a toast and stops the service.
            if (SDCardManager.isSdCardMounted()) {
                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                Intent notificationIntent = new Intent(UpdateApkService.this, JiHaiTabActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Tapping the notification brings JiHaiTabActivity forward and clears the
                // activities above it.
                PendingIntent contentIntent = PendingIntent.getActivity(UpdateApkService.this, 0, notificationIntent, 0);
                Notification.Builder builder = new Notification.Builder(this);
                builder.setContentIntent(contentIntent);
                notification = builder.getNotification();
                notification.icon = android.R.drawable.stat_sys_download;
                notification.tickerText = getString(R.string.app_name) + "更新";
                notification.when = System.currentTimeMillis();
                notification.tickerText = "进入下载";
                notification.defaults = Notification.DEFAULT_LIGHTS;
                // The update layout must contain tvProcess and pbDownload, which the handler fills
                // on each progress message.
                remoteViews = new RemoteViews(getPackageName(),
                        R.layout.update);
                notification.contentView = remoteViews;
                notificationManager.notify(notificationId, notification);
                // Sent with lastProgress still 0, so the notification shows 0% before any bytes
                // arrive.
                Message message = handler.obtainMessage(3, 0);
                handler.sendMessage(message);
                // Returns at once; the transfer itself runs on a new thread.
                downloadApk(intent.getStringExtra("url"));
            }else {
                Message message = handler.obtainMessage(5, "存储卡不存在，无法下载安装包！");
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            // Any failure while setting up ends the service instead of leaving it running without
            // a download.
            e.printStackTrace();
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private int version;
    /**
     * Fixed id, so progress updates replace one notification and cancel removes that same one.
     */
    private int notificationId = 1234;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs the HTTP GET on its own thread so the main thread is not blocked; results reach the UI
     * only through handler messages.
     */
    private void downloadApk(final String apkUrl) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    // buildUrl adds timestamp and device query parameters to the request, while
                    // the saved file name below still comes from the raw apkUrl.
                    HttpGet get = new HttpGet(AppInfo.buildUrl(apkUrl));
                    HttpResponse response = httpClient.execute(get);
                    // Any status other than 200 is reported with message 4, and no file is
                    // written.
                    if (HttpStatus.SC_OK != response.getStatusLine().getStatusCode()) {
                        LogUtil.debugByClass(getClass(), "StatusCode:" + response.getStatusLine().getStatusCode());
                        Message message = handler.obtainMessage(4, "下载更新文件失败,服务器文件不存在！");
                        handler.sendMessage(message);
                    } else {
                        HttpEntity entity = response.getEntity();
                        // HttpEntity gives -1 when the size is unknown; the computed percentage is
                        // then negative and no progress update after the first is posted.
                        long length = entity.getContentLength();
                        InputStream is = entity.getContent();
                        if (is != null) {
                            File dir = new File(Environment.getExternalStorageDirectory(), "/JiHai");
                            if (!dir.exists() && !dir.isDirectory()) {
                                dir.mkdir();
                            }

                            // The name is the text after the last '/', e.g. ".../pkg/app.apk"
                            // becomes JiHai/app.apk on external storage; an existing file of that
                            // name is deleted and recreated.
                            apkFile = new File(Environment.getExternalStorageDirectory(), "/JiHai/" + apkUrl.substring(apkUrl.lastIndexOf("/") + 1));
                            if (apkFile.exists()) {
                                apkFile.delete();
                            }
                            apkFile.createNewFile();
                            BufferedInputStream bis = new BufferedInputStream(is);
                            FileOutputStream fops = null;
                            BufferedOutputStream bops = null;
                            try {
                                fops = new FileOutputStream(apkFile);
                                bops = new BufferedOutputStream(fops);

                                long read = 0;
                                int hasRead = 0;
                                byte data[] = new byte[1024];
                                int pos = 0;
                                // read() runs before the cancelled check, so once cancelled the
                                // chunk just read is dropped unwritten.
                                while ((hasRead = bis.read(data)) != -1 && !cancelled) {
                                    bops.write(data, pos, hasRead);
                                    read += hasRead;
                                    // Example: 512000 of 1024000 bytes gives 50; an update is
                                    // posted only when this is at least 5 above lastProgress, so
                                    // there are about 20 refreshes per download.
                                    int progress = (int) (((double) read / (double) length) * 100);
                                    if (progress - lastProgress >= 5) {
                                        lastProgress = progress;
                                        Message message = handler.obtainMessage(3, lastProgress);
                                        handler.sendMessage(message);
                                    }
                                }
                                bops.flush();
                                bops.close();
                                fops.flush();
                                fops.close();

                                is.close();
                                bis.close();
                            } finally {
                                // Closes the buffered stream, which closes the file stream under
                                // it, and then the input, even when the copy loop throws.
                                try {
                                    if (bops != null) {
                                        bops.close();
                                    } else if (fops != null) {
                                        fops.close();
                                    }
                                } finally {
                                    bis.close();
                                }
                            }
                        }

                        // 下载结束 执行安装
                        if (!cancelled) {
                            // If the entity had no content stream, apkFile keeps its earlier
                            // value, and the handler installs only when the payload is a File.
                            Message message = handler.obtainMessage(2, apkFile);
                            handler.sendMessage(message);
                        } else {
                            apkFile.delete();
                        }
                    }
                } catch (ClientProtocolException e) {
                    // Every failure path, protocol, I/O or any other exception, posts message 4,
                    // so the notification is cancelled and the service stops.
                    Message message = handler.obtainMessage(4, "下载更新文件失败");
                    handler.sendMessage(message);
                    e.printStackTrace();
                } catch (IOException e) {
                    Message message = handler.obtainMessage(4, "下载更新文件失败");
                    handler.sendMessage(message);
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = handler.obtainMessage(4, "下载更新文件失败");
                    handler.sendMessage(message);
                }
            }
        };
        thread.start();
    }

    private void installApk(final File apk, Context context) {
        // ACTION_VIEW with the APK MIME type opens the system installer; FLAG_ACTIVITY_NEW_TASK is
        // required because the context is a Service, not an Activity.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 处理下载进度、下载结果及提示消息的Handler
     *
     */
    private class UpdateHandler extends Handler {
        /**
         * The service itself, used to start the installer activity.
         */
        private Context context;
        public UpdateHandler(Looper looper, Context context) {
            super(looper);
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 3: // 下载进度
                        // Text and bar both come from lastProgress, e.g. 35 shows "已下载35%" and a
                        // bar at 35 of 100.
                        remoteViews.setTextViewText(R.id.tvProcess, "即嗨比分更新，已下载" + lastProgress + "%");
                        remoteViews.setProgressBar(R.id.pbDownload, 100, lastProgress, false);
                        notification.contentView = remoteViews;
                        notificationManager.notify(notificationId, notification);
                        break;
                    case 2: // 下载成功
                        // Reset so that a later start counts from 0 again.
                        lastProgress = 0;
                        notificationManager.cancel(notificationId);
                        if (msg.obj instanceof File) {
                            installApk((File) msg.obj, context);
                        }
                        // Only a positive ver extra is recorded, and only after a successful
                        // download.
                        if (version > 0) {
                            AppSettings.setLocalCheckVer(version);
                        }
                        // The service stops right after launching the installer; installation goes
                        // on in the installer's own activity.
                        stopSelf();
                        break;
                    case 4: // 下载失败
                        try {
                            // Toast errors are caught so the notification is still cancelled and
                            // the service still stops.
                            CommonUtils.showToast(msg.obj.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        notificationManager.cancel(notificationId);
                        stopSelf();
                        break;
                    case 5: // 存储卡不存在
                        try {
                            CommonUtils.showToast(msg.obj.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // No notification was posted in this case, so only the service is stopped.
                        stopSelf();
                        break;
                    case 0: // 提示
                        // Shows the text without touching the notification or stopping the
                        // service.
                        CommonUtils.showToast(msg.obj.toString());
                        break;
                }
            }
        }
    }

    public static void start(Context context, String url, int ver) {
        // Does nothing when context is null; url is the APK address and ver the version stored
        // after success.
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, UpdateApkService.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putInt("ver", ver);
            intent.putExtras(bundle);
            context.startService(intent);
        }
    }
}
