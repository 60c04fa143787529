/*
 * Transfers a firmware or resource file to a device through a DeviceProfile and reports the
 * outcome to a FwTaskCallback. doWork may first request a shorter connection interval, builds an
 * extra-parameter block, calls upgrade, and passes its result to onStop. upgrade sends a start
 * command with the file's size and CRC32, and resumes from the device's stored offset when the CRC
 * of that prefix matches. It then streams MTU-sized chunks, flushing after each block of `size`
 * bytes, and at end of file stops the transfer, waits where needed and activates plain firmware.
 * The file stream is closed and the profile deinitialized in a finally block on every exit after a
 * successful init.
 */
package unnamed;

import com.xiaomi.hm.health.bt.profile.mili.model.Progress;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.CRC32;

public class FirmwareUpgradeTask extends BaseTask {
	private static final String TAG = "HMBaseTask";

	public DeviceProfile mProfile;
	public FwTaskCallback listener;
	public FirmwareInfo firmwareInfo;

	@Override
	public void doWork() {
		listener.onStart(0);
		LeParams leParams = mProfile.getLEParams();
		Logger2.info(TAG, "leParams:" + leParams);
		// Only intervals above 12 are tightened; the sleep lasts ceil(interval × 1.25 × 6) ms, so
		// an interval of 24 waits 180 ms before the transfer starts.
		if ( (null != leParams)&&(leParams.getConnectionInterval() > 12) )
		{
			mProfile.setLEParams(6, 12, 0, 2000);
			try {
				Thread.sleep((long) Math
						.ceil((leParams.getConnectionInterval() * 1.25f) * 6));
			} catch (Exception ex) {

			}

		}
		Logger2.info(TAG, "HMFirmwareInfo:" + firmwareInfo);
		// A null result from a failed assembly is passed on unchanged.
		byte[] extra = assembleExtraParams();
		boolean ret = upgrade(firmwareInfo.getFilePath(),
				firmwareInfo.getFileType(), firmwareInfo.getFlags(), extra,
				listener);
		Logger2.info(TAG, "upgrade ret : " + ret);
		listener.onStop(ret);
	}

	public FirmwareUpgradeTask(BleDevice2 peripheral, FirmwareInfo fwInfo,
							   FwTaskCallback listener) {
		mProfile = new DeviceProfile(peripheral);
		this.listener = listener;
		firmwareInfo = fwInfo;
	}

	/**
	 * Polls the device state every 5 seconds while it reports state 9 and
	 * returns the first other state.
	 */
	public final int waitUntilReady() throws InterruptedException {
		int state = mProfile.getState();
		while (state == 9) {
			Thread.sleep(5000L);
			state = mProfile.getState();
		}

		return state;
	}

	/**
	 * Reads exactly size bytes in 4096-byte steps and then resets to the mark, so the caller's
	 * stream position is unchanged. For example, size 10000 gives two full reads (8192 bytes) and
	 * a final read of 1808. Size 0 skips the loop and updates with a zero-length read.
	 */
	public final long computeCrc(BufferedInputStream stream, int size)
			throws IOException {
		Logger2.debug(TAG, "size:" + size);
		stream.mark(size);
		CRC32 crc32 = new CRC32();
		int hasReadSize = 0;
		byte[] data = new byte[4096];
		int read;
		int singleSize;
		while (hasReadSize + data.length <= size) {
			singleSize = stream.read(data, 0, data.length);
			crc32.update(data, 0, singleSize);
			hasReadSize += singleSize;
		}
		read = stream.read(data, 0, size - hasReadSize);
		crc32.update(data, 0, read);
		hasReadSize += read;
		Logger2.debug(TAG, "read size:" + hasReadSize);
		stream.reset();
		long value = crc32.getValue();
		Logger2.debug(TAG, "crc:" + value + "," + Long.toHexString(value));
		return value;
	}

	public final boolean isFirmware(DfuFileType type) {
		return type == DfuFileType.FIRMWARE;
	}

