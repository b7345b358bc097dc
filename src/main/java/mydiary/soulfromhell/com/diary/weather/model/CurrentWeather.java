/*
 * A plain model that Gson fills from the weather service's JSON: each field takes the key named in
 * its SerializedName, and nested objects map onto the static inner classes. Keys absent from the
 * JSON leave fields at their Java defaults, so a missing time reads as 0 and a missing object as
 * null. Getters return the fields as parsed, except the three times, which are scaled to
 * milliseconds.
 */
package mydiary.soulfromhell.com.diary.weather.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The weather service's answer for the current weather at a place (the fields the app reads).
 * The service gives times in seconds since the epoch; the getters return milliseconds.
 */
public class CurrentWeather {

    @SerializedName("dt")
    private long dataReceivedTime;

    /**
     * Read from a JSON array, so the list holds one WeatherCondition per array element.
     */
    @SerializedName("weather")
    private List<WeatherCondition> weatherCondition;

    @SerializedName("main")
    private MainData mainData;

    @SerializedName("wind")
    private WindCondition windCondition;

    @SerializedName("clouds")
    private Clouds clouds;

    @SerializedName("sys")
    private SysInfo sysInfo;

    public long getDataReceivedTime() {
        // For example, dt 1500000000 gives 1500000000000, ready for Date or Calendar.
        return dataReceivedTime * 1000L;
    }

    public List<WeatherCondition> getWeatherCondition() {
        return weatherCondition;
    }

    public MainData getMainData() {
        return mainData;
    }

    public WindCondition getWindCondition() {
        return windCondition;
    }

    public Clouds getClouds() {
        return clouds;
    }

    public SysInfo getSysInfo() {
        return sysInfo;
    }

    /**
     * One weather condition: its code (e.g. 800 clear sky), group, description and icon.
     */
    public static class WeatherCondition {

        @SerializedName("id")
        private int id;

        @SerializedName("main")
        private String mainCondition;

        @SerializedName("description")
        private String description;

        /**
         * The icon key as text.
         */
        @SerializedName("icon")
        private String iconId;

        public int getId() {
            return id;
        }

        public String getMainCondition() {
            return mainCondition;
        }

        public String getDescription() {
            return description;
        }

        public String getIconId() {
            return iconId;
        }
    }

    /**
     * The temperature, in the unit the request asked for.
     */
    public static class MainData {

        @SerializedName("temp")
        private float currentTemp;

        public float getCurrentTemp() {
            return currentTemp;
        }
    }

    public static class WindCondition {

        @SerializedName("speed")
        private float speed;

        /**
         * Wind direction, taken from the JSON's deg value, in degrees.
         */
        @SerializedName("deg")
        private float direction;

        public float getSpeed() {
            return speed;
        }

        public float getDirection() {
            return direction;
        }
    }

    /**
     * Cloudiness in percent.
     */
    public static class Clouds {

        /**
         * Read from the key all inside the clouds object.
         */
        @SerializedName("all")
        private int cloudiness;

        public int getCloudiness() {
            return cloudiness;
        }
    }

    public static class SysInfo {

        /**
         * Seconds since the epoch, like dt; the getters below scale both values to milliseconds.
         */
        @SerializedName("sunrise")
        private long sunrise;

        @SerializedName("sunset")
        private long sunset;

        public long getSunrise() {
            return sunrise * 1000L;
        }

        public long getSunset() {
            return sunset * 1000L;
        }
    }
}
