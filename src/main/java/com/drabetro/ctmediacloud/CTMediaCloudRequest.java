/*
 * Sends every CMS call through one private path. Each public method names a server path and flat
 * name/value pairs; request wraps fetch in an Rx Observable; fetch posts the form and reads back
 * the JSON answer. A false state, a network error or a parse error all reach the subscriber's
 * onError, which CmsSubscriber turns into onFailure. The returned OpenCmsClient holds the
 * subscription, so the caller can cancel delivery.
 */
package com.drabetro.ctmediacloud;

import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Client of the CMS server. Each request is a form POST to the base URL in the system property
 * "cms.base.url"; the answer {"state", "message", "data"} becomes the subscriber's onSuccess(data)
 * or onFailure(message) on the main thread.
 */
public class CTMediaCloudRequest {
    /**
     * One shared instance, so the same Gson is used by every request.
     */
    private static final CTMediaCloudRequest INSTANCE = new CTMediaCloudRequest();
    private final Gson gson = new Gson();

    public static CTMediaCloudRequest getInstance() {
        return INSTANCE;
    }

    public <T> OpenCmsClient requestPOAConsultDetail(String contentId, String memberId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("consult/detail", clazz, subscriber, "contentid", contentId, "memberid", memberId);
    }

    public OpenCmsClient poaConsultDigg(String contentId, CmsSubscriber<String> subscriber) {
        return request("consult/digg", String.class, subscriber, "contentid", contentId);
    }

    public OpenCmsClient poaConsultFollow(String contentId, String memberId, CmsSubscriber<String> subscriber) {
        return request("consult/follow", String.class, subscriber, "contentid", contentId, "memberid", memberId);
    }

    public <T> OpenCmsClient requestPOAConsultSearchRecommend(String memberId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("consult/search/recommend", clazz, subscriber, "memberid", memberId);
    }

    public <T> OpenCmsClient requestPOAConsultSearchResultRecommend(String memberId, String keyword, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("consult/search/result", clazz, subscriber, "memberid", memberId, "keyword", keyword);
    }

    public <T> OpenCmsClient requestPOASearchList(String memberId, String keyword, int type, int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        // Int parameters go through String.valueOf, so page 2 is sent as page=2.
        return request("consult/search/list", clazz, subscriber, "memberid", memberId, "keyword", keyword, "type", type, "page", page, "pagesize", pageSize);
    }

    public OpenCmsClient commitPOAConsultEvaluation(String replyId, String suggestion, int rate1, int rate2, int rate3, CmsSubscriber<String> subscriber) {
        return request("consult/evaluate", String.class, subscriber, "replyid", replyId, "suggestion", suggestion, "rate1", rate1, "rate2", rate2, "rate3", rate3);
    }

    public <T> OpenCmsClient requestPOAConsultRankList(int type, int level, int time, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("consult/rank", clazz, subscriber, "type", type, "level", level, "time", time);
    }

    public <T> OpenCmsClient requestPOAConsultList(String accountId, String memberId, int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("consult/list", clazz, subscriber, "accountid", accountId, "memberid", memberId, "page", page, "pagesize", pageSize);
    }

    public <T> OpenCmsClient requestConsultStartData(Class<T> clazz, CmsSubscriber<T> subscriber) {
        // With no parameters the form body is empty, but it is still sent as a POST.
        return request("consult/startdata", clazz, subscriber);
    }

    public OpenCmsClient submitPOAConsultQuestion(String accountId, String memberId, String title, String content, CmsSubscriber<String> subscriber) {
        return request("consult/submit", String.class, subscriber, "accountid", accountId, "memberid", memberId, "title", title, "content", content);
    }

    public OpenCmsClient requestIntegarl(String memberId, String action, CmsSubscriber<String> subscriber) {
        return request("member/integarl", String.class, subscriber, "memberid", memberId, "action", action);
    }

    public <T> OpenCmsClient requestPOAAccountDetail(String memberId, String accountId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("account/detail", clazz, subscriber, "memberid", memberId, "accountid", accountId);
    }

    public <T> OpenCmsClient requestPOAInfoList(String memberId, int type, String accountId, int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("account/info", clazz, subscriber, "memberid", memberId, "type", type, "accountid", accountId, "page", page, "pagesize", pageSize);
    }

    public OpenCmsClient submitPOAScore(String accountId, String memberId, int score, CmsSubscriber<String> subscriber) {
        return request("account/score", String.class, subscriber, "accountid", accountId, "memberid", memberId, "score", score);
    }

    public <T> OpenCmsClient subscribePOA(String memberId, String accountId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("account/subscribe", clazz, subscriber, "memberid", memberId, "accountid", accountId);
    }

    public <T> OpenCmsClient unSubscribePOA(String memberId, String accountId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("account/unsubscribe", clazz, subscriber, "memberid", memberId, "accountid", accountId);
    }

    public OpenCmsClient submitPOASuggestion(String accountId, String memberId, String content, CmsSubscriber<String> subscriber) {
        return request("account/suggest", String.class, subscriber, "accountid", accountId, "memberid", memberId, "content", content);
    }

    /** Sends the request on Rx's io thread and delivers on the main thread; params are name/value pairs, null values left out. */
    private <T> OpenCmsClient request(final String path, final Class<T> clazz, CmsSubscriber<T> subscriber, final Object... params) {
        // fromCallable runs fetch when subscribe is called at the end of this chain, so the
        // request starts as soon as this method returns, and anything fetch throws goes to
        // onError.
        return new OpenCmsClient(Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                return fetch(path, clazz, params);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber));
    }

    private <T> T fetch(String path, Class<T> clazz, Object[] params) throws IOException {
        StringBuilder form = new StringBuilder();
        // Parameters are read as pairs, a name at i and its value at i + 1, so every call passes
        // an even count.
        for (int i = 0; i < params.length; i += 2) {
            if (params[i + 1] != null) {
                // The separator is only added once the form has content, so a skipped first pair
                // leaves no leading &; ("contentid", "12", "memberid", null) gives contentid=12,
                // and the keyword "a b" is encoded as a+b.
                form.append(form.length() > 0 ? "&" : "").append(params[i]).append('=')
                        .append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
            }
        }
        // The path is appended to the base URL, which comes from the cms.base.url system property
        // or a built-in local default when the property is unset.
        HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("cms.base.url", "http://127.0.0.1:8765/") + path).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // setDoOutput with a written body makes HttpURLConnection send a POST.
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            Reader in = new InputStreamReader(conn.getInputStream(), "UTF-8");
            JsonObject answer = gson.fromJson(in, JsonObject.class);
            in.close();
            // A JSON null message becomes "", so a failure still has a message string.
            String message = answer.get("message").isJsonNull() ? "" : answer.get("message").getAsString();
            // A false state is thrown as an IOException carrying the server's message, and the
            // subscriber receives that message in onFailure.
            if (!answer.get("state").getAsBoolean()) {
                throw new IOException(message);
            }
            JsonElement data = answer.get("data");
            if (clazz == String.class) {
                // String results take data as text: a JSON null or missing data gives the message,
                // a primitive gives its value, and an object or array gives its JSON text;
                // {"state":true,"message":"ok","data":null} yields "ok".
                return clazz.cast(data == null || data.isJsonNull() ? message : data.isJsonPrimitive() ? data.getAsString() : data.toString());
            }
            // For other classes Gson maps data straight to clazz.
            return gson.fromJson(data, clazz);
        } finally {
            // Runs after success and after every throw, so the connection is released either way.
            conn.disconnect();
        }
    }
}
