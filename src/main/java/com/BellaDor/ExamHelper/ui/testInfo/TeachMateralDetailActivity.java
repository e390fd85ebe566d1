/*
 * Shows one book's details in a header above a paged list of its comments. A logged-in user can
 * mark the book read, favourite it, open the comment form and share the book to WeChat. Requests
 * go through AppRequest with this activity as the callback. connnectFinish routes each reply by
 * command code: comment pages go into the adapter, and the read and favourite toggles update the
 * header and the adapter's flags. Then the bottom buttons are redrawn from those flags. A read
 * toggle or a comment result sets isChangeData, so going back reports RESULT_OK to the caller.
 */
package com.BellaDor.ExamHelper.ui.testInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.BellaDor.ExamHelper.common.CommmonMethod;
import com.BellaDor.ExamHelper.common.StatisticsUtils;
import com.BellaDor.ExamHelper.model.Book;
import com.BellaDor.ExamHelper.model.BookComment;
import com.BellaDor.ExamHelper.net.AppRequest;
import com.BellaDor.ExamHelper.ui.BaseActivity;
import com.BellaDor.ExamHelper.ui.adapter.TeachMaterialDetailCommentAdapter;
import com.BellaDor.ExamHelper.ui.view.ConfrimDialog;
import com.BellaDor.ExamHelper.ui.view.XListView;
import com.elberio.app.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ralvarex.exception.HttpException;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;

public class TeachMateralDetailActivity extends BaseActivity implements XListView.IXListViewListener {

    @ViewInject(R.id.left_buttonview)
    private Button leftButtonview;

    @ViewInject(R.id.center_view)
    private TextView centerView;

    @ViewInject(R.id.right_buttonview)
    private Button rightButtonview;

    @ViewInject(R.id.book_comment_list_view)
    private XListView bookCommentListView;

    @ViewInject(R.id.empty_comment_view)
    private ImageView emptyView;

    @ViewInject(R.id.readed_button)
    private ImageButton readedButton;

    @ViewInject(R.id.favtion_button)
    private ImageButton favtionButton;

    @ViewInject(R.id.comment_button)
    private ImageButton commentButton;

    /**
     * Taken from the "selectBook" extra; its id keys every request made here.
     */
    private Book selectBook;

    /**
     * Tells connnectFinish whether a page of comments replaces the list or is appended to it.
     */
    private boolean isLoadMore = false;

    /**
     * Set by read toggles and comment results; onBackPressed uses it to return RESULT_OK.
     */
    private boolean isChangeData = false;

    private TeachMaterialDetailCommentAdapter commentAdapter;

    /**
     * Built from selectBook and changed in place as counts and scores come back.
     */
    private TeachMaterialDetailHeaderView detailHeaderView;

