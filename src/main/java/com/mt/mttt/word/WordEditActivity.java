/*
 * Lets the user type a word over the puzzle background, style it with bold, italic, a color wheel
 * and a font wheel, then stores the styled word and returns its key. onCreate runs initViews,
 * which binds widgets and the input manager, and then initData, which loads the lists and the
 * background and either starts a fresh style or restores the one named by the "word_key" extra.
 * Clicks pass a busy guard that a Timer task clears 800 ms later. The same Timer runs the delayed
 * panel, keyboard and exit steps, and the panel and keyboard tasks hop to the UI thread. saveWord
 * stores the style and finishes with result 300; cancelEdit closes at once when nothing changed
 * and otherwise asks first.
 */
package com.mt.mttt.word;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvozo.widget.AlertDialogBuilder;
import com.renvozo.widget.StyledDialog;
import com.mt.ikq.mttt.R;
import com.mt.mttt.activity.MTActivity;
import com.mt.mttt.puzzle.PuzzleBitmapUtil;
import com.mt.mttt.puzzle.PuzzleManager;
import com.mt.mttt.util.BitmapOperator;
import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.util.Logger;
import com.mt.mttt.wheel.WheelView;

import java.util.Timer;

public class WordEditActivity extends MTActivity implements View.OnClickListener, View.OnTouchListener {

    /** One Timer for the screen's delayed steps (click guard, panel, keyboard, exit); cancelled at destroy. */
    final Timer timer = new Timer();
    private RelativeLayout rootLayout;
    /**
     * These views are package-visible so the listeners and tasks of this package can read and
     * change them directly.
     */
    WordEditTextView editText;
    RelativeLayout panelLayout;
    Button panelButton;

    private ImageButton boldButton;
    private ImageButton italicButton;
    private WheelView colorWheel, fontWheel;
    private ColorAdapter colorAdapter;
    private FontAdapter fontAdapter;
    private UpdateChecker wordStore;
    WordStyle wordStyle;
    private InputMethodManager inputMethodManager;
    /**
     * True while the style panel is closed; togglePanel sets it false 200 ms before the panel
     * actually appears, and onResume reads it.
     */
    private boolean panelHidden = true;
    private ImageView backgroundView;

    /**
     * Filled by initData from WordOptions; wheel positions index both arrays directly.
     */
    ColorSwatch[] colorSwatches;
    String[] fontNames;
    /**
     * Static, so it outlives one screen. The font wheel sets it to -1 while scrolling and to the
     * chosen position afterwards, and cancelEdit indexes fontNames with it. initData sets 5 for a
     * new word and the matching index for a restored one, and keeps the old value when no name
     * matches.
     */
    public static int fontIndex = 10;
    /**
     * Used only to place the color wheel in initData.
     */
    private int colorIndex = 5;
    /**
     * Current styling flags; setBold and setItalic mirror them into wordStyle, the paint and the
     * button icons.
     */
    private boolean boldOn = false;
    private boolean italicOn = false;
    /**
     * Background image, recycled in onDestroy.
     */
    private Bitmap bitmap = null;
    private StyledDialog alertDialog;

    /**
     * Snapshot of the restored word that cancelEdit compares against; for a new word it stays as
     * constructed.
     */
    private WordStyle originalStyle = new WordStyle();

    /**
     * Click guard: onClick sets it, and ResetBusyTask clears it on the Timer thread 800 ms later;
     * bold and italic clear it at once.
     */
    boolean busy = false;

    // Lets the helper classes of this package show the alert dialog
    static void showAlertFor(WordEditActivity activity, String message) {
        activity.showAlert(message);
    }

