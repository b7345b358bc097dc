/*
 * Shows the current weather inside a given view group as a temperature label and a condition icon.
 * setParent must run first, because it looks up the two child views that setWeather fills; calling
 * setWeather earlier fails on null fields. setWeather writes the text, picks the icon through
 * getWeatherConditionIcon and fades the whole group in. Strings and drawables come from the
 * context returned by DiaryApplication.get().
 */
package mydiary.soulfromhell.com.diary.weather;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import com.soulfromhell.mydiary.R;
import mydiary.soulfromhell.com.diary.model.WeatherInfo;

public class WeatherController {

    /**
     * Container given to setParent; it is also the view that is made visible and faded in.
     */
    private ViewGroup mWeatherWrapper;
    private TextView mWeatherTemperature;
    private ImageView mWeatherIcon;


    public void setParent(ViewGroup parent) {
        mWeatherWrapper = parent;
        mWeatherTemperature = (TextView) mWeatherWrapper.findViewById(R.id.weather_temperature);
        mWeatherIcon = (ImageView) mWeatherWrapper.findViewById(R.id.weather_icon);
    }

    public void setWeather(WeatherInfo weatherInfo) {

        // A null weatherInfo leaves every view as it was, including the group's visibility.
        if(weatherInfo != null)
        {

            if(weatherInfo.temperature() != null){
                // The temperature value is inserted into the temperature_value format resource.
                mWeatherTemperature.setText(String.format(DiaryApplication.get().getString(R.string.temperature_value), weatherInfo.temperature()));
                mWeatherTemperature.setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift
                // when no temperature is known.
                mWeatherTemperature.setVisibility(View.INVISIBLE);
            }


            // The drawable may be null when the condition id matches no branch, which clears any
            // earlier icon.
            mWeatherIcon.setImageDrawable(getWeatherConditionIcon(weatherInfo));
            mWeatherWrapper.setVisibility(View.VISIBLE);
            // Alpha is reset to 0 before each animation, so a repeated call fades in again from
            // transparent; the fade starts after 300 ms and slows toward its end.
            mWeatherWrapper.setAlpha(0);
            mWeatherWrapper.animate().alpha(1)
                    .setStartDelay(300)
                    .setInterpolator(new DecelerateInterpolator()).start();

        }

    }
    /**
     * Maps the numeric condition id onto a drawable by hundreds ranges and splits a few ids into
     * day and night. Day means the sunset time is at or after the weather's date: with sunset at
     * 19:00, a date of 18:00 gives the day icon and 20:00 the night one. Returns null for a null
     * id, for ids outside the listed ranges (such as 400 to 499, or 1000 and up) and for 9xx ids
     * other than 905, 906 and 957.
     */
    private Drawable getWeatherConditionIcon(WeatherInfo weatherInfo) {
        Drawable icon = null;
        if (weatherInfo.conditionId() != null) {
            if (weatherInfo.conditionId() >= 200 && weatherInfo.conditionId() < 300) { // Thunderstorm
                // Only 210 has a day variant; 210 after sunset and every other 2xx id share one
                // icon.
                if (weatherInfo.conditionId() == 210 && weatherInfo.sunset().getTimeInMillis() >= weatherInfo.date().getTimeInMillis()) { // Scattered thunderstorm (day)
                    icon = ContextCompat.getDrawable(DiaryApplication.get(), R.drawable.ic_weather_210d);
                } else { // Scattered thunderstorm (night) or Thunderstorm
                    icon = ContextCompat.getDrawable(DiaryApplication.get(), R.drawable.ic_weather_2xx);
                }
            } else if (weatherInfo.conditionId() >= 300 && weatherInfo.conditionId() < 400) { // Drizzle
                icon = ContextCompat.getDrawable(DiaryApplication.get(), R.drawable.ic_weather_3xx);
            } else if (weatherInfo.conditionId() >= 500 && weatherInfo.conditionId() < 600) { // Rain
                if (weatherInfo.conditionId() == 500 || weatherInfo.conditionId() == 501) { // Light rain || Moderate rain
                    icon = ContextCompat.getDrawable(DiaryApplication.get(), R.drawable.ic_weather_500_501);
                } else if (weatherInfo.conditionId() >= 502 && weatherInfo.conditionId() <= 504) { // Heavy intensity rain ||
                    // Very heavy rain || Extreme rain
                    icon = ContextCompat.getDrawable(DiaryApplication.get(), R.drawable.ic_weather_502to504);
                } else if (weatherInfo.conditionId() >= 520 && weatherInfo.conditionId() < 540) { // Shower rain
                    icon = ContextCompat.getDrawable(DiaryApplication.get(), R.drawable.ic_weather_52x_53x_313_314_321);
                } else {
                    // Remaining rain ids, e.g. 511, reuse the heavy rain icon.
                    icon = ContextCompat.getDrawable(DiaryApplication.get(), R.drawable.ic_weather_502to504);
                }
            } else if (weatherInfo.conditionId() >= 600 && weatherInfo.conditionId() < 700) { // Snow
                // 600 after sunset falls through to the later checks and ends with the generic
                // snow icon.
                if (weatherInfo.conditionId() == 600 && weatherInfo.sunset().getTimeInMillis() >= weatherInfo.date().getTimeInMillis()) { // Light snow (day)
                    icon = ContextCompat.getDrawable(DiaryApplication.get(), R.drawable.ic_weather_600d);
                } else if((weatherInfo.conditionId() >= 620 && weatherInfo.conditionId() < 630) // Snow shower || Light shower snow
                        || weatherInfo.conditionId() == 602) { // Heavy snow
                    icon = ContextCompat.getDrawable(DiaryApplication.get(), R.drawable.ic_weather_62x_602);
                }else {
                    icon = ContextCompat.getDrawable(DiaryApplication.get(), R.drawable.ic_weather_6xx);
                }
            } else if (weatherInfo.conditionId() >= 700 && weatherInfo.conditionId() < 800) { // Atmosphere
                icon = ContextCompat.getDrawable(DiaryApplication.get(), R.drawable.ic_weather_7xx);
            } else if (weatherInfo.conditionId() >= 800 && weatherInfo.conditionId() < 900) { // Clear sky and clouds
                // 800 has both day and night icons; 801 has only a day one.
                if (weatherInfo.conditionId() == 800) { // Clear sky
                    if (weatherInfo.sunset().getTimeInMillis() >= weatherInfo.date().getTimeInMillis()) { // Day
                        icon = ContextCompat.getDrawable(DiaryApplication.get(), R.drawable.ic_weather_800d);
                    } else {
                        icon = ContextCompat.getDrawable(DiaryApplication.get(), R.drawable.ic_weather_800n);
                    }
                } else if (weatherInfo.conditionId() == 801 && weatherInfo.sunset().getTimeInMillis() >= weatherInfo.date().getTimeInMillis()) { // Few clouds (day)
                    icon = ContextCompat.getDrawable(DiaryApplication.get(), R.drawable.ic_weather_801d);
                } else { // Few clouds(night) || Scattered clouds || Broken clouds || Overcast clouds
                    // This branch also covers 801 after sunset, e.g. 801 at 21:00 with sunset at
                    // 19:00.
                    icon = ContextCompat.getDrawable(DiaryApplication.get(), R.drawable.ic_weather_802to804);
                }
            } else if (weatherInfo.conditionId() >= 900 && weatherInfo.conditionId() < 1000) { // Extreme
                if (weatherInfo.conditionId() == 905 || weatherInfo.conditionId() == 957) { // Light intensity wind ||
                    // Gale
                    icon = ContextCompat.getDrawable(DiaryApplication.get(), R.drawable.ic_weather_905_957);
                } else if (weatherInfo.conditionId() == 906) { // Hail
                    icon = ContextCompat.getDrawable(DiaryApplication.get(), R.drawable.ic_weather_906);
                }
            }
        }
        return icon;
    }
}