    /**
     * Asks for confirmation only before removing a favourite; adding one sends the request at
     * once.
     */
    private ConfrimDialog confrimDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teach_material_detail_layout);
        ViewUtils.inject(this);

        selectBook = getIntent().getParcelableExtra("selectBook");

        leftButtonview.setBackgroundResource(R.drawable.button_back);
        leftButtonview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rightButtonview.setBackgroundResource(R.drawable.button_share);
        rightButtonview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the menu registered in onCreate; onCreateContextMenu decides what it
                // offers.
                openContextMenu(v);
            }
        });

        centerView.setText(R.string.teach_material_label);

        bookCommentListView.setXListViewListener(this);

        detailHeaderView = new TeachMaterialDetailHeaderView(this, selectBook);
        bookCommentListView.addHeaderView(detailHeaderView.getView());

        commentAdapter = new TeachMaterialDetailCommentAdapter(this, "");
        bookCommentListView.setAdapter(commentAdapter);

        confrimDialog = new ConfrimDialog(this);

        confrimDialog.setMessage(R.string.cancel_fav_confrim_str).setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confrimDialog.cancel();
                // false asks to remove the favourite; the reply is handled in connnectFinish.
                AppRequest.StartFavBookRequest(TeachMateralDetailActivity.this, null,
                        TeachMateralDetailActivity.this, selectBook.getId(), false);
            }
        }).setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confrimDialog.cancel();
            }
        });

        // Registered here and unregistered in onDestroy.
        registerForContextMenu(rightButtonview);

        // Starts the first comment load as a pull-refresh of the list.
        bookCommentListView.pullRefreshing();

        StatisticsUtils.onEvent(getApplicationContext(), "BookInfo");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 0 is the comment form opened by commentEvent.
                case 0:
                    isChangeData = true;
                    if (data != null) {
                        String cc = data.getStringExtra("cc");
                        String sc = data.getStringExtra("sc");
                        // The form sends the totals as strings, for example "12" and "8.5", which
                        // are parsed into the header's count and score.
                        detailHeaderView.setappaislPeopleNum(Integer.parseInt(cc));
                        detailHeaderView.setScore(Double.parseDouble(sc));
                    }
                    // Reloads the first page so the new or changed comment appears.
                    onRefresh();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterForContextMenu(rightButtonview);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Share items are added only when WeChat is installed; otherwise only a toast is shown and
        // the menu gets no items.
        IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WX_APP_ID");
        if (api.isWXAppInstalled()) {
            // Item ids 1 and 2 match the cases in onContextItemSelected.
            menu.add(0, 1, 0, R.string.share_mm_friend);
            menu.add(0, 2, 0, R.string.share_mm_circle);
        } else {
            Toast.makeText(this, R.string.share_alert_label, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The cached cover image file serves as the share thumbnail.
        String imagePath = detailHeaderView.getLogoBitmap();
        // The book id is put into the share link.
        String shareUrl = String.format("http://share.example/Home/Share/book/bid/%s", String.valueOf(selectBook.getId()));
        switch (item.getItemId()) {
            case 1:
                StatisticsUtils.onEvent(getApplicationContext(), "BookSharePersonal");
                // The friend share uses a fixed title from resources and passes false as the last
                // argument; the circle share uses the book name as its title and passes true.
                CommmonMethod.sendWX(getApplicationContext(), imagePath, getString(R.string.share_title_3),
                        selectBook.getName(), shareUrl, false);
                break;
            case 2:
                StatisticsUtils.onEvent(getApplicationContext(), "BookShareCircle");
                CommmonMethod.sendWX(getApplicationContext(), imagePath, selectBook.getName(),
                        selectBook.getName(), shareUrl, true);
                break;

            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void connnectFinish(int cmd, int code, Object o, String msg) {
        super.connnectFinish(cmd, code, o, msg);
        // Stops the list's loading indicator after every finished request, whatever the command.
        bookCommentListView.stopLoading();
        switch (cmd) {
            case 34:
                if (o != null) {
                    // A load-more reply is appended; a refresh replaces the data. Either way,
                    // pull-to-load follows the adapter's isCanLoadMore.
                    if (isLoadMore) {
                        commentAdapter.loadMoreData((String) o);
                        bookCommentListView.setPullLoadEnable(commentAdapter.isCanLoadMore());
                    } else {
                        commentAdapter.refreshData((String) o);
                        bookCommentListView.setPullLoadEnable(commentAdapter.isCanLoadMore());
                        // The empty image is updated only on refresh, so an empty appended page
                        // does not show it.
                        if(commentAdapter.getCount() == 0){
                            emptyView.setVisibility(View.VISIBLE);
                        }else{
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 36:
            case 37:
            	if(cmd == 36){
            		StatisticsUtils.onEvent(getApplicationContext(), "BookCollection");
            	}else{
            		StatisticsUtils.onEvent(getApplicationContext(), "BookUncollection");
            	}
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
                // cmd 36 marks the book as favourited and 37 clears it; the broadcast tells
                // receivers of that action to refresh.
                commentAdapter.setFaved(cmd == 36 ? true : false);
                sendBroadcast(new Intent("com.elberio.app.home_activity_refersh_action"));
                break;
            case 41:
            case 40:
            	if(cmd == 40){
            		// The reader count is changed locally by plus or minus one instead of being
            		// fetched again.
            		detailHeaderView.addReadedPeopleCount(1);
            		StatisticsUtils.onEvent(getApplicationContext(), "BookRead");
            	}else{
            		detailHeaderView.addReadedPeopleCount(-1);
            		StatisticsUtils.onEvent(getApplicationContext(), "BookUnead");
            	}
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
                commentAdapter.setReaded(cmd == 40 ? true : false);
                // Only read changes set isChangeData here; favourite changes rely on the
                // broadcast.
                isChangeData = true;
                break;
            default:
                break;
        }
        // Redraws the three icons after every finished request, so they follow the adapter's
        // current flags.
        initBottomButtons();
    }

    @Override
    public void onBackPressed() {
        if (isChangeData) {
            // The result carries no Intent; the caller only learns that something changed.
            setResult(Activity.RESULT_OK, null);
        }
        finish();
    }

    @Override
    public void connectFail(int cmd, HttpException e, String msg) {
        super.connectFail(cmd, e, msg);
        // Stops the indicator on failure as well, so the pull state does not hang.
        bookCommentListView.stopLoading();
    }

    @Override
    public void unAvailableNetwork() {
        super.unAvailableNetwork();
        // Stops the indicator in the same way when there is no network.
        bookCommentListView.stopLoading();
    }

    @OnClick(R.id.readed_button)
    public void readedButton(View view) {
        if (CommmonMethod.checkLogin(this)) {
            if (commentAdapter.isReaded()) {
                // Sends the opposite of the adapter's current read flag.
                AppRequest.StartReadBookRequest(this, null, this, selectBook.getId(), false);
            } else {
                AppRequest.StartReadBookRequest(this, null, this, selectBook.getId(), true);
            }

        }
    }

    @OnClick(R.id.comment_button)
    public void commentEvent(View view) {
        if (CommmonMethod.checkLogin(this)) {
            Intent it = new Intent(this, SubmitBookCommentActivity.class);
            it.putExtra("book", selectBook);
            // The comment form is prefilled from the adapter's record of this user's comment.
            it.putExtra("isCommented", commentAdapter.isCommented());
            it.putExtra("myId", commentAdapter.getMyid());
            it.putExtra("myCon", commentAdapter.getMycon());
            it.putExtra("myscore", commentAdapter.getMyscore());
            // Request code 0 is what onActivityResult handles.
            startActivityForResult(it, 0);
        }
    }

    @OnClick(R.id.favtion_button)
    public void favEvent(View view) {
        if (CommmonMethod.checkLogin(this)) {
            // If the book is already a favourite, removal goes through the confirmation dialog.
            if (commentAdapter.isFaved()) {
                confrimDialog.show();
            } else {
                AppRequest.StartFavBookRequest(this, null, this, selectBook.getId(), true);
            }
        }
    }

    @Override
    public void onRefresh() {
        isListRefesh = true;
        isLoadMore = false;
        // Asks for the first page by passing 0, where onLoadMore passes the last comment's etime.
        AppRequest.StartGetBookCommentsRequest(this, null, this, selectBook.getId(), 0);
    }

    // Loads the next page starting after the last loaded comment
    @Override
    public void onLoadMore() {
        isLoadMore = true;
        int count = commentAdapter.getDatas().size();
        long etime = 0;
        // If the list is empty or its last entry is null, no request is sent; isLoadMore stays
        // true until the next onRefresh.
        if (count > 0) {
            BookComment comment = commentAdapter.getDatas().get(count - 1);
            if (comment != null) {
                etime = comment.getEtime();
                isListRefesh = true;
                AppRequest.StartGetBookCommentsRequest(this, null, this, selectBook.getId(), etime);
            }
        }
    }

    /**
     * Each icon shows its pressed image when the matching adapter flag is set.
     */
    private void initBottomButtons() {
        if (commentAdapter.isReaded()) {
            readedButton.setImageResource(R.drawable.readed_press);
        } else {
            readedButton.setImageResource(R.drawable.readed_normal);
        }

        if (commentAdapter.isFaved()) {
            favtionButton.setImageResource(R.drawable.favtion_press);
        } else {
            favtionButton.setImageResource(R.drawable.favtion_normal);
        }

        if (commentAdapter.isCommented()) {
            commentButton.setImageResource(R.drawable.comment_press);
        } else {
            commentButton.setImageResource(R.drawable.comment_normal);
        }
    }
}
