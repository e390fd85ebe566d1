/*
 * Lets the user rate a book on a five-star bar and write, change or delete their comment on it,
 * sending the score doubled to a 10-point scale. onCreate reads the book and any existing comment
 * from the launching Intent and fills in the form. submit or the delete dialog then sends a
 * request through AppRequest, with this activity as the callback. The BaseActivity callbacks end
 * the flow: connectFail sets requestFailed, which keeps the form open. Otherwise connnectFinish
 * returns the new aggregate score and comment count as RESULT_OK and finishes.
 */
package com.BellaDor.ExamHelper.ui.testInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.BellaDor.ExamHelper.common.StatisticsUtils;
import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.Book;
import com.BellaDor.ExamHelper.net.AppRequest;
import com.BellaDor.ExamHelper.ui.BaseActivity;
import com.BellaDor.ExamHelper.ui.view.ConfrimDialog;
import com.elberio.app.R;
import com.ralvarex.exception.HttpException;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.util.LogUtils;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;

public class SubmitBookCommentActivity extends BaseActivity implements
        RatingBar.OnRatingBarChangeListener {

    @ViewInject(R.id.left_buttonview)
    private Button leftButtonview;

    @ViewInject(R.id.center_view)
    private TextView centerView;

    @ViewInject(R.id.right_buttonview)
    private Button rightButtonview;

    @ViewInject(R.id.ratingbar)
    private RatingBar mRatingBar;

    @ViewInject(R.id.comment_level_view)
    private ImageView commentLevelView;

    @ViewInject(R.id.comment_content_view)
    private EditText commentContentView;

    @ViewInject(R.id.delete_button)
    private Button deleteButton;

    private Book book;

    /**
     * True when the caller reports an existing comment by this user; it shows the delete button
     * and makes submit send an update instead of a new comment.
     */
    private boolean isCommented;

    /**
     * Id of the existing comment, sent by both the update and the delete request.
     */
    private String myId;
    private String myCon;
    /**
     * Existing score on the 10-point scale; onCreate halves and rounds it for the five-star bar.
     */
    private double myscore;
    private boolean requestFailed; // 服务器返回错误码

    /**
     * Built once in onCreate and shown only from deleteComment.
     */
    private ConfrimDialog confrimDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teac_material_submit_comment_layout);
        ViewUtils.inject(this);
        // These extras come from the detail screen's commentEvent; when they are absent,
        // isCommented is false and myscore is 0.
        book = getIntent().getParcelableExtra("book");
        isCommented = getIntent().getBooleanExtra("isCommented", false);
        myId = getIntent().getStringExtra("myId");
        myCon = getIntent().getStringExtra("myCon");
        myscore = getIntent().getDoubleExtra("myscore", 0);

        leftButtonview.setBackgroundResource(R.drawable.button_back);
        leftButtonview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rightButtonview.setBackgroundResource(R.drawable.button_done);

        centerView.setText(R.string.comment_material_label);

        mRatingBar.setOnRatingBarChangeListener(this);
        // Hide the hint while editing and restore it when focus is lost
        commentContentView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText edit = (EditText) v;
                if (!hasFocus) {
                    // Puts back the hint that was saved in the tag when focus was gained, so it
                    // relies on that earlier focus gain having stored one.
                    edit.setHint(edit.getTag().toString());
                } else {
                    String hint = edit.getHint().toString();
                    // The tag holds the hint while the field is focused, because the hint itself
                    // is blanked.
                    edit.setTag(hint);
                    edit.setHint("");
                }
            }
        });
        if (isCommented) {
            if (!TextUtils.isEmpty(myCon)) {
                commentContentView.setText(myCon);
            }
            // Converts 10-point to stars: myscore 7.0 gives 3.5, and Math.round gives 4 stars; 5.0
            // gives 2.5, which rounds to 3.
            mRatingBar.setRating((float) Math.round(myscore / 2));
            deleteButton.setVisibility(View.VISIBLE);

            // Picks the level icon to match the prefilled stars.
            ratingBarStatus((float) Math.round(myscore / 2));
        } else {
            deleteButton.setVisibility(View.GONE);

        }

        confrimDialog = new ConfrimDialog(this);
        confrimDialog.setMessage("确认删除评论？").setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confrimDialog.dismiss();
                // Cleared so that a failure on an earlier request does not stop this deletion from
                // finishing the screen.
                requestFailed = false;
                AppRequest.StartDeleteCommentRequest(SubmitBookCommentActivity.this, null,
                        SubmitBookCommentActivity.this, myId);
            }
        }).setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confrimDialog.dismiss();
            }
        });

    }

    @Override
    public void connnectFinish(int cmd, int code, Object o, String msg) {
        super.connnectFinish(cmd, code, o, msg);
        // The analytics event depends on the command code; other codes log no event here.
        if (cmd == 35) {
            StatisticsUtils.onEvent(getApplicationContext(), "BookComment");
        }else if(cmd == 38){
            StatisticsUtils.onEvent(getApplicationContext(), "BookUncomment");
        }
        // The server message is shown whether or not the request failed.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        if (requestFailed) {
            // The form stays open with what was typed, and the caller gets no result.
            return;
        }
        // Reads the updated book totals from the body, defaulting to "0.0" and "0" when the keys
        // are missing; the detail screen parses these strings as a double and an int.
        if (o != null) {
            String json = (String) o;
            ZdfJson<Object> zdfJson = new ZdfJson<Object>(this, json);
            String sc = zdfJson.getString(Value.Json_key.sc.name(), "0.0");
            String cc = zdfJson.getString(Value.Json_key.cc.name(), "0");
            Intent it = new Intent();
            it.putExtra("sc", sc);
            it.putExtra("cc", cc);
            setResult(Activity.RESULT_OK, it);
        }
        // With no body, no result is set, so the caller receives RESULT_CANCELED and does not
        // refresh.
        finish();
    }

    /** 服务器返回错误码时先到这里，随后的 connnectFinish 不算成功 */
    @Override
    public void connectFail(int cmd, HttpException e, String msg) {
        super.connectFail(cmd, e, msg);
        requestFailed = true;
    }

    @OnClick(R.id.delete_button)
    public void deleteComment(View view) {
        // The delete button is visible only when isCommented, so this path needs myId from the
        // caller.
        confrimDialog.show();
    }

    @OnClick(R.id.submit_button)
    public void submit(View view) {
        // A rating of 0 means no star was picked; both the rating and the text are required before
        // any request is sent.
        if (mRatingBar.getRating() == 0) {
            Toast.makeText(this, getString(R.string.sumbit_book_comment_alert1), Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        String content = commentContentView.getText().toString();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, getString(R.string.sumbit_book_comment_alert2), Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // Reset before sending, so only a failure of this request can keep the form open.
        requestFailed = false;
        // Both requests send stars times two, for example 3.5 stars becomes 7.0; the update passes
        // it as a String and the new comment as a number.
        if (isCommented) {
            AppRequest.StartUpdateBookCommentRequest(this, null, this, myId, content,
                    String.valueOf(mRatingBar.getRating() * 2));
        } else {
            AppRequest.StartSubmitBookCommentRequest(this, null, this, content,
                    mRatingBar.getRating() * 2, book.getId());
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        LogUtils.d("ratingbar  rating : " + rating);
        // Runs for user changes and also for the setRating call in onCreate, so the icon follows
        // every change of the bar.
        ratingBarStatus(rating);
    }

    // The bar shows 5 stars; the icon is chosen on the 10-point score
    private void ratingBarStatus(float rating) {
        // Works on the 10-point value: 0.5 stars gives 1, which uses the worst icon; 2.5 stars
        // gives 5, the normal icon; 5 stars gives 10, the best icon.
        rating = rating * 2;
        if (rating == 0) {
            commentLevelView.setImageResource(R.drawable.not_comment_icon);
        } else if (rating > 0 && rating <= 2) {
            commentLevelView.setImageResource(R.drawable.more_bad_comment_icon);
        } else if (rating > 2 && rating <= 4) {
            commentLevelView.setImageResource(R.drawable.bad_comment_icon);
        } else if (rating > 4 && rating <= 6) {
            commentLevelView.setImageResource(R.drawable.normal_comment_icon);
        } else if (rating > 6 && rating <= 8) {
            commentLevelView.setImageResource(R.drawable.good_comment_icon);
        } else if (rating > 8 && rating <= 10) {
            commentLevelView.setImageResource(R.drawable.more_good_comment_icon);
        }
    }

}
