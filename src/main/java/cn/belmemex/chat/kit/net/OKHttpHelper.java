/*
 * Wraps one shared OkHttpClient to send asynchronous GET, POST, PUT and multipart upload requests,
 * and turns each reply into a call to the caller's Callback: onSuccess with a parsed object, or
 * onFailure with a code and message. GET parameters (when present) and POST bodies are signed by
 * hashing their Gson JSON with MD5 twice, the second time with md5Key appended, and the result is
 * sent in the Authorization header. POST and upload requests also carry the chat session's access
 * uid and token when a user is logged in. Each request method picks one of three parsers:
 * handleResponse for ResultWrapper replies, handleResponseFriendsCircle for
 * FriendsCircleResultWrapper replies, or walletHandleResponse for WalletWrapper replies. Each
 * parser reads the Callback's generic type argument by reflection to choose between a flat status
 * object and a wrapper whose payload has that type.
 */
package cn.belmemex.chat.kit.net;

import android.content.Intent;
import android.util.Log;

import cn.wildfirechat.remote.ChatManager;
import cn.belmemex.chat.app.BaseApp;
import cn.belmemex.chat.kit.net.base.FriendsCircleResultWrapper;
import cn.belmemex.chat.kit.net.base.FriendsCircleStatusResult;
import cn.belmemex.chat.kit.net.base.ResultWrapper;
import cn.belmemex.chat.kit.net.base.StatusResult;
import cn.belmemex.chat.kit.utils.MD5StringUtil;
import cn.belmemex.chat.qushe.bean.WalletStatusResult;
import cn.belmemex.chat.qushe.bean.WalletWrapper;
import cn.belmemex.chat.qushe.ui.activity.FillPersonInformationActivity;
import cn.belmemex.chat.qushe.ui.activity.QSRealIdCardVerifyActivity;
import cn.belmemex.chat.redpacketui.utils.Logcat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ta.utdid2.android.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OKHttpHelper {
    /**
     * Built once when the class loads, so every request here shares the same timeouts, TLS
     * settings and connection pool.
     */
    private static OkHttpClient okHttpClient = provideOkHttpClient();
    /**
     * One Gson instance both serializes parameters for signing and parses replies. Gson is
     * thread-safe, which matters because parsing runs on OkHttp worker threads.
     */
    private static Gson gson = new Gson();
    /**
     * Suffix for the second MD5 round of the request signature. Changing it changes every
     * Authorization value sent by get and the post methods.
     */
    private static String md5Key = "YOUR_MD5_KEY";

    public static boolean isSupportSSL = true;

    /**
     * Media type for POST and PUT bodies. The charset parameter makes OkHttp encode the string
     * body as UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Uploads one file as multipart form data and parses the reply with the friends-circle parser.
     * A flat status reply can therefore also trigger the screen launches in
     * intoAuthenticatoinOrPersonalInformation.
     */
    public static <T> void friendsCircleUploadFile(String url, String filePath, final Callback<T> callback) {
        File file = new File(filePath);
        // The part is always labelled image/png, whatever the file holds. A missing or unreadable
        // file only fails when OkHttp writes the body, and then reaches onFailure with code -1.
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
        // The form field is named "file", and its filename is the full path passed in, not just
        // the last path segment.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", filePath, fileBody)
                .build();


        final Request.Builder builder = new Request.Builder();
        builder.url(url)
                .post(requestBody);
        // Session headers are added only when both the user id and the token are set; otherwise
        // the request goes out without them. The values actually sent come from getAccessuid and
        // getAccesstoken, not from the two getters checked here.
        if (ChatManager.Instance().getUserId() != null && ChatManager.Instance().getToken() != null)
            builder.addHeader("x-access-uid", ChatManager.Instance().getAccessuid())
                    .addHeader("x-access-token", ChatManager.Instance().getAccesstoken());

        Request request = builder.build();

        Call call = okHttpClient.newCall(request);
        // enqueue returns at once. Both methods below run on an OkHttp dispatcher thread, so a
        // Callback that touches views must post to the main thread itself.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("tag", "friendsCircleUploadFile response.code() :" + response.code());
                handleResponseFriendsCircle(response, callback);
            }
        });
    }

    /**
     * Sends params as URL query parameters and signs them. Unlike post and the upload methods, it
     * attaches no x-access headers.
     */
    public static <T> void get(String urlString, Map<String, String> params, final Callback<T> callback) {
        // HttpUrl.parse returns null for a URL it cannot parse. A malformed URL therefore makes
        // this method throw on the caller's thread before anything is queued.
        HttpUrl url = HttpUrl.parse(urlString);

        String md5Temp = null;
        if (params != null) {
            // The signature is the MD5 of the params' JSON, then the MD5 of that hash with md5Key
            // appended. For {"a":"1"}, the first hash h1 covers the text {"a":"1"}, and the header
            // value is MD5(h1 + md5Key). Both the JSON and the query string follow the map's
            // iteration order, so the same entries in a different order give a different
            // signature.
            md5Temp = MD5StringUtil.MD5Encode(gson.toJson(params));
            md5Temp = MD5StringUtil.MD5Encode(md5Temp + md5Key);
            HttpUrl.Builder urlBuilder = url.newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            url = urlBuilder.build();
        }

        // With null params, the Authorization header is sent as an empty string rather than left
        // out.
        final Request request = new Request.Builder()
                .addHeader("Authorization", md5Temp == null ? "" : md5Temp)
                .url(url)
                .get()
                .build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleResponse(response, callback);
            }
        });
    }

    //请求到的数据
    private static <T> void handleResponse(Response response, Callback<T> callback) {

        // Parses replies whose JSON is either a flat StatusResult or a ResultWrapper holding a
        // payload of the callback's type T; used by get, post, put and uploadFile.
        Log.e("tag", "handleResponse response.code() :" + response.code());
        Log.e("tag", "handleResponse response :" + response);

        // With no callback, the reply is not read at all.
        if (callback == null)
            return;

        // For a non-2xx status, the HTTP code goes to onFailure along with the reason phrase, or a
        // fixed fallback text when the server sent none. The body is never parsed, and closing the
        // response releases its connection.
        if (!response.isSuccessful()) {
            if (StringUtils.isEmpty(response.message()))
                callback.onFailure(response.code(), "请求错误，请联系客服");
            else
                callback.onFailure(response.code(), response.message());
            response.close();
            return;
        }

        Type objType;
        // T must be named directly by the callback's own class. A SimpleCallback must be a direct
        // subclass such as new SimpleCallback<User>() {...}, which yields User.class. Any other
        // Callback must list the parameterized Callback as its first implemented interface.
        // Otherwise the ParameterizedType cast throws ClassCastException on the worker thread.
        if (callback instanceof SimpleCallback) {
            objType = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        } else {
            Type[] types = callback.getClass().getGenericInterfaces();
            objType = ((ParameterizedType) types[0]).getActualTypeArguments()[0];
        }

        try {
            // string() reads the whole body into memory and closes it, so the body cannot be read
            // a second time.
            String json = response.body().string();
            Logcat.d("<<<<<<<OKOKOK json = " + json);

            // When T is exactly StatusResult, the reply is parsed flat rather than as a wrapper.
            // On success the StatusResult itself goes to onSuccess; otherwise its code and msg go
            // to onFailure. Subclasses of StatusResult do not match, because the comparison is
            // exact equality.
            if (objType instanceof Class && objType.equals(StatusResult.class)) {
                StatusResult statusResult = gson.fromJson(json, StatusResult.class);
                Log.e("tag", "handleResponse statusResult :" + statusResult.toString());
                if (statusResult.isSuccess()) {
                    callback.onSuccess((T) statusResult);
                } else {
                    callback.onFailure(statusResult.getCode(), statusResult.getMsg());
                }
                return;
            }

            //ResultWrapper是我们的解析父类，所以需要做一个类型的翻转
            ResultWrapper wrapper = gson.fromJson(json, new ResultType(objType));

            // Gson returns null for an empty body, so an empty reply lands here as code -1 instead
            // of failing on the calls below.
            if (wrapper == null) {
                callback.onFailure(-1, "response is null");
                return;
            }

            Log.e("tag", "handleResponse wrapper :" + wrapper);
            Log.e("tag", "handleResponse wrapper :" + wrapper.getBody());

            // A success flag with a null body still counts as failure: onFailure then receives the
            // wrapper's own code and msg.
            if (wrapper.isSuccess() && wrapper.getBody() != null) {
                callback.onSuccess((T) wrapper.getBody());
            } else {
                callback.onFailure(wrapper.getCode(), wrapper.getMsg());
            }
            return;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            callback.onFailure(-1, e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            callback.onFailure(-1, e.getMessage());
        }

    }

    /**
     * Friends-circle counterpart of handleResponse. It rejects an empty body before parsing,
     * treats codes as strings, and passes every flat status reply through the onboarding check.
     */
    private static <T> void handleResponseFriendsCircle(Response response, Callback<T> callback) {
        if (callback == null)
            return;

        if (!response.isSuccessful()) {
            if (StringUtils.isEmpty(response.message()))
                callback.onFailure(response.code(), "请求错误，请联系客服");
            else
                callback.onFailure(response.code(), response.message());
            response.close();
            return;
        }

        Type objType;
        if (callback instanceof SimpleCallback) {
            objType = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        } else {
            Type[] types = callback.getClass().getGenericInterfaces();
            objType = ((ParameterizedType) types[0]).getActualTypeArguments()[0];
        }

        try {
            String json = response.body().string();
            Logcat.d("<<<<<<<OKOKOK json = " + json);
            // An empty body is reported as code -1 before Gson sees it.
            if (StringUtils.isEmpty(json)) {
                callback.onFailure(-1, "response is null");
                return;
            }

            // The flat branch is taken when T is exactly FriendsCircleStatusResult, or when the
            // raw text contains "data":"", exactly. For example,
            // {"code":"100","data":"","errorMessage":"x"} takes it even when T is a payload type,
            // and onSuccess then receives a FriendsCircleStatusResult. The text match needs no
            // space around the colon and a trailing comma, so an empty "data" given as the last
            // field does not match.
            if ((objType instanceof Class && objType.equals(FriendsCircleStatusResult.class)) || (json.contains("\"data\":\"\","))) {
                FriendsCircleStatusResult statusResult = gson.fromJson(json, FriendsCircleStatusResult.class);
                // Runs on every flat status reply before the callback, whether it succeeded or
                // not.
                intoAuthenticatoinOrPersonalInformation(statusResult.getCode());
                if (statusResult.isSuccess()) {
                    callback.onSuccess((T) statusResult);
                } else {
                    // Codes here are strings: Integer.valueOf turns "100" into 100. A non-numeric
                    // code throws NumberFormatException, which neither catch below handles.
                    callback.onFailure(Integer.valueOf(statusResult.getCode()), statusResult.getErrorMessage());
                }
                return;
            }

            //FriendsCircleResultWrapper是我们的解析父类，所以需要做一个类型的翻转
            FriendsCircleResultWrapper wrapper = gson.fromJson(json, new FriendsCircleResultType(objType));

            if (wrapper == null) {
                callback.onFailure(-1, "response is null");
                return;
            }

            // As in handleResponse, a successful wrapper must also carry non-null data to reach
            // onSuccess.
            if (wrapper.isSuccess() && wrapper.getData() != null) {
                callback.onSuccess((T) wrapper.getData());
            } else {
                callback.onFailure(Integer.valueOf(wrapper.getCode()), wrapper.getErrorMessage());
            }
            return;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            callback.onFailure(-1, e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            callback.onFailure(-1, e.getMessage());
        }
    }

    /**
     * Returns a new verifier on each call; provideOkHttpClient calls it once for the shared
     * client.
     */
    public static HostnameVerifier hostnameVerifier() {
        return new HttpsHostnameVerifier();
    }


    /**
     * Opens one of two screens based on a string status code: "200" starts ID verification and
     * "100" starts the personal-information form. Each BaseApp flag is set before its activity
     * starts, so later replies with the same code open nothing while that flag stays true. This
     * runs on an OkHttp thread with the application context.
     */
    private static void intoAuthenticatoinOrPersonalInformation(String code) {
        Log.e("tag", "intoAuthenticatoinOrPersonalInformation code :" + code + ",  BaseApp.isAlreadyIntoAuthentication  : " + BaseApp.isAlreadyIntoAuthentication);
        if (code.equals("200") && !BaseApp.isAlreadyIntoAuthentication) {
            BaseApp.isAlreadyIntoAuthentication = true;
            Intent authenticationIntent = new Intent(BaseApp.getAppContext(), QSRealIdCardVerifyActivity.class);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            authenticationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApp.getAppContext().startActivity(authenticationIntent);
        }

        Log.e("tag", "intoAuthenticatoinOrPersonalInformation code :" + code + ",  BaseApp.isAlreadyIntoPersonalImformation  : " + BaseApp.isAlreadyIntoPersonalImformation);
        if (code.equals("100") && !BaseApp.isAlreadyIntoPersonalImformation) {
            BaseApp.isAlreadyIntoPersonalImformation = true;
            Log.e("tag", "statusResult.getCode().equals(\"100\")");
            Intent personalSituationIntent = new Intent(BaseApp.getAppContext(), FillPersonInformationActivity.class);
            personalSituationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApp.getAppContext().startActivity(personalSituationIntent);
        }
    }

    /**
     * Sends params as a signed JSON body and parses the reply with handleResponse.
     */
    public static <T> void post(String url, Map<String, Object> params, final Callback<T> callback) {
        // The signed text and the body are the same JSON string, so the hash covers exactly the
        // bytes that are sent.
        String paramJson = gson.toJson(params);
        String sign = MD5StringUtil.MD5Encode(paramJson);
        sign = MD5StringUtil.MD5Encode(sign + md5Key);

        RequestBody requestBody = RequestBody.create(JSON, paramJson);

        Request.Builder builder = new Request.Builder();
        builder.url(url)
                .post(requestBody);
        builder.addHeader("Authorization", sign);
        if (ChatManager.Instance().getUserId() != null && ChatManager.Instance().getToken() != null)
            builder.addHeader("x-access-uid", ChatManager.Instance().getAccessuid())
                    .addHeader("x-access-token", ChatManager.Instance().getAccesstoken());
        Request request = builder.build();

        okhttp3.Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    // Connection failures whose message contains "Failed to connect to" are
                    // replaced with a short network-error text. Timeouts and other IO errors pass
                    // their raw message through, and a null message also passes through unchanged.
                    if (e.getMessage() != null && e.getMessage().contains("Failed to connect to"))
                        callback.onFailure(-1, "网络异常");
                    else
                        callback.onFailure(-1, e.getMessage());
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleResponse(response, callback);
            }
        });

    }

    /**
     * Builds the same signed request as post, but parses the reply with
     * handleResponseFriendsCircle.
     */
    public static <T> void postFriendsCircle(String url, Map<String, Object> params, final Callback<T> callback) {
        String paramJson = gson.toJson(params);
        String sign = MD5StringUtil.MD5Encode(paramJson);
        sign = MD5StringUtil.MD5Encode(sign + md5Key);

        RequestBody requestBody = RequestBody.create(JSON, paramJson);

        Request.Builder builder = new Request.Builder();
        builder.url(url)
                .post(requestBody);
        builder.addHeader("Authorization", sign);
        if (ChatManager.Instance().getUserId() != null && ChatManager.Instance().getToken() != null)
            builder.addHeader("x-access-uid", ChatManager.Instance().getAccessuid())
                    .addHeader("x-access-token", ChatManager.Instance().getAccesstoken());
        Request request = builder.build();

        okhttp3.Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    if (e.getMessage() != null && e.getMessage().contains("Failed to connect to"))
                        callback.onFailure(-1, "网络异常");
                    else
                        callback.onFailure(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleResponseFriendsCircle(response, callback);
            }
        });

    }

    /**
     * Request building and reply handling match postFriendsCircle line for line.
     */
    public static <T> void postFriendsCircleLogin(String url, Map<String, Object> params, final Callback<T> callback) {
        String paramJson = gson.toJson(params);
        String sign = MD5StringUtil.MD5Encode(paramJson);
        sign = MD5StringUtil.MD5Encode(sign + md5Key);

        RequestBody requestBody = RequestBody.create(JSON, paramJson);

        Request.Builder builder = new Request.Builder();
        builder.url(url)
                .post(requestBody);
        builder.addHeader("Authorization", sign);
        if (ChatManager.Instance().getUserId() != null && ChatManager.Instance().getToken() != null)
            builder.addHeader("x-access-uid", ChatManager.Instance().getAccessuid())
                    .addHeader("x-access-token", ChatManager.Instance().getAccesstoken());
        Request request = builder.build();

        okhttp3.Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    if (e.getMessage() != null && e.getMessage().contains("Failed to connect to"))
                        callback.onFailure(-1, "网络异常");
                    else
                        callback.onFailure(-1, e.getMessage());
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleResponseFriendsCircle(response, callback);
            }
        });

    }

    /**
     * Builds the same signed request as post, but parses the reply with walletHandleResponse.
     */
    public static <T> void postWallet(String url, Map<String, Object> params, final Callback<T> callback) {
        String paramJson = gson.toJson(params);
        String sign = MD5StringUtil.MD5Encode(paramJson);
        sign = MD5StringUtil.MD5Encode(sign + md5Key);

        RequestBody requestBody = RequestBody.create(JSON, paramJson);

        Request.Builder builder = new Request.Builder();
        builder.url(url)
                .post(requestBody);
        builder.addHeader("Authorization", sign);
        if (ChatManager.Instance().getUserId() != null && ChatManager.Instance().getToken() != null)
            builder.addHeader("x-access-uid", ChatManager.Instance().getAccessuid())
                    .addHeader("x-access-token", ChatManager.Instance().getAccesstoken());
        Request request = builder.build();

        okhttp3.Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    if (e.getMessage() != null && e.getMessage().contains("Failed to connect to"))
                        callback.onFailure(-1, "网络异常");
                    else
                        callback.onFailure(-1, e.getMessage());
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                walletHandleResponse(response, callback);
            }
        });

    }

    /**
     * Read and write time out after 30 seconds; the connect timeout keeps OkHttp's default. The
     * same HttpsTrustManager instance is given to the socket factory and to OkHttp.
     */
    public static OkHttpClient provideOkHttpClient() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)//读取超时
                .writeTimeout(30, TimeUnit.SECONDS);

        //https
        HttpsTrustManager httpsTrustManager = new HttpsTrustManager();
        builder.sslSocketFactory(new SslContextFactory(httpsTrustManager), httpsTrustManager)
                .hostnameVerifier(hostnameVerifier());

        return builder.build();
    }

    /**
     * Sends params as unsigned JSON, with neither Authorization nor session headers, then parses
     * the reply with handleResponse.
     */
    public static <T> void put(String url, Map<String, String> params, final Callback<T> callback) {
        RequestBody requestBody = RequestBody.create(JSON, gson.toJson(params));

        Request request = new Request.Builder()
                .url(url)
                .put(requestBody)
                .build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("tag", "put response.code() :" + response.code());
                handleResponse(response, callback);
            }
        });
    }

    /**
     * Same multipart upload as friendsCircleUploadFile, but the reply goes through handleResponse,
     * so no onboarding screen can open.
     */
    public static <T> void uploadFile(String url, String filePath, final Callback<T> callback) {
        File file = new File(filePath);
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", filePath, fileBody)
                .build();


        final Request.Builder builder = new Request.Builder();
        builder.url(url)
                .post(requestBody);
        if (ChatManager.Instance().getUserId() != null && ChatManager.Instance().getToken() != null)
            builder.addHeader("x-access-uid", ChatManager.Instance().getAccessuid())
                    .addHeader("x-access-token", ChatManager.Instance().getAccesstoken());

        Request request = builder.build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("tag", "uploadFile response.code() :" + response.code());
                handleResponse(response, callback);
            }
        });
    }

    //请求到的数据
    private static <T> void walletHandleResponse(Response response, Callback<T> callback) {
        // Wallet counterpart of handleResponse. The flat type is WalletStatusResult, codes are
        // strings converted with Integer.valueOf, and the wrapper type comes from
        // TypeToken.getParameterized.
        if (callback == null)
            return;

        if (!response.isSuccessful()) {
            if (StringUtils.isEmpty(response.message()))
                callback.onFailure(response.code(), "请求错误，请联系客服");
            else
                callback.onFailure(response.code(), response.message());
            response.close();
            return;
        }

        Type objType;
        if (callback instanceof SimpleCallback) {
            objType = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        } else {
            Type[] types = callback.getClass().getGenericInterfaces();
            objType = ((ParameterizedType) types[0]).getActualTypeArguments()[0];
        }

        try {
            String json = response.body().string();
            Logcat.d("<<<<<<<OKOKOK json = " + json);

            // Only an exact WalletStatusResult type selects the flat branch; there is no "data"
            // text check here.
            if ((objType instanceof Class && objType.equals(WalletStatusResult.class))) {
                WalletStatusResult statusResult = gson.fromJson(json, WalletStatusResult.class);

                Log.e("tag", "handleResponse statusResult :" + statusResult.toString());
                if (statusResult.isSuccess()) {
                    callback.onSuccess((T) statusResult);
                } else {
                    callback.onFailure(Integer.valueOf(statusResult.getCode()), statusResult.getErrorMessage());
                }
                return;
            }

            //WalletWrapper是钱包的解析父类，所以需要做一个类型的翻转
            WalletWrapper wrapper = gson.fromJson(json, TypeToken.getParameterized(WalletWrapper.class, objType).getType());

            // Gson returns null for an empty body, which is reported as code -1.
            if (wrapper == null) {
                callback.onFailure(-1, "response is null");
                return;
            }

            Log.e("tag", "handleResponse wrapper :" + wrapper);
            Log.e("tag", "handleResponse wrapper.getBody() :" + wrapper.getBody());

            // A successful wallet reply must also carry a non-null body to reach onSuccess.
            if (wrapper.isSuccess() && wrapper.getBody() != null) {
                callback.onSuccess((T) wrapper.getBody());
            } else {
                callback.onFailure(Integer.valueOf(wrapper.getCode()), wrapper.getErrorMessage());
            }
            return;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            callback.onFailure(-1, e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            callback.onFailure(-1, e.getMessage());
        }

    }

    /**
     * Delegates to the platform's default verifier, which accepts the session only if its
     * certificate matches the requested host.
     */
    public static class HttpsHostnameVerifier implements HostnameVerifier {
        private static final String TAG = "HttpsHostnameVerifier";

        @Override
        public boolean verify(String host, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
        }
    }


    /*
     * 将泛型包装为ResultWrapper
     */
    private static class ResultType implements ParameterizedType {
        /**
         * The payload type T taken from the callback. new ResultType(User.class) makes Gson read
         * the reply as ResultWrapper<User>, so getBody returns a User.
         */
        private final Type type;

        public ResultType(Type type) {
            this.type = type;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{type};
        }

        @Override
        public Type getOwnerType() {
            // No owner type is reported, so Gson treats ResultWrapper as a non-nested raw type.
            return null;
        }

        @Override
        public Type getRawType() {
            return ResultWrapper.class;
        }
    }

    /**
     * Same as ResultType but with FriendsCircleResultWrapper as the raw type, so getData returns
     * the callback's T.
     */
    private static class FriendsCircleResultType implements ParameterizedType {
        private final Type type;

        public FriendsCircleResultType(Type type) {
            this.type = type;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{type};
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

        @Override
        public Type getRawType() {
            return FriendsCircleResultWrapper.class;
        }
    }

}
