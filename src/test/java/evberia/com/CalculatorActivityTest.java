/*
 * Robolectric tests that drive the calculator activity through its own views, as a user would.
 * Each test calls start first and then works only through the helpers: dial sets the digit
 * pickers, press clicks a button found by its label, and result, digits and history read back what
 * the screen and the history file show. Each six-digit reading maps to one number with one decimal
 * place, so "001000" is saved as 100.0. The tests check the displayed cost, the warning dialogs,
 * reset, recreation, and saving to and loading from the history file.
 */
package evberia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The calculator's jobs as Robolectric starts the activity, pressing the layout's buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorActivityTest {

    /**
     * Picker ids in screen order, most significant digit first; dial and digits pair the i-th id
     * with the i-th character.
     */
    static final int[] PREVIOUS = {R.id.numberPicker1, R.id.numberPicker2, R.id.numberPicker3,
            R.id.numberPicker4, R.id.numberPicker5, R.id.numberPicker6};
    static final int[] CURRENT = {R.id.numberPicker12, R.id.numberPicker22, R.id.numberPicker32,
            R.id.numberPicker42, R.id.numberPicker52, R.id.numberPicker62};

    /**
     * Kept so a test can recreate the activity; activity must then be fetched again from it.
     */
    ActivityController<CalculatorActivity> controller;
    CalculatorActivity activity;

    void start() {
        // setup() takes the activity through create, start and resume and makes it visible, so
        // views can be clicked and measured.
        controller = Robolectric.buildActivity(CalculatorActivity.class).setup();
        activity = controller.get();
    }

    /** Sets the pickers to the given digits, one a picker, left to right. */
    void dial(int[] pickers, String digits) {
        // The digits string needs at least as many characters as there are pickers, or charAt
        // throws; subtracting '0' turns a character such as '7' into the value 7.
        for (int i = 0; i < pickers.length; i++) {
            ((NumberPicker) activity.findViewById(pickers[i])).setValue(digits.charAt(i) - '0');
        }
    }

    String digits(int[] pickers) {
        String digits = "";
        for (int picker : pickers) {
            digits += ((NumberPicker) activity.findViewById(picker)).getValue();
        }
        return digits;
    }

    Button button(int label) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole window by the label's text, so no button id is needed; the first
        // Button among the matches wins.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(label), View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button) {
                return (Button) view;
            }
        }
        // A label with no matching button fails the test here instead of with a
        // NullPointerException.
        throw new AssertionError("no button " + activity.getString(label));
    }

    void press(int label) {
        button(label).performClick();
    }

    String result() {
        return ((TextView) activity.findViewById(R.id.tvResult)).getText().toString();
    }

    String calculate(String previous, String current) {
        dial(PREVIOUS, previous);
        dial(CURRENT, current);
        press(R.string.calculation);
        return result();
    }

    File historyFile() {
        return new File(Environment.getExternalStorageDirectory(), "MyDataSave.xml");
    }

    String history() throws IOException {
        return new String(Files.readAllBytes(historyFile().toPath()), StandardCharsets.UTF_8);
    }

    int entries() throws IOException {
        // The -1 limit keeps trailing empty parts, so the count of parts minus one is the number
        // of "<List>" tags: two entries split into three parts and give 2, and a file with none
        // gives 0.
        return history().split("<List>", -1).length - 1;
    }

    /**
     * The latest dialog shows the title and text given, and its OK button closes it. It is a window
     * of the app, so it needs no permission to draw over other apps, which a user can withdraw.
     */
    void assertDialog(int title, int text) {
        // getLatestDialog returns the most recently created dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, dialog.getWindow().getAttributes().type);
        assertEquals(activity.getString(title), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(text), ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        // Closing it leaves the screen free, so the test can go on pressing the activity's
        // buttons.
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * The visible rectangle matches the view's full size only when no part of it is clipped or off
     * screen.
     */
    void assertWhollyOnScreen(View view) {
        Rect shown = new Rect();
        assertTrue(view.getGlobalVisibleRect(shown));
        assertEquals(view.getWidth(), shown.width());
        assertEquals(view.getHeight(), shown.height());
    }

    @Test
    public void startShowsTwelveDigitPickersAndZero() {
        start();
        for (int[] row : new int[][] {PREVIOUS, CURRENT}) {
            for (int id : row) {
                NumberPicker picker = (NumberPicker) activity.findViewById(id);
                assertEquals(0, picker.getMinValue());
                assertEquals(9, picker.getMaxValue());
                assertEquals(0, picker.getValue());
                assertWhollyOnScreen(picker);
            }
        }
        assertEquals("0", result());
        assertWhollyOnScreen(activity.findViewById(R.id.tvResult));
        for (int label : new int[] {R.string.calculation, R.string.reset, R.string.saveToHistory, R.string.lodeFromHistory}) {
            assertWhollyOnScreen(button(label));
        }
    }

    @Test
    public void calculateShowsTheCostInShekelsAndAgorot() {
        start();
        // 15 units, from 100.0 to 115.0, cost 7.5990005, which is shown as 7 shekels and 59
        // agorot.
        assertEquals("7 ₪  , ו-  59 אגורות.", calculate("001000", "001150"));
    }

    @Test
    public void resultIsWholeOrHasTwoAgorotDigits() {
        start();
        // From 0 to 5000.0 the cost has no agorot, so only the whole amount is shown.
        assertEquals("₪ 2533", calculate("000000", "050000"));
        // 1500.0 units cost 100 times the cost of 15 units, 759.90, so the agorot keep both
        // digits: 90, not 9.
        assertEquals("759 ₪  , ו-  90 אגורות.", calculate("000000", "015000"));
    }

    @Test
    public void illegalReadingsWarnAndKeepTheResult() {
        start();
        String shown = calculate("001000", "001150");

        // The test expects an all-zero current reading to give the empty-reading warning and to
        // leave the previous result on screen.
        calculate("001000", "000000");
        assertDialog(R.string.WorningIllegal, R.string.WorningEmpty);
        assertEquals(shown, result());

        // A current reading equal to the previous one gives the other warning text, and the result
        // is still unchanged.
        calculate("001000", "001000");
        assertDialog(R.string.WorningIllegal, R.string.WorningTextIllegal);
        assertEquals(shown, result());
    }

    @Test
    public void resetClearsEveryPickerAndTheResult() {
        start();
        calculate("123456", "234567");
        press(R.string.reset);
        assertEquals("000000", digits(PREVIOUS));
        assertEquals("000000", digits(CURRENT));
        assertEquals("0", result());
    }

    @Test
    public void recreationKeepsReadingsResultAndTheUnsavedCalculation() throws IOException {
        start();
        String shown = calculate("001000", "001150");
        // Recreation destroys the old instance, so the pickers and result must come back from
        // saved state.
        controller.recreate();
        activity = controller.get();
        assertEquals("001000", digits(PREVIOUS));
        assertEquals("001150", digits(CURRENT));
        assertEquals(shown, result());

        // The calculation done before recreation can still be saved, so it survives recreation as
        // well.
        press(R.string.saveToHistory);
        assertEquals(1, entries());
        assertTrue(history().contains("<Previous>100.0</Previous>"));
        assertTrue(history().contains("<Current>115.0</Current>"));
    }

    @Test
    public void startReadsSavedHistoryAndLoadBringsTheLastCurrentReading() throws IOException {
        // The file is written before start so the activity finds two entries when it starts; the
        // last one's Current value, 1234.5, is what loading should bring back.
        Files.write(historyFile().toPath(), ("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>"
                + "<List><Previous>100.0</Previous><Current>115.0</Current><Result>7.5990005</Result><DataAndTime>1/2/2026 - 10:00:00</DataAndTime></List>"
                + "<List><Previous>115.0</Previous><Current>1234.5</Current><Result>566.5838</Result><DataAndTime>1/3/2026 - 10:00:00</DataAndTime></List>")
                .getBytes(StandardCharsets.UTF_8));
        start();
        press(R.string.lodeFromHistory);
        assertEquals("012345", digits(PREVIOUS));
    }

    @Test
    public void saveStoresEachSuccessfulCalculationOnce() throws IOException {
        TimeZone zone = TimeZone.getDefault();
        // The saved time stamp uses the default zone, so it is pinned to UTC and restored in
        // finally, which keeps other tests in the same run unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // Fixes the clock so the saved time stamp can be matched exactly.
            SystemClock.setCurrentTimeMillis(1772719629000L); // 5 March 2026, 14:07:09 UTC
            start();
            calculate("001000", "001150");
            calculate("001000", "000900");
            assertDialog(R.string.WorningIllegal, R.string.WorningTextIllegal);
            // Saving after a rejected calculation must write nothing, so the file is never
            // created.
            press(R.string.saveToHistory);
            assertFalse(historyFile().exists());

            calculate("001000", "001150");
            press(R.string.saveToHistory);
            assertEquals(1, entries());
            assertTrue(history().contains("<Previous>100.0</Previous>"));
            assertTrue(history().contains("<Current>115.0</Current>"));
            assertTrue(history().contains("<Result>7.5990005</Result>"));
            assertTrue(history().contains("<DataAndTime>5/3/2026 - 14:07:09</DataAndTime>"));

            // A second save of the same calculation adds no entry.
            press(R.string.saveToHistory);
            assertEquals(1, entries());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void loadMakesTheLastSavedCurrentReadingThePreviousOne() {
        start();
        for (String reading : new String[] {"123456", "012345", "001234", "000123", "000005"}) {
            calculate("000000", reading);
            press(R.string.saveToHistory);
            // Filling the pickers with nines first means the check can pass only if loading
            // overwrote them.
            dial(PREVIOUS, "999999");
            press(R.string.lodeFromHistory);
            // A saved current reading comes back unchanged, leading zeros included, for readings
            // of every length from one to six digits.
            assertEquals(reading, digits(PREVIOUS));
        }
    }

    @Test
    public void loadWithNothingSavedSaysTheHistoryIsEmpty() {
        start();
        press(R.string.lodeFromHistory);
        assertDialog(R.string.error, R.string.HistoryEmpty);
    }
}