    private void showAlert(String message) {
        // Only one alert at a time: a new one is built only when none exists or the last is no
        // longer showing; otherwise the message is dropped.
        if (alertDialog == null || !alertDialog.isShowing()) {
            final AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setMessage(message)
                    .setNeutralButton(getResources().getString(R.string.ok),
                            new DismissDialogListener(this));
            alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    /**
     * With on == true, which is how every caller here passes it, this acts as a toggle: off
     * becomes on and on becomes off; on == false turns italic off.
     */
    private void setItalic(boolean on) {
        if (!italicOn && on) {
            italicOn = true;
            italicButton.setImageResource(R.drawable.word_italic_icon_press);

            String text = editText.getText().toString();
            // Turning italic on appends one trailing space when the text lacks one; for example
            // "ab" becomes "ab " and the cursor below lands at 2, before that space.
            if (!text.endsWith(" ")) {
                text += " ";
                editText.setText(text);
            }
        } else {
            italicOn = false;
            italicButton.setImageResource(R.drawable.word_italic_icon_normal);
        }

        wordStyle.setItalic(italicOn);
        // Italic is drawn by skewing the field's paint (-0.25 when on, 0 when off); the cursor
        // then goes one before the end, with Math.max keeping it at 0 for empty text.
        editText.getPaint().setTextSkewX(italicOn ? -0.25f : 0);
        editText.setSelection(Math.max(0, editText.length() - 1));
        editText.invalidate();
    }

    /**
     * Same toggle rule as setItalic; bold is drawn with the paint's fake-bold flag.
     */
    private void setBold(boolean on) {
        if (!boldOn && on) {
            boldOn = true;
            boldButton.setImageResource(R.drawable.word_bold_icon_press);
        } else {
            boldOn = false;
            boldButton.setImageResource(R.drawable.word_bold_icon_normal);
        }

        wordStyle.setBold(boldOn);
        editText.getPaint().setFakeBoldText(boldOn);
        editText.invalidate();
    }

    /**
     * Opening hides the keyboard and shows the panel 200 ms later through ShowPanelTask; closing
     * hides it at once. The busy guard lasts 800 ms, so a second panel click cannot arrive inside
     * that 200 ms gap.
     */
    private void togglePanel(boolean fromButton) {
        if (panelHidden) {
            panelHidden = false;

            rootLayout.clearDisappearingChildren();

            hideKeyboard();
            ShowPanelTask showPanelTask = new ShowPanelTask(this);
            timer.schedule(showPanelTask, 200);

        } else {
            panelHidden = true;
            panelLayout.setVisibility(View.GONE);
            rootLayout.clearDisappearingChildren();
            panelButton.setSelected(false);
            setPanelArrow(false);
        }
    }

    /**
     * Must run after setContentView and before initData, which uses the background view, the field
     * and the wheels found here; the panel starts closed with the down arrow.
     */
    private void initViews() {
        backgroundView = (ImageView) findViewById(R.id.imgv_root);

        findViewById(R.id.llayout_edit).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        boldButton = (ImageButton) findViewById(R.id.btn_bold);
        boldButton.setOnClickListener(this);
        italicButton = (ImageButton) findViewById(R.id.btn_italic);
        italicButton.setOnClickListener(this);
        panelButton = (Button) findViewById(R.id.btn_panel);
        panelButton.setOnClickListener(this);
        colorWheel = (WheelView) findViewById(R.id.list_color);
        fontWheel = (WheelView) findViewById(R.id.list_style);
        editText = (WordEditTextView) findViewById(R.id.edt_word);
        editText.setOnEditTextBackKeyListener(new BackKeyHandler(this));
        panelLayout = (RelativeLayout) findViewById(R.id.rlayout_panel);
        panelLayout.setVisibility(View.GONE);
        rootLayout = (RelativeLayout) findViewById(R.id.layout_root);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        showKeyboard();
        panelHidden = true;
        setPanelArrow(false);
    }

    /**
     * Asks for the keyboard with SHOW_FORCED, but only while the input manager reports it is
     * active.
     */
    private void showKeyboard() {
        if (inputMethodManager.isActive()) {
            Logger.info("showIME !!!!!");
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Package-visible for the exit listener and HideKeyboardRunnable; it hides via the field's
     * window token, and like showKeyboard it does nothing unless the input manager is active.
     */
    final void hideKeyboard() {
        if (inputMethodManager.isActive()) {

            Logger.info("hideIME !!!!!");
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);

        }
    }

    /**
     * Loads the lists and background, sets up the style fresh or from the saved word, attaches the
     * text watcher and touch listener, and fills the wheels last so they start at the chosen
     * indices.
     */
    private void initData() {

        colorSwatches = WordOptions.getColorSwatches();
        fontNames = WordOptions.getFontNames();

        PuzzleManager puzzle = PuzzleManager.getInstance();

        bitmap = PuzzleBitmapUtil.loadBackgroundBitmap(puzzle.getBackgroundPath(), puzzle.isBackgroundLocked());
        backgroundView.setImageBitmap(bitmap);

        // handle previous saved word
        String wordKey = getIntent().getStringExtra("word_key");
        Logger.info("initData wordKey = " + wordKey);
        // New word: the store is loaded or created empty; text size 24, font index 5
        // (Roboto-Regular) and color index 5 (the word_color_01 swatch) are the starting choices.
        if (wordKey == null) {
            wordStore = UpdateChecker.load();
            if (wordStore == null) {
                wordStore = new UpdateChecker();
            }

            float defaultTextSize = 24.0F;
            editText.setTextSize(defaultTextSize);
            wordStyle = new WordStyle();
            wordStyle.setTextSize(defaultTextSize);

            fontIndex = 5;
            colorIndex = 5;
            wordStyle.setFontName(fontNames[fontIndex]);

        } else {
            wordStore = UpdateChecker.load();
            // Restore: a copy of the saved style becomes the working style, and its color,
            // typeface and text go to the field.
            WordStyle restoreWordStyle = new WordStyle(wordStore.getStyle(wordKey));
            wordStyle = restoreWordStyle;
            editText.setTextColor(restoreWordStyle.getColor());
            editText.setTypeface(restoreWordStyle.getTypeface());
            float defaultTextSize = 24.0F;
            editText.setTextSize(defaultTextSize);
            editText.setText(restoreWordStyle.getText());

            // Each flag is set to the opposite of the saved value so that the toggling setter
            // flips it back and applies paint and icon; for example saved italic true gives false
            // here and true after the call.
            italicOn = !restoreWordStyle.isItalic();
            setItalic(true);
            boldOn = !restoreWordStyle.isBold();
            Logger.info("isItalicType = " + italicOn + " isBoldType = " + boldOn);
            setBold(true);
            int fontLength = fontNames.length;
            // The last equal name wins; with no match, fontIndex keeps its earlier static value.
            for (int j = 0; j < fontLength; j++) {
                if (restoreWordStyle.getFontName().equals(fontNames[j])) {
                    fontIndex = j;
                }
            }
            // Same matching for colors by int equality; no match leaves colorIndex at 5.
            for (int i = 0; i < colorSwatches.length; i++) {
                if (colorSwatches[i].getColor() == restoreWordStyle.getColor()) {
                    colorIndex = i;
                }
            }

            editText.requestFocus();
            editText.setSelection(editText.length());

            // will be used to see if a word is modified
            originalStyle.setText(restoreWordStyle.getText());
            // The flags are copied after the toggles above, so by now they equal the saved values.
            originalStyle.setBold(boldOn);
            originalStyle.setItalic(italicOn);
            originalStyle.setFontName(restoreWordStyle.getFontName());
            originalStyle.setColor(restoreWordStyle.getColor());
        }

        // The watcher is attached after the restored text is set, so restoring never goes through
        // the 140-character check.
        editText.addTextChangedListener(new TextLimitWatcher(this));
        editText.setOnTouchListener(this);

        // The wheel shows swatch drawables in swatch order, so position i is colorSwatches[i],
        // which ColorWheelListener relies on.
        final int colorsLength = colorSwatches.length;
        int drawableIds[] = new int[colorsLength];
        for (int i = 0; i < colorsLength; i++) {
            drawableIds[i] = colorSwatches[i].getDrawableId();
        }
        colorAdapter = new ColorAdapter(this);
        colorAdapter.setColors(drawableIds);
        colorWheel.setViewAdapter(colorAdapter);
        colorWheel.setCurrentItem(colorIndex);
        colorWheel.addScrollingListener(new ColorWheelListener(this));

        fontAdapter = new FontAdapter(this);
        fontAdapter.setFonts(fontNames);
        fontWheel.setViewAdapter(fontAdapter);
        fontWheel.setCurrentItem(fontIndex);
        fontWheel.addScrollingListener(new FontWheelListener(this));
    }

    /**
     * Every click that passes the guard ends here, including bold and italic, which already
     * cleared busy.
     */
    private void resetBusyLater() {

        ResetBusyTask resetBusyTask = new ResetBusyTask(this);
        timer.schedule(resetBusyTask, 800);
    }

    /**
     * Same closing steps as togglePanel's hide branch, then asks for the keyboard; used when the
     * edit area is clicked.
     */
    private void hidePanelShowKeyboard() {
        panelHidden = true;
        panelLayout.setVisibility(View.GONE);
        rootLayout.clearDisappearingChildren();
        panelButton.setSelected(false);
        setPanelArrow(false);
        showKeyboard();
    }

    @Override
    public void onClick(View view) {

        // Clicks while busy are dropped entirely, including the reset scheduling at the end.
        if (busy) {
            return;
        }
        busy = true;
        switch (view.getId()) {
            case R.id.btn_cancel:

                onCancelClicked();
                break;
            case R.id.btn_ok:

                onOkClicked();
                break;

            case R.id.llayout_edit:

                hidePanelShowKeyboard();
                break;

            // Bold and italic clear busy at once so they can be tapped in quick succession.
            case R.id.btn_bold:

                setBold(true);
                busy = false;
                break;
            case R.id.btn_italic:

                setItalic(true);
                busy = false;
                break;
            case R.id.btn_panel:

                togglePanel(true);
                break;

            default:
                break;
        }

        resetBusyLater();
    }

    private void onOkClicked() {
        saveWord();
    }

    private void onCancelClicked() {
        cancelEdit();
    }

    /**
     * Up arrow when selected, down arrow otherwise, placed right of the button text; bounds are
     * set because setCompoundDrawables draws drawables at their own bounds.
     */
    public void setPanelArrow(boolean selected) {
        Drawable arrow = getResources().getDrawable(R.drawable.word_style_up);
        if (!selected) {
            arrow = getResources().getDrawable(R.drawable.word_style_down);
        }
        arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
        panelButton.setCompoundDrawables(null, null, arrow, null);
    }

    /**
     * Empty text only shows an alert and keeps the screen open. Otherwise wordStyle renders the
     * text with the field's size, dimensions, paint and padding, is stored under its key and
     * saved, and the activity finishes with result 300 and the key in "word_key".
     */
    protected void saveWord() {

        if (editText.length() < 1) {
            showAlert(getResources().getString(R.string.unenter_word));
        } else {

            hideKeyboard();
            Rect bounds = new Rect();
            TextPaint textPaint = editText.getPaint();
            textPaint.getTextBounds(editText.getText().toString(), 0,
                    editText.getText().toString().length() - 1, bounds);

            wordStyle.render(editText.getText().toString(), 0, 0, boldOn, italicOn, editText.getTextSize(),
                    editText.getWidth(), editText.getHeight(), editText.getPaint(), editText.getPaddingLeft(), editText.getPaddingTop());

            String key = wordStyle.getKey();
            Logger.info("WordEditActivity key = " + key);
            wordStore.putStyle(key, wordStyle);
            UpdateChecker.save(wordStore);

            Intent intent = new Intent();
            intent.putExtra("word_key", key);
            this.setResult(300, intent);
            this.finish();
            CompatHelper.exitActivity(this);
        }
    }

    /**
     * Because && binds tighter than ||, the screen closes without asking when text, bold, italic,
     * paint color and font all match originalStyle, or when both the original and the current text
     * are empty. For example, a restored word with only its color changed brings up the dialog,
     * whose ok button runs ExitConfirmListener and whose cancel does nothing.
     */
    protected void cancelEdit() {

        final String text = originalStyle.getText();
        if (text.equals(editText.getText().toString())
                && originalStyle.isBold() == boldOn && originalStyle.isItalic() == italicOn
                && originalStyle.getColor() == editText.getPaint().getColor()
                && originalStyle.getFontName().equals(fontNames[fontIndex])
                || text.length() == 0 && editText.getText().toString().length() == 0) {

            hideKeyboard();
            FinishActivityTask finishAndExitTask = new FinishActivityTask(this);
            timer.schedule(finishAndExitTask, 100);
        } else {
            new AlertDialogBuilder(this).setMessage(
                    getResources().getString(R.string.edit_unsave))
                    .setPositiveButton(R.string.cancel, new CancelExitListener(this))
                    .setNegativeButton(R.string.ok, new ExitConfirmListener(this)).create().show();
        }
    }

    /**
     * Order matters: layout first, then views, then the data that uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_word_activity);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {

        // The view is cleared before the bitmap is recycled so it never draws a recycled bitmap;
        // cancelling the timer drops any pending panel, keyboard, busy or exit task.
        backgroundView.setImageBitmap(null);
        BitmapOperator.recycleBitmap(bitmap);
        timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If the panel was open when the screen left, the keyboard is hidden again 500 ms after
        // resume, on the UI thread.
        if (!panelHidden) {
            HideKeyboardTask hideKeyboardTask = new HideKeyboardTask(this);
            timer.schedule(hideKeyboardTask, 500);

        }
    }

    /**
     * The activity's onTouchEvent result is returned; when it is false, the field still handles
     * the touch itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.edt_word: {
                // Touching the text closes the panel, marks it hidden and resets arrow and button.
                panelHidden = true;
                panelLayout.setVisibility(View.GONE);
                setPanelArrow(false);
                panelButton.setSelected(false);
                break;
            }

            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
