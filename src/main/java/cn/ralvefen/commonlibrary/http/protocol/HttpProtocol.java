/*
 * Base for API clients that POST form parameters through OkGo and turn the JSON reply into a
 * Gson-parsed bean or an ErrorMsgException. rxPost wraps the blocking call in an Observable. A
 * reply whose code is 1 is emitted as the bean. Any other code, or any thrown error, becomes an
 * ErrorMsgException carrying either the per-call translator or the default one, and every outcome
 * goes to the request logger. Codes 101 and 700 also reach the subclass's onTokenError. post runs
 * the chain on the io scheduler and reports to a Callback on the main thread.
 */
package cn.ralvefen.commonlibrary.http.protocol;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.exception.ErrorTranslator;
import cn.ralvefen.commonlibrary.http.logger.JsonRequestLogger;
import cn.ralvefen.commonlibrary.http.logger.RequestLogger;
import cn.ralvefen.commonlibrary.utils.LogPlus;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;

import okhttp3.Response;

import org.json.JSONObject;

public abstract class HttpProtocol {

    public static final SimpleDateFormat API_DATE = new SimpleDateFormat("yyyy-MM-dd");
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final StringConvert CONVERT = new StringConvert();
    /**
     * Fallback translator for calls that pass none; it is set once in the constructor.
     */
    private ErrorTranslator mErrorTranslator;

    private final RequestLogger mRequestLogger;
    private static final boolean LOG_REQUEST = true;//是否打印请求
    private static final boolean LOG_RESPONSE = true;//是否打印响应结果

    public HttpProtocol() {
        // The subclass's getDefaultErrorTranslator runs here, before the subclass constructor
        // body, so it must not depend on the subclass's own instance fields.
        mErrorTranslator = getDefaultErrorTranslator();
        mRequestLogger = new JsonRequestLogger(LOG_REQUEST, 30);
    }

    private Response syncPost(String url, HttpHeaders commonHeader, HttpParams httpParams) throws IOException {
        // execute() blocks until the reply arrives, so this must not run on the Android main
        // thread; post arranges that with the io scheduler.
        return OkGo.<String>post(url).headers(commonHeader).params(httpParams).execute();
    }

    private String syncPostText(String url, HttpHeaders commonHeader, HttpParams httpParams) throws Throwable {
        Response response = syncPost(url,commonHeader,httpParams);
        String responseText = CONVERT.convertResponse(response);
        // Closing releases the connection once the body has been read.
        response.close();
        return responseText;
    }

    private <T> T syncPostBean(String url, HttpHeaders commonHeader, HttpParams httpParams, final Class<T> clazz) throws Throwable {
        final String responseText = syncPostText(url, commonHeader, httpParams);
        return GSON.fromJson(responseText, clazz);
    }

