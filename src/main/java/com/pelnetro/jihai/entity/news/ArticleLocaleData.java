/*
 * Plain holder for an article draft's title, body and paid content; every field starts null and no
 * setter checks its input.
 */
package com.pelnetro.jihai.entity.news;

/**
 * 文章草稿（本地保存的标题、正文和付费内容）
 */
public class ArticleLocaleData {

    private String title;
    private String content;
    /**
     * Kept separate from content; nothing here joins or checks the two.
     */
    private String payContent;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPayContent() {
        return payContent;
    }

    public void setPayContent(String payContent) {
        this.payContent = payContent;
    }
}
