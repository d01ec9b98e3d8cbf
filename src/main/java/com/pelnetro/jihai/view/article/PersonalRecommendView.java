/*
 * Composite header for one author's recommendation data. initViews builds a summary header, the
 * good match view and a title view inside its content view, and onPostBind fetches the author data
 * for uid and the current category. A successful non-null result goes to setData, and bindData
 * shows both data children and hands each the same object. When a finished request has left
 * dataEmpty set, both are hidden.
 */
package com.pelnetro.jihai.view.article;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.PersonalRecommendHeaderEntity;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;

import java.util.HashMap;

public class PersonalRecommendView extends BaseHeaderView<PersonalRecommendHeaderEntity.PersonalRecommendHeaderData> {
    private PersonalRecommendHeaderView headerView;
    private PersonalGoodMatchView goodMatchView;

    private String uid;
    /**
     * 10, 1 or 2 as set by selectCategory; stays 0 until a known category is selected.
     */
    private int typeCode;
    //当前请求得到的数据是否为空
    private boolean dataEmpty = true;

    public PersonalRecommendView(Activity activity, ViewGroup parentView, String uid) {
        super(activity, parentView);
        this.uid = uid;
    }

    /**
     * Other strings leave typeCode unchanged but are still forwarded to the header view; call this
     * before onPostBind so the request carries the right type.
     */
    public void selectCategory(String category){
        if("all".equals(category)){
            typeCode = 10;
        } else if("zq".equals(category)){
            typeCode = 1;
        } else if("lq".equals(category)){
            typeCode = 2;
        }

        if(headerView != null) {
            headerView.setSportType(category);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_default_header_layout;
    }

    @Override
    protected void initViews(View contentView) {
        Activity activity = getActivity();
        // The three children are constructed with the content view as their parent; the title view
        // is not kept, as nothing here binds, shows or hides it.
        ViewGroup parentView = (ViewGroup)contentView;
        //头部信息
        headerView = new PersonalRecommendHeaderView(activity, parentView);
        //优势推荐
        goodMatchView = new PersonalGoodMatchView(activity, parentView);
        //最后一个标题头部
        new PersonalRecommendTitleView(activity, parentView);
    }

    @Override
    protected void bindData(PersonalRecommendHeaderEntity.PersonalRecommendHeaderData data) {
        // Showing first undoes any earlier hideViews from a request that came back empty.
        showViews();

        if(headerView != null) {
            headerView.setData(data);
        }
        if(goodMatchView != null) {
            goodMatchView.setData(data);
        }
    }

    @Override
    public void onPostBind() {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("uid", uid);
        // For example, after selectCategory("zq") the request sends type "1".
        params.put("type", "" + typeCode);

        final String url = ApiUrls.join(ApiUrls.newsApiHost, "/common/home/author-data-info");
        final PersonalRecommendHeaderEntity dataEntity = new PersonalRecommendHeaderEntity();
        final HttpRequest request = new HttpRequest(url, className, params, dataEntity, 0);
        request.build().execute(new ResponseCallback2() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int serverRnd) {
            }

            @Override
            public void onResponse(IEntity entity, int serverRnd) {
                PersonalRecommendHeaderEntity tmp = (PersonalRecommendHeaderEntity)entity;
                // Errors and a non-zero errno return before dataEmpty changes, so it keeps its
                // value from the last request, which is true before any success.
                if (tmp == null || tmp.getErrno() != 0) {
                    return;
                }

                PersonalRecommendHeaderEntity.PersonalRecommendHeaderData data = tmp.getData();
                if (data != null) {
                    setData(data);
                }
                dataEmpty = data == null ? true : false;
            }

            @Override
            public void onFinish(int stateCode) {
                //请求完成，并且没有数据时，隐藏此布局
                if (dataEmpty) {
                    hideViews();
                }
            }
        });
    }

    private void hideViews() {
        if (headerView != null) {
            headerView.setContentVisibility(View.GONE);
        }
        if (goodMatchView != null){
            goodMatchView.setContentVisibility(View.GONE);
        }
    }

    private void showViews() {
        if (headerView != null) {
            headerView.setContentVisibility(View.VISIBLE);
        }
        if (goodMatchView != null){
            goodMatchView.setContentVisibility(View.VISIBLE);
        }
    }
}
