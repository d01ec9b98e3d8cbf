/*
 * Takes a comment or reply on a post and sends it to the comment service. The launcher passes
 * board, topic, reply target and post owner as intent extras; initParams copies them into fields
 * before restoreState builds the input. The send button stays disabled while the box is empty.
 * When errno is zero, the activity finishes with RESULT_OK and returns the server's JSON string
 * under "comment_result" if there is one. Otherwise it stays open and shows the server message or
 * a generic failure toast.
 */
package com.pelnetro.jihai.activity.find;

import okhttp3.Call;
import okhttp3.Request;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.json.CommentsEntity;
import com.pelnetro.jihai.net.ApiUrls;
import com.pelnetro.jihai.net.callback.ResponseCallback2;
import com.pelnetro.jihai.net.request.HttpRequest;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.view.ClearableEditText;

import java.util.HashMap;

public class NewsCommentActivity extends BaseFragmentActivity {

	private EditText commentInput;
	private Button sendButton;

	/**
	 * Post context read once from the intent. Any of these may be null if the caller passed null.
	 */
	private String board;
	private String topic;
	private String replyId;
	private String replyName;
	private String topicUid;

	@Override
	protected void initParams() {
		Intent intent = getIntent();
		board = intent.getStringExtra("board");
		topic = intent.getStringExtra("topic");
		replyId = intent.getStringExtra("reply_id");
		replyName = intent.getStringExtra("reply_name");
        // Read under the key "mTopicUid", which both start methods also write, so the keys must
        // stay in step.
        topicUid = intent.getStringExtra("mTopicUid");
	}

	  
	@Override
	protected void restoreState(Bundle savedInstanceState) {
		setContentView(R.layout.news_comments);
		
		// Cast to ClearableEditText, so the news_comments layout must declare that view type for
		// this id.
		commentInput = (ClearableEditText) findViewById(R.id.comment);
		commentInput.addTextChangedListener(new CommentTextWatcher());

		// A non-empty reply name turns the hint into a reply prompt; otherwise the layout's own
		// hint stays.
		if (!TextUtils.isEmpty(replyName)) {
			commentInput.setHint("回复" + replyName);
		}

		sendButton = (Button) findViewById(R.id.send);
		sendButton.setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;

		case R.id.send:
			// The text is trimmed before the check. Text made only of spaces passes the watcher's
			// enable test but is rejected here with a toast.
			String comment = commentInput.getText().toString().trim();
			if (TextUtils.isEmpty(comment)) {
				CommonUtils.showToast("评论内容不能为空");
				return;
			}

			// Passes the board field; submitComment's parameter of the same name shadows it.
			submitComment(board, comment);

			break;

		default:
			break;
		}
	}

	@Override
	protected void loadData() {
	}

	/**
	 * Does nothing when board, topic or comment is empty, so no loading indicator or toast appears
	 * in that case.
	 */
	private void submitComment(String board, String comment) {
		if (TextUtils.isEmpty(board) || TextUtils.isEmpty(topic)
				|| TextUtils.isEmpty(comment)) {
			return;
		}

		CommentsEntity entity = new CommentsEntity();
		HashMap<String, String> params = entity.getParamMap(board, topic,
				comment, replyId,topicUid);
		// Builds the endpoint by joining the comment host with the fixed add path.
		String url = ApiUrls.join(new String[] { ApiUrls.commentHost,
				"/comments/add" });

        // The callback casts its result to CommentsEntity, which matches the entity type passed
        // here.
        new HttpRequest(url, tag, params, entity, 0)
                .build().execute(new ResponseCallback2() {

                    @Override
                    public void onBefore(Request request, int bizTag) {
                        // onBefore shows the loading indicator and onAfter hides it again.
                        showLoading();
                    }

                    @Override
                    public void onResponse(IEntity result, int bizTag) {
                        CommentsEntity cEntity = (CommentsEntity) result;
                        String errmsg = cEntity.getErrmsg();
                        // Errno 0 means success. A server message, if any, replaces the default
                        // success toast.
                        if (cEntity.getErrno() == 0) {
                            if (!TextUtils.isEmpty(errmsg)) {
                                CommonUtils.showToast(errmsg);
                            } else {
                                CommonUtils.showToast("评论成功");
                            }

                            // With no JSON string, the caller gets RESULT_OK without data.
                            // Otherwise the raw string is returned for the caller to parse.
                            if (TextUtils.isEmpty(cEntity.getJsonStr())) {
                                setResult(Activity.RESULT_OK);
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("comment_result",
                                        cEntity.getJsonStr());
                                setResult(Activity.RESULT_OK, intent);
                            }
                            // The activity finishes only on success, so after a failure the typed
                            // text stays in place for another try.
                            finish();
                        } else {
                            if (!TextUtils.isEmpty(errmsg)) {
                                CommonUtils.showToast(errmsg);
                            } else {
                                CommonUtils.showToast("评论失败");
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e,
                                            int bizTag) {
                        // Request errors show the generic failure toast and leave the screen open.
                        CommonUtils.showToast("评论失败");
                    }

                    @Override
                    public void onAfter(int bizTag) {
                        dismissLoading();
                    }
                });
	}

	private class CommentTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Uses the untrimmed length, so a single space is enough to enable sending.
			if (commentInput.getText().toString().length() < 1) {
				sendButton.setEnabled(false);
			} else {
				sendButton.setEnabled(true);
			}
		}

	}

	/**
	 * 启动新闻评论
	 * 
	 * @param board
	 *            写评论用的 board
	 * @param topic
	 *            写评论用的帖子 topic
	 * @param replyId
	 *            回复的评论 id
	 * @param replyName
	 *            回复的用户名称，非空时作为输入框提示
	 * @param topicUid
	 *            帖子的 uid
	 * @param requestCode
	 *            参见startActivityForResult
	 */
	public static void start(Activity activity, String board, String topic,
			String replyId, String replyName, String topicUid, int requestCode) {
		if (null == activity) {
			return;
		}
		// Both start overloads put the same five extras and flags, and these keys must match the
		// ones read in initParams.
		Intent activityIntent = new Intent(activity, NewsCommentActivity.class);
		activityIntent.putExtra("board", board);
		activityIntent.putExtra("topic", topic);
        activityIntent.putExtra("mTopicUid", topicUid);
		activityIntent.putExtra("reply_id", replyId);
		activityIntent.putExtra("reply_name", replyName);
		// CLEAR_TOP plus SINGLE_TOP reuses an instance already in the task instead of opening a
		// second composer.
		activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivityForResult(activityIntent, requestCode);
	}

	/**
	 * 启动新闻评论
	 * 
	 * @param fragment
	 *            从fragment进入
	 * @param board
	 *            写评论用的 board
	 * @param topic
	 *            写评论用的帖子 topic
	 * @param replyId
	 *            回复的评论 id
	 * @param replyName
	 *            回复的用户名称，非空时作为输入框提示
	 * @param topicUid
	 *            帖子的 uid
	 * @param requestCode
	 *            参见startActivityForResult
	 */
	public static void start(Fragment fragment, String board, String topic,
			String replyId, String replyName, String topicUid, int requestCode) {
		if (null == fragment) {
			return;
		}
		// Launches through the fragment so that the fragment's own onActivityResult receives
		// requestCode and the comment result.
		Intent activityIntent = new Intent(fragment.getActivity(),
				NewsCommentActivity.class);
		activityIntent.putExtra("board", board);
		activityIntent.putExtra("topic", topic);
        activityIntent.putExtra("mTopicUid", topicUid);
		activityIntent.putExtra("reply_id", replyId);
		activityIntent.putExtra("reply_name", replyName);
		activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		fragment.startActivityForResult(activityIntent, requestCode);
	}

}
