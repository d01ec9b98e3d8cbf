/*
 * Static shortcuts to the default EventBus instance. register and unregister are guarded by
 * isRegistered, so repeated calls do nothing.
 */
package com.pelnetro.jihai.event;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus事件总线的工具类。
 */
public class EventBusUtil {
	
	/** 注册 */
	public static void register(Object subscriber) {
		if (!isRegistered(subscriber)) {
			// The check avoids registering the same subscriber a second time, which EventBus
			// rejects with an exception.
			EventBus.getDefault().register(subscriber);
		}
	}
	
	/** 反注册 */
	public static void unregister(Object subscriber) {
		if (isRegistered(subscriber)) {
			EventBus.getDefault().unregister(subscriber);
		}
	}
	
	/** 判断是否注册 */
	public static boolean isRegistered(Object subscriber) {
		return EventBus.getDefault().isRegistered(subscriber);
	}
	
	/** 发送事件 */
	public static void post(Object event) {
		EventBus.getDefault().post(event);
	}
	
	/** 发送事件，粘性事件 */
	public static void postSticky(Object event) {
		// The event is also kept as the latest of its type and delivered to sticky subscribers
		// that register later.
		EventBus.getDefault().postSticky(event);
	}
}