	public final boolean upgrade(String fileName, DfuFileType fileType, int flags,
			byte[] extra, FwTaskCallback listener) {

		if (!mProfile.init()) {
			Logger2.info(TAG, "profile init failed!!!");
			return false;
		}
		// The block size starts as flags and is replaced only by a positive flush size from the
		// config.
		int size = flags;
		int flushStrategy = 0;

		if (FeatureFlags.dfuConfigEnabled) {
			DfuConfig config = mProfile.queryInfo();

			Logger2.info(TAG, "DfuConfig:" + config);
			if (null != config) {
				if (config.getFlushSize() > 0) {
					size = config.getFlushSize();
				}

				if (config.getFlushType() == 1) {
					flushStrategy = 1;
				}

			}
		}

		BufferedInputStream bis = null;
		int result;
		try {
			bis = new BufferedInputStream(new FileInputStream(fileName));
			int total = bis.available();
			long crc = computeCrc(bis, bis.available());
			short flushSize;
			// A real flush size is sent only for strategy 1; otherwise -1 is sent.
			if (flushStrategy == 1) {
				flushSize = (short) size;
			} else {
				flushSize = -1;
			}

			long[] values = mProfile.sendStartCommand(
					fileType.getCode(), total, crc, flushSize, extra);
			if (values == null) {
				Logger2.info(TAG, "get fw info failed!!!");
				return false;
			}
			// values[0] is the byte count the device already holds and values[1] is that data's
			// CRC.
			result = (int) values[0];
			long oldCrc = values[1];
			Logger2.info(TAG, "total size:" + total + ",total crc:" + crc
					+ ",device size:" + result + ",device crc:" + oldCrc);

			// whence 1 restarts from the beginning. If the device's prefix CRC matches the local
			// one, those bytes are skipped and whence becomes 0. For example, with total 200000
			// and a match on 50000, 150000 bytes remain to send.
			int whence = 1;
			if (result > 0) {
				long localCrc = computeCrc(bis, result);
				Logger2.debug(TAG, "local crc:" + localCrc);
				if (localCrc == oldCrc) {
					total -= result;
					Logger2.info(TAG,
							"skip:" + bis.skip(result) + ",size:" + result);
					whence = 0;
				}

			}
			if (!mProfile.sendSubCommand((byte) whence)) {
				Logger2.info(TAG, "start failed!!!");
				return false;
			}
			long startTime = System.currentTimeMillis();
			if (listener != null) {
				listener.onProgress(new Progress(total, 0));
			}

			// numBytes counts bytes since the last flush; progress and transfered count bytes sent
			// in this session.
			int numBytes = 0;
			int currentPercent = 0;
			int progress = 0;
			int transfered = 0;

			result = 0;
			do {

				// Each pass adds the previous chunk's length. Once a full block has been written,
				// the code flushes with verifyWriteSize or sendReset, depending on the strategy,
				// and then restarts the count.
				numBytes += result;
				if (size - 1 < numBytes) {
					if (flushStrategy == 1) {
						if (!mProfile.verifyWriteSize(progress)) {
							Logger2.info(TAG, "write DFU_OPCODE_DUMMY failed!!!");
							mProfile.stopTransfer(10000);
							return false;
						}
					} else if (!mProfile.sendReset()) {
						Logger2.info(TAG, "write DFU_OPCODE_DUMMY failed!!!");
						mProfile.stopTransfer(10000);
						return false;
					}
					numBytes = 0;
				}
				int chunkSize = mProfile.getMtu().getValue();
				// Chunks are clipped so they never cross a block boundary: with size 4096,
				// numBytes 4000 and an MTU value of 244, only 96 bytes are read.
				if (numBytes + chunkSize > size) {
					chunkSize = size - numBytes;
				}
				byte[] chunk = new byte[chunkSize];
				result = bis.read(chunk, 0, chunkSize);
				// A read of less than one byte marks end of file and triggers the final verify,
				// stop and activation sequence.
				if (result < 1) {
					Logger2.info(TAG, "read firmware data size:" + result);
					if (flushStrategy == 1) {
						if (!mProfile.verifyWriteSize(progress)) {
							return false;
						}
					}

					Object[] arrobject = new Object[1];
					arrobject[0] = (float) total
							/ (float) (System.currentTimeMillis() - startTime);
					Logger2.info(
							TAG,
							String.format(Locale.getDefault(),
									"DFU transfer rate: %.1f KBps", arrobject));
					int timeout;
					if (fileType == DfuFileType.FIRMWARE_NB) {
						timeout = 20000;
					} else {
						timeout = 10000;
					}
					// The timeout scales by whole MiB through integer division, so 3,500,000 bytes
					// of a non-NB file gives 30000 ms.
					if (total > 1048576) {
						timeout *= total / 1048576;
					}
					Logger2.info(TAG, "stop timeout:" + timeout);
					if (!mProfile.stopTransfer(timeout)) {
						Logger2.info(TAG, "stop failed!!!");
						return false;
					}

					// Status 1 is assumed unless the type is GPS or resource, in which case the
					// device is polled until it leaves state 9.
					int remoteDfuStatus = 1;
					if (isGpsOrResource(fileType)) {
						remoteDfuStatus = waitUntilReady();
					}
					// Activation happens only for FIRMWARE with status 1; it is followed by a GATT
					// refresh flag and a 2-second pause.
					if (isFirmware(fileType)
							&& remoteDfuStatus == 1) {
						Logger2.info(TAG, "Active firmware");
						if (!mProfile.activate()) {
							Logger2.info(TAG, "activate failed!!!");
							return false;
						}

						mProfile.enableRefreshGatt(true);

						Thread.sleep(2000L);

						return true;
					}

					return remoteDfuStatus == 1;
				}

				// A short read is trimmed so that only the bytes actually read are written.
				if (result < chunkSize) {
					byte[] data = new byte[result];
					System.arraycopy(chunk, 0, data, 0, result);
					chunk = data;
				}

				if (!mProfile.writePacket(chunk)) {
					Logger2.info(TAG, "write firmware data failed!!!");
					mProfile.stopTransfer(10000);
					return false;
				}

				transfered += result;
				progress += result;
				// The percent is relative to total, which after a resume is only the remaining
				// size. A callback fires only when the percent rises, so there are at most about
				// 100 calls.
				int percent = (int) (progress * 100.0F / total);
				if (currentPercent < percent) {
					if (listener != null) {
						listener.onProgress(new Progress(total, transfered));
					}
					currentPercent = percent;
				}
			} while (mProfile.getState() == 1);
			Logger2.info(TAG,
					"notify error state:" + mProfile.getState());
			mProfile.stopTransfer(10000);
		} catch (Exception ex) {

			Logger2.info(TAG, "upgrade exception:" + ex.getMessage());
		} finally {

			if (bis != null) {
				try {
					bis.close();
				} catch (IOException ex) {
					Logger2.info(TAG, "Fail to operate on the firmware file");
				}
			}
			mProfile.deInit();
		}

		return false;
	}

