/*
 * Turns push payloads into system notifications and schedules a local reminder alarm.
 * handlePushData is the entry point for a raw payload: it parses it through ExtralPushHelper into
 * an ExtralPushBean and drops test-only, empty, foreground or non-matching pushes. It may prefetch
 * the big image, then calls showNotification, which builds the deep link and custom layouts and
 * posts the notification. Notification ids follow one mapping that cancelNotify reuses: special
 * open types use their own value, WAKEUP uses 21, and every other type shares 10001. The singleton
 * holds the application context and the NotificationManager. setLocalPush schedules a broadcast to
 * PushBroadcastReceive, and showWakeupNotification posts a randomly chosen local reminder.
 */
package com.renvozo.meiyancamera.getuipush;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.renvozo.MyxjApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.library.util.net.NetworkUtils;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.state.StateC;
import com.renvozo.push.PushUtils;
import com.renvozo.util.app.AppUtils;
import com.renvozo.util.app.ApplicationConfigure;
import com.myetueutu.meiamera.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class Notifier {
    NotificationManager notificationManager;
    private Context context;
    private static Notifier instance = null;
    /**
     * Shared id for open types outside isSpecialOpenType, so each such push replaces the previous
     * one in the shade.
     */
    static int defaultNotifyId = 10001;

    /**
     * Both the stored context and the NotificationManager come from the application context, so
     * MyxjApplication must exist before the first getInstance call.
     */
    private Notifier() {
        context = MyxjApplication.getApplication().getApplicationContext();

        notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    };

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static Notifier getInstance() {
        if(null == instance)
            instance = new Notifier();

        return instance;
    }

    /**
     * 设置本地推送闹钟
     */
    public static void setLocalPush(Context context) {
        // A null context makes this a no-op, so nothing is cancelled or scheduled.
        if(null == context)
            return;

        // Cancels any alarm pending for a broadcast with this action before the new one is set.
        // getBroadcast with flags 0 creates the PendingIntent when none exists, and cancel then
        // has nothing to remove.
        Intent intent = new Intent();
        intent.setAction("com.igexin.sdk.action.OXZydVF7S26ufNJtSgB6g9");
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);

        AlarmManager am2 = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // The extra marks the broadcast as a local push for PushBroadcastReceive. AlarmManager.set
        // replaces an alarm already set for an equal PendingIntent, and extras do not count toward
        // that equality, so calling this again moves the reminder instead of adding a second one.
        Intent intent2 = new Intent(context, PushBroadcastReceive.class);
        intent2.putExtra("EXTR_LOCAL_PUSH",true);
        PendingIntent pi2 = PendingIntent.getBroadcast(context, 0, intent2, 0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Test builds may override the delay with a configured number of minutes, turned into
        // seconds here; zero or a negative value falls back to the default below.
        int D_seconde = 0;
        if (ApplicationConfigure.isForTest(MyxjApplication.getApplication().getResources())) {
            D_seconde = ApplicationConfigure.getPushTimeDistance() * 60;  //读取测试环境配置的时间
        }

        if (D_seconde <= 0) {
            //第7天的21:30触发
            int D_minute = (23-calendar.get(Calendar.HOUR_OF_DAY)) * 60 + (60 - calendar.get(Calendar.MINUTE)); // 距离零点的分钟数
            D_seconde = (D_minute + 8640 + 1290) * 60; // 再加6天和21小时30分钟
        }

        Debug.d("MyxjPush", "setLocalPush D_seconde=" + D_seconde);
        calendar.add(Calendar.SECOND, D_seconde); // 加上相差的时间（秒）

        // RTC_WAKEUP wakes the device at that wall-clock time, and the alarm fires once without
        // repeating.
        am2.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi2);
    }

    /**
     * Called from handlePushData once its filters pass. The stored-bean bookkeeping and the
     * receipt report run before the feedback token check, so they still happen when a feedback
     * push is then dropped.
     */
    private void showNotification(ExtralPushBean data) {
        if(null == data)
            return;

        // The open type serves both as the notification id for special types and as the key for
        // stored beans.
        int otherNotifyId = data.getOpenType();
        // Any bean stored earlier under this open type is cleared first; a new one is saved only
        // for popup home pushes (isPop 1) or for picture-link pushes.
        ExtralPushHelper.clearPushBean(otherNotifyId);
        if((data.getIsPop() == 1 && otherNotifyId == PushType.OPEN_HOME.getValue()) || (otherNotifyId == PushType.PICTURE_LINK.getValue())) {
            ExtralPushHelper.savePushBean(data, otherNotifyId);
        }
        ExtralPushHelper.reportPushReceived(data.getId());

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        String content = data.getPushContent();
        String title = data.getPushTitle();

        //“意见反馈”通知，用户点击后会跳转到意见反馈页
        if (otherNotifyId == PushType.OPEN_FEEDBACK.getValue()) {
            // A feedback push is shown only when its token equals this device's saved token; a
            // null token also returns without posting.
            if (null == data.getToken() || !data.getToken().equals(PushPrefs.getDeviceToken(MyxjApplication.getApplication())))
                return;
            SettingPreferences.getInstance().setFeedbackHasNewResponse(true);
            content = MyxjApplication.getApplication().getResources().getString(R.string.setting__push_feedback_content);
            title = MyxjApplication.getApplication().getResources().getString(R.string.setting__push_feedback_title);
        }

        builder.setContentTitle(title);
        builder.setAutoCancel(true);

        // Default sound and vibration are requested only when the preference allows them.
        if (PushPrefs.shouldPlayRingtone(MyxjApplication.getApplication())) {
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        }

        //build new Notifiction
        builder.setSmallIcon(R.drawable.ic_notification_notice);
        builder.setContentText(content);
        if(isSpecialOpenType(otherNotifyId)) {
            String klink = "";
            if (PushType.OPEN_HOME.getValue() == otherNotifyId) {
                klink = "myxjpush://openapp";
            } else if (PushType.OPEN_BEAUTIFY.getValue() == otherNotifyId) {
                klink = "myxjpush://beautify";
            } else if (PushType.OPEN_FEEDBACK.getValue() == otherNotifyId) {
                klink = "myxjpush://feedback";
            } else if (PushType.OPEN_CAMERA.getValue() == otherNotifyId) {
                klink = "myxjpush://camera";
            } else if (PushType.OPEN_VIDEO.getValue() == otherNotifyId) {
                klink = "myxjpush://video";
            } else if (PushType.OPEN_WEBVIEW.getValue() == otherNotifyId) {
                klink = "myxjpush://webview";
            } else if (PushType.OPEN_MIJI.getValue() == otherNotifyId) {
                klink = "myxjpush://miji";
            } else if (PushType.PICTURE_LINK.getValue() == otherNotifyId) {
                klink = "myxjpush://picture_link";
            }

            if(!TextUtils.isEmpty(klink)) {
                klink += "?type=" + otherNotifyId;
                if(PushType.OPEN_WEBVIEW.getValue() == otherNotifyId) {
                    klink += "&url=" + Uri.encode(data.getUrl());
                }
                klink += "&id=" + data.getId();

                Uri url = Uri.parse(klink);
                Intent openlink = new Intent(Intent.ACTION_VIEW,url);
                // Every push link uses the same request code, but the data URI is part of intent
                // equality, so links that differ still get separate PendingIntents.
                // FLAG_UPDATE_CURRENT refreshes an existing one whose link is identical.
                PendingIntent actionPendingIntent = PendingIntent.getActivity(context, R.string.common__application_name,
                        openlink, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(actionPendingIntent);
            }
        }

        Notification notification = builder.build();
        notification.tickerText = content;

        Debug.d("MyxjPush", "openType="+otherNotifyId+" otherNotifyId="+defaultNotifyId);

        // The posting time, formatted as 24-hour HH:mm, fills the date field of the custom
        // layouts.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.CHINA);
        String date = df.format(new Date());

        RemoteViews rv = new RemoteViews(MyxjApplication.getApplication().getPackageName(), R.layout.notification_contract_layout);
        rv.setTextViewText(R.id.tv_notification_title, title);
        rv.setTextViewText(R.id.tv_notification_content, content);
        rv.setTextViewText(R.id.tv_notification_date, date);
        rv.setImageViewResource(R.id.iv_notification_small_icon, R.drawable.ic_notification_notice);
        // The custom collapsed layout replaces the standard content view that the builder
        // produced.
        notification.contentView = rv;

        // The big picture is used only when the image is already in the disk cache, where the
        // prefetch in handlePushData can leave it. Otherwise the notification is posted at once
        // without it.
        if (!TextUtils.isEmpty(data.getBigImageUrl())
                && DiskCacheUtils.findInCache(data.getBigImageUrl(), ImageLoader.getInstance().getDiskCache()) != null) {
            final String mTitle = title;
            final String mContent = content;
            // With a cached image, posting moves into the load callback, and the method returns
            // right after starting the load, so onLoadingComplete is the only place that notifies
            // in this path.
            ImageLoader.getInstance().loadImage(data.getBigImageUrl(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
                    if (loadedImage != null && BitmapUtil.isAvailable(loadedImage)) {
                        // bigContentView is set only on Jelly Bean or later. On older releases, or
                        // when the bitmap is null or fails BitmapUtil.isAvailable, the
                        // notification is posted with just the collapsed layout.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            RemoteViews rv = new RemoteViews(MyxjApplication.getApplication().getPackageName(), R.layout.notification_expand_layout);
                            rv.setTextViewText(R.id.tv_notification_title, mTitle);
                            rv.setTextViewText(R.id.tv_notification_content, mContent);
                            rv.setTextViewText(R.id.tv_notification_date, date);
                            rv.setImageViewResource(R.id.iv_notification_small_icon, R.drawable.ic_notification_notice);
                            rv.setImageViewBitmap(R.id.iv_notification_picture, loadedImage);
                            notification.bigContentView = rv;
                        }
                    }
                    if (isSpecialOpenType(otherNotifyId)) {
                        notificationManager.notify(otherNotifyId, notification);
                    } else {
                        notificationManager.notify(defaultNotifyId, notification);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            return;
        }

        // Special open types post under their own value, so one notification per type stays
        // visible; all other types share defaultNotifyId.
        if(isSpecialOpenType(otherNotifyId)) {
            notificationManager.notify(otherNotifyId, notification);
        } else {
            notificationManager.notify(defaultNotifyId, notification);
        }
    }

    //解析文案中的emoji标签，格式为 #0X 加5位十六进制码
    private String decodeEmojiTag(String emoji){

        // Only the first #0X tag is replaced. For "Hi#0X1F600!", pos is 2 and the code is 0x1F600,
        // which Character.toChars turns into a surrogate pair placed between "Hi" and "!". Null or
        // empty input is returned unchanged.
        if (!TextUtils.isEmpty(emoji)) {
            int pos = emoji.indexOf("#0X");

            if (-1 != pos) {

                String unicodeStr = null;
                String leftStr = null;
                String rightStr = null;
                char[] chars = null;
                // An exception is thrown when fewer than five characters follow the tag, when the
                // digits are not hex, or when the code is above 0x10FFFF. In each of these cases
                // the whole text is replaced by the fallback resource string, not just the tag.
                try {
                    unicodeStr = emoji.substring(pos+3,pos+3+5);
                    leftStr = emoji.substring(0,pos);
                    rightStr = emoji.substring(pos+3+5);
                    int code = Integer.valueOf(unicodeStr,16);
                    chars = Character.toChars(code);
                    emoji = leftStr+new String(chars)+rightStr;
                } catch (Exception e) {

                    emoji = MyxjApplication.getApplication().getString(R.string.push__local_push_without_emoji);
                }

            }
        }

        return emoji;
    }

    /**
     * Uses the same id mapping as posting: special types and WAKEUP cancel by their own value, and
     * any other type cancels the notification under the shared defaultNotifyId.
     */
    public void cancelNotify(int openType) {
        Debug.d("MyxjPush", "cancelNotify type="+openType);
        if(isSpecialOpenType(openType))
            notificationManager.cancel(openType);
        else if(PushType.WAKEUP.getValue() == openType)
            notificationManager.cancel(openType);
        else
            notificationManager.cancel(defaultNotifyId);
    }

    /**
     * Entry point for a raw push payload. The filters run in order, and each rejection returns
     * without posting anything.
     */
    public void handlePushData(String data) {
        ExtralPushBean bean = ExtralPushHelper.parseExtralPush(data);
        if(null == bean) {
            Debug.d("MyxjPush", ">>>push notify data null,  data = " + data);
            return;
        }

        if (!ApplicationConfigure.isForTest(MyxjApplication.getApplication().getResources()) && bean.hasTestPush) {
            //测试推送只在测试环境中显示
            return;
        }
        //如果推送内容为空，接收不到推送

        if(bean.getOpenType() != PushType.OPEN_FEEDBACK.getValue()
                && (TextUtils.isEmpty(bean.getPushTitle()) || TextUtils.isEmpty(bean.getPushContent()))
                ) {
            // Reached when a non-feedback push lacks a title or content. Feedback pushes are
            // exempt because showNotification replaces both with resource strings.
            return;
        }

        // While the app is in the foreground with the screen on, nothing is posted; a feedback
        // push instead sends a StateC event on the default EventBus.
        if(AppUtils.isAppForeground(context) && AppUtils.isScreenOn2()) {
            if (bean.getOpenType() == PushType.OPEN_FEEDBACK.getValue()) {
                de.greenrobot.event.EventBus.getDefault().post(new StateC());
            }
            return;
        }

        // App version, OS version and device model must all match, checked in that order; the
        // first mismatch only logs its reason and posts nothing.
        Debug.d("MyxjPush", "-notification-");
        //本地校验应用版本、系统版本和机型
        if(PushUtils.isAppVersionMatch(context, bean.getVertype(), bean.getVersion())) {
            if(PushUtils.isOsVersionMatch(bean.getOsType(), bean.getOsversion())) {
                if(PushUtils.isDeviceModelMatch(bean.getDeviceType(), bean.getDeviceList())) {
                    // On Jelly Bean or later, with a network connection and a big image URL, the
                    // image is fetched first so that showNotification may find it in the disk
                    // cache. A failed load still leads to showNotification, which then posts
                    // without the picture.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                            && NetworkUtils.isConnected(MyxjApplication.getApplication())
                            && !TextUtils.isEmpty(bean.getBigImageUrl())) {
                        // This block runs only when ImageLoader reports it is not yet initialised,
                        // so that loadImage below has a ready loader.
                        if (!ImageLoader.getInstance().isInited()) {
                            com.nostra13.universalimageloader.b.b.a(MyxjApplication.getApplication(), true,
                                    ApplicationConfigure.isForTest(MyxjApplication.getApplication().getResources()));
                        }
                        ImageLoader.getInstance().loadImage(bean.getBigImageUrl(), com.nostra13.universalimageloader.b.b.a(0, 0, 0),
                                new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                                showNotification(bean);
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
                                showNotification(bean);
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
                    } else {
                        showNotification(bean);
                    }
                } else {
                    Debug.d("MyxjPush", "device illegal! deviceType=" + bean.getDeviceType() + " " + bean.getDeviceListStr());
                }
            } else {
                Debug.d("MyxjPush", "system version illegal! osType=" + bean.getOsType() + " osversion=" + bean.getOsversion());
            }
        } else {
            Debug.d("MyxjPush", "app version illegal! data.vertype=" + bean.getVertype() + " version=" + bean.getVersion());
        }
    }

    /**
     * Local reminder posted under the WAKEUP id (21), so a later reminder replaces an earlier one;
     * nothing is posted while the app is in the foreground.
     */
    public void showWakeupNotification(Intent unLockIntent){
        if(AppUtils.isAppForeground(context))
            return;
        int[] idArray = { R.string.push__local_push_0,
                R.string.push__local_push_1,
                R.string.push__local_push_2,
                R.string.push__local_push_3,
                R.string.push__local_push_4,
                R.string.push__local_push_5,
                R.string.push__local_push_6};  //7条文案
        Random rand = new Random();
        // nextInt(7) returns a value from 0 to 6, so each of the seven strings is equally likely.
        int index  = rand.nextInt(idArray.length);
        int stringId = idArray[index];
        String content = MyxjApplication.getApplication().getString(stringId);
        content = decodeEmojiTag(content);

        for (int i = 0; i < idArray.length; i++) {
            String str = MyxjApplication.getApplication().getString(idArray[i]);
            decodeEmojiTag(str);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        String title = MyxjApplication.getApplication().getString(R.string.push__local_push_title);
        builder.setContentTitle(title);
        builder.setAutoCancel(true);
        // Sound and vibration are always requested here, without the ringtone preference check
        // that showNotification applies.
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        builder.setSmallIcon(R.drawable.ic_notification_notice);
        builder.setContentText(content);


        String klink = "myxjpush://openapp";
        Uri url = Uri.parse(klink);
        Intent openlink = new Intent(Intent.ACTION_VIEW,url);
        PendingIntent actionPendingIntent = PendingIntent.getActivity(context,R.string.push__local_push_title, openlink,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(actionPendingIntent);


        Notification notification = builder.build();
        notification.tickerText = content;

        SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.CHINA);
        String date = df.format(new Date());

        RemoteViews rv = new RemoteViews(MyxjApplication.getApplication().getPackageName(), R.layout.notification_contract_layout);
        rv.setTextViewText(R.id.tv_notification_title, title);
        rv.setTextViewText(R.id.tv_notification_content, content);
        rv.setTextViewText(R.id.tv_notification_date, date);
        rv.setImageViewResource(R.id.iv_notification_small_icon, R.drawable.ic_notification_notice);
        notification.contentView = rv;
        notificationManager.notify(PushType.WAKEUP.getValue(), notification);
    }

    /**
     * Returns true for eight types (OPEN_HOME, OPEN_BEAUTIFY, OPEN_CAMERA, OPEN_VIDEO, OPEN_MIJI,
     * OPEN_WEBVIEW, OPEN_FEEDBACK and PICTURE_LINK), and false for WAKEUP and any value not in
     * PushType. Only these eight types get a deep link and their own notification id.
     */
    public boolean isSpecialOpenType(int openType) {
        if(PushType.OPEN_HOME.getValue() == openType)
            return true;
        else if(PushType.OPEN_BEAUTIFY.getValue() == openType)
            return true;
        else if(PushType.OPEN_CAMERA.getValue() == openType)
            return true;
        else if (PushType.OPEN_VIDEO.getValue() == openType)
            return true;
        else if(PushType.OPEN_MIJI.getValue() == openType)
            return true;
        else if(PushType.OPEN_WEBVIEW.getValue() == openType)
            return true;
        else if(PushType.OPEN_FEEDBACK.getValue() == openType) {
            return true;
            }
        else if(PushType.PICTURE_LINK.getValue() == openType) {
            return true;
        }
        return false;
    }

    /**
     * These are the values of a push's openType. They also serve as notification ids, so they must
     * stay distinct from each other and from defaultNotifyId 10001.
     */
    public enum  PushType {
        OPEN_HOME(1),
        OPEN_WEBVIEW(4),
        OPEN_CAMERA (6),
        OPEN_BEAUTIFY (7),
        OPEN_VIDEO (8),
        OPEN_MIJI (15),
        OPEN_FEEDBACK (100),
        /**
         * WAKEUP is used here only as the local reminder's notification id and in cancelNotify;
         * isSpecialOpenType excludes it.
         */
        WAKEUP (21),
        PICTURE_LINK(20);



        // 构造方法
        private PushType(int value) {
            mValue = value;
        }

        public int getValue(){
            return mValue;
        }

        int mValue;
    }
}
