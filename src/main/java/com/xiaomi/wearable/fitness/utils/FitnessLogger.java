/*
 * Sends every fitness log line through one shared XLog logger that writes both to the Android
 * console and to a fitness.log file. The logger is built once in the static initializer when the
 * class is first used, so FileUtil.getLogDir must already work at that point. Each public method
 * folds the caller's tag into the message with formatMessage and forwards it at the matching
 * level, because the XLog tag itself is fixed.
 */
package com.xiaomi.wearable.fitness.utils;

import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.FileUtil;
import com.xiaomi.wearable.common.util.ProcessUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy;
import com.elvishew.xlog.printer.file.naming.ChangelessFileNameGenerator;

public class FitnessLogger {
	private static final String LOG_NAME = "fitness";
	private static Logger logger;
	private static final String MESSAGE_FORMAT = "[%s] %s";

	static {
		AndroidPrinter consoleAppender = new AndroidPrinter();
		// The file printer keeps one fixed file name and backs it up once it passes 1 MiB. Each
		// line is flattened as time|process|level|tag|message, and the process name is looked up
		// through the application instance on every line written.
		FilePrinter fileAppender = new FilePrinter.Builder(FileUtil.getLogDir())
				.fileNameGenerator(new ChangelessFileNameGenerator(String.format("%s.log", LOG_NAME)))
				.backupStrategy(new FileSizeBackupStrategy(1024 * 1024))
				.logFlattener((level, tag, message) -> String.format("%s|%s|%s|%s|%s",
						new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SS").format(new Date()),
						ProcessUtil.getProcessName(WearableApplication.getInstance()),
						LogLevel.getLevelName(level),
						tag,
						message
				))
				.build();
		logger = XLog.tag(LOG_NAME)
				.printers(new Printer[]{consoleAppender, fileAppender})
				.build();
	}

	public static void logVerbose(String tag, String msg) {
		logger.v(formatMessage(tag, msg));
	}

	public static void logVerbose(String tag, String msg, Throwable cause) {
		logger.v(formatMessage(tag, msg), cause);
	}

	public static void logDebug(String tag, String msg) {
		logger.d(formatMessage(tag, msg));
	}

	public static void logDebug(String tag, String msg, Throwable cause) {
		logger.d(formatMessage(tag, msg), cause);
	}

	/**
	 * For example, tag "AESCoder" and message "decrypt" give "[AESCoder] decrypt".
	 */
	public static String formatMessage(String tag, String msg) {
		return String.format(MESSAGE_FORMAT, tag, msg);
	}

	public static void logInfo(String tag, String msg, Throwable cause) {
		logger.i(formatMessage(tag, msg), cause);
	}

	public static void logInfo(String tag, String msg) {
		logger.i(formatMessage(tag, msg));
	}

	public static void logError(String tag, String msg, Throwable cause) {
		logger.e(formatMessage(tag, msg), cause);
	}

	public static void logError(String tag, String msg) {
		logger.e(formatMessage(tag, msg));
	}

	public static void logWarn(String tag, String msg) {
		logger.w(formatMessage(tag, msg));
	}
}
