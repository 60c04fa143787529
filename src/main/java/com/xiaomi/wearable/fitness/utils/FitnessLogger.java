package com.xiaomi.wearable.fitness.utils;

import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.FileUtil;
import com.xiaomi.wearable.common.util.ProcessUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import m4.c.a.h;
import m4.c.a.l.a;

public class FitnessLogger {
	private static final String LOG_NAME = "fitness";
	private static m4.c.a.f logger;
	private static final String MESSAGE_FORMAT = "[%s] %s";

	static {
		a consoleAppender = new a();
		m4.c.a.l.g.a fileAppender = new m4.c.a.l.g.a.b(FileUtil.getLogDir())
				.a(new m4.c.a.l.g.c.a(String.format("%s.log", LOG_NAME)))
				.a(new m4.c.a.l.g.b.b(1024 * 1024))
				.a((level, tag, message) -> String.format("%s|%s|%s|%s|%s",
						new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SS").format(new Date()),
						ProcessUtil.getProcessName(WearableApplication.i()),
						m4.c.a.d.b(level),
						tag,
						message
				))
				.a();
		logger = h.e(LOG_NAME)
				.a(new m4.c.a.l.c[]{consoleAppender, fileAppender})
				.b();
	}

	public static void logVerbose(String tag, String msg) {
		logger.a(formatMessage(tag, msg));
	}

	public static void logVerbose(String tag, String msg, Throwable cause) {
		logger.a(formatMessage(tag, msg), cause);
	}

	public static void logDebug(String tag, String msg) {
		logger.b(formatMessage(tag, msg));
	}

	public static void logDebug(String tag, String msg, Throwable cause) {
		logger.b(formatMessage(tag, msg), cause);
	}

	public static String formatMessage(String tag, String msg) {
		return String.format(MESSAGE_FORMAT, tag, msg);
	}

	public static void logInfo(String tag, String msg, Throwable cause) {
		logger.c(formatMessage(tag, msg), cause);
	}

	public static void logInfo(String tag, String msg) {
		logger.c(formatMessage(tag, msg));
	}

	public static void logError(String tag, String msg, Throwable cause) {
		logger.e(formatMessage(tag, msg), cause);
	}

	public static void logError(String tag, String msg) {
		logger.e(formatMessage(tag, msg));
	}

	public static void logWarn(String tag, String msg) {
		logger.f(formatMessage(tag, msg));
	}
}
