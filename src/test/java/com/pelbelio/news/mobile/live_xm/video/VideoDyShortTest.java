package com.pelbelio.news.mobile.live_xm.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelbelio.news.mobile.live_xm.R;
import com.pelnelix.ventures.tools.TMLoginManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class VideoDyShortTest extends DyTestBase {
    static final String LOGIN = "com.pelnelix.ventures.qrmkafnvb.usercenter.login";

    /** Short videos of matrix 4, opened at video 22, the second of page 1. */
    VideoDyItemActivity open() throws Exception {
        replies.put("short_video/list", "{\"data\":[" + video(21, 0, 4, 0) + "," + video(22, 0, 4, 5) + "]}");
        replies.put("video/comments", "{\"data\":[" + comment(1, 7, 2) + "," + comment(2, 8, 0) + "]}");
        VideoDyItemActivity a = start(new Intent().putExtra("cls", 1).putExtra("type", 1).putExtra("id", 4)
                .putExtra("page", 2).putExtra("indexId", 22));
        until(() -> playing(a, 1));
        return a;
    }

    static String comment(int id, int member, int replies) {
        return "{\"comment_id\":" + id + ",\"video_id\":22,\"member_id\":" + member + ",\"child_count\":" + replies + "}";
    }

    /** Opens the comment sheet of the page and waits for its rows. */
    RecyclerView sheet(VideoDyItemActivity a) throws Exception {
        click(page(a, 1), R.id.text_comment);
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.comm_recycler);
        until(() -> rows.getChildCount() == 2);
        return rows;
    }

    /** Lets the screen the page opened post its text and hands its result back. */
    static void post(Activity a, Class<? extends Activity> type, String text) throws Exception {
        Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
        Activity box = Robolectric.buildActivity(type, intent).setup().get();
        ((EditText) box.findViewById(R.id.edit_comment)).setText(text);
        int toasts = ShadowToast.shownToastCount();
        click(box.getWindow().getDecorView(), R.id.text_send);
        until(() -> ShadowToast.shownToastCount() > toasts);
        box.finish();
        shadowOf(a).receiveResult(intent, shadowOf(box).getResultCode(), shadowOf(box).getResultIntent());
    }

    @Test
    public void shortListOpensAtClickedVideoAndLaterPagesDropIt() throws Exception {
        replies.put("short_video/list|page=2", "{\"data\":[" + video(22, 0, 4, 0) + "," + video(23, 0, 4, 0) + "]}");
        VideoDyItemActivity a = open();
        RecyclerView recycler = a.findViewById(R.id.recycler_dy);
        until(() -> recycler.getAdapter().getItemCount() == 3 && seen("short_video/scan").size() == 1);
        assertEquals(1, seen("short_video/list?cls=1&type=1&id=4&member_id=0&index_video_id=22&page=1&page_size=20").size());
        assertTrue(last("short_video/scan").contains("video_id=22"));
    }

    @Test
    public void commentsRepliesAndNewComment() throws Exception {
        signIn(7);
        VideoDyItemActivity a = open();
        RecyclerView rows = sheet(a);
        View sheet = (View) rows.getParent().getParent();
        assertEquals("5条评论", text(sheet, R.id.text_comm_num));
        replies.put("video/comments|page=2", "{\"data\":[]}");
        View pull = sheet.findViewById(R.id.btm_refresh);
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
        }
        until(() -> seen("video/comments?video_id=22&pid=0&member_id=7&page=2").size() == 1);

        replies.put("video/comment/add", "{\"code\":200,\"msg\":\"评论成功\"}");
        rows.getChildAt(0).performClick();
        post(a, SecondaryCommActivity.class, "好");
        assertTrue(last("video/comment/add").contains("video_id=22&pid=1&member_id=7"));
        assertEquals("6条评论", text(sheet, R.id.text_comm_num));
        until(() -> text(rows.getChildAt(0), R.id.text_replies).equals("3回复"));

        click(sheet, R.id.linear_bottom);
        post(a, VideoDYinDialog.class, "赞");
        assertEquals("7条评论", text(sheet, R.id.text_comm_num));
        assertEquals("7", text(page(a, 1), R.id.text_comment));
    }

    @Test
    public void deleteNeedsSignInAndTheAuthorOrTheVideosMatrix() throws Exception {
        VideoDyItemActivity a = open();
        RecyclerView rows = sheet(a);
        click(rows.getChildAt(0), R.id.text_delete);
        assertEquals(LOGIN, shadowOf(a).getNextStartedActivity().getAction());
        signIn(7);
        click(rows.getChildAt(1), R.id.text_delete);
        assertEquals("没有删除该评论的权限", ShadowToast.getTextOfLatestToast());
        click(rows.getChildAt(0), R.id.text_delete);
        until(() -> text((View) rows.getParent().getParent(), R.id.text_comm_num).equals("2条评论"));
        assertTrue(last("video/comment/delete").endsWith("comment_id=1"));
    }

    @Test
    public void followNeedsSignInAndMarksEveryVideoOfTheMatrix() throws Exception {
        VideoDyItemActivity a = open();
        click(page(a, 1), R.id.image_attention);
        assertEquals(LOGIN, shadowOf(a).getNextStartedActivity().getAction());
        signIn(7);
        replies.put("matrix/follow", "{\"code\":200,\"msg\":\"关注成功\"}");
        click(page(a, 1), R.id.image_attention);
        until(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(last("matrix/follow").endsWith("matrix_id=4&member_id=7"));
        ((RecyclerView) a.findViewById(R.id.recycler_dy)).smoothScrollToPosition(0);
        until(() -> playing(a, 0));
        ImageView follow = page(a, 0).findViewById(R.id.image_attention);
        assertEquals(R.drawable.dy_followed, shadowOf(follow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void signingInReloadsTheMatrixIdAndBackCloses() throws Exception {
        VideoDyItemActivity a = open();
        signIn(7);
        TMLoginManager.notifyLogin();
        until(() -> seen("matrix/mine?member_id=7").size() == 1);
        click(a.getWindow().getDecorView(), R.id.image_back);
        assertTrue(a.isFinishing());
    }
}
