/*
 * Replaces the system keyboard of an EditText with a number pad drawn in the activity's own
 * layout. attachTo stores the field, stops the soft keyboard from opening, and shows the pad,
 * shuffling its digit keys first when randomize is set. Each key press then goes through
 * keyListener, which edits the stored field at its cursor or, for the cancel and done keys, hides
 * the pad and calls doneListener or nextListener. The listener reads editText, so attachTo has to
 * run before the pad is used.
 */
package com.soldelio.pocket.ui.base.keyboard;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public final class RandomKeyboardHelper {
    /**
     * Loaded once from R.xml.keyboardnumber; shuffling rewrites its keys in place, so the last
     * order stays until the next shuffle.
     */
    private Keyboard keyboard;
    private boolean randomize;
    private Activity activity;
    EditText editText;
    private MyKeyBoardView keyboardView;
    /**
     * Both listeners may stay null; onKey checks before calling them.
     */
    public OnDoneListener doneListener;
    public OnNextListener nextListener = null;

    private KeyboardView.OnKeyboardActionListener keyListener = new KeyboardView.OnKeyboardActionListener() {
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = editText.getText();
            // Edits happen at the selection start only; a selected range is neither replaced nor
            // deleted as a whole.
            int start = editText.getSelectionStart();
            if (primaryCode == Keyboard.KEYCODE_DELETE) { // 回退
                if (editable != null && editable.length() > 0) {
                    if (start > 0) {
                        // Removes the one character before the cursor; at position 0 nothing is
                        // removed.
                        editable.delete(start - 1, start);
                    }
                }
            } else if (primaryCode == Keyboard.KEYCODE_CANCEL) { // 完成
                hideKeyboard();
                if (doneListener != null) {
                    doneListener.onTrigger();
                }
            } else if (primaryCode == Keyboard.KEYCODE_DONE) {
                hideKeyboard();
                if (nextListener != null) {
                    nextListener.onTrigger();
                }
            } else { // 插入字符

                // The key code is the character itself, so code 55 inserts "7" at the cursor.
                editable.insert(start, Character.toString((char) primaryCode));
            }
        }

        public void onPress(int primaryCode) {
        }

        public void onRelease(int primaryCode) {
        }

        public void onText(CharSequence text) {
        }

        public void swipeLeft() {
        }

        public void swipeRight() {
        }

        public void swipeDown() {
        }

        public void swipeUp() {
        }
    };

    public interface OnDoneListener {
        void onTrigger();
    }

    public interface OnNextListener {
        void onTrigger();
    }

    /**
     * @param activity   活动窗口
     */
    public RandomKeyboardHelper(Activity activity) {
        this(activity, false);
    }

    /**
     * @param activity   活动窗口
     * @param randomize  数字键块是否随机排列
     */
    public RandomKeyboardHelper(Activity activity, boolean randomize) {
        this.activity = activity;
        this.randomize = randomize;
        this.keyboard = new Keyboard(this.activity, R.xml.keyboardnumber);

        // May be null if the layout is not set yet; showKeyboard looks it up again.
        this.keyboardView = activity.findViewById(R.id.keyboard_view);
    }

    /**
     * 绑定到一个指定的编辑框
     *
     * @param editText 编辑框
     */
    public final void attachTo(EditText editText) {
        // Replaces any earlier target, so later key presses edit only this field.
        this.editText = editText;
        // 禁止弹出系统键盘
        disableSoftInput(activity.getApplicationContext(), this.editText);

        showKeyboard();
    }

    /**
     * 显示键盘
     */
    private void showKeyboard() {
        if (keyboard == null) {
            keyboard = new Keyboard(activity, R.xml.keyboardnumber);
        }

        if (keyboardView == null) {
            keyboardView = activity.findViewById(R.id.keyboard_view);
        }

        if (randomize) {
            shuffleNumberKeys();
        } else {
            keyboardView.setKeyboard(keyboard);
        }

        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.setOnKeyboardActionListener(keyListener);
    }

    /**
     * 禁止Edittext使用 系统软键盘.
     *
     * @param editText EditText对象
     */
    private static void disableSoftInput(Context context, EditText editText) {
        // From API 11, setShowSoftInputOnFocus(false) is called by reflection so the field keeps
        // focus and cursor without opening the soft keyboard; any failure is only logged and setup
        // goes on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Method method = EditText.class.getMethod(
                        "setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (SecurityException e) {
                Log2.logException(e);
            } catch (NoSuchMethodException e) {
                Log2.logException(e);
            } catch (Exception e) {
                Log2.logException(e);
            }
        } else {

            editText.setInputType(InputType.TYPE_NULL);
        }

        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // A field not yet attached to a window has no token, so the hide request is skipped.
        if (editText.getWindowToken() == null) {
            return;
        }
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 洗乱键盘
     */
    private void shuffleNumberKeys() {
        List<Keyboard.Key> keyList = keyboard.getKeys();
        List<Keyboard.Key> digitKeyList = new ArrayList();
        // Collects keys whose label is a digit, such as "5", in getKeys order.
        for (int i = 0; i < keyList.size(); ++i) {
            if (keyList.get(i).label != null
                    && "0123456789".contains(keyList.get(i).label.toString())) {
                digitKeyList.add(keyList.get(i));
            }
        }

        int count = digitKeyList.size();

        List<KeyCodeLabel> shuffledKeys = new ArrayList<KeyCodeLabel>();
        LinkedList<KeyCodeLabel> originalKeys = new LinkedList<KeyCodeLabel>();
        // New codes and labels run from 0 to count - 1 and do not come from the old labels: with
        // ten digit keys they are '0' to '9', codes 48 to 57.
        for (int i = 0; i < count; ++i) {
            originalKeys.add(new KeyCodeLabel(i + '0', String.valueOf(i)));
        }
        Random random = new Random();
        for (int i = 0; i < count; ++i) {
            // Draws without replacement. With count 10, the first pass picks x in 0..9; x = 3
            // gives "3", and the next pass draws from the nine left, so each digit lands on
            // exactly one key.
            int x = random.nextInt(count - i);
            shuffledKeys.add(new KeyCodeLabel(originalKeys.get(x).code,
                    originalKeys.get(x).label));
            originalKeys.remove(x);
        }

        for (int i = 0; i < digitKeyList.size(); ++i) {
            digitKeyList.get(i).label = shuffledKeys.get(i).label;
            // Only codes[0] is rewritten; any further codes of a key are left as they were.
            digitKeyList.get(i).codes[0] = shuffledKeys.get(i).code;
        }
        // Setting the keyboard again makes the view redraw with the new labels.
        keyboardView.setKeyboard(keyboard);
    }

    /**
     * 隐藏键盘
     */
    public final void hideKeyboard()
    {
        int visibility = this.keyboardView.getVisibility();
        // Only a visible pad is hidden; an INVISIBLE or GONE one is left as it is.
        if (visibility == View.VISIBLE) {
            this.keyboardView.setVisibility(View.GONE);
        }
    }
}
