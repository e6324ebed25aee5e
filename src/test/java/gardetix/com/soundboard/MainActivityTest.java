/*
 * Robolectric tests that use MainActivity like a user would. They launch it through the package's
 * launch intent, tap and long-press slot buttons, and work the edit dialog through its view ids.
 * They then check both the UI and the rows SoundStore keeps. Each test starts from an empty
 * database, so slots show their defaults until something is saved. The main looper is idled after
 * actions whose effects are posted, such as showing or closing the dialog.
 */
package gardetix.com.soundboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import gardetix.com.soundboard.database.ButtonData;
import gardetix.com.soundboard.database.SoundStore;
import gardetix.com.soundboard.recorder.AudioRecorder;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The application context; stored() reads the same database through it that the activity
     * writes.
     */
    final Context context = RuntimeEnvironment.getApplication();
    final List<MediaPlayer> players = new ArrayList<>();
    ActivityController<MainActivity> controller;
    MainActivity activity;
    View dialogView;

    /** Stands in for the device's decoder: every source plays for a second. */
    @Before
    public void decodeAnything() {
        // Every source reports a 1000 ms duration and no preparation delay, so prepare and start
        // succeed for any path, even a file that does not exist.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Records players in creation order, so the newest one after a dialog opens is the
        // dialog's own, not activity.player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** Stands in for the device's media store. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String s, String[] args, String order) {
            // The cursor's columns are the ones requested; the resolver asks only for DATA, so
            // each row has one value.
            MatrixCursor cursor = new MatrixCursor(columns);
            // For example, a content Uri whose last segment is 42 resolves to
            // /sdcard/Music/42.mp3.
            cursor.addRow(new Object[]{"/sdcard/Music/" + uri.getLastPathSegment() + ".mp3"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] args) { return 0; }
    }

    MainActivity launch() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Checks that the app's launcher entry opens MainActivity.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume. Calling launch again builds a new activity over the
        // same database and preferences, which the rate-prompt tests count on.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return activity = controller.get();
    }

    Button slot(int id) {
        // The child index equals the slot id, because createSoundButtons adds the buttons in id
        // order.
        return (Button) activity.board.getChildAt(id);
    }

    void openDialog(int id) {
        slot(id).performLongClick();
        shownDialog();
    }

    void shownDialog() {
        // The dialog fragment is added asynchronously on the main looper; idling commits it so
        // getView is not null.
        shadowOf(getMainLooper()).idle();
        dialogView = ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("the button dialog")).getView();
    }

    <T extends View> T find(int id) {
        // The cast is unchecked; the caller's declared type decides the view class.
        return (T) dialogView.findViewById(id);
    }

    ButtonData stored(int id) {
        // Reads straight from the database, without going through the UI.
        return new SoundStore().getSound(id, context);
    }

    void finish() {
        find(R.id.finishButton).performClick();
        // Idling lets the dismissal and the relabelled buttons settle before assertions run.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void startShowsOneButtonPerSlotWithStoredName() {
        launch();
        // Four built-in names, then four empty slots, all from defaults because the database
        // starts empty.
        String[] names = {"JOHN CENA", "Just DO IT", "Horn", "Punch", "", "", "", ""};
        assertEquals(names.length, activity.board.getChildCount());
        for (int id = 0; id < names.length; id++)
            assertEquals(names[id], slot(id).getText().toString());
        // The default path for slot 3 is computed without any stored row.
        assertEquals("fixed4.mp3", stored(3).getPath());
    }

    @Test
    public void tapPlaysBuiltInSoundAndSecondTapStops() throws Exception {
        launch();
        slot(0).performClick();
        assertTrue(activity.player.isPlaying());
        assertFalse(activity.player.isLooping());
        // Comparing against the asset descriptor proves that the built-in path took the asset
        // branch of SoundPlayer.
        assertEquals(DataSource.toDataSource(context.getAssets().openFd("fixed1.mp3")),
                shadowOf(activity.player).getDataSource());
        // The player is playing, so this tap only stops it.
        slot(0).performClick();
        assertFalse(activity.player.isPlaying());
    }

    @Test
    public void tapOnEmptySlotOpensItsEditor() {
        launch();
        // An empty path sends the tap through onLongClick, so the dialog appears under the same
        // tag.
        slot(6).performClick();
        shownDialog();
        assertFalse(activity.player.isPlaying());
        assertEquals("", ((EditText) find(R.id.editButtonText)).getText().toString());
        assertEquals(View.GONE, find(R.id.clear).getVisibility());
    }

    @Test
    public void longPressOpensDialogWithStoredValues() {
        // Saved before launch so the dialog finds these values; with no new recording, play is
        // expected to stay hidden.
        new SoundStore().saveSound(5, "Mine", "/sdcard/mine.mp3", true, context);
        launch();
        openDialog(5);
        assertEquals("Mine", ((EditText) find(R.id.editButtonText)).getText().toString());
        assertTrue(((ToggleButton) find(R.id.loopButton)).isChecked());
        assertEquals(View.VISIBLE, find(R.id.clear).getVisibility());
        assertEquals(View.GONE, find(R.id.play).getVisibility());
    }

    @Test
    public void clearIsHiddenForBuiltInSound() {
        launch();
        openDialog(0);
        assertFalse(((ToggleButton) find(R.id.loopButton)).isChecked());
        assertEquals(View.GONE, find(R.id.clear).getVisibility());
    }

    @Test
    public void finishRenamesSlotClosesDialogAndSurvivesRestart() {
        launch();
        openDialog(2);
        ((EditText) find(R.id.editButtonText)).setText("Boom");
        finish();
        assertEquals("Boom", slot(2).getText().toString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("the button dialog"));
        // A rename leaves the stored path at the built-in default.
        assertEquals("fixed3.mp3", stored(2).getPath());
        // recreate builds a new activity, so the label can only come from the database.
        controller.recreate();
        activity = controller.get();
        assertEquals("Boom", slot(2).getText().toString());
    }

    @Test
    public void loopToggleIsStoredAtOnceAndSlotPlaysLooping() {
        launch();
        openDialog(0);
        ((ToggleButton) find(R.id.loopButton)).toggle();
        // The loop flag is saved when toggled, without finish, and the default name is written
        // into the new row along with it.
        assertTrue(stored(0).isLooping());
        assertEquals("JOHN CENA", stored(0).getName());
        // Closing without finish still leaves the loop flag saved, so the tap loads a looping
        // player.
        activity.dismissDialog();
        slot(0).performClick();
        assertTrue(activity.player.isLooping());
    }

    @Test
    public void clearRestoresBuiltInOrEmptySlot() {
        // Gives a built-in slot (1) and a plain slot (5) custom, looping sounds.
        new SoundStore().saveSound(1, "x", "/sdcard/x.mp3", true, context);
        new SoundStore().saveSound(5, "y", "/sdcard/y.mp3", true, context);
        launch();
        // A picked file arrives before clear, so clear has to override both that pick and the
        // saved sound.
        shadowOf(activity).receiveResult(pick(1), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("/sdcard/Music/boom.mp3"))));
        find(R.id.clear).performClick();
        assertEquals("Just DO IT", ((EditText) find(R.id.editButtonText)).getText().toString());
        assertFalse(((ToggleButton) find(R.id.loopButton)).isChecked());
        finish();
        assertEquals("Just DO IT", stored(1).getName());
        assertEquals("fixed2.mp3", stored(1).getPath());
        assertFalse(stored(1).isLooping());
        openDialog(5);
        find(R.id.clear).performClick();
        // For slot 5, clear stores an empty, non-looping slot at once, without finish.
        assertEquals("", stored(5).getName());
        assertEquals("", stored(5).getPath());
        assertFalse(stored(5).isLooping());
    }

    Intent pick(int id) {
        openDialog(id);
        find(R.id.buttonSelectSound).performClick();
        // The chooser is returned so receiveResult can match it as the request being answered.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The wrapped intent asks for any audio type.
        assertEquals("audio/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        return chooser;
    }

    @Test
    public void pickedFileBecomesTheSlotSound() {
        launch();
        Intent chooser = pick(4);
        // A file Uri gives its path directly, without a media-store query.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("/sdcard/Music/boom.mp3"))));
        finish();
        assertEquals("/sdcard/Music/boom.mp3", stored(4).getPath());
        slot(4).performClick();
        // The tap plays the picked file from its path.
        assertEquals(DataSource.toDataSource("/sdcard/Music/boom.mp3"), shadowOf(activity.player).getDataSource());
    }

    @Test
    public void mediaStorePickIsResolvedAndCancelledPickChangesNothing() {
        // Registers the provider for the "media" authority, so content Uris under it are answered
        // by MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        launch();
        shadowOf(activity).receiveResult(pick(4), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/audio/media/42")));
        finish();
        assertEquals("/sdcard/Music/42.mp3", stored(4).getPath());
        // A cancelled pick leaves the earlier path, and finish then saves it unchanged.
        shadowOf(activity).receiveResult(pick(4), Activity.RESULT_CANCELED, null);
        finish();
        assertEquals("/sdcard/Music/42.mp3", stored(4).getPath());
    }

    @Test
    public void recordingBecomesTheSlotSound() {
        launch();
        openDialog(4);
        Button record = find(R.id.recSound);
        record.performClick();
        MediaRecorder recorder = AudioRecorder.getRecorder();
        // Recordings go under the app's external files directory as MySoundBoard/<slot>.msb, here
        // 4.msb.
        String path = context.getExternalFilesDir(null) + "/MySoundBoard/4.msb";
        assertEquals(path, shadowOf(recorder).getOutputPath());
        assertEquals("Stop", record.getText().toString());
        // finish stays disabled while a recording runs.
        assertFalse(find(R.id.finishButton).isEnabled());
        // Ticks fire at 1000, 2000 and 3000 ms; the 3000 ms tick shows "0:03", and the next would
        // come at 4000 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("0:03", ((TextView) find(R.id.timer)).getText().toString());
        // The second press stops the recording.
        record.performClick();
        assertNull(AudioRecorder.getRecorder());
        assertEquals(View.VISIBLE, find(R.id.play).getVisibility());
        assertEquals("Re-record", record.getText().toString());
        assertTrue(find(R.id.finishButton).isEnabled());
        finish();
        assertEquals(path, stored(4).getPath());
        slot(4).performClick();
        assertEquals(DataSource.toDataSource(path), shadowOf(activity.player).getDataSource());
        openDialog(4);
        // A new recording is started and the dialog is closed with back; afterwards no recorder
        // remains, so leaving that way also stops recording.
        find(R.id.recSound).performClick();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("the button dialog"))
                .getDialog().onBackPressed();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertNull(AudioRecorder.getRecorder());
    }

    @Test
    public void previewPlaysRecordingAndSecondPressStops() {
        launch();
        openDialog(7);
        // The player created when slot 7's dialog opened, separate from activity.player, which was
        // created at launch.
        MediaPlayer preview = players.get(players.size() - 1);
        find(R.id.recSound).performClick();
        // Two presses record and then stop, leaving 7.msb for the preview.
        find(R.id.recSound).performClick();
        find(R.id.play).performClick();
        assertTrue(preview.isPlaying());
        assertEquals(DataSource.toDataSource(context.getExternalFilesDir(null) + "/MySoundBoard/7.msb"),
                shadowOf(preview).getDataSource());
        find(R.id.play).performClick();
        assertFalse(preview.isPlaying());
    }

    @Test
    public void ratePromptOnFirstRunAndFromThirdLaunchOpensMarket() {
        launch();
        // The first launch shows the prompt.
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        launch();
        // The second launch shows no new dialog, so the latest is still the first.
        assertSame(first, ShadowDialog.getLatestDialog());
        launch();
        Dialog third = ShadowDialog.getLatestDialog();
        assertNotSame(first, third);
        // With activity checks on, starting an activity that nothing resolves fails, so Rate's
        // launch fails; the dialog is still expected to close.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        third.findViewById(R.id.Rate).performClick();
        assertFalse(third.isShowing());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // After that failed attempt, the prompt comes back on the next launch.
        launch();
        Dialog fourth = ShadowDialog.getLatestDialog();
        assertNotSame(third, fourth);
        fourth.findViewById(R.id.Rate).performClick();
        // With checks off, Rate opens the app's store details page and closes the dialog.
        assertEquals(Uri.parse("market://details?id=gardetix.com.soundboard"),
                shadowOf(activity).getNextStartedActivity().getData());
        assertFalse(fourth.isShowing());
        launch();
        // After a successful Rate, later launches show no prompt.
        assertSame(fourth, ShadowDialog.getLatestDialog());
    }

    @Test
    public void remindOnlyClosesButNoThanksStopsThePrompt() {
        launch();
        launch();
        launch();
        Dialog remind = ShadowDialog.getLatestDialog();
        // Remind only closes the dialog, and the next launch prompts again.
        remind.findViewById(R.id.remaind).performClick();
        assertFalse(remind.isShowing());
        launch();
        Dialog noThanks = ShadowDialog.getLatestDialog();
        assertNotSame(remind, noThanks);
        // No thanks ends the prompts; the next launch shows no new dialog.
        noThanks.findViewById(R.id.nothanks).performClick();
        launch();
        assertSame(noThanks, ShadowDialog.getLatestDialog());
    }
}
