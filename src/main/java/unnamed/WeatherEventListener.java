/*
 * A single-method listener, so a lambda can serve as one.
 */
package unnamed;

/** Hears the band's weather requests (SmartProfile). */
public interface WeatherEventListener {
    void onWeatherEvent(WeatherEvent weatherEvent);
}
