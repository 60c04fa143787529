/*
 * Sends city, weather, air-quality, sunrise and sunset, wind and humidity, and display data to the
 * device as byte messages over one characteristic. init must succeed before any setter, because it
 * caches the characteristic that writePayload uses whenever patch writes are not supported. Every
 * message opens with one tag byte, each a different power of two. The timed messages then carry
 * the publish time as four little-endian bytes of epoch seconds plus one time-zone byte. Text
 * fields are written as String.getBytes() output followed by a zero byte. Each setter returns
 * false on null or empty input, or when building or writing fails.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.text.TextUtils;

import com.xiaomi.hm.health.bt.profile.weather.HMForecastWeatherInfo;
import com.xiaomi.hm.health.bt.profile.weather.HMRealtimeAqi;
import com.xiaomi.hm.health.bt.profile.weather.HMRealtimeWeatherInfo;
import com.xiaomi.hm.health.bt.profile.weather.HMSunriseSunsetInfo;
import com.xiaomi.hm.health.bt.profile.weather.HMWindAndHumidityInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

public class WeatherProfile extends BaseProfile {
    public UUID characteristicUuid = ByteUtils2.getUuid(14);
    /**
     * Stays null until init finds the characteristic; the plain-write path in writePayload depends
     * on it.
     */
    public BluetoothGattCharacteristic characteristic = null;

    public WeatherProfile(BleDevice2 device) {
        super(device);
    }

    @Override
    public boolean deInit() {
        return true;
    }

    @Override
    public boolean init() {
        // Returns false if the service or the characteristic is missing; when the service is
        // missing, the cached field is left as it was.
        BluetoothGattService service = this.getService(BaseProfile.UUID_SERVICE_MILI_SERVICE);
        if (service == null) {
            Logger2.error("HMBaseProfile", BaseProfile.UUID_SERVICE_MILI_SERVICE + " is null!!!");
            return false;
        }

        this.characteristic = service.getCharacteristic(this.characteristicUuid);
        if (this.characteristic == null) {
            Logger2.error("HMBaseProfile", this.characteristicUuid + " is null!!!");
            return false;
        }

        return true;
    }

    /**
     * A null or empty city returns false without writing anything. For example, a four-byte name
     * gives a six-byte message: the tag, four name bytes and the terminating zero.
     */
    public boolean setCity(String city) {
        if (TextUtils.isEmpty(city)) {
            return false;
        }

        byte[] cityBytes = city.getBytes();
        int length = cityBytes.length;
        byte[] command = new byte[length + 2];
        command[0] = 8;
        System.arraycopy(cityBytes, 0, command, 1, length);
        command[length + 1] = 0;
        Logger2.d("HMBaseProfile", "setCity cmd : " + ByteUtils2.toHexString(command));
        return this.writePayload(command);
    }

    public boolean setDisplayMode(byte mode) {
        return this.writePayload(new byte[]{0x20, mode});
    }

    /**
     * A value of -1 marks a parameter as absent. Each present parameter sets a mask bit (1, 2, 4,
     * 8 in parameter order) and is appended in that order after the tag and mask bytes. The three
     * ints take one byte each; the float is multiplied by ten and takes two bytes. For example,
     * first=5 and fourth=21.5 give mask 9, then 5 in one byte and 215 in two. With nothing present
     * the method returns false without writing.
     */
    public boolean setExtensionInfo(int first, int second, int third, float fourth) {
        // Bit mask of the values that are set (-1 means not set)
        int mask = 0;
        if (first != -1) {
            // Mask is still zero here, so assigning 1 is the same as adding it.
            mask = 1;
        }

        if (second != -1) {
            mask += 2;
        }

        if (third != -1) {
            mask += 4;
        }

        if (fourth != -1f) {
            mask += 8;
        }

        if (mask == 0) {
            return false;
        }

        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(0x80);
            stream.write(ByteUtils2.toByte(mask));
            int bit;
            for (bit = 0; bit < 4; ++bit) {
                if ((mask >> bit & 1) == 1) {
                    switch (bit) {
                        case 0: {
                            stream.write(ByteUtils2.toBytes(first, 1));
                            break;
                        }
                        case 1: {
                            stream.write(ByteUtils2.toBytes(second, 1));
                            break;
                        }
                        case 2: {
                            stream.write(ByteUtils2.toBytes(third, 1));
                            break;
                        }
                        case 3: {
                            stream.write(ByteUtils2.toBytes(((int) (fourth * 10f)), 2));
                            break;
                        }
                    }
                }
            }

            return this.writePayload(stream.toByteArray());
        } catch (Exception e) {
            Logger2.error("HMBaseProfile", "write extension info exception: " + e);
            return false;
        }
    }

    public boolean setRealtimeAqi(HMRealtimeAqi aqi) {
        if (aqi == null) {
            return false;
        } else {
            try {
                Calendar pubTime = aqi.getPubTime();
                // Epoch milliseconds become whole seconds narrowed to int; for example, 0x12345678
                // seconds is sent as 0x78, 0x56, 0x34, 0x12.
                int seconds = ((int) (pubTime.getTimeInMillis() / 1000));
                // The value from ProfileUtils.timeZoneToQuarterHours for the publish time's zone,
                // narrowed to a single byte.
                byte timeZone = ((byte) ProfileUtils.timeZoneToQuarterHours(pubTime.getTimeZone()));
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                stream.write(4);
                stream.write(seconds & 0xFF);
                stream.write(seconds >> 8 & 0xFF);
                stream.write(seconds >> 16 & 0xFF);
                stream.write(seconds >> 24 & 0xFF);
                stream.write(timeZone);
                // The index takes two bytes, low byte first.
                stream.write(aqi.getAqi() & 0xFF);
                stream.write(aqi.getAqi() >> 8 & 0xFF);
                // A null or empty description still gets the zero terminator, so the string always
                // has an end marker.
                if (!TextUtils.isEmpty(aqi.getAqiDescription())) {
                    stream.write(aqi.getAqiDescription().getBytes());
                }

                stream.write(0);
                byte[] command = stream.toByteArray();
                Logger2.d("HMBaseProfile", "setRealtimeAqi cmd : " + ByteUtils2.toHexString(command));
                return this.writePayload(command);
            } catch (Exception e) {
                Logger2.error("HMBaseProfile", "Exception:" + e.getMessage());
                return false;
            }
        }
    }

    public boolean setRealtimeWeather(HMRealtimeWeatherInfo info) {
        if (info == null) {
            return false;
        } else {
            try {
                Calendar pubTime = info.getPubTime();
                int seconds = ((int) (pubTime.getTimeInMillis() / 1000));
                byte timeZone = ((byte) ProfileUtils.timeZoneToQuarterHours(pubTime.getTimeZone()));
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                stream.write(2);
                stream.write(seconds & 0xFF);
                stream.write(seconds >> 8 & 0xFF);
                stream.write(seconds >> 16 & 0xFF);
                stream.write(seconds >> 24 & 0xFF);
                stream.write(timeZone);
                // The weather code and the temperature take one byte each, and the cast keeps only
                // the low eight bits, so a temperature of -5 is sent as 0xFB.
                stream.write(((byte) info.getWeather()));
                stream.write(((byte) info.getTemprature()));
                if (!TextUtils.isEmpty(info.getWeatherDescription())) {
                    stream.write(info.getWeatherDescription().getBytes());
                }

                stream.write(0);
                byte[] command = stream.toByteArray();
                Logger2.d("HMBaseProfile", "setRealtimeWeather cmd : " + ByteUtils2.toHexString(command));
                return this.writePayload(command);
            } catch (Exception e) {
                Logger2.error("HMBaseProfile", "Exception:" + e.getMessage());
                return false;
            }
        }
    }

    public boolean setSunriseSunset(HMSunriseSunsetInfo info) {
        if (info == null) {
            return false;
        } else {
            try {
                Calendar pubTime = info.getPubTime();
                int seconds = ((int) (pubTime.getTimeInMillis() / 1000));
                byte timeZone = ((byte) ProfileUtils.timeZoneToQuarterHours(pubTime.getTimeZone()));
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                stream.write(16);
                stream.write(seconds & 0xFF);
                stream.write(seconds >> 8 & 0xFF);
                stream.write(seconds >> 16 & 0xFF);
                stream.write(seconds >> 24 & 0xFF);
                stream.write(timeZone);
                // Four single bytes and no text, so unlike the other timed messages there is no
                // trailing zero.
                stream.write(info.getSunRiseHour() & 0xFF);
                stream.write(info.getSunRiseMinute() & 0xFF);
                stream.write(info.getSunSetHour() & 0xFF);
                stream.write(info.getSunSetMinute() & 0xFF);
                byte[] command = stream.toByteArray();
                Logger2.d("HMBaseProfile", "setSunriseSunsetInfo cmd : " + ByteUtils2.toHexString(command));
                return this.writePayload(command);
            } catch (Exception e) {
                Logger2.error("HMBaseProfile", "setSunriseSunset exception:" + e.getMessage());
                return false;
            }
        }
    }

    public boolean setWindAndHumidity(HMWindAndHumidityInfo info) {
        if (info == null) {
            return false;
        } else {
            try {
                Calendar pubTime = info.getPubTime();
                int seconds = ((int) (pubTime.getTimeInMillis() / 1000));
                byte timeZone = ((byte) ProfileUtils.timeZoneToQuarterHours(pubTime.getTimeZone()));
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                stream.write(64);
                stream.write(seconds & 0xFF);
                stream.write(seconds >> 8 & 0xFF);
                stream.write(seconds >> 16 & 0xFF);
                stream.write(seconds >> 24 & 0xFF);
                stream.write(timeZone);
                // Two strings in a row, each ended by its own zero byte so the second can be
                // located; an empty text leaves only its terminator.
                if (!TextUtils.isEmpty(info.getWindText())) {
                    stream.write(info.getWindText().getBytes());
                }

                stream.write(0);
                if (!TextUtils.isEmpty(info.getHumidityText())) {
                    stream.write(info.getHumidityText().getBytes());
                }

                stream.write(0);
                byte[] command = stream.toByteArray();
                Logger2.d("HMBaseProfile", "setWindAndHumidity cmd : " + ByteUtils2.toHexString(command));
                return this.writePayload(command);
            } catch (Exception e) {
                Logger2.error("HMBaseProfile", "Exception:" + e.getMessage());
                return false;
            }
        }
    }

    public boolean setForecastWeathers(ArrayList<HMForecastWeatherInfo> forecasts) {
        String message;
        if (forecasts != null && forecasts.size() != 0) {
            try {
                // Every forecast in the message shares the first entry's publish time.
                Calendar pubTime = forecasts.get(0).getPubTime();
                int seconds = ((int) (pubTime.getTimeInMillis() / 1000));
                byte timeZone = ((byte) ProfileUtils.timeZoneToQuarterHours(pubTime.getTimeZone()));
                // The entry count takes one byte, so only its low eight bits are sent.
                byte count = ((byte) forecasts.size());
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                stream.write(1);
                stream.write(seconds & 0xFF);
                stream.write(seconds >> 8 & 0xFF);
                stream.write(seconds >> 16 & 0xFF);
                stream.write(seconds >> 24 & 0xFF);
                stream.write(timeZone);
                stream.write(count);
                // Each entry is four one-byte values followed by its zero-terminated description,
                // so entries can differ in length.
                for (HMForecastWeatherInfo forecast : forecasts) {
                    stream.write(((byte) forecast.getWeatherFrom()));
                    stream.write(((byte) forecast.getWeatherTo()));
                    stream.write(((byte) forecast.getMaxTemperature()));
                    stream.write(((byte) forecast.getMinTemperature()));
                    if (!TextUtils.isEmpty(forecast.getWeatherDescription())) {
                        stream.write(forecast.getWeatherDescription().getBytes());
                    }

                    stream.write(0);
                }

                byte[] command = stream.toByteArray();
                Logger2.d("HMBaseProfile", "setForecastWeathers cmd : " + ByteUtils2.toHexString(command));
                return this.writePayload(command);
            } catch (Exception e) {
                message = "Exception:" + e.getMessage();
            }
        } else {
            message = "weather info is null!!!";
        }

        Logger2.error("HMBaseProfile", message);
        return false;
    }

    /**
     * Uses patchWrite when the device supports it; otherwise it sends one write on the
     * characteristic cached by init.
     */
    public boolean writePayload(byte[] payload) {
        if (this.isSupportPatchWrite()) {
            return this.patchWrite(payload, 1);
        }

        return this.write(this.characteristic, payload);
    }
}
