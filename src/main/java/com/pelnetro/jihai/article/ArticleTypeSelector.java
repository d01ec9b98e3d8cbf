/*
 * Fetches the post categories from the server once, caches them, and offers the first one or two
 * of them as buttons in a modal dialog. Callers start with showArticleTypes, and the list comes
 * back through the listener's onTypesLoaded. It comes at once from the cache, or after a network
 * request. showTypeDialog reports a button press through onTypeChosen or onDialogClosed, and
 * onTypeSelected turns a chosen type into a match-list screen. The cached list, the reused dialog
 * and the nullable listener are state shared by these methods.
 */
package com.pelnetro.jihai.article;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.match.MatchSelectListActivity;
import com.pelnetro.jihai.dialog.CustomContentDialog;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.ArticleTypeEntity;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;

import okhttp3.Call;
import okhttp3.Request;

import java.util.HashMap;
import java.util.List;

/**
 * 帖子类型选择器
 */
public class ArticleTypeSelector {

    /**
     * Tag passed to every HttpRequest built by this selector.
     */
    private String requestTag;
    private Activity activity;
    private CustomContentDialog typeDialog;
    /**
     * Null until a response with errno 0 arrives, then holds whatever the server's data field
     * held, which may itself be null or empty.
     */
    private List<ArticleTypeEntity.ArticleTypeItem> articleTypes;

    /**
     * May be cleared by releaseListener while a request is still pending, so every callback checks
     * it for null before use.
     */
    private ArticleTypeListener listener;

