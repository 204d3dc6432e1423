/*
 * Builds Retrofit instances for four base URLs, each backed by a freshly built OkHttpClient with
 * 30 s connect, 20 s write and 30 s read timeouts, a logging interceptor and a Gson converter.
 * Every factory method constructs a new client and Retrofit on each call, writes it into the
 * shared static field and returns it. The field therefore holds whichever instance was built last,
 * whatever its base URL. No call order is required between the methods.
 */
package tallatra.com.medical.new_intercept;

import java.util.concurrent.TimeUnit;

import tallatra.com.medc_13.ApiUrls;
import tallatra.com.medc_13.AppConfig;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClients {

    // the most recently built client, replaced on every call
    private static Retrofit retrofit = null;

    /**
     * HttpLoggingInterceptor starts at level NONE and no level is set here, so this client logs no
     * traffic despite having the interceptor.
     */
    public static Retrofit getClient_user() {

        //init okhttp interceptor
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

        //add interceptor to okhttpclient
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();


        // Retrofit throws at build time if the base URL is null, cannot be parsed, or has a path
        // that does not end in "/".
        retrofit = new Retrofit.Builder().baseUrl(ApiUrls.SubUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        return retrofit;
    }

    /**
     * Same setup as getClient_user, including the unchanged NONE logging level; only the base URL
     * differs.
     */
    public static Retrofit getClient_doctor() {

        //init okhttp interceptor
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

        //add interceptor to okhttpclient
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();


        retrofit = new Retrofit.Builder().baseUrl(AppConfig.ModelType.doc)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        return retrofit;
    }

    /**
     * The interceptor is set to NONE, so this client logs nothing.
     */
    public static Retrofit getClient_doctor_ins() {

        //init okhttp interceptor
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

        //set interceptor log level
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);


        //add interceptor to okhttpclient
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();


        // The base URL comes from a system property when it is set and otherwise from the literal
        // default. Either value must end in "/" for Retrofit to accept it.
        retrofit = new Retrofit.Builder().baseUrl(System.getProperty("tallatra.instamojo_base", "https://api.instamojo.com/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        return retrofit;
    }


    /**
     * Logs at BODY level, against a fixed base URL.
     */
    public static Retrofit getBase() {

        //init okhttp interceptor
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

        //set interceptor log level
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);


        //add interceptor to okhttpclient
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();


        // BODY level logs the headers and the full request and response bodies of every call made
        // through this client. The base URL is read from the tallatra.api_base system property on
        // each call and falls back to the default, so setting the property before a call changes
        // where clients built after it point.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("tallatra.api_base", "https://api.example/base-path/v_1/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        // A client built before the property changed keeps its old base URL, because each call
        // returns an independent instance.
        return retrofit;
    }


}
