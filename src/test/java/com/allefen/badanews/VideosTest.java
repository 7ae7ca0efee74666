/*
 * Drives the videos screen against VideoServer through StartApp's helpers: each test starts the
 * server with a page size, launches the app and waits for the first page, then scrolls, taps and
 * checks rows, the footer, toasts and the video screen.
 */
package com.allefen.badanews;

import static com.allefen.badanews.StartApp.launch;
import static com.allefen.badanews.StartApp.startServer;
import static com.allefen.badanews.StartApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.allefen.badanews.Activity.BottomMainActivity;
import com.allefen.badanews.Activity.UrlViewMainActivity;
import com.allefen.badanews.Adapter.VideosPageAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    private RecyclerView list;
    private VideosPageAdapter adapter;

    @After
    public void stopServer() {
        // StartApp.server holds the last process started, so a server restarted inside a test is
        // the one stopped.
        StartApp.server.destroy();
    }

    private BottomMainActivity start(int pageSize) throws Exception {
        startServer(pageSize);
        BottomMainActivity main = launch();
        list = StartApp.list(main);
        adapter = (VideosPageAdapter) list.getAdapter();
        // Waits past the stage where the list holds only the loading footer.
        waitFor(() -> adapter.getItemCount() > 1);
        return main;
    }

    private View row(int position) throws Exception {
        // Scrolling lets the list bind the row; polling covers the layout that runs when the main
        // looper idles.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsFirstPageFromServer() throws Exception {
        start(3);
        // Page size 3: three videos plus the footer.
        assertEquals(4, adapter.getItemCount());
        View first = row(0);
        assertEquals("City council opens the new bridge", text(first, R.id.videotitle));
        assertEquals("40 Views", text(first, R.id.view_count));
        assertEquals("12", text(first, R.id.like_count));
        assertEquals(View.VISIBLE, first.findViewById(R.id.ad_layout).getVisibility());
        View second = row(1);
        assertEquals(View.GONE, second.findViewById(R.id.view_count).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.ad_layout).getVisibility());
        assertEquals(View.GONE, BottomMainActivity.linearlay.getVisibility());
        // Position 3 is the footer, view type 1, the type VideosFragment keeps out of the recycled
        // pool.
        assertEquals(1, adapter.getItemViewType(3));
    }

    @Test
    public void scrollingToTheEndLoadsTheLastPageWithoutFooter() throws Exception {
        start(3);
        // Bringing the footer into view fires the fragment's scroll listener, which requests page
        // 2.
        row(3);
        waitFor(() -> adapter.getItemCount() == 5);
        // Three rows from page 1 and two from page 2, with no footer because page 2 is the last
        // and not the first.
        assertEquals(5, adapter.getItemCount());
        assertEquals("School results announced", text(row(4), R.id.videotitle));
    }

    @Test
    public void onePageEndsInFooterWithoutSpinner() throws Exception {
        start(10);
        // Page size 10 puts all five videos on one page, so the footer stays after them.
        assertEquals(6, adapter.getItemCount());
        // The sole page's footer is there, but its progress bar's height is 0.
        assertEquals(0, row(5).findViewById(R.id.loadmore_progress).getLayoutParams().height);
    }

    private int footerShows(int id) {
        RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(3);
        // Gives -1 while position 3 has no bound holder, so waitFor keeps polling instead of
        // throwing.
        return footer == null ? -1 : footer.itemView.findViewById(id).getVisibility();
    }

    @Test
    public void stoppedServerToastsErrorsAndFooterRetryReloads() throws Exception {
        start(3);
        StartApp.server.destroyForcibly().waitFor();
        // The like request can no longer connect, and the toast text names ConnectException.
        row(0).findViewById(R.id.listmore).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));

        // Scrolling to the footer requests page 2, which fails, so the fragment's error listener
        // switches the footer to its retry view.
        row(3);
        waitFor(() -> footerShows(R.id.loadmore_errorlayout) == View.VISIBLE);
        assertEquals(View.VISIBLE, footerShows(R.id.loadmore_errorlayout));
        assertTrue(text(row(3), R.id.loadmore_errortxt).contains("ConnectException"));
        // The new server has a new port, resets the proxy settings and rereads videos.tsv, so its
        // counts start over.
        startServer(3);
        // The retry asks for page 2 again, since currentPage did not advance on the failure.
        row(3).findViewById(R.id.loadmore_retry).performClick();
        waitFor(() -> adapter.getItemCount() == 5);
        assertEquals("School results announced", text(row(4), R.id.videotitle));
    }

    @Test
    public void likeTapSwapsHeartAndToastsServerAnswer() throws Exception {
        start(3);
        ImageView heart = row(0).findViewById(R.id.listmore);
        heart.performClick();
        // The heart turns red at the tap, before the server has answered.
        assertEquals(R.drawable.like_red, shadowOf(heart.getDrawable()).getCreatedFromResId());
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        // VideoServer adds one to the likes it read, so the 12 shown becomes 13.
        assertEquals("City council opens the new bridge: 13 likes", ShadowToast.getTextOfLatestToast());
        heart = row(1).findViewById(R.id.listmore);
        heart.performClick();
        assertEquals(R.drawable.like_red, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart = row(0).findViewById(R.id.listmore);
        heart.performClick();
        assertEquals(R.drawable.heart, shadowOf(heart.getDrawable()).getCreatedFromResId());
        row(0).findViewById(R.id.listmore).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        // VideoServer's count only adds one, so 14 means it has counted two likes for the first
        // video.
        assertTrue(ShadowToast.showedToast("City council opens the new bridge: 14 likes"));
    }

    @Test
    public void cardTapCountsViewAndOpensVideoScreen() throws Exception {
        BottomMainActivity main = start(3);
        row(1).findViewById(R.id.videocard).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        // The server adds one view per tap, so 1 means this video's count was 0 before.
        assertEquals("Monsoon reaches the coast: 1 views", ShadowToast.getTextOfLatestToast());
        // The adapter's static cateid and catename hold the category the fragment was created
        // with.
        assertEquals(1, VideosPageAdapter.cateid);
        assertEquals("News", VideosPageAdapter.catename);

        Intent intent = shadowOf(main).getNextStartedActivity();
        // The intent carries the video id as a string, along with the extras UrlViewMainActivity
        // reads.
        assertEquals("2", intent.getStringExtra("video_id"));
        UrlViewMainActivity video = Robolectric.buildActivity(UrlViewMainActivity.class, intent).setup().get();
        assertEquals("Monsoon reaches the coast", video.getTitle().toString());
        VideoView videoView = (VideoView) ((android.view.ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://videohub.example/adminpanel/videos/monsoon.mp4", shadowOf(videoView).getVideoURIString());
        assertTrue(videoView.isPlaying());
    }
}