    /**
     * 构造函数
     */
    public ArticleTypeSelector(Activity activity, String requestTag) {
        this.activity = activity;
        this.requestTag = requestTag;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setListener(ArticleTypeListener listener) {
        this.listener = listener;
    }

    /**
     * A cache hit calls onTypesLoaded synchronously; a miss answers later from the network
     * callback, and an empty cached list is fetched again on every call.
     */
    public void showArticleTypes() {
        if (articleTypes == null || articleTypes.isEmpty()) {
            requestArticleTypes();
        } else {
            if (listener != null) {
                listener.onTypesLoaded(articleTypes);
            }
        }
    }

    /**
     * After this, pending network callbacks and dialog buttons still run but notify nobody.
     */
    public void releaseListener() {
        if (listener != null) {
            listener = null;
        }
    }

    /**
     * 展示 帖子类型选择的的Dialog
     */
    public void showTypeDialog(List<ArticleTypeEntity.ArticleTypeItem> types) {
        // A finishing or missing activity cannot host a dialog, so nothing is shown.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (types == null || types.isEmpty()) {
            CommonUtils.showToastFromRes(R.string.article_publish_unable_hint);
            return;
        }
        ArticleTypeEntity.ArticleTypeItem firstType = null;
        ArticleTypeEntity.ArticleTypeItem secondType = null;
        // Only the first two entries are used: a list of five types still shows just two buttons.
        if (types.size() >= 1) {
            firstType = types.get(0);
            if (types.size() > 1) {
                secondType = types.get(1);
            }
        }
        // The list is non-empty here, so this only triggers when entry 0 is null and there is no
        // second entry; if only entry 0 is null, just the second button appears.
        if (firstType == null && secondType == null) {
            CommonUtils.showToastFromRes(R.string.article_publish_unable_hint);
            return;
        }
        // The dialog is created once and reused across calls.
        if (typeDialog == null) {
            typeDialog = CustomContentDialog.newInstance(getActivity());
        }
        // Returning while it is showing keeps a second content view from being added to the open
        // dialog.
        if (typeDialog.isShowing()) {
            return;
        }
        View typeView = CommonUtils.inflateLayout(R.layout.view_article_type_select_layout, (ViewGroup) null);
        final Button firstTypeBtn = (Button) typeView.findViewById(R.id.btn_first);
        final Button secondTypeBtn = (Button) typeView.findViewById(R.id.btn_second);
        TextView closeBtn = (TextView) typeView.findViewById(R.id.tv_close);
        if (firstType != null) {
            firstTypeBtn.setVisibility(View.VISIBLE);
            firstTypeBtn.setText(firstType.getApp_name());
        } else {
            firstTypeBtn.setVisibility(View.GONE);
        }
        if (secondType != null) {
            secondTypeBtn.setVisibility(View.VISIBLE);
            secondTypeBtn.setText(secondType.getApp_name());
        } else {
            secondTypeBtn.setVisibility(View.GONE);
        }
        // Final copies let the click listeners capture the chosen items.
        final ArticleTypeEntity.ArticleTypeItem first = firstType;
        firstTypeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTypeChosen(first);
                }
                // The dialog is dismissed even when no listener is attached.
                typeDialog.dismiss();
            }
        });
        final ArticleTypeEntity.ArticleTypeItem second = secondType;
        secondTypeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTypeChosen(second);
                }
                typeDialog.dismiss();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDialogClosed();
                }
                typeDialog.dismiss();
            }
        });
        // Touching outside cannot dismiss it, so the user must pick a type or press close, and
        // only close sends onDialogClosed.
        typeDialog.setCanceledOnTouchOutside(false);
        typeDialog.addContent(typeView).show();
    }

    /**
     * 处理帖子类型选择事件
     */
    public void onTypeSelected(ArticleTypeEntity.ArticleTypeItem type) {
        if (type == null) {
            return;
        }
        // View type 2 opens the match list with false and 9 with true, both passing the type id
        // and view type; any other value shows an error toast.
        switch (type.getView_type()) {
            case 2:
                MatchSelectListActivity.start(getActivity(), false, type.getId(), type.getView_type());
                break;
            case 9:
                MatchSelectListActivity.start(getActivity(), true, type.getId(), type.getView_type());
                break;
            default:
                CommonUtils.showToastFromRes(R.string.publish_article_type_error_hint);
        }
    }

    /**
     * 从服务器端获取发帖子时需要的板块类型
     */
    private void requestArticleTypes() {
        // Shared public parameters are extended with scene=app for this endpoint.
        HashMap<String, String> args = BaseEntity.createPublicParams();
        args.put("scene", "app");
        String url = ApiUrls.join(new String[]{ApiUrls.newsApiHost, "/hao/news/plate"});
        ArticleTypeEntity articleTypeEntity = new ArticleTypeEntity();
        HttpRequest request = new HttpRequest(url, requestTag, args, articleTypeEntity, 0);
        request.build().enqueue(new ResponseCallback2() {
            @Override
            public void onSuccess(IEntity result, int requestCode) {
                ArticleTypeEntity resultEntity = (ArticleTypeEntity) result;
                // A null result is dropped without a message, though onFinish still notifies the
                // listener.
                if (resultEntity != null) {
                    int resultCode = resultEntity.getErrno();
                    if (resultCode == 0) {
                        articleTypes = resultEntity.getData();
                        if (listener != null) {
                            listener.onTypesLoaded(articleTypes);
                        }
                    } else {
                        // A non-zero errno leaves the cache untouched and toasts the server
                        // message, with request_error also passed.
                        CommonUtils.showToast(resultEntity.getErrmsg(), R.string.request_error);
                    }
                }
            }

            @Override
            public void onResponseError(Request response, int requestCode) {
                if (listener != null) {
                    listener.onRequestFailed();
                }
            }

            @Override
            public void onFailure(Call call, Exception exception, int requestCode) {
                CommonUtils.showToastFromRes(R.string.request_error);
            }

            @Override
            public void onFinish(int requestCode) {
                if (listener != null) {
                    listener.onRequestFinished();
                }
            }
        });
    }

    /**
     * 发帖子选择类型监听接口
     */
    public interface ArticleTypeListener {
        void onRequestFailed();

        void onRequestFinished();

        void onTypesLoaded(List<ArticleTypeEntity.ArticleTypeItem> types);

        void onTypeChosen(ArticleTypeEntity.ArticleTypeItem type);

        void onDialogClosed();
    }

}
