/*
 * Handles a reply request and its JSON response. getParamMap builds the request parameters on top
 * of BaseEntity.createPublicParams, and parse decodes the response while keeping the raw text for
 * getJsonStr.
 */
package com.pelnetro.jihai.entity.json;

import android.text.TextUtils;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.HashMap;

/**
 * @desc 跟帖返回的实体
 */
public class CommentsEntity extends BaseEntity {
    private String jsonStr;

    @Override
    public IEntity parse(String jsonStr) {
        CommentsEntity response = GsonProvider.getGson().fromJson(jsonStr, CommentsEntity.class);
        // Stores the raw input on the new object, not on the receiver, so getJsonStr works only on
        // the instance that parse returns.
        response.jsonStr = jsonStr;
        return response;
    }

    /**
     * 获得有参的参数
     * @param board
     * @param topic
     * @param content
     * @param replyId
     * @param topicUid
     * @return
     */
    public HashMap getParamMap(String board, String topic, String content, String replyId, String topicUid) {
        // Passes null for title and type, so the title key is left out and type falls back to 2.
        return getParamMap(board, topic, null, content, null, replyId, topicUid);
    }

    /**
     * 所有其他参数
     * @param board
     * @param topic
     * @param title
     * @param content
     * @param type
     * @param replyId
     * @param topicUid
     * @return
     */
    public HashMap getParamMap(String board, String topic, String title, String content, String type, String replyId, String topicUid) {
        HashMap<String, String> paramMap = BaseEntity.createPublicParams();
        // board, topic, topic_uid and content are put even when null, since HashMap accepts null
        // values.
        paramMap.put("board", board); //圈标识
        paramMap.put("topic", topic);
        paramMap.put("topic_uid", topicUid); //圈帖子主人ID
        if(!TextUtils.isEmpty(title)) {
            paramMap.put("title", title);
        }
        paramMap.put("content", content);
        // An empty or null type becomes "2", so type "" sends 2 while "5" sends 5.
        if(TextUtils.isEmpty(type)) {
            paramMap.put("type", "2"); //type 默认为 2
        }else{
            paramMap.put("type", type);
        }
        if(!TextUtils.isEmpty(replyId)) {
            paramMap.put("replyid", replyId); //回复人，主帖时为空
        }
        paramMap.put("src", getRequestSrc());
        return paramMap;
    }

    public String getJsonStr() {
        return jsonStr;
    }
}
