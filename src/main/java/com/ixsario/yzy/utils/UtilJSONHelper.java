/*
 * Turns JSON text from the server into entity objects and back, using a shared Gson instance for
 * generic mapping and hand-written org.json walks for three detail entities. The generic helpers
 * print parse errors and return null or an empty string instead of throwing, and isSuccess reduces
 * a reply to its IsSucceed flag. Each detail parser reads the top-level fields, then an "answer"
 * array whose items each hold a "response" array, and builds nested AnswerEntity and
 * ResponseEntity lists from them. The detail parsers catch every exception and always return an
 * entity, which is only partly filled when a required key is missing.
 */
package com.ixsario.yzy.utils;

import com.ixsario.yzy.entity.AnswerEntity;
import com.ixsario.yzy.entity.NewsEntity;
import com.ixsario.yzy.entity.QingJiaoQuEntity;
import com.ixsario.yzy.entity.ResponseEntity;
import com.ixsario.yzy.entity.ZiYuanHuiEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UtilJSONHelper {

    /**
     * Gson instances are thread-safe once built, so one static instance serves all the static
     * helpers.
     */
    private static final Gson gson = new Gson();

    public static boolean isSuccess(String result) {
        // Returns the boolean at IsSucceed. A missing key, a non-boolean value, malformed text or
        // any other Throwable gives false, so {} and {"IsSucceed":1} both give false, while
        // {"IsSucceed":true} gives true.
        boolean isRult = false;
        try {
            JSONObject mJson = new JSONObject(result);
            isRult = mJson.getBoolean("IsSucceed");
        } catch (JSONException e2) {
            e2.printStackTrace();
            isRult = false;
        } catch (Throwable e) {
        }
        return isRult;
    }


    /**
     * 从Json串中解析单个实体对象
     */
    @SuppressWarnings("unchecked")
    public static <T> T getSingleBean(String jsonStr, String returnKey, Class<T> cls) throws Exception {
        // Reads the value at returnKey as text and lets Gson map it to cls. optString turns a
        // nested object back into JSON text, so {"data":{"id":1}} with key data is parsed from
        // {"id":1}. Any failure prints the trace and returns null, though callers must still
        // handle the declared Exception.
        T t = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            t = gson.fromJson(jsonObject.optString(returnKey), cls);
        } catch (Exception e) {
            e.printStackTrace();
            t = null;
        }
        return t;
    }

    public static <T> T getSingleBean(String jsonStr, Class<T> cls) {
        // Unlike the keyed overload, this one catches nothing, so Gson's exceptions for malformed
        // text reach the caller.
        return gson.fromJson(jsonStr, cls);
    }

    /**
     * 从Json串中解析出字符串
     */
    public static String getString(String jsonStr, String key) throws Exception {
        // Returns the value at key as text, or an empty string when the key is missing or jsonStr
        // cannot be parsed. A number is returned as its text, so {"n":5} with key n gives "5".
        String t = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String jsonN = jsonObject.optString(key);
            if (jsonN != null) {
                t = new String(jsonN.getBytes(), "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            t = "";
        }
        return t;
    }

    /**
     * 从Json串中解析出list对象
     */
    public static <T> List<T> getList(String jsonStr, String returnKey, Class<T> cls, TypeToken<?> typeToken) throws Exception {
        List<T> t = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Gson builds the list from typeToken's type, for example new
            // TypeToken<List<NewsEntity>>(){} for a list of NewsEntity. The value at returnKey
            // must therefore be a JSON array, and any parse failure returns null.
            t = gson.fromJson(jsonObject.optString(returnKey), typeToken.getType());
        } catch (Exception e) {
            e.printStackTrace();
            t = null;
        }
        return t;
    }

    public static <T> List<T> getList(String jsonStr, TypeToken<?> typeToken) throws Exception {
        List<T> t = null;
        try {
            // Parses the whole string as the type held by typeToken, and malformed text yields
            // null instead of an exception.
            t = gson.fromJson(jsonStr, typeToken.getType());
        } catch (Exception e) {
            e.printStackTrace();
            t = null;
        }
        return t;
    }

    /**
     * 将实体对象转换为json串
     */
    public static String toJson(Object obj) {
        // A null object gives null rather than Gson's text "null".
        return obj == null ? null : gson.toJson(obj);
    }

    /**
     * 解析轻蕉趣
     */
    public static QingJiaoQuEntity getQingJiaoQuEntity(String string) {
        // The entity is created before parsing, so a non-null object comes back even when the text
        // is malformed.
        QingJiaoQuEntity qingJiaoQuEntity = new QingJiaoQuEntity();
        try {
            JSONObject object1 = new JSONObject(string);
            // Keys read with getString or getInt are required: a missing one throws, and the
            // entity is returned with only the fields set before that point. For example, without
            // likeNum it keeps content, userPin, title, articleId and any nickName, but nothing
            // after them.
            qingJiaoQuEntity.content = object1.getString("content");
            qingJiaoQuEntity.userPin = object1.getString("userPin");
            qingJiaoQuEntity.title = object1.getString("title");
            qingJiaoQuEntity.articleId = object1.getString("articleId");
            if (object1.has("nickName")) {
                qingJiaoQuEntity.nickName = object1.getString("nickName");
            }
            qingJiaoQuEntity.likeNum = object1.getInt("likeNum");
            // answerNum is stored as text here, and getString also accepts a numeric value by
            // returning its text form.
            qingJiaoQuEntity.answerNum = object1.getString("answerNum");
            qingJiaoQuEntity.createTime = object1.getString("createTime");
            if (object1.has("head")) {
                qingJiaoQuEntity.head = object1.getString("head");
            }
            if (object1.has("teacherStatus")) {
                qingJiaoQuEntity.teacherStatus = object1.getString("teacherStatus");
            }
            // The answer array is required even when it is empty. Each item must carry answerId,
            // userPin, head, content, time and a response array, or the whole list is dropped,
            // because answerEntities is only assigned after the loop finishes.
            JSONArray array1 = object1.getJSONArray("answer");
            List<AnswerEntity> answerEntities = new ArrayList<AnswerEntity>();
            // An empty answer array gives an empty list, not null.
            for (int i = 0; i < array1.length(); i++) {
                AnswerEntity answerEntity = new AnswerEntity();
                answerEntity.answerId = array1.getJSONObject(i)
                        .getString("answerId");
                answerEntity.userPin = array1.getJSONObject(i).getString(
                        "userPin");

                if (array1.getJSONObject(i).has("nickName")) {
                    answerEntity.nickName = array1.getJSONObject(i).getString(
                            "nickName");
                }
                if (array1.getJSONObject(i).has("teacherStatus")) {
                    answerEntity.teacherStatus = array1.getJSONObject(i)
                            .getString("teacherStatus");
                }

                answerEntity.head = array1.getJSONObject(i).getString("head");
                answerEntity.content = array1.getJSONObject(i).getString(
                        "content");
                answerEntity.time = array1.getJSONObject(i).getString("time");

                JSONArray array2 = array1.getJSONObject(i).getJSONArray(
                        "response");
                List<ResponseEntity> respList = new ArrayList<ResponseEntity>();
                // Each response needs content and userPin, while nickName and teacherStatus are
                // copied only when present.
                for (int j = 0; j < array2.length(); j++) {
                    ResponseEntity responseEntity = new ResponseEntity();
                    responseEntity.content = array2.getJSONObject(j).getString(
                            "content");
                    responseEntity.userPin = array2.getJSONObject(j).getString(
                            "userPin");

                    if (array2.getJSONObject(j).has("nickName")) {
                        responseEntity.nickName = array2.getJSONObject(j)
                                .getString("nickName");
                    }
                    if (array2.getJSONObject(j).has("teacherStatus")) {
                        responseEntity.teacherStatus = array2.getJSONObject(j)
                                .getString("teacherStatus");
                    }
                    respList.add(responseEntity);
                }
                answerEntity.responseEntities = respList;
                answerEntities.add(answerEntity);
            }
            qingJiaoQuEntity.answerEntities = answerEntities;
            // Reaching this return means every required key was found, and the return after the
            // catch covers the failure path.
            return qingJiaoQuEntity;
        } catch (Exception e) {
        }
        return qingJiaoQuEntity;
    }

    /**
     * 解析资源汇
     */
    public static ZiYuanHuiEntity getZiYuanHuiEntity(String string) {
        // Follows the same pattern as getQingJiaoQuEntity, but source, head, subject, score, type
        // and a numeric answerNum are required here. Up to three images, the wish fields, nickName
        // and teacherStatus are optional.
        ZiYuanHuiEntity ziYuanHuiEntity = new ZiYuanHuiEntity();
        try {
            JSONObject object1 = new JSONObject(string);
            ziYuanHuiEntity.content = object1.getString("content");
            ziYuanHuiEntity.userPin = object1.getString("userPin");
            ziYuanHuiEntity.title = object1.getString("title");
            ziYuanHuiEntity.articleId = object1.getString("articleId");
            ziYuanHuiEntity.createTime = object1.getString("createTime");
            ziYuanHuiEntity.source = object1.getString("source");
            ziYuanHuiEntity.likeNum = object1.getInt("likeNum");
            ziYuanHuiEntity.answerNum = object1.getInt("answerNum");
            ziYuanHuiEntity.subject = object1.getInt("subject");
            ziYuanHuiEntity.score = object1.getInt("score");
            ziYuanHuiEntity.type = object1.getInt("type");
            ziYuanHuiEntity.head = object1.getString("head");
            if (object1.has("img1")) {
                ziYuanHuiEntity.img1 = object1.getString("img1");
            }
            if (object1.has("img2")) {
                ziYuanHuiEntity.img2 = object1.getString("img2");
            }
            if (object1.has("img3")) {
                ziYuanHuiEntity.img3 = object1.getString("img3");
            }
            if (object1.has("wishId")) {
                ziYuanHuiEntity.wishId = object1.getString("wishId");
            }
            if (object1.has("wishType")) {
                ziYuanHuiEntity.wishType = object1.getString("wishType");
            }
            if (object1.has("nickName")) {
                ziYuanHuiEntity.nickName = object1.getString("nickName");
            }
            if (object1.has("teacherStatus")) {
                ziYuanHuiEntity.teacherStatus = object1
                        .getString("teacherStatus");
            }
            // Unlike the QingJiaoQu parser, head is optional in each answer here, and userLevel is
            // copied when it is present.
            JSONArray array1 = object1.getJSONArray("answer");
            List<AnswerEntity> answerEntities = new ArrayList<AnswerEntity>();
            for (int i = 0; i < array1.length(); i++) {
                AnswerEntity answerEntity = new AnswerEntity();
                answerEntity.answerId = array1.getJSONObject(i)
                        .getString("answerId");
                answerEntity.userPin = array1.getJSONObject(i).getString(
                        "userPin");
                if (array1.getJSONObject(i).has("head")) {
                    answerEntity.head = array1.getJSONObject(i).getString(
                            "head");
                }
                if (array1.getJSONObject(i).has("userLevel")) {
                    answerEntity.userLevel = array1.getJSONObject(i).getString(
                            "userLevel");
                }
                if (array1.getJSONObject(i).has("teacherStatus")) {
                    answerEntity.teacherStatus = array1.getJSONObject(i)
                            .getString("teacherStatus");
                }
                answerEntity.content = array1.getJSONObject(i).getString(
                        "content");
                answerEntity.time = array1.getJSONObject(i).getString("time");
                if (array1.getJSONObject(i).has("nickName")) {
                    answerEntity.nickName = array1.getJSONObject(i).getString(
                            "nickName");
                }

                JSONArray array2 = array1.getJSONObject(i).getJSONArray(
                        "response");
                List<ResponseEntity> respList = new ArrayList<ResponseEntity>();
                for (int j = 0; j < array2.length(); j++) {
                    ResponseEntity responseEntity = new ResponseEntity();
                    responseEntity.content = array2.getJSONObject(j).getString(
                            "content");
                    responseEntity.userPin = array2.getJSONObject(j).getString(
                            "userPin");

                    if (array2.getJSONObject(j).has("nickName")) {
                        responseEntity.nickName = array2.getJSONObject(j)
                                .getString("nickName");
                    }
                    if (array2.getJSONObject(j).has("teacherStatus")) {
                        responseEntity.teacherStatus = array2.getJSONObject(j)
                                .getString("teacherStatus");
                    }
                    respList.add(responseEntity);
                }
                answerEntity.responseEntities = respList;
                answerEntities.add(answerEntity);
            }
            // If anything in the answer loop fails, answerEntities is not assigned by this method,
            // so callers see the top-level fields without answers.
            ziYuanHuiEntity.answerEntities = answerEntities;
            return ziYuanHuiEntity;
        } catch (Exception e) {
        }
        return ziYuanHuiEntity;
    }

    /**
     * 解析新闻
     */
    public static NewsEntity getNewsEntity(String strResult) {
        // The same approach is used for news: newsId, likeNum and answerNum are required ints,
        // while author and img are copied only when present.
        NewsEntity newsEntity = new NewsEntity();
        try {
            JSONObject object1 = new JSONObject(strResult);
            newsEntity.content = object1.getString("content");
            newsEntity.title = object1.getString("title");
            newsEntity.newsId = object1.getInt("newsId");
            newsEntity.likeNum = object1.getInt("likeNum");
            newsEntity.answerNum = object1.getInt("answerNum");
            newsEntity.createTime = object1.getString("createTime");
            if (object1.has("author")) {
                newsEntity.author = object1.getString("author");
            }
            if (object1.has("img")) {
                newsEntity.img = object1.getString("img");
            }
            JSONArray array1 = object1.getJSONArray("answer");
            // Answers here may omit head and userLevel but must carry answerId, userPin, content,
            // time and a response array.
            List<AnswerEntity> answerEntities = new ArrayList<AnswerEntity>();
            for (int i = 0; i < array1.length(); i++) {
                AnswerEntity answerEntity = new AnswerEntity();
                answerEntity.answerId = array1.getJSONObject(i)
                        .getString("answerId");
                answerEntity.userPin = array1.getJSONObject(i).getString(
                        "userPin");
                if (array1.getJSONObject(i).has("head")) {
                    answerEntity.head = array1.getJSONObject(i).getString(
                            "head");
                }
                if (array1.getJSONObject(i).has("userLevel")) {
                    answerEntity.userLevel = array1.getJSONObject(i).getString(
                            "userLevel");
                }
                answerEntity.content = array1.getJSONObject(i).getString(
                        "content");
                answerEntity.time = array1.getJSONObject(i).getString("time");
                if (array1.getJSONObject(i).has("nickName")) {
                    answerEntity.nickName = array1.getJSONObject(i).getString(
                            "nickName");
                }

                JSONArray array2 = array1.getJSONObject(i).getJSONArray(
                        "response");
                List<ResponseEntity> respList = new ArrayList<ResponseEntity>();
                // News responses keep only content, userPin and an optional nickName, and
                // teacherStatus is not read.
                for (int j = 0; j < array2.length(); j++) {
                    ResponseEntity responseEntity = new ResponseEntity();
                    responseEntity.content = array2.getJSONObject(j).getString(
                            "content");
                    responseEntity.userPin = array2.getJSONObject(j).getString(
                            "userPin");

                    if (array2.getJSONObject(j).has("nickName")) {
                        responseEntity.nickName = array2.getJSONObject(j)
                                .getString("nickName");
                    }
                    respList.add(responseEntity);
                }
                answerEntity.responseEntities = respList;
                answerEntities.add(answerEntity);
            }
            // Only a fully parsed answer array is attached, and a failure inside it leaves the
            // answers unset on the returned entity.
            newsEntity.answerEntities = answerEntities;
            return newsEntity;
        } catch (Exception e) {
        }
        return newsEntity;
    }
}
