/*
 * Builds the HTTP stack for the weather service. A disk Cache feeds the OkHttpClient, the client
 * and a calendar-aware Gson feed Retrofit, and Retrofit generates WeatherService. Each method
 * takes its inputs as parameters and is called by the matching factory in this package.
 */
package mydiary.soulfromhell.com.diary.di;

import android.app.Application;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import mydiary.soulfromhell.com.diary.json.CalendarJsonAdapter;
import mydiary.soulfromhell.com.diary.json.GregorianCalendarJsonAdapter;
import mydiary.soulfromhell.com.diary.network.weather.WeatherService;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.schedulers.Schedulers;

public class NetworkModule {

    Retrofit provideRetrofit(Gson gson, OkHttpClient okHttpClient){
        // The weather.base.url system property overrides the built-in default base URL.
        // Observables from the generated service subscribe on the RxJava io scheduler by default.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("weather.base.url", "https://api.openweathermap.org/data/2.5/"))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
    }

    Gson provideGson(){
        // java.util.Date values use this pattern with a numeric zone offset such as +0200, and
        // nulls are written out explicitly. Calendar and GregorianCalendar each get their own
        // adapter because registerTypeAdapter matches the exact type.
        return new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .serializeNulls()
                .registerTypeAdapter(Calendar.class,new CalendarJsonAdapter())
                .registerTypeAdapter(GregorianCalendar.class,new GregorianCalendarJsonAdapter())
                .create();
    }

    OkHttpClient provideOkHttpClient(Cache cache){
        // The logging interceptor is configured but never added to the client
        HttpLoggingInterceptor httpLogger = new HttpLoggingInterceptor();
        httpLogger.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // Every timeout is 15 seconds. Stetho is added as a network interceptor, so it sees
        // requests that actually go to the network.
        OkHttpClient.Builder builder =
                new OkHttpClient.Builder()
                        .readTimeout(15L, TimeUnit.SECONDS)
                        .connectTimeout(15L, TimeUnit.SECONDS)
                        .writeTimeout(15L, TimeUnit.SECONDS)
                        .addNetworkInterceptor(new StethoInterceptor());
        // A null cache leaves the client without HTTP caching instead of failing.
        if(cache != null) {
            builder.cache(cache);
        }
        return builder.build();
    }

    Cache provideCache(Application application){
        // 10485760 bytes is 10 × 1024 × 1024, a 10 MiB ceiling for the response cache.
        return new Cache(application.getCacheDir(), 10485760);
    }

    WeatherService provideWeatherService(Retrofit retrofit){
        return retrofit.create(WeatherService.class);
    }
}