    protected <T> Observable<T> rxPost(final String url, final HttpHeaders commonHeader,
                                       @Nullable final HttpParams httpParams, final Class<T> clazz,final ErrorTranslator eTranslator) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<T> e) throws Exception {
                // Read up front so that error messages can name the API; it is null when there is
                // no api_name.
                final String apiName = getApiName(commonHeader, httpParams);
                String responseText = null;
                ErrorMsgException eme;
                try {
                    responseText = syncPostText(url, commonHeader, httpParams);

                    JSONObject jsonObject = new JSONObject(responseText);
                    // getInt and getString throw JSONException when the key is absent or has the
                    // wrong type, and the catch below turns that into code -234. So a reply
                    // without msg fails even when code is 1.
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 1) {
                        // The whole reply is parsed into clazz, not a nested field. For a reply
                        // like {"code":1,"msg":"ok","data":{...}}, the class must model the full
                        // envelope.
                        T t = GSON.fromJson(responseText, clazz);
                        //打印成功的请求
                        mRequestLogger.logRequest(url, commonHeader, httpParams, responseText, null);
                        e.onNext(t);
                        e.onComplete();
                        return;
                    } else {
                        // Example: code 5 with an empty msg and api_name user.info gives the
                        // message "api=user.info,code=5".
                        if (TextUtils.isEmpty(msg)) {
                            eme = new ErrorMsgException("api=" + apiName + ",code=" + code, code);
                        } else {
                            eme = new ErrorMsgException(msg, code);
                        }
                    }
                } catch (Throwable e1) {
                    // UnknownHostException is itself an IOException, so it must be tested first to
                    // get -236 rather than -235.
                    if (e1 instanceof UnknownHostException) {
                        eme = new ErrorMsgException(-236, "", e1);
                    } else if (e1 instanceof IOException) {
                        eme = new ErrorMsgException(-235, "", e1);
                    } else {
                        // Anything else, such as malformed JSON, becomes -234 with the API name
                        // added before the original message.
                        eme = new ErrorMsgException(-234, "api=" + apiName + "," + e1.getMessage(), e1);
                    }
                }
                //处理每个接口特定的错误码
                eme.setTranslator(eTranslator == null ? mErrorTranslator : eTranslator);
                mRequestLogger.logRequest(url, commonHeader, httpParams, responseText, eme);
                //请求失败 结束发送
                if (!e.isDisposed()) {
                    e.onError(eme);
                } else {
                    e.onComplete();
                }
            }
        }).compose(this.<T>onTokenError(clazz));
    }

    protected <T> Observable<T> rxPost(String url, @Nullable HttpParams httpParams, final Class<T> clazz,final ErrorTranslator eTranslator) {
        return rxPost(url, null, httpParams, clazz,eTranslator);
    }

    protected <T> Observable<T> rxPost(String url, @Nullable HttpParams httpParams, final Class<T> clazz) {
        return rxPost(url, httpParams, clazz,null);
    }

    private <T> ObservableTransformer<T, T> onTokenError(final Class<T> clazz){
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
                return upstream.doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof ErrorMsgException) {
                            ErrorMsgException emException = (ErrorMsgException) throwable;
                            // doOnError only observes, so the hook runs and the same error still
                            // reaches the subscriber.
                            if(emException.getCode() == 101 || emException.getCode() == 700){
                                LogPlus.e("token错误");
                                HttpProtocol.this.onTokenError(emException);
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * token错误
     * @param esme
     */
    protected abstract void onTokenError(ErrorMsgException esme);

    protected <T> void post(final String url, @Nullable HttpParams httpParams, final Class<T> clazz, @android.support.annotation.NonNull final Callback<T> callback,ErrorTranslator eTranslator) {
        // subscribeOn moves the blocking request to the io pool, and observeOn brings results
        // back, so the Callback runs on the Android main thread.
        rxPost(url, httpParams, clazz,eTranslator).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<T>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull T t) {
                // Exceptions thrown by the callback are caught and discarded here.
                try {
                    callback.onSuccess(t);
                } catch (Exception e) {
                }


            }

            @Override
            public void onError(@NonNull Throwable e) {
                // The cast relies on rxPost signalling only ErrorMsgException failures.
                ErrorMsgException errorEmException = (ErrorMsgException) e;
                try {
                    callback.onFailed(errorEmException.getCode(), errorEmException);
                } catch (Exception e1) {
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    protected <T> void post(final String url, @Nullable HttpParams httpParams, final Class<T> clazz, @android.support.annotation.NonNull final Callback<T> callback){
        post(url,httpParams,clazz,callback,null);
    }

    public interface Callback<T> {
        void onSuccess(T t);

        void onFailed(int code, ErrorMsgException exception);
    }

    protected abstract ErrorTranslator getDefaultErrorTranslator();

    protected String getApiName(HttpHeaders commonHeader, HttpParams httpParams) {
        String apiName = null;
        try {
            // Takes the first api_name value among the URL params. A null params object or a
            // missing key throws inside the try, and the method returns null.
            apiName = httpParams.urlParamsMap.get("api_name").get(0);
        } catch (Exception e) {
        }
        return apiName;
    }
}