	public final boolean isGpsOrResource(DfuFileType type) {
		return type == DfuFileType.FIRMWARE_GPS
				|| type == DfuFileType.FIRMWARE_GPS_ALM
				|| type == DfuFileType.FIRMWARE_GPS_CEP
				|| type == DfuFileType.RESOURCE_COMPRESS
				|| type == DfuFileType.RESOURCE_BASE
				|| type == DfuFileType.FIRMWARE_DIAL
				|| type == DfuFileType.FIRMWARE_BATCH;

	}

	/**
	 * Appends the optional fields in a fixed order: a subtype byte if positive, the version bytes
	 * if positive, and a check-mode byte unless NONE. The result is an empty array if none apply
	 * and null on an exception.
	 */
	public final byte[] assembleExtraParams() {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			if (firmwareInfo.getSubType().getValue() > 0) {
				bos.write(firmwareInfo.getSubType().value & 0xff);
			}
			if (firmwareInfo.getVersion() > 0) {
				bos.write(ByteUtils2.toBytes(firmwareInfo.getVersion()));
			}
			if (firmwareInfo.getCheckMode() != FirmwareInfo.CheckMode.NONE) {
				bos.write(firmwareInfo.getCheckMode().value & 0xff);
			}

			return bos.toByteArray();

		} catch (Exception ex) {
			Logger2.info(TAG, "Assemble extra param exception:" + ex.toString());
		}

		return null;
	}

}
