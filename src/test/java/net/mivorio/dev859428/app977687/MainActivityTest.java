/*
 * Drives MainActivity under Robolectric and checks how the player, its modes, ads, consent and
 * lifecycle behave. The checks go through the shared Preferences, the static media player, the
 * shown views, toasts, notifications and started intents. Each test builds a fresh activity with
 * start(). setUp gives every bundled track a 3000 ms duration, clears the static player and writes
 * a small JSON database whose path goes in a system property; tearDown undoes those settings. Time
 * is moved with the main looper's idleFor, so per-second progress ticks and the end of a 3 s track
 * are reached deterministically.
 */
package net.mivorio.dev859428.app977687;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import net.mivorio.dev859428.app977687.Service.OnClearFromRecentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Preferences preferences = new Preferences();
    private Context context;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Robolectric decodes no audio, so every source reports 3000 ms and an ended track is
        // reached after idling just over 3 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The player is static and so outlives an activity; clearing it keeps one test's player
        // out of the next.
        MainActivity.mediaPlayer = null;
        File data = File.createTempFile("database", ".json");
        data.deleteOnExit();
        // Holds a banner id and an interstitial id under the admob node, which the banner and
        // interstitial tests read back as test-banner and test-interstitial.
        Files.write(data.toPath(), ("{\"admob\":{\"-MIKC2EmXCoRT8pnm6HI\":"
                + "{\"bannerId\":\"test-banner\",\"interstitialID\":\"test-interstitial\"}}}").getBytes());
        System.setProperty("firebase.database.file", data.getPath());
    }

    @After
    public void tearDown() {
        System.clearProperty("firebase.database.file");
        MainActivity.mediaPlayer = null;
        // Null restores the JVM default zone that the progress test changes.
        TimeZone.setDefault(null);
    }

    private void start() {
        // setup runs the activity through create, start and resume; idling then runs callbacks
        // posted to the main looper, such as the consent update.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(getMainLooper()).idle();
    }

    private void pick(int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Scrolling first makes sure a holder is bound for far positions such as 21; otherwise
        // findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        // Positions are 0-based while stored track ids are 1-based: pick(3) plays track 4.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private int playingResId() {
        // The raw resource id the static player was created from, for example R.raw.music4 for
        // track 4.
        return shadowOf(MainActivity.mediaPlayer).getSourceResId();
    }

    private int playImage() {
        // Tells the play and pause images apart by the resource the button's drawable came from.
        return shadowOf(activity.btn_play.getDrawable()).getCreatedFromResId();
    }

    private List<Notification> notifications() {
        return shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void startShowsTheListAndResetsTheFlags() {
        // All three flags are set beforehand so the asserts below show that starting clears them.
        preferences.setKilled(context, true);
        preferences.setPause(context, true);
        preferences.setBackground(context, true);
        start();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(23, list.getAdapter().getItemCount());
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(" 1 Songs ", ((TextView) list.getChildAt(0).findViewById(R.id.item_title)).getText().toString());
        assertFalse(preferences.getKilled(context));
        assertFalse(preferences.getPause(context));
        assertFalse(preferences.getBackground(context));
    }

    @Test
    public void pickingATrackPlaysItAndPostsItsNotification() {
        start();
        int count = preferences.getCount(context);
        pick(3);
        assertEquals(4, preferences.getId(context));
        assertEquals(R.raw.music4, playingResId());
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        // The seek bar's maximum follows the 3000 ms duration set in setUp.
        assertEquals(3000, activity.seekBar.getMax());
        assertEquals(R.drawable.pause, playImage());
        // Each started track adds one to the play count.
        assertEquals(count + 1, preferences.getCount(context));
        Notification notification = notifications().get(0);
        assertEquals("channel1", notification.getChannelId());
        assertEquals(" 4 Songs", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void playButtonStartsTrackOneThenPausesAndResumes() {
        start();
        activity.btn_play.performClick();
        assertEquals(1, preferences.getId(context));
        assertEquals(R.raw.music1, playingResId());
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        activity.btn_play.performClick();
        assertFalse(MainActivity.mediaPlayer.isPlaying());
        assertTrue(preferences.getPause(context));
        assertEquals(R.drawable.play, playImage());
        activity.btn_play.performClick();
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        assertFalse(preferences.getPause(context));
        assertEquals(R.drawable.pause, playImage());
    }

    @Test
    public void nextNeedsAPlayerThenAdvancesAndWrapsAfterTheLastTrack() {
        start();
        activity.btn_next.performClick();
        // With no player yet, next only shows a toast and creates no player.
        assertEquals("Press play", ShadowToast.getTextOfLatestToast());
        assertNull(MainActivity.mediaPlayer);
        // pick(21) plays track 22; next gives 23, and next after the last track wraps to track 1.
        pick(21);
        activity.btn_next.performClick();
        assertEquals(23, preferences.getId(context));
        assertEquals(R.raw.music23, playingResId());
        activity.btn_next.performClick();
        assertEquals(1, preferences.getId(context));
        assertEquals(R.raw.music1, playingResId());
        assertTrue(MainActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void previousNeedsAPlayerThenGoesBackAndWrapsToTheLastTrack() {
        start();
        activity.btn_previous.performClick();
        assertEquals("Press play", ShadowToast.getTextOfLatestToast());
        pick(1);
        // From track 2, previous gives 1, and previous from track 1 wraps to 23.
        activity.btn_previous.performClick();
        assertEquals(1, preferences.getId(context));
        assertEquals(R.raw.music1, playingResId());
        activity.btn_previous.performClick();
        assertEquals(23, preferences.getId(context));
        assertEquals(R.raw.music23, playingResId());
    }

    @Test
    public void shuffleOnNextAndPreviousPlayTheTrackTheyDrawFromTheWholeList() {
        start();
        activity.btn_play.performClick();
        activity.btn_shuffle.performClick();
        int id = 0;
        // Alternates next and previous for up to 500 clicks until an id above 20 is drawn; each
        // drawn id must lie in 1 to 23, and its raw resource must be the one playing.
        for (int i = 0; i < 500 && id <= 20; i++) {
            (i % 2 == 0 ? activity.btn_next : activity.btn_previous).performClick();
            id = preferences.getId(context);
            assertTrue(id >= 1 && id <= 23);
            assertEquals(context.getResources().getIdentifier("music" + id, "raw", context.getPackageName()), playingResId());
        }
        assertTrue("tracks 21 to 23 are drawn too", id > 20);
    }

    @Test
    public void repeatTogglesUnlessShuffleIsOnAndPlaysAnEndedTrackAgain() {
        start();
        pick(2);
        activity.btn_repeat.performClick();
        assertEquals("Repeat is on", ShadowToast.getTextOfLatestToast());
        assertTrue(preferences.getRepeat(context));
        // 3.5 s passes the 3 s end of track 3; with repeat on, track 3 is playing again rather
        // than track 4.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(R.raw.music3, playingResId());
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        activity.btn_repeat.performClick();
        assertEquals("Repeat is off", ShadowToast.getTextOfLatestToast());
        assertFalse(preferences.getRepeat(context));
        // Shuffle is set directly, and the repeat button must now refuse and leave repeat off.
        preferences.setShuffle(context, true);
        activity.btn_repeat.performClick();
        assertEquals("Disable your shuffle mode first", ShadowToast.getTextOfLatestToast());
        assertFalse(preferences.getRepeat(context));
    }

    @Test
    public void shuffleTogglesUnlessRepeatIsOn() {
        start();
        activity.btn_shuffle.performClick();
        assertEquals("Shuffle is on", ShadowToast.getTextOfLatestToast());
        assertTrue(preferences.getShuffle(context));
        activity.btn_shuffle.performClick();
        assertEquals("Shuffle is off", ShadowToast.getTextOfLatestToast());
        assertFalse(preferences.getShuffle(context));
        preferences.setRepeat(context, true);
        activity.btn_shuffle.performClick();
        assertEquals("Disable your repeat mode first", ShadowToast.getTextOfLatestToast());
        assertFalse(preferences.getShuffle(context));
    }

    @Test
    public void progressTicksShowTheTrackAndAnEndedTrackIsFollowedByTheNext() {
        // Kolkata's offset is five and a half hours, so times formatted through the local zone
        // would show other minutes; the asserts below expect plain 0:01 and 0:03.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        start();
        pick(2);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Picking position 2 plays track 3; after 1000 ms the title, the elapsed and total times
        // and the seek bar all match the player.
        assertEquals(" -  3 Songs", activity.tv_title.getText().toString());
        assertEquals("0:01", activity.tv_currentTime.getText().toString());
        assertEquals("0:03", activity.tv_duration.getText().toString());
        assertEquals(MainActivity.mediaPlayer.getCurrentPosition(), activity.seekBar.getProgress());
        // At 3500 ms the 3 s track 3 has ended, and track 4 follows.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(4, preferences.getId(context));
        assertEquals(R.raw.music4, playingResId());
        // Each progress tick logs under this tag, so one more second adds exactly one entry.
        int ticks = ShadowLog.getLogsForTag("MediaPlayer: ").size();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("one tick a second", ticks + 1, ShadowLog.getLogsForTag("MediaPlayer: ").size());

        // Pauses track 4, then next moves to track 5; once track 5 ends after 3 s, track 6 must
        // follow.
        activity.btn_play.performClick();
        activity.btn_next.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("a track skipped to after a pause is followed too", 6, preferences.getId(context));
    }

    @Test
    public void draggingTheSeekBarMovesThePlayer() {
        start();
        activity.btn_play.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        SeekBar.OnSeekBarChangeListener listener = shadowOf(activity.seekBar).getOnSeekBarChangeListener();
        int position = MainActivity.mediaPlayer.getCurrentPosition();
        // A change not made by the user, such as the progress loop's own updates, must leave the
        // player where it is.
        listener.onProgressChanged(activity.seekBar, 2500, false);
        assertEquals(position, MainActivity.mediaPlayer.getCurrentPosition());
        // Only a user drag seeks, here to 2500 ms.
        listener.onProgressChanged(activity.seekBar, 2500, true);
        shadowOf(getMainLooper()).idle();
        assertEquals(2500, MainActivity.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void notificationActionTogglesPlaybackAndServiceStopsTheLoopWhenCleared() throws Exception {
        start();
        activity.btn_play.performClick();
        // Pressing play also starts OnClearFromRecentService.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(OnClearFromRecentService.class.getName(), service.getComponent().getClassName());
        Notification.Action action = notifications().get(0).actions[0];
        // The action's PendingIntent broadcasts to the activity's receiver; idling delivers it,
        // and each send toggles between play and pause.
        action.actionIntent.send();
        shadowOf(getMainLooper()).idle();
        assertFalse(MainActivity.mediaPlayer.isPlaying());
        action.actionIntent.send();
        shadowOf(getMainLooper()).idle();
        assertTrue(MainActivity.mediaPlayer.isPlaying());

        // Clearing the task sets the killed flag and the progress loop ends, so the elapsed text
        // stops at 0:01 instead of following the 2.5 s that pass.
        Robolectric.buildService(OnClearFromRecentService.class).create().get().onTaskRemoved(null);
        assertTrue(preferences.getKilled(context));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("0:01", activity.tv_currentTime.getText().toString());
    }

    @Test
    public void rateUsOpensTheStoreOrElseItsWebPage() {
        start();
        // By default Robolectric starts activities without checking for a handler, so the market
        // link is recorded as it is.
        activity.rate_us.performClick();
        assertEquals(Uri.parse("market://details?id=" + context.getPackageName()),
                shadowOf(activity).getNextStartedActivity().getData());

        // Only the web address gets a resolving activity; with checkActivities on, the market
        // intent has none, so the second tap must fall back to the web address.
        Uri web = Uri.parse(context.getString(R.string.playstoreURL) + context.getPackageName());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.rate_us.performClick();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void bannerTakesItsUnitIdFromTheDatabaseAndNoneWhenItCannotBeRead() {
        start();
        FrameLayout box = activity.findViewById(R.id.adView);
        assertEquals("test-banner", ((AdView) box.getChildAt(0)).getAdUnitId());

        // Destroyed first so that the next start builds a fresh activity that reads the new
        // property.
        controller.destroy();
        // A database path that cannot be read leaves the banner box empty.
        System.setProperty("firebase.database.file", "missing.json");
        start();
        box = activity.findViewById(R.id.adView);
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void interstitialShowsOnOddTracksInTheForegroundAndLoadsAgain() {
        start();
        InterstitialAd ad = ReflectionHelpers.getField(activity, "mInterstitialAd");
        assertEquals("test-interstitial", ad.getAdUnitId());
        assertTrue(ad.isLoaded());
        // Count 1 is odd, so the loaded ad is shown and isLoaded turns false; idling then loads it
        // again.
        pick(0);
        assertFalse(ad.isLoaded());
        assertEquals(1, preferences.getCount(context));
        shadowOf(getMainLooper()).idle();
        assertTrue(ad.isLoaded());
        pick(1);
        assertEquals(2, preferences.getCount(context));
        // While paused the activity is in the background, so the odd count 3 leaves the ad loaded.
        controller.pause();
        pick(2);
        assertTrue(ad.isLoaded());
        assertEquals(3, preferences.getCount(context));
    }

    @Test
    public void unknownConsentShowsTheFormAndAStoredChoiceIsKept() {
        start();
        assertNotNull(activity.form);
        // The consent status is UNKNOWN at first, so the form is built and shown, which logs its
        // opening.
        assertTrue(ShadowLog.getLogsForTag("MainActivity ----- : ").stream()
                .anyMatch(log -> log.msg.equals("onConsentFormOpened")));

        controller.destroy();
        // A stored status skips the form.
        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED);
        start();
        assertNull(activity.form);

        controller.destroy();
        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        start();
        // Starting with a stored choice must not overwrite it.
        assertEquals("NON_PERSONALIZED", context.getSharedPreferences("consent", Context.MODE_PRIVATE).getString("status", null));
    }

    @Test
    public void backGoesHomeAndKeepsPlaying() {
        start();
        activity.btn_play.performClick();
        // Back starts the home screen instead of finishing the activity, and playback continues.
        activity.onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(activity.isFinishing());
        assertTrue(MainActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void lifecycleSetsTheBackgroundFlagAndDestroyReleasesEverything() {
        start();
        activity.btn_play.performClick();
        controller.pause();
        assertTrue(preferences.getBackground(context));
        controller.resume();
        assertFalse(preferences.getBackground(context));
        controller.pause().stop().destroy();
        assertTrue(notifications().isEmpty());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
        assertNull(MainActivity.mediaPlayer);
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(OnClearFromRecentService.class.getName(), stopped.getComponent().getClassName());
    }
}
