/*
 * Turns two readings, each entered as five integer digits and one decimal digit on NumberPickers,
 * into a cost: the rise from the previous reading to the current one times Price, shown as a whole
 * part and a two-digit fraction. Successful results can be added to a history list that is kept as
 * XML on external storage. onCreate loads that list through Read and parseXML, and each save
 * rewrites the whole file through Save. The last saved current reading can be copied back into the
 * previous-reading pickers to begin the next calculation. The GetNumbers methods rebuild the
 * shared CurrentMonth and PreviousMonth strings, onClickCalculation sets result and
 * btCalculationPress, and onClickSaveToHistory uses them.
 */
package evberia.com;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Time;
import android.util.Log;
import android.util.Xml;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class CalculatorActivity extends AppCompatActivity {

    /**
     * Digits of the previous reading, left to right; GetNumbersPrevious reads them, and
     * numberPicker6 holds the digit after the point.
     */
    NumberPicker numberPicker1, numberPicker2, numberPicker3, numberPicker4, numberPicker5, numberPicker6;
    /**
     * Digits of the current reading in the same layout, read by GetNumbersCurrent; numberPicker62
     * is the decimal digit.
     */
    NumberPicker numberPicker12, numberPicker22, numberPicker32, numberPicker42, numberPicker52, numberPicker62;
    TextView tvResult;
    /**
     * Rebuilt by each GetNumbers call as a decimal string without leading zeros, or "0" when every
     * picker is zero; stored as is in history entries.
     */
    String CurrentMonth = "", PreviousMonth = "";
    /**
     * Multiplier applied to the difference of the two readings in onClickCalculation.
     */
    double Price = 0.5066;
    /**
     * Last computed cost; it is only meaningful while btCalculationPress is true.
     */
    float result;

    /**
     * Entries are in file order, so the last one is the most recent save; Save writes all of them
     * and onClickLodeFromHistory reads the last.
     */
    static ArrayList<Data> arrayOfHistory;

    boolean btCalculationPress;
    /**
     * Set in onCreate and written by Save.
     */
    File newxmlfile;

    /**
     * One interstitial is reused; every ad request goes through loadAd with the shared adRequest.
     */
    InterstitialAd mInterstitialAd ;
    AdRequest adRequest;


    /**
     * Keys here must match those read in onRestoreInstanceState. The history list is not stored,
     * because it is reloaded from the file in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("numberPicker1", numberPicker1.getValue());
        savedInstanceState.putInt("numberPicker2", numberPicker2.getValue());
        savedInstanceState.putInt("numberPicker3", numberPicker3.getValue());
        savedInstanceState.putInt("numberPicker4", numberPicker4.getValue());
        savedInstanceState.putInt("numberPicker5", numberPicker5.getValue());
        savedInstanceState.putInt("numberPicker6", numberPicker6.getValue());

        savedInstanceState.putInt("numberPicker12", numberPicker12.getValue());
        savedInstanceState.putInt("numberPicker22", numberPicker22.getValue());
        savedInstanceState.putInt("numberPicker32", numberPicker32.getValue());
        savedInstanceState.putInt("numberPicker42", numberPicker42.getValue());
        savedInstanceState.putInt("numberPicker52", numberPicker52.getValue());
        savedInstanceState.putInt("numberPicker62", numberPicker62.getValue());

        savedInstanceState.putString("tvResult", tvResult.getText().toString());
        savedInstanceState.putString("PreviousMonth", PreviousMonth);
        savedInstanceState.putString("CurrentMonth", CurrentMonth);

        savedInstanceState.putFloat("result", result);
        savedInstanceState.putBoolean("btCalculationPress", btCalculationPress);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Android calls this after onCreate, so the pickers are already found and limited to 0..9
        // when their values are set back.
        super.onRestoreInstanceState(savedInstanceState);
        numberPicker1.setValue(savedInstanceState.getInt("numberPicker1"));
        numberPicker2.setValue(savedInstanceState.getInt("numberPicker2"));
        numberPicker3.setValue(savedInstanceState.getInt("numberPicker3"));
        numberPicker4.setValue(savedInstanceState.getInt("numberPicker4"));
        numberPicker5.setValue(savedInstanceState.getInt("numberPicker5"));
        numberPicker6.setValue(savedInstanceState.getInt("numberPicker6"));

        numberPicker12.setValue(savedInstanceState.getInt("numberPicker12"));
        numberPicker22.setValue(savedInstanceState.getInt("numberPicker22"));
        numberPicker32.setValue(savedInstanceState.getInt("numberPicker32"));
        numberPicker42.setValue(savedInstanceState.getInt("numberPicker42"));
        numberPicker52.setValue(savedInstanceState.getInt("numberPicker52"));
        numberPicker62.setValue(savedInstanceState.getInt("numberPicker62"));

        tvResult.setText(savedInstanceState.getString("tvResult"));
        // Restoring the strings, result and flag together keeps a calculation that was shown
        // before a rotation still savable.
        PreviousMonth = savedInstanceState.getString("PreviousMonth");
        CurrentMonth = savedInstanceState.getString("CurrentMonth");
        btCalculationPress = savedInstanceState.getBoolean("btCalculationPress");
        result = savedInstanceState.getFloat("result");
    }

    /**
     * Shows the ad only when it has finished loading; it is called from each onAdLoaded listener.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded())
            mInterstitialAd.show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);

        // The ad unit comes from a string resource, and one AdRequest is built here and reused for
        // every load.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.intertitialRell));
        adRequest = new AdRequest.Builder().build();

         numberPicker1 = (NumberPicker) findViewById(R.id.numberPicker1);
         numberPicker2 = (NumberPicker) findViewById(R.id.numberPicker2);
         numberPicker3 = (NumberPicker) findViewById(R.id.numberPicker3);
         numberPicker4 = (NumberPicker) findViewById(R.id.numberPicker4);
         numberPicker5 = (NumberPicker) findViewById(R.id.numberPicker5);
         numberPicker6 = (NumberPicker) findViewById(R.id.numberPicker6);

        numberPicker12 = (NumberPicker) findViewById(R.id.numberPicker12);
        numberPicker22 = (NumberPicker) findViewById(R.id.numberPicker22);
        numberPicker32 = (NumberPicker) findViewById(R.id.numberPicker32);
        numberPicker42 = (NumberPicker) findViewById(R.id.numberPicker42);
        numberPicker52 = (NumberPicker) findViewById(R.id.numberPicker52);
        numberPicker62 = (NumberPicker) findViewById(R.id.numberPicker62);

        // Each picker holds a single digit 0..9. Blocking descendant focus keeps its inner text
        // field from taking focus, so values change by scrolling.
        numberPicker1.setMinValue(0);
        numberPicker1.setMaxValue(9);
        numberPicker1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal){
                // Every value change plays a navigation click sound; the other pickers below
                // repeat this setup.
                numberPicker1.playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN);
            }
        });

        numberPicker2.setMinValue(0);
        numberPicker2.setMaxValue(9);
        numberPicker2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal){
                numberPicker2.playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN);
            }
        });

        numberPicker3.setMinValue(0);
        numberPicker3.setMaxValue(9);
        numberPicker3.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal){
                numberPicker3.playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN);
            }
        });

        numberPicker4.setMinValue(0);
        numberPicker4.setMaxValue(9);
        numberPicker4.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker4.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal){
                numberPicker4.playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN);
            }
        });

        numberPicker5.setMinValue(0);
        numberPicker5.setMaxValue(9);
        numberPicker5.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker5.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal){
                numberPicker5.playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN);
            }
        });

        numberPicker6.setMinValue(0);
        numberPicker6.setMaxValue(9);
        numberPicker6.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker6.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal){
                numberPicker6.playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN);
            }
        });

        numberPicker12.setMinValue(0);
        numberPicker12.setMaxValue(9);
        numberPicker12.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker12.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal){
                numberPicker12.playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN);
            }
        });

        numberPicker22.setMinValue(0);
        numberPicker22.setMaxValue(9);
        numberPicker22.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker22.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal){
                numberPicker22.playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN);
            }
        });

        numberPicker32.setMinValue(0);
        numberPicker32.setMaxValue(9);
        numberPicker32.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker32.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal){
                numberPicker32.playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN);
            }
        });

        numberPicker42.setMinValue(0);
        numberPicker42.setMaxValue(9);
        numberPicker42.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker42.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal){
                numberPicker42.playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN);
            }
        });


        numberPicker52.setMinValue(0);
        numberPicker52.setMaxValue(9);
        numberPicker52.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker52.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal){
                numberPicker52.playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN);
            }
        });

        numberPicker62.setMinValue(0);
        numberPicker62.setMaxValue(9);
        numberPicker62.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker62.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal){
                numberPicker62.playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN);
            }
        });



        // Nothing can be saved until a calculation succeeds in this instance.
        btCalculationPress = false;
        // arrayOfHistory is static, but it is replaced on every onCreate and then refilled from
        // the file by Read, so a recreated activity gets back only what was saved.
        arrayOfHistory = new ArrayList<Data>();
        tvResult = (TextView) findViewById(R.id.tvResult);
        // The same file path is built in Read; both must stay equal.
        newxmlfile = new File(Environment.getExternalStorageDirectory() + "/MyDataSave.xml");

        // Read must run after arrayOfHistory is created and before any Save, or Save would
        // overwrite the file with fewer entries.
        Read();

    }


    /**
     * Walks the pull parser's events until END_DOCUMENT and appends one Data per List element to
     * arrayOfHistory, in file order.
     */
    private void parseXML(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        int eventType = parser.getEventType();
        // data stays null until the first List start tag, so child tags before it are ignored.
        Data data = null;
        while (eventType != XmlPullParser.END_DOCUMENT){
            String name=null;
            switch (eventType){
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    // A List start tag always begins a new Data; fields that a List lacks keep
                    // whatever new Data() sets.
                    if (name.equals("List")){
                        data = new Data();
                    } else if (data!= null){
                        if (name.equals("Previous")){
                            // nextText reads the element's text and leaves the parser on its end
                            // tag, so the next() at the bottom moves past it. Unknown tag names
                            // are skipped.
                            data.PreviousMonth = parser.nextText();
                        } else if (name.equals("Current")){
                            data.CurrentMonth = parser.nextText();
                        } else if (name.equals("Result")){
                            data.Result = parser.nextText();
                        } else if(name.equals("DataAndTime")){
                            // The tag is spelled DataAndTime here and in Save, while it fills the
                            // DateAndTime field.
                            data.DateAndTime = parser.nextText();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    // The end tag is matched without case, while the start tag must be exactly
                    // List.
                    if (name.equalsIgnoreCase("List") && data != null){
                        arrayOfHistory.add(data);
                    }
            }
            // Reading continues until END_DOCUMENT; a parse error ends it through the exception,
            // and entries added before that stay in the list.
            eventType = parser.next();
        }
    }


    /**
     * Clears both readings and the shown result.
     */
    public void onClickReset(View view) {
        numberPicker1.setValue(0);
        numberPicker2.setValue(0);
        numberPicker3.setValue(0);
        numberPicker4.setValue(0);
        numberPicker5.setValue(0);
        numberPicker6.setValue(0);

        numberPicker12.setValue(0);
        numberPicker22.setValue(0);
        numberPicker32.setValue(0);
        numberPicker42.setValue(0);
        numberPicker52.setValue(0);
        numberPicker62.setValue(0);

        tvResult.setText("0");
    }

    public void onClickSaveToHistory(View view) {

        // A calculation can be saved only once: btCalculationPress is set only after a successful
        // calculation, is cleared when a calculation starts, and here after the entry is added.
        if (btCalculationPress) {

            // PreviousMonth and CurrentMonth hold the strings built during the successful
            // calculation, and result becomes text through String.valueOf, for example "12.5".
            Data obj = new Data(PreviousMonth, CurrentMonth, String.valueOf(result), GetDateAndTime());
            arrayOfHistory.add(obj);
            btCalculationPress = false;
            // Save is called after the add, so the file always includes this new entry.
            Save();

            try {
                // An ad is requested after each save; exceptions from the ad calls are dropped, so
                // the saved entry is kept.
                mInterstitialAd.loadAd(adRequest);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        showInterstitial();
                    }
                });
            }
            catch (Exception e){

            }

        }
    }

    /**
     * Builds a day/month/year - hour:minute:second stamp in the device's current time zone.
     */
    public String GetDateAndTime() {
        Time myTime = new Time(Time.getCurrentTimezone());
        myTime.setToNow();

        String Timestamp = "";
        Timestamp += myTime.monthDay + "/";
        // The right side is evaluated as its own expression first, so month + 1 is integer
        // addition; Time.month counts from 0, so a month value of 2 gives "3/".
        Timestamp += myTime.month + 1 + "/";
        Timestamp += myTime.year + " - ";
        // %k gives the hour 0..23 without a leading zero, while %M and %S are two-digit minutes
        // and seconds.
        Timestamp += myTime.format("%k:%M:%S");
        return Timestamp;
    }


    /**
     * Loads saved entries into arrayOfHistory. It adds to the list rather than replacing it, so it
     * is meant to run once on a fresh list.
     */
    public void Read(){
        try {

            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            String path = Environment.getExternalStorageDirectory() + "/MyDataSave.xml";
            File file = new File(path);
            // When no file exists yet, as on first use, this throws FileNotFoundException, an
            // IOException that the catch below prints; the list stays empty.
            FileInputStream inputStream = new FileInputStream(file);
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect it from the document.
            parser.setInput(inputStream, null);
            parseXML(parser);
            inputStream.close();

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Rewrites the whole file from arrayOfHistory each time. Read must therefore have loaded the
     * earlier entries first, or they are overwritten. The tag names written here must match the
     * ones parseXML looks for.
     */
    private void Save() {


        try{
            // createNewFile returns false when the file already exists; the result is only logged,
            // and the stream below truncates the file either way.
            Log.v(getClass().getName(), "create file:" + newxmlfile.createNewFile());
        }catch(IOException e){
            Log.e("IOException", "exception in createNewFile() method");
        }
        FileOutputStream fileos = null;
        try{
            // A new FileOutputStream replaces the old contents, so the file ends up with exactly
            // the entries in arrayOfHistory.
            fileos = new FileOutputStream(newxmlfile);
        }catch(FileNotFoundException e){
            Log.e("FileNotFoundException", "can't create FileOutputStream");
        }
        XmlSerializer serializer = Xml.newSerializer();
        try {
            serializer.setOutput(fileos,"UTF-8");
            // Writes an XML declaration with UTF-8 and standalone="yes"; indentation is switched
            // on next for the elements that follow.
            serializer.startDocument(null, Boolean.valueOf(true));
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);




            // Each entry becomes a List element with Previous, Current, Result and DataAndTime
            // children, the order parseXML expects.
            for (int i=0; i<arrayOfHistory.size(); i++) {

                serializer.startTag("", "List");

                serializer.startTag(null, "Previous");
                serializer.text(arrayOfHistory.get(i).PreviousMonth);
                serializer.endTag(null, "Previous");

                serializer.startTag(null, "Current");
                serializer.text(arrayOfHistory.get(i).CurrentMonth);
                serializer.endTag(null, "Current");

                serializer.startTag(null, "Result");
                serializer.text(arrayOfHistory.get(i).Result);
                serializer.endTag(null, "Result");

                serializer.startTag(null, "DataAndTime");
                serializer.text(arrayOfHistory.get(i).DateAndTime);
                serializer.endTag(null, "DataAndTime");

                serializer.endTag("", "List");
            }

            // endDocument closes open tags and flush pushes the text to the stream before it is
            // closed; any exception in this block is only logged.
            serializer.endDocument();
            serializer.flush();
            fileos.close();

        }catch (Exception e) {
            Log.e("Exception","error occurred while creating xml file");
        }

    }


    public void onClickLodeFromHistory(View view) {
        // Any exception in this method is caught by the outer catch. For example, an entry without
        // a Current element leaves NumberCurrent null, length() throws, and the pickers stay
        // untouched, because clearing them comes after that call.
        try {
            // An empty history shows the HistoryEmpty message instead of changing the pickers.
            if (CalculatorActivity.arrayOfHistory.size() > 0) {
                // Only the newest entry is used. For example, "123.4" has length 5, so pickers 3,
                // 4 and 5 get 1, 2 and 3, and numberPicker6 gets 4.
                String NumberCurrent = CalculatorActivity.arrayOfHistory.get(arrayOfHistory.size() - 1).CurrentMonth;
                int size = NumberCurrent.length();

                try {
                    mInterstitialAd.loadAd(adRequest);
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            showInterstitial();
                        }
                    });
                }
                catch (Exception e){
                    
                }

                // The length of the last saved CurrentMonth tells how many integer digits it has,
                // because GetNumbersCurrent drops leading zeros and always puts exactly one digit
                // after the point. Length 7 is "ddddd.d", 6 is "dddd.d", down to 3 for "0.d", and
                // 1 is the plain "0". The point's index is skipped, and the digit after it always
                // goes to numberPicker6. Subtracting 48 (the code of '0') turns a digit character
                // into its value. The reading is loaded into the previous-reading pickers 1 to 6,
                // so the last current reading becomes the next previous one. All six are cleared
                // first, so the pickers to the left of the used positions read 0, and the plain
                // "0" of length 1 needs nothing more.
                numberPicker1.setValue(0);
                numberPicker2.setValue(0);
                numberPicker3.setValue(0);
                numberPicker4.setValue(0);
                numberPicker5.setValue(0);
                numberPicker6.setValue(0);
                switch (size) {
                    case 6:
                        numberPicker2.setValue(NumberCurrent.charAt(0) - 48);
                        numberPicker3.setValue(NumberCurrent.charAt(1) - 48);
                        numberPicker4.setValue(NumberCurrent.charAt(2) - 48);
                        numberPicker5.setValue(NumberCurrent.charAt(3) - 48);
                        numberPicker6.setValue(NumberCurrent.charAt(5) - 48);
                        break;
                    case 5:
                        numberPicker3.setValue(NumberCurrent.charAt(0) - 48);
                        numberPicker4.setValue(NumberCurrent.charAt(1) - 48);
                        numberPicker5.setValue(NumberCurrent.charAt(2) - 48);
                        numberPicker6.setValue(NumberCurrent.charAt(4) - 48);
                        break;
                    case 4:
                        numberPicker4.setValue(NumberCurrent.charAt(0) - 48);
                        numberPicker5.setValue(NumberCurrent.charAt(1) - 48);
                        numberPicker6.setValue(NumberCurrent.charAt(3) - 48);
                        break;
                    case 3:
                        numberPicker5.setValue(NumberCurrent.charAt(0) - 48);
                        numberPicker6.setValue(NumberCurrent.charAt(2) - 48);
                        break;
                    case 7:
                        numberPicker1.setValue(NumberCurrent.charAt(0) - 48);
                        numberPicker2.setValue(NumberCurrent.charAt(1) - 48);
                        numberPicker3.setValue(NumberCurrent.charAt(2) - 48);
                        numberPicker4.setValue(NumberCurrent.charAt(3) - 48);
                        numberPicker5.setValue(NumberCurrent.charAt(4) - 48);
                        numberPicker6.setValue(NumberCurrent.charAt(6) - 48);
                        break;
                }
            } else {
                // A custom layout supplies the message text and an OK button that closes the
                // dialog.
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.custom_massage_box_ok);
                dialog.setTitle(R.string.error);
                TextView text = (TextView) dialog.findViewById(R.id.text);
                text.setText(R.string.HistoryEmpty);
                Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss(); //Close the Dialog.
                    }
                });
                // TYPE_APPLICATION makes the dialog an ordinary window of this activity.
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                dialog.show();
            }
        }

        catch (Exception e){

        }

    }

    public void onClickCalculation(View view){


        // A current reading of 0 is rejected before comparing. Each GetNumbers call rebuilds
        // CurrentMonth or PreviousMonth, so calling them again below gives the same strings.
        // Until this calculation succeeds, those strings and result no longer belong together,
        // so nothing may be saved.
        btCalculationPress = false;
        // GetNumbersCurrent returns 0 only when all six current pickers are zero, since any other
        // digit makes the value at least 0.1.
        if(GetNumbersCurrent() == 0)
        {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.custom_massage_box_ok);
            dialog.setTitle(R.string.WorningIllegal);
            TextView text = (TextView) dialog.findViewById(R.id.text);
            text.setText(R.string.WorningEmpty);
            Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss(); //Close the Dialog.
                }
            });
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
            dialog.show();

        }
        else {



            // A current reading equal to or below the previous one is refused with the
            // WorningTextIllegal dialog, and result stays as before.
            if (GetNumbersCurrent() > GetNumbersPrevious()) {

                // For current 123.4 and previous 100.0 the difference is 23.4, narrowed to float.
                float units = (float) (GetNumbersCurrent() - GetNumbersPrevious());
                // Float arithmetic: for example, 10 units give about 5.066.
                result = units * (float) Price;

                // Set before the text is formatted, so the result can be saved right after it is
                // shown.
                btCalculationPress = true;

                // With differences from 0.1 to 99999.9, result lies between about 0.05 and 50660,
                // where String.valueOf(float) writes plain digits, a point and at least one digit
                // after it, never exponent form.
                String NumberSh = String.valueOf(result);

                boolean bPointReached = false;
                String ShKolea = "";
                boolean bAfterPoint = false;
                String ShGrushim = "";
                // digits before the point go to ShKolea, digits after it to ShGrushim
                for (int i = 0; i < NumberSh.length(); i++) {

                    // When the first point is reached, bAfterPoint is still false, so the point
                    // itself is added to neither string; from then on bPointReached keeps every
                    // later character in ShGrushim.
                    if (NumberSh.charAt(i) != '.' & bPointReached == false) {
                        ShKolea += NumberSh.charAt(i);
                    } else {
                        if (bAfterPoint == true){
                            ShGrushim += NumberSh.charAt(i);
                        }
                        bPointReached = true;
                        bAfterPoint = true;
                    }

                }




                // When String.valueOf gives a fraction of "0", as for 7.0f, the display shows only
                // the whole part, for example "₪ 7".
                if (ShGrushim == "" || ShGrushim.equals("0")){    // בלי שאחרי הנקודה אין מספרים
                    tvResult.setText("₪ " + ShKolea);


                    try {
                        mInterstitialAd.loadAd(adRequest);
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                showInterstitial();
                            }
                        });
                    }
                    catch (Exception e){

                    }




                }
                else {
                    // Longer fractions are cut, not rounded, to two digits, so "85444" becomes
                    // "85"; a single digit is padded, so "5" becomes "50".
                    if (ShGrushim.length() > 2) {
                        ShGrushim = String.valueOf(ShGrushim.charAt(0)) + String.valueOf(ShGrushim.charAt(1));
                    } else if (ShGrushim.length() == 1) {
                        ShGrushim += "0";
                    }
                    // The display combines the whole part and the two-digit fraction in the Hebrew
                    // text.
                    tvResult.setText(ShKolea + " ₪  , ו-  " + ShGrushim + " אגורות.");


                    try {
                        // The ad is requested in both display branches, so every successful
                        // calculation asks for one.
                        mInterstitialAd.loadAd(adRequest);
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                showInterstitial();
                            }
                        });
                    }
                    catch (Exception e){

                    }



                }
            }
            else {
                // Same dialog layout as the empty-reading case, with the WorningTextIllegal
                // message.
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.custom_massage_box_ok);
                dialog.setTitle(R.string.WorningIllegal);
                TextView text = (TextView) dialog.findViewById(R.id.text);
                text.setText(R.string.WorningTextIllegal);
                Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss(); //Close the Dialog.
                    }
                });
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                dialog.show();
            }

        }


    }

    /**
     * Builds PreviousMonth from pickers 1 to 6 in the same way GetNumbersCurrent builds
     * CurrentMonth, and returns its value as a double.
     */
    private double GetNumbersPrevious() {
         PreviousMonth = "";
        boolean bNumberStarted = false;

        if (numberPicker1.getValue() > 0) {
            PreviousMonth = String.valueOf(numberPicker1.getValue());
            bNumberStarted = true;
        }
        // The non-short-circuit | still evaluates to true once a digit has started, so zeros after
        // the first nonzero digit are kept: pickers 0,1,0,0,0,0 give "1000.0".
        if (numberPicker2.getValue() > 0 | bNumberStarted) {

            PreviousMonth += String.valueOf(numberPicker2.getValue());
            bNumberStarted = true;
        }
        if (numberPicker3.getValue() > 0 | bNumberStarted) {
            PreviousMonth += String.valueOf(numberPicker3.getValue());
            bNumberStarted = true;
        }
        if (numberPicker4.getValue() > 0 | bNumberStarted) {
            PreviousMonth += String.valueOf(numberPicker4.getValue());
            bNumberStarted = true;
        }
        if (numberPicker5.getValue() > 0 | bNumberStarted) {
            PreviousMonth += String.valueOf(numberPicker5.getValue());
            bNumberStarted = true;
        }
        // The decimal digit always follows a point; with no earlier digit the string becomes "0."
        // plus that digit, and if it is also zero nothing is added and the string stays empty.
        if (numberPicker6.getValue() > 0 | bNumberStarted) {
            if (bNumberStarted == false) {
                PreviousMonth = "0.";
                PreviousMonth += String.valueOf(numberPicker6.getValue());
            } else {
                PreviousMonth += ".";
                PreviousMonth += String.valueOf(numberPicker6.getValue());
            }
        }

        // An empty string means every picker was zero; it is stored as "0" so history entries
        // always hold a number.
        if (PreviousMonth == "") {
            PreviousMonth = "0";
            return 0;
        } else {
            // The string always has the form digits.digit, so Double.valueOf parses it directly.
            return Double.valueOf(PreviousMonth);
        }
    }

    /**
     * Builds CurrentMonth from pickers 12 to 62, read as five integer digits and one decimal
     * digit, and returns its value. Leading zero digits are skipped until the first nonzero one;
     * bNumberStarted marks that such a digit has been seen. Pickers 0,0,1,2,3,4 give "123.4",
     * pickers 0,0,1,2,0,0 give "120.0", only the last one set to 5 gives "0.5", and all zeros give
     * "0" and return 0. The string is kept because onClickSaveToHistory stores it, and
     * onClickLodeFromHistory depends on this exact layout.
     */
    private double GetNumbersCurrent() {
        CurrentMonth = "";
        boolean bNumberStarted = false;

        if (numberPicker12.getValue() > 0) {
            CurrentMonth = String.valueOf(numberPicker12.getValue());
            bNumberStarted = true;
        }
        if (numberPicker22.getValue() > 0 | bNumberStarted) {
            CurrentMonth += String.valueOf(numberPicker22.getValue());
            bNumberStarted = true;

        }
        if (numberPicker32.getValue() > 0 | bNumberStarted) {
            CurrentMonth += String.valueOf(numberPicker32.getValue());
            bNumberStarted = true;

        }
        if (numberPicker42.getValue() > 0 | bNumberStarted) {
            CurrentMonth += String.valueOf(numberPicker42.getValue());
            bNumberStarted = true;

        }
        if (numberPicker52.getValue() > 0 | bNumberStarted) {
            CurrentMonth += String.valueOf(numberPicker52.getValue());
            bNumberStarted = true;

        }
        // Same rule as in GetNumbersPrevious: a decimal digit with no earlier digit gives "0.d",
        // and zero with no earlier digit adds nothing.
        if (numberPicker62.getValue() > 0 | bNumberStarted) {
            if (bNumberStarted == false) {
                CurrentMonth = "0.";
                CurrentMonth += String.valueOf(numberPicker62.getValue());
            } else {
                CurrentMonth += ".";
                CurrentMonth += String.valueOf(numberPicker62.getValue());
            }
        }


        // CurrentMonth is set to "0" here and stays set after a rejected calculation;
        // onClickLodeFromHistory reads a stored "0" as length 1 and leaves every picker at zero.
        if (CurrentMonth == "") {
            CurrentMonth = "0";
            return 0;
        } else {
            return Double.valueOf(CurrentMonth);
        }

    }


}
