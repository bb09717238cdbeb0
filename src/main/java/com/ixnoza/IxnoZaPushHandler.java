/*
 * Handles custom push messages by posting a PushClickTask for each one on a Handler. Notifications
 * use the base class's default builder for every builder_id.
 */
package com.ixnoza;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

/**
 * 继承友盟提供的UmengMessageHandler类, 处理已接收到的自定义消息
 */
class IxnoZaPushHandler extends UmengMessageHandler {

    final IxnoZaApp app;

    IxnoZaPushHandler(IxnoZaApp app) {
        this.app = app;
    }

    @Override
    public void dealWithCustomMessage(final Context context, final UMessage msg) {

        // 对自定义消息的处理方式
        new Handler().post(new PushClickTask(this, msg));
    }

    @Override
    public Notification getNotification(Context context, UMessage msg) {
        switch (msg.builder_id) {
            case 1:
            default:
                //默认为0，若填写的builder_id并不存在，也使用默认。
                return super.getNotification(context, msg);
        }
    }
}
