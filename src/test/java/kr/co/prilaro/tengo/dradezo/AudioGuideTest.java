/*
 * Drives the audio guide through the running app under Robolectric: a play button on an art page
 * opens the player panel, which downloads the voice file into app storage and plays it through the
 * shared AudioPlayer's MediaPlayer. The tests tap real views and advance the main looper's clock
 * so playback moves on. They then read state back from both the panel's buttons and the
 * MediaPlayer. One test walks the whole path, and the other two cut it short by closing the panel
 * mid-download or by making the download fail.
 */
package kr.co.prilaro.tengo.dradezo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import app.dradezo.task.ApiClient;
import app.dradezo.task.AudioPlayer;
import app.fragment.ArtPagerFragment;
import kr.co.prilaro.tengo.dradezo.activity.MainActivity;
import kr.co.prilaro.tengo.dradezo.fragment.FragmentAudioPlayer;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AudioGuideTest {

    /**
     * The MediaPlayer held by the AudioPlayer singleton; it can be null before playback has begun,
     * which is why the second test checks it first.
     */
    static MediaPlayer media() {
        return AudioPlayer.getInstance().mediaPlayer;
    }

    /**
     * True only when the view is VISIBLE; GONE and INVISIBLE both count as hidden.
     */
    static boolean shows(View panel, int id) {
        return panel.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Advances the main looper's clock by ms and runs every task due in that time, so the playback
     * position moves and delayed callbacks fire.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playDownloadsThenPlaysPausesResumesRestartsOpensTheArtAndCloses() throws Exception {
        MainActivity main = AppHarness.start();
        File voice = new File(main.getFilesDir(), "museum/M001/voice_1.wav");
        // The file must be absent first, so the byte comparison below proves this download wrote
        // it.
        assertFalse(voice.exists());
        ArtPagerFragment pager = ArtPagesTest.openArt(main, 0);
        ArtPagesTest.page(pager, 0).findViewById(R.id.btn_play_audio).performClick();
        FragmentAudioPlayer player = main.audioPlayer;
        View panel = player.requireView();
        assertTrue(player.isShowing());
        // Playback starts only after the download, so this waits for it instead of checking at
        // once.
        assertTrue(AppHarness.waitFor(() -> media() != null && media().isPlaying()));
        assertArrayEquals(Files.readAllBytes(new File("stubs/media/voice_1.wav").toPath()), Files.readAllBytes(voice.toPath()));
        assertEquals("Tall Pine", ((TextView) panel.findViewById(R.id.text_play_name)).getText().toString());
        assertEquals(500, ((ProgressBar) panel.findViewById(R.id.progress_play)).getMax());
        assertTrue(shows(panel, R.id.btn_pause) && !shows(panel, R.id.btn_play));

        panel.findViewById(R.id.btn_pause).performClick();
        // Position at the pause; after a second of idling, the resumed position must not be behind
        // it, which shows a resume rather than a restart.
        int at = media().getCurrentPosition();
        idle(1000);
        assertFalse(media().isPlaying());
        assertTrue(shows(panel, R.id.btn_play) && !shows(panel, R.id.btn_pause));
        panel.findViewById(R.id.btn_play).performClick();
        assertTrue(media().isPlaying());
        assertTrue(media().getCurrentPosition() >= at);

        // Another second of looper time lets the clip play out: the player stops and shows the
        // play button, and the next tap starts again at 0.
        idle(1000);
        assertFalse(media().isPlaying());
        assertTrue(shows(panel, R.id.btn_play));
        panel.findViewById(R.id.btn_play).performClick();
        assertTrue(media().isPlaying());
        assertEquals(0, media().getCurrentPosition());
        // At 200 ms into the restarted clip, a pause and play must continue from there, not
        // restart as after the end.
        idle(200);
        panel.findViewById(R.id.btn_pause).performClick();
        panel.findViewById(R.id.btn_play).performClick();
        assertTrue("a pause after the restart resumes", media().isPlaying() && media().getCurrentPosition() >= 200);

        ArtPagesTest.page(pager, 0).findViewById(R.id.btn_back).performClick();
        AppHarness.settle(300);
        main.onBackPressed(); // closes the museum detail
        AppHarness.settle(300);
        ArtPagerFragment other = ArtPagesTest.openArt(main, "M002", 0);
        // With the other museum's pager as content, tapping the panel's image keeps that pager but
        // shows the playing art (Tall Pine, of the first museum) on its current page; the next
        // page is Blue Jar.
        panel.findViewById(R.id.image_play).performClick();
        AppHarness.settle(300);
        assertSame(other, ArtPagesTest.content(main));
        View shown = ArtPagesTest.page(other, other.pager.getCurrentItem());
        assertEquals("Tall Pine", ArtPagesTest.text(shown, R.id.text_name));
        assertEquals("Hangang Art Museum\nRoom 1", ArtPagesTest.text(shown, R.id.text_museum_name));
        other.pager.setCurrentItem(1);
        AppHarness.settle(300);
        assertEquals("Blue Jar", ArtPagesTest.text(ArtPagesTest.page(other, 1), R.id.text_name));

        panel.findViewById(R.id.btn_play_close).performClick();
        assertFalse(player.isShowing());
        assertFalse(media().isPlaying());
    }

    @Test
    public void closedDuringTheDownloadStaysSilent() throws Exception {
        MainActivity main = AppHarness.start();
        File voice = new File(main.getFilesDir(), "museum/M001/voice_1.wav");
        ArtPagerFragment pager = ArtPagesTest.openArt(main, 0);
        // Holds the stub's media response for 500 ms, so the close tap below lands while the
        // download is still running.
        StubServer.mediaDelayMillis = 500;
        // Every source reports 60 s of audio, so a player started after the download would still
        // be playing at the final check.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ArtPagesTest.page(pager, 0).findViewById(R.id.btn_play_audio).performClick();
        main.audioPlayer.requireView().findViewById(R.id.btn_play_close).performClick();
        // The download still completes and writes the file; what matters is that the panel stays
        // closed and nothing plays afterwards.
        assertTrue(AppHarness.waitFor(() -> voice.length() > 0));
        AppHarness.settle(300);
        assertFalse(main.audioPlayer.isShowing());
        assertFalse(media() != null && media().isPlaying());
    }

    @Test
    public void failedDownloadShowsTheMessageAndClosesThePanel() throws Exception {
        MainActivity main = AppHarness.start();
        ArtPagerFragment pager = ArtPagesTest.openArt(main, 1);
        // With the stub server stopped and the harness base cleared, the voice request cannot
        // succeed.
        StubServer.stop();
        AppHarness.base = null;
        ArtPagesTest.page(pager, 1).findViewById(R.id.btn_play_audio).performClick();
        assertTrue(main.audioPlayer.isShowing());
        // The panel opens at once, then closes by itself once the download fails, leaving the
        // failure toast.
        assertTrue(AppHarness.waitFor(() -> !main.audioPlayer.isShowing()));
        assertEquals(main.getString(R.string.msg_file_download_fail), ShadowToast.getTextOfLatestToast());
    }
}
