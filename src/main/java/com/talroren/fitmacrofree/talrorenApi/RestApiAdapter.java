/*
 * Builds Retrofit clients for the Service interface. Each client has an OkHttp interceptor that
 * stamps headers on every request: the current user's id, read once from the local SQLite database
 * when the client is built, and in one variant a date as epoch seconds. Every call makes a new
 * OkHttpClient and Retrofit and stores the result in a static field before returning it. Timeouts
 * are 30 seconds to connect and 60 seconds to read.
 */
package com.talroren.fitmacrofree.talrorenApi;

import android.content.Context;

import com.talroren.fitmacrofree.dbSQLite.QuerysUser;
import com.talroren.fitmacrofree.models.User;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 *Define nuestro Retrofit Client utilizamos builder para cambiar la ruta
 */
public class RestApiAdapter {
    /**
     * The most recently built service; each factory call overwrites it.
     */
    private static Service service;

    /**
     * The date is converted inside the interceptor, so it is parsed again on every request and
     * must match yyyy-MM-dd HH:mm:ss. The user is captured when the client is built, so a later
     * change of the current user is not seen until a new client is made.
     */
    public static Service getClientService(Context context, final String date){
        DataBase dataBase=new DataBase(context);
        final User user= QuerysUser.getCurrent(dataBase.getReadableDatabase());
        OkHttpClient.Builder builder=new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original=chain.request();
                        // newBuilder copies the original request. header replaces any existing
                        // value with that name, and passing the original method and body back in
                        // leaves both unchanged.
                        Request request=original.newBuilder()
                                .header("idUser",""+user.getId())
                                .header("dateUser",""+dateToSeconds(date))
                                .method(original.method(),original.body())
                                .build();
                        return chain.proceed(request);
                    }
                });
        OkHttpClient client = builder.build();
        Retrofit retrofit=new Retrofit
                .Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Constants.ROOT_URL)
                .client(client)
                .build();
        service=retrofit.create(Service.class);
        return service;
    }
    /**
     * Sends only the idUser header, using 0 when the local database has no current user.
     */
    public static Service getClientService(Context context){
        DataBase dataBase=new DataBase(context);
        final User user= QuerysUser.getCurrent(dataBase.getReadableDatabase());
        OkHttpClient.Builder builder=new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original=chain.request();
                        Request request=original.newBuilder()
                                .header("idUser",""+(user==null?0:user.getId()))
                                .method(original.method(),original.body())
                                .build();
                        return chain.proceed(request);
                    }
                });
        OkHttpClient client = builder.build();
        Retrofit retrofit=new Retrofit
                .Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Constants.ROOT_URL)
                .client(client)
                .build();
        service=retrofit.create(Service.class);
        return service;
    }
    /**
     * Parses a yyyy-MM-dd HH:mm:ss string in the device's default time zone. It drops the
     * milliseconds by integer division: 1,500,000,000,999 ms becomes 1,500,000,000.
     */
    public static long dateToSeconds(String date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date mDate=null;
        try {
            mDate = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long timeInMiliesecond = mDate.getTime();
        return timeInMiliesecond/1000;
    }

}
