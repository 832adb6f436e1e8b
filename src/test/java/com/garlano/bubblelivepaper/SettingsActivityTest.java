/*
 * Drives SettingsActivity inside its SettingsTabActivity host and checks preference summaries, the
 * rule that enables the background colour or the photo, the colour and seek-bar dialogs, the photo
 * pick result, the audio permission round trip and the loading dialog. Each test gets a fresh host
 * from start(). The helpers click a preference or a dialog button and then idle the main looper,
 * so posted work finishes before anything is asserted. Preferences are found through their key
 * string resources, and stored values are read back from the default SharedPreferences.
 */
package com.garlano.bubblelivepaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.garlano.bubblelivepaper.custom.ColorPickerView;
import com.garlano.bubblelivepaper.custom.SeekBarPreference;
import com.garlano.bubblelivepaper.d.ImageUtils2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** SettingsActivity as it runs in the launcher's tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * The host activity. Activities that the child starts are recorded here, because a tab's child
     * starts them through its parent.
     */
    private SettingsTabActivity tabs;
    /**
     * The child in the tab. summariesFollowStoredValues replaces it when it builds a second host.
     */
    private SettingsActivity settings;
    /**
     * The default shared preferences, the store the preference screen writes to. Tests read it
     * directly to see what was saved.
     */
    private SharedPreferences prefs;

    @Before
    public void start() {
        // setup() takes the host through create, start and resume. With HostShadows in place the
        // tab really starts SettingsActivity, so getCurrentActivity returns it.
        tabs = Robolectric.buildActivity(SettingsTabActivity.class).setup().get();
        settings = (SettingsActivity) tabs.getCurrentActivity();
        prefs = PreferenceManager.getDefaultSharedPreferences(settings);
    }

    /**
     * Preference keys are string resources, so every lookup goes through the activity's resources.
     */
    private String key(int keyId) {
        return settings.getString(keyId);
    }

    private Preference pref(int keyId) {
        return settings.findPreference(key(keyId));
    }

    /**
     * performClick needs the owning screen. Idling the main looper afterwards lets posted work,
     * such as showing a dialog, run before the caller inspects the result.
     */
    private void click(int keyId) {
        pref(keyId).performClick(settings.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Valid only for DialogPreference keys, since the cast fails otherwise. getDialog returns the
     * dialog that the click showed.
     */
    private Dialog openDialog(int keyId) {
        click(keyId);
        return ((DialogPreference) pref(keyId)).getDialog();
    }

    /**
     * Presses the button named by a DialogInterface.BUTTON_ constant, then idles so the dismissal
     * and any stored value settle.
     */
    private void closeDialog(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that checks the node itself before its children and returns the first
     * view of the given type. Returns null when nothing in the tree matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /**
     * Throws NullPointerException if the preference has no summary.
     */
    private String summary(int keyId) {
        return pref(keyId).getSummary().toString();
    }

    @Test
    public void summariesFollowStoredValues() {
        // The stored default for bubble size is the string "0", shown as Small. Setting "2" must
        // show Large.
        assertEquals("0", prefs.getString(key(R.string.settings_key_bubble_size_level), null));
        assertEquals("Small", summary(R.string.settings_key_bubble_size_level));
        ((ListPreference) pref(R.string.settings_key_bubble_size_level)).setValue("2");
        assertEquals("Large", summary(R.string.settings_key_bubble_size_level));

        // Each row holds a key, its summary when unchecked and its summary when checked.
        int[][] checkBoxes = {
                {R.string.settings_key_additional_contact, R.string.settings_additional_enable_contact,
                        R.string.settings_additional_disable_contact},
                {R.string.settings_key_sensor_touch, R.string.settings_sensor_enable_touch,
                        R.string.settings_sensor_disable_touch},
                {R.string.settings_key_sensor_blow, R.string.settings_sensor_enable_blow,
                        R.string.settings_sensor_disable_blow},
                {R.string.settings_key_sensor_shake, R.string.settings_sensor_enable_shake,
                        R.string.settings_sensor_disable_shake}};
        for (int[] box : checkBoxes) {
            assertEquals(settings.getString(box[1]), summary(box[0]));
            // The value is committed straight to the store rather than by clicking the box, so the
            // summary must follow a change made in the preferences themselves.
            prefs.edit().putBoolean(key(box[0]), true).commit();
            assertEquals(settings.getString(box[2]), summary(box[0]));
        }

        // A new start shows the stored values.
        settings = (SettingsActivity) Robolectric.buildActivity(SettingsTabActivity.class).setup().get()
                .getCurrentActivity();
        // The second host reads the values stored above, so the checked summaries and Large are
        // expected without any click.
        for (int[] box : checkBoxes)
            assertEquals(settings.getString(box[2]), summary(box[0]));
        assertEquals("Large", summary(R.string.settings_key_bubble_size_level));
    }

    @Test
    public void backgroundTypeEnablesColourOrPhoto() {
        Preference colour = pref(R.string.settings_key_background_color);
        Preference photo = pref(R.string.settings_key_background_photo);
        ListPreference type = (ListPreference) pref(R.string.settings_key_background_type);
        // At the start colour is enabled and photo is not. Type value "0" means Colour and "1"
        // means Photo, as the summaries below show.
        assertTrue(colour.isEnabled());
        assertFalse(photo.isEnabled());

        type.setValue("1");
        assertEquals("Photo", type.getSummary().toString());
        assertFalse(colour.isEnabled());
        assertTrue(photo.isEnabled());

        type.setValue("0");
        assertEquals("Colour", type.getSummary().toString());
        assertTrue(colour.isEnabled());
        assertFalse(photo.isEnabled());
    }

    /**
     * Sends down, move and up at the same x, with y 10 and one shared timestamp, which is enough
     * for a view that picks its colour on touch.
     */
    private void drag(View view, float x) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
    }

    @Test
    public void colourDialogStoresTheDraggedColourOnOkOnly() {
        String colourKey = key(R.string.settings_key_background_color);
        // The test expects the colour bar to be half the screen width, and the touch positions
        // below are computed from it.
        int barWidth = settings.getResources().getDisplayMetrics().widthPixels / 2;

        Dialog dialog = openDialog(R.string.settings_key_background_color);
        ColorPickerView picker = find(dialog.getWindow().getDecorView(), ColorPickerView.class);
        // Halfway along the bar of nine evenly spaced colours is the fifth, green.
        drag(picker, barWidth / 2f);
        assertEquals(Color.GREEN, picker.getSelectColor());
        closeDialog(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.GREEN, prefs.getInt(colourKey, 0));

        // Reopening shows the stored colour, so the picker starts at green.
        dialog = openDialog(R.string.settings_key_background_color);
        picker = find(dialog.getWindow().getDecorView(), ColorPickerView.class);
        assertEquals(Color.GREEN, picker.getSelectColor());
        // Twice the bar width lies past the bar's end, which is expected to select black.
        drag(picker, barWidth * 2f);
        assertEquals(Color.BLACK, picker.getSelectColor());
        // Cancel must leave the stored green in place.
        closeDialog(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Color.GREEN, prefs.getInt(colourKey, 0));
    }

    /** The wallpaper's desired size as a device gives it; Robolectric's service answers 0. */
    @Implements(WallpaperManager.class)
    public static class DesiredSizeWallpaperManager {
        @Implementation
        protected int getDesiredMinimumWidth() {
            return 90;
        }

        @Implementation
        protected int getDesiredMinimumHeight() {
            return 160;
        }
    }

    @Test
    @Config(shadows = DesiredSizeWallpaperManager.class)
    public void photoPickIsScaledAndSaved() {
        ((ListPreference) pref(R.string.settings_key_background_type)).setValue("1");
        click(R.string.settings_key_background_photo);

        // The pick is recorded on the host, because the child starts it through its parent
        // activity.
        ShadowActivity.IntentForResult pick = shadowOf((Activity) tabs).getNextStartedActivityForResult();
        // The activity is expected to send request code 2, with GET_CONTENT for any image type.
        assertEquals(2, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        // A 30 by 40 bitmap goes back as the "data" extra. Finding 90 by 160 on disk shows it was
        // scaled to the wallpaper's desired size, not saved as picked.
        Bitmap picked = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        // Robolectric drops the tab's id from a child's request, so the result goes to the child itself.
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("data", picked));

        // The preference stores the internal file name, and the bitmap is read back from internal
        // storage under that name.
        assertEquals("bg_img_name", prefs.getString(key(R.string.settings_key_background_photo), null));
        Bitmap saved = ImageUtils2.loadInternalBitmap(settings, "bg_img_name");
        assertEquals(90, saved.getWidth());
        assertEquals(160, saved.getHeight());
    }

    /** The next activity started for the audio permission, past the host's own permission screens. */
    private Intent nextAskedForAudio() {
        for (Intent started; (started = shadowOf((Activity) tabs).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && started.getComponent().getClassName()
                    .equals(RequestRecordAudioPermissionActivity.class.getName()))
                return started;
        }
        return null;
    }

    private RequestRecordAudioPermissionActivity askForAudio() {
        // Builds the permission activity from the intent the settings sent. It must request
        // RECORD_AUDIO with code 9997 as soon as it starts, the same code PermissionsTest expects
        // from Permissions.requestAudio.
        Intent asked = nextAskedForAudio();
        RequestRecordAudioPermissionActivity request = Robolectric
                .buildActivity(RequestRecordAudioPermissionActivity.class, asked).setup().get();
        ShadowActivity.PermissionsRequest permissionsRequest = shadowOf(request).getLastRequestedPermission();
        assertEquals(9997, permissionsRequest.requestCode);
        assertEquals(Manifest.permission.RECORD_AUDIO, permissionsRequest.requestedPermissions[0]);
        return request;
    }

    @Test
    public void blowAsksForTheAudioPermission() {
        String blowKey = key(R.string.settings_key_sensor_blow);
        CheckBoxPreference blow = (CheckBoxPreference) pref(R.string.settings_key_sensor_blow);
        String[] audio = {Manifest.permission.RECORD_AUDIO};

        // Without the permission the change is vetoed and the permission activity asks.
        click(R.string.settings_key_sensor_blow);
        assertFalse(blow.isChecked());
        assertFalse(prefs.getBoolean(blowKey, false));
        RequestRecordAudioPermissionActivity request = askForAudio();
        // The system's answer is delivered by calling the handler directly. A grant must finish
        // the activity and store the box as on, and the box on the open screen follows.
        request.onRequestPermissionsResult(9997, audio, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(request.isFinishing());
        assertTrue(prefs.getBoolean(blowKey, false));
        assertTrue(blow.isChecked());

        // A click to turn it off is vetoed too; a denial stores it off.
        click(R.string.settings_key_sensor_blow);
        assertTrue(blow.isChecked());
        request = askForAudio();
        // A denial stores false even though the box was on.
        request.onRequestPermissionsResult(9997, audio, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(prefs.getBoolean(blowKey, true));
        assertFalse(blow.isChecked());

        // With the permission held the box toggles as usual and nothing asks.
        shadowOf(settings.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(R.string.settings_key_sensor_blow);
        assertTrue(prefs.getBoolean(blowKey, false));
        assertTrue(blow.isChecked());
        assertNull(nextAskedForAudio());
    }

    @Test
    public void loadingContactDialog() {
        // Dialog id 0 is expected to be the contact loading dialog: indeterminate, not cancelable,
        // and showing the loading message.
        settings.showDialog(0);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.isIndeterminate());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(settings.getString(R.string.settings_additional_loading_contact),
                shadowOf(dialog).getMessage().toString());
    }

    /**
     * Opens the dialog, sets the bar and closes with the given button. The stop-tracking callback
     * is fired by hand because setProgress alone never calls onStopTrackingTouch, as a finished
     * drag would.
     */
    private void seekTo(SeekBarPreference seek, int progress, int button) {
        seek.performClick(settings.getPreferenceScreen());
        Dialog dialog = seek.getDialog();
        SeekBar bar = find(dialog.getWindow().getDecorView(), SeekBar.class);
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        closeDialog(dialog, button);
    }

    @Test
    public void seekBarPreferenceStoresTheNumberOnOkOnly() {
        // Built from an attribute set holding only a key. Adding it to the live screen attaches it
        // to the activity's preference manager, so it can store values.
        SeekBarPreference seek = new SeekBarPreference(settings,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.key, "seek_level").build());
        settings.getPreferenceScreen().addPreference(seek);

        // OK stores 42, and the summary shows the number.
        seekTo(seek, 42, DialogInterface.BUTTON_POSITIVE);
        assertEquals(42, prefs.getInt("seek_level", 0));
        assertEquals("42", seek.getSummary().toString());

        // Cancel after moving the bar to 7 must leave both the store and the summary at 42.
        seekTo(seek, 7, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(42, prefs.getInt("seek_level", 0));
        assertEquals("42", seek.getSummary().toString());

        // Reopened after Cancel, the bar shows the stored number, and OK keeps it.
        seek.performClick(settings.getPreferenceScreen());
        assertEquals(42, find(seek.getDialog().getWindow().getDecorView(), SeekBar.class).getProgress());
        closeDialog(seek.getDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(42, prefs.getInt("seek_level", 0));
    }
}
